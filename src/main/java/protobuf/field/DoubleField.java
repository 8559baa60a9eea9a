/*
 * Stores one double as a protobuf-style field whose presence flag comes from SingularField.
 * readFrom and copyFrom fill the value and set presence, and clear drops presence. computeSize and
 * writeTo produce nothing while the field is absent. The Directly variants ignore the flag and
 * work on a boxed Double supplied by the caller.
 */
package protobuf.field;

import com.tencent.mobileqq.pb.CodedOutputStreamMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

public final class DoubleField extends SingularField {

    static {
            new DoubleField(0.0d,false);
    }

    /**
     * Counts on the wire only while has() is true; clear can leave a nonzero number here.
     */
    public double value = 0.0D;

    public DoubleField(double value_, boolean hasFlag) {
        this.value = value_;
        setHasFlag(hasFlag);
    }

    /**
     * The payload is always 8 bytes, the width of a double's bit pattern, so only the field-number
     * part varies; an absent field costs 0.
     */
    public int computeSize(int paramInt) {
        if (has())
            return CodedOutputStreamMicro.f(paramInt) + 8;
        else
            return 0;
    }

    public int computeSizeDirectly(int paramInt, Object paramObject){
        ((Double)paramObject).doubleValue();
        return CodedOutputStreamMicro.f(paramInt) + 8;
    }

    /**
     * Throws ClassCastException unless the source is a DoubleField; presence is copied with the
     * value, so an absent source makes this field absent too.
     */
    public void copyFrom(MicroField paramMicroField) {
        DoubleField pbDoubleField = (DoubleField)paramMicroField;
        double d = pbDoubleField.value;
        boolean bool = pbDoubleField.has();
        this.value = d;
        setHasFlag(bool);
    }

    public void readFrom(MicroInputStream paramMicroInputStream)
      throws InvalidProtocolBufferMicroException
    {
      // The 64-bit pattern from the stream is reinterpreted bit for bit, so NaN and negative zero
      // round-trip; presence becomes true even for 0.0.
      this.value = Double.longBitsToDouble(paramMicroInputStream.g());
      setHasFlag(true);
    }

    public Object readFromDirectly(MicroInputStream paramMicroInputStream)
            throws InvalidProtocolBufferMicroException
    {
        return Double.valueOf(Double.longBitsToDouble(paramMicroInputStream.g()));
    }

    public void writeTo(CodedOutputStreamMicro paramCodedOutputStreamMicro, int paramInt)
      throws CodedOutputStreamMicro.OutOfSpaceException
    {
      if (has())
      {
        double value_ = this.value;
        // tag with wire type 1 (64-bit)
        paramCodedOutputStreamMicro.k(1 | paramInt << 3);
        // For field number 2 the tag value above is 2 << 3 | 1 = 17; doubleToLongBits is the
        // inverse of readFrom's longBitsToDouble.
        paramCodedOutputStreamMicro.j(Double.doubleToLongBits(value_));
      }
    }

    /**
     * Writes whatever the flag says; a null or non-Double argument fails at the cast before
     * anything is written.
     */
    public void writeToDirectly(CodedOutputStreamMicro paramCodedOutputStreamMicro, int paramInt, Object paramObject)
            throws CodedOutputStreamMicro.OutOfSpaceException
    {
        double d = ((Double)paramObject).doubleValue();
        paramCodedOutputStreamMicro.k(1 | paramInt << 3);
        paramCodedOutputStreamMicro.j(Double.doubleToLongBits(d));
    }

    /**
     * Clears presence but keeps a value: clear(Double.valueOf(1.5)) leaves value 1.5 with has()
     * false, so computeSize returns 0 and writeTo writes nothing; any non-Double argument, null
     * included, gives 0.0.
     */
    public void clear(Object obj) {
        double d = 0.0d;
        if (obj instanceof Double) {
            d = ((Double) obj).doubleValue();
        }
        this.value = d;
        setHasFlag(false);
    }


}
