/*
 * Bytes field of a micro message, made of a value and a has-flag. Size, write and copy respect the
 * flag, while the Directly methods work on whatever value they are given. Reading sets the flag
 * and clearing resets it.
 */
package protobuf.field;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.CodedOutputStreamMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

/**
 * Singular bytes field, length-delimited with wire type 2.
 */
public final class BytesField extends SingularField<ByteStringMicro> {
    public ByteStringMicro value = ByteStringMicro.EMPTY;

    /**
     * An unset field costs 0 bytes, matching writeTo, which writes nothing for it.
     */
    public int computeSize(int fieldNumber) {
        return has() ? computeSizeDirectly(fieldNumber, this.value) : 0;
    }

    @Override
    public int computeSizeDirectly(int fieldNumber, Object value) {
        int size = ((ByteStringMicro) value).size();
        return CodedOutputStreamMicro.f(fieldNumber) + CodedOutputStreamMicro.b(size) + size;
    }

    /**
     * Shares the other field's value and copies its flag; any other field type fails the cast.
     */
    public void copyFrom(MicroField field) {
        BytesField other = (BytesField) field;
        this.value = other.value;
        setHasFlag(other.has());
    }

    public void readFrom(MicroInputStream input) throws InvalidProtocolBufferMicroException {
        // readBytes rejects negative or overrunning lengths before the field is marked set.
        this.value = ByteStringMicro.copyFrom(input.readBytes());
        setHasFlag(true);
    }

    @Override
    public Object readFromDirectly(MicroInputStream input) throws InvalidProtocolBufferMicroException {
        return ByteStringMicro.copyFrom(input.readBytes());
    }

    public void writeTo(CodedOutputStreamMicro output, int fieldNumber) throws CodedOutputStreamMicro.OutOfSpaceException {
        if (has()) {
            writeToDirectly(output, fieldNumber, this.value);
        }
    }

    @Override
    public void writeToDirectly(CodedOutputStreamMicro output, int fieldNumber, Object value) throws CodedOutputStreamMicro.OutOfSpaceException {
        byte[] bytes = ((ByteStringMicro) value).toByteArray();
        // Key 2 | fieldNumber << 3 puts wire type 2 in the low three bits; field 3 gives 26.
        output.k(2 | fieldNumber << 3);
        output.k(bytes.length);
        output.writeRawBytes(bytes);
    }

    /**
     * The argument is ignored: the value always becomes EMPTY and the field unset.
     */
    public void clear(Object obj) {
        this.value = ByteStringMicro.EMPTY;
        setHasFlag(false);
    }
}
