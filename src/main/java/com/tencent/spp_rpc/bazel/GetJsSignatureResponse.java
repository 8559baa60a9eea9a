/*
 * Holds an immutable Wire protobuf message made of an int32 err_code and the strings err_msg,
 * ramdon_str, signature and timestamp, on tags 1 to 5. Instances come from Builder or the
 * constructors. ADAPTER converts them to and from bytes: encodedSize and encode walk the set
 * fields in tag order, and decode fills a fresh Builder one tag at a time. Tags the schema does
 * not know are kept as raw unknownFields bytes. These survive a decode followed by an encode, and
 * they take part in equals and hashCode. Any field may be null, which means it is absent from the
 * encoding.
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

public final class GetJsSignatureResponse extends Message<GetJsSignatureResponse, GetJsSignatureResponse.Builder> {
  private static final long serialVersionUID = 0L;

  /**
   * One codec shared by every instance and handed to Message through the constructor's super call.
   */
  public static final ProtoAdapter<GetJsSignatureResponse> ADAPTER = new ProtoAdapter_GetJsSignatureResponse();

  /**
   * decode and the constructors never substitute these values, so an absent field stays null;
   * readers that want the proto default fall back to these themselves.
   */
  public static final Integer DEFAULT_ERR_CODE = Integer.valueOf(0);

  public static final String DEFAULT_ERR_MSG = "";

  public static final String DEFAULT_RAMDON_STR = "";

  public static final String DEFAULT_SIGNATURE = "";

  public static final String DEFAULT_TIMESTAMP = "";

  /**
   * int32 encoding sign-extends a negative code, so it takes ten bytes on the wire, where a small
   * positive code takes one.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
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
  public final String ramdon_str;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String signature;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String timestamp;

  /**
   * Convenience form for a message with no unknown fields.
   */
  public GetJsSignatureResponse(Integer err_code, String err_msg, String ramdon_str, String signature, String timestamp) {
    this(err_code, err_msg, ramdon_str, signature, timestamp, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw encoded bytes of unrecognised tags, and encode writes them back
   * verbatim.
   */
  public GetJsSignatureResponse(Integer err_code, String err_msg, String ramdon_str, String signature, String timestamp, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_code = err_code;
    this.err_msg = err_msg;
    this.ramdon_str = ramdon_str;
    this.signature = signature;
    this.timestamp = timestamp;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetJsSignatureResponse)) return false;
    GetJsSignatureResponse o = (GetJsSignatureResponse) other;
    // Unknown-field bytes count toward equality, so two messages with the same known fields still
    // differ if one carried an extra tag; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_code, o.err_code)
        && Internal.equals(err_msg, o.err_msg)
        && Internal.equals(ramdon_str, o.ramdon_str)
        && Internal.equals(signature, o.signature)
        && Internal.equals(timestamp, o.timestamp);
  }

  @Override
  public int hashCode() {
    // hashCode is a field cached in Message, where 0 means not yet computed, so a hash that works
    // out to exactly 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_code != null ? err_code.hashCode() : 0);
      result = result * 37 + (err_msg != null ? err_msg.hashCode() : 0);
      result = result * 37 + (ramdon_str != null ? ramdon_str.hashCode() : 0);
      result = result * 37 + (signature != null ? signature.hashCode() : 0);
      result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_code = err_code;
    builder.err_msg = err_msg;
    builder.ramdon_str = ramdon_str;
    builder.signature = signature;
    builder.timestamp = timestamp;
    // Unknown fields are copied as well, so calling build() on an untouched builder returns a
    // message equal to this one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every set field appends a leading ", " and the replace below overwrites the first one with
    // the prefix: with only err_code=3 the buffer ", err_code=3" becomes
    // "GetJsSignatureResponse{err_code=3}", and an empty buffer becomes
    // "GetJsSignatureResponse{}".
    if (err_code != null) builder.append(", err_code=").append(err_code);
    if (err_msg != null) builder.append(", err_msg=").append(err_msg);
    if (ramdon_str != null) builder.append(", ramdon_str=").append(ramdon_str);
    if (signature != null) builder.append(", signature=").append(signature);
    if (timestamp != null) builder.append(", timestamp=").append(timestamp);
    return builder.replace(0, 2, "GetJsSignatureResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetJsSignatureResponse, Builder> {
    public Integer err_code;

    public String err_msg;

    public String ramdon_str;

    public String signature;

    public String timestamp;

    public Builder() {
    }

    /**
     * Setters return this for chaining; passing null clears the field, so it is left out of the
     * encoding.
     */
    public Builder err_code(Integer err_code) {
      this.err_code = err_code;
      return this;
    }

    public Builder err_msg(String err_msg) {
      this.err_msg = err_msg;
      return this;
    }

    public Builder ramdon_str(String ramdon_str) {
      this.ramdon_str = ramdon_str;
      return this;
    }

    public Builder signature(String signature) {
      this.signature = signature;
      return this;
    }

    public Builder timestamp(String timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    @Override
    public GetJsSignatureResponse build() {
      // buildUnknownFields gathers the bytes added through addUnknownField(s) during decode or
      // newBuilder.
      return new GetJsSignatureResponse(err_code, err_msg, ramdon_str, signature, timestamp, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_GetJsSignatureResponse extends ProtoAdapter<GetJsSignatureResponse> {
    public ProtoAdapter_GetJsSignatureResponse() {
      // LENGTH_DELIMITED means a nested instance is written as a length prefix followed by its
      // bytes, so encodedSize must agree exactly with what encode writes.
      super(FieldEncoding.LENGTH_DELIMITED, GetJsSignatureResponse.class);
    }

    @Override
    public int encodedSize(GetJsSignatureResponse value) {
      // Mirrors encode field for field, and a null field adds 0. Adding a field means changing
      // this sum, encode, decode, equals, hashCode, newBuilder and toString together.
      return (value.err_code != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.err_code) : 0)
          + (value.err_msg != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_msg) : 0)
          + (value.ramdon_str != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.ramdon_str) : 0)
          + (value.signature != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.signature) : 0)
          + (value.timestamp != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.timestamp) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetJsSignatureResponse value) throws IOException {
      if (value.err_code != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.err_code);
      if (value.err_msg != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_msg);
      if (value.ramdon_str != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.ramdon_str);
      if (value.signature != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.signature);
      if (value.timestamp != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.timestamp);
      // Unknown fields are written after all the known tags, so their original position among the
      // known fields is not kept.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetJsSignatureResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket this message, and nextTag returns -1 at its end. A tag
      // that appears twice overwrites the earlier value in the builder, so the last one wins.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.err_code(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.err_msg(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.ramdon_str(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.signature(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.timestamp(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // An unrecognised tag is read with the raw adapter for its wire type and stored, so
            // encode can write it back unchanged.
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
    public GetJsSignatureResponse redact(GetJsSignatureResponse value) {
      // Known fields are copied unchanged, and only the unknown-field bytes are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
