/*
 * Holds a request for the resource package of one card. It has six optional fields: a SceneType
 * scene, an app id, an app version, a card name, the client's current resource version and a
 * device id. Every field is a nullable reference, and a null field is neither counted nor written.
 * The nested adapter encodes and decodes the message, and the nested builder collects values
 * during decoding before build() produces the immutable message. If a scene number on the wire has
 * no matching SceneType constant, it is kept as an unknown field rather than dropped. Because of
 * that, re-encoding a decoded request still writes the original number.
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

import okio.ByteString;

/**
 * 获取单个模板的资源包请求
 */
public final class GetUpdatedCardPackageByCardNameRequest extends Message<GetUpdatedCardPackageByCardNameRequest, GetUpdatedCardPackageByCardNameRequest.GetUpdatedCardPackageByCardNameRequestBuilder> {
  /**
   * The one shared adapter for this type, passed to the superclass in the constructor. Every size,
   * encode, decode and redact operation goes through it.
   */
  public static final ProtoAdapter<GetUpdatedCardPackageByCardNameRequest> ADAPTER = new GetUpdatedCardPackageByCardNameRequestAdapter();

  private static final long serialVersionUID = 0L;

  /**
   * Neither the constructor nor decode assigns this value. An absent scene_type stays null, so
   * code that wants the common scene as a fallback must apply this constant itself.
   */
  public static final SceneType DEFAULT_SCENE_TYPE = SceneType.COMMON_SCENE;

  /**
   * 场景类型，可选
   */
  @WireField(
      tag = 1,
      adapter = "trpc.vector_layout.vl_card_moudle.SceneType#ADAPTER"
  )
  public final SceneType scene_type;

  /**
   * Tag 2, a plain string. Like the other string fields here, null means the field is not set and
   * is left off the wire.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String app_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String app_version;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String card_name;

  /**
   * 当前客户端card对应的资源版本
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String resource_version;

  /**
   * Tag 6, a plain string that is optional in the same way as the other strings.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String device_id;

  /**
   * Stores every argument by reference. There are no collections here, so nothing is copied, and
   * the message is immutable only because all fields are final and the field types are immutable.
   */
  public GetUpdatedCardPackageByCardNameRequest(SceneType scene_type, String app_id,
      String app_version, String card_name, String resource_version, String device_id,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.scene_type = scene_type;
    this.app_id = app_id;
    this.app_version = app_version;
    this.card_name = card_name;
    this.resource_version = resource_version;
    this.device_id = device_id;
  }

