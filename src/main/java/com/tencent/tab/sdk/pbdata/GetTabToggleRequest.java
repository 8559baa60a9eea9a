/*
 * Defines the protobuf request that asks for toggle data. It carries identity fields, the toggle
 * keys and scene ids wanted, a version number, SDK, platform and language info, a compression
 * choice, an auth key and three string-to-string maps. Callers fill a Builder and call build(),
 * which passes every value to the full constructor, and that constructor freezes the collections
 * into immutable copies. The nested adapter writes fields in tag order 1 to 14 and then any
 * unknown fields. decode reads bytes back through a fresh Builder, and newBuilder turns a message
 * back into a mutable Builder, a path that redact also uses.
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

/**
 * 开关信息请求
 */
public final class GetTabToggleRequest extends Message<GetTabToggleRequest, GetTabToggleRequest.Builder> {

    /**
     * Single adapter instance shared by every message. The constructor hands it to Message, and
     * the WireField annotations and encode/decode calls elsewhere name this field.
     */
    public static final ProtoAdapter<GetTabToggleRequest> ADAPTER = new ProtoAdapter_GetTabToggleRequest();

    /**
     * Message is Serializable, so the serial form is pinned to a fixed id.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Proto default for app_id. A Builder that never sets app_id yields null, not this value,
     * because build() passes the raw builder field straight through.
     */
    public static final String DEFAULT_APP_ID = "";

    public static final String DEFAULT_APP_KEY = "";

    public static final String DEFAULT_GUID = "";

    /**
     * Zero is the proto default for the uint64 version. As with the other defaults, an unset
     * builder field stays null.
     */
    public static final Long DEFAULT_TOGGLE_VERSION = 0L;

    public static final String DEFAULT_SDK_VERSION = "";

    /**
     * Default enum constant for platform. It is not applied automatically when platform is left
     * unset.
     */
    public static final DeviceType DEFAULT_PLATFORM = DeviceType.DEVICE_TYPE_UNSPECIFIED;

    public static final String DEFAULT_LANGUAGE = "";

    public static final String DEFAULT_COMPRESS_TYPE = "";

    public static final String DEFAULT_AUTH_KEY = "";

    /**
     * appid
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String app_id;

    /**
     * appkey
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String app_key;

    /**
     * guid
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String guid;

    /**
     * toggle key 列表
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> toggle_keys;

    /**
     * 版本号
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long toggle_version;

    /**
     * sdk版本号
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String sdk_version;

    /**
     * 终端平台信息
     */
    @WireField(
            tag = 7,
            adapter = "com.tencent.tab.sdk.pbdata.DeviceType#ADAPTER"
    )
    public final DeviceType platform;

    /**
     * 语言信息
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String language;

    /**
     * 压缩方式
     */
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String compress_type;

