/*
 * Holds a refresh duration, a report-enable flag, a report type and a string-to-string report
 * configuration as an immutable Wire protobuf message. It also converts the message to and from
 * the wire format. Messages come from the nested Builder or from ProtoAdapter_Strategy, which
 * decodes tags 1 to 4 into a fresh Builder. Any other tag is kept as an unknown field, so encode()
 * writes it back after the known ones. newBuilder() loads a message's state into a Builder, so a
 * changed message can be built while the original stays as it was.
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
import java.util.Map;

import okio.ByteString;

public final class Strategy extends Message<Strategy, Strategy.Builder> {
  /**
   * Single adapter passed to every instance through super(); all sizing, encoding, decoding and
   * redaction of this type run through it.
   */
  public static final ProtoAdapter<Strategy> ADAPTER = new ProtoAdapter_Strategy();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not substituted by the constructor: a null field stays null and is neither
   * encoded nor printed.
   */
  public static final Integer DEFAULT_REFRESHDURATION = 0;

  public static final Boolean DEFAULT_ENABLEREPORT = false;

  public static final String DEFAULT_REPORTTYPE = "";

  /**
   * Encoded as a protobuf int32 varint, so a negative duration takes ten bytes on the wire.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer refreshDuration;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enableReport;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String reportType;

  /**
   * Protobuf map of strings; each entry is written as a separate tag-4 record.
   */
  @WireField(
      tag = 4,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> reportConfig;

  public Strategy(Integer refreshDuration, Boolean enableReport, String reportType,
      Map<String, String> reportConfig) {
    this(refreshDuration, enableReport, reportType, reportConfig, ByteString.EMPTY);
  }

  public Strategy(Integer refreshDuration, Boolean enableReport, String reportType,
      Map<String, String> reportConfig, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.refreshDuration = refreshDuration;
    this.enableReport = enableReport;
    this.reportType = reportType;
    // The map is used without null checks in equals, hashCode, toString and the adapter, so it is
    // expected to be a map, empty when there are no entries.
    this.reportConfig = Internal.immutableCopyOf("reportConfig", reportConfig);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Strategy)) return false;
    Strategy o = (Strategy) other;
    // Unknown fields count toward equality as well as the four known fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(refreshDuration, o.refreshDuration)
        && Internal.equals(enableReport, o.enableReport)
        && Internal.equals(reportType, o.reportType)
        && reportConfig.equals(o.reportConfig);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means not computed yet, so a true hash of 0
    // is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (refreshDuration != null ? refreshDuration.hashCode() : 0);
      result = result * 37 + (enableReport != null ? enableReport.hashCode() : 0);
      result = result * 37 + (reportType != null ? reportType.hashCode() : 0);
      result = result * 37 + reportConfig.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    // Carries every field and the unknown fields, so an untouched builder builds an equal message.
    Builder builder = new Builder();
    builder.refreshDuration = refreshDuration;
    builder.enableReport = enableReport;
    builder.reportType = reportType;
    builder.reportConfig = Internal.copyOf("reportConfig", reportConfig);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (refreshDuration != null) builder.append(", refreshDuration=").append(refreshDuration);
    if (enableReport != null) builder.append(", enableReport=").append(enableReport);
    if (reportType != null) builder.append(", reportType=").append(reportType);
    if (!reportConfig.isEmpty()) builder.append(", reportConfig=").append(reportConfig);
    // Dropping the leading ", " turns, for example, refreshDuration 60 and enableReport true into
    // "Strategy{refreshDuration=60, enableReport=true}". An empty reportType is still printed, as
    // "reportType=", because only null is skipped.
    return builder.replace(0, 2, "Strategy{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Strategy, Builder> {
    public Integer refreshDuration;

    public Boolean enableReport;

    public String reportType;

    public Map<String, String> reportConfig;

    public Builder() {
      // An empty map lets decode() putAll entries straight in and keeps build() from getting null.
      reportConfig = Internal.newMutableMap();
    }

    public Builder refreshDuration(Integer refreshDuration) {
      this.refreshDuration = refreshDuration;
      return this;
    }

    public Builder enableReport(Boolean enableReport) {
      this.enableReport = enableReport;
      return this;
    }

    public Builder reportType(String reportType) {
      this.reportType = reportType;
      return this;
    }

    public Builder reportConfig(Map<String, String> reportConfig) {
      // The entries are checked, but the map is kept by reference, so later changes by the caller
      // before build() show up in the message.
      Internal.checkElementsNotNull(reportConfig);
      this.reportConfig = reportConfig;
      return this;
    }

    @Override
    public Strategy build() {
      return new Strategy(refreshDuration, enableReport, reportType, reportConfig, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_Strategy extends ProtoAdapter<Strategy> {
    private final ProtoAdapter<Map<String, String>> reportConfig;

    public ProtoAdapter_Strategy() {
      super(FieldEncoding.LENGTH_DELIMITED, Strategy.class);
      // Created once and reused for the size, encode and decode steps of tag 4.
      this.reportConfig = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);
    }

    @Override
    public int encodedSize(Strategy value) {
      // The sum must equal what encode() writes, term for term, or the enclosing length prefix
      // will be wrong.
      return (value.refreshDuration != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.refreshDuration) : 0)
          + (value.enableReport != null ? ProtoAdapter.BOOL.encodedSizeWithTag(2, value.enableReport) : 0)
          + (value.reportType != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.reportType) : 0)
          + reportConfig.encodedSizeWithTag(4, value.reportConfig)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Strategy value) throws IOException {
      if (value.refreshDuration != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.refreshDuration);
      if (value.enableReport != null) ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.enableReport);
      if (value.reportType != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.reportType);
      reportConfig.encodeWithTag(writer, 4, value.reportConfig);
      // Unknown fields are written last as raw bytes that carry their own tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Strategy decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // endMessage(token) must close what beginMessage() opened so the reader verifies the full
      // body was read.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // For repeated scalar tags the later value overwrites the earlier one.
          case 1: builder.refreshDuration(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.enableReport(ProtoAdapter.BOOL.decode(reader)); break;
          case 3: builder.reportType(ProtoAdapter.STRING.decode(reader)); break;
          // Entries from all tag-4 records are merged, and a repeated key keeps its last value.
          case 4: builder.reportConfig.putAll(reportConfig.decode(reader)); break;
          default: {
            // Unrecognised tags are decoded with the raw adapter for their wire type and stored
            // for re-encoding.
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
    public Strategy redact(Strategy value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are removed; refreshDuration, enableReport, reportType and every
      // reportConfig entry pass through unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
