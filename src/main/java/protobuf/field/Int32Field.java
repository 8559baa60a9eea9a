/*
 * Stores one signed int as a varint field with a presence flag from SingularField. Sizing and
 * writing branch on the sign: non-negative values go through b and k, and negative values take a
 * fixed 10-byte size and are written through l. The sizing and writing branches must agree so that
 * computed sizes match the bytes written. The Directly variants apply the same split to a boxed
 * Integer and ignore the flag.
 */
package protobuf.field;

import com.tencent.mobileqq.pb.CodedOutputStreamMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

public final class Int32Field extends SingularField {
    static {
        new Int32Field(0, false);
    }

    public int value = 0;

    public Int32Field(int value_, boolean hasFlag) {
        this.value = value_;
        setHasFlag(hasFlag);
    }

    @Override
    public int computeSize(int paramInt) {
        if (has()) {
            int i = this.value;
            // negative values are written as a 10-byte varint
            int j = 10;
            // Example: -1 skips this branch and counts 10 payload bytes; 5 is sized by b(5).
            if (i >= 0) {
                j = CodedOutputStreamMicro.b(i);
            }

            return CodedOutputStreamMicro.f(paramInt) + j;
        } else {
            return 0;
        }
    }

    @Override
    public int computeSizeDirectly(int paramInt, Object paramObject){
        int i = ((Integer)paramObject).intValue();
        int j = 10;
        // Same sign rule as computeSize, applied to the caller's boxed value without checking
        // presence.
        if (i >= 0)
            j = CodedOutputStreamMicro.b(i);
        return CodedOutputStreamMicro.f(paramInt) + j;
    }

    @Override
    public void copyFrom(MicroField paramMicroField) {
        // Throws ClassCastException unless the source is an Int32Field; presence is copied along
        // with the value.
        Int32Field pbInt32Field = (Int32Field)paramMicroField;
        int i = pbInt32Field.value;
        boolean bool = pbInt32Field.has();
        this.value = i;
        setHasFlag(bool);
    }

    @Override
    public void readFrom(MicroInputStream paramMicroInputStream)
            throws InvalidProtocolBufferMicroException
    {
        // Presence becomes true even for a decoded 0, so the zero is written back out later.
        this.value = paramMicroInputStream.h();
        setHasFlag(true);
    }

    @Override
    public Object readFromDirectly(MicroInputStream paramMicroInputStream)
            throws InvalidProtocolBufferMicroException
    {
        return Integer.valueOf(paramMicroInputStream.h());
    }

    @Override
    public void writeTo(CodedOutputStreamMicro paramCodedOutputStreamMicro, int paramInt)
            throws CodedOutputStreamMicro.OutOfSpaceException
    {
        if (has())
        {
            int i = this.value;
            // Wire type 0 marks a varint; for field number 5 the tag value is 5 << 3 | 0 = 40.
            paramCodedOutputStreamMicro.k(0 | paramInt << 3);
            // This branch must stay in step with computeSize: the 10-byte count there covers only
            // the l path taken here.
            if (i >= 0) {
                paramCodedOutputStreamMicro.k(i);
            } else
                paramCodedOutputStreamMicro.l(i);
        }
    }

    @Override
    public void writeToDirectly(CodedOutputStreamMicro paramCodedOutputStreamMicro, int paramInt, Object paramObject)
            throws CodedOutputStreamMicro.OutOfSpaceException
    {
        // The sign split matches computeSizeDirectly; a null or non-Integer argument fails at the
        // cast.
        int i = ((Integer)paramObject).intValue();
        paramCodedOutputStreamMicro.k(0 | paramInt << 3);
        if (i >= 0) {
            paramCodedOutputStreamMicro.k(i);
        } else
            paramCodedOutputStreamMicro.l(i);
    }

    /**
     * clear(Integer.valueOf(-3)) keeps -3 with has() false, so computeSize returns 0; a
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
