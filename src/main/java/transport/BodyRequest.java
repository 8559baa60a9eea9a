/*
 * Sends one segment under PicUp.DataUp: the transaction supplies the segment's bytes and its
 * segment head, and each answer is handed back to it together with this request, which carries
 * segmentInfo.
 */
package transport;

import com.tencent.highway.protocol.CSDataHighwayHead;
import com.tencent.highway.transaction.SegmentInfo;
import com.tencent.highway.transaction.TransactionTask;

/**
 * Carries one segment of a transaction's file.
 */
public class BodyRequest extends HighwayRequest {
    public final SegmentInfo segmentInfo;

    public BodyRequest(TransactionTask transaction, SegmentInfo segmentInfo) {
        super(transaction, "PicUp.DataUp");
        this.segmentInfo = segmentInfo;
    }

    @Override
    public byte[] getBody() {
        return transaction.readSegment(segmentInfo);
    }

    @Override
    public CSDataHighwayHead.SegHead getSegHead() {
        return transaction.buildSegHead(segmentInfo);
    }

    @Override
    public void onResponse(HighwayChannel channel, UploadResponse response) {
        transaction.onSegmentResponse(this, response);
    }
}
