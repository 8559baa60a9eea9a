/*
 * Holds one protobuf request message on the Wire runtime, with string, enum, unsigned 64-bit,
 * repeated-string and string-to-string map fields, as an immutable object. Values flow in through
 * the mutable Builder, whose build() calls the full constructor, or through ADAPTER.decode, which
 * reads tags from a ProtoReader into a fresh Builder and then builds. ADAPTER.encode and
 * encodedSize walk the same fields in tag order 1 to 14 and must agree byte for byte. Tags this
 * class does not know are kept as raw unknown-field bytes, so a decode followed by an encode
 * passes them on unchanged. newBuilder() turns a message back into an editable Builder.
 */
package com.tencent.tab.sdk.pbdata;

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

public final class GetTabRemoteConfigRequest extends Message<GetTabRemoteConfigRequest, GetTabRemoteConfigRequest.Builder> {
    /**
     * Decoding leaves any absent scalar field null rather than filling in a value, so code that
     * reads a decoded message must allow for null in every non-collection field.
     */
    public static final String DEFAULT_APP_ID = "";
    public static final String DEFAULT_APP_KEY = "";
    public static final String DEFAULT_AUTH_KEY = "";
    public static final String DEFAULT_COMPRESS_TYPE = "";
    public static final String DEFAULT_GUID = "";
    public static final String DEFAULT_LANGUAGE = "";
    public static final String DEFAULT_SDK_VERSION = "";
    private static final long serialVersionUID = 0;
    /**
     * Each field is annotated with its protobuf tag and Wire adapter. The declaration order here
     * is alphabetical, but serialization follows the tag numbers in the adapter.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String app_id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String app_key;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 13)
    public final String auth_key;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 9)
    public final String compress_type;
    /**
     * A repeated field: each occurrence of tag 4 on the wire adds one element, so order is kept
     * and duplicates are allowed.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 4)
    public final List<String> config_keys;
    /**
     * UINT64 is unsigned on the wire but held in a signed Long, so a stored value of 2^63 or more
     * reads as a negative number in Java.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 5)
    public final Long config_version;
    /**
     * String-to-string map carried as repeated key/value entries under tag 14; tags 10 and 12 use
     * the same shape.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 14)
    public final Map<String, String> extra_params;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String guid;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 8)
    public final String language;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 12)
    public final Map<String, String> model_server_params;
    /**
     * Enum field written and read through DeviceType.ADAPTER. If decoding meets a number that
     * adapter cannot map, this stays unset and the raw number is kept among the unknown fields.
     */
    @WireField(adapter = "com.tencent.tab.sdk.pbdata.DeviceType#ADAPTER", tag = 7)
    public final DeviceType platform;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 10)
    public final Map<String, String> profiles;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 11)
    public final List<String> scene_ids;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 6)
    public final String sdk_version;
    /**
     * The single adapter every instance passes to the Message superclass, and the entry point for
     * encoding and decoding.
     */
    public static final ProtoAdapter<GetTabRemoteConfigRequest> ADAPTER = new ProtoAdapter_GetTabRemoteConfigRequest();
    public static final Long DEFAULT_CONFIG_VERSION = 0L;
    public static final DeviceType DEFAULT_PLATFORM = DeviceType.DEVICE_TYPE_UNSPECIFIED;

    /**
     * Convenience constructor for messages that carry no unknown fields. It passes
     * ByteString.EMPTY on to the full constructor.
     */
    public GetTabRemoteConfigRequest(String app_id, String app_key, String guid, List<String> config_keys, Long config_version, String sdk_version, DeviceType deviceType, String language, String compress_type, Map<String, String> profiles, List<String> scene_ids, Map<String, String> model_server_params, String auth_key, Map<String, String> extra_params) {
        this(app_id, app_key, guid, config_keys, config_version, sdk_version, deviceType, language, compress_type, profiles, scene_ids, model_server_params, auth_key, extra_params, ByteString.EMPTY);
    }

    /**
     * Full constructor used by Builder.build(). The deviceType argument fills the platform field,
     * and byteString holds the raw bytes of any unknown fields.
     */
    public GetTabRemoteConfigRequest(String app_id, String app_key, String guid, List<String> config_keys, Long config_version, String sdk_version, DeviceType deviceType, String language, String compress_type, Map<String, String> profiles, List<String> scene_ids, Map<String, String> model_server_params, String auth_key, Map<String, String> extra_params, ByteString byteString) {
        super(ADAPTER, byteString);
        this.app_id = app_id;
        this.app_key = app_key;
        this.guid = guid;
        // The collection fields pass through Internal.immutableCopyOf. Nothing else in this class
        // checks them for null, so equals, hashCode, toString and the adapter all depend on them
        // being non-null from here on.
        this.config_keys = Internal.immutableCopyOf("config_keys", config_keys);
        this.config_version = config_version;
        this.sdk_version = sdk_version;
        this.platform = deviceType;
        this.language = language;
        this.compress_type = compress_type;
        this.profiles = Internal.immutableCopyOf("profiles", profiles);
        this.scene_ids = Internal.immutableCopyOf("scene_ids", scene_ids);
        this.model_server_params = Internal.immutableCopyOf("model_server_params", model_server_params);
        this.auth_key = auth_key;
        this.extra_params = Internal.immutableCopyOf("extra_params", extra_params);
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetTabRemoteConfigRequest)) {
            return false;
        }
        GetTabRemoteConfigRequest getTabRemoteConfigRequest = (GetTabRemoteConfigRequest) other;
        // Compares unknown fields first, then every declared field. Internal.equals treats two
        // nulls as equal for the scalar fields, and the collections are compared directly because
        // they are never null.
        return unknownFields().equals(getTabRemoteConfigRequest.unknownFields()) && Internal.equals(this.app_id, getTabRemoteConfigRequest.app_id) && Internal.equals(this.app_key, getTabRemoteConfigRequest.app_key) && Internal.equals(this.guid, getTabRemoteConfigRequest.guid) && this.config_keys.equals(getTabRemoteConfigRequest.config_keys) && Internal.equals(this.config_version, getTabRemoteConfigRequest.config_version) && Internal.equals(this.sdk_version, getTabRemoteConfigRequest.sdk_version) && Internal.equals(this.platform, getTabRemoteConfigRequest.platform) && Internal.equals(this.language, getTabRemoteConfigRequest.language) && Internal.equals(this.compress_type, getTabRemoteConfigRequest.compress_type) && this.profiles.equals(getTabRemoteConfigRequest.profiles) && this.scene_ids.equals(getTabRemoteConfigRequest.scene_ids) && this.model_server_params.equals(getTabRemoteConfigRequest.model_server_params) && Internal.equals(this.auth_key, getTabRemoteConfigRequest.auth_key) && this.extra_params.equals(getTabRemoteConfigRequest.extra_params);
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        // The result is cached in the inherited hashCode field, and 0 means not yet computed. A
        // message whose real hash is 0 is therefore recomputed on every call, which is harmless
        // but repeats the work.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds the fields in tag order with multiplier 37, counting a null field as 0. For
        // example, with unknown-field hash u, app_id hash a and app_key hash b, this line gives
        // (u*37 + a)*37 + b. The arithmetic may overflow int, which is expected for hash mixing.
        int hashCode = (((unknownFields().hashCode() * 37) + (this.app_id != null ? this.app_id.hashCode() : 0)) * 37) + (this.app_key != null ? this.app_key.hashCode() : 0);
        int hashCode2 = (hashCode * 37) + (this.guid != null ? this.guid.hashCode() : 0);
        int hashCode3 = (((hashCode2 * 37) + this.config_keys.hashCode()) * 37) + (this.config_version != null ? this.config_version.hashCode() : 0);
        int hashCode4 = ((hashCode3 * 37) + (this.sdk_version != null ? this.sdk_version.hashCode() : 0)) * 37;
        int hashCode5 = this.platform != null ? this.platform.hashCode() : 0;
        int hashCode6 = (((((((((hashCode4 + hashCode5) * 37) + (this.language != null ? this.language.hashCode() : 0)) * 37) + (this.compress_type != null ? this.compress_type.hashCode() : 0)) * 37) + this.profiles.hashCode()) * 37) + this.scene_ids.hashCode()) * 37;
        int hashCode7 = (((((hashCode6 + this.model_server_params.hashCode()) * 37) + (this.auth_key != null ? this.auth_key.hashCode() : 0)) * 37) + this.extra_params.hashCode());
        // Storing the result before returning means later calls take the early return, which is
        // sound because every field is final.
        this.hashCode = hashCode7;
        return hashCode7;
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        // Builds an editable Builder from this message, the reverse of build(). Scalars are shared
        // as they are, since strings, Long and enums are immutable.
        Builder builder = new Builder();
        builder.app_id = this.app_id;
        builder.app_key = this.app_key;
        builder.guid = this.guid;
        // Internal.copyOf gives the builder its own collections. Builder edits therefore never
        // reach this message's collections, which are read-only in any case.
        builder.config_keys = Internal.copyOf("config_keys", this.config_keys);
        builder.config_version = this.config_version;
        builder.sdk_version = this.sdk_version;
        builder.platform = this.platform;
        builder.language = this.language;
        builder.compress_type = this.compress_type;
        builder.profiles = Internal.copyOf("profiles", this.profiles);
        builder.scene_ids = Internal.copyOf("scene_ids", this.scene_ids);
        builder.model_server_params = Internal.copyOf("model_server_params", this.model_server_params);
        builder.auth_key = this.auth_key;
        builder.extra_params = Internal.copyOf("extra_params", this.extra_params);
        // Carries the unknown-field bytes over, so a rebuilt message still re-encodes the fields
        // this class did not recognise.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override // com.squareup.wire.Message
    public String toString() {
        // Appends ", name=value" only for non-null scalars and non-empty collections, so absent
        // fields are left out of the text.
        StringBuilder sb = new StringBuilder();
        if (this.app_id != null) {
            sb.append(", app_id=");
            sb.append(this.app_id);
        }
        if (this.app_key != null) {
            sb.append(", app_key=");
            sb.append(this.app_key);
        }
        if (this.guid != null) {
            sb.append(", guid=");
            sb.append(this.guid);
        }
        if (!this.config_keys.isEmpty()) {
            sb.append(", config_keys=");
            sb.append(this.config_keys);
        }
        if (this.config_version != null) {
            sb.append(", config_version=");
            sb.append(this.config_version);
        }
        if (this.sdk_version != null) {
            sb.append(", sdk_version=");
            sb.append(this.sdk_version);
        }
        if (this.platform != null) {
            sb.append(", platform=");
            sb.append(this.platform);
        }
        if (this.language != null) {
            sb.append(", language=");
            sb.append(this.language);
        }
        if (this.compress_type != null) {
            sb.append(", compress_type=");
            sb.append(this.compress_type);
        }
        if (!this.profiles.isEmpty()) {
            sb.append(", profiles=");
            sb.append(this.profiles);
        }
        if (!this.scene_ids.isEmpty()) {
            sb.append(", scene_ids=");
            sb.append(this.scene_ids);
        }
        if (!this.model_server_params.isEmpty()) {
            sb.append(", model_server_params=");
            sb.append(this.model_server_params);
        }
        if (this.auth_key != null) {
            sb.append(", auth_key=");
            sb.append(this.auth_key);
        }
        if (!this.extra_params.isEmpty()) {
            sb.append(", extra_params=");
            sb.append(this.extra_params);
        }
        // Swaps the leading ", " for the class name and opening brace. For example, only app_id
        // "a" gives ", app_id=a", which becomes "GetTabRemoteConfigRequest{app_id=a}". With
        // nothing appended the builder is empty, replace clips the end index to 0, and the result
        // is "GetTabRemoteConfigRequest{}".
        StringBuilder replace = sb.replace(0, 2, "GetTabRemoteConfigRequest{");
        replace.append('}');
        return replace.toString();
    }

    /**
     * Wire adapter for this message type. Its three map adapters are built once per adapter
     * instance and reused for the size, encode and decode steps.
     */
    public static final class ProtoAdapter_GetTabRemoteConfigRequest extends ProtoAdapter<GetTabRemoteConfigRequest> {
        private final ProtoAdapter<Map<String, String>> model_server_params;
        private final ProtoAdapter<Map<String, String>> extra_params = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);
        private final ProtoAdapter<Map<String, String>> profiles = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

        public ProtoAdapter_GetTabRemoteConfigRequest() {
            // LENGTH_DELIMITED tells Wire that this message is written as a length-prefixed field
            // when nested inside another message.
            super(FieldEncoding.LENGTH_DELIMITED, GetTabRemoteConfigRequest.class);
            ProtoAdapter<String> protoAdapter = ProtoAdapter.STRING;
            this.model_server_params = ProtoAdapter.newMapAdapter(protoAdapter, protoAdapter);
        }

        @Override // com.squareup.wire.ProtoAdapter
        public int encodedSize(GetTabRemoteConfigRequest getTabRemoteConfigRequest) {
            // Must equal the number of bytes encode writes, because Wire relies on this size for
            // length prefixes. Null scalars add 0, and repeated or map fields add nothing when
            // they are empty. The raw size of the unknown fields is added last.
            return (getTabRemoteConfigRequest.app_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, getTabRemoteConfigRequest.app_id) : 0) + (getTabRemoteConfigRequest.app_key != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, getTabRemoteConfigRequest.app_key) : 0) + (getTabRemoteConfigRequest.guid != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, getTabRemoteConfigRequest.guid) : 0) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(4, getTabRemoteConfigRequest.config_keys) + (getTabRemoteConfigRequest.config_version != null ? ProtoAdapter.UINT64.encodedSizeWithTag(5, getTabRemoteConfigRequest.config_version) : 0) + (getTabRemoteConfigRequest.sdk_version != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, getTabRemoteConfigRequest.sdk_version) : 0) + (getTabRemoteConfigRequest.platform != null ? DeviceType.ADAPTER.encodedSizeWithTag(7, getTabRemoteConfigRequest.platform) : 0) + (getTabRemoteConfigRequest.language != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, getTabRemoteConfigRequest.language) : 0) + (getTabRemoteConfigRequest.compress_type != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, getTabRemoteConfigRequest.compress_type) : 0) + this.profiles.encodedSizeWithTag(10, getTabRemoteConfigRequest.profiles) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(11, getTabRemoteConfigRequest.scene_ids) + this.model_server_params.encodedSizeWithTag(12, getTabRemoteConfigRequest.model_server_params) + (getTabRemoteConfigRequest.auth_key != null ? ProtoAdapter.STRING.encodedSizeWithTag(13, getTabRemoteConfigRequest.auth_key) : 0) + this.extra_params.encodedSizeWithTag(14, getTabRemoteConfigRequest.extra_params) + getTabRemoteConfigRequest.unknownFields().size();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public void encode(ProtoWriter protoWriter, GetTabRemoteConfigRequest getTabRemoteConfigRequest) throws IOException {
            // Writes fields in ascending tag order and skips null scalars, which matches the null
            // checks in encodedSize.
            if (getTabRemoteConfigRequest.app_id != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, getTabRemoteConfigRequest.app_id);
            }
            if (getTabRemoteConfigRequest.app_key != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, getTabRemoteConfigRequest.app_key);
            }
            if (getTabRemoteConfigRequest.guid != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 3, getTabRemoteConfigRequest.guid);
            }
            // Repeated and map fields are passed without a null check: an empty collection writes
            // nothing, and a non-empty one writes one tagged entry per element or map entry.
            ProtoAdapter.STRING.asRepeated().encodeWithTag(protoWriter, 4, getTabRemoteConfigRequest.config_keys);
            if (getTabRemoteConfigRequest.config_version != null) {
                ProtoAdapter.UINT64.encodeWithTag(protoWriter, 5, getTabRemoteConfigRequest.config_version);
            }
            if (getTabRemoteConfigRequest.sdk_version != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 6, getTabRemoteConfigRequest.sdk_version);
            }
            if (getTabRemoteConfigRequest.platform != null) {
                DeviceType.ADAPTER.encodeWithTag(protoWriter, 7, getTabRemoteConfigRequest.platform);
            }
            if (getTabRemoteConfigRequest.language != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 8, getTabRemoteConfigRequest.language);
            }
            if (getTabRemoteConfigRequest.compress_type != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 9, getTabRemoteConfigRequest.compress_type);
            }
            // Maps are written as one tagged entry per key/value pair; tags 12 and 14 follow the
            // same pattern.
            this.profiles.encodeWithTag(protoWriter, 10, getTabRemoteConfigRequest.profiles);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(protoWriter, 11, getTabRemoteConfigRequest.scene_ids);
            this.model_server_params.encodeWithTag(protoWriter, 12, getTabRemoteConfigRequest.model_server_params);
            if (getTabRemoteConfigRequest.auth_key != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 13, getTabRemoteConfigRequest.auth_key);
            }
            this.extra_params.encodeWithTag(protoWriter, 14, getTabRemoteConfigRequest.extra_params);
            // Unknown fields go last as raw bytes, exactly as they were captured during decode or
            // carried over from newBuilder.
            protoWriter.writeBytes(getTabRemoteConfigRequest.unknownFields());
        }

        @Override // com.squareup.wire.ProtoAdapter
        public GetTabRemoteConfigRequest decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage marks where this message's bytes end. endMessage needs
            // it to close the nested read correctly.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                // nextTag returns -1 once the message's bytes are used up, and that is the only
                // way out of the loop.
                int nextTag = protoReader.nextTag();
                if (nextTag != -1) {
                    switch (nextTag) {
                        case 1:
                            builder.app_id(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 2:
                            builder.app_key(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 3:
                            builder.guid(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 4:
                            // Each occurrence of a repeated tag adds to the builder's list, so the
                            // elements are concatenated in wire order.
                            builder.config_keys.add(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 5:
                            builder.config_version(ProtoAdapter.UINT64.decode(protoReader));
                            break;
                        case 6:
                            builder.sdk_version(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 7:
                            // A number that DeviceType has no constant for would otherwise abort
                            // the whole decode, so the catch turns it into an unknown field
                            // instead.
                            try {
                                builder.platform(DeviceType.ADAPTER.decode(protoReader));
                                break;
                            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                                // Re-stores the unmapped enum number as a VARINT unknown field
                                // under tag 7. The value then survives a later encode, while
                                // platform stays null.
                                builder.addUnknownField(nextTag, FieldEncoding.VARINT, Long.valueOf(e.value));
                                break;
                            }
                        case 8:
                            builder.language(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 9:
                            builder.compress_type(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 10:
                            // Each map entry on the wire decodes to a small map that is merged
                            // with putAll, so a repeated key keeps the value read last. Tags 12
                            // and 14 behave the same way.
                            builder.profiles.putAll(this.profiles.decode(protoReader));
                            break;
                        case 11:
                            builder.scene_ids.add(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 12:
                            builder.model_server_params.putAll(this.model_server_params.decode(protoReader));
                            break;
                        case 13:
                            builder.auth_key(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 14:
                            builder.extra_params.putAll(this.extra_params.decode(protoReader));
                            break;
                        // Any tag outside 1 to 14 is read with the raw adapter for its wire
                        // encoding and saved as an unknown field rather than dropped.
                        default:
                            FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                            break;
                    }
                } else {
                    // Closes the nested read using the saved token, then builds. For scalar tags
                    // that appear more than once, the builder ends up holding the last value read.
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                }
            }
        }

        @Override // com.squareup.wire.ProtoAdapter
        public GetTabRemoteConfigRequest redact(GetTabRemoteConfigRequest getTabRemoteConfigRequest) {
            // Clears only the unknown fields. None of the declared fields carries a redaction
            // marker, so every value, including auth_key, is kept in the redacted copy.
            Builder newBuilder = getTabRemoteConfigRequest.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Mutable counterpart of the message. The setters return this so calls can be chained, and
     * build() passes everything, unknown fields included, to the full constructor.
     */
    public static final class Builder extends Message.Builder<GetTabRemoteConfigRequest, Builder> {
        public String app_id;
        public String app_key;
        public String auth_key;
        public String compress_type;
        public Long config_version;
        public String guid;
        public String language;
        public DeviceType platform;
        public String sdk_version;
        /**
         * The collections start empty and mutable, so decode can call add and putAll on them
         * directly without any setup.
         */
        public List<String> config_keys = Internal.newMutableList();
        public Map<String, String> profiles = Internal.newMutableMap();
        public List<String> scene_ids = Internal.newMutableList();
        public Map<String, String> model_server_params = Internal.newMutableMap();
        public Map<String, String> extra_params = Internal.newMutableMap();

        /**
         * Scalar setters store the value as given, null included. A null field is simply left out
         * of encoding and toString.
         */
        public Builder app_id(String app_id) {
            this.app_id = app_id;
            return this;
        }

        public Builder app_key(String app_key) {
            this.app_key = app_key;
            return this;
        }

        public Builder auth_key(String auth_key) {
            this.auth_key = auth_key;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public GetTabRemoteConfigRequest build() {
            // The constructor's immutableCopyOf calls mean that changing this builder after
            // build() does not alter the message already built.
            return new GetTabRemoteConfigRequest(this.app_id, this.app_key, this.guid, this.config_keys, this.config_version, this.sdk_version, this.platform, this.language, this.compress_type, this.profiles, this.scene_ids, this.model_server_params, this.auth_key, this.extra_params, super.buildUnknownFields());
        }

        public Builder compress_type(String compress_type) {
            this.compress_type = compress_type;
            return this;
        }

        /**
         * Rejects lists that contain null elements, then keeps the caller's list itself. Edits the
         * caller makes to that list before build() therefore show up in the message, and the list
         * must be mutable if decode-style adds follow.
         */
        public Builder config_keys(List<String> list) {
            Internal.checkElementsNotNull(list);
            this.config_keys = list;
            return this;
        }

        public Builder config_version(Long config_version) {
            this.config_version = config_version;
            return this;
        }

        /**
         * Rejects maps that contain null keys or values, then keeps the caller's map object. The
         * same rule applies to the model_server_params and profiles setters below.
         */
        public Builder extra_params(Map<String, String> map) {
            Internal.checkElementsNotNull(map);
            this.extra_params = map;
            return this;
        }

        public Builder guid(String guid) {
            this.guid = guid;
            return this;
        }

        public Builder language(String language) {
            this.language = language;
            return this;
        }

        public Builder model_server_params(Map<String, String> map) {
            Internal.checkElementsNotNull(map);
            this.model_server_params = map;
            return this;
        }

        public Builder platform(DeviceType deviceType) {
            this.platform = deviceType;
            return this;
        }

        public Builder profiles(Map<String, String> map) {
            Internal.checkElementsNotNull(map);
            this.profiles = map;
            return this;
        }

        public Builder scene_ids(List<String> list) {
            Internal.checkElementsNotNull(list);
            this.scene_ids = list;
            return this;
        }

        public Builder sdk_version(String sdk_version) {
            this.sdk_version = sdk_version;
            return this;
        }
    }
}
