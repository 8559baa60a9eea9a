/*
 * Defines the response header of the RPC protocol as a Wire protobuf message with ten fields (tags
 * 1 to 10), plus any unknown fields it receives. ResponseProtocolBuilder gathers values and its
 * build() passes them to the constructor, while newBuilder() copies a message back into a fresh
 * builder. ResponseProtocolAdapter, exposed as ADAPTER, converts between messages and protobuf
 * bytes. Its decode fills a builder tag by tag, and its encodedSize and encode walk the fields in
 * the same tag order, skipping null scalars. equals, hashCode and toString cover the same fields,
 * so a new field must be added in every one of these places.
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

/**
 * Immutable value: every field is final, and a null Integer or ByteString means the field was
 * absent on the wire, so it is not written on encode.
 */
public final class ResponseProtocol extends Message<ResponseProtocol, ResponseProtocol.ResponseProtocolBuilder> {
    
    /**
     * The adapter handed to the Message superclass; ADAPTER.encode(...) turns a message into bytes
     * and ADAPTER.decode(...) parses bytes into one.
     */
    public static final ProtoAdapter<ResponseProtocol> ADAPTER = new ResponseProtocolAdapter();
    private static final long serialVersionUID = 0L;
    
    /**
     * version
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer version;
    
    /**
     * 调用类型：0-单发单收，1-单发不收，
     * 2-多发单收，3-单发多收，4-多发多收
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer callType;
    
    /**
     * request_id：用于唯一标识一个请求
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer requestId;
    
    /**
     * 返回码，0-调用成功；其他表示错误
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer ret;
    
    /**
     * 函数返回值
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer funcRet;
    
    /**
     * 错误信息
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString errorMsg;
    
    /**
     * 消息类型，按bit位定义
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer messageType;
    
    /**
     * 透传字段,map<string, bytes>
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES",
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final Map<String, ByteString> transInfo;
    
    /**
     * 内容编码类型，取值见TrpcContentEncodeType
     */
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer contentType;
    
    /**
     * 压缩类型，取值见TrpcCompressType
     */
    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer contentEncoding;
    
    /**
     * Takes every field in tag order, followed by the unknown-field bytes that the adapter writes
     * back after the known fields on encode; build() is the usual caller.
     */
    public ResponseProtocol(Integer version, Integer callType, Integer requestId, Integer ret,
            Integer funcRet, ByteString errorMsg, Integer messageType,
            Map<String, ByteString> transInfo, Integer contentType, Integer contentEncoding,
            ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.version = version;
        this.callType = callType;
        this.requestId = requestId;
        this.ret = ret;
        this.funcRet = funcRet;
        this.errorMsg = errorMsg;
        this.messageType = messageType;
        // The map is stored through Internal.immutableCopyOf, so later edits to the builder's map
        // do not reach this message. equals, hashCode, toString and the adapter use it without a
        // null check, so it must not be null.
        this.transInfo = Internal.immutableCopyOf("trans_info", transInfo);
        this.contentType = contentType;
        this.contentEncoding = contentEncoding;
    }

