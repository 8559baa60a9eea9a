/*
 * Immutable Wire protobuf message that bundles a seq/service/method triple with nested messages
 * from this package, an external RefreshTokenRequest, two repeated fields and a string-to-string
 * map. Callers fill the Builder, call build() to freeze it, and use ADAPTER to encode or decode
 * bytes; newBuilder() reopens a message for edits. The lists and the map are copied at each
 * hand-off between builder and message. The nested messages are passed by reference, and those
 * shown in this package are themselves immutable.
 */
package com.tencent.qqlive.protocol.vb.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.tencent.spp_rpc.bazel.RefreshTokenRequest;

import java.util.List;
import java.util.Map;

import okio.ByteString;

/**
 * Head of every PB request, carried as the "qqlive_head" trans-info of the tRPC frame: login tokens, device, version, network, personalization and the per-call seq, service and method.
 */
public final class RequestHead extends Message<RequestHead, RequestHead.Builder> {
    public static final ProtoAdapter<RequestHead> ADAPTER = ProtoAdapter.newMessageAdapter(RequestHead.class);

    /**
     * A negative value takes ten varint bytes. A null value is left out and decodes back as null
     * rather than 0.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer seq;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String service_name;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String method_name;

    /**
     * Each LoginToken is written as its own length-delimited tag-4 record in list order, and
     * decoding appends them in the order read, so order round-trips.
     */
    @WireField(tag = 4, adapter = "com.tencent.qqlive.protocol.vb.pb.LoginToken#ADAPTER", label = WireField.Label.REPEATED)
    public final List<LoginToken> login_tokens;

    @WireField(tag = 5, adapter = "com.tencent.qqlive.protocol.vb.pb.LocationInfo#ADAPTER")
    public final LocationInfo location_info;

    @WireField(tag = 6, adapter = "com.tencent.qqlive.protocol.vb.pb.DeviceInfo#ADAPTER")
    public final DeviceInfo device_info;

    @WireField(tag = 7, adapter = "com.tencent.qqlive.protocol.vb.pb.VersionInfo#ADAPTER")
    public final VersionInfo version_info;

    @WireField(tag = 8, adapter = "com.tencent.qqlive.protocol.vb.pb.NetworkInfo#ADAPTER")
    public final NetworkInfo network_info;

    @WireField(tag = 9, adapter = "com.tencent.qqlive.protocol.vb.pb.FlagInfo#ADAPTER")
    public final FlagInfo flag_info;

