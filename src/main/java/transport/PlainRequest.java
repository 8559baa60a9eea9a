/*
 * Sends a command with only a head; it inherits the null body and the default weight of 1.
 */
package transport;

import com.tencent.highway.transaction.TransactionTask;

/**
 * A request with a head only.
 */
public class PlainRequest extends HighwayRequest {
    public PlainRequest(TransactionTask transaction, String command) {
        super(transaction, command);
    }
}