    /**
     * profile
     */
    @WireField(
            tag = 10,
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final Map<String, String> profiles;

    /**
     * TAB 中场景ID
     */
    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> scene_ids;

    /**
     * 模型服务端参数
     */
    @WireField(
            tag = 12,
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final Map<String, String> model_server_params;

    /**
     * 校验码
     */
    @WireField(
            tag = 13,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String auth_key;

    /**
     * 扩展参数
     */
    @WireField(
            tag = 14,
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final Map<String, String> extra_params;

    /**
     * Convenience constructor for messages with no unknown fields. It delegates with an empty
     * ByteString, so such a message equals one decoded from bytes that held only known tags.
     */
    public GetTabToggleRequest(String app_id, String app_key, String guid, List<String> toggle_keys, Long toggle_version, String sdk_version, DeviceType platform, String language, String compress_type, Map<String, String> profiles, List<String> scene_ids, Map<String, String> model_server_params, String auth_key, Map<String, String> extra_params) {
        this(app_id, app_key, guid, toggle_keys, toggle_version, sdk_version, platform, language, compress_type, profiles, scene_ids, model_server_params, auth_key, extra_params, ByteString.EMPTY);
    }

    /**
     * Full constructor used by Builder.build(). Scalar fields are stored as given, nulls included,
     * while each collection is replaced by an immutable copy so later changes to the caller's list
     * or map cannot reach the message.
     */
    public GetTabToggleRequest(String app_id, String app_key, String guid, List<String> toggle_keys, Long toggle_version, String sdk_version, DeviceType platform, String language, String compress_type, Map<String, String> profiles, List<String> scene_ids, Map<String, String> model_server_params, String auth_key, Map<String, String> extra_params, ByteString unknownFields) {
        // Must run first because Message stores the adapter and unknown fields that encode, equals
        // and hashCode read later.
        super(ADAPTER, unknownFields);
        this.app_id = app_id;
        this.app_key = app_key;
        this.guid = guid;
        // From here on the collection fields are treated as non-null. equals, hashCode, toString
        // and the adapter call methods on them with no null check.
        this.toggle_keys = Internal.immutableCopyOf("toggle_keys", toggle_keys);
        this.toggle_version = toggle_version;
        this.sdk_version = sdk_version;
        this.platform = platform;
        this.language = language;
        this.compress_type = compress_type;
        // Map copies are made the same way as list copies, so the three maps are also frozen.
        this.profiles = Internal.immutableCopyOf("profiles", profiles);
        this.scene_ids = Internal.immutableCopyOf("scene_ids", scene_ids);
        this.model_server_params = Internal.immutableCopyOf("model_server_params", model_server_params);
        this.auth_key = auth_key;
        this.extra_params = Internal.immutableCopyOf("extra_params", extra_params);
    }

    /**
     * Builds a mutable Builder seeded with this message's values, which is how an edited copy of
     * an immutable message is made.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.app_id = app_id;
        builder.app_key = app_key;
        builder.guid = guid;
        // Collections get fresh mutable copies, so adding to the builder's lists or maps never
        // touches this message's frozen collections.
        builder.toggle_keys = Internal.copyOf("toggle_keys", toggle_keys);
        builder.toggle_version = toggle_version;
        builder.sdk_version = sdk_version;
        builder.platform = platform;
        builder.language = language;
        builder.compress_type = compress_type;
        builder.profiles = Internal.copyOf("profiles", profiles);
        builder.scene_ids = Internal.copyOf("scene_ids", scene_ids);
        builder.model_server_params = Internal.copyOf("model_server_params", model_server_params);
        builder.auth_key = auth_key;
        builder.extra_params = Internal.copyOf("extra_params", extra_params);
        // Carries unknown fields over too, so a rebuilt message still round-trips tags this class
        // does not know.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Value equality over every field plus the unknown-field bytes. Two requests that differ only
     * in unknown fields are not equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetTabToggleRequest)) return false;
        GetTabToggleRequest o = (GetTabToggleRequest) other;
        // Scalars go through Internal.equals so two nulls compare equal, while collections call
        // equals directly because they are never null. List order matters, and map order does not.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(app_id, o.app_id)
                && Internal.equals(app_key, o.app_key)
                && Internal.equals(guid, o.guid)
                && toggle_keys.equals(o.toggle_keys)
                && Internal.equals(toggle_version, o.toggle_version)
                && Internal.equals(sdk_version, o.sdk_version)
                && Internal.equals(platform, o.platform)
                && Internal.equals(language, o.language)
                && Internal.equals(compress_type, o.compress_type)
                && profiles.equals(o.profiles)
                && scene_ids.equals(o.scene_ids)
                && model_server_params.equals(o.model_server_params)
                && Internal.equals(auth_key, o.auth_key)
                && extra_params.equals(o.extra_params);
    }

    /**
     * Combines the same fields equals uses, in the same order, so equal messages always hash
     * alike.
     */
    @Override
    public int hashCode() {
        // Message keeps a cached hash, and zero means not yet computed. A message whose real hash
        // is zero is simply recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, with null scalars adding
            // 0. Example: if the running value is u, app_id hashes to h and app_key is null, the
            // result so far is (u*37+h)*37+0.
            result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
            result = result * 37 + (app_key != null ? app_key.hashCode() : 0);
            result = result * 37 + (guid != null ? guid.hashCode() : 0);
            // An empty list still adds its standard List hash of 1, while an empty map adds 0
            // under the Map hash rule.
            result = result * 37 + toggle_keys.hashCode();
            result = result * 37 + (toggle_version != null ? toggle_version.hashCode() : 0);
            result = result * 37 + (sdk_version != null ? sdk_version.hashCode() : 0);
            result = result * 37 + (platform != null ? platform.hashCode() : 0);
            result = result * 37 + (language != null ? language.hashCode() : 0);
            result = result * 37 + (compress_type != null ? compress_type.hashCode() : 0);
            result = result * 37 + profiles.hashCode();
            result = result * 37 + scene_ids.hashCode();
            result = result * 37 + model_server_params.hashCode();
            result = result * 37 + (auth_key != null ? auth_key.hashCode() : 0);
            result = result * 37 + extra_params.hashCode();
            // Stores the result so later calls skip the walk. The message is immutable, so the
            // cached value cannot go stale.
            hashCode = result;
        }
        return result;
    }

    /**
     * Lists only the fields that are set. Null scalars and empty collections are skipped, and each
     * present field is prefixed with ", ".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (app_id != null) builder.append(", app_id=").append(app_id);
        if (app_key != null) builder.append(", app_key=").append(app_key);
        if (guid != null) builder.append(", guid=").append(guid);
        if (!toggle_keys.isEmpty()) builder.append(", toggle_keys=").append(toggle_keys);
        if (toggle_version != null) builder.append(", toggle_version=").append(toggle_version);
        if (sdk_version != null) builder.append(", sdk_version=").append(sdk_version);
        if (platform != null) builder.append(", platform=").append(platform);
        if (language != null) builder.append(", language=").append(language);
        if (compress_type != null) builder.append(", compress_type=").append(compress_type);
        if (!profiles.isEmpty()) builder.append(", profiles=").append(profiles);
        if (!scene_ids.isEmpty()) builder.append(", scene_ids=").append(scene_ids);
        if (!model_server_params.isEmpty())
            builder.append(", model_server_params=").append(model_server_params);
        if (auth_key != null) builder.append(", auth_key=").append(auth_key);
        if (!extra_params.isEmpty()) builder.append(", extra_params=").append(extra_params);
        // Overwrites the first two characters, the leading ", ", with the class name and brace.
        // Example: only app_id "a" gives ", app_id=a", which becomes
        // "GetTabToggleRequest{app_id=a}". With nothing set the buffer is empty, and the result is
        // "GetTabToggleRequest{}".
        return builder.replace(0, 2, "GetTabToggleRequest{").append('}').toString();
    }

    /**
     * Mutable accumulator for one request. Its public fields can be set directly or through the
     * chaining setters, and build() snapshots them into an immutable message.
     */
    public static final class Builder extends Message.Builder<GetTabToggleRequest, Builder> {
        public String app_id;

        public String app_key;

        public String guid;

        public List<String> toggle_keys;

        public Long toggle_version;

        public String sdk_version;

        public DeviceType platform;

        public String language;

        public String compress_type;

        public Map<String, String> profiles;

        public List<String> scene_ids;

        public Map<String, String> model_server_params;

        public String auth_key;

        public Map<String, String> extra_params;

        /**
         * Starts every collection as an empty mutable container. This lets decode append straight
         * into the fields, and build() never receives a null collection from a fresh builder.
         */
        public Builder() {
            toggle_keys = Internal.newMutableList();
            profiles = Internal.newMutableMap();
            scene_ids = Internal.newMutableList();
            model_server_params = Internal.newMutableMap();
            extra_params = Internal.newMutableMap();
        }

        /**
         * appid
         */
        public Builder app_id(String app_id) {
            this.app_id = app_id;
            return this;
        }

        /**
         * appkey
         */
        public Builder app_key(String app_key) {
            this.app_key = app_key;
            return this;
        }

        /**
         * guid
         */
        public Builder guid(String guid) {
            this.guid = guid;
            return this;
        }

        /**
         * toggle key 列表
         */
        public Builder toggle_keys(List<String> toggle_keys) {
            // Rejects a list holding null elements before storing it. The list itself is kept by
            // reference, so changes made to it before build() still show up in the built message.
            Internal.checkElementsNotNull(toggle_keys);
            this.toggle_keys = toggle_keys;
            return this;
        }

        /**
         * 版本号
         */
        public Builder toggle_version(Long toggle_version) {
            this.toggle_version = toggle_version;
            return this;
        }

        /**
         * sdk版本号
         */
        public Builder sdk_version(String sdk_version) {
            this.sdk_version = sdk_version;
            return this;
        }

        /**
         * 终端平台信息
         */
        public Builder platform(DeviceType platform) {
            this.platform = platform;
            return this;
        }

        /**
         * 语言信息
         */
        public Builder language(String language) {
            this.language = language;
            return this;
        }

        /**
         * 压缩方式
         */
        public Builder compress_type(String compress_type) {
            this.compress_type = compress_type;
            return this;
        }

        /**
         * profile
         */
        public Builder profiles(Map<String, String> profiles) {
            // Same null-element check for a map, applied to its keys and values. The map is stored
            // by reference until build() copies it.
            Internal.checkElementsNotNull(profiles);
            this.profiles = profiles;
            return this;
        }

        /**
         * TAB 中场景ID
         */
        public Builder scene_ids(List<String> scene_ids) {
            // Scene ids follow the same rule as toggle keys: elements are checked, and the
            // reference is kept until build().
            Internal.checkElementsNotNull(scene_ids);
            this.scene_ids = scene_ids;
            return this;
        }

        /**
         * 模型服务端参数
         */
        public Builder model_server_params(Map<String, String> model_server_params) {
            // Checked the same way as profiles, then held by reference.
            Internal.checkElementsNotNull(model_server_params);
            this.model_server_params = model_server_params;
            return this;
        }

        /**
         * 校验码
         */
        public Builder auth_key(String auth_key) {
            this.auth_key = auth_key;
            return this;
        }

        /**
         * 扩展参数
         */
        public Builder extra_params(Map<String, String> extra_params) {
            // Last of the three string maps, checked and held the same way as the others.
            Internal.checkElementsNotNull(extra_params);
            this.extra_params = extra_params;
            return this;
        }

        @Override
        public GetTabToggleRequest build() {
            // Hands the current builder state, plus any unknown fields collected so far, to the
            // full constructor, where the collections are frozen. The builder stays usable
            // afterwards.
            return new GetTabToggleRequest(app_id, app_key, guid, toggle_keys, toggle_version, sdk_version, platform, language, compress_type, profiles, scene_ids, model_server_params, auth_key, extra_params, super.buildUnknownFields());
        }
    }

    /**
     * Converts between GetTabToggleRequest and protobuf wire bytes. encodedSize and encode must
     * agree field for field, or a length prefix written by an enclosing message would not match
     * the bytes that follow.
     */
    public static final class ProtoAdapter_GetTabToggleRequest extends ProtoAdapter<GetTabToggleRequest> {
        /**
         * The adapter for tag 10. Each map entry is written as its own length-delimited entry
         * under the field's tag, with a string key and a string value.
         */
        private final ProtoAdapter<Map<String, String>> profiles = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

        private final ProtoAdapter<Map<String, String>> model_server_params = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

        private final ProtoAdapter<Map<String, String>> extra_params = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

        /**
         * A message is length-delimited when nested inside another message.
         */
        public ProtoAdapter_GetTabToggleRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, GetTabToggleRequest.class);
        }

        /**
         * Byte count of encode's output, computed without writing anything.
         */
        @Override
        public int encodedSize(GetTabToggleRequest value) {
            // Null scalars contribute nothing, just as encode skips them. Repeated and map fields
            // need no null test, because an empty collection encodes to zero bytes. The raw
            // unknown-field bytes are added at the end.
            return (value.app_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.app_id) : 0)
                    + (value.app_key != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.app_key) : 0)
                    + (value.guid != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.guid) : 0)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(4, value.toggle_keys)
                    + (value.toggle_version != null ? ProtoAdapter.UINT64.encodedSizeWithTag(5, value.toggle_version) : 0)
                    + (value.sdk_version != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.sdk_version) : 0)
                    + (value.platform != null ? DeviceType.ADAPTER.encodedSizeWithTag(7, value.platform) : 0)
                    + (value.language != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.language) : 0)
                    + (value.compress_type != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.compress_type) : 0)
                    + profiles.encodedSizeWithTag(10, value.profiles)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(11, value.scene_ids)
                    + model_server_params.encodedSizeWithTag(12, value.model_server_params)
                    + (value.auth_key != null ? ProtoAdapter.STRING.encodedSizeWithTag(13, value.auth_key) : 0)
                    + extra_params.encodedSizeWithTag(14, value.extra_params)
                    + value.unknownFields().size();
        }

        /**
         * Writes known fields in tag order and appends the unknown-field bytes untouched.
         */
        @Override
        public void encode(ProtoWriter writer, GetTabToggleRequest value) throws IOException {
            if (value.app_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.app_id);
            if (value.app_key != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.app_key);
            if (value.guid != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.guid);
            // Each toggle key is written as a separate tag-4 string field, one per element, and an
            // empty list writes nothing.
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, value.toggle_keys);
            if (value.toggle_version != null)
                ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.toggle_version);
            if (value.sdk_version != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.sdk_version);
            if (value.platform != null)
                DeviceType.ADAPTER.encodeWithTag(writer, 7, value.platform);
            if (value.language != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 8, value.language);
            if (value.compress_type != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 9, value.compress_type);
            // Writes each profiles entry as its own tag-10 entry, in the map's iteration order.
            profiles.encodeWithTag(writer, 10, value.profiles);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 11, value.scene_ids);
            model_server_params.encodeWithTag(writer, 12, value.model_server_params);
            if (value.auth_key != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 13, value.auth_key);
            extra_params.encodeWithTag(writer, 14, value.extra_params);
            // Re-emits the fields this class does not know exactly as they were read, so they
            // survive a decode/encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tags until the message ends. Each known tag is routed to the Builder, and anything
         * else is kept as an unknown field.
         */
        @Override
        public GetTabToggleRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket this message's bytes. The token lets the reader
            // check that decoding stopped exactly at the message boundary.
            long token = reader.beginMessage();
            // nextTag returns -1 once this message's bytes are used up.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // A scalar tag that appears more than once keeps the last value read,
                        // because each occurrence calls the setter again.
                        builder.app_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.app_key(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.guid(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        // Repeated strings are appended one per occurrence of the tag, so the
                        // original order is preserved.
                        builder.toggle_keys.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.toggle_version(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 6:
                        builder.sdk_version(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        // An enum number this DeviceType does not define throws instead of
                        // returning.
                        try {
                            builder.platform(DeviceType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // The unrecognised enum number is kept as a tag-7 varint unknown
                            // field. platform stays unset, but re-encoding still reproduces the
                            // number.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 8:
                        builder.language(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 9:
                        builder.compress_type(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 10:
                        // Each tag-10 occurrence decodes one entry and is merged in. A later entry
                        // with the same key overwrites the earlier one.
                        builder.profiles.putAll(profiles.decode(reader));
                        break;
                    case 11:
                        builder.scene_ids.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 12:
                        // Same merge rule as profiles: a duplicate key keeps the value read last.
                        builder.model_server_params.putAll(model_server_params.decode(reader));
                        break;
                    case 13:
                        builder.auth_key(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 14:
                        // Same merge rule again: a duplicate key keeps the last value.
                        builder.extra_params.putAll(extra_params.decode(reader));
                        break;
                    default: {
                        // For an unknown tag, the wire type decides how many bytes to consume, so
                        // the skipped value can be stored and later re-encoded intact.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // Build goes through the normal constructor, so decoded collections end up immutable
            // like any other message's.
            return builder.build();
        }

        /**
         * Returns a copy with every known field kept and only the unknown fields removed.
         */
        @Override
        public GetTabToggleRequest redact(GetTabToggleRequest value) {
            Builder builder = value.newBuilder();
            // Clears the unknown-field bytes copied in by newBuilder before rebuilding.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