    /**
     * The map is copied into a mutable map so that builder edits leave this message untouched, and
     * unknown fields are carried over so that a rebuild keeps them.
     */
    @Override
    public ResponseProtocolBuilder newBuilder() {
        ResponseProtocolBuilder builder = new ResponseProtocolBuilder();
        builder.version = version;
        builder.callType = callType;
        builder.requestId = requestId;
        builder.ret = ret;
        builder.funcRet = funcRet;
        builder.errorMsg = errorMsg;
        builder.messageType = messageType;
        builder.transInfo = Internal.copyOf("trans_info", transInfo);
        builder.contentType = contentType;
        builder.contentEncoding = contentEncoding;
        builder.addUnknownFields(unknownFields());
        return builder;
    }
    
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ResponseProtocol)) {
            return false;
        }
        ResponseProtocol o = (ResponseProtocol) other;
        // Unknown fields take part in equality, so two responses with identical known fields but
        // different unrecognised tags are not equal; Internal.equals handles nulls, while
        // transInfo is compared directly because every other method here also assumes it is
        // non-null.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(version, o.version)
                && Internal.equals(callType, o.callType)
                && Internal.equals(requestId, o.requestId)
                && Internal.equals(ret, o.ret)
                && Internal.equals(funcRet, o.funcRet)
                && Internal.equals(errorMsg, o.errorMsg)
                && Internal.equals(messageType, o.messageType)
                && transInfo.equals(o.transInfo)
                && Internal.equals(contentType, o.contentType)
                && Internal.equals(contentEncoding, o.contentEncoding);
    }
    
    @Override
    public int hashCode() {
        // hashCode is a cached field inherited from Message, where 0 means not yet computed, so a
        // hash that happens to come out as 0 is recomputed on every call; fields are mixed in the
        // same order that equals compares them.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (version != null ? version.hashCode() : 0);
            result = result * 37 + (callType != null ? callType.hashCode() : 0);
            result = result * 37 + (requestId != null ? requestId.hashCode() : 0);
            result = result * 37 + (ret != null ? ret.hashCode() : 0);
            result = result * 37 + (funcRet != null ? funcRet.hashCode() : 0);
            result = result * 37 + (errorMsg != null ? errorMsg.hashCode() : 0);
            result = result * 37 + (messageType != null ? messageType.hashCode() : 0);
            result = result * 37 + transInfo.hashCode();
            result = result * 37 + (contentType != null ? contentType.hashCode() : 0);
            result = result * 37 + (contentEncoding != null ? contentEncoding.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
    
    @Override
    public String toString() {
        // Each present field is appended with a leading ", " separator, and absent fields and an
        // empty map are left out.
        StringBuilder builder = new StringBuilder();
        if (version != null) {
            builder.append(", version=").append(version);
        }
        if (callType != null) {
            builder.append(", call_type=").append(callType);
        }
        if (requestId != null) {
            builder.append(", request_id=").append(requestId);
        }
        if (ret != null) {
            builder.append(", ret=").append(ret);
        }
        if (funcRet != null) {
            builder.append(", func_ret=").append(funcRet);
        }
        if (errorMsg != null) {
            builder.append(", error_msg=").append(errorMsg);
        }
        if (messageType != null) {
            builder.append(", message_type=").append(messageType);
        }
        if (!transInfo.isEmpty()) {
            builder.append(", trans_info=").append(transInfo);
        }
        if (contentType != null) {
            builder.append(", content_type=").append(contentType);
        }
        if (contentEncoding != null) {
            builder.append(", content_encoding=").append(contentEncoding);
        }
        // The first two characters, which are the leading ", " of the first present field, are
        // replaced by the class name, so version=1 alone gives ResponseProtocol{version=1}; with
        // nothing set, replace clamps to the empty buffer and the result is ResponseProtocol{}.
        return builder.replace(0, 2, "ResponseProtocol{").append('}').toString();
    }
    
    /**
     * Holds no state apart from the map adapter, so the single ADAPTER instance can serve every
     * message.
     */
    public static final class ResponseProtocolAdapter extends ProtoAdapter<ResponseProtocol> {
        
        /**
         * Writes each transInfo entry as its own nested key/value record under tag 8, which is why
         * decode may see tag 8 several times.
         */
        public final ProtoAdapter<Map<String, ByteString>> transInfoAdapter =
                ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.BYTES);

        public ResponseProtocolAdapter() {
            // LENGTH_DELIMITED because a ResponseProtocol nested in another message is written as
            // a length-prefixed byte block.
            super(FieldEncoding.LENGTH_DELIMITED, ResponseProtocol.class);
        }
        
        @Override
        public int encodedSize(ResponseProtocol value) {
            // Must agree byte for byte with encode, since length prefixes are taken from it. A
            // present scalar costs one tag byte plus its varint, so version=1 costs 2 bytes and
            // requestId=300 costs 3. ret and funcRet are INT32, so a negative value such as ret=-1
            // takes a 10-byte varint and costs 11. An empty map adds nothing, and unknown fields
            // add their raw length.
            return (value.version != null
                    ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.version) : 0)
                    + (value.callType != null
                    ? ProtoAdapter.UINT32.encodedSizeWithTag(2, value.callType) : 0)
                    + (value.requestId != null
                    ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.requestId) : 0)
                    + (value.ret != null
                    ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.ret) : 0)
                    + (value.funcRet != null
                    ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.funcRet) : 0)
                    + (value.errorMsg != null
                    ? ProtoAdapter.BYTES.encodedSizeWithTag(6, value.errorMsg) : 0)
                    + (value.messageType != null
                    ? ProtoAdapter.UINT32.encodedSizeWithTag(7, value.messageType) : 0)
                    + transInfoAdapter.encodedSizeWithTag(8, value.transInfo)
                    + (value.contentType != null
                    ? ProtoAdapter.UINT32.encodedSizeWithTag(9, value.contentType) : 0)
                    + (value.contentEncoding != null
                    ? ProtoAdapter.UINT32.encodedSizeWithTag(10, value.contentEncoding) : 0)
                    + value.unknownFields().size();
        }
        
        @Override
        public void encode(ProtoWriter writer, ResponseProtocol value) throws IOException {
            // Fields go out in ascending tag order with nulls skipped, and the unknown-field bytes
            // come last, so a decoded message re-encodes with its unrecognised tags intact.
            if (value.version != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.version);
            }
            if (value.callType != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.callType);
            }
            if (value.requestId != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.requestId);
            }
            if (value.ret != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 4, value.ret);
            }
            if (value.funcRet != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 5, value.funcRet);
            }
            if (value.errorMsg != null) {
                ProtoAdapter.BYTES.encodeWithTag(writer, 6, value.errorMsg);
            }
            if (value.messageType != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.messageType);
            }
            transInfoAdapter.encodeWithTag(writer, 8, value.transInfo);
            if (value.contentType != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.contentType);
            }
            if (value.contentEncoding != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.contentEncoding);
            }
            writer.writeBytes(value.unknownFields());
        }
        
        @Override
        public ResponseProtocol decode(ProtoReader reader) throws IOException {
            ResponseProtocolBuilder builder = new ResponseProtocolBuilder();
            // beginMessage and endMessage must bracket the loop with the same token; nextTag
            // returns -1 once this message's bytes are used up.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: {
                        // If a scalar tag appears twice, the later value overwrites the earlier
                        // one. UINT32 values land in a Java Integer, so a wire value above
                        // 2147483647 shows up as negative.
                        builder.version = ProtoAdapter.UINT32.decode(reader);
                        break;
                    }
                    case 2: {
                        builder.callType = ProtoAdapter.UINT32.decode(reader);
                        break;
                    }
                    case 3: {
                        builder.requestId = ProtoAdapter.UINT32.decode(reader);
                        break;
                    }
                    case 4: {
                        builder.ret = ProtoAdapter.INT32.decode(reader);
                        break;
                    }
                    case 5: {
                        builder.funcRet = ProtoAdapter.INT32.decode(reader);
                        break;
                    }
                    case 6: {
                        builder.errorMsg = ProtoAdapter.BYTES.decode(reader);
                        break;
                    }
                    case 7: {
                        builder.messageType = ProtoAdapter.UINT32.decode(reader);
                        break;
                    }
                    case 8: {
                        // Each tag-8 record carries one entry, so the entries are merged with
                        // putAll, and a repeated key keeps the later value.
                        builder.transInfo.putAll(transInfoAdapter.decode(reader));
                        break;
                    }
                    case 9: {
                        builder.contentType = ProtoAdapter.UINT32.decode(reader);
                        break;
                    }
                    case 10: {
                        builder.contentEncoding = ProtoAdapter.UINT32.decode(reader);
                        break;
                    }
                    default: {
                        // Unrecognised tags are read with the raw adapter for their wire type and
                        // kept rather than dropped, so encode can write them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
        
        @Override
        public ResponseProtocol redact(ResponseProtocol value) {
            // No field is marked for redaction, so redaction only clears unknown fields and keeps
            // all ten known ones.
            ResponseProtocolBuilder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
    
    /**
     * Mutable builder with public fields, filled by decode or set directly; any field left null is
     * omitted from the encoding.
     */
    public static final class ResponseProtocolBuilder extends
            Message.Builder<ResponseProtocol, ResponseProtocolBuilder> {
        
        public Integer version;
        
        public Integer callType;
        
        public Integer requestId;
        
        public Integer ret;
        
        public Integer funcRet;
        
        public ByteString errorMsg;
        
        public Integer messageType;
        
        public Map<String, ByteString> transInfo;
        
        public Integer contentType;
        
        public Integer contentEncoding;
        
        public ResponseProtocolBuilder() {
            // Starts with an empty map so that decode can putAll into it without a null check.
            transInfo = Internal.newMutableMap();
        }
        
        @Override
        public ResponseProtocol build() {
            // Passes the unknown fields collected by Message.Builder along with the known ones;
            // because the constructor copies the map, reusing this builder does not alter a
            // message already built.
            return new ResponseProtocol(version, callType, requestId, ret, funcRet, errorMsg,
                    messageType, transInfo, contentType, contentEncoding, super.buildUnknownFields());
        }
    }
}
