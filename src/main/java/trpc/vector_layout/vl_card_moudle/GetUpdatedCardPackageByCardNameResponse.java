/*
 * Holds the reply to a single-card resource request. It carries a return code, an error message,
 * the resource version of this update, and an ordered list of updated VlCard entries. The nested
 * adapter converts the message to and from protobuf bytes. The nested builder gathers values while
 * decoding, or from newBuilder, and build() makes an immutable message. Scalars not on the wire
 * stay null and the list stays empty. Unknown tags are preserved so re-encoding writes them back.
 */
package trpc.vector_layout.vl_card_moudle;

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

/**
 * 获取单个模板的资源包回包
 */
public final class GetUpdatedCardPackageByCardNameResponse extends Message<GetUpdatedCardPackageByCardNameResponse, GetUpdatedCardPackageByCardNameResponse.GetUpdatedCardPackageByCardNameResponseBuilder> {
  /**
   * The one shared adapter for this type, passed to the superclass. All sizing, encoding, decoding
   * and redaction go through it.
   */
  public static final ProtoAdapter<GetUpdatedCardPackageByCardNameResponse> ADAPTER = new GetUpdatedCardPackageByCardNameResponseAdapter();

  private static final long serialVersionUID = 0L;

  /**
   * 返回码
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer ret_code;

  /**
   * 错误信息
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_msg;

  /**
   * 本次更新的resource_version
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String last_resource_version;

  /**
   * 更新的資源包
   */
  @WireField(
      tag = 4,
      adapter = "trpc.vector_layout.vl_card_moudle.VlCard#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<VlCard> updated_cards;

  /**
   * updated_cards is copied into an immutable list, so later changes to the builder's list cannot
   * alter this message. The other fields are stored by reference.
   */
  public GetUpdatedCardPackageByCardNameResponse(Integer ret_code, String err_msg,
      String last_resource_version, List<VlCard> updated_cards, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ret_code = ret_code;
    this.err_msg = err_msg;
    this.last_resource_version = last_resource_version;
    this.updated_cards = Internal.immutableCopyOf("updated_cards", updated_cards);
  }

  /**
   * Gives the builder its own mutable copy of the card list, so adding or removing cards on the
   * builder does not affect this instance.
   */
  @Override
  public GetUpdatedCardPackageByCardNameResponseBuilder newBuilder() {
    GetUpdatedCardPackageByCardNameResponseBuilder builder = new GetUpdatedCardPackageByCardNameResponseBuilder();
    builder.ret_code = ret_code;
    builder.err_msg = err_msg;
    builder.last_resource_version = last_resource_version;
    builder.updated_cards = Internal.copyOf("updated_cards", updated_cards);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * List equality depends on order: the same cards in a different order make two responses
   * unequal. Unknown fields are compared too.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUpdatedCardPackageByCardNameResponse)) return false;
    GetUpdatedCardPackageByCardNameResponse o = (GetUpdatedCardPackageByCardNameResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(ret_code, o.ret_code)
        && Internal.equals(err_msg, o.err_msg)
        && Internal.equals(last_resource_version, o.last_resource_version)
        && updated_cards.equals(o.updated_cards);
  }

