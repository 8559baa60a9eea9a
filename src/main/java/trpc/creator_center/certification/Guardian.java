/*
 * Holds an immutable message with three optional scalar fields and a repeated list of byte
 * strings, and converts it to and from protobuf bytes with Wire. The builder starts with an empty
 * mutable list that decode appends to. The constructor stores an immutable copy, so a built
 * message's list is never null, only possibly empty. The nested adapter writes non-null scalars,
 * then one record per list element, then retained unknown fields.
 */
package trpc.creator_center.certification;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class Guardian extends Message<Guardian, Guardian.Builder> {
  public static final ProtoAdapter<Guardian> ADAPTER = new ProtoAdapter_Guardian();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer certification_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String certification_number;

  /**
   * Repeated field: decode adds one element per tag-4 occurrence, in the order read.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REPEATED
  )
  public final List<ByteString> residence_proof;

  public Guardian(Integer certification_type, String name, String certification_number,
      List<ByteString> residence_proof, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.certification_type = certification_type;
    this.name = name;
    this.certification_number = certification_number;
    // Internal.immutableCopyOf gives the message its own unmodifiable list, so later edits to the
    // builder's list do not reach it.
    this.residence_proof = Internal.immutableCopyOf("residence_proof", residence_proof);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.certification_type = certification_type;
    builder.name = name;
    builder.certification_number = certification_number;
    // The builder receives a mutable copy, so adding to builder.residence_proof leaves this
    // message untouched.
    builder.residence_proof = Internal.copyOf("residence_proof", residence_proof);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Guardian)) return false;
    Guardian o = (Guardian) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(certification_type, o.certification_type)
        && Internal.equals(name, o.name)
        && Internal.equals(certification_number, o.certification_number)
        && residence_proof.equals(o.residence_proof);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (certification_type != null ? certification_type.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (certification_number != null ? certification_number.hashCode() : 0);
      // No null check is needed because the constructor never leaves the list null.
      result = result * 37 + residence_proof.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (certification_type != null) builder.append(", certification_type=").append(certification_type);
    if (name != null) builder.append(", name=").append(name);
    if (certification_number != null) builder.append(", certification_number=").append(certification_number);
    // An empty list is left out of the text, the same way null scalars are.
    if (!residence_proof.isEmpty()) builder.append(", residence_proof=").append(residence_proof);
    return builder.replace(0, 2, "Guardian{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Guardian, Builder> {
    public Integer certification_type;

    public String name;

    public String certification_number;

    public List<ByteString> residence_proof;

    public Builder() {
      // Starting with an empty mutable list lets decode append directly and lets build() run with
      // no proofs set.
      residence_proof = Internal.newMutableList();
    }

    @Override
    public Guardian build() {
      return new Guardian(certification_type, name, certification_number, residence_proof, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_Guardian extends ProtoAdapter<Guardian> {
    public ProtoAdapter_Guardian() {
      super(FieldEncoding.LENGTH_DELIMITED, Guardian.class);
    }

    @Override
    public int encodedSize(Guardian value) {
      return (value.certification_type != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.certification_type) : 0)
          + (value.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.name) : 0)
          + (value.certification_number != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.certification_number) : 0)
          + ProtoAdapter.BYTES.asRepeated().encodedSizeWithTag(4, value.residence_proof)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Guardian value) throws IOException {
      if (value.certification_type != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.certification_type);
      if (value.name != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
      if (value.certification_number != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.certification_number);
      // Each element goes out as its own tag-4 record, in list order; an empty list writes
      // nothing.
      ProtoAdapter.BYTES.asRepeated().encodeWithTag(writer, 4, value.residence_proof);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Guardian decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.certification_type = ProtoAdapter.INT32.decode(reader); break;
          case 2: builder.name = ProtoAdapter.STRING.decode(reader); break;
          case 3: builder.certification_number = ProtoAdapter.STRING.decode(reader); break;
          // Appends rather than overwrites, so every tag-4 record read becomes one element.
          case 4: builder.residence_proof.add(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            // Unrecognised tags are read with the raw codec for their wire type and kept for
            // re-encoding.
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
    public Guardian redact(Guardian value) {
      // Only unknown fields are removed; name, certification_number and every residence_proof
      // element are kept as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
