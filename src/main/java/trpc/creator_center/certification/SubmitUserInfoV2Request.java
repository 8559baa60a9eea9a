/*
 * Defines an immutable protobuf message with six optional fields and the Wire adapter and builder
 * that serialise, parse and copy it. The adapter's decode reads tags into a RequestBuilder, and
 * build() then turns the builder into a message; encode writes the non-null fields in tag order 1
 * to 6 and then any retained unknown bytes. encodedSize repeats the same null checks so the size
 * it reports matches what encode writes. newBuilder copies a message back into a builder, which is
 * how changed copies are made and how redact works. A null field means the field is absent on the
 * wire.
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

import okio.ByteString;

public final class SubmitUserInfoV2Request
  extends Message<SubmitUserInfoV2Request, SubmitUserInfoV2Request.RequestBuilder>
{
  /**
   * This one adapter instance is passed to every message through the constructor and does all
   * encoding, decoding and redaction for this type.
   */
  public static final ProtoAdapter<SubmitUserInfoV2Request> ADAPTER = new RequestAdapter();
  private static final long serialVersionUID = 0L;
  /**
   * Tag numbers, not declaration order, define the wire layout: from is declared before source but
   * carries tag 6 against source's 5, and encode writes by tag.
   */
  @WireField(adapter="com.squareup.wire.ProtoAdapter#INT32", tag=1)
  public final Integer agent;
  @WireField(adapter="trpc.creator_center.certification.CertificationInfoV2#ADAPTER", tag=2)
  public final CertificationInfoV2 certificationInfo;
  @WireField(adapter="trpc.creator_center.certification.GuardianV2#ADAPTER", tag=3)
  public final GuardianV2 guardianInfo;
  @WireField(adapter="trpc.creator_center.certification.ManualV2#ADAPTER", tag=4)
  public final ManualV2 manualInfo;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#INT32", tag=6)
  public final Integer from;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=5)
  public final String source;
  
  /**
   * Arguments run agent, certificationInfo, guardianInfo, manualInfo, source, from and then
   * unknown bytes, so source comes before from here even though the fields are declared the other
   * way round; build() passes them in this order.
   */
  public SubmitUserInfoV2Request(Integer paramInteger, CertificationInfoV2 paramCertificationInfoV2, GuardianV2 paramGuardianV2, ManualV2 paramManualV2, String paramString, Integer paramInteger1, ByteString paramByteString)
  {
    super(ADAPTER, paramByteString);
    this.agent = paramInteger;
    this.certificationInfo = paramCertificationInfoV2;
    this.guardianInfo = paramGuardianV2;
    this.manualInfo = paramManualV2;
    this.source = paramString;
    this.from = paramInteger1;
  }
  
  @Override
  public RequestBuilder newBuilder()
  {
    // The builder gets the same field references plus the unknown bytes, so editing the builder
    // and calling build() gives a new message and leaves this one untouched.
    RequestBuilder localRequestBuilder = new RequestBuilder();
    localRequestBuilder.agent = this.agent;
    localRequestBuilder.certificationInfo = this.certificationInfo;
    localRequestBuilder.guardianInfo = this.guardianInfo;
    localRequestBuilder.manualInfo = this.manualInfo;
    localRequestBuilder.source = this.source;
    localRequestBuilder.from = this.from;
    localRequestBuilder.addUnknownFields(unknownFields());
    return localRequestBuilder;
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    if (paramObject == this) {
      return true;
    }
    if (!(paramObject instanceof SubmitUserInfoV2Request)) {
      return false;
    }
    paramObject = (SubmitUserInfoV2Request)paramObject;
    // Unknown bytes are compared first, so two messages with equal known fields but different
    // unrecognised data are unequal; Internal.equals treats two nulls as equal.
    return (unknownFields().equals(((SubmitUserInfoV2Request)paramObject).unknownFields())) && (Internal.equals(this.agent, ((SubmitUserInfoV2Request)paramObject).agent)) && (Internal.equals(this.certificationInfo, ((SubmitUserInfoV2Request)paramObject).certificationInfo)) && (Internal.equals(this.guardianInfo, ((SubmitUserInfoV2Request)paramObject).guardianInfo)) && (Internal.equals(this.manualInfo, ((SubmitUserInfoV2Request)paramObject).manualInfo)) && (Internal.equals(this.source, ((SubmitUserInfoV2Request)paramObject).source)) && (Internal.equals(this.from, ((SubmitUserInfoV2Request)paramObject).from));
  }
  
  @Override
  public int hashCode()
  {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
    // message whose real hash is 0 is simply recomputed on each call with the same result.
    int k = this.hashCode;
    if (k != 0) {
      return k;
    }
    int k2 = unknownFields().hashCode();
    int j = 0;
    int m;
    if (this.agent != null) {
      m = this.agent.hashCode();
    } else {
      m = 0;
    }
    int n;
    if (this.certificationInfo != null) {
      n = this.certificationInfo.hashCode();
    } else {
      n = 0;
    }
    int i1;
    if (this.guardianInfo != null) {
      i1 = this.guardianInfo.hashCode();
    } else {
      i1 = 0;
    }
    int i2;
    if (this.manualInfo != null) {
      i2 = this.manualInfo.hashCode();
    } else {
      i2 = 0;
    }
    int i3;
    if (this.source != null) {
      i3 = this.source.hashCode();
    } else {
      i3 = 0;
    }
    if (this.from != null) {
      j = this.from.hashCode();
    }
    // Each part is folded in with multiplier 37 in tag order, and int overflow just wraps; with
    // only agent=1 set and unknown hash h, the result is (h*37+1)*37^5.
    k = ((((((k2 * 37 + m) * 37 + n) * 37 + i1) * 37 + i2) * 37 + i3) * 37 + j);
    this.hashCode = k;
    return k;
  }
  
  @Override
  public String toString()
  {
    // Each non-null field is added with a leading ", " that replace(0, 2, "") strips later;
    // agent=3 and source="x" give SubmitUserInfoV2Request{agent=3, source=x}, and no fields give
    // SubmitUserInfoV2Request{}.
    StringBuilder localStringBuilder = new StringBuilder();
    if (this.agent != null)
    {
      localStringBuilder.append(", agent=");
      localStringBuilder.append(this.agent);
    }
    if (this.certificationInfo != null)
    {
      localStringBuilder.append(", certification_info=");
      localStringBuilder.append(this.certificationInfo);
    }
    if (this.guardianInfo != null)
    {
      localStringBuilder.append(", guardian_info=");
      localStringBuilder.append(this.guardianInfo);
    }
    if (this.manualInfo != null)
    {
      localStringBuilder.append(", manual_info=");
      localStringBuilder.append(this.manualInfo);
    }
    if (this.source != null)
    {
      localStringBuilder.append(", source=");
      localStringBuilder.append(this.source);
    }
    if (this.from != null)
    {
      localStringBuilder.append(", from=");
      localStringBuilder.append(this.from);
    }
    StringBuilder localStringBuilder1 = new StringBuilder();
    localStringBuilder1.append("SubmitUserInfoV2Request{");
    localStringBuilder1.append(localStringBuilder.replace(0, 2, ""));
    localStringBuilder1.append('}');
    return localStringBuilder1.toString();
  }
  
  /**
   * The raw ProtoAdapter type makes every method take Object and cast it, so passing any other
   * message type fails with ClassCastException.
   */
  public static final class RequestAdapter
    extends ProtoAdapter
  {
    public RequestAdapter()
    {
      // LENGTH_DELIMITED is the wire type used when this message is nested inside another message
      // or written as a length-prefixed record.
      super(FieldEncoding.LENGTH_DELIMITED, SubmitUserInfoV2Request.class);
    }
    
    @Override
    public Object decode(ProtoReader paramProtoReader)
      throws IOException
    {
      SubmitUserInfoV2Request.RequestBuilder localRequestBuilder = new SubmitUserInfoV2Request.RequestBuilder();
      // The token from beginMessage must be handed back to endMessage, and nextTag returns -1 once
      // this message's bytes are used up.
      long l = paramProtoReader.beginMessage();
      for (;;)
      {
        int i = paramProtoReader.nextTag();
        if (i == -1) {
          break;
        }
        switch (i)
        {
        default: 
          // An unrecognised tag is decoded by its wire type and kept on the builder, so
          // re-encoding carries it through unchanged.
          FieldEncoding localFieldEncoding = paramProtoReader.peekFieldEncoding();
          localRequestBuilder.addUnknownField(i, localFieldEncoding, localFieldEncoding.rawProtoAdapter().decode(paramProtoReader));
          break;
        // If a tag repeats, each case simply assigns, so the last value wins, and nested messages
        // are replaced rather than merged.
        case 6: 
          localRequestBuilder.from = ((Integer)ProtoAdapter.INT32.decode(paramProtoReader));
          break;
        case 5: 
          localRequestBuilder.source = ((String)ProtoAdapter.STRING.decode(paramProtoReader));
          break;
        case 4: 
          localRequestBuilder.manualInfo = ((ManualV2)ManualV2.ADAPTER.decode(paramProtoReader));
          break;
        case 3: 
          localRequestBuilder.guardianInfo = ((GuardianV2)GuardianV2.ADAPTER.decode(paramProtoReader));
          break;
        case 2: 
          localRequestBuilder.certificationInfo = ((CertificationInfoV2)CertificationInfoV2.ADAPTER.decode(paramProtoReader));
          break;
        case 1: 
          localRequestBuilder.agent = ((Integer)ProtoAdapter.INT32.decode(paramProtoReader));
        }
      }
      paramProtoReader.endMessage(l);
      return localRequestBuilder.build();
    }
    
    @Override
    public void encode(ProtoWriter paramProtoWriter, Object paramObject)
      throws IOException
    {
      SubmitUserInfoV2Request paramSubmitUserInfoV2Request = (SubmitUserInfoV2Request)paramObject;
      // Null fields are skipped entirely rather than written as defaults, which keeps absent
      // fields and zero values apart on the wire.
      if (paramSubmitUserInfoV2Request.agent != null) {
        ProtoAdapter.INT32.encodeWithTag(paramProtoWriter, 1, paramSubmitUserInfoV2Request.agent);
      }
      if (paramSubmitUserInfoV2Request.certificationInfo != null) {
        CertificationInfoV2.ADAPTER.encodeWithTag(paramProtoWriter, 2, paramSubmitUserInfoV2Request.certificationInfo);
      }
      if (paramSubmitUserInfoV2Request.guardianInfo != null) {
        GuardianV2.ADAPTER.encodeWithTag(paramProtoWriter, 3, paramSubmitUserInfoV2Request.guardianInfo);
      }
      if (paramSubmitUserInfoV2Request.manualInfo != null) {
        ManualV2.ADAPTER.encodeWithTag(paramProtoWriter, 4, paramSubmitUserInfoV2Request.manualInfo);
      }
      if (paramSubmitUserInfoV2Request.source != null) {
        ProtoAdapter.STRING.encodeWithTag(paramProtoWriter, 5, paramSubmitUserInfoV2Request.source);
      }
      if (paramSubmitUserInfoV2Request.from != null) {
        ProtoAdapter.INT32.encodeWithTag(paramProtoWriter, 6, paramSubmitUserInfoV2Request.from);
      }
      // Unknown fields are appended after all known tags, so their original position among the
      // known fields is not kept.
      paramProtoWriter.writeBytes(paramSubmitUserInfoV2Request.unknownFields());
    }
    
    @Override
    public int encodedSize(Object paramObject)
    {
      // This must stay in step with encode, using the same null checks and tags, because parents
      // use it to write the length prefix of this message.
      SubmitUserInfoV2Request paramSubmitUserInfoV2Request = (SubmitUserInfoV2Request)paramObject;
      int i;
      if (paramSubmitUserInfoV2Request.agent != null) {
        i = ProtoAdapter.INT32.encodedSizeWithTag(1, paramSubmitUserInfoV2Request.agent);
      } else {
        i = 0;
      }
      int j;
      if (paramSubmitUserInfoV2Request.certificationInfo != null) {
        j = CertificationInfoV2.ADAPTER.encodedSizeWithTag(2, paramSubmitUserInfoV2Request.certificationInfo);
      } else {
        j = 0;
      }
      int k;
      if (paramSubmitUserInfoV2Request.guardianInfo != null) {
        k = GuardianV2.ADAPTER.encodedSizeWithTag(3, paramSubmitUserInfoV2Request.guardianInfo);
      } else {
        k = 0;
      }
      int m;
      if (paramSubmitUserInfoV2Request.manualInfo != null) {
        m = ManualV2.ADAPTER.encodedSizeWithTag(4, paramSubmitUserInfoV2Request.manualInfo);
      } else {
        m = 0;
      }
      int n;
      if (paramSubmitUserInfoV2Request.source != null) {
        n = ProtoAdapter.STRING.encodedSizeWithTag(5, paramSubmitUserInfoV2Request.source);
      } else {
        n = 0;
      }
      int i1;
      if (paramSubmitUserInfoV2Request.from != null) {
        i1 = ProtoAdapter.INT32.encodedSizeWithTag(6, paramSubmitUserInfoV2Request.from);
      } else {
        i1 = 0;
      }
      return i + j + k + m + n + i1 + paramSubmitUserInfoV2Request.unknownFields().size();
    }
    
    @Override
    public Object redact(Object paramObject)
    {
      // Only the three nested messages are redacted, through their own adapters; agent, source and
      // from are copied unchanged and unknown bytes are dropped.
      SubmitUserInfoV2Request.RequestBuilder localRequestBuilder = ((SubmitUserInfoV2Request)paramObject).newBuilder();
      if (localRequestBuilder.certificationInfo != null) {
        localRequestBuilder.certificationInfo = ((CertificationInfoV2)CertificationInfoV2.ADAPTER.redact(localRequestBuilder.certificationInfo));
      }
      if (localRequestBuilder.guardianInfo != null) {
        localRequestBuilder.guardianInfo = ((GuardianV2)GuardianV2.ADAPTER.redact(localRequestBuilder.guardianInfo));
      }
      if (localRequestBuilder.manualInfo != null) {
        localRequestBuilder.manualInfo = ((ManualV2)ManualV2.ADAPTER.redact(localRequestBuilder.manualInfo));
      }
      localRequestBuilder.clearUnknownFields();
      return localRequestBuilder.build();
    }
  }
  
  /**
   * Fields are public and start as null, and build() does no checks, so any field left unset
   * becomes an absent field in the message.
   */
  public static final class RequestBuilder
    extends Message.Builder<SubmitUserInfoV2Request, RequestBuilder>
  {
    public Integer agent;
    public CertificationInfoV2 certificationInfo;
    public GuardianV2 guardianInfo;
    public Integer from;
    public ManualV2 manualInfo;
    public String source;
    
    @Override
    public SubmitUserInfoV2Request build()
    {
      // buildUnknownFields gathers whatever was added through addUnknownField or addUnknownFields,
      // including the bytes copied in by newBuilder.
      return new SubmitUserInfoV2Request(this.agent, this.certificationInfo, this.guardianInfo, this.manualInfo, this.source, this.from, super.buildUnknownFields());
    }
  }
}
