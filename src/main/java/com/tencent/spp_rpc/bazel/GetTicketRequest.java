/*
 * Holds an immutable Wire protobuf request with an enum user_type on tag 1 and a string appId on
 * tag 2. It also defines string constants for its package, service and method names. Builder
 * assembles instances. ADAPTER writes the set fields in tag order followed by any unknown-field
 * bytes, and decode rebuilds a message through a fresh Builder. A UserType number that has no
 * constant is kept as an unknown field instead of failing the decode.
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

public final class GetTicketRequest extends Message<GetTicketRequest, GetTicketRequest.Builder> {
  /**
   * Plain string constants for the package, service and method; none of the serialization code in
   * this class reads them.
   */
  public static final String PB_PACKAGE_NAME = "com.tencent.spp_rpc.bazel";

  public static final String PB_SERVICE_NAME = "RpcLogin";

  public static final String PB_METHOD_NAME = "GetTicket";

  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<GetTicketRequest> ADAPTER = new ProtoAdapter_GetTicketRequest();

  /**
   * decode leaves an absent user_type as null and does not replace it with this value.
   */
  public static final UserType DEFAULT_USER_TYPE = UserType.USER_TYPE_UNSPECIFIED;

  public static final String DEFAULT_APPID = "";

  @WireField(
      tag = 1,
      adapter = "com.tencent.spp_rpc.bazel.UserType#ADAPTER"
  )
  public final UserType user_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String appId;

  public GetTicketRequest(UserType user_type, String appId) {
    this(user_type, appId, ByteString.EMPTY);
  }

  /**
   * The stored unknownFields bytes are compared in equals and written again by encode.
   */
  public GetTicketRequest(UserType user_type, String appId, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_type = user_type;
    this.appId = appId;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetTicketRequest)) return false;
    GetTicketRequest o = (GetTicketRequest) other;
    // Because unknown fields count toward equality, a request holding an unmapped enum number is
    // unequal to the same request without it.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_type, o.user_type)
        && Internal.equals(appId, o.appId);
  }

  @Override
  public int hashCode() {
    // A cached hash of 0 means not yet computed, so a hash that is really 0 is recomputed on each
    // call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_type != null ? user_type.hashCode() : 0);
      result = result * 37 + (appId != null ? appId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_type = user_type;
    builder.appId = appId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_type != null) builder.append(", user_type=").append(user_type);
    if (appId != null) builder.append(", appId=").append(appId);
    // replace turns the first ", " into the prefix, so a request with only appId="a" set prints as
    // "GetTicketRequest{appId=a}".
    return builder.replace(0, 2, "GetTicketRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetTicketRequest, Builder> {
    public UserType user_type;

    public String appId;

    public Builder() {
    }

    public Builder user_type(UserType user_type) {
      this.user_type = user_type;
      return this;
    }

    public Builder appId(String appId) {
      this.appId = appId;
      return this;
    }

    @Override
    public GetTicketRequest build() {
      return new GetTicketRequest(user_type, appId, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_GetTicketRequest extends ProtoAdapter<GetTicketRequest> {
    public ProtoAdapter_GetTicketRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetTicketRequest.class);
    }

    @Override
    public int encodedSize(GetTicketRequest value) {
      // This must equal what encode writes, because the adapter is LENGTH_DELIMITED and a nested
      // instance uses this size as its length prefix.
      return (value.user_type != null ? UserType.ADAPTER.encodedSizeWithTag(1, value.user_type) : 0)
          + (value.appId != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.appId) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetTicketRequest value) throws IOException {
      if (value.user_type != null) UserType.ADAPTER.encodeWithTag(writer, 1, value.user_type);
      if (value.appId != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.appId);
      // Unknown fields go after the known tags, and that includes a user_type number that could
      // not be mapped.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetTicketRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If the number on the wire has no UserType constant, say 99, the exception carries it
          // and it is stored as unknown varint field (1, 99). user_type keeps its previous value,
          // which is null in a fresh builder, and encode later writes tag 1 = 99 back out.
          case 1: {
            try {
              builder.user_type(UserType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.appId(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any other tag is read by its wire type and kept as a raw unknown field.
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
    public GetTicketRequest redact(GetTicketRequest value) {
      // Dropping the unknown fields also discards an unmapped user_type number; user_type and
      // appId themselves are copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
