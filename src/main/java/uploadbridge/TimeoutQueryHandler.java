/*
 * Serves one Pigeon message, reading its argument from the first list element and replying with a
 * map that holds "result" on success or "error" on any error or runtime exception.
 */
package uploadbridge;

import com.tencent.qqlive.videoupload.VideoUploadApi;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Index 0 serves setProgressTimeout, any other value serves query.
 */
public final class TimeoutQueryHandler implements BasicMessageChannel.MessageHandler<Object> {
	public final int index;
	public final VideoUploadApi.UploadListener2 api;

	public TimeoutQueryHandler(VideoUploadApi.UploadListener2 api, int index) {
		this.index = index;
		this.api = api;
	}

	@Override
	public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
		Map<String, Object> wrapped = new HashMap<>();
		try {
			ArrayList<Object> args = (ArrayList<Object>) message;
			if (index == 0) {
				// Dart integers may arrive as Integer or Long, so the argument is read as Number
				// and widened with longValue.
				Number timeoutArg = (Number) args.get(0);
				if (timeoutArg == null) {
					throw new NullPointerException("timeoutArg unexpectedly null.");
				}
				api.setProgressTimeout(timeoutArg.longValue());
				// Setting the timeout returns nothing, so the result is an explicit null.
				wrapped.put("result", null);
			} else {
				String taskKeyArg = (String) args.get(0);
				if (taskKeyArg == null) {
					throw new NullPointerException("taskKeyArg unexpectedly null.");
				}
				wrapped.put("result", api.query(taskKeyArg));
			}
		} catch (Error | RuntimeException exception) {
			// Covers failed casts, a missing argument and exceptions thrown by the API call.
			wrapped.put("error", VideoUploadApi.wrapError(exception));
		}
		reply.reply(wrapped);
	}
}
