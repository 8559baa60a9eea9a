/*
 * Holds a bundle id and a resource version as a protobuf message of two string fields, tags 1 and
 * 2, using Wire's message, builder and adapter pattern. The adapter is declared without a type
 * argument, so its methods take and return Object and cast to BundleInfo or Builder. Decoding sets
 * a Builder's public fields directly and builds once the message ends. Encoding writes the
 * non-null fields and then the unknown-field bytes.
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

public final class BundleInfo extends Message<BundleInfo, BundleInfo.Builder> {
  public static final ProtoAdapter<BundleInfo> ADAPTER = new BundleInfoAdapter();

  private static final long serialVersionUID = 0L;

  @WireField(
          tag = 1,
          adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String bundleId;

  @WireField(
          tag = 2,
          adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String resourceVersion;

  /**
   * The only constructor, so callers must pass the unknown-field bytes, ByteString.EMPTY when
   * there are none.
   */
  public BundleInfo(String bundleId, String resourceVersion, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.bundleId = bundleId;
    this.resourceVersion = resourceVersion;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof BundleInfo)) {
      return false;
    }
    BundleInfo o = (BundleInfo) other;
    // As in hashing, unknown-field bytes count toward equality.
    return unknownFields().equals(o.unknownFields())
            && Internal.equals(bundleId, o.bundleId)
            && Internal.equals(resourceVersion, o.resourceVersion);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // A nonzero cached value is returned at once. Otherwise the hash is built from the unknown
    // fields, then bundleId, then resourceVersion, multiplying by 37 at each step.
    if (result != 0) {
      return result;
    }
    result = unknownFields().hashCode();
    result = 37 * result + (bundleId != null ? bundleId.hashCode() : 0);
    result = 37 * result + (resourceVersion != null ? resourceVersion.hashCode() : 0);
    hashCode = result;
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    if (bundleId != null) {
      sb.append(", bundle_id=");
      sb.append(bundleId);
    }
    if (resourceVersion != null) {
      sb.append(", resource_version=");
      sb.append(resourceVersion);
    }
    // Drops the leading ", " of the first present field; bundleId "b1" alone yields
    // "BundleInfo{bundle_id=b1}".
    return sb.replace(0, 2, "BundleInfo{").append('}').toString();
  }

  public static final class BundleInfoAdapter extends ProtoAdapter {
    public BundleInfoAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, BundleInfo.class);
    }

    @Override
    public int encodedSize(Object value) {
      // Anything other than a BundleInfo fails this cast with a ClassCastException, since the raw
      // signature accepts any Object.
      BundleInfo source = (BundleInfo) value;
      // Example: bundleId "abc" and resourceVersion "1.0" each cost a key byte, a length byte and
      // 3 bytes, giving 10 plus the unknown-field bytes.
      return (source.bundleId != null
              ? ProtoAdapter.STRING.encodedSizeWithTag(1, source.bundleId)
              : 0) + (source.resourceVersion != null
              ? ProtoAdapter.STRING.encodedSizeWithTag(2, source.resourceVersion)
              : 0)
              + source.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Object value) throws IOException {
      BundleInfo source = (BundleInfo) value;
      if (source.bundleId != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, source.bundleId);
      }
      if (source.resourceVersion != null) {
        ProtoAdapter.STRING.encodeWithTag(writer, 2, source.resourceVersion);
      }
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
            // A second tag 1 or tag 2 overwrites the value read earlier.
            builder.bundleId = ProtoAdapter.STRING.decode(reader);
            break;
          case 2:
            builder.resourceVersion = ProtoAdapter.STRING.decode(reader);
            break;
          default:
            // Any other tag is kept as an unknown field, so it is encoded again after tags 1 and
            // 2.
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
      BundleInfo source = (BundleInfo) value;
      Builder builder = (Builder) source.newBuilder();
      // Clears only unknown fields; both strings are kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }


  /**
   * Returns the base builder type, so callers that need the fields must cast to
   * BundleInfo.Builder, as redact does.
   */
  @Override
  public Message.Builder newBuilder() {
    Builder builder = new Builder();
    builder.bundleId = bundleId;
    builder.resourceVersion = resourceVersion;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public static final class Builder extends Message.Builder<BundleInfo, Builder> {
    public String bundleId;

    public String resourceVersion;

    public Builder() {
    }

    @Override
    public BundleInfo build() {
      return new BundleInfo(bundleId, resourceVersion, super.buildUnknownFields());
    }
  }
}
