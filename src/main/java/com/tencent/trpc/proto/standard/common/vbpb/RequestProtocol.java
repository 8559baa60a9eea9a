/*
 * Defines a Wire protobuf message for a request header with eleven optional fields. The numeric
 * fields are uint32, caller, callee and func are raw bytes, and trans_info maps strings to bytes.
 * Instances are immutable: RequestProtocolBuilder collects values, build() constructs the message,
 * and newBuilder copies an existing message back into a builder. RequestProtocolAdapter is the
 * shared ADAPTER. It decodes tags into a builder, encodes non-null fields in tag order followed by
 * any unknown fields, and computes a matching encoded size.
 */
package com.tencent.trpc.proto.standard.common.vbpb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.Map;

import okio.ByteString;

public final class RequestProtocol extends Message<RequestProtocol, RequestProtocol.RequestProtocolBuilder> {
    /**
     * A single static adapter, given to every instance through the superclass constructor, that
     * Wire uses to encode and decode this type.
     */
    public static final ProtoAdapter<RequestProtocol> ADAPTER = new RequestProtocolAdapter();
    private static final long serialVersionUID = 0;
    /**
     * Null means absent: encode skips null scalars, so version null writes nothing while version 0
     * writes tag 1 with value 0. The same holds for every Integer field here.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer version;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 2)
    public final Integer callType;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 3)
    public final Integer requestId;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 4)
    public final Integer timeout;
    /**
     * Raw bytes rather than text, so toString prints them in ByteString's own form; callee and
     * func behave the same way.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BYTES", tag = 5)
    public final ByteString caller;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BYTES", tag = 6)
    public final ByteString callee;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BYTES", tag = 7)
    public final ByteString func;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 8)
    public final Integer messageType;
    /**
     * Held as an immutable copy, and equals, hashCode, toString, encode and encodedSize all call
     * into it without a null check.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BYTES", keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 9)
    public final Map<String, ByteString> transInfo;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 10)
    public final Integer contentType;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 11)
    public final Integer contentEncoding;

    /**
     * Scalars and ByteStrings are stored as given; only transInfo is copied, into an immutable map
     * labelled trans_info.
     */
    public RequestProtocol(Integer version, Integer callType, Integer requestId, Integer timeout,
                           ByteString caller, ByteString callee, ByteString func,
                           Integer messageType, Map<String, ByteString> transInfo, Integer contentType, Integer contentEncoding,
                           ByteString unknownFields) {
        // Keeps unknownFields so that bytes from tags this class does not declare survive a decode
        // and re-encode round trip.
        super(ADAPTER, unknownFields);
        this.version = version;
        this.callType = callType;
        this.requestId = requestId;
        this.timeout = timeout;
        this.caller = caller;
        this.callee = callee;
        this.func = func;
        this.messageType = messageType;
        this.transInfo = Internal.immutableCopyOf("trans_info", transInfo);
        this.contentType = contentType;
        this.contentEncoding = contentEncoding;
    }

    /**
     * Copies every field into a fresh builder. transInfo goes into a mutable copy, so edits on the
     * builder leave this message unchanged, and unknown fields are carried over too.
     */
    public RequestProtocolBuilder newBuilder() {
        RequestProtocolBuilder requestProtocolBuilder = new RequestProtocolBuilder();
        requestProtocolBuilder.version = this.version;
        requestProtocolBuilder.callType = this.callType;
        requestProtocolBuilder.requestId = this.requestId;
        requestProtocolBuilder.timeout = this.timeout;
        requestProtocolBuilder.caller = this.caller;
        requestProtocolBuilder.callee = this.callee;
        requestProtocolBuilder.func = this.func;
        requestProtocolBuilder.messageType = this.messageType;
        requestProtocolBuilder.transInfo = Internal.copyOf("trans_info", this.transInfo);
        requestProtocolBuilder.contentType = this.contentType;
        requestProtocolBuilder.contentEncoding = this.contentEncoding;
        requestProtocolBuilder.addUnknownFields(unknownFields());
        return requestProtocolBuilder;
    }

