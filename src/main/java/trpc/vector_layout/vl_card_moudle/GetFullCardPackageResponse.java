/*
 * Holds the reply to a request for complete card resource packages. It carries a return code, an
 * error message, and two maps from string keys to VlCard values: one for packages returned and one
 * for packages that were not updated. The nested adapter turns an instance into protobuf bytes and
 * back. decode and newBuilder both fill the mutable builder, and build() turns it into an
 * immutable message. Scalars missing from the input stay null and maps stay empty. Tags that this
 * class does not know are kept as unknown fields, so re-encoding writes them back out.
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
import java.util.Map;

import okio.ByteString;

/**
 * 获取全量template资源包返回
 */
public final class GetFullCardPackageResponse extends Message<GetFullCardPackageResponse, GetFullCardPackageResponse.GetFullCardPackageResponseBuilder> {
  /**
   * The one shared adapter for this type. It is passed to the superclass in the constructor, and
   * sizing, encoding, decoding and redaction all run through it.
   */
  public static final ProtoAdapter<GetFullCardPackageResponse> ADAPTER = new GetFullCardPackageResponseAdapter();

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
   * 最新资源包
   */
  @WireField(
      tag = 3,
      adapter = "trpc.vector_layout.vl_card_moudle.VlCard#ADAPTER",
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, VlCard> succ_full_card_packages;

  /**
   * 未更新成功的資源包
   */
  @WireField(
      tag = 4,
      adapter = "trpc.vector_layout.vl_card_moudle.VlCard#ADAPTER",
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, VlCard> fail_full_card_packages;

  /**
   * Both maps are copied into immutable maps, so later edits to the builder's maps or the caller's
   * maps do not change this message. The scalars and unknown bytes are stored as given.
   */
  public GetFullCardPackageResponse(Integer ret_code, String err_msg,
      Map<String, VlCard> succ_full_card_packages, Map<String, VlCard> fail_full_card_packages,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ret_code = ret_code;
    this.err_msg = err_msg;
    this.succ_full_card_packages = Internal.immutableCopyOf("succ_full_card_packages", succ_full_card_packages);
    this.fail_full_card_packages = Internal.immutableCopyOf("fail_full_card_packages", fail_full_card_packages);
  }

  /**
   * Gives the builder fresh mutable copies of both maps, so editing the builder leaves this
   * instance unchanged. Unknown fields are carried over, so rebuilding keeps them.
   */
  @Override
  public GetFullCardPackageResponseBuilder newBuilder() {
    GetFullCardPackageResponseBuilder builder = new GetFullCardPackageResponseBuilder();
    builder.ret_code = ret_code;
    builder.err_msg = err_msg;
    builder.succ_full_card_packages = Internal.copyOf("succ_full_card_packages", succ_full_card_packages);
    builder.fail_full_card_packages = Internal.copyOf("fail_full_card_packages", fail_full_card_packages);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown fields are part of equality: two messages with the same known fields but different
   * preserved unknown bytes are not equal. Map equality ignores entry order.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetFullCardPackageResponse)) return false;
    GetFullCardPackageResponse o = (GetFullCardPackageResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(ret_code, o.ret_code)
        && Internal.equals(err_msg, o.err_msg)
        && succ_full_card_packages.equals(o.succ_full_card_packages)
        && fail_full_card_packages.equals(o.fail_full_card_packages);
  }

  /**
   * The result is cached in the inherited hashCode field, which is safe because every field is
   * final and immutable. Zero means "not yet computed", so a real hash of zero is recomputed on
   * every call. Each field is folded in with a multiplier of 37, in declaration order.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (ret_code != null ? ret_code.hashCode() : 0);
      result = result * 37 + (err_msg != null ? err_msg.hashCode() : 0);
      result = result * 37 + succ_full_card_packages.hashCode();
      result = result * 37 + fail_full_card_packages.hashCode();
      hashCode = result;
    }
    return result;
  }

  /**
   * Each present field adds a part that starts with ", ". replace(0, 2, ...) then swaps the first
   * separator for the class name. For example, with only ret_code 0 set, the text ", ret_code=0"
   * becomes "GetFullCardPackageResponse{ret_code=0}". With nothing set, the empty buffer becomes
   * "GetFullCardPackageResponse{}". Empty maps are left out.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (ret_code != null) builder.append(", ret_code=").append(ret_code);
    if (err_msg != null) builder.append(", err_msg=").append(err_msg);
    if (!succ_full_card_packages.isEmpty()) builder.append(", succ_full_card_packages=").append(succ_full_card_packages);
    if (!fail_full_card_packages.isEmpty()) builder.append(", fail_full_card_packages=").append(fail_full_card_packages);
    return builder.replace(0, 2, "GetFullCardPackageResponse{").append('}').toString();
  }

  public static final class GetFullCardPackageResponseAdapter extends ProtoAdapter<GetFullCardPackageResponse> {
    public final ProtoAdapter<Map<String, VlCard>> succ_full_card_packagesAdapter;

    public final ProtoAdapter<Map<String, VlCard>> fail_full_card_packagesAdapter;

    public GetFullCardPackageResponseAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, GetFullCardPackageResponse.class);
      // The map adapters are built once per adapter instance and reused by encodedSize, encode and
      // decode. Each map entry is written as its own length-delimited record under the field's
      // tag.
      this.succ_full_card_packagesAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, VlCard.ADAPTER);
      this.fail_full_card_packagesAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, VlCard.ADAPTER);
    }

    /**
     * This must give exactly the byte count that encode writes. Null scalars add nothing, an empty
     * map adds nothing, and the unknown bytes add their raw length.
     */
    @Override
    public int encodedSize(GetFullCardPackageResponse value) {
      return (value.ret_code != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.ret_code) : 0)
          + (value.err_msg != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_msg) : 0)
          + succ_full_card_packagesAdapter.encodedSizeWithTag(3, value.succ_full_card_packages)
          + fail_full_card_packagesAdapter.encodedSizeWithTag(4, value.fail_full_card_packages)
          + value.unknownFields().size();
    }

    /**
     * Fields are written in tag order 1 to 4. The preserved unknown bytes are appended unchanged
     * at the end.
     */
    @Override
    public void encode(ProtoWriter writer, GetFullCardPackageResponse value) throws IOException {
      if (value.ret_code != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.ret_code);
      if (value.err_msg != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_msg);
      succ_full_card_packagesAdapter.encodeWithTag(writer, 3, value.succ_full_card_packages);
      fail_full_card_packagesAdapter.encodeWithTag(writer, 4, value.fail_full_card_packages);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetFullCardPackageResponse decode(ProtoReader reader) throws IOException {
      GetFullCardPackageResponseBuilder builder = new GetFullCardPackageResponseBuilder();
      // The token from beginMessage must be handed back to endMessage once nextTag returns -1,
      // which closes this message's boundary in the stream.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.ret_code = ProtoAdapter.INT32.decode(reader); break;
          case 2: builder.err_msg = ProtoAdapter.STRING.decode(reader); break;
          // Each tag-3 or tag-4 record on the wire decodes to a one-entry map that is merged with
          // putAll. If a key appears twice, the later entry replaces the earlier one.
          case 3: builder.succ_full_card_packages.putAll(succ_full_card_packagesAdapter.decode(reader)); break;
          case 4: builder.fail_full_card_packages.putAll(fail_full_card_packagesAdapter.decode(reader)); break;
          default: {
            // For an unrecognised tag, the wire encoding is peeked so the raw value can be read
            // whole and kept as an unknown field instead of being lost.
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
    public GetFullCardPackageResponse redact(GetFullCardPackageResponse value) {
      GetFullCardPackageResponseBuilder builder = value.newBuilder();
      Internal.redactElements(builder.succ_full_card_packages, VlCard.ADAPTER);
      Internal.redactElements(builder.fail_full_card_packages, VlCard.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * A mutable staging area with public fields. Both maps start empty rather than null, so decode
   * can putAll into them straight away.
   */
  public static final class GetFullCardPackageResponseBuilder extends Message.Builder<GetFullCardPackageResponse, GetFullCardPackageResponseBuilder> {
    public Integer ret_code;

    public String err_msg;

    public Map<String, VlCard> succ_full_card_packages;

    public Map<String, VlCard> fail_full_card_packages;

    public GetFullCardPackageResponseBuilder() {
      succ_full_card_packages = Internal.newMutableMap();
      fail_full_card_packages = Internal.newMutableMap();
    }

    @Override
    public GetFullCardPackageResponse build() {
      // The constructor copies the maps, so this builder can be changed or reused after build()
      // without affecting the message it returned.
      return new GetFullCardPackageResponse(ret_code, err_msg, succ_full_card_packages, fail_full_card_packages, super.buildUnknownFields());
    }
  }
}
