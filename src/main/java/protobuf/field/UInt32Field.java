/*
 * Stores one int as an unsigned varint field with a presence flag from SingularField. Unlike
 * Int32Field, sizing and writing pass the value to b and k for every sign, with no negative
 * branch. set and the read methods mark the field present, and clear removes presence. The
 * Directly variants size or write a boxed Integer without checking the flag.
 */
package protobuf.field;

import com.tencent.mobileqq.pb.CodedOutputStreamMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

public final class UInt32Field extends SingularField {
    public int value = 0;

    public UInt32Field(int paramInt, boolean paramBoolean)
    {
      this.value = paramInt;
      setHasFlag(paramBoolean);
    }

    static
    {
      new UInt32Field(0, false);
    }

    /**
     * The only setter that also marks presence; assigning value directly leaves has() unchanged.
     */
    public void set(int value) {
        this.value = value;
        setHasFlag(true);
    }

    public int computeSize(int paramInt)
    {
      if (has())
      {
        int i = this.value;
        // b is applied to the value whatever its sign; the fixed 10-byte case in Int32Field does
        // not apply here.
        return CodedOutputStreamMicro.b(i) + CodedOutputStreamMicro.f(paramInt);
      }
      return 0;
    }

    @Override
    public int computeSizeDirectly(int paramInt, Object paramObject) {
        int i = ((Integer)paramObject).intValue();
        return CodedOutputStreamMicro.b(i) + CodedOutputStreamMicro.f(paramInt);
    }

    public void copyFrom(MicroField paramMicroField) {
      // Throws ClassCastException unless the source is a UInt32Field; presence travels with the
      // value.
      UInt32Field localPBUInt32Field = (UInt32Field)paramMicroField;
      int i = localPBUInt32Field.value;
      boolean bool = localPBUInt32Field.has();
      this.value = i;
      setHasFlag(bool);
    }

    public void readFrom(MicroInputStream paramMicroInputStream)
      throws InvalidProtocolBufferMicroException
    {
      // Uses the same h read as Int32Field and sets presence even for 0.
      this.value = paramMicroInputStream.h();
      setHasFlag(true);
    }

    @Override
    public Object readFromDirectly(MicroInputStream paramMicroInputStream)
            throws InvalidProtocolBufferMicroException
    {
        return Integer.valueOf(paramMicroInputStream.h());
    }

    public void writeTo(CodedOutputStreamMicro paramCodedOutputStreamMicro, int paramInt)
            throws CodedOutputStreamMicro.OutOfSpaceException
    {
        if (has())
        {
            int i = this.value;
            // tag with wire type 0 (varint)
            paramCodedOutputStreamMicro.k(0 | paramInt << 3);
            // For field number 7 the tag value above is 7 << 3 | 0 = 56; the value itself also
            // goes through k, matching b in computeSize.
            paramCodedOutputStreamMicro.k(i);
        }
    }

    @Override
    public void writeToDirectly(CodedOutputStreamMicro paramCodedOutputStreamMicro, int paramInt, Object paramObject)
            throws CodedOutputStreamMicro.OutOfSpaceException
    {
        // Ignores has(); a null or non-Integer argument fails at the cast.
        int i = ((Integer)paramObject).intValue();
        paramCodedOutputStreamMicro.k(0 | paramInt << 3);
        paramCodedOutputStreamMicro.k(i);
    }

    /**
     * clear(Integer.valueOf(4)) keeps 4 with has() false, so nothing is sized or written; any
     * other argument resets the value to 0.
     */
    public void clear(Object obj) {
        this.value = 0;
        if (obj instanceof Integer) {
            this.value = ((Integer) obj).intValue();
        }
        setHasFlag(false);
    }
}
