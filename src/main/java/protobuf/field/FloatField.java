/*
 * Stores one float as a 32-bit field with a presence flag from SingularField. The value travels as
 * its raw int bit pattern through Float.floatToIntBits and intBitsToFloat. computeSize and writeTo
 * do nothing while absent. The Directly variants size or write a boxed Float regardless of the
 * flag.
 */
package protobuf.field;

import com.tencent.mobileqq.pb.CodedOutputStreamMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

public final class FloatField extends SingularField {
    static {
        new FloatField(0.0f,false);
    }

    public float value = 0.0F;

    public FloatField(float value_, boolean hasFlag) {
        this.value = value_;
        setHasFlag(hasFlag);
    }

    @Override
    public  int computeSize(int paramInt) {
        if (has()) {
            // A float always takes 4 payload bytes, so only the field-number part changes the
            // total; absent gives 0.
            return CodedOutputStreamMicro.f(paramInt) + 4;
        }
        return 0;
    }

    @Override
    public int computeSizeDirectly(int paramInt, Object paramObject){
        ((Float)paramObject).floatValue();
        return CodedOutputStreamMicro.f(paramInt) + 4;
    }

    @Override
    public void copyFrom(MicroField paramMicroField) {
        // Throws ClassCastException for any other field type; copies presence as well as the
        // value.
        FloatField pbFloatField = (FloatField)paramMicroField;
        float f = pbFloatField.value;
        boolean bool = pbFloatField.has();
        this.value = f;
        setHasFlag(bool);
    }

    @Override
    public void readFrom(MicroInputStream paramMicroInputStream)
            throws InvalidProtocolBufferMicroException
    {
        // The 32 bits from the stream are reinterpreted directly, so NaN and negative zero are
        // preserved; presence is set even for 0.0f.
        this.value = Float.intBitsToFloat(paramMicroInputStream.f());
        setHasFlag(true);
    }

    @Override
    public Object readFromDirectly(MicroInputStream paramMicroInputStream)
            throws InvalidProtocolBufferMicroException
    {
        return Float.valueOf(Float.intBitsToFloat(paramMicroInputStream.f()));
    }

    @Override
    public void writeTo(CodedOutputStreamMicro paramCodedOutputStreamMicro, int paramInt)
            throws CodedOutputStreamMicro.OutOfSpaceException
    {
        if (has())
        {
            float f = this.value;
            // tag with wire type 5 (32-bit)
            paramCodedOutputStreamMicro.k(5 | paramInt << 3);
            // For field number 4 the tag value is 4 << 3 | 5 = 37; floatToIntBits mirrors
            // readFrom's intBitsToFloat.
            paramCodedOutputStreamMicro.i(Float.floatToIntBits(f));
        }
    }

    @Override
    public void writeToDirectly(CodedOutputStreamMicro paramCodedOutputStreamMicro, int paramInt, Object paramObject)
            throws CodedOutputStreamMicro.OutOfSpaceException
    {
        // Writes without checking has(); a null or non-Float argument fails at the cast.
        float f = ((Float)paramObject).floatValue();
        paramCodedOutputStreamMicro.k(5 | paramInt << 3);
        paramCodedOutputStreamMicro.i(Float.floatToIntBits(f));
    }


    /**
     * clear(Float.valueOf(2.5f)) leaves 2.5f with has() false, so nothing is emitted; any other
     * argument gives 0.0f.
     */
    public void clear(Object obj) {
        float f = 0;
        if (obj instanceof Float) {
            f = ((Float) obj).floatValue();
        }
        this.value = f;
        setHasFlag(false);
    }
}
