/*
 * Represents one gray policy record as an immutable Wire protobuf message and converts it to and
 * from protobuf bytes. It holds an id, a bucket, a percentage, a string-to-string parameter map,
 * an assignment, an expName and a moduleBuckets count under tags 1 to 7. Decoding fills a Builder,
 * and build() hands its values to the full constructor, which freezes the map with
 * Internal.immutableCopyOf. newBuilder() returns the values to a builder with a copied map.
 * Unrecognised tags are kept in unknownFields and written back after the known fields. encodedSize
 * and encode walk the same seven tags in the same order, so a change to one needs the matching
 * change in the other.
 */
package com.tencent.tab.sdk.pbdata;

import androidx.activity.result.d_2;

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

public final class GrayPolicyInfo extends Message<GrayPolicyInfo, GrayPolicyInfo.Builder> {
    /**
     * Single shared adapter; the constructor passes it to the Message superclass, which uses it
     * for encoding this type.
     */
    public static final ProtoAdapter<GrayPolicyInfo> ADAPTER = new ProtoAdapter_GrayPolicyInfo();
    public static final String DEFAULT_ASSIGNMENT = "";
    /**
     * The Integer and Float defaults are assigned in the static block below, while the String
     * defaults are literals. No constructor or builder applies any of them: unset fields stay null
     * and are not encoded.
     */
    public static final Integer DEFAULT_BUCKET;
    public static final String DEFAULT_EXPNAME = "";
    public static final Integer DEFAULT_MODULEBUCKETS;
    public static final Float DEFAULT_PERCENTAGE;
    public static final Integer DEFAULT_SGRAYPOLICYID;
    private static final long serialVersionUID = 0;

    /**
     * Fields are declared in name order, but the tag numbers fix the wire order: sGrayPolicyId 1,
     * bucket 2, percentage 3, params 4, assignment 5, expName 6, moduleBuckets 7.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    public final String assignment;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 2)
    public final Integer bucket;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 6)
    public final String expName;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 7)
    public final Integer moduleBuckets;

    /**
     * A protobuf map under tag 4, with STRING adapters for both keys and values.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final Map<String, String> params;

    /**
     * FLOAT is a fixed 4-byte value on the wire, whatever the number.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#FLOAT", tag = 3)
    public final Float percentage;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer sGrayPolicyId;

    static {
        // One boxed zero is shared by the three Integer defaults, and percentage gets its own
        // Float zero.
        Integer num = 0;
        DEFAULT_SGRAYPOLICYID = num;
        DEFAULT_BUCKET = num;
        DEFAULT_PERCENTAGE = Float.valueOf(0.0f);
        DEFAULT_MODULEBUCKETS = num;
    }

    public GrayPolicyInfo(Integer num, Integer num2, Float f, Map<String, String> map, String str, String str2, Integer num3) {
        // Positional order follows tags 1 to 7: sGrayPolicyId, bucket, percentage, params,
        // assignment, expName, moduleBuckets. num, num2 and num3, like str and str2, share a type,
        // so swapping them compiles silently. This form starts with no unknown bytes.
        this(num, num2, f, map, str, str2, num3, ByteString.EMPTY);
    }

    @Override // com.squareup.wire.Message
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GrayPolicyInfo)) {
            return false;
        }
        GrayPolicyInfo grayPolicyInfo = (GrayPolicyInfo) obj;
        // Unknown bytes count toward equality, and every field must match. params is compared
        // directly, because the constructor always assigns it.
        return unknownFields().equals(grayPolicyInfo.unknownFields()) && Internal.equals(this.sGrayPolicyId, grayPolicyInfo.sGrayPolicyId) && Internal.equals(this.bucket, grayPolicyInfo.bucket) && Internal.equals(this.percentage, grayPolicyInfo.percentage) && this.params.equals(grayPolicyInfo.params) && Internal.equals(this.assignment, grayPolicyInfo.assignment) && Internal.equals(this.expName, grayPolicyInfo.expName) && Internal.equals(this.moduleBuckets, grayPolicyInfo.moduleBuckets);
    }

    @Override // com.squareup.wire.Message
    public final int hashCode() {
        // Caches the result in the hashCode field inherited from Message, where 0 means not yet
        // computed. A record whose true hash is 0 is recomputed on every call.
        int i = this.hashCode;
        if (i == 0) {
            Integer policyId = this.sGrayPolicyId;
            int iHashCode = ((unknownFields().hashCode() * 37) + (policyId != null ? policyId.hashCode() : 0)) * 37;
            Integer num = this.bucket;
            int iHashCode2 = (iHashCode + (num != null ? num.hashCode() : 0)) * 37;
            Float f = this.percentage;
            // params is folded in at the same point a nullable field would be, just without a null
            // check. With every nullable field null and an empty map, the result is the
            // unknownFields hash multiplied by 37 seven times, wrapping on int overflow.
            int paramsHash = (this.params.hashCode() + (iHashCode2 + (f != null ? f.hashCode() : 0)) * 37) * 37;
            String str = this.assignment;
            int iHashCode3 = (paramsHash + (str != null ? str.hashCode() : 0)) * 37;
            String str2 = this.expName;
            int iHashCode4 = (iHashCode3 + (str2 != null ? str2.hashCode() : 0)) * 37;
            Integer num2 = this.moduleBuckets;
            i = iHashCode4 + (num2 != null ? num2.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }

    @Override // com.squareup.wire.Message
    public final Builder newBuilder() {
        Builder builder = new Builder();
        builder.sGrayPolicyId = this.sGrayPolicyId;
        builder.bucket = this.bucket;
        builder.percentage = this.percentage;
        // The builder gets its map through Internal.copyOf rather than the message's immutable
        // one, so its edits and decode merges work on it.
        builder.params = Internal.copyOf("params", this.params);
        builder.assignment = this.assignment;
        builder.expName = this.expName;
        builder.moduleBuckets = this.moduleBuckets;
        // Carrying the unknown bytes over lets a message rebuilt from this builder re-encode tags
        // it does not recognise.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override // com.squareup.wire.Message
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Every present field is prefixed with ", ". Null fields and an empty params map are
        // skipped, so a bare record shows only the wrapper text passed to d_2.j.
        if (this.sGrayPolicyId != null) {
            sb.append(", sGrayPolicyId=");
            sb.append(this.sGrayPolicyId);
        }
        if (this.bucket != null) {
            sb.append(", bucket=");
            sb.append(this.bucket);
        }
        if (this.percentage != null) {
            sb.append(", percentage=");
            sb.append(this.percentage);
        }
        if (!this.params.isEmpty()) {
            sb.append(", params=");
            sb.append(this.params);
        }
        if (this.assignment != null) {
            sb.append(", assignment=");
            sb.append(this.assignment);
        }
        if (this.expName != null) {
            sb.append(", expName=");
            sb.append(this.expName);
        }
        if (this.moduleBuckets != null) {
            sb.append(", moduleBuckets=");
            sb.append(this.moduleBuckets);
        }
        return d_2.j(sb, 0, 2, "GrayPolicyInfo{", '}');
    }

    /**
     * Full constructor, called by build() and by the shorter form. The stored map comes from
     * Internal.immutableCopyOf rather than being the caller's map object.
     */
    public GrayPolicyInfo(Integer num, Integer num2, Float f, Map<String, String> map, String str, String str2, Integer num3, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.sGrayPolicyId = num;
        this.bucket = num2;
        this.percentage = f;
        this.params = Internal.immutableCopyOf("params", map);
        this.assignment = str;
        this.expName = str2;
        this.moduleBuckets = num3;
    }

