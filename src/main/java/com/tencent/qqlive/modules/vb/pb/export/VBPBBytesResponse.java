/*
 * Holds a raw-bytes PB response as a Wire Message whose adapter never encodes or decodes. The
 * error code, its type, the body and header bytes, the local and server error messages and the
 * trace id are read and written as plain public fields.
 */
package com.tencent.qqlive.modules.vb.pb.export;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.util.Arrays;

import okio.ByteString;

public class VBPBBytesResponse extends Message {
    public int mErrorCode;
    public String mErrorCodeType;
    public byte[] mResponseBusiData;
    public byte[] mResponseHeadData;
    public String mLocalErrorMsg;
    public String mServerErrorMsg;
    public String mTraceId;

    public VBPBBytesResponse() {
        // Each instance gets its own no-op adapter, and the result fields are assigned afterwards.
        super(new VBPBBytesResponseAdapter(null, null), ByteString.decodeBase64(""));
    }

    @Override
    public Message.Builder newBuilder() {
        // No builder exists, so this always returns null.
        return null;
    }

    @Override
    public String toString() {
        // mTraceId is not included in this text, and byte arrays print element by element.
        return "VBPBBytesResponse{" +
                "mErrorCode=" + mErrorCode +
                ", mErrorCodeType='" + mErrorCodeType + '\'' +
                ", mResponseBusiData=" + Arrays.toString(mResponseBusiData) +
                ", mResponseHeadData=" + Arrays.toString(mResponseHeadData) +
                ", mLocalErrorMsg='" + mLocalErrorMsg + '\'' +
                ", mServerErrorMsg='" + mServerErrorMsg + '\'' +
                '}';
    }

    /**
     * 空实现的适配器，不做编解码
     */
    public static class VBPBBytesResponseAdapter extends ProtoAdapter<VBPBBytesResponse> {

        public VBPBBytesResponseAdapter(FieldEncoding fieldEncoding, Class<VBPBBytesResponse> type) {
            // Both arguments are ignored, and the superclass always receives nulls.
            super(null, null);
        }

        @Override
        public int encodedSize(VBPBBytesResponse value) {
            // Zero, matching an encode that writes nothing.
            return 0;
        }

        @Override
        public void encode(ProtoWriter writer, VBPBBytesResponse value) {

        }

        @Override
        public VBPBBytesResponse decode(ProtoReader reader) {
            // Always null, so response bytes are never parsed into this type here.
            return null;
        }
    }
}
