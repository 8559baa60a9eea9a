/*
 * Replies to a Dart call with a map holding "result" or "error", choosing the LoginApi method by
 * the index given at construction. Index 0 logs out the type at position 0 of the argument list
 * and returns the session id. Every other index asks whether the default account is logged in.
 */
package login.bridge;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import login.bridge.LoginMessages.LoginApi;

public final class LogoutHandler
	implements BasicMessageChannel.MessageHandler<Object> {
	public final int index;
	public final LoginApi api;

	public LogoutHandler(LoginApi api, int index) {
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
					Number typeArg = (Number) args.get(0);
					if (typeArg == null) {
						throw new NullPointerException("typeArg unexpectedly null.");
					}
					// The Number is widened to long before the call, so either an Integer or a
					// Long from the codec works.
					Long output = api.logout2(typeArg.longValue());
					wrapped.put("result", output);
				} catch (Error | RuntimeException exception) {
					wrapped.put("error", LoginMessages.toErrorMap(exception));
				}
				reply.reply(wrapped);
				return;
			}
			default: {
				Map<String, Object> wrapped = new HashMap<>();
				try {
					wrapped.put("result", api.isDefaultLoggedIn());
				} catch (Error | RuntimeException exception) {
					wrapped.put("error", LoginMessages.toErrorMap(exception));
				}
				reply.reply(wrapped);
				return;
			}
		}
	}
}
