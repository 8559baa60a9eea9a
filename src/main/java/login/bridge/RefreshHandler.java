/*
 * Bridges two Dart calls to LoginApi, picked by the index set at construction, and always replies
 * with a map carrying either "result" or "error". Index 0 starts a refresh for a type and priority
 * and returns its session id. Any other index returns whether the alternate account is logged in.
 */
package login.bridge;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import login.bridge.LoginMessages.LoginApi;

public final class RefreshHandler implements BasicMessageChannel.MessageHandler<Object> {
	public final int index;
	public final LoginApi api;

	public RefreshHandler(LoginApi api, int index) {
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
					// Both arguments are required: a null in either position becomes an error
					// reply, and refresh2 is not called.
					Number priorityArg = (Number) args.get(1);
					if (priorityArg == null) {
						throw new NullPointerException("priorityArg unexpectedly null.");
					}
					Long output = api.refresh2(typeArg.longValue(), priorityArg.longValue());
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
					wrapped.put("result", api.isAlternateLoggedIn());
				} catch (Error | RuntimeException exception) {
					wrapped.put("error", LoginMessages.toErrorMap(exception));
				}
				reply.reply(wrapped);
				return;
			}
		}
	}
}
