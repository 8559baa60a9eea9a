/*
 * Holds one protobuf message with a 32-bit code, a string ipInfo and two string-keyed maps, one of
 * DispatchUnitResult messages and one of strings, as an immutable value built through its nested
 * Builder. The nested adapter decodes bytes into a Builder field by field and then calls build. It
 * encodes a message back into bytes in tag order, and encodedSize mirrors encode so the length
 * prefix matches. newBuilder copies a message into a mutable Builder, so a changed copy can be
 * built without touching the original. Fields whose tags are not known travel in unknownFields and
 * are written back after the known ones.
 */
package trpc.ias.accessDispQuery;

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

public final class DispatchResponse extends Message<DispatchResponse, DispatchResponse.Builder> {
    /**
     * Shared codec instance; the constructor hands it to the Message base.
     */
    public static final ProtoAdapter<DispatchResponse> ADAPTER = new ProtoAdapter_DispatchResponse();
    private static final long serialVersionUID = 0;
    /**
     * Defaults for absent scalars; the constructors and decoder here never apply them, so a field
     * missing from the bytes stays null.
     */
    public static final Integer DEFAULT_CODE = 0;
    public static final String DEFAULT_IPINFO = "";
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer code;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String ipInfo;
    /**
     * Declared after ipInfo but tagged 2; the order on the wire is set by the adapter, which
     * writes tags 1, 2, 3 and 4 in turn.
     */
    @WireField(
            tag = 2,
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
            adapter = "trpc.ias.accessDispQuery.DispatchUnitResult#ADAPTER"
    )
    public final Map<String, DispatchUnitResult> unitResults;
    @WireField(
            tag = 4,
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final Map<String, String> extra;

    /**
     * Builds a message with no unknown fields.
     */
    public DispatchResponse(Integer code, Map<String, DispatchUnitResult> unitResults, String ipInfo, Map<String, String> extra) {
        this(code, unitResults, ipInfo, extra, ByteString.EMPTY);
    }

    public DispatchResponse(Integer code, Map<String, DispatchUnitResult> unitResults, String ipInfo, Map<String, String> extra, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        // Each map is kept as an unmodifiable copy, so later changes to the caller's map do not
        // show in the message.
        this.unitResults = Internal.immutableCopyOf("unitResults", unitResults);
        this.ipInfo = ipInfo;
        this.extra = Internal.immutableCopyOf("extra", extra);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = this.code;
        // Mutable copies let a caller edit the builder's maps without touching this message, whose
        // maps are unmodifiable.
        builder.unitResults = Internal.copyOf("unitResults", this.unitResults);
        builder.ipInfo = this.ipInfo;
        builder.extra = Internal.copyOf("extra", this.extra);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof DispatchResponse)) {
            return false;
        } else {
            DispatchResponse response = (DispatchResponse) other;
            // Unknown fields count toward equality, so two messages with the same known values but
            // different unread tags are not equal. Scalars use a null-safe compare, while the maps
            // are never null.
            return this.unknownFields().equals(response.unknownFields()) && Internal.equals(this.code, response.code) && this.unitResults.equals(response.unitResults) && Internal.equals(this.ipInfo, response.ipInfo) && this.extra.equals(response.extra);
        }
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not computed yet; a
        // message whose hash really is 0 is recomputed on each call.
        int hash = this.hashCode;
        if (hash == 0) {
            hash = this.unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field, with 0 for a null scalar; e.g. a
            // running hash of 2 and code 5 give 2 * 37 + 5 = 79.
            hash = hash * 37 + (this.code != null ? this.code.hashCode() : 0);
            hash = hash * 37 + this.unitResults.hashCode();
            hash = hash * 37 + (this.ipInfo != null ? this.ipInfo.hashCode() : 0);
            hash = hash * 37 + this.extra.hashCode();
            this.hashCode = hash;
        }

        return hash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Null scalars and empty maps are left out, so a message with nothing set prints as
        // DispatchResponse{}; the replace below then runs on an empty buffer and its end index is
        // clamped.
        if (this.code != null) {
            builder.append(", code=").append(this.code);
        }

        if (!this.unitResults.isEmpty()) {
            builder.append(", unitResults=").append(this.unitResults);
        }

        if (this.ipInfo != null) {
            builder.append(", ipInfo=").append(this.ipInfo);
        }

        if (!this.extra.isEmpty()) {
            builder.append(", extra=").append(this.extra);
        }