  /**
   * Copies every field and the unknown bytes into a new builder, so build() on an unchanged
   * builder gives a message equal to this one.
   */
  @Override
  public GetUpdatedCardPackageByCardNameRequestBuilder newBuilder() {
    GetUpdatedCardPackageByCardNameRequestBuilder builder = new GetUpdatedCardPackageByCardNameRequestBuilder();
    builder.scene_type = scene_type;
    builder.app_id = app_id;
    builder.app_version = app_version;
    builder.card_name = card_name;
    builder.resource_version = resource_version;
    builder.device_id = device_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Internal.equals treats two nulls as equal, so two requests that both omit a field still match.
   * Unknown fields must also match byte for byte.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUpdatedCardPackageByCardNameRequest)) return false;
    GetUpdatedCardPackageByCardNameRequest o = (GetUpdatedCardPackageByCardNameRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(scene_type, o.scene_type)
        && Internal.equals(app_id, o.app_id)
        && Internal.equals(app_version, o.app_version)
        && Internal.equals(card_name, o.card_name)
        && Internal.equals(resource_version, o.resource_version)
        && Internal.equals(device_id, o.device_id);
  }

  /**
   * The hash is cached in the inherited hashCode field. It starts from the hash of the unknown
   * bytes, then each field in tag order does result = result * 37 + fieldHash, with a null field
   * counting as 0. A computed value of zero is indistinguishable from "not cached", so it is
   * recomputed on every call.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (scene_type != null ? scene_type.hashCode() : 0);
      result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
      result = result * 37 + (app_version != null ? app_version.hashCode() : 0);
      result = result * 37 + (card_name != null ? card_name.hashCode() : 0);
      result = result * 37 + (resource_version != null ? resource_version.hashCode() : 0);
      result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Only non-null fields appear. The leading ", " of the first part is replaced by
   * "GetUpdatedCardPackageByCardNameRequest{". For example, with only card_name "x" set, the
   * result is "GetUpdatedCardPackageByCardNameRequest{card_name=x}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (scene_type != null) builder.append(", scene_type=").append(scene_type);
    if (app_id != null) builder.append(", app_id=").append(app_id);
    if (app_version != null) builder.append(", app_version=").append(app_version);
    if (card_name != null) builder.append(", card_name=").append(card_name);
    if (resource_version != null) builder.append(", resource_version=").append(resource_version);
    if (device_id != null) builder.append(", device_id=").append(device_id);
    return builder.replace(0, 2, "GetUpdatedCardPackageByCardNameRequest{").append('}').toString();
  }

  public static final class GetUpdatedCardPackageByCardNameRequestAdapter extends ProtoAdapter<GetUpdatedCardPackageByCardNameRequest> {
    public GetUpdatedCardPackageByCardNameRequestAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUpdatedCardPackageByCardNameRequest.class);
    }

    /**
     * This must match exactly what encode writes. Each null field adds 0 bytes, and the enum is
     * sized through SceneType's adapter under tag 1.
     */
    @Override
    public int encodedSize(GetUpdatedCardPackageByCardNameRequest value) {
      return (value.scene_type != null ? SceneType.ADAPTER.encodedSizeWithTag(1, value.scene_type) : 0)
          + (value.app_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.app_id) : 0)
          + (value.app_version != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.app_version) : 0)
          + (value.card_name != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.card_name) : 0)
          + (value.resource_version != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.resource_version) : 0)
          + (value.device_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.device_id) : 0)
          + value.unknownFields().size();
    }

    /**
     * Fields are written in tag order 1 to 6, skipping nulls. The preserved unknown bytes are
     * appended last.
     */
    @Override
    public void encode(ProtoWriter writer, GetUpdatedCardPackageByCardNameRequest value) throws IOException {
      if (value.scene_type != null) SceneType.ADAPTER.encodeWithTag(writer, 1, value.scene_type);
      if (value.app_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.app_id);
      if (value.app_version != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.app_version);
      if (value.card_name != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.card_name);
      if (value.resource_version != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.resource_version);
      if (value.device_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.device_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUpdatedCardPackageByCardNameRequest decode(ProtoReader reader) throws IOException {
      GetUpdatedCardPackageByCardNameRequestBuilder builder = new GetUpdatedCardPackageByCardNameRequestBuilder();
      // beginMessage and endMessage must pair up: the loop reads tags until nextTag returns -1 at
      // this message's end, and only then is the token returned.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // If the varint does not match any SceneType constant, the exception carries the raw
            // number. That number is stored as an unknown VARINT field under tag 1, and scene_type
            // keeps any value set earlier, or null. For example, an unmatched 99 leaves scene_type
            // null and keeps 99 among the unknown fields, so encode writes it back.
            try {
              builder.scene_type = SceneType.ADAPTER.decode(reader);
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // If a string tag occurs more than once, each occurrence overwrites the previous one, so
          // the last value on the wire wins.
          case 2: builder.app_id = ProtoAdapter.STRING.decode(reader); break;
          case 3: builder.app_version = ProtoAdapter.STRING.decode(reader); break;
          case 4: builder.card_name = ProtoAdapter.STRING.decode(reader); break;
          case 5: builder.resource_version = ProtoAdapter.STRING.decode(reader); break;
          case 6: builder.device_id = ProtoAdapter.STRING.decode(reader); break;
          default: {
            // The encoding of an unrecognised tag is peeked so its raw value can be read in full
            // and kept, leaving the reader positioned at the next tag.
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
    public GetUpdatedCardPackageByCardNameRequest redact(GetUpdatedCardPackageByCardNameRequest value) {
      GetUpdatedCardPackageByCardNameRequestBuilder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * All fields start null, so a freshly built request encodes only whatever unknown fields were
   * added.
   */
  public static final class GetUpdatedCardPackageByCardNameRequestBuilder extends Message.Builder<GetUpdatedCardPackageByCardNameRequest, GetUpdatedCardPackageByCardNameRequestBuilder> {
    public SceneType scene_type;

    public String app_id;

    public String app_version;

    public String card_name;

    public String resource_version;

    public String device_id;

    public GetUpdatedCardPackageByCardNameRequestBuilder() {
    }

    /**
     * Hands the fields and the accumulated unknown bytes to the constructor. The builder keeps its
     * values and can build again.
     */
    @Override
    public GetUpdatedCardPackageByCardNameRequest build() {
      return new GetUpdatedCardPackageByCardNameRequest(scene_type, app_id, app_version, card_name, resource_version, device_id, super.buildUnknownFields());
    }
  }
}
