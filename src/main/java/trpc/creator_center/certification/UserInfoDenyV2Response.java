/*
 * Holds a protobuf response built from a string phone, three nested message fields, a repeated
 * enum list of deny reasons, two int32 fields and a string err_msg. The nested Builder gathers
 * values, and the nested adapter encodes, decodes and redacts instances. The nested fields are
 * delegated to the ADAPTER of CertificationInfoV2, GuardianV2 and ManualV2, and deny_reasons to
 * the DenyReasonEm adapter through asRepeated. deny_reasons is the only field that is never null:
 * the constructor replaces it with an immutable copy and the Builder starts it as an empty list.
 * Unknown tags, and enum numbers under tag 5 that DenyReasonEm cannot map, are kept as unknown
 * fields so they are written back on encode.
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

public final class UserInfoDenyV2Response extends Message<UserInfoDenyV2Response, UserInfoDenyV2Response.Builder> {
  public static final ProtoAdapter<UserInfoDenyV2Response> ADAPTER = new ProtoAdapter_UserInfoDenyV2Response();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String phone;

  @WireField(
      tag = 2,
      adapter = "trpc.creator_center.certification.CertificationInfoV2#ADAPTER"
  )
  public final CertificationInfoV2 certification_info;

  @WireField(
      tag = 3,
      adapter = "trpc.creator_center.certification.GuardianV2#ADAPTER"
  )
  public final GuardianV2 guardian_info;

  @WireField(
      tag = 4,
      adapter = "trpc.creator_center.certification.ManualV2#ADAPTER"
  )
  public final ManualV2 manual_info;

  /**
   * Repeated label: each element is written under tag 5 on its own, and an empty list writes
   * nothing.
   */
  @WireField(
      tag = 5,
      adapter = "trpc.creator_center.certification.DenyReasonEm#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<DenyReasonEm> deny_reasons;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer child;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer err_code;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_msg;

  public UserInfoDenyV2Response(String phone, CertificationInfoV2 certification_info,
      GuardianV2 guardian_info, ManualV2 manual_info, List<DenyReasonEm> deny_reasons, Integer child,
      Integer err_code, String err_msg, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.phone = phone;
    this.certification_info = certification_info;
    this.guardian_info = guardian_info;
    this.manual_info = manual_info;
    // The list is copied into an immutable one, so later changes to the caller's or builder's list
    // do not reach this message, and a null list is rejected here rather than stored.
    this.deny_reasons = Internal.immutableCopyOf("deny_reasons", deny_reasons);
    this.child = child;
    this.err_code = err_code;
    this.err_msg = err_msg;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.phone = phone;
    builder.certification_info = certification_info;
    builder.guardian_info = guardian_info;
    builder.manual_info = manual_info;
    // A mutable copy, so adding to the builder's list leaves this message's immutable list
    // untouched.
    builder.deny_reasons = Internal.copyOf("deny_reasons", deny_reasons);
    builder.child = child;
    builder.err_code = err_code;
    builder.err_msg = err_msg;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserInfoDenyV2Response)) return false;
    UserInfoDenyV2Response o = (UserInfoDenyV2Response) other;
    // deny_reasons is compared with equals and no null check because the constructor guarantees a
    // list; the other fields go through Internal.equals, which accepts nulls.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(phone, o.phone)
        && Internal.equals(certification_info, o.certification_info)
        && Internal.equals(guardian_info, o.guardian_info)
        && Internal.equals(manual_info, o.manual_info)
        && deny_reasons.equals(o.deny_reasons)
        && Internal.equals(child, o.child)
        && Internal.equals(err_code, o.err_code)
        && Internal.equals(err_msg, o.err_msg);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (phone != null ? phone.hashCode() : 0);
      result = result * 37 + (certification_info != null ? certification_info.hashCode() : 0);
      result = result * 37 + (guardian_info != null ? guardian_info.hashCode() : 0);
      result = result * 37 + (manual_info != null ? manual_info.hashCode() : 0);
      // No null guard is needed for the list, and an empty list still contributes its hashCode
      // rather than zero.
      result = result * 37 + deny_reasons.hashCode();
      result = result * 37 + (child != null ? child.hashCode() : 0);
      result = result * 37 + (err_code != null ? err_code.hashCode() : 0);
      result = result * 37 + (err_msg != null ? err_msg.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (phone != null) builder.append(", phone=").append(phone);
    if (certification_info != null) builder.append(", certification_info=").append(certification_info);
    if (guardian_info != null) builder.append(", guardian_info=").append(guardian_info);
    if (manual_info != null) builder.append(", manual_info=").append(manual_info);
    // The list is skipped when empty instead of when null, matching how it is stored.
    if (!deny_reasons.isEmpty()) builder.append(", deny_reasons=").append(deny_reasons);
    if (child != null) builder.append(", child=").append(child);
    if (err_code != null) builder.append(", err_code=").append(err_code);
    if (err_msg != null) builder.append(", err_msg=").append(err_msg);
    return builder.replace(0, 2, "UserInfoDenyV2Response{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserInfoDenyV2Response, Builder> {
    public String phone;

    public CertificationInfoV2 certification_info;

    public GuardianV2 guardian_info;

    public ManualV2 manual_info;

    public List<DenyReasonEm> deny_reasons;

    public Integer child;

    public Integer err_code;

    public String err_msg;

    public Builder() {
      // Starts with an empty mutable list so decode can append tag 5 values directly with add.
      deny_reasons = Internal.newMutableList();
    }

    @Override
    public UserInfoDenyV2Response build() {
      // build() passes the builder's list to the constructor, which copies it, so reusing the
      // builder afterwards does not change the built message.
      return new UserInfoDenyV2Response(phone, certification_info, guardian_info, manual_info, deny_reasons, child, err_code, err_msg, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_UserInfoDenyV2Response extends ProtoAdapter<UserInfoDenyV2Response> {
    public ProtoAdapter_UserInfoDenyV2Response() {
      super(FieldEncoding.LENGTH_DELIMITED, UserInfoDenyV2Response.class);
    }

    @Override
    public int encodedSize(UserInfoDenyV2Response value) {
      // Each nested message costs its tag, a varint length and its own encoded size, as reported
      // by the nested adapter's encodedSizeWithTag.
      return (value.phone != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.phone) : 0)
          + (value.certification_info != null ? CertificationInfoV2.ADAPTER.encodedSizeWithTag(2, value.certification_info) : 0)
          + (value.guardian_info != null ? GuardianV2.ADAPTER.encodedSizeWithTag(3, value.guardian_info) : 0)
          + (value.manual_info != null ? ManualV2.ADAPTER.encodedSizeWithTag(4, value.manual_info) : 0)
          + DenyReasonEm.ADAPTER.asRepeated().encodedSizeWithTag(5, value.deny_reasons)
          + (value.child != null ? ProtoAdapter.INT32.encodedSizeWithTag(6, value.child) : 0)
          + (value.err_code != null ? ProtoAdapter.INT32.encodedSizeWithTag(7, value.err_code) : 0)
          + (value.err_msg != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.err_msg) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserInfoDenyV2Response value) throws IOException {
      if (value.phone != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.phone);
      if (value.certification_info != null) CertificationInfoV2.ADAPTER.encodeWithTag(writer, 2, value.certification_info);
      if (value.guardian_info != null) GuardianV2.ADAPTER.encodeWithTag(writer, 3, value.guardian_info);
      if (value.manual_info != null) ManualV2.ADAPTER.encodeWithTag(writer, 4, value.manual_info);
      // Called without a null check because the list is never null; it writes nothing for an empty
      // list.
      DenyReasonEm.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.deny_reasons);
      if (value.child != null) ProtoAdapter.INT32.encodeWithTag(writer, 6, value.child);
      if (value.err_code != null) ProtoAdapter.INT32.encodeWithTag(writer, 7, value.err_code);
      if (value.err_msg != null) ProtoAdapter.STRING.encodeWithTag(writer, 8, value.err_msg);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserInfoDenyV2Response decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag reports the end; a repeated singular tag overwrites its field, while
      // tag 5 accumulates one element per occurrence.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.phone = ProtoAdapter.STRING.decode(reader); break;
          case 2: builder.certification_info = CertificationInfoV2.ADAPTER.decode(reader); break;
          case 3: builder.guardian_info = GuardianV2.ADAPTER.decode(reader); break;
          case 4: builder.manual_info = ManualV2.ADAPTER.decode(reader); break;
          // An enum number that DenyReasonEm does not define throws EnumConstantNotFoundException;
          // its raw number is stored as a VARINT unknown field under tag 5 so it is not lost on
          // re-encoding.
          case 5: {
            try {
              builder.deny_reasons.add(DenyReasonEm.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The raw value is widened to long because VARINT unknown values are held as Long.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 6: builder.child = ProtoAdapter.INT32.decode(reader); break;
          case 7: builder.err_code = ProtoAdapter.INT32.decode(reader); break;
          case 8: builder.err_msg = ProtoAdapter.STRING.decode(reader); break;
          // Any other unrecognized tag is read with the adapter for its wire encoding and stored,
          // so future fields pass through decode and encode intact.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Ends the message scope opened by beginMessage using the same token.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public UserInfoDenyV2Response redact(UserInfoDenyV2Response value) {
      // newBuilder gives a working copy, so the message passed in is left as it was.
      Builder builder = value.newBuilder();
      // Each present nested message is replaced by its own adapter's redacted copy; phone,
      // deny_reasons, child, err_code and err_msg are kept as they are.
      if (builder.certification_info != null) builder.certification_info = CertificationInfoV2.ADAPTER.redact(builder.certification_info);
      if (builder.guardian_info != null) builder.guardian_info = GuardianV2.ADAPTER.redact(builder.guardian_info);
      if (builder.manual_info != null) builder.manual_info = ManualV2.ADAPTER.redact(builder.manual_info);
      // Unknown fields are removed from the redacted copy, including enum numbers under tag 5 that
      // decode could not map.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
