/*
 * Carries a request for full card packages as a protobuf message: a scene enum, app id, bundle
 * ids, app version and device id under tags 1 to 5. Messages are made through the Builder, whose
 * bundle id list starts empty, or decoded by the adapter, which fills a Builder tag by tag and
 * builds when the message ends. Encoding writes the fields in tag order, each bundle id as its own
 * tag-3 record, and then the unknown-field bytes. Equality and the cached hash cover the unknown
 * fields too.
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

public final class GetFullCardPackageRequest
        extends Message<GetFullCardPackageRequest, GetFullCardPackageRequest.Builder> {
  public static final ProtoAdapter<GetFullCardPackageRequest> ADAPTER =
          new GetFullCardPackageRequestAdapter();

  private static final long serialVersionUID = 0L;

  @WireField(
          tag = 1,
          adapter = "trpc.vector_layout.vl_card_moudle.SceneType#ADAPTER"
  )
  public final SceneType sceneType;

  @WireField(
          tag = 2,
          adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String appId;

  @WireField(
          tag = 3,
          adapter = "com.squareup.wire.ProtoAdapter#STRING",
          label = WireField.Label.REPEATED
  )
  public final List<String> bundleIds;

  @WireField(
          tag = 4,
          adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String appVersion;

  @WireField(
          tag = 5,
          adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String deviceId;

  public GetFullCardPackageRequest(
          SceneType sceneType,
          String appId,
          List<String> bundleIds,
          String appVersion,
          String deviceId,
          ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.sceneType = sceneType;
    this.appId = appId;
    // equals, hashCode and toString call methods on bundleIds with no null check, so the list
    // given here must not be null.
    this.bundleIds = Internal.immutableCopyOf("bundle_ids", bundleIds);
    this.appVersion = appVersion;
    this.deviceId = deviceId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.sceneType = sceneType;
    builder.appId = appId;
    builder.bundleIds = Internal.copyOf("bundle_ids", bundleIds);
    builder.appVersion = appVersion;
    builder.deviceId = deviceId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof GetFullCardPackageRequest)) {
      return false;
    }
    GetFullCardPackageRequest o = (GetFullCardPackageRequest) other;
    // Bundle ids compare in order, so the same ids in a different order make two requests unequal.
    return unknownFields().equals(o.unknownFields())
            && Internal.equals(sceneType, o.sceneType)
            && Internal.equals(appId, o.appId)
            && bundleIds.equals(o.bundleIds)
            && Internal.equals(appVersion, o.appVersion)
            && Internal.equals(deviceId, o.deviceId);
  }

  @Override
  public int hashCode() {
    // A cached nonzero hash is returned directly; a hash that works out to 0 is recomputed on
    // every call.
    int result = hashCode;
    if (result != 0) {
      return result;
    }
    result = unknownFields().hashCode();
    result = 37 * result + (sceneType != null ? sceneType.hashCode() : 0);
    result = 37 * result + (appId != null ? appId.hashCode() : 0);
    result = 37 * result + bundleIds.hashCode();
    result = 37 * result + (appVersion != null ? appVersion.hashCode() : 0);
    result = 37 * result + (deviceId != null ? deviceId.hashCode() : 0);
    hashCode = result;
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    if (sceneType != null) {
      sb.append(", scene_type=");
      sb.append(sceneType);
    }
    if (appId != null) {
      sb.append(", app_id=");
      sb.append(appId);
    }
    // An empty bundle id list is left out of the text, just as null single fields are.
    if (!bundleIds.isEmpty()) {
      sb.append(", bundle_ids=");
      sb.append(bundleIds);
    }
    if (appVersion != null) {
      sb.append(", app_version=");
      sb.append(appVersion);
    }
    if (deviceId != null) {
      sb.append(", device_id=");
      sb.append(deviceId);
    }
    // Replacing the first two characters removes the leading ", "; with only appId "x" set the
    // result is "GetFullCardPackageRequest{app_id=x}", and with nothing set it is
    // "GetFullCardPackageRequest{}".
    return sb.replace(0, 2, "GetFullCardPackageRequest{").append('}').toString();
  }

  public static final class GetFullCardPackageRequestAdapter extends ProtoAdapter {
    public GetFullCardPackageRequestAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, GetFullCardPackageRequest.class);
    }

    @Override
    public int encodedSize(Object value) {
      GetFullCardPackageRequest source = (GetFullCardPackageRequest) value;
      // The repeated term is 0 for an empty list; bundleIds ["ab", "c"] costs (1+1+2)+(1+1+1) = 7
      // bytes, one key and one length per id.
      return (source.sceneType != null
              ? SceneType.ADAPTER.encodedSizeWithTag(1, source.sceneType)
              : 0) + (source.appId != null
              ? ProtoAdapter.STRING.encodedSizeWithTag(2, source.appId)
              : 0) + ProtoAdapter.STRING
              .asRepeated().encodedSizeWithTag(3, source.bundleIds) + (source.appVersion != null
              ? ProtoAdapter.STRING.encodedSizeWithTag(4, source.appVersion)
              : 0) + (source.deviceId != null
              ? ProtoAdapter.STRING.encodedSizeWithTag(5, source.deviceId)
              : 0)
              + source.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Object value) throws IOException {
      GetFullCardPackageRequest source = (GetFullCardPackageRequest) value;
      if (source.sceneType != null) {
        SceneType.ADAPTER.encodeWithTag(writer, 1, source.sceneType);
      }
      if (source.appId != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 2, source.appId);
      }
      // Written without a null check: each id becomes its own tag-3 record, and an empty list
      // writes nothing.
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, source.bundleIds);
      if (source.appVersion != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 4, source.appVersion);
      }
      if (source.deviceId != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 5, source.deviceId);
      }
      // Unknown fields are written back after tags 1 to 5, including scene numbers that decode
      // could not map.
      writer.writeBytes(source.unknownFields());
    }

    @Override
    public Object decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      while (true) {
        int tag = reader.nextTag();
        if (tag == -1) {
          break;
        }
        switch (tag) {
          case 1:
            // A scene number with no matching SceneType constant is not an error. It is kept as an
            // unknown varint field under tag 1, and sceneType keeps its earlier value, or null if
            // there was none.
            try {
              builder.sceneType = SceneType.ADAPTER.decode(reader);
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, Long.valueOf(e.value));
            }
            break;
          case 2:
            builder.appId = ProtoAdapter.STRING.decode(reader);
            break;
          case 3:
            // Each tag-3 record appends one id, so ids keep their order in the bytes and repeated
            // ids are kept.
            builder.bundleIds.add(ProtoAdapter.STRING.decode(reader));
            break;
          case 4:
            builder.appVersion = ProtoAdapter.STRING.decode(reader);
            break;
          case 5:
            builder.deviceId = ProtoAdapter.STRING.decode(reader);
            break;
          default:
            // Other tags are kept as unknown fields with their wire type.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public Object redact(Object value) {
      GetFullCardPackageRequest source = (GetFullCardPackageRequest) value;
      Builder builder = source.newBuilder();
      // Only unknown fields are cleared, which also drops any unmapped scene number kept there;
      // the five known fields stay.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetFullCardPackageRequest, Builder> {
    public SceneType sceneType;

    public String appId;

    /**
     * Public and replaceable, and build() hands whatever list is here to the constructor, so it
     * must not be null by then.
     */
    public List<String> bundleIds;

    public String appVersion;

    public String deviceId;

    public Builder() {
      // Starts empty so decode can append ids directly and a fresh builder never passes a null
      // list to build().
      this.bundleIds = Internal.newMutableList();
    }

    @Override
    public GetFullCardPackageRequest build() {
      return new GetFullCardPackageRequest(sceneType, appId, bundleIds, appVersion, deviceId,
              super.buildUnknownFields());
    }
  }

  static {
    // Makes SceneType initialize together with this class.
    SceneType type = SceneType.COMMON_SCENE;
  }
}
