/*
 * Stores one int as a fixed-width 32-bit field with a presence flag from SingularField. Reads and
 * copies set the value and presence, and clear drops presence. computeSize and writeTo skip an
 * absent field, while the Directly variants take a boxed Integer and ignore the flag.
 */
package protobuf.field;

import com.tencent.mobileqq.pb.CodedOutputStreamMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

public final class Fixed32Field extends SingularField {
    static {
        new Fixed32Field(0,false);
    }

    public int value = 0;

    public Fixed32Field(int value_, boolean hasFlag) {
        this.value = value_;
        setHasFlag(hasFlag);
    }

    @Override
    public int computeSize(int paramInt) {
        if (has()) {
            // The payload is a fixed 4 bytes whatever the number, so 0 and -1 cost the same; an
            // absent field costs 0.
            return CodedOutputStreamMicro.f(paramInt) + 4;
        }
        return 0;
    }

    @Override
    public int computeSizeDirectly(int paramInt, Object paramObject) {
        ((Integer)paramObject).intValue();
        return CodedOutputStreamMicro.f(paramInt) + 4;
    }

    @Override
    public void copyFrom(MicroField paramMicroField) {
        // Throws ClassCastException for any other field type; presence is copied along with the
        // value.
        Fixed32Field pbFixed32Field = (Fixed32Field)paramMicroField;
        int i = pbFixed32Field.value;
        boolean bool = pbFixed32Field.has();
        this.value = i;
        setHasFlag(bool);
    }

    @Override
    public void readFrom(MicroInputStream paramMicroInputStream)
            throws InvalidProtocolBufferMicroException
    {
        // Presence becomes true even when the stream yields 0, so an explicit zero is written back
        // later.
        this.value = paramMicroInputStream.f();
        setHasFlag(true);
    }

    @Override
    public Object readFromDirectly(MicroInputStream paramMicroInputStream)
            throws InvalidProtocolBufferMicroException
    {
        return Integer.valueOf(paramMicroInputStream.f());
    }

    @Override
    public void writeTo(CodedOutputStreamMicro paramCodedOutputStreamMicro, int paramInt)
            throws CodedOutputStreamMicro.OutOfSpaceException
    {
        if (has())
        {
            int i = this.value;
            // tag with wire type 5 (32-bit)
            paramCodedOutputStreamMicro.k(5 | paramInt << 3);
            // For field number 3 the tag value is 3 << 3 | 5 = 29; the int goes out unchanged,
            // with no sign handling.
            paramCodedOutputStreamMicro.i(i);
        }
    }

    @Override
    public void writeToDirectly(CodedOutputStreamMicro paramCodedOutputStreamMicro, int paramInt, Object paramObject)
            throws CodedOutputStreamMicro.OutOfSpaceException
    {
        // Ignores has(); a null or non-Integer argument fails at the cast.
        int i = ((Integer)paramObject).intValue();
        paramCodedOutputStreamMicro.k(5 | paramInt << 3);
        paramCodedOutputStreamMicro.i(i);
    }

    /**
     * clear(Integer.valueOf(7)) leaves value 7 with has() false, so nothing is sized or written; a
     * non-Integer argument resets the value to 0.
     */
    public void clear(Object obj) {
        this.value = 0;
        if (obj instanceof Integer) {
            this.value = ((Integer) obj).intValue();
        }
        setHasFlag(false);
    }
}
