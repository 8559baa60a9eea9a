/*
 * Completes the callback for the login start, success and failure events. Each index ignores the
 * Dart answer and calls onResult(null), which requires the callback to be a ResultCallback.
 */
package login.bridge;

import io.flutter.plugin.common.BasicMessageChannel;

import login.bridge.ResultCallback;
import login.bridge.LoginMessages.Messenger;

public final class VoidReplyOne implements BasicMessageChannel.Reply<Object> {
	public final int index;
	public final Messenger.Reply callback;

	public VoidReplyOne(Messenger.Reply callback, int index) {
		this.index = index;
		this.callback = callback;
	}

	@Override
	public void reply(Object noop) {
		switch (index) {
			case 0:
				((ResultCallback) callback).onResult(null);
				return;
			case 1:
				((ResultCallback) callback).onResult(null);
				return;
			default:
				((ResultCallback) callback).onResult(null);
				return;
		}
	}
}
