/*
 * Shares one retry listener through a plain static field that starts null and that any code may
 * set or clear.
 */
package retry;

import com.tencent.qqlive.modules.vb.pb.impl.RetryEventListener;

/**
 * The listener told of each PB request's success or failure (for automatic retry pages); none
 * unless one is set.
 */
public class RetryListenerHolder {
    public static RetryEventListener listener;
}
