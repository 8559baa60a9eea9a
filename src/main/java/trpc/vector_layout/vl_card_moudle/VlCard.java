/*
 * A Wire protobuf message with no declared fields: its adapter stores every decoded field in the
 * unknown-field buffer and writes that buffer back as raw bytes, so equality, hashing, builders
 * and size all work on unknownFields.
 */
package trpc.vector_layout.vl_card_moudle;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

/**
 * A vector-layout card of the card package responses. The app reads none of its fields, so all it
 * carries is kept as unknown fields and written back unchanged.
 */
public final class VlCard extends Message<VlCard, VlCard.Builder> {
  public static final ProtoAdapter<VlCard> ADAPTER = new VlCardAdapter();

  private static final long serialVersionUID = 0L;

  public VlCard(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public boolean equals(Object other) {
    return other == this || other instanceof VlCard && unknownFields().equals(((VlCard) other).unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public Message.Builder newBuilder() {
    // The builder starts with the current bytes, so building it again gives an equal card.
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class VlCardAdapter extends ProtoAdapter<VlCard> {
    public VlCardAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, VlCard.class);
    }

    @Override
    public int encodedSize(VlCard value) {
      // The size is the buffer's length, because encode writes those bytes unchanged.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VlCard value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VlCard decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; each field is read with the raw adapter for
      // its wire encoding and kept by tag.
      for (int tag; (tag = reader.nextTag()) != -1; ) {
        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public VlCard redact(VlCard value) {
      // Redaction drops all content, giving an empty card.
      return new VlCard(ByteString.EMPTY);
    }
  }

  public static final class Builder extends Message.Builder<VlCard, Builder> {
    @Override
    public VlCard build() {
      // buildUnknownFields returns the bytes added so far, an empty ByteString when none were
      // added.
      return new VlCard(super.buildUnknownFields());
    }
  }
}
