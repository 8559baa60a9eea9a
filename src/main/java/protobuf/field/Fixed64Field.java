/*
 * Stores one long as a fixed-width 64-bit field with a presence flag from SingularField. readFrom
 * and copyFrom set the value and presence, and clear removes presence. computeSize and writeTo
 * skip an absent field. The Directly variants size or write a boxed Long whatever the flag says.
 */
package protobuf.field;

import com.tencent.mobileqq.pb.CodedOutputStreamMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

public final class Fixed64Field extends SingularField {
    static {
        new Fixed64Field(0L,false);
    }

    public long value = 0L;

    public Fixed64Field(long value_, boolean hasFlag) {
        this.value = value_;
        setHasFlag(hasFlag);
    }

    @Override
    public int computeSize(int paramInt) {
        if (has()) {
            // The payload is always 8 bytes, so large and small values cost the same; absent gives
            // 0.
            return CodedOutputStreamMicro.f(paramInt) + 8;
        }
        return 0;
    }

    @Override
    public int computeSizeDirectly(int paramInt, Object paramObject){
        ((Long)paramObject).longValue();
        return CodedOutputStreamMicro.f(paramInt) + 8;
    }

    @Override
    public void copyFrom(MicroField paramMicroField) {
        // Throws ClassCastException unless the source is a Fixed64Field; presence travels with the
        // value.
        Fixed64Field pbFixed64Field = (Fixed64Field)paramMicroField;
        long l = pbFixed64Field.value;
        boolean bool = pbFixed64Field.has();
        this.value = l;
        setHasFlag(bool);
    }

    @Override
    public void readFrom(MicroInputStream paramMicroInputStream)
            throws InvalidProtocolBufferMicroException
    {
        // Marks the field present even for 0, so a decoded zero is written again on output.
        this.value = paramMicroInputStream.g();
        setHasFlag(true);
    }

    @Override
    public Object readFromDirectly(MicroInputStream paramMicroInputStream)
            throws InvalidProtocolBufferMicroException
    {
        return Long.valueOf(paramMicroInputStream.g());
    }

    @Override
    public void writeTo(CodedOutputStreamMicro paramCodedOutputStreamMicro, int paramInt)
            throws CodedOutputStreamMicro.OutOfSpaceException
    {
        if (has())
        {
            long l = this.value;
            // tag with wire type 1 (64-bit)
            paramCodedOutputStreamMicro.k(1 | paramInt << 3);
            // For field number 1 the tag value is 1 << 3 | 1 = 9, the same wire type DoubleField
            // uses.
            paramCodedOutputStreamMicro.j(l);
        }
    }

    @Override
    public void writeToDirectly(CodedOutputStreamMicro paramCodedOutputStreamMicro, int paramInt, Object paramObject)
            throws CodedOutputStreamMicro.OutOfSpaceException
    {
        // Presence is not checked; a null or a box other than Long throws at the cast.
        long l = ((Long)paramObject).longValue();
        paramCodedOutputStreamMicro.k(1 | paramInt << 3);
        paramCodedOutputStreamMicro.j(l);
    }

    /**
     * clear(Long.valueOf(5L)) keeps 5 as the value but sets has() false; any other argument resets
     * the value to 0.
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
