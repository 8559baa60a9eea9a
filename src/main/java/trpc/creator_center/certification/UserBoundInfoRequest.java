/*
 * Defines an immutable protobuf message with two integer fields and two string fields, plus its
 * Wire adapter and builder. The fields are declared in one order but carry tags 1 to 4 as
 * certificationType, realName, certificationNumber and agent, and the constructor, builder copy,
 * equality, hashing, toString and encode all follow that tag order. Decoding fills a
 * UserBoundRequestBuilder and builds once the message bytes run out. Redaction removes only the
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

import okio.ByteString;

public final class UserBoundInfoRequest
  extends Message<UserBoundInfoRequest, UserBoundInfoRequest.UserBoundRequestBuilder>
{
  public static final ProtoAdapter<UserBoundInfoRequest> ADAPTER = new UserBoundRequestAdapter();
  private static final long serialVersionUID = 0L;
  /**
   * agent is declared first but carries tag 4; the wire layout depends only on these tag numbers.
   */
  @WireField(adapter="com.squareup.wire.ProtoAdapter#INT32", tag=4)
  public final Integer agent;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=3)
  public final String certificationNumber;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#INT32", tag=1)
  public final Integer certificationType;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=2)
  public final String realName;
  
  /**
   * The argument order is certificationType, realName, certificationNumber, agent and then unknown
   * bytes, which differs from the field declaration order; build() passes them in this sequence.
   */
  public UserBoundInfoRequest(Integer paramInteger1, String paramString1, String paramString2, Integer paramInteger2, ByteString paramByteString)
  {
    super(ADAPTER, paramByteString);
    this.certificationType = paramInteger1;
    this.realName = paramString1;
    this.certificationNumber = paramString2;
    this.agent = paramInteger2;
  }
  
  @Override
  public UserBoundRequestBuilder newBuilder()
  {
    UserBoundRequestBuilder localUserBoundRequestBuilder = new UserBoundRequestBuilder();
    localUserBoundRequestBuilder.certificationType = this.certificationType;
    localUserBoundRequestBuilder.realName = this.realName;
    localUserBoundRequestBuilder.certificationNumber = this.certificationNumber;
    localUserBoundRequestBuilder.agent = this.agent;
    // The unknown bytes are copied too, so building straight from this builder gives a message
    // equal to this one.
    localUserBoundRequestBuilder.addUnknownFields(unknownFields());
    return localUserBoundRequestBuilder;
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    if (paramObject == this) {
      return true;
    }
    if (!(paramObject instanceof UserBoundInfoRequest)) {
      return false;
    }
    paramObject = (UserBoundInfoRequest)paramObject;
    // All four fields and the unknown bytes must match; Internal.equals counts two nulls as equal.
    return (unknownFields().equals(((UserBoundInfoRequest)paramObject).unknownFields())) && (Internal.equals(this.certificationType, ((UserBoundInfoRequest)paramObject).certificationType)) && (Internal.equals(this.realName, ((UserBoundInfoRequest)paramObject).realName)) && (Internal.equals(this.certificationNumber, ((UserBoundInfoRequest)paramObject).certificationNumber)) && (Internal.equals(this.agent, ((UserBoundInfoRequest)paramObject).agent));
  }
  
  @Override
  public int hashCode()
  {
    // The hash is cached in the inherited field, and 0 marks it as not computed yet.
    int i = this.hashCode;
    if (i != 0) {
      return i;
    }
    int j = unknownFields().hashCode();
    int k;
    if (this.certificationType != null) {
      k = this.certificationType.hashCode();
    } else {
      k = 0;
    }
    int m;
    if (this.realName != null) {
      m = this.realName.hashCode();
    } else {
      m = 0;
    }
    int n;
    if (this.certificationNumber != null) {
      n = this.certificationNumber.hashCode();
    } else {
      n = 0;
    }
    int i1;
    if (this.agent != null) {
      i1 = this.agent.hashCode();
    } else {
      i1 = 0;
    }
    // Parts are combined in tag order with multiplier 37; with only agent=1 set and unknown hash
    // j, the result is j*37^4+1.
    i = (((j * 37 + k) * 37 + m) * 37 + n) * 37 + i1;
    this.hashCode = i;
    return i;
  }
  
  @Override
  public String toString()
  {
    // The labels are exactly certificationType=, realName=, certification_number= and agent=, and
    // the realName and certificationNumber strings are printed in full whenever they are non-null.
    StringBuilder localStringBuilder = new StringBuilder();
    if (this.certificationType != null)
    {
      localStringBuilder.append(", certificationType=");
      localStringBuilder.append(this.certificationType);
    }
    if (this.realName != null)
    {
      localStringBuilder.append(", realName=");
      localStringBuilder.append(this.realName);
    }
    if (this.certificationNumber != null)
    {
      localStringBuilder.append(", certification_number=");
      localStringBuilder.append(this.certificationNumber);
    }
    if (this.agent != null)
    {
      localStringBuilder.append(", agent=");
      localStringBuilder.append(this.agent);
    }
    StringBuilder localStringBuilder1 = new StringBuilder();
    localStringBuilder1.append("UserBoundInfoRequest{");
    // Removing the first two characters drops the leading ", ", and on an empty builder it leaves
    // it empty, so a message with no fields prints UserBoundInfoRequest{}.
    localStringBuilder1.append(localStringBuilder.replace(0, 2, ""));
    localStringBuilder1.append('}');
    return localStringBuilder1.toString();
  }
  
  public static final class UserBoundRequestAdapter
    extends ProtoAdapter
  {
    public UserBoundRequestAdapter()
    {
      super(FieldEncoding.LENGTH_DELIMITED, UserBoundInfoRequest.class);
    }
    
    @Override
    public Object decode(ProtoReader paramProtoReader)
      throws IOException
    {
      UserBoundInfoRequest.UserBoundRequestBuilder localUserBoundRequestBuilder = new UserBoundInfoRequest.UserBoundRequestBuilder();
      // The token from beginMessage has to be passed back to endMessage so the reader can return
      // to the enclosing message's bounds.
      long l = paramProtoReader.beginMessage();
      for (;;)
      {
        int i = paramProtoReader.nextTag();
        if (i == -1) {
          break;
        }
        // Tags 1 to 4 go to certificationType, realName, certificationNumber and agent in that
        // order, and any other tag is kept as an unknown field with its wire encoding; a repeated
        // tag overwrites the earlier value.
        if (i != 1)
        {
          if (i != 2)
          {
            if (i != 3)
            {
              if (i != 4)
              {
                FieldEncoding localFieldEncoding = paramProtoReader.peekFieldEncoding();
                localUserBoundRequestBuilder.addUnknownField(i, localFieldEncoding, localFieldEncoding.rawProtoAdapter().decode(paramProtoReader));
              }
              else
              {
                localUserBoundRequestBuilder.agent = ((Integer)ProtoAdapter.INT32.decode(paramProtoReader));
              }
            }
            else {
              localUserBoundRequestBuilder.certificationNumber = ((String)ProtoAdapter.STRING.decode(paramProtoReader));
            }
          }
          else {
            localUserBoundRequestBuilder.realName = ((String)ProtoAdapter.STRING.decode(paramProtoReader));
          }
        }
        else {
          localUserBoundRequestBuilder.certificationType = ((Integer)ProtoAdapter.INT32.decode(paramProtoReader));
        }
      }
      paramProtoReader.endMessage(l);
      return localUserBoundRequestBuilder.build();
    }
    
    @Override
    public void encode(ProtoWriter paramProtoWriter, Object paramObject)
      throws IOException
    {
      UserBoundInfoRequest paramUserBoundInfoRequest = (UserBoundInfoRequest)paramObject;
      // Fields are written in tag order 1 to 4, null fields are left out, and the unknown bytes
      // come last.
      if (paramUserBoundInfoRequest.certificationType != null) {
        ProtoAdapter.INT32.encodeWithTag(paramProtoWriter, 1, paramUserBoundInfoRequest.certificationType);
      }
      if (paramUserBoundInfoRequest.realName != null) {
        ProtoAdapter.STRING.encodeWithTag(paramProtoWriter, 2, paramUserBoundInfoRequest.realName);
      }
      if (paramUserBoundInfoRequest.certificationNumber != null) {
        ProtoAdapter.STRING.encodeWithTag(paramProtoWriter, 3, paramUserBoundInfoRequest.certificationNumber);
      }
      if (paramUserBoundInfoRequest.agent != null) {
        ProtoAdapter.INT32.encodeWithTag(paramProtoWriter, 4, paramUserBoundInfoRequest.agent);
      }
      paramProtoWriter.writeBytes(paramUserBoundInfoRequest.unknownFields());
    }
    
    @Override
    public int encodedSize(Object paramObject)
    {
      // This mirrors encode tag for tag so that the reported size equals the bytes written.
      UserBoundInfoRequest paramUserBoundInfoRequest = (UserBoundInfoRequest)paramObject;
      int i;
      if (paramUserBoundInfoRequest.certificationType != null) {
        i = ProtoAdapter.INT32.encodedSizeWithTag(1, paramUserBoundInfoRequest.certificationType);
      } else {
        i = 0;
      }
      int j;
      if (paramUserBoundInfoRequest.realName != null) {
        j = ProtoAdapter.STRING.encodedSizeWithTag(2, paramUserBoundInfoRequest.realName);
      } else {
        j = 0;
      }
      int k;
      if (paramUserBoundInfoRequest.certificationNumber != null) {
        k = ProtoAdapter.STRING.encodedSizeWithTag(3, paramUserBoundInfoRequest.certificationNumber);
      } else {
        k = 0;
      }
      int m;
      if (paramUserBoundInfoRequest.agent != null) {
        m = ProtoAdapter.INT32.encodedSizeWithTag(4, paramUserBoundInfoRequest.agent);
      } else {
        m = 0;
      }
      return i + j + k + m + paramUserBoundInfoRequest.unknownFields().size();
    }
    
    @Override
    public Object redact(Object paramObject)
    {
      // The four known fields, including both strings, are copied unchanged; only the unknown
      // bytes are removed.
      UserBoundInfoRequest.UserBoundRequestBuilder localUserBoundRequestBuilder = ((UserBoundInfoRequest)paramObject).newBuilder();
      localUserBoundRequestBuilder.clearUnknownFields();
      return localUserBoundRequestBuilder.build();
    }
  }
  
  /**
   * All four fields start as null, and build() passes them through without checks, together with
   * any unknown fields that were added.
   */
  public static final class UserBoundRequestBuilder
    extends Message.Builder<UserBoundInfoRequest, UserBoundRequestBuilder>
  {
    public Integer agent;
    public String certificationNumber;
    public Integer certificationType;
    public String realName;
    
    @Override
    public UserBoundInfoRequest build()
    {
      return new UserBoundInfoRequest(this.certificationType, this.realName, this.certificationNumber, this.agent, super.buildUnknownFields());
    }
  }
}
