/*
 * Defines the immutable Wire protobuf reply to the batch request: an integer code, a text message,
 * a map from string keys to GrayPolicyInfo messages, and a nested Strategy message. It follows the
 * same builder and adapter pattern as the request: build freezes the fields, and newBuilder gives
 * an editable copy. The nested adapter sizes, writes and reads the fields by tags 1–4 and keeps
 * unknown tags. Unlike the request, its redaction recurses into the nested message types.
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

public final class BatchGetGrayPolicyResponse extends Message<BatchGetGrayPolicyResponse, BatchGetGrayPolicyResponse.Builder> {
  public static final ProtoAdapter<BatchGetGrayPolicyResponse> ADAPTER = new ProtoAdapter_BatchGetGrayPolicyResponse();

  private static final long serialVersionUID = 0L;

  /**
   * The defaults are never applied, so an absent code stays null; unboxing it without a check
   * throws NullPointerException.
   */
  public static final Integer DEFAULT_CODE = 0;

  public static final String DEFAULT_MSG = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer code;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String msg;

  /**
   * The map values are nested GrayPolicyInfo messages, written and read with that type's own
   * adapter.
   */
  @WireField(
      tag = 3,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.tencent.tab.sdk.pbdata.GrayPolicyInfo#ADAPTER"
  )
  public final Map<String, GrayPolicyInfo> data;

  @WireField(
      tag = 4,
      adapter = "com.tencent.tab.sdk.pbdata.Strategy#ADAPTER"
  )
  public final Strategy strategy;

  public BatchGetGrayPolicyResponse(Integer code, String msg, Map<String, GrayPolicyInfo> data,
      Strategy strategy) {
    this(code, msg, data, strategy, ByteString.EMPTY);
  }

  public BatchGetGrayPolicyResponse(Integer code, String msg, Map<String, GrayPolicyInfo> data,
      Strategy strategy, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.code = code;
    this.msg = msg;
    // The map is frozen here, so edits to the builder's map after build do not reach this message.
    this.data = Internal.immutableCopyOf("data", data);
    this.strategy = strategy;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BatchGetGrayPolicyResponse)) return false;
    BatchGetGrayPolicyResponse o = (BatchGetGrayPolicyResponse) other;
    // Strategy is compared through its own equals, with Internal.equals treating two nulls as
    // equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(code, o.code)
        && Internal.equals(msg, o.msg)
        && data.equals(o.data)
        && Internal.equals(strategy, o.strategy);
  }

  @Override
  public int hashCode() {
    // The hash is cached with the same scheme as the request: a 0 value means it is recomputed on
    // the next call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (code != null ? code.hashCode() : 0);
      result = result * 37 + (msg != null ? msg.hashCode() : 0);
      result = result * 37 + data.hashCode();
      result = result * 37 + (strategy != null ? strategy.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.code = code;
    builder.msg = msg;
    // The builder gets a mutable copy of the map, so edits through it leave this message
    // unchanged.
    builder.data = Internal.copyOf("data", data);
    builder.strategy = strategy;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (code != null) builder.append(", code=").append(code);
    if (msg != null) builder.append(", msg=").append(msg);
    if (!data.isEmpty()) builder.append(", data=").append(data);
    if (strategy != null) builder.append(", strategy=").append(strategy);
    // The leading ", " is swapped for the class name; e.g. ", code=0" becomes
    // "BatchGetGrayPolicyResponse{code=0}".
    return builder.replace(0, 2, "BatchGetGrayPolicyResponse{").append('}').toString();
  }

  public static final class ProtoAdapter_BatchGetGrayPolicyResponse extends ProtoAdapter<BatchGetGrayPolicyResponse> {
    /**
     * The adapter pairs string keys with GrayPolicyInfo.ADAPTER for the values, and is built once
     * and reused.
     */
    private final ProtoAdapter<Map<String, GrayPolicyInfo>> data = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, GrayPolicyInfo.ADAPTER);

    public ProtoAdapter_BatchGetGrayPolicyResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, BatchGetGrayPolicyResponse.class);
    }

    @Override
    public int encodedSize(BatchGetGrayPolicyResponse value) {
      // The size must mirror encode exactly. A negative code counts as ten bytes, because protobuf
      // writes a negative int32 as a sign-extended varint.
      return (value.code != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.code) : 0)
          + (value.msg != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.msg) : 0)
          + data.encodedSizeWithTag(3, value.data)
          + (value.strategy != null ? Strategy.ADAPTER.encodedSizeWithTag(4, value.strategy) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BatchGetGrayPolicyResponse value) throws IOException {
      if (value.code != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.code);
      if (value.msg != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.msg);
      data.encodeWithTag(writer, 3, value.data);
      // Strategy is written as a nested length-delimited message, so Strategy.ADAPTER also sizes
      // it for the prefix.
      if (value.strategy != null) Strategy.ADAPTER.encodeWithTag(writer, 4, value.strategy);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BatchGetGrayPolicyResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.code(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.msg(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 record carries one entry, and putAll merges the entries, so the last value
          // wins for a repeated key.
          case 3: builder.data.putAll(data.decode(reader)); break;
          // A second tag-4 record replaces the earlier Strategy outright instead of merging into
          // it, because the setter overwrites.
          case 4: builder.strategy(Strategy.ADAPTER.decode(reader)); break;
          // Unrecognised tags are kept by wire type, so a re-encode writes them back.
          default: {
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
    public BatchGetGrayPolicyResponse redact(BatchGetGrayPolicyResponse value) {
      Builder builder = value.newBuilder();
      // Each GrayPolicyInfo value, and the Strategy when present, goes through its own adapter's
      // redact. Redacted fields inside them are cleared before the unknown fields are dropped.
      Internal.redactElements(builder.data, GrayPolicyInfo.ADAPTER);
      if (builder.strategy != null) builder.strategy = Strategy.ADAPTER.redact(builder.strategy);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<BatchGetGrayPolicyResponse, Builder> {
    public Integer code;

    public String msg;

    public Map<String, GrayPolicyInfo> data;

    public Strategy strategy;

    public Builder() {
      // The map starts empty and mutable so that decode can putAll into it directly.
      data = Internal.newMutableMap();
    }

    public Builder code(Integer code) {
      this.code = code;
      return this;
    }

    public Builder msg(String msg) {
      this.msg = msg;
      return this;
    }

    public Builder data(Map<String, GrayPolicyInfo> data) {
      // The check rejects a null map or any null key or value. The map is kept by reference until
      // build freezes a copy.
      Internal.checkElementsNotNull(data);
      this.data = data;
      return this;
    }

    public Builder strategy(Strategy strategy) {
      this.strategy = strategy;
      return this;
    }

    @Override
    public BatchGetGrayPolicyResponse build() {
      // Unknown fields gathered by decode or newBuilder are attached to the built message.
      return new BatchGetGrayPolicyResponse(code, msg, data, strategy, super.buildUnknownFields());
    }
  }
}
