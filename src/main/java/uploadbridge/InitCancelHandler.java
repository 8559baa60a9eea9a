/*
 * Serves one Pigeon message: the message is a list whose first element is the argument, and the
 * reply is a map holding either "result" or "error", sent in every case.
 */
package uploadbridge;

import com.tencent.qqlive.videoupload.VideoUploadApi;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Index 0 serves init, any other value serves cancelTask.
 */
public final class InitCancelHandler implements BasicMessageChannel.MessageHandler<Object> {
	public final int index;
	public final VideoUploadApi.UploadListener2 api;

	public InitCancelHandler(VideoUploadApi.UploadListener2 api, int index) {
		this.index = index;
		this.api = api;
	}

	@Override
	public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
		Map<String, Object> wrapped = new HashMap<>();
		try {
			ArrayList<Object> args = (ArrayList<Object>) message;
			if (index == 0) {
				Boolean isDebugArg = (Boolean) args.get(0);
				if (isDebugArg == null) {
					throw new NullPointerException("isDebugArg unexpectedly null.");
				}
				api.init(isDebugArg);
				// Init returns nothing, but the null "result" entry is still put in the map.
				wrapped.put("result", null);
			} else {
				String taskKeyArg = (String) args.get(0);
				if (taskKeyArg == null) {
					throw new NullPointerException("taskKeyArg unexpectedly null.");
				}
				// Cancelling calls deleteTask and returns its value as the result.
				wrapped.put("result", api.deleteTask(taskKeyArg));
			}
		} catch (Error | RuntimeException exception) {
			// Errors and runtime exceptions, including a failed cast, an empty list or a null
			// argument, become an "error" entry instead of escaping the handler.
			wrapped.put("error", VideoUploadApi.wrapError(exception));
		}
		reply.reply(wrapped);
	}
}
