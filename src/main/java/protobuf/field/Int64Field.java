/*
 * Stores one long as a varint field with a presence flag from SingularField. set marks the field
 * present; clear removes presence. Sizing uses c on the whole long and writing uses l, with no
 * sign branch, unlike Int32Field. The Directly variants size or write a boxed Long without
 * checking presence.
 */
package protobuf.field;

import com.tencent.mobileqq.pb.CodedOutputStreamMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

public final class Int64Field extends SingularField {
    public long value = 0L;

    public Int64Field(long value_, boolean hasFlag) {
        this.value = value_;
        setHasFlag(hasFlag);
    }

    static{
        new Int64Field(0L,false);
    }

    /**
     * The only setter that also marks presence; assigning value directly leaves has() unchanged.
     */
    public void set(long value) {
        this.value = value;
        setHasFlag(true);
    }

    public int computeSize(int paramInt)
    {
      if (has())
      {
        long l = this.value;
        // c receives the full 64-bit value for either sign, so negatives need no special case
        // here, unlike Int32Field.
        return CodedOutputStreamMicro.c(l) + CodedOutputStreamMicro.f(paramInt);
      }

      return 0;
    }

    @Override
    public int computeSizeDirectly(int paramInt, Object paramObject) {
        long j = ((Long)paramObject).longValue();
        return CodedOutputStreamMicro.c(j) + CodedOutputStreamMicro.f(paramInt);
    }

    public void copyFrom(MicroField paramMicroField) {
      // Throws ClassCastException for any other field type; presence is copied with the value.
      Int64Field pbInt64Field = (Int64Field)paramMicroField;
      long l = pbInt64Field.value;
      boolean bool = pbInt64Field.has();
      this.value = l;
      setHasFlag(bool);
    }

    public void readFrom(MicroInputStream paramMicroInputStream)
      throws InvalidProtocolBufferMicroException
    {
      // Sets presence even for 0, so a decoded zero is re-emitted.
      this.value = paramMicroInputStream.i();
      setHasFlag(true);
    }

    @Override
    public Object readFromDirectly(MicroInputStream paramMicroInputStream)
            throws InvalidProtocolBufferMicroException
    {
        return Long.valueOf(paramMicroInputStream.i());
    }

    public void writeTo(CodedOutputStreamMicro paramCodedOutputStreamMicro, int paramInt)
            throws CodedOutputStreamMicro.OutOfSpaceException
    {
        if (has())
        {
            long l = this.value;
            // For field number 6 the tag value is 6 << 3 | 0 = 48.
            paramCodedOutputStreamMicro.k(0 | paramInt << 3);
            paramCodedOutputStreamMicro.l(l);
        }
    }

    @Override
    public void writeToDirectly(CodedOutputStreamMicro paramCodedOutputStreamMicro, int paramInt, Object paramObject)
            throws CodedOutputStreamMicro.OutOfSpaceException
    {
        // Ignores has(); a null or non-Long argument throws at the cast.
        long l = ((Long)paramObject).longValue();
        paramCodedOutputStreamMicro.k(0 | paramInt << 3);
        paramCodedOutputStreamMicro.l(l);
    }

    /**
     * clear(Long.valueOf(9L)) keeps 9 with has() false; any other argument resets the value to 0.
     */
    public void clear(Object obj) {
        long j = 0;
        if (obj instanceof Long) {
            j = ((Long) obj).longValue();
        }
        this.value = j;
        setHasFlag(false);
    }
}
