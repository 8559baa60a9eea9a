/*
 * Answers one incoming Dart call per instance and replies with a map holding either "result" or
 * "error". Index 0 reads a listener id from the argument list and removes that listener; any other
 * index ignores the message and reports whether an account is logged in.
 */
package login.bridge;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import login.bridge.LoginMessages.LoginApi;

public final class ListenerRemoveHandler implements BasicMessageChannel.MessageHandler<Object> {
	public final int index;
	public final LoginApi api;

	public ListenerRemoveHandler(LoginApi api, int index) {
		this.index = index;
		this.api = api;
	}

	@Override
	public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
		switch (index) {
			case 0: {
				Map<String, Object> wrapped = new HashMap<>();
				try {
					ArrayList<Object> args = (ArrayList<Object>) message;
					Number listenerIdArg = (Number) args.get(0);
					// A null id becomes an error reply here instead of reaching removeListener. A
					// message that is not a list fails the cast and is caught in the same way.
					if (listenerIdArg == null) {
						throw new NullPointerException("listenerIdArg unexpectedly null.");
					}
					api.removeListener(listenerIdArg.longValue());
					wrapped.put("result", null);
				} catch (Error | RuntimeException exception) {
					wrapped.put("error", LoginMessages.toErrorMap(exception));
				}
				reply.reply(wrapped);
				return;
			}
			default: {
				Map<String, Object> wrapped = new HashMap<>();
				try {
					wrapped.put("result", api.isLogin());
				} catch (Error | RuntimeException exception) {
					wrapped.put("error", LoginMessages.toErrorMap(exception));
				}
				reply.reply(wrapped);
				return;
			}
		}
	}
}
