/*
 * An immutable protobuf message that is read and written through ADAPTER. decode fills a Builder
 * field by tag. encode writes only the non-null fields, then any unknown fields kept from
 * decoding. Fields this schema does not know therefore survive a decode and re-encode.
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

import okio.ByteString;

/**
 * Control block of a toggle or config response: whether to report, the polling interval and the
 * report interval, both in seconds. Absent fields stay null.
 */
public final class ControlData extends Message<ControlData, ControlData.Builder> {
    /**
     * The single adapter handed to the Message base. Encoding, decoding and sizing all go through
     * it.
     */
    public static final ProtoAdapter<ControlData> ADAPTER = new ProtoAdapter_ControlData();

    private static final long serialVersionUID = 0L;

    /**
     * These defaults are not applied here. An absent field decodes to null, so readers must
     * substitute a default themselves.
     */
    public static final Boolean DEFAULT_ENABLE_REPORT = false;

    public static final Integer DEFAULT_REFRESH_DURATION = 0;

    public static final Integer DEFAULT_REPORT_TIME_INTERVAL = 0;

    /**
     * Tags and wire types must match the sender's schema. Changing one breaks decoding of served
     * or stored bytes.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean enable_report;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer refresh_duration;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer report_time_interval;

    public ControlData(Boolean enable_report, Integer refresh_duration, Integer report_time_interval) {
        // Builds the message with no unknown fields.
        this(enable_report, refresh_duration, report_time_interval, ByteString.EMPTY);
    }

    public ControlData(Boolean enable_report, Integer refresh_duration, Integer report_time_interval,
            ByteString unknownFields) {
        // The base Message keeps the unknown fields, which take part in equality and re-encoding.
        super(ADAPTER, unknownFields);
        this.enable_report = enable_report;
        this.refresh_duration = refresh_duration;
        this.report_time_interval = report_time_interval;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ControlData)) return false;
        ControlData o = (ControlData) other;
        // Unknown fields count here, so two messages with equal known fields but different extra
        // bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(enable_report, o.enable_report)
                && Internal.equals(refresh_duration, o.refresh_duration)
                && Internal.equals(report_time_interval, o.report_time_interval);
    }

    @Override
    public int hashCode() {
        // The cached hash lives in the base Message, and 0 means not computed yet. A message whose
        // hash really is 0 recomputes it on each call and gets the same result.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the field's hash, or 0 for null. For example,
            // with unknown-field hash h and only enable_report true, the result is ((h*37 +
            // 1231)*37 + 0)*37 + 0.
            result = result * 37 + (enable_report != null ? enable_report.hashCode() : 0);
            result = result * 37 + (refresh_duration != null ? refresh_duration.hashCode() : 0);
            result = result * 37 + (report_time_interval != null ? report_time_interval.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public Builder newBuilder() {
        // Copies the fields and unknown fields into a fresh Builder, so changing the builder
        // leaves this message as it is.
        Builder builder = new Builder();
        builder.enable_report = enable_report;
        builder.refresh_duration = refresh_duration;
        builder.report_time_interval = report_time_interval;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only set fields print, each led by ", ". replace then swaps the first separator for the
        // class name. For example, only refresh_duration 60 gives
        // ControlData{refresh_duration=60}, and no fields give ControlData{}.
        if (enable_report != null) builder.append(", enable_report=").append(enable_report);
        if (refresh_duration != null) builder.append(", refresh_duration=").append(refresh_duration);
        if (report_time_interval != null) builder.append(", report_time_interval=").append(report_time_interval);
        return builder.replace(0, 2, "ControlData{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<ControlData, Builder> {
        public Boolean enable_report;

        public Integer refresh_duration;

        public Integer report_time_interval;

        /**
         * The setters accept null, which leaves the field absent when the message is built.
         */
        public Builder enable_report(Boolean enable_report) {
            this.enable_report = enable_report;
            return this;
        }

        public Builder refresh_duration(Integer refresh_duration) {
            this.refresh_duration = refresh_duration;
            return this;
        }

        public Builder report_time_interval(Integer report_time_interval) {
            this.report_time_interval = report_time_interval;
            return this;
        }

        @Override
        public ControlData build() {
            // Folds the unknown fields collected by addUnknownField into the message.
            return new ControlData(enable_report, refresh_duration, report_time_interval, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_ControlData extends ProtoAdapter<ControlData> {
        public ProtoAdapter_ControlData() {
            // Marks the message as a length-prefixed block when it is nested in another message.
            super(FieldEncoding.LENGTH_DELIMITED, ControlData.class);
        }

        @Override
        public int encodedSize(ControlData value) {
            // This must agree byte for byte with encode: each non-null field adds its tag and
            // value, and the unknown bytes are added last. For example, enable_report true and
            // refresh_duration 60 take 2 + 2 = 4 bytes. A negative INT32 value takes 10 value
            // bytes.
            return (value.enable_report != null ? ProtoAdapter.BOOL.encodedSizeWithTag(1, value.enable_report) : 0)
                    + (value.refresh_duration != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.refresh_duration) : 0)
                    + (value.report_time_interval != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.report_time_interval) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ControlData value) throws IOException {
            if (value.enable_report != null) ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.enable_report);
            if (value.refresh_duration != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.refresh_duration);
            if (value.report_time_interval != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.report_time_interval);
            // Unknown fields are written after the known ones, as raw bytes that already hold
            // their tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ControlData decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token bounds the read to this message's length and must be passed to endMessage.
            long token = reader.beginMessage();
            // nextTag gives -1 at the end of the message. A repeated tag overwrites the earlier
            // value, so the last one wins.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.enable_report(ProtoAdapter.BOOL.decode(reader)); break;
                    case 2: builder.refresh_duration(ProtoAdapter.INT32.decode(reader)); break;
                    case 3: builder.report_time_interval(ProtoAdapter.INT32.decode(reader)); break;
                    default: {
                        // Unknown tags are read by their wire encoding and kept rather than
                        // dropped.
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
        public ControlData redact(ControlData value) {
            // Redaction only drops unknown fields. No field here is marked as redacted, so the
            // known values stay.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
