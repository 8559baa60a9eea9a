/*
 * Defines an immutable protobuf request message on the Wire runtime. It holds two identifier
 * strings, two string lists (layer codes and scene ids), an experiment name, an auth key, and two
 * string-to-string maps. Callers fill a Builder and call build, which passes the fields to the
 * constructor to be frozen; newBuilder goes the other way so a message can be edited into a new
 * one. The nested adapter sizes and writes the fields by tags 1–7 and 10. It decodes by feeding
 * each tag into a fresh Builder and keeps unrecognised tags as unknown fields, so they survive a
 * re-encode.
 */
package com.tencent.tab.sdk.pbdata;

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

public final class BatchGetGrayPolicyRequest extends Message<BatchGetGrayPolicyRequest, BatchGetGrayPolicyRequest.Builder> {
  /**
   * The shared adapter is handed to every instance through super, so serializing any of these
   * messages goes through the nested adapter class.
   */
  public static final ProtoAdapter<BatchGetGrayPolicyRequest> ADAPTER = new ProtoAdapter_BatchGetGrayPolicyRequest();

  private static final long serialVersionUID = 0L;

  /**
   * The constructor and decode never apply these defaults, so an unset string field stays null
   * rather than empty.
   */
  public static final String DEFAULT_APPID = "";

  public static final String DEFAULT_GUID = "";

  public static final String DEFAULT_EXPNAME = "";

  public static final String DEFAULT_AUTHKEY = "";

  /**
   * Singular string fields are nullable: null means absent, and encode, equals, hashCode and
   * toString all check for it before use.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String appid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String guid;

  /**
   * This repeated field is never null after construction; it is empty when nothing was given or
   * decoded.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> layerCodes;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String expName;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> sceneIds;

  /**
   * The map is written on the wire as repeated key/value entries under tag 6; like the lists, it
   * is never null after construction.
   */
  @WireField(
      tag = 6,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> profiles;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String authKey;

  @WireField(
      tag = 10,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> extraParams;

  public BatchGetGrayPolicyRequest(String appid, String guid, List<String> layerCodes,
      String expName, List<String> sceneIds, Map<String, String> profiles, String authKey,
      Map<String, String> extraParams) {
    // This convenience constructor is for messages with no preserved unknown fields.
    this(appid, guid, layerCodes, expName, sceneIds, profiles, authKey, extraParams, ByteString.EMPTY);
  }

  public BatchGetGrayPolicyRequest(String appid, String guid, List<String> layerCodes,
      String expName, List<String> sceneIds, Map<String, String> profiles, String authKey,
      Map<String, String> extraParams, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.appid = appid;
    this.guid = guid;
    // Collections are frozen with Internal.immutableCopyOf, so later edits to the builder's list
    // do not reach this message.
    this.layerCodes = Internal.immutableCopyOf("layerCodes", layerCodes);
    this.expName = expName;
    this.sceneIds = Internal.immutableCopyOf("sceneIds", sceneIds);
    this.profiles = Internal.immutableCopyOf("profiles", profiles);
    this.authKey = authKey;
    this.extraParams = Internal.immutableCopyOf("extraParams", extraParams);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BatchGetGrayPolicyRequest)) return false;
    BatchGetGrayPolicyRequest o = (BatchGetGrayPolicyRequest) other;
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different preserved unknown tags are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(appid, o.appid)
        && Internal.equals(guid, o.guid)
        && layerCodes.equals(o.layerCodes)
        && Internal.equals(expName, o.expName)
        && sceneIds.equals(o.sceneIds)
        && profiles.equals(o.profiles)
        && Internal.equals(authKey, o.authKey)
        && extraParams.equals(o.extraParams);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, with 0 meaning not yet computed; a message whose
    // hash really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the next field's hash, with null
      // adding 0; e.g. a running value of 2 and an appid hash of 5 give 2*37+5 = 79.
      result = result * 37 + (appid != null ? appid.hashCode() : 0);
      result = result * 37 + (guid != null ? guid.hashCode() : 0);
      result = result * 37 + layerCodes.hashCode();
      result = result * 37 + (expName != null ? expName.hashCode() : 0);
      result = result * 37 + sceneIds.hashCode();
      result = result * 37 + profiles.hashCode();
      result = result * 37 + (authKey != null ? authKey.hashCode() : 0);
      result = result * 37 + extraParams.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.appid = appid;
    builder.guid = guid;
    // Internal.copyOf gives the builder mutable copies, so changes made through the builder leave
    // this message untouched.
    builder.layerCodes = Internal.copyOf("layerCodes", layerCodes);
    builder.expName = expName;
    builder.sceneIds = Internal.copyOf("sceneIds", sceneIds);
    builder.profiles = Internal.copyOf("profiles", profiles);
    builder.authKey = authKey;
    builder.extraParams = Internal.copyOf("extraParams", extraParams);
    // Unknown fields are carried over so that a rebuilt message still writes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Null strings and empty collections are left out of the text entirely.
    if (appid != null) builder.append(", appid=").append(appid);
    if (guid != null) builder.append(", guid=").append(guid);
    if (!layerCodes.isEmpty()) builder.append(", layerCodes=").append(layerCodes);
    if (expName != null) builder.append(", expName=").append(expName);
    if (!sceneIds.isEmpty()) builder.append(", sceneIds=").append(sceneIds);
    if (!profiles.isEmpty()) builder.append(", profiles=").append(profiles);
    if (authKey != null) builder.append(", authKey=").append(authKey);
    if (!extraParams.isEmpty()) builder.append(", extraParams=").append(extraParams);
    // Every part starts with ", ", and replace swaps those first two characters for the class
    // name; e.g. ", appid=a" becomes "BatchGetGrayPolicyRequest{appid=a}". With no parts it yields
    // "BatchGetGrayPolicyRequest{}".
    return builder.replace(0, 2, "BatchGetGrayPolicyRequest{").append('}').toString();
  }