        // replace the leading ", " with the type name and close the brace
        return builder.replace(0, 2, "DispatchResponse{").append('}').toString();
    }

    /**
     * Codec for DispatchResponse; the two map adapters are built once here and reused by every
     * size, encode and decode call.
     */
    public static final class ProtoAdapter_DispatchResponse extends ProtoAdapter<DispatchResponse> {
        private final ProtoAdapter<Map<String, DispatchUnitResult>> unitResults;
        private final ProtoAdapter<Map<String, String>> extra;

        public ProtoAdapter_DispatchResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, DispatchResponse.class);
            // A map adapter encodes each entry as a nested key/value record under the field's tag.
            this.unitResults = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, DispatchUnitResult.ADAPTER);
            this.extra = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);
        }

        @Override
        public int encodedSize(DispatchResponse response) {
            // Must add up exactly what encode writes: null scalars add 0, an empty map adds 0, and
            // unknown fields add their raw byte count.
            return (response.code != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, response.code) : 0) + this.unitResults.encodedSizeWithTag(2, response.unitResults) + (response.ipInfo != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, response.ipInfo) : 0) + this.extra.encodedSizeWithTag(4, response.extra) + response.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DispatchResponse response) throws IOException {
            if (response.code != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 1, response.code);
            }

            // Maps are passed to the adapter whether empty or not; an empty map produces no bytes.
            this.unitResults.encodeWithTag(writer, 2, response.unitResults);
            if (response.ipInfo != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, response.ipInfo);
            }

            this.extra.encodeWithTag(writer, 4, response.extra);
            // Unread fields captured during decode are written back last, so a round trip keeps
            // them.
            writer.writeBytes(response.unknownFields());
        }

        @Override
        public DispatchResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket this message's bytes, so nextTag returns -1 at
            // its end rather than at the end of the whole stream.
            long token = reader.beginMessage();

            // The outer loop runs once: the inner loop reads all tags and the code after it
            // returns.
            while (true) {
                int nextTag;
                while ((nextTag = reader.nextTag()) != -1) {
                    switch (nextTag) {
                        case 1:
                            // If tag 1 appears more than once, the last value wins.
                            builder.code(ProtoAdapter.INT32.decode(reader));
                            break;
                        case 2:
                            // Each tag 2 record carries one entry; putAll merges it, so a repeated
                            // key keeps the value read last.
                            builder.unitResults.putAll(this.unitResults.decode(reader));
                            break;
                        case 3:
                            builder.ipInfo(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 4:
                            builder.extra.putAll(this.extra.decode(reader));
                            break;
                        default:
                            // Unknown tags are read as raw values of their wire type and kept on
                            // the builder, so encode can emit them again.
                            FieldEncoding encoding = reader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, encoding, encoding.rawProtoAdapter().decode(reader));
                    }
                }

                reader.endMessage(token);
                return builder.build();
            }
        }

        @Override
        public DispatchResponse redact(DispatchResponse response) {
            // newBuilder copies first, so redaction never alters the passed message. Each nested
            // unit result is redacted through its own adapter and unknown fields are dropped,
            // while code, ipInfo and extra are kept.
            Builder builder = response.newBuilder();
            Internal.redactElements(builder.unitResults, DispatchUnitResult.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable counterpart used by decode and newBuilder; the fields are public so decode fills the
     * maps directly.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<DispatchResponse, Builder> {
        public Integer code;
        /**
         * Starts as an empty mutable map so decode can putAll without a null check.
         */
        public Map<String, DispatchUnitResult> unitResults = Internal.newMutableMap();
        public String ipInfo;
        public Map<String, String> extra = Internal.newMutableMap();

        public Builder() {
        }

        public Builder code(Integer code) {
            this.code = code;
            return this;
        }

        public Builder unitResults(Map<String, DispatchUnitResult> unitResults) {
            // Null keys or values are rejected here; the map is stored by reference, and build
            // makes the unmodifiable copy.
            Internal.checkElementsNotNull(unitResults);
            this.unitResults = unitResults;
            return this;
        }

        public Builder ipInfo(String ipInfo) {
            this.ipInfo = ipInfo;
            return this;
        }

        public Builder extra(Map<String, String> extra) {
            Internal.checkElementsNotNull(extra);
            this.extra = extra;
            return this;
        }

        @Override
        public DispatchResponse build() {
            // buildUnknownFields gathers the unknown fields added by decode or newBuilder into the
            // bytes the message keeps.
            return new DispatchResponse(this.code, this.unitResults, this.ipInfo, this.extra, super.buildUnknownFields());
        }
    }
}
