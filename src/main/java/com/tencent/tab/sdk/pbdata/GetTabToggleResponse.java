/*
 * Holds the reply to a toggle fetch as an immutable Wire protobuf message and converts it to and
 * from the protobuf wire format. The reply carries a status enum, an unsigned 64-bit version, a
 * string-keyed map of ToggleInfo and an optional ControlData. The nested adapter's decode collects
 * tags into a Builder, and build() hands them to the full constructor, which stores the map
 * through Internal.immutableCopyOf. newBuilder() goes the other way and gives the builder its map
 * through Internal.copyOf. Bytes under tags the adapter does not know ride along in unknownFields,
 * and encode writes them back after the known fields. encodedSize and encode must cover the same
 * fields under the same tags, or size and output disagree.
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

public final class GetTabToggleResponse extends Message<GetTabToggleResponse, GetTabToggleResponse.Builder> {
    /**
     * Single shared adapter; the constructor passes it to the Message superclass, which uses it
     * for encoding this type.
     */
    public static final ProtoAdapter<GetTabToggleResponse> ADAPTER = new ProtoAdapter_GetTabToggleResponse();
    /**
     * Neither the constructors nor build() fill in these defaults: a field left unset stays null,
     * and encode then writes nothing for it.
     */
    public static final ServerResponseStatus DEFAULT_STATUS = ServerResponseStatus.RES_STATUS_UNSPECIFIED;
    public static final Long DEFAULT_VERSION = 0L;
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.tencent.tab.sdk.pbdata.ControlData#ADAPTER", tag = 4)
    public final ControlData control_data;
    @WireField(adapter = "com.tencent.tab.sdk.pbdata.ServerResponseStatus#ADAPTER", tag = 1)
    public final ServerResponseStatus status;
    /**
     * On the wire the map is a repeated tag 3, one entry record per key, with keys read and
     * written by the STRING adapter.
     */
    @WireField(adapter = "com.tencent.tab.sdk.pbdata.ToggleInfo#ADAPTER", keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final Map<String, ToggleInfo> toggles;
    /**
     * UINT64 is kept in a signed Long, so versions above Long.MAX_VALUE read back as negative
     * numbers.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 2)
    public final Long version;

    public GetTabToggleResponse(ServerResponseStatus status, Long version, Map<String, ToggleInfo> map, ControlData controlData) {
        // Convenience form for building from code; it starts with no unknown bytes.
        this(status, version, map, controlData, ByteString.EMPTY);
    }

    public GetTabToggleResponse(ServerResponseStatus status, Long version, Map<String, ToggleInfo> map, ControlData controlData, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.status = status;
        this.version = version;
        // The stored map comes from Internal.immutableCopyOf, so this message does not hold the
        // caller's map object.
        this.toggles = Internal.immutableCopyOf("toggles", map);
        this.control_data = controlData;
    }

    @Override // com.squareup.wire.Message
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetTabToggleResponse)) {
            return false;
        }
        GetTabToggleResponse getTabToggleResponse = (GetTabToggleResponse) obj;
        // Unknown bytes count toward equality, so two replies with the same known fields but
        // different unrecognised tags are unequal. toggles is compared directly, without
        // Internal.equals, because the constructor always assigns it.
        return unknownFields().equals(getTabToggleResponse.unknownFields()) && Internal.equals(this.status, getTabToggleResponse.status) && Internal.equals(this.version, getTabToggleResponse.version) && this.toggles.equals(getTabToggleResponse.toggles) && Internal.equals(this.control_data, getTabToggleResponse.control_data);
    }

    @Override // com.squareup.wire.Message
    public final int hashCode() {
        // hashCode is a field inherited from Message that caches the result; 0 means not computed
        // yet. A message whose real hash is 0 is therefore recomputed on every call.
        int i = this.hashCode;
        if (i == 0) {
            // Each step multiplies by 37 before the next field is added, with int overflow
            // wrapping. With every nullable field null and an empty map (a Map hash of 0), the
            // result is the unknownFields hash times 37⁴, which is 1874161.
            int iHashCode = unknownFields().hashCode() * 37;
            ServerResponseStatus serverResponseStatus = this.status;
            int iHashCode2 = (iHashCode + (serverResponseStatus != null ? serverResponseStatus.hashCode() : 0)) * 37;
            Long l = this.version;
            int iHashCode3 = (iHashCode2 + (l != null ? l.hashCode() : 0)) * 37;
            int togglesHash = (this.toggles.hashCode() + iHashCode3) * 37;
            ControlData controlData = this.control_data;
            i = togglesHash + (controlData != null ? controlData.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }

    @Override // com.squareup.wire.Message
    public final Builder newBuilder() {
        Builder builder = new Builder();
        builder.status = this.status;
        builder.version = this.version;
        // The builder receives its map through Internal.copyOf rather than the message's immutable
        // one, so decode-style putAll and edits work on it.
        builder.toggles = Internal.copyOf("toggles", this.toggles);
        builder.control_data = this.control_data;
        // Carrying the unknown bytes over lets a message rebuilt from this builder re-encode tags
        // it does not recognise.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override // com.squareup.wire.Message
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Every present field is prefixed with ", ". Null fields and an empty map are left out, so
        // a bare message gives only the wrapper text passed to d_2.j.
        if (this.status != null) {
            sb.append(", status=");
            sb.append(this.status);
        }
        if (this.version != null) {
            sb.append(", version=");
            sb.append(this.version);
        }
        if (!this.toggles.isEmpty()) {
            sb.append(", toggles=");
            sb.append(this.toggles);
        }
        if (this.control_data != null) {
            sb.append(", control_data=");
            sb.append(this.control_data);
        }
        return d_2.j(sb, 0, 2, "GetTabToggleResponse{", '}');
    }

    public static final class Builder extends Message.Builder<GetTabToggleResponse, Builder> {
        public ControlData control_data;
        public ServerResponseStatus status;
        public Long version;
        /**
         * The map starts out mutable so that decode can merge repeated tag-3 entries into it with
         * putAll.
         */
        public Map<String, ToggleInfo> toggles = Internal.newMutableMap();

        public final Builder control_data(ControlData controlData) {
            this.control_data = controlData;
            return this;
        }

        public final Builder status(ServerResponseStatus serverResponseStatus) {
            this.status = serverResponseStatus;
            return this;
        }

        public final Builder toggles(Map<String, ToggleInfo> map) {
            // Rejects null keys or values up front, then keeps the given map object itself; the
            // copy is taken later, in build().
            Internal.checkElementsNotNull(map);
            this.toggles = map;
            return this;
        }

        public final Builder version(Long l) {
            this.version = l;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public final GetTabToggleResponse build() {
            // build() can be called repeatedly, and each call runs the constructor again on the
            // builder's current values.
            return new GetTabToggleResponse(this.status, this.version, this.toggles, this.control_data, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_GetTabToggleResponse extends ProtoAdapter<GetTabToggleResponse> {
        private final ProtoAdapter<Map<String, ToggleInfo>> toggles;

        public ProtoAdapter_GetTabToggleResponse() {
            // LENGTH_DELIMITED means that when this message is nested in another, it is framed
            // with a length prefix.
            super(FieldEncoding.LENGTH_DELIMITED, GetTabToggleResponse.class);
            this.toggles = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ToggleInfo.ADAPTER);
        }

        @Override // com.squareup.wire.ProtoAdapter
        public final int encodedSize(GetTabToggleResponse getTabToggleResponse) {
            ServerResponseStatus serverResponseStatus = getTabToggleResponse.status;
            // Null fields add 0 bytes. For example, version 5 alone adds 2 bytes: one key byte for
            // tag 2 as a varint and one value byte. Unknown bytes are added at their raw size
            // because they already contain their own keys.
            int iEncodedSizeWithTag = serverResponseStatus != null ? ServerResponseStatus.ADAPTER.encodedSizeWithTag(1, serverResponseStatus) : 0;
            Long l = getTabToggleResponse.version;
            int iEncodedSizeWithTag2 = iEncodedSizeWithTag + (l != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, l) : 0) + this.toggles.encodedSizeWithTag(3, getTabToggleResponse.toggles);
            ControlData controlData = getTabToggleResponse.control_data;
            return iEncodedSizeWithTag2 + (controlData != null ? ControlData.ADAPTER.encodedSizeWithTag(4, controlData) : 0) + getTabToggleResponse.unknownFields().size();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public final GetTabToggleResponse redact(GetTabToggleResponse getTabToggleResponse) {
            Builder builderNewBuilder = getTabToggleResponse.newBuilder();
            // Each ToggleInfo value in the builder's map is redacted through ToggleInfo's own
            // adapter. status and version pass through unchanged.
            Internal.redactElements(builderNewBuilder.toggles, ToggleInfo.ADAPTER);
            ControlData controlData = builderNewBuilder.control_data;
            if (controlData != null) {
                builderNewBuilder.control_data = ControlData.ADAPTER.redact(controlData);
            }
            // Unknown bytes are dropped entirely, so the redacted message encodes only known
            // fields.
            builderNewBuilder.clearUnknownFields();
            return builderNewBuilder.build();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public final void encode(ProtoWriter protoWriter, GetTabToggleResponse getTabToggleResponse) throws IOException {
            // Fields are written in tag order 1, 2, 3, 4, followed by the unknown bytes. decode
            // accepts the tags in any order.
            ServerResponseStatus serverResponseStatus = getTabToggleResponse.status;
            if (serverResponseStatus != null) {
                ServerResponseStatus.ADAPTER.encodeWithTag(protoWriter, 1, serverResponseStatus);
            }
            Long l = getTabToggleResponse.version;
            if (l != null) {
                ProtoAdapter.UINT64.encodeWithTag(protoWriter, 2, l);
            }
            // The map adapter is called even for an empty map, which produces no entry records.
            this.toggles.encodeWithTag(protoWriter, 3, getTabToggleResponse.toggles);
            ControlData controlData = getTabToggleResponse.control_data;
            if (controlData != null) {
                ControlData.ADAPTER.encodeWithTag(protoWriter, 4, controlData);
            }
            protoWriter.writeBytes(getTabToggleResponse.unknownFields());
        }

        @Override // com.squareup.wire.ProtoAdapter
        public final GetTabToggleResponse decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // The token returned here must be handed to endMessage once the tags run out, to close
            // this message's bounds.
            long jBeginMessage = protoReader.beginMessage();
            while (true) {
                int iNextTag = protoReader.nextTag();
                // nextTag returns -1 when this message's bytes are used up.
                if (iNextTag != -1) {
                    if (iNextTag == 1) {
                        try {
                            builder.status(ServerResponseStatus.ADAPTER.decode(protoReader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // A status number missing from the enum is stored as a varint unknown
                            // field under tag 1, so re-encoding keeps it. The builder's status
                            // keeps whatever it held before, which is null if nothing was set.
                            builder.addUnknownField(iNextTag, FieldEncoding.VARINT, Long.valueOf(e.value));
                        }
                    } else if (iNextTag == 2) {
                        // A repeated tag 2 overwrites the earlier value, so the last one read
                        // wins.
                        builder.version(ProtoAdapter.UINT64.decode(protoReader));
                    } else if (iNextTag == 3) {
                        // Each tag-3 record decodes as a single entry. putAll merges it in, and a
                        // duplicate key replaces the earlier value.
                        builder.toggles.putAll(this.toggles.decode(protoReader));
                    } else if (iNextTag != 4) {
                        // Tags other than 1 to 4 are read with their own wire encoding and kept
                        // raw, so they survive a decode and encode round trip.
                        FieldEncoding fieldEncodingPeekFieldEncoding = protoReader.peekFieldEncoding();
                        builder.addUnknownField(iNextTag, fieldEncodingPeekFieldEncoding, fieldEncodingPeekFieldEncoding.rawProtoAdapter().decode(protoReader));
                    } else {
                        // Tag 4 replaces any ControlData read earlier instead of merging into it.
                        builder.control_data(ControlData.ADAPTER.decode(protoReader));
                    }
                } else {
                    protoReader.endMessage(jBeginMessage);
                    return builder.build();
                }
            }
        }
    }
}
