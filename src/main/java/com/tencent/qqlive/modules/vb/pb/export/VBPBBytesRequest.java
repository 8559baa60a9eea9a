/*
 * Carries a raw-bytes PB request as a Wire Message whose adapter never encodes or decodes
 * anything. The target, function, body bytes, header bytes, log tag and request options therefore
 * travel only as public fields that callers set directly.
 */
package com.tencent.qqlive.modules.vb.pb.export;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.util.Arrays;

import okio.ByteString;

import pbapi.RequestConfig;

public class VBPBBytesRequest extends Message {
    public int mRequestId;
    public String mCallee;
    public String mFunc;
    public byte[] mBusiData;
    public byte[] mHeaderData;
    public String mLogTag;
    public RequestConfig mConfig;

    public VBPBBytesRequest() {
        // Each instance gets its own no-op adapter; the fields are filled in afterwards by plain
        // assignment.
        super(new VBPBBytesRequestAdapter(null, null), ByteString.decodeBase64(""));
    }

    @Override
    public Message.Builder newBuilder() {
        // No builder is offered, so any caller of newBuilder receives null.
        return null;
    }

    @Override
    public String toString() {
        // mRequestId is left out of this text, and byte arrays print element by element.
        return "VBPBBytesRequest{" +
                "mCallee='" + mCallee + '\'' +
                ", mFunc='" + mFunc + '\'' +
                ", mBusiData=" + Arrays.toString(mBusiData) +
                ", mHeaderData=" + Arrays.toString(mHeaderData) +
                ", mLogTag='" + mLogTag + '\'' +
                ", mConfig=" + mConfig +
                '}';
    }

    /**
     * 空实现的适配器，不做编解码
     */
    public static class VBPBBytesRequestAdapter extends ProtoAdapter<VBPBBytesRequest> {

        public VBPBBytesRequestAdapter(FieldEncoding fieldEncoding, Class<VBPBBytesRequest> type) {
            // Both arguments are ignored, and the superclass always receives nulls.
            super(null, null);
        }

        @Override
        public int encodedSize(VBPBBytesRequest value) {
            // Reports zero because encode writes nothing.
            return 0;
        }

        @Override
        public void encode(ProtoWriter writer, VBPBBytesRequest value) {

        }

        @Override
        public VBPBBytesRequest decode(ProtoReader reader) {
            // Always returns null, so bytes can never be parsed back into a request this way.
            return null;
        }
    }
}