  /**
   * The cached hash folds the unknown bytes, then each field in tag order, with a multiplier of
   * 37, and null scalars count as 0. A result of zero is treated as "not computed" and
   * recalculated on every call.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (ret_code != null ? ret_code.hashCode() : 0);
      result = result * 37 + (err_msg != null ? err_msg.hashCode() : 0);
      result = result * 37 + (last_resource_version != null ? last_resource_version.hashCode() : 0);
      result = result * 37 + updated_cards.hashCode();
      hashCode = result;
    }
    return result;
  }

  /**
   * The first ", " separator is replaced with the class name and a brace. An empty list and null
   * scalars are left out, so a message with nothing set prints
   * "GetUpdatedCardPackageByCardNameResponse{}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (ret_code != null) builder.append(", ret_code=").append(ret_code);
    if (err_msg != null) builder.append(", err_msg=").append(err_msg);
    if (last_resource_version != null) builder.append(", last_resource_version=").append(last_resource_version);
    if (!updated_cards.isEmpty()) builder.append(", updated_cards=").append(updated_cards);
    return builder.replace(0, 2, "GetUpdatedCardPackageByCardNameResponse{").append('}').toString();
  }

  public static final class GetUpdatedCardPackageByCardNameResponseAdapter extends ProtoAdapter<GetUpdatedCardPackageByCardNameResponse> {
    public GetUpdatedCardPackageByCardNameResponseAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUpdatedCardPackageByCardNameResponse.class);
    }

    /**
     * The repeated adapter sums the tagged size of each card, so an empty list adds 0. This total
     * must match the bytes written by encode.
     */
    @Override
    public int encodedSize(GetUpdatedCardPackageByCardNameResponse value) {
      return (value.ret_code != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.ret_code) : 0)
          + (value.err_msg != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_msg) : 0)
          + (value.last_resource_version != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.last_resource_version) : 0)
          + VlCard.ADAPTER.asRepeated().encodedSizeWithTag(4, value.updated_cards)
          + value.unknownFields().size();
    }

    /**
     * Each card is written as its own tag-4 record in list order, after the three scalars and
     * before the unknown bytes.
     */
    @Override
    public void encode(ProtoWriter writer, GetUpdatedCardPackageByCardNameResponse value) throws IOException {
      if (value.ret_code != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.ret_code);
      if (value.err_msg != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_msg);
      if (value.last_resource_version != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.last_resource_version);
      VlCard.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.updated_cards);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUpdatedCardPackageByCardNameResponse decode(ProtoReader reader) throws IOException {
      GetUpdatedCardPackageByCardNameResponseBuilder builder = new GetUpdatedCardPackageByCardNameResponseBuilder();
      long token = reader.beginMessage();
      // Decoding loops until nextTag returns -1. The token from beginMessage must be passed to
      // endMessage to close this message's boundary.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.ret_code = ProtoAdapter.INT32.decode(reader); break;
          case 2: builder.err_msg = ProtoAdapter.STRING.decode(reader); break;
          case 3: builder.last_resource_version = ProtoAdapter.STRING.decode(reader); break;
          // Each tag-4 record decodes one VlCard and appends it, so the list keeps the order in
          // which cards appear on the wire.
          case 4: builder.updated_cards.add(VlCard.ADAPTER.decode(reader)); break;
          default: {
            // For an unrecognised tag, its encoding is peeked so the raw value can be read
            // completely and kept as an unknown field.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, (Object) value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public GetUpdatedCardPackageByCardNameResponse redact(GetUpdatedCardPackageByCardNameResponse value) {
      GetUpdatedCardPackageByCardNameResponseBuilder builder = value.newBuilder();
      Internal.redactElements(builder.updated_cards, VlCard.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Public mutable fields. The card list starts empty rather than null, so decode can append to it
   * directly.
   */
  public static final class GetUpdatedCardPackageByCardNameResponseBuilder extends Message.Builder<GetUpdatedCardPackageByCardNameResponse, GetUpdatedCardPackageByCardNameResponseBuilder> {
    public Integer ret_code;

    public String err_msg;

    public String last_resource_version;

    public List<VlCard> updated_cards;

    public GetUpdatedCardPackageByCardNameResponseBuilder() {
      updated_cards = Internal.newMutableList();
    }

    /**
     * The constructor copies the list, so the builder can keep being changed after build() without
     * affecting the returned message.
     */
    @Override
    public GetUpdatedCardPackageByCardNameResponse build() {
      return new GetUpdatedCardPackageByCardNameResponse(ret_code, err_msg, last_resource_version, updated_cards, super.buildUnknownFields());
    }
  }
}
