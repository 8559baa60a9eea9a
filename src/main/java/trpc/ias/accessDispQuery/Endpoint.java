/*
 * Defines a protobuf message with an IP string and two int32 values, type and port, built on
 * Wire's message, builder and adapter classes. Messages come from the constructors or the Builder.
 * The adapter writes the set fields under tags 1 to 3 and then any unknown-field bytes. Decoding
 * fills a Builder tag by tag and builds it when the message ends.
 */
package trpc.ias.accessDispQuery;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class Endpoint extends Message<Endpoint, Endpoint.Builder> {
  public static final ProtoAdapter<Endpoint> ADAPTER = new ProtoAdapter_Endpoint();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_IP = "";

  public static final Integer DEFAULT_TYPE = 0;

  public static final Integer DEFAULT_PORT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ip;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer type;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer port;

  public Endpoint(String ip, Integer type, Integer port) {
    this(ip, type, port, ByteString.EMPTY);
  }

  public Endpoint(String ip, Integer type, Integer port, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ip = ip;
    this.type = type;
    this.port = port;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Endpoint)) return false;
    Endpoint o = (Endpoint) other;
    // Unknown-field bytes take part in equality, so two endpoints with equal ip, type and port
    // still differ if one kept extra fields from decoding.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(ip, o.ip)
        && Internal.equals(type, o.type)
        && Internal.equals(port, o.port);
  }

  @Override
  public int hashCode() {
    // Uses the hash cached in the base message's field; a computed hash that happens to be 0 looks
    // uncached and is worked out again on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (ip != null ? ip.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (port != null ? port.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ip = ip;
    builder.type = type;
    builder.port = port;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (ip != null) builder.append(", ip=").append(ip);
    if (type != null) builder.append(", type=").append(type);
    if (port != null) builder.append(", port=").append(port);
    // Each present field adds a leading ", " and the replace drops the first one: ip "a" and port
    // 80 give "Endpoint{ip=a, port=80}", and with every field null the result is "Endpoint{}".
    return builder.replace(0, 2, "Endpoint{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Endpoint, Builder> {
    public String ip;

    public Integer type;

    public Integer port;

    public Builder() {
    }

    public Builder ip(String ip) {
      this.ip = ip;
      return this;
    }

    public Builder type(Integer type) {
      this.type = type;
      return this;
    }

    public Builder port(Integer port) {
      this.port = port;
      return this;
    }

    @Override
    public Endpoint build() {
      return new Endpoint(ip, type, port, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_Endpoint extends ProtoAdapter<Endpoint> {
    public ProtoAdapter_Endpoint() {
      super(FieldEncoding.LENGTH_DELIMITED, Endpoint.class);
    }

    @Override
    public int encodedSize(Endpoint value) {
      return (value.ip != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.ip) : 0)
          + (value.type != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.type) : 0)
          + (value.port != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.port) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Endpoint value) throws IOException {
      if (value.ip != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.ip);
      if (value.type != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.type);
      if (value.port != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.port);
      // Unknown fields kept from an earlier decode are written back after the known ones, so they
      // survive a decode-and-encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Endpoint decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until the message ends; a repeated tag calls the setter again so the last value
      // wins, and a field absent from the bytes stays null.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.ip(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.type(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.port(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Tags other than 1 to 3 are read with the raw adapter for their wire type and kept as
            // unknown fields.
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
    public Endpoint redact(Endpoint value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are removed; ip, type and port are kept as they are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
