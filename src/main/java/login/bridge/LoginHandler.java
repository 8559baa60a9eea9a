/*
 * Dispatches a Dart call to LoginApi by the index fixed at construction and replies with a
 * one-entry map: "result" on success, or "error" built by LoginMessages.toErrorMap when an Error
 * or RuntimeException escapes. Index 0 starts a login from three positional arguments and returns
 * its session id. Index 1 returns the current account. Every other index returns the last login
 * type stored locally.
 */
package login.bridge;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import login.bridge.LoginMessages.LoginApi;

public final class LoginHandler implements BasicMessageChannel.MessageHandler<Object> {
	public final int index;
	public final LoginApi api;

	public LoginHandler(LoginApi api, int index) {
		this.index = index;
		this.api = api;
	}

	@Override
	public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
		switch (this.index) {
			case 0: {
				Map<String, Object> wrapped = new HashMap<>();
				try {
					ArrayList<Object> args = (ArrayList<Object>)message;
					// Dart integers may arrive as Integer or Long, so each one is read as Number
					// and widened with longValue(). A missing element throws
					// IndexOutOfBoundsException, which the catch turns into an error reply.
					Number typeArg = (Number)args.get(0);
					if (typeArg == null) {
						throw new NullPointerException("typeArg unexpectedly null.");
					}

					Number modeArg = (Number)args.get(1);
					if (modeArg == null) {
						throw new NullPointerException("modeArg unexpectedly null.");
					}

					Boolean isManualArg = (Boolean)args.get(2);
					if (isManualArg == null) {
						throw new NullPointerException("isManualArg unexpectedly null.");
					}
					Long output = api.login2(typeArg.longValue(), modeArg.longValue(), isManualArg);
					wrapped.put("result", output);
				} catch (Error | RuntimeException exception) {
					wrapped.put("error", LoginMessages.toErrorMap(exception));
				}
				reply.reply(wrapped);
				return;
			}
			case 1: {
				Map<String, Object> wrapped = new HashMap<>();
				try {
					wrapped.put("result", api.getLoginAccount2());
				} catch (Error | RuntimeException exception) {
					wrapped.put("error", LoginMessages.toErrorMap(exception));
				}
				reply.reply(wrapped);
				return;
			}
			default: {
				Map<String, Object> wrapped = new HashMap<>();
				try {
					wrapped.put("result", api.getLocalLastLoginType());
				} catch (Error | RuntimeException exception) {
					wrapped.put("error", LoginMessages.toErrorMap(exception));
				}
				reply.reply(wrapped);
				return;
			}
		}
	}
}
