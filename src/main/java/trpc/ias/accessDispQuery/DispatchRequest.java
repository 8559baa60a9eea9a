/*
 * Builds the request message for the dispatch method of the DispServiceV1 service as an immutable
 * Wire protobuf message. It carries an appKey, a requestId, a uuid, a repeated list of dispUnits
 * strings, an oper string and a string-to-string map of extension parameters. Callers fill the
 * fluent Builder and call build, which copies the list and the map into immutable collections.
 * ADAPTER encodes the scalar fields only when they are non-null, and writes the list and the map
 * entry by entry. Decoding runs the reverse path through a fresh Builder: it appends list items
 * and merges map entries as their tags arrive, and keeps unrecognised tags as unknown fields.
 */
package trpc.ias.accessDispQuery;

import android.support.v4.media.PlayerChannelHelpers;

import androidx.activity.result.d_2;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okio.ByteString;

public final class DispatchRequest extends Message<DispatchRequest, DispatchRequest.Builder> {
  public static final ProtoAdapter<DispatchRequest> ADAPTER = new ProtoAdapter_DispatchRequest();

  private static final long serialVersionUID = 0L;

  /**
   * These three constants name the package, service and method that the request belongs to;
   * nothing in this class reads them.
   */
  public static final String PB_PACKAGE_NAME = "trpc.ias.accessDispQuery";

  public static final String PB_SERVICE_NAME = "DispServiceV1";

  public static final String PB_METHOD_NAME = "dispatch";

  /**
   * Nothing shown applies these defaults. The constructor and build store null for an unset
   * string, and encode then leaves that tag out.
   */
  public static final String DEFAULT_APPKEY = "";

  public static final String DEFAULT_REQUESTID = "";

  public static final String DEFAULT_UUID = "";

  public static final String DEFAULT_OPER = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String appKey;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String requestId;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String uuid;

  /**
   * Repeated field: each element is written as its own tag-4 record, and an empty list writes
   * nothing at all.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> dispUnits;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String oper;

  /**
   * extension parameters
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> extra;

  /**
   * Convenience constructor for a message that has no unknown fields.
   */
  public DispatchRequest(String appKey, String requestId, String uuid, List<String> dispUnits,
      String oper, Map<String, String> extra) {
    this(appKey, requestId, uuid, dispUnits, oper, extra, ByteString.EMPTY);
  }

