package protobuf.field;

import com.tencent.mobileqq.pb.CodedOutputStreamMicro;

import java.io.IOException;

/**
 * One field of a micro message: its size, its encoding under a field number, and its decoding.
 */
public abstract class MicroField<T> {
    /**
     * Bytes this field adds under the number, or 0 when it won't be written. It must agree with
     * writeTo, since buffers are sized from it.
     */
    public abstract int computeSize(int fieldNumber);

    /**
     * The direct forms work on the given value whatever the has flag says.
     */
    public abstract int computeSizeDirectly(int fieldNumber, Object value);

    public abstract void copyFrom(MicroField field);

    public abstract void readFrom(MicroInputStream input) throws IOException;

    public abstract Object readFromDirectly(MicroInputStream input) throws IOException;

    public abstract void writeTo(CodedOutputStreamMicro output, int fieldNumber) throws IOException;

    public abstract void writeToDirectly(CodedOutputStreamMicro output, int fieldNumber, Object value) throws IOException;

    /**
     * The implementations shown here ignore the argument and return the field to unset.
     */
    public abstract void clear(Object defaultValue);
}
