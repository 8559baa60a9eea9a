package y6;

import android.os.Bundle;

/**
 * One reply to a requester: its type and data.
 */
public class ReplyMessage {
    public final int what;
    public final Bundle data;

    private ReplyMessage(int what, Bundle data) {
        this.what = what;
        this.data = data;
    }

    /**
     * The only way to build a reply; data is stored as given, not copied.
     */
    public static ReplyMessage create(int what, Bundle data) {
        return new ReplyMessage(what, data);
    }
}