  public DispatchRequest(String appKey, String requestId, String uuid, List<String> dispUnits,
      String oper, Map<String, String> extra, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.appKey = appKey;
    this.requestId = requestId;
    this.uuid = uuid;
    // Stores an unmodifiable copy, so later edits to the caller's or the builder's list do not
    // reach the message. equals, toString and encode all call dispUnits and extra directly,
    // relying on these copies being present.
    this.dispUnits = Internal.immutableCopyOf("dispUnits", dispUnits);
    this.oper = oper;
    this.extra = Internal.immutableCopyOf("extra", extra);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DispatchRequest)) return false;
    DispatchRequest o = (DispatchRequest) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(appKey, o.appKey)
        && Internal.equals(requestId, o.requestId)
        && Internal.equals(uuid, o.uuid)
        && dispUnits.equals(o.dispUnits)
        && Internal.equals(oper, o.oper)
        && extra.equals(o.extra);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (appKey != null ? appKey.hashCode() : 0);
      result = result * 37 + (requestId != null ? requestId.hashCode() : 0);
      result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
      result = PlayerChannelHelpers.a(dispUnits, result * 37, 37);
      result = result + (oper != null ? oper.hashCode() : 0);
      result = result * 37 + extra.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.appKey = appKey;
    builder.requestId = requestId;
    builder.uuid = uuid;
    // Mutable copies, so a builder made from this message can add or remove entries without
    // touching the message's own immutable collections.
    builder.dispUnits = Internal.copyOf("dispUnits", dispUnits);
    builder.oper = oper;
    builder.extra = Internal.copyOf("extra", extra);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (appKey != null) builder.append(", appKey=").append(appKey);
    if (requestId != null) builder.append(", requestId=").append(requestId);
    if (uuid != null) builder.append(", uuid=").append(uuid);
    // An empty list or map is left out of the text, in the same way that null scalar fields are.
    if (!dispUnits.isEmpty()) builder.append(", dispUnits=").append(dispUnits);
    if (oper != null) builder.append(", oper=").append(oper);
    if (!extra.isEmpty()) builder.append(", extra=").append(extra);
    return d_2.j(builder, 0, 2, "DispatchRequest{", '}');
  }

  public static final class Builder extends Message.Builder<DispatchRequest, Builder> {
    public String appKey;

    public String requestId;

    public String uuid;

    public List<String> dispUnits;

    public String oper;

    public Map<String, String> extra;

    public Builder() {
      // Starts with empty mutable collections so that decode can add list items and map entries
      // directly, without going through the setters.
      dispUnits = Internal.newMutableList();
      extra = Internal.newMutableMap();
    }

    public Builder appKey(String appKey) {
      this.appKey = appKey;
      return this;
    }

    public Builder requestId(String requestId) {
      this.requestId = requestId;
      return this;
    }

    public Builder uuid(String uuid) {
      this.uuid = uuid;
      return this;
    }

    public Builder dispUnits(List<String> dispUnits) {
      // Rejects null elements up front but keeps the caller's list itself rather than a copy, so
      // changes made to that list before build still show up in the message.
      Internal.checkElementsNotNull(dispUnits);
      this.dispUnits = dispUnits;
      return this;
    }

    public Builder oper(String oper) {
      this.oper = oper;
      return this;
    }

    /**
     * extension parameters
     *
     * @param extra extra
     * @return Builder
     */
    public Builder extra(Map<String, String> extra) {
      // Checks the map's entries for nulls, then keeps the map by reference until build copies it.
      Internal.checkElementsNotNull(extra);
      this.extra = extra;
      return this;
    }

    @Override
    public DispatchRequest build() {
      // The list and the map are copied at this point, so one builder can go on being changed and
      // build several independent messages.
      return new DispatchRequest(appKey, requestId, uuid, dispUnits, oper, extra, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_DispatchRequest extends ProtoAdapter<DispatchRequest> {
    /**
     * Map adapter for tag 6; each map entry is encoded as its own length-delimited key/value
     * record under tag 6.
     */
    private final ProtoAdapter<Map<String, String>> extra = ProtoAdapter.newMapAdapter(STRING, STRING);

    public ProtoAdapter_DispatchRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, DispatchRequest.class);
    }

    @Override
    public int encodedSize(DispatchRequest value) {
      int size = 0;
      if (value.appKey != null) size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.appKey);
      if (value.requestId != null) size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.requestId);
      if (value.uuid != null) size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.uuid);
      // Repeated and map sizes are added without a null check because an empty collection
      // contributes 0 bytes. For example, dispUnits ["ab","c"] adds (1+1+2)+(1+1+1) = 7 bytes.
      size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(4, value.dispUnits);
      if (value.oper != null) size += ProtoAdapter.STRING.encodedSizeWithTag(5, value.oper);
      size += extra.encodedSizeWithTag(6, value.extra);
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, DispatchRequest value) throws IOException {
      if (value.appKey != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.appKey);
      if (value.requestId != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.requestId);
      if (value.uuid != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.uuid);
      // List elements are written in list order and map entries in the map's iteration order, all
      // before the unknown fields.
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, value.dispUnits);
      if (value.oper != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.oper);
      extra.encodeWithTag(writer, 6, value.extra);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DispatchRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.appKey(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.requestId(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.uuid(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-4 record appends one element, so duplicates and wire order are both kept.
          case 4: builder.dispUnits.add(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.oper(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-6 record decodes to a one-entry map that is merged in, so a repeated key
          // keeps its later value.
          case 6: builder.extra.putAll(extra.decode(reader)); break;
          default: {
            // Unrecognised tags are kept raw on the builder so that they survive re-encoding.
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
    public DispatchRequest redact(DispatchRequest value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are removed; dispUnits and extra pass through newBuilder
      // unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
