/*
 * Serves one Pigeon message by reading its argument from the first element of the list. startTask
 * returns under "result" and listByGroup returns under the same key, and any failure is wrapped
 * under "error"; reply is called once either way.
 */
package uploadbridge;

import com.tencent.qqlive.videoupload.VideoUploadApi;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Index 0 serves startTask, any other value serves queryByGroup.
 */
public final class StartQueryHandler implements BasicMessageChannel.MessageHandler<Object> {
	public final int index;
	public final VideoUploadApi.UploadListener2 api;

	public StartQueryHandler(VideoUploadApi.UploadListener2 api, int index) {
		this.index = index;
		this.api = api;
	}

	@Override
	public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
		Map<String, Object> wrapped = new HashMap<>();
		try {
			ArrayList<Object> args = (ArrayList<Object>) message;
			if (index == 0) {
				// The codec must have decoded the first element into an UploadRequest; otherwise
				// the cast throws and the reply carries an error.
				VideoUploadApi.UploadRequest taskInfoArg = (VideoUploadApi.UploadRequest) args.get(0);
				if (taskInfoArg == null) {
					throw new NullPointerException("taskInfoArg unexpectedly null.");
				}
				wrapped.put("result", api.startTask(taskInfoArg));
			} else {
				String groupKeyArg = (String) args.get(0);
				if (groupKeyArg == null) {
					throw new NullPointerException("groupKeyArg unexpectedly null.");
				}
				wrapped.put("result", api.listByGroup(groupKeyArg));
			}
		} catch (Error | RuntimeException exception) {
			// A failed cast, an empty list or a null argument lands here as a RuntimeException.
			wrapped.put("error", VideoUploadApi.wrapError(exception));
		}
		reply.reply(wrapped);
	}
}
