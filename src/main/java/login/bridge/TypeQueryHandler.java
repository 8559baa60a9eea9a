/*
 * Serves three argument-free Dart calls, chosen by the constructor's index, and replies with a
 * "result" or "error" map. Index 0 registers a listener and returns its id, index 1 returns all
 * accounts, and any other index returns the current login type. The incoming message is never
 * read.
 */
package login.bridge;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.HashMap;
import java.util.Map;

import login.bridge.LoginMessages.LoginApi;

public final class TypeQueryHandler implements BasicMessageChannel.MessageHandler<Object> {
	public final int index;
	public final LoginApi api;

	public TypeQueryHandler(LoginApi api, int index) {
		this.index = index;
		this.api = api;
	}

	@Override
	public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
		switch (index) {
			case 0: {
				Map<String, Object> wrapped = new HashMap<>();
				try {

					Long output = api.addListener();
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
					// The list holds LoginAccount objects, so the channel's codec must know that
					// type, as AccountCodec and LoginCodec do, or encoding the reply fails.
					wrapped.put("result", api.getAllLoginAccounts2());
				} catch (Error | RuntimeException exception) {
					wrapped.put("error", LoginMessages.toErrorMap(exception));
				}
				reply.reply(wrapped);
				return;
			}
			default: {
				Map<String, Object> wrapped = new HashMap<>();
				try {
					wrapped.put("result", api.getLoginType());
				} catch (Error | RuntimeException exception) {
					wrapped.put("error", LoginMessages.toErrorMap(exception));
				}
				reply.reply(wrapped);
				return;
			}
		}
	}
}
