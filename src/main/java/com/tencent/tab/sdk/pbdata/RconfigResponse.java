/*
 * Holds one server response as an immutable Wire protobuf message: a status, an unsigned 64-bit
 * version, a string-keyed map of RconfigItem entries and a ControlData block. The nested Builder
 * collects field values, and build() turns them into a message. ProtoAdapter_RconfigResponse reads
 * tags 1 to 4 into a fresh Builder and writes the same tags back. It keeps any other tag as
 * unknown fields so that re-encoding carries them through. newBuilder() and build() let a caller
 * derive a changed message without touching the original, and redact() uses that round trip.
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

public final class RconfigResponse extends Message<RconfigResponse, RconfigResponse.Builder> {
  /**
   * Shared adapter handed to every instance through super(), so sizing, encoding, decoding and
   * redaction of this type all go through one object.
   */
  public static final ProtoAdapter<RconfigResponse> ADAPTER = new ProtoAdapter_RconfigResponse();

  private static final long serialVersionUID = 0L;

  /**
   * The constructor does not apply these defaults: a null status or version stays null and is left
   * out of encoding and of toString().
   */
  public static final ServerResponseStatus DEFAULT_STATUS = ServerResponseStatus.RES_STATUS_SUCCESS;

  public static final Long DEFAULT_VERSION = 0L;

  @WireField(
      tag = 1,
      adapter = "com.tencent.tab.sdk.pbdata.ServerResponseStatus#ADAPTER"
  )
  public final ServerResponseStatus status;

  /**
   * A uint64 held in a Java Long, so wire values above Long.MAX_VALUE read back as negative Longs.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long version;

  /**
   * A protobuf map field; on the wire each entry travels as its own tag-3 record.
   */
  @WireField(
      tag = 3,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.tencent.tab.sdk.pbdata.RconfigItem#ADAPTER"
  )
  public final Map<String, RconfigItem> data;

  @WireField(
      tag = 4,
      adapter = "com.tencent.tab.sdk.pbdata.ControlData#ADAPTER"
  )
  public final ControlData control_data;

  public RconfigResponse(ServerResponseStatus status, Long version, Map<String, RconfigItem> data,
      ControlData control_data) {
    // Used when a message is built by hand and has no unrecognised tags to carry.
    this(status, version, data, control_data, ByteString.EMPTY);
  }

  public RconfigResponse(ServerResponseStatus status, Long version, Map<String, RconfigItem> data,
      ControlData control_data, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.status = status;
    this.version = version;
    // equals, hashCode, toString and the adapter all use data without a null check, so this field
    // is expected to hold a map, empty when there are no entries.
    this.data = Internal.immutableCopyOf("data", data);
    this.control_data = control_data;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RconfigResponse)) return false;
    RconfigResponse o = (RconfigResponse) other;
    // Unknown fields take part in equality, so two messages with identical known fields but
    // different unrecognised tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(status, o.status)
        && Internal.equals(version, o.version)
        && data.equals(o.data)
        && Internal.equals(control_data, o.control_data);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. A
    // message whose hash really is 0 recomputes on every call. Caching is consistent because every
    // field is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + data.hashCode();
      result = result * 37 + (control_data != null ? control_data.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    // Loads every field, unknown fields included, so build() on an untouched builder yields a
    // message equal to this one.
    Builder builder = new Builder();
    builder.status = status;
    builder.version = version;
    builder.data = Internal.copyOf("data", data);
    builder.control_data = control_data;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (status != null) builder.append(", status=").append(status);
    if (version != null) builder.append(", version=").append(version);
    if (!data.isEmpty()) builder.append(", data=").append(data);
    if (control_data != null) builder.append(", control_data=").append(control_data);
    // Each present field is prefixed with ", " and the first two characters are then swapped for
    // the class name. For example, status RES_STATUS_SUCCESS and version 5 give
    // "RconfigResponse{status=RES_STATUS_SUCCESS, version=5}". With nothing set, the empty buffer
    // becomes "RconfigResponse{}".
    return builder.replace(0, 2, "RconfigResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RconfigResponse, Builder> {
    public ServerResponseStatus status;

    public Long version;

    public Map<String, RconfigItem> data;

    public ControlData control_data;

    public Builder() {
      // Starts with an empty map so decode() can putAll into it directly and build() does not
      // receive null.
      data = Internal.newMutableMap();
    }

    public Builder status(ServerResponseStatus status) {
      this.status = status;
      return this;
    }

    public Builder version(Long version) {
      this.version = version;
      return this;
    }

    public Builder data(Map<String, RconfigItem> data) {
      // The entries are checked, but the caller's map is stored by reference, so changes the
      // caller makes to it before build() reach the message.
      Internal.checkElementsNotNull(data);
      this.data = data;
      return this;
    }

    public Builder control_data(ControlData control_data) {
      this.control_data = control_data;
      return this;
    }

    @Override
    public RconfigResponse build() {
      // buildUnknownFields() gathers whatever was added through addUnknownField or
      // addUnknownFields, including values from newBuilder().
      return new RconfigResponse(status, version, data, control_data, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_RconfigResponse extends ProtoAdapter<RconfigResponse> {
    private final ProtoAdapter<Map<String, RconfigItem>> data;

    public ProtoAdapter_RconfigResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, RconfigResponse.class);
      // Built once per adapter and reused for sizing, encoding and decoding of the tag-3 entries.
      this.data = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, RconfigItem.ADAPTER);
    }

    @Override
    public int encodedSize(RconfigResponse value) {
      // Must match encode() exactly: same tags, same null checks and the same trailing
      // unknown-field bytes. Otherwise the length prefix written for this message would disagree
      // with its body.
      return (value.status != null ? ServerResponseStatus.ADAPTER.encodedSizeWithTag(1, value.status) : 0)
          + (value.version != null ? ProtoAdapter.UINT64.encodedSizeWithTag(2, value.version) : 0)
          + data.encodedSizeWithTag(3, value.data)
          + (value.control_data != null ? ControlData.ADAPTER.encodedSizeWithTag(4, value.control_data) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RconfigResponse value) throws IOException {
      if (value.status != null) ServerResponseStatus.ADAPTER.encodeWithTag(writer, 1, value.status);
      if (value.version != null) ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.version);
      data.encodeWithTag(writer, 3, value.data);
      if (value.control_data != null) ControlData.ADAPTER.encodeWithTag(writer, 4, value.control_data);
      // Unknown fields go last as raw bytes that already contain their own tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RconfigResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage() must be passed back to endMessage() so the reader can check
      // that the whole length-delimited body was consumed.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // A number with no ServerResponseStatus constant throws here. It is then kept as a
              // varint unknown field under tag 1, leaving status at its earlier value. For
              // example, 99 leaves status null and survives re-encoding.
              builder.status(ServerResponseStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // When a tag repeats, each later value replaces the earlier one.
          case 2: builder.version(ProtoAdapter.UINT64.decode(reader)); break;
          // Entries from every tag-3 record are merged; a key seen twice keeps its later value.
          case 3: builder.data.putAll(data.decode(reader)); break;
          case 4: builder.control_data(ControlData.ADAPTER.decode(reader)); break;
          default: {
            // Any unrecognised tag is read with the raw adapter for its wire type and stored, so
            // encode() writes it back unchanged.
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
    public RconfigResponse redact(RconfigResponse value) {
      Builder builder = value.newBuilder();
      // Each map value is redacted through RconfigItem.ADAPTER, while keys stay as they are.
      Internal.redactElements(builder.data, RconfigItem.ADAPTER);
      if (builder.control_data != null) builder.control_data = ControlData.ADAPTER.redact(builder.control_data);
      // Unknown fields are dropped because their contents cannot be inspected for redaction.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