  public static final class ProtoAdapter_BatchGetGrayPolicyRequest extends ProtoAdapter<BatchGetGrayPolicyRequest> {
    /**
     * The map adapters are built once per adapter instance and reused for tags 6 and 10 in size,
     * encode and decode.
     */
    private final ProtoAdapter<Map<String, String>> profiles = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    private final ProtoAdapter<Map<String, String>> extraParams = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    public ProtoAdapter_BatchGetGrayPolicyRequest() {
      // LENGTH_DELIMITED is used because a message is written as a length prefix followed by its
      // bytes when nested or sent.
      super(FieldEncoding.LENGTH_DELIMITED, BatchGetGrayPolicyRequest.class);
    }

    @Override
    public int encodedSize(BatchGetGrayPolicyRequest value) {
      // The size must count exactly what encode writes, with the same null checks and tags,
      // because it sets the length prefix. Empty lists and maps add 0.
      return (value.appid != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.appid) : 0)
          + (value.guid != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.guid) : 0)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.layerCodes)
          + (value.expName != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.expName) : 0)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(5, value.sceneIds)
          + profiles.encodedSizeWithTag(6, value.profiles)
          + (value.authKey != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.authKey) : 0)
          + extraParams.encodedSizeWithTag(10, value.extraParams)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BatchGetGrayPolicyRequest value) throws IOException {
      // Fields are written in tag order. Null singular fields are skipped, so they decode back as
      // null.
      if (value.appid != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.appid);
      if (value.guid != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.guid);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.layerCodes);
      if (value.expName != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.expName);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 5, value.sceneIds);
      profiles.encodeWithTag(writer, 6, value.profiles);
      if (value.authKey != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.authKey);
      extraParams.encodeWithTag(writer, 10, value.extraParams);
      // Preserved unknown fields are written verbatim after the known ones.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BatchGetGrayPolicyRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessage. nextTag returns -1 once this
      // message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A singular field seen twice keeps the last value, because the setter overwrites.
          case 1: builder.appid(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.guid(ProtoAdapter.STRING.decode(reader)); break;
          // A repeated string arrives as one tag per element, so each occurrence appends and the
          // values keep their wire order.
          case 3: builder.layerCodes.add(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.expName(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.sceneIds.add(ProtoAdapter.STRING.decode(reader)); break;
          // Each map entry arrives as its own tag-6 record and decodes to a one-entry map. putAll
          // merges the entries, so a repeated key keeps the last value.
          case 6: builder.profiles.putAll(profiles.decode(reader)); break;
          case 7: builder.authKey(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.extraParams.putAll(extraParams.decode(reader)); break;
          // Any tag other than 1–7 or 10 is read by its wire type and stored, so encode can write
          // it back unchanged.
          default: {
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
    public BatchGetGrayPolicyRequest redact(BatchGetGrayPolicyRequest value) {
      // No field here is marked redacted, so redaction only drops the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * A mutable builder whose public fields can be set through the setters or directly, as decode
   * does when it adds to the collections.
   */
  public static final class Builder extends Message.Builder<BatchGetGrayPolicyRequest, Builder> {
    public String appid;

    public String guid;

    public List<String> layerCodes;

    public String expName;

    public List<String> sceneIds;

    public Map<String, String> profiles;

    public String authKey;

    public Map<String, String> extraParams;

    /**
     * The collections start empty and mutable so that decode can add to them without null checks.
     */
    public Builder() {
      layerCodes = Internal.newMutableList();
      sceneIds = Internal.newMutableList();
      profiles = Internal.newMutableMap();
      extraParams = Internal.newMutableMap();
    }

    public Builder appid(String appid) {
      this.appid = appid;
      return this;
    }

    public Builder guid(String guid) {
      this.guid = guid;
      return this;
    }

    public Builder layerCodes(List<String> layerCodes) {
      // The check rejects a null list or a list holding a null element. The list is kept by
      // reference, and build freezes a copy of it.
      Internal.checkElementsNotNull(layerCodes);
      this.layerCodes = layerCodes;
      return this;
    }

    public Builder expName(String expName) {
      this.expName = expName;
      return this;
    }

    public Builder sceneIds(List<String> sceneIds) {
      Internal.checkElementsNotNull(sceneIds);
      this.sceneIds = sceneIds;
      return this;
    }

    public Builder profiles(Map<String, String> profiles) {
      // For maps, the check also rejects null keys and null values.
      Internal.checkElementsNotNull(profiles);
      this.profiles = profiles;
      return this;
    }

    public Builder authKey(String authKey) {
      this.authKey = authKey;
      return this;
    }

    public Builder extraParams(Map<String, String> extraParams) {
      Internal.checkElementsNotNull(extraParams);
      this.extraParams = extraParams;
      return this;
    }

    @Override
    public BatchGetGrayPolicyRequest build() {
      // buildUnknownFields gathers whatever was added through addUnknownField or addUnknownFields,
      // as decode and newBuilder do.
      return new BatchGetGrayPolicyRequest(appid, guid, layerCodes, expName, sceneIds, profiles, authKey, extraParams, super.buildUnknownFields());
    }
  }
}
