/*
 * Holds an immutable Wire protobuf reply on tags 1 to 4: a uint32 err_code, a string err_msg, a
 * string ticket and a uint32 ticket_expire_time. Builder assembles instances. ADAPTER measures and
 * encodes the set fields in tag order followed by the unknown-field bytes, and decode fills a
 * fresh Builder until the message ends. Unrecognised tags are kept as unknown fields and count in
 * equals and hashCode. A null field is absent from the encoding.
 */
package com.tencent.spp_rpc.bazel;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class GetTicketResponse extends Message<GetTicketResponse, GetTicketResponse.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<GetTicketResponse> ADAPTER = new ProtoAdapter_GetTicketResponse();

  public static final Integer DEFAULT_ERR_CODE = Integer.valueOf(0);

  public static final String DEFAULT_ERR_MSG = "";

  public static final String DEFAULT_TICKET = "";

  /**
   * Both uint32 defaults are 0, so this refers to the same Integer as DEFAULT_ERR_CODE; decode
   * applies neither default.
   */
  public static final Integer DEFAULT_TICKET_EXPIRE_TIME = DEFAULT_ERR_CODE;

  /**
   * This uint32 is carried in a signed Integer. Wire values from 2^31 upward read back as
   * negative, so 4294967295 decodes to -1, and encoding -1 writes 4294967295 in five bytes.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer err_code;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_msg;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ticket;

  /**
   * Read as UINT32 like err_code, so wire values above 2^31 - 1 map to negative Integers in the
   * same way.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer ticket_expire_time;

  /**
   * Builds a message with no unknown fields.
   */
  public GetTicketResponse(Integer err_code, String err_msg, String ticket, Integer ticket_expire_time) {
    this(err_code, err_msg, ticket, ticket_expire_time, ByteString.EMPTY);
  }

  public GetTicketResponse(Integer err_code, String err_msg, String ticket, Integer ticket_expire_time, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_code = err_code;
    this.err_msg = err_msg;
    this.ticket = ticket;
    this.ticket_expire_time = ticket_expire_time;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetTicketResponse)) return false;
    GetTicketResponse o = (GetTicketResponse) other;
    // The unknown-field bytes must match as well; Internal.equals lets two null fields compare
    // equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_code, o.err_code)
        && Internal.equals(err_msg, o.err_msg)
        && Internal.equals(ticket, o.ticket)
        && Internal.equals(ticket_expire_time, o.ticket_expire_time);
  }

  @Override
  public int hashCode() {
    // The hash is cached in Message with 0 meaning not yet computed, so a result of exactly 0 is
    // recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_code != null ? err_code.hashCode() : 0);
      result = result * 37 + (err_msg != null ? err_msg.hashCode() : 0);
      result = result * 37 + (ticket != null ? ticket.hashCode() : 0);
      result = result * 37 + (ticket_expire_time != null ? ticket_expire_time.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_code = err_code;
    builder.err_msg = err_msg;
    builder.ticket = ticket;
    builder.ticket_expire_time = ticket_expire_time;
    // Unknown fields are carried over, so rebuilding without changes yields an equal message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_code != null) builder.append(", err_code=").append(err_code);
    if (err_msg != null) builder.append(", err_msg=").append(err_msg);
    if (ticket != null) builder.append(", ticket=").append(ticket);
    if (ticket_expire_time != null) builder.append(", ticket_expire_time=").append(ticket_expire_time);
    // Each appended part starts with ", " and replace swaps the first one for the prefix.
    // err_code=0 plus ticket="t" prints "GetTicketResponse{err_code=0, ticket=t}", and a message
    // with no fields prints "GetTicketResponse{}".
    return builder.replace(0, 2, "GetTicketResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetTicketResponse, Builder> {
    public Integer err_code;

    public String err_msg;

    public String ticket;

    public Integer ticket_expire_time;

    public Builder() {
    }

    public Builder err_code(Integer err_code) {
      this.err_code = err_code;
      return this;
    }

    public Builder err_msg(String err_msg) {
      this.err_msg = err_msg;
      return this;
    }

    public Builder ticket(String ticket) {
      this.ticket = ticket;
      return this;
    }

    /**
     * Passing null removes the field from both encodedSize and encode.
     */
    public Builder ticket_expire_time(Integer ticket_expire_time) {
      this.ticket_expire_time = ticket_expire_time;
      return this;
    }

    @Override
    public GetTicketResponse build() {
      return new GetTicketResponse(err_code, err_msg, ticket, ticket_expire_time, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_GetTicketResponse extends ProtoAdapter<GetTicketResponse> {
    public ProtoAdapter_GetTicketResponse() {
      // LENGTH_DELIMITED means a nested instance is prefixed with its encodedSize, so that size
      // must match the bytes encode writes.
      super(FieldEncoding.LENGTH_DELIMITED, GetTicketResponse.class);
    }

    @Override
    public int encodedSize(GetTicketResponse value) {
      // Mirrors encode term for term, and each null field adds 0.
      return (value.err_code != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.err_code) : 0)
          + (value.err_msg != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_msg) : 0)
          + (value.ticket != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.ticket) : 0)
          + (value.ticket_expire_time != null ? ProtoAdapter.UINT32.encodedSizeWithTag(4, value.ticket_expire_time) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetTicketResponse value) throws IOException {
      if (value.err_code != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.err_code);
      if (value.err_msg != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_msg);
      if (value.ticket != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.ticket);
      if (value.ticket_expire_time != null) ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.ticket_expire_time);
      // Unknown-field bytes follow the known tags, whatever their position in the original input.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetTicketResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // nextTag returns -1 once the bracketed message ends; a repeated tag overwrites the earlier
      // value, so the last one wins.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.err_code(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.err_msg(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.ticket(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.ticket_expire_time(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // Unknown tags are decoded with the raw adapter for their wire type and stored, so
            // they can be re-encoded as they were.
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
    public GetTicketResponse redact(GetTicketResponse value) {
      // All four fields are copied unchanged, and only the unknown-field bytes are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
