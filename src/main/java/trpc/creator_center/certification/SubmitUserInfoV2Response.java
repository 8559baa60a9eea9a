/*
 * Defines an immutable protobuf message holding an integer result (tag 1) and a text message (tag
 * 2), together with its Wire adapter and builder. Decoding fills a ResponseBuilder tag by tag
 * before build() creates the message, and encoding writes the non-null fields followed by any
 * retained unknown bytes. Equality, hashing and toString all cover just these two fields plus the
 * unknown bytes.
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
import java.util.Objects;

import okio.ByteString;

public final class SubmitUserInfoV2Response
  extends Message<SubmitUserInfoV2Response, SubmitUserInfoV2Response.ResponseBuilder>
{
  public static final ProtoAdapter<SubmitUserInfoV2Response> ADAPTER = new ResponseAdapter();
  private static final long serialVersionUID = 0L;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#INT32", tag=1)
  public final Integer authResult;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=2)
  public final String authMsg;
  
  /**
   * The argument order is result, message, unknown bytes, matching the call in
   * ResponseBuilder.build().
   */
  public SubmitUserInfoV2Response(Integer paramInteger, String paramString, ByteString paramByteString)
  {
    super(ADAPTER, paramByteString);
    this.authResult = paramInteger;
    this.authMsg = paramString;
  }
  
  @Override
  public ResponseBuilder newBuilder()
  {
    ResponseBuilder localResponseBuilder = new ResponseBuilder();
    localResponseBuilder.authResult = this.authResult;
    localResponseBuilder.authMsg = this.authMsg;
    localResponseBuilder.addUnknownFields(unknownFields());
    return localResponseBuilder;
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    if (paramObject == this) {
      return true;
    }
    if (!(paramObject instanceof SubmitUserInfoV2Response)) {
      return false;
    }
    paramObject = (SubmitUserInfoV2Response)paramObject;
    // Unknown bytes take part in equality, so equal fields with different unrecognised data still
    // compare unequal.
    return (unknownFields().equals(((SubmitUserInfoV2Response)paramObject).unknownFields())) && (Internal.equals(this.authResult, ((SubmitUserInfoV2Response)paramObject).authResult)) && (Internal.equals(this.authMsg, ((SubmitUserInfoV2Response)paramObject).authMsg));
  }
  
  @Override
  public int hashCode()
  {
    // The hash is cached after the first computation, and 0 is treated as "not yet computed".
    int m = this.hashCode;
    if (m != 0) {
      return m;
    }
    int i = unknownFields().hashCode();
    int k;
    if (this.authResult != null) {
      k = this.authResult.hashCode();
    } else {
      k = 0;
    }
    int n;
    if (this.authMsg != null) {
      n = this.authMsg.hashCode();
    } else {
      n = 0;
    }
    // With both fields null and unknown hash i, this gives (i*37+0)*37+0 = i*1369.
    m = (i * 37 + k) * 37 + n;
    this.hashCode = m;
    return m;
  }
  
  @Override
  public String toString()
  {
    // Only non-null fields are printed, and the first ", " is stripped later; authResult=0 and
    // authMsg="ok" print as SubmitUserInfoV2Response{auth_result=0, auth_msg=ok}.
    StringBuilder localStringBuilder = new StringBuilder();
    if (this.authResult != null)
    {
      localStringBuilder.append(", auth_result=");
      localStringBuilder.append(this.authResult);
    }
    if (this.authMsg != null)
    {
      localStringBuilder.append(", auth_msg=");
      localStringBuilder.append(this.authMsg);
    }
    StringBuilder localStringBuilder1 = new StringBuilder();
    localStringBuilder1.append("SubmitUserInfoV2Response{");
    localStringBuilder1.append(localStringBuilder.replace(0, 2, ""));
    localStringBuilder1.append('}');
    return localStringBuilder1.toString();
  }
  
  public static final class ResponseAdapter
    extends ProtoAdapter
  {
    public ResponseAdapter()
    {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitUserInfoV2Response.class);
    }
    
    @Override
    public Object decode(ProtoReader paramProtoReader)
      throws IOException
    {
      SubmitUserInfoV2Response.ResponseBuilder localResponseBuilder = new SubmitUserInfoV2Response.ResponseBuilder();
      long l = paramProtoReader.beginMessage();
      for (;;)
      {
        // nextTag returns -1 at the end of this message's bytes, which ends the loop before
        // endMessage checks the bounds.
        int i = paramProtoReader.nextTag();
        if (i == -1) {
          break;
        }
        // Tag 1 fills authResult and tag 2 fills authMsg, and every other tag is stored as an
        // unknown field with its wire encoding; a repeated tag overwrites the earlier value.
        if (i != 1)
        {
          if (i != 2)
          {
            FieldEncoding localFieldEncoding = paramProtoReader.peekFieldEncoding();
            localResponseBuilder.addUnknownField(i, localFieldEncoding, localFieldEncoding.rawProtoAdapter().decode(paramProtoReader));
          }
          else
          {
            localResponseBuilder.authMsg = ((String)ProtoAdapter.STRING.decode(paramProtoReader));
          }
        }
        else {
          localResponseBuilder.authResult = ((Integer)ProtoAdapter.INT32.decode(paramProtoReader));
        }
      }
      paramProtoReader.endMessage(l);
      return localResponseBuilder.build();
    }
    
    @Override
    public void encode(ProtoWriter paramProtoWriter, Object paramObject)
      throws IOException
    {
      SubmitUserInfoV2Response paramSubmitUserInfoV2Response = (SubmitUserInfoV2Response)paramObject;
      // An absent field is not written at all, so a null authResult and an authResult of 0 produce
      // different bytes.
      if (paramSubmitUserInfoV2Response.authResult != null) {
        ProtoAdapter.INT32.encodeWithTag(paramProtoWriter, 1, paramSubmitUserInfoV2Response.authResult);
      }
      if (paramSubmitUserInfoV2Response.authMsg != null) {
        ProtoAdapter.STRING.encodeWithTag(paramProtoWriter, 2, paramSubmitUserInfoV2Response.authMsg);
      }
      paramProtoWriter.writeBytes(paramSubmitUserInfoV2Response.unknownFields());
    }
    
    @Override
    public int encodedSize(Object paramObject)
    {
      // The sizes must use the same tags and null checks as encode, or a parent that embeds this
      // message would write a wrong length prefix.
      SubmitUserInfoV2Response paramSubmitUserInfoV2Response = (SubmitUserInfoV2Response)paramObject;
      int i;
      if (paramSubmitUserInfoV2Response.authResult != null) {
        i = ProtoAdapter.INT32.encodedSizeWithTag(1, paramSubmitUserInfoV2Response.authResult);
      } else {
        i = 0;
      }
      int j;
      if (paramSubmitUserInfoV2Response.authMsg != null) {
        j = ProtoAdapter.STRING.encodedSizeWithTag(2, paramSubmitUserInfoV2Response.authMsg);
      } else {
        j = 0;
      }
      return i + j + paramSubmitUserInfoV2Response.unknownFields().size();
    }
    
    @Override
    public Object redact(Object paramObject)
    {
      // A null argument passes the cast and is stopped by requireNonNull with a
      // NullPointerException.
      SubmitUserInfoV2Response paramSubmitUserInfoV2Response = (SubmitUserInfoV2Response)paramObject;
      Objects.requireNonNull(paramSubmitUserInfoV2Response);
      SubmitUserInfoV2Response.ResponseBuilder localResponseBuilder = new SubmitUserInfoV2Response.ResponseBuilder();
      // Both known fields are copied unchanged, so the redacted copy differs from the input only
      // in having no unknown bytes.
      localResponseBuilder.authResult = paramSubmitUserInfoV2Response.authResult;
      localResponseBuilder.authMsg = paramSubmitUserInfoV2Response.authMsg;
      // The unknown bytes are added and then cleared right away, so none reach the built result.
      localResponseBuilder.addUnknownFields(paramSubmitUserInfoV2Response.unknownFields());
      localResponseBuilder.clearUnknownFields();
      return localResponseBuilder.build();
    }
  }
  
  public static final class ResponseBuilder
    extends Message.Builder<SubmitUserInfoV2Response, ResponseBuilder>
  {
    /**
     * Both fields start null, and build() accepts them as they are without validation.
     */
    public String authMsg;
    public Integer authResult;
    
    @Override
    public SubmitUserInfoV2Response build()
    {
      return new SubmitUserInfoV2Response(this.authResult, this.authMsg, super.buildUnknownFields());
    }
  }
}