    /**
     * Equal only when the unknown fields and all eleven declared fields match. Internal.equals
     * treats two nulls as equal, while transInfo is compared with its own map equals.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RequestProtocol)) {
            return false;
        }
        RequestProtocol requestProtocol = (RequestProtocol) obj;
        return unknownFields().equals(requestProtocol.unknownFields()) && Internal.equals(this.version
                , requestProtocol.version) && Internal.equals(this.callType, requestProtocol.callType) && Internal.equals(
                this.requestId, requestProtocol.requestId) && Internal.equals(this.timeout,
                requestProtocol.timeout) && Internal.equals(this.caller, requestProtocol.caller) && Internal.equals(this.callee,
                requestProtocol.callee) && Internal.equals(this.func, requestProtocol.func) && Internal.equals(
                this.messageType, requestProtocol.messageType) && this.transInfo.equals(requestProtocol.transInfo) && Internal.equals(
                this.contentType, requestProtocol.contentType) && Internal.equals(this.contentEncoding, requestProtocol.contentEncoding);
    }

    /**
     * The result is cached in the inherited hashCode field, where zero means not yet computed; a
     * message whose hash really is zero is recomputed on each call.
     */
    public int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Each step adds one field's hash, with null adding 0, then multiplies by 37. For example,
        // with unknown-field hash u and only version=5 set, after version the value is
        // (u*37+5)*37, and int overflow simply wraps.
        int hashCode = unknownFields().hashCode() * 37;
        hashCode = (hashCode + (this.version != null ? this.version.hashCode() : 0)) * 37;
        hashCode = (hashCode + (this.callType != null ? this.callType.hashCode() : 0)) * 37;
        hashCode = (hashCode + (this.requestId != null ? this.requestId.hashCode() : 0)) * 37;
        hashCode = (hashCode + (this.timeout != null ? this.timeout.hashCode() : 0)) * 37;
        hashCode = (hashCode + (this.caller != null ? this.caller.hashCode() : 0)) * 37;
        hashCode = (hashCode + (this.callee != null ? this.callee.hashCode() : 0)) * 37;
        hashCode = (hashCode + (this.func != null ? this.func.hashCode() : 0)) * 37;
        hashCode = (hashCode + (this.messageType != null ? this.messageType.hashCode() : 0)) * 37;
        hashCode = (hashCode + this.transInfo.hashCode()) * 37;
        hashCode = (hashCode + (this.contentType != null ? this.contentType.hashCode() : 0)) * 37;
        // The last field is added without a trailing multiply by 37.
        hashCode = hashCode + (this.contentEncoding != null ? this.contentEncoding.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    /**
     * Each present field is appended with a leading ", "; the first two characters are then
     * replaced by the type name. For example, version=1 and timeout=30 gives
     * RequestProtocol{version=1, timeout=30}.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.version != null) {
            sb.append(", version=");
            sb.append(this.version);
        }
        if (this.callType != null) {
            sb.append(", call_type=");
            sb.append(this.callType);
        }
        if (this.requestId != null) {
            sb.append(", request_id=");
            sb.append(this.requestId);
        }
        if (this.timeout != null) {
            sb.append(", timeout=");
            sb.append(this.timeout);
        }
        if (this.caller != null) {
            sb.append(", caller=");
            sb.append(this.caller);
        }
        if (this.callee != null) {
            sb.append(", callee=");
            sb.append(this.callee);
        }
        if (this.func != null) {
            sb.append(", func=");
            sb.append(this.func);
        }
        if (this.messageType != null) {
            sb.append(", message_type=");
            sb.append(this.messageType);
        }
        // An empty map counts as absent and is left out of the text.
        if (!this.transInfo.isEmpty()) {
            sb.append(", trans_info=");
            sb.append(this.transInfo);
        }
        if (this.contentType != null) {
            sb.append(", content_type=");
            sb.append(this.contentType);
        }
        if (this.contentEncoding != null) {
            sb.append(", content_encoding=");
            sb.append(this.contentEncoding);
        }
        // With no field set the builder is empty, and replace clamps its end to length 0, so the
        // result is RequestProtocol{}.
        StringBuilder replace = sb.replace(0, 2, "RequestProtocol{");
        replace.append('}');
        return replace.toString();
    }

    /**
     * A mutable holder filled either by decode or directly by callers; every field starts null
     * except transInfo.
     */
    public static final class RequestProtocolBuilder extends
                                                     com.squareup.wire.Message.Builder<RequestProtocol, RequestProtocolBuilder> {
        public Integer callType;
        public ByteString caller;
        public ByteString callee;
        public Integer contentEncoding;
        public Integer contentType;
        public ByteString func;
        public Integer messageType;
        public Integer requestId;
        public Integer timeout;
        /**
         * Starts as an empty mutable map so decode can merge tag-9 entries into it with putAll.
         */
        public Map<String, ByteString> transInfo = Internal.newMutableMap();
        public Integer version;

        /**
         * The constructor takes an immutable copy of the map, so later changes to this builder do
         * not reach the built message. Unknown fields gathered by addUnknownField are included.
         */
        public RequestProtocol build() {
            return new RequestProtocol(this.version, this.callType, this.requestId, this.timeout,
                    this.caller, this.callee, this.func, this.messageType, this.transInfo,
                    this.contentType, this.contentEncoding, super.buildUnknownFields());
        }
    }

    /**
     * Encodes the message as a whole as length-delimited; the map adapter below is built once and
     * reused for every field-9 read and write.
     */
    public static final class RequestProtocolAdapter extends ProtoAdapter<RequestProtocol> {
        /**
         * Handles trans_info entries with string keys and bytes values.
         */
        public final ProtoAdapter<Map<String, ByteString>> transInfoAdapter =
                ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.BYTES);

        public RequestProtocolAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, RequestProtocol.class);
        }

        /**
         * Reads tags until nextTag returns -1, which ends this message. Each known scalar tag
         * overwrites its builder field, so a repeated tag keeps the last value, while tag-9
         * entries accumulate.
         */
        public RequestProtocol decode(ProtoReader protoReader) throws IOException {
            RequestProtocolBuilder requestProtocolBuilder = new RequestProtocolBuilder();
            // The token from beginMessage must be passed to endMessage to close this read scope
            // before building.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag != -1) {
                    switch (nextTag) {
                        case 1:
                            requestProtocolBuilder.version = ProtoAdapter.UINT32.decode(protoReader);
                            continue;
                        case 2:
                            requestProtocolBuilder.callType =
                                    ProtoAdapter.UINT32.decode(protoReader);
                            continue;
                        case 3:
                            requestProtocolBuilder.requestId =
                                    ProtoAdapter.UINT32.decode(protoReader);
                            continue;
                        case 4:
                            requestProtocolBuilder.timeout =
                                    ProtoAdapter.UINT32.decode(protoReader);
                            continue;
                        case 5:
                            requestProtocolBuilder.caller =
                                    ProtoAdapter.BYTES.decode(protoReader);
                            continue;
                        case 6:
                            requestProtocolBuilder.callee = ProtoAdapter.BYTES.decode(protoReader);
                            continue;
                        case 7:
                            requestProtocolBuilder.func = ProtoAdapter.BYTES.decode(protoReader);
                            continue;
                        case 8:
                            requestProtocolBuilder.messageType =
                                    ProtoAdapter.UINT32.decode(protoReader);
                            continue;
                        // Each tag-9 record carries one map entry; putAll merges them, and a
                        // repeated key keeps the later value.
                        case 9:
                            requestProtocolBuilder.transInfo.putAll(this.transInfoAdapter.decode(
                                    protoReader));
                            continue;
                        case 10:
                            requestProtocolBuilder.contentType =
                                    ProtoAdapter.UINT32.decode(protoReader);
                            continue;
                        case 11:
                            requestProtocolBuilder.contentEncoding =
                                    ProtoAdapter.UINT32.decode(protoReader);
                            continue;
                        // An unrecognised tag is read using the encoding its wire type indicates
                        // and stored as an unknown field, so encode writes it back instead of
                        // dropping it.
                        default:
                            FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                            requestProtocolBuilder.addUnknownField(nextTag, peekFieldEncoding,
                                    peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                            continue;
                    }
                } else {
                    protoReader.endMessage(beginMessage);
                    return requestProtocolBuilder.build();
                }
            }
        }

        /**
         * Writes fields in tag order, skipping null scalars. When this message is nested, Wire
         * writes encodedSize as its length prefix before calling encode, so both methods must
         * count exactly the same fields.
         */
        public void encode(ProtoWriter protoWriter, RequestProtocol requestProtocol) throws IOException {
            Integer version = requestProtocol.version;
            if (version != null) {
                ProtoAdapter.UINT32.encodeWithTag(protoWriter, 1, version);
            }
            Integer callType = requestProtocol.callType;
            if (callType != null) {
                ProtoAdapter.UINT32.encodeWithTag(protoWriter, 2, callType);
            }
            Integer requestId = requestProtocol.requestId;
            if (requestId != null) {
                ProtoAdapter.UINT32.encodeWithTag(protoWriter, 3, requestId);
            }
            Integer timeout = requestProtocol.timeout;
            if (timeout != null) {
                ProtoAdapter.UINT32.encodeWithTag(protoWriter, 4, timeout);
            }
            ByteString caller = requestProtocol.caller;
            if (caller != null) {
                ProtoAdapter.BYTES.encodeWithTag(protoWriter, 5, caller);
            }
            ByteString callee = requestProtocol.callee;
            if (callee != null) {
                ProtoAdapter.BYTES.encodeWithTag(protoWriter, 6, callee);
            }
            ByteString func = requestProtocol.func;
            if (func != null) {
                ProtoAdapter.BYTES.encodeWithTag(protoWriter, 7, func);
            }
            Integer messageType = requestProtocol.messageType;
            if (messageType != null) {
                ProtoAdapter.UINT32.encodeWithTag(protoWriter, 8, messageType);
            }
            // The map adapter writes one tagged record per entry and nothing for an empty map, so
            // it needs no null or empty check here.
            this.transInfoAdapter.encodeWithTag(protoWriter, 9, requestProtocol.transInfo);
            Integer contentType = requestProtocol.contentType;
            if (contentType != null) {
                ProtoAdapter.UINT32.encodeWithTag(protoWriter, 10, contentType);
            }
            Integer contentEncoding = requestProtocol.contentEncoding;
            if (contentEncoding != null) {
                ProtoAdapter.UINT32.encodeWithTag(protoWriter, 11, contentEncoding);
            }
            // Unknown fields are appended as raw bytes after the known ones, keeping data from
            // tags this class does not declare.
            protoWriter.writeBytes(requestProtocol.unknownFields());
        }

        /**
         * Sums the tagged size of each present field, the map field and the raw unknown bytes. For
         * example, version=1 alone takes 2 bytes: one tag byte for field 1 and one varint byte for
         * the value.
         */
        public int encodedSize(RequestProtocol requestProtocol) {
            Integer version = requestProtocol.version;
            int size = version != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, version) : 0;
            Integer callType = requestProtocol.callType;
            size += callType != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, callType) : 0;
            Integer requestId = requestProtocol.requestId;
            size += requestId != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, requestId) : 0;
            Integer timeout = requestProtocol.timeout;
            size += timeout != null ? ProtoAdapter.UINT32.encodedSizeWithTag(4, timeout) : 0;
            ByteString caller = requestProtocol.caller;
            size += caller != null ? ProtoAdapter.BYTES.encodedSizeWithTag(5, caller) : 0;
            ByteString callee = requestProtocol.callee;
            size += callee != null ? ProtoAdapter.BYTES.encodedSizeWithTag(6, callee) : 0;
            ByteString func = requestProtocol.func;
            size += func != null ? ProtoAdapter.BYTES.encodedSizeWithTag(7, func) : 0;
            Integer messageType = requestProtocol.messageType;
            // The message-type and map sizes are added in one step, which gives the same total as
            // adding them separately.
            size += (messageType != null ? ProtoAdapter.UINT32.encodedSizeWithTag(8, messageType) : 0)
                    + this.transInfoAdapter.encodedSizeWithTag(9, requestProtocol.transInfo);
            Integer contentType = requestProtocol.contentType;
            size += contentType != null ? ProtoAdapter.UINT32.encodedSizeWithTag(10, contentType) : 0;
            Integer contentEncoding = requestProtocol.contentEncoding;
            return size + (contentEncoding != null ? ProtoAdapter.UINT32.encodedSizeWithTag(11,
                    contentEncoding) : 0) + requestProtocol.unknownFields().size();
        }

        /**
         * Returns a copy with the unknown fields removed. Every declared field is kept, since none
         * is annotated as redacted.
         */
        public RequestProtocol redact(RequestProtocol requestProtocol) {
            RequestProtocolBuilder newBuilder = requestProtocol.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
