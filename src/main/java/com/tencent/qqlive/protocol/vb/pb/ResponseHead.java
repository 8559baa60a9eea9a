/*
 * Immutable Wire protobuf message that carries an int32 at tag 1, a ServerReportInfo, and the same
 * FlagInfo and UserStatusInfo types that RequestHead uses. It is decoded through ADAPTER.
 * newBuilder() lets code copy one and change a field, e.g. err_code, while keeping the rest and
 * any unknown tags.
 */
package com.tencent.qqlive.protocol.vb.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

/**
 * Head of every PB response, carried as the "qqlive_rsp_head" trans-info of the tRPC frame;
 * err_code is the business error.
 */
public final class ResponseHead extends Message<ResponseHead, ResponseHead.Builder> {
    public static final ProtoAdapter<ResponseHead> ADAPTER = ProtoAdapter.newMessageAdapter(ResponseHead.class);

    /**
     * A head whose encoding omits tag 1 decodes with a null err_code, not 0. Unboxing it straight
     * into an int would throw NullPointerException.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer err_code;

    /**
     * ServerReportInfo is resolved from this adapter string by reflection, so its ADAPTER field
     * must exist at runtime.
     */
    @WireField(tag = 2, adapter = "com.tencent.qqlive.protocol.vb.pb.ServerReportInfo#ADAPTER")
    public final ServerReportInfo server_report_info;

    @WireField(tag = 3, adapter = "com.tencent.qqlive.protocol.vb.pb.FlagInfo#ADAPTER")
    public final FlagInfo flag_info;

    @WireField(tag = 4, adapter = "com.tencent.qqlive.protocol.vb.pb.UserStatusInfo#ADAPTER")
    public final UserStatusInfo user_status_info;

    public ResponseHead(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        err_code = builder.err_code;
        server_report_info = builder.server_report_info;
        flag_info = builder.flag_info;
        user_status_info = builder.user_status_info;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_code = err_code;
        builder.server_report_info = server_report_info;
        builder.flag_info = flag_info;
        builder.user_status_info = user_status_info;
        // Unknown tags from a decoded head are carried over so a rebuilt head re-emits them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<ResponseHead, Builder> {
        public Integer err_code;
        public ServerReportInfo server_report_info;
        public FlagInfo flag_info;
        public UserStatusInfo user_status_info;

        public Builder err_code(Integer err_code) {
            this.err_code = err_code;
            return this;
        }

        public Builder server_report_info(ServerReportInfo server_report_info) {
            this.server_report_info = server_report_info;
            return this;
        }

        public Builder flag_info(FlagInfo flag_info) {
            this.flag_info = flag_info;
            return this;
        }

        public Builder user_status_info(UserStatusInfo user_status_info) {
            this.user_status_info = user_status_info;
            return this;
        }

        @Override
        public ResponseHead build() {
            return new ResponseHead(this, buildUnknownFields());
        }
    }
}