    @WireField(tag = 10, adapter = "com.tencent.qqlive.protocol.vb.pb.PortraitInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<PortraitInfo> portrait_info;

    @WireField(tag = 11, adapter = "com.tencent.qqlive.protocol.vb.pb.BucketInfo#ADAPTER")
    public final BucketInfo bucket_info;

    @WireField(tag = 12, adapter = "com.tencent.qqlive.protocol.vb.pb.UserStatusInfo#ADAPTER")
    public final UserStatusInfo user_status_info;

    /**
     * Each map entry goes on the wire as a tag-13 record holding the key in field 1 and the value
     * in field 2. When a key repeats during decoding, the last value read wins.
     */
    @WireField(tag = 13, keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final Map<String, String> extra_field;

    @WireField(tag = 14, adapter = "com.tencent.qqlive.protocol.vb.pb.EnvInfo#ADAPTER")
    public final EnvInfo env_info;

    /**
     * This adapter string points outside the package and is resolved by reflection, so
     * RefreshTokenRequest must be present at runtime with a public ADAPTER field.
     */
    @WireField(tag = 15, adapter = "com.tencent.spp_rpc.bazel.RefreshTokenRequest#ADAPTER")
    public final RefreshTokenRequest refresh_token_request;

    @WireField(tag = 16, adapter = "com.tencent.qqlive.protocol.vb.pb.ClientReportInfo#ADAPTER")
    public final ClientReportInfo client_report_info;

    @WireField(tag = 17, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String test_config;

    public RequestHead(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        seq = builder.seq;
        service_name = builder.service_name;
        method_name = builder.method_name;
        // The copy rejects a null list and is frozen. For example, adding a second token to
        // builder.login_tokens after build() leaves the built head with only the first.
        login_tokens = Internal.immutableCopyOf("login_tokens", builder.login_tokens);
        location_info = builder.location_info;
        device_info = builder.device_info;
        version_info = builder.version_info;
        network_info = builder.network_info;
        flag_info = builder.flag_info;
        portrait_info = Internal.immutableCopyOf("portrait_info", builder.portrait_info);
        bucket_info = builder.bucket_info;
        user_status_info = builder.user_status_info;
        // The map is copied and frozen the same way. Its iteration order, and so the order entries
        // are encoded, follows the builder's map, which starts as an insertion-ordered map.
        extra_field = Internal.immutableCopyOf("extra_field", builder.extra_field);
        env_info = builder.env_info;
        refresh_token_request = builder.refresh_token_request;
        client_report_info = builder.client_report_info;
        test_config = builder.test_config;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.seq = seq;
        builder.service_name = service_name;
        builder.method_name = method_name;
        // The lists and map come back as mutable copies, so adding to them changes only the new
        // builder. Nested messages are shared, not cloned.
        builder.login_tokens = Internal.copyOf("login_tokens", login_tokens);
        builder.location_info = location_info;
        builder.device_info = device_info;
        builder.version_info = version_info;
        builder.network_info = network_info;
        builder.flag_info = flag_info;
        builder.portrait_info = Internal.copyOf("portrait_info", portrait_info);
        builder.bucket_info = bucket_info;
        builder.user_status_info = user_status_info;
        builder.extra_field = Internal.copyOf("extra_field", extra_field);
        builder.env_info = env_info;
        builder.refresh_token_request = refresh_token_request;
        builder.client_report_info = client_report_info;
        builder.test_config = test_config;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<RequestHead, Builder> {
        public Integer seq;
        public String service_name;
        public String method_name;
        /**
         * Collection fields start as empty mutable containers, so callers can add() to them
         * directly without calling a setter. A setter replaces the container outright.
         */
        public List<LoginToken> login_tokens = Internal.newMutableList();
        public LocationInfo location_info;
        public DeviceInfo device_info;
        public VersionInfo version_info;
        public NetworkInfo network_info;
        public FlagInfo flag_info;
        public List<PortraitInfo> portrait_info = Internal.newMutableList();
        public BucketInfo bucket_info;
        public UserStatusInfo user_status_info;
        public Map<String, String> extra_field = Internal.newMutableMap();
        public EnvInfo env_info;
        public RefreshTokenRequest refresh_token_request;
        public ClientReportInfo client_report_info;
        public String test_config;

        public Builder seq(Integer seq) {
            this.seq = seq;
            return this;
        }

        public Builder service_name(String service_name) {
            this.service_name = service_name;
            return this;
        }

        public Builder method_name(String method_name) {
            this.method_name = method_name;
            return this;
        }

        public Builder login_tokens(List<LoginToken> login_tokens) {
            // Rejects a null list or null element, then stores the caller's list itself. Changes
            // to it before build() are copied in; changes after build() are not.
            Internal.checkElementsNotNull(login_tokens);
            this.login_tokens = login_tokens;
            return this;
        }

        public Builder location_info(LocationInfo location_info) {
            this.location_info = location_info;
            return this;
        }

        public Builder device_info(DeviceInfo device_info) {
            this.device_info = device_info;
            return this;
        }

        public Builder version_info(VersionInfo version_info) {
            this.version_info = version_info;
            return this;
        }

        public Builder network_info(NetworkInfo network_info) {
            this.network_info = network_info;
            return this;
        }

        public Builder flag_info(FlagInfo flag_info) {
            this.flag_info = flag_info;
            return this;
        }

        public Builder portrait_info(List<PortraitInfo> portrait_info) {
            Internal.checkElementsNotNull(portrait_info);
            this.portrait_info = portrait_info;
            return this;
        }

        public Builder bucket_info(BucketInfo bucket_info) {
            this.bucket_info = bucket_info;
            return this;
        }

        public Builder user_status_info(UserStatusInfo user_status_info) {
            this.user_status_info = user_status_info;
            return this;
        }

        public Builder extra_field(Map<String, String> extra_field) {
            // For a map, the check rejects a null map, a null key or a null value before the map
            // is stored by reference.
            Internal.checkElementsNotNull(extra_field);
            this.extra_field = extra_field;
            return this;
        }

        public Builder env_info(EnvInfo env_info) {
            this.env_info = env_info;
            return this;
        }

        public Builder refresh_token_request(RefreshTokenRequest refresh_token_request) {
            this.refresh_token_request = refresh_token_request;
            return this;
        }

        public Builder client_report_info(ClientReportInfo client_report_info) {
            this.client_report_info = client_report_info;
            return this;
        }

        public Builder test_config(String test_config) {
            this.test_config = test_config;
            return this;
        }

        @Override
        public RequestHead build() {
            return new RequestHead(this, buildUnknownFields());
        }
    }
}
