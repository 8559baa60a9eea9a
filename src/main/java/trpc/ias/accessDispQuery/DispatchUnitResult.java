/*
 * Holds one protobuf message of three scalars, a repeated string list, four repeated lists of
 * Endpoint messages and a string-to-string map, as an immutable value made through its nested
 * Builder. DispatchResponse nests it as the values of its unitResults map and reaches this code
 * through ADAPTER. The nested adapter decodes bytes into a Builder, appending one list element per
 * tag occurrence, then builds. encode and encodedSize walk the fields in tag order 1 to 9 and must
 * agree on every skip. newBuilder copies a message into a mutable Builder, and redact redacts each
 * element of the Endpoint lists through Endpoint.ADAPTER.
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
import java.util.List;
import java.util.Map;

import okio.ByteString;

public final class DispatchUnitResult extends Message<DispatchUnitResult, DispatchUnitResult.Builder> {
    /**
     * Shared codec instance, handed to the Message base and used by DispatchResponse's map adapter
     * for unit results.
     */
    public static final ProtoAdapter<DispatchUnitResult> ADAPTER = new ProtoAdapter_DispatchUnitResult();
    private static final long serialVersionUID = 0;
    /**
     * Defaults for absent scalars; nothing here applies them, so a scalar missing from the bytes
     * stays null.
     */
    public static final Integer DEFAULT_CODE = 0;
    public static final Integer DEFAULT_PROTOCOL = 0;
    public static final String DEFAULT_DISPVERSION = "";
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer code;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer protocol;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String dispVersion;
    /**
     * Repeated string field; each element is its own tag 4 record on the wire.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> domains;
    /**
     * The four Endpoint lists share one element adapter and differ only by tag, 5 to 8.
     */
    @WireField(
            tag = 5,
            adapter = "trpc.ias.accessDispQuery.Endpoint#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<Endpoint> endpoints;
    @WireField(
            tag = 6,
            adapter = "trpc.ias.accessDispQuery.Endpoint#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<Endpoint> v6Endpoints;
    @WireField(
            tag = 7,
            adapter = "trpc.ias.accessDispQuery.Endpoint#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<Endpoint> guarantees;
    @WireField(
            tag = 8,
            adapter = "trpc.ias.accessDispQuery.Endpoint#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<Endpoint> v6Guarantees;
    /**
     * Map field; each entry travels as a nested key/value record under tag 9.
     */
    @WireField(
            tag = 9,
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final Map<String, String> extra;

    /**
     * Builds a message with no unknown fields.
     */
    public DispatchUnitResult(Integer code, Integer protocol, String dispVersion, List<String> domains, List<Endpoint> endpoints, List<Endpoint> v6Endpoints, List<Endpoint> guarantees, List<Endpoint> v6Guarantees, Map<String, String> extra) {
        this(code, protocol, dispVersion, domains, endpoints, v6Endpoints, guarantees, v6Guarantees, extra, ByteString.EMPTY);
    }

    public DispatchUnitResult(Integer code, Integer protocol, String dispVersion, List<String> domains, List<Endpoint> endpoints, List<Endpoint> v6Endpoints, List<Endpoint> guarantees, List<Endpoint> v6Guarantees, Map<String, String> extra, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        this.protocol = protocol;
        this.dispVersion = dispVersion;
        // Lists and the map are stored as unmodifiable copies, so changes to the caller's
        // collections do not show in the message.
        this.domains = Internal.immutableCopyOf("domains", domains);
        this.endpoints = Internal.immutableCopyOf("endpoints", endpoints);
        this.v6Endpoints = Internal.immutableCopyOf("v6Endpoints", v6Endpoints);
        this.guarantees = Internal.immutableCopyOf("guarantees", guarantees);
        this.v6Guarantees = Internal.immutableCopyOf("v6Guarantees", v6Guarantees);
        this.extra = Internal.immutableCopyOf("extra", extra);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = this.code;
        builder.protocol = this.protocol;
        builder.dispVersion = this.dispVersion;
        // Mutable copies let the builder's collections be edited without touching this message.
        builder.domains = Internal.copyOf("domains", this.domains);
        builder.endpoints = Internal.copyOf("endpoints", this.endpoints);
        builder.v6Endpoints = Internal.copyOf("v6Endpoints", this.v6Endpoints);
        builder.guarantees = Internal.copyOf("guarantees", this.guarantees);
        builder.v6Guarantees = Internal.copyOf("v6Guarantees", this.v6Guarantees);
        builder.extra = Internal.copyOf("extra", this.extra);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof DispatchUnitResult)) {
            return false;
        } else {
            DispatchUnitResult result = (DispatchUnitResult) other;
            // Unknown fields count toward equality. Scalars use a null-safe compare, while lists
            // and the map are never null; list comparison is order-sensitive, so the same
            // endpoints in another order are not equal.
            return this.unknownFields().equals(result.unknownFields()) && Internal.equals(this.code, result.code) && Internal.equals(this.protocol, result.protocol) && Internal.equals(this.dispVersion, result.dispVersion) && this.domains.equals(result.domains) && this.endpoints.equals(result.endpoints) && this.v6Endpoints.equals(result.v6Endpoints) && this.guarantees.equals(result.guarantees) && this.v6Guarantees.equals(result.v6Guarantees) && this.extra.equals(result.extra);
        }
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, with 0 meaning not yet computed; a hash that
        // truly is 0 is recomputed on each call.
        int hash = this.hashCode;
        if (hash == 0) {
            hash = this.unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field, with 0 for a null scalar; e.g. a
            // running hash of 3 and protocol 2 give 3 * 37 + 2 = 113.
            hash = hash * 37 + (this.code != null ? this.code.hashCode() : 0);
            hash = hash * 37 + (this.protocol != null ? this.protocol.hashCode() : 0);
            hash = hash * 37 + (this.dispVersion != null ? this.dispVersion.hashCode() : 0);
            hash = hash * 37 + this.domains.hashCode();
            hash = hash * 37 + this.endpoints.hashCode();
            hash = hash * 37 + this.v6Endpoints.hashCode();
            hash = hash * 37 + this.guarantees.hashCode();
            hash = hash * 37 + this.v6Guarantees.hashCode();
            hash = hash * 37 + this.extra.hashCode();
            this.hashCode = hash;
        }

        return hash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Null scalars and empty collections are left out; with none set the output is
        // DispatchUnitResult{}, since replace on an empty buffer clamps its end index.
        if (this.code != null) {
            builder.append(", code=").append(this.code);
        }

        if (this.protocol != null) {
            builder.append(", protocol=").append(this.protocol);
        }

        if (this.dispVersion != null) {
            builder.append(", dispVersion=").append(this.dispVersion);
        }

        if (!this.domains.isEmpty()) {
            builder.append(", domains=").append(this.domains);
        }

        if (!this.endpoints.isEmpty()) {
            builder.append(", endpoints=").append(this.endpoints);
        }

        if (!this.v6Endpoints.isEmpty()) {
            builder.append(", v6Endpoints=").append(this.v6Endpoints);
        }

        if (!this.guarantees.isEmpty()) {
            builder.append(", guarantees=").append(this.guarantees);
        }

        if (!this.v6Guarantees.isEmpty()) {
            builder.append(", v6Guarantees=").append(this.v6Guarantees);
        }

        if (!this.extra.isEmpty()) {
            builder.append(", extra=").append(this.extra);
        }

        // replace the leading ", " with the type name and close the brace
        return builder.replace(0, 2, "DispatchUnitResult{").append('}').toString();
    }

    /**
     * Codec for DispatchUnitResult; only the map adapter is stored, while the repeated adapters
     * come from asRepeated at each use.
     */
    public static final class ProtoAdapter_DispatchUnitResult extends ProtoAdapter<DispatchUnitResult> {
        private final ProtoAdapter<Map<String, String>> extra;

        public ProtoAdapter_DispatchUnitResult() {
            super(FieldEncoding.LENGTH_DELIMITED, DispatchUnitResult.class);
            this.extra = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);
        }

        @Override
        public int encodedSize(DispatchUnitResult result) {
            // Must total exactly the bytes encode writes: null scalars and empty lists or maps add
            // 0, each list element adds its own tag and length, and unknown fields add their raw
            // size.
            return (result.code != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, result.code) : 0) + (result.protocol != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, result.protocol) : 0) + (result.dispVersion != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, result.dispVersion) : 0) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(4, result.domains) + Endpoint.ADAPTER.asRepeated().encodedSizeWithTag(5, result.endpoints) + Endpoint.ADAPTER.asRepeated().encodedSizeWithTag(6, result.v6Endpoints) + Endpoint.ADAPTER.asRepeated().encodedSizeWithTag(7, result.guarantees) + Endpoint.ADAPTER.asRepeated().encodedSizeWithTag(8, result.v6Guarantees) + this.extra.encodedSizeWithTag(9, result.extra) + result.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DispatchUnitResult result) throws IOException {
            if (result.code != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 1, result.code);
            }

            if (result.protocol != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 2, result.protocol);
            }

            if (result.dispVersion != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, result.dispVersion);
            }

            // Empty lists write nothing; each element is written as a separate tag 4 record, in
            // list order.
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, result.domains);
            // Endpoints are written in list order, so decode rebuilds the same order.
            Endpoint.ADAPTER.asRepeated().encodeWithTag(writer, 5, result.endpoints);
            Endpoint.ADAPTER.asRepeated().encodeWithTag(writer, 6, result.v6Endpoints);
            Endpoint.ADAPTER.asRepeated().encodeWithTag(writer, 7, result.guarantees);
            Endpoint.ADAPTER.asRepeated().encodeWithTag(writer, 8, result.v6Guarantees);
            this.extra.encodeWithTag(writer, 9, result.extra);
            // Unknown fields read during decode go out last, so a round trip keeps them.
            writer.writeBytes(result.unknownFields());
        }

        @Override
        public DispatchUnitResult decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket this message so nextTag reports -1 at its own
            // end; this matters when it is nested inside DispatchResponse.
            long token = reader.beginMessage();

            // Runs once: the inner loop consumes every tag and the code after it returns.
            while (true) {
                int nextTag;
                while ((nextTag = reader.nextTag()) != -1) {
                    switch (nextTag) {
                        case 1:
                            // A repeated scalar tag keeps the last value read.
                            builder.code(ProtoAdapter.INT32.decode(reader));
                            break;
                        case 2:
                            builder.protocol(ProtoAdapter.INT32.decode(reader));
                            break;
                        case 3:
                            builder.dispVersion(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 4:
                            // Each occurrence appends one element, so two tag 4 records give a
                            // two-element list in arrival order.
                            builder.domains.add(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 5:
                            // Each tag 5 record decodes one whole Endpoint message and appends it;
                            // tags 6 to 8 do the same for their own lists.
                            builder.endpoints.add(Endpoint.ADAPTER.decode(reader));
                            break;
                        case 6:
                            builder.v6Endpoints.add(Endpoint.ADAPTER.decode(reader));
                            break;
                        case 7:
                            builder.guarantees.add(Endpoint.ADAPTER.decode(reader));
                            break;
                        case 8:
                            builder.v6Guarantees.add(Endpoint.ADAPTER.decode(reader));
                            break;
                        case 9:
                            // Each tag 9 record carries one entry; putAll merges it, so a repeated
                            // key keeps the value read last.
                            builder.extra.putAll(this.extra.decode(reader));
                            break;
                        default:
                            // Unrecognized tags are kept as raw values of their wire type, so
                            // encode can emit them again.
                            FieldEncoding encoding = reader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, encoding, encoding.rawProtoAdapter().decode(reader));
                    }
                }

                reader.endMessage(token);
                return builder.build();
            }
        }

        @Override
        public DispatchUnitResult redact(DispatchUnitResult result) {
            // newBuilder copies first, so the passed message is never altered.
            Builder builder = result.newBuilder();
            // Every Endpoint in the four lists is replaced by its redacted form. Code, protocol,
            // dispVersion, domains and extra are kept, and unknown fields are dropped.
            Internal.redactElements(builder.endpoints, Endpoint.ADAPTER);
            Internal.redactElements(builder.v6Endpoints, Endpoint.ADAPTER);
            Internal.redactElements(builder.guarantees, Endpoint.ADAPTER);
            Internal.redactElements(builder.v6Guarantees, Endpoint.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable counterpart filled by decode and newBuilder; the public fields let decode append and
     * put directly.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<DispatchUnitResult, Builder> {
        public Integer code;
        public Integer protocol;
        public String dispVersion;
        /**
         * Collections start empty and mutable so decode can add to them without null checks.
         */
        public List<String> domains = Internal.newMutableList();
        public List<Endpoint> endpoints = Internal.newMutableList();
        public List<Endpoint> v6Endpoints = Internal.newMutableList();
        public List<Endpoint> guarantees = Internal.newMutableList();
        public List<Endpoint> v6Guarantees = Internal.newMutableList();
        public Map<String, String> extra = Internal.newMutableMap();

        public Builder() {
        }

        public Builder code(Integer code) {
            this.code = code;
            return this;
        }

        public Builder protocol(Integer protocol) {
            this.protocol = protocol;
            return this;
        }

        public Builder dispVersion(String dispVersion) {
            this.dispVersion = dispVersion;
            return this;
        }

        public Builder domains(List<String> domains) {
            // Null elements are rejected here; the list is stored by reference and copied only at
            // build.
            Internal.checkElementsNotNull(domains);
            this.domains = domains;
            return this;
        }

        public Builder endpoints(List<Endpoint> endpoints) {
            // Same rule for each Endpoint list: no null elements, and the list is stored by
            // reference until build.
            Internal.checkElementsNotNull(endpoints);
            this.endpoints = endpoints;
            return this;
        }

        public Builder v6Endpoints(List<Endpoint> v6Endpoints) {
            Internal.checkElementsNotNull(v6Endpoints);
            this.v6Endpoints = v6Endpoints;
            return this;
        }

        public Builder guarantees(List<Endpoint> guarantees) {
            Internal.checkElementsNotNull(guarantees);
            this.guarantees = guarantees;
            return this;
        }

        public Builder v6Guarantees(List<Endpoint> v6Guarantees) {
            Internal.checkElementsNotNull(v6Guarantees);
            this.v6Guarantees = v6Guarantees;
            return this;
        }

        public Builder extra(Map<String, String> extra) {
            // Null keys or values are rejected; build makes the unmodifiable copy.
            Internal.checkElementsNotNull(extra);
            this.extra = extra;
            return this;
        }

        @Override
        public DispatchUnitResult build() {
            // buildUnknownFields turns the unknown fields gathered on the builder into the bytes
            // the message carries.
            return new DispatchUnitResult(this.code, this.protocol, this.dispVersion, this.domains, this.endpoints, this.v6Endpoints, this.guarantees, this.v6Guarantees, this.extra, super.buildUnknownFields());
        }
    }
}