    public static final class Builder extends Message.Builder<GrayPolicyInfo, Builder> {
        public String assignment;
        public Integer bucket;
        public String expName;
        public Integer moduleBuckets;
        public Float percentage;
        public Integer sGrayPolicyId;
        /**
         * The map starts out mutable so that decode can merge repeated tag-4 entries into it.
         */
        public Map<String, String> params = Internal.newMutableMap();

        public final Builder assignment(String str) {
            this.assignment = str;
            return this;
        }

        public final Builder bucket(Integer num) {
            this.bucket = num;
            return this;
        }

        public final Builder expName(String str) {
            this.expName = str;
            return this;
        }

        public final Builder moduleBuckets(Integer num) {
            this.moduleBuckets = num;
            return this;
        }

        public final Builder params(Map<String, String> map) {
            // Rejects null keys or values, then keeps the given map object itself; build() makes
            // the immutable copy.
            Internal.checkElementsNotNull(map);
            this.params = map;
            return this;
        }

        public final Builder percentage(Float f) {
            this.percentage = f;
            return this;
        }

        public final Builder sGrayPolicyId(Integer num) {
            this.sGrayPolicyId = num;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public final GrayPolicyInfo build() {
            // Can be called more than once, and each call runs the constructor again on the
            // builder's current values.
            return new GrayPolicyInfo(this.sGrayPolicyId, this.bucket, this.percentage, this.params, this.assignment, this.expName, this.moduleBuckets, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_GrayPolicyInfo extends ProtoAdapter<GrayPolicyInfo> {
        private final ProtoAdapter<Map<String, String>> params;

        public ProtoAdapter_GrayPolicyInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, GrayPolicyInfo.class);
            ProtoAdapter<String> protoAdapter = ProtoAdapter.STRING;
            // One STRING adapter instance serves as both the key and value adapter of the map.
            this.params = ProtoAdapter.newMapAdapter(protoAdapter, protoAdapter);
        }

        @Override // com.squareup.wire.ProtoAdapter
        public final int encodedSize(GrayPolicyInfo grayPolicyInfo) {
            Integer num = grayPolicyInfo.sGrayPolicyId;
            // Null fields add 0 bytes. INT32 writes a negative value as a 10-byte varint, so an
            // sGrayPolicyId of -1 costs 11 bytes with its key. A set percentage always costs 5
            // bytes: one key byte and four data bytes.
            int iEncodedSizeWithTag = num != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, num) : 0;
            Integer num2 = grayPolicyInfo.bucket;
            int iEncodedSizeWithTag2 = iEncodedSizeWithTag + (num2 != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, num2) : 0);
            Float f = grayPolicyInfo.percentage;
            // The params map adapter is asked for its size even when the map is empty.
            int iEncodedSizeWithTag3 = iEncodedSizeWithTag2 + (f != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(3, f) : 0) + this.params.encodedSizeWithTag(4, grayPolicyInfo.params);
            String str = grayPolicyInfo.assignment;
            int iEncodedSizeWithTag4 = iEncodedSizeWithTag3 + (str != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, str) : 0);
            String str2 = grayPolicyInfo.expName;
            int iEncodedSizeWithTag5 = iEncodedSizeWithTag4 + (str2 != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, str2) : 0);
            Integer num3 = grayPolicyInfo.moduleBuckets;
            // Unknown bytes are added at their raw size because they already contain their own
            // keys.
            return iEncodedSizeWithTag5 + (num3 != null ? ProtoAdapter.INT32.encodedSizeWithTag(7, num3) : 0) + grayPolicyInfo.unknownFields().size();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public final GrayPolicyInfo redact(GrayPolicyInfo grayPolicyInfo) {
            Builder builderNewBuilder = grayPolicyInfo.newBuilder();
            // The record has no nested messages to redact, so redaction only drops the unknown
            // bytes; every known field, params included, is kept as it is.
            builderNewBuilder.clearUnknownFields();
            return builderNewBuilder.build();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public final void encode(ProtoWriter protoWriter, GrayPolicyInfo grayPolicyInfo) throws IOException {
            // Fields are written in tag order 1 to 7, followed by the unknown bytes. Nothing is
            // written for a null field.
            Integer num = grayPolicyInfo.sGrayPolicyId;
            if (num != null) {
                ProtoAdapter.INT32.encodeWithTag(protoWriter, 1, num);
            }
            Integer num2 = grayPolicyInfo.bucket;
            if (num2 != null) {
                ProtoAdapter.INT32.encodeWithTag(protoWriter, 2, num2);
            }
            Float f = grayPolicyInfo.percentage;
            if (f != null) {
                ProtoAdapter.FLOAT.encodeWithTag(protoWriter, 3, f);
            }
            // The map adapter writes one tag-4 entry record per key, and nothing at all for an
            // empty map.
            this.params.encodeWithTag(protoWriter, 4, grayPolicyInfo.params);
            String str = grayPolicyInfo.assignment;
            if (str != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 5, str);
            }
            String str2 = grayPolicyInfo.expName;
            if (str2 != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 6, str2);
            }
            Integer num3 = grayPolicyInfo.moduleBuckets;
            if (num3 != null) {
                ProtoAdapter.INT32.encodeWithTag(protoWriter, 7, num3);
            }
            // Unknown bytes already include their keys, so they are written back exactly as they
            // were received.
            protoWriter.writeBytes(grayPolicyInfo.unknownFields());
        }

        @Override // com.squareup.wire.ProtoAdapter
        public final GrayPolicyInfo decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // The token returned here must be handed to endMessage when nextTag reports the end,
            // to close this record's bounds.
            long jBeginMessage = protoReader.beginMessage();
            while (true) {
                int iNextTag = protoReader.nextTag();
                // nextTag returns -1 when this record's bytes are used up.
                if (iNextTag != -1) {
                    switch (iNextTag) {
                        case 1:
                            // For any repeated scalar tag here, each read overwrites the builder's
                            // field, so the last occurrence wins.
                            builder.sGrayPolicyId(ProtoAdapter.INT32.decode(protoReader));
                            break;
                        case 2:
                            builder.bucket(ProtoAdapter.INT32.decode(protoReader));
                            break;
                        case 3:
                            builder.percentage(ProtoAdapter.FLOAT.decode(protoReader));
                            break;
                        case 4:
                            // Each tag-4 record decodes as a single entry. putAll adds it, and a
                            // duplicate key replaces the earlier value.
                            builder.params.putAll(this.params.decode(protoReader));
                            break;
                        case 5:
                            builder.assignment(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 6:
                            builder.expName(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 7:
                            builder.moduleBuckets(ProtoAdapter.INT32.decode(protoReader));
                            break;
                        default:
                            // Any tag outside 1 to 7 is decoded with the wire encoding it arrived
                            // with and kept as an unknown field, so encode can write it back.
                            FieldEncoding fieldEncodingPeekFieldEncoding = protoReader.peekFieldEncoding();
                            builder.addUnknownField(iNextTag, fieldEncodingPeekFieldEncoding, fieldEncodingPeekFieldEncoding.rawProtoAdapter().decode(protoReader));
                            break;
                    }
                } else {
                    // Closes the record with the token from beginMessage, then builds the
                    // immutable message from whatever was collected.
                    protoReader.endMessage(jBeginMessage);
                    return builder.build();
                }
            }
        }
    }
}
