package login.bridge;

import login.bridge.LoginMessages.Messenger;

/**
 * The reply to one message sent to the Dart side (the VoidReply adapters call onResult when Dart
 * answers); it logs the call it answers. The kind says what was sent (5: a result or event).
 */
public final class ResultCallback implements Messenger.Reply<Void> {
    public final NativeLoginService service;
    public final String value;
    public final int kind;

    public ResultCallback(NativeLoginService service, String value, int kind) {
        this.service = service;
        this.value = value;
        this.kind = kind;
    }

    /**
     * Dart's acknowledgement only produces a log line named by value; kind is not read here.
     */
    public void onResult(Void result) {
        NativeLoginService.log(service, value + " delivered");
    }
}
