/*
 * Serializes protobuf-style messages by reflection. Each concrete subclass registers, once,
 * parallel arrays of field numbers and public MicroField member names through initFieldMap. Every
 * size, write, read, copy and clear then walks that list by index and fetches each member
 * reflectively. A nested message is itself a MicroField, so sizing and writing recurse, and it is
 * emitted as a length-delimited field only while its has flag is set.
 */
package protobuf.field;

import com.tencent.mobileqq.pb.CodedOutputStreamMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of micro messages. A message is also the field that holds it inside another message (get,
 * set, has). Each message class names its fields once through initFieldMap: field numbers and
 * the names of its public MicroField members, in the order they are written.
 */
public abstract class MicroMessage<T extends MicroMessage<T>> extends MicroField<T> {
    /**
     * Keyed by concrete class, and numbers() and fieldAt() look it up with getClass(). A subclass
     * that never registered gets null there and fails with NullPointerException, so registration
     * must come before any instance use.
     */
    private static final Map<Class<?>, FieldMap> fieldMaps = new ConcurrentHashMap<>();
    /**
     * Set by set, mergeFrom, readFrom, or copying from a set message, and cleared by clear. While
     * false, computeSize returns 0 and writeTo writes nothing, so the message is left out of its
     * parent.
     */
    private boolean hasFlag = false;

    public static final class FieldMap {
        final int[] numbers;
        final Field[] fields;

        FieldMap(int[] numbers, Field[] fields) {
            this.numbers = numbers;
            this.fields = fields;
        }
    }

    /**
     * numbers and names must have equal length and matching order, since index n of one pairs with
     * index n of the other. getField finds only public members, and a missing name becomes
     * IllegalArgumentException. Registering the same class again replaces its map.
     */
    protected static FieldMap initFieldMap(int[] numbers, String[] names, Class<?> type) {
        Field[] fields = new Field[names.length];
        try {
            for (int n = 0; n < names.length; n++) {
                fields[n] = type.getField(names[n]);
            }
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(e);
        }
        FieldMap map = new FieldMap(numbers, fields);
        fieldMaps.put(type, map);
        return map;
    }

    private MicroField fieldAt(int index) {
        try {
            return (MicroField) fieldMaps.get(getClass()).fields[index].get(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private int[] numbers() {
        return fieldMaps.get(getClass()).numbers;
    }

    public final boolean has() {
        return this.hasFlag;
    }

    public final void setHasFlag(boolean flag) {
        this.hasFlag = flag;
    }

    @SuppressWarnings("unchecked")
    public T get() {
        return (T) this;
    }

    /**
     * Copies every field from value, then forces the has flag true even if value's flag was false,
     * so this message will be written.
     */
    public void set(T value) {
        copyFrom(value);
        setHasFlag(true);
    }

    /** Size of the fields alone, without tag or length. */
    public final int getSerializedSize() {
        int size = 0;
        int[] numbers = numbers();
        for (int n = 0; n < numbers.length; n++) {
            size += fieldAt(n).computeSize(numbers[n]);
        }
        return size;
    }

    public final byte[] toByteArray() {
        // The buffer is sized exactly to the fields. An overrun surfaces as OutOfSpaceException,
        // which this catch turns into IllegalStateException.
        byte[] bytes = new byte[getSerializedSize()];
        try {
            writeFields(CodedOutputStreamMicro.newInstance(bytes));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes;
    }

    private void writeFields(CodedOutputStreamMicro output) throws CodedOutputStreamMicro.OutOfSpaceException {
        int[] numbers = numbers();
        try {
            for (int n = 0; n < numbers.length; n++) {
                fieldAt(n).writeTo(output, numbers[n]);
            }
        } catch (CodedOutputStreamMicro.OutOfSpaceException e) {
            throw e;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public final T mergeFrom(byte[] bytes) throws InvalidProtocolBufferMicroException {
        try {
            mergeFrom(new MicroInputStream(bytes));
        } catch (InvalidProtocolBufferMicroException e) {
            throw e;
        } catch (IOException e) {
            throw new InvalidProtocolBufferMicroException(e.getMessage());
        }
        // Marks the message present only after the whole input has been read without error.
        setHasFlag(true);
        return (T) this;
    }

    /** Reads fields until the end of the input (or of the enclosing length). */
    public final void mergeFrom(MicroInputStream input) throws IOException {
        int[] numbers = numbers();
        int tag;
        // A zero tag ends the loop. tag >>> 3 drops the three wire-type bits, so tag 42 gives
        // field 5.
        while ((tag = input.readTag()) != 0) {
            int index = -1;
            for (int n = 0; n < numbers.length; n++) {
                if (numbers[n] == tag >>> 3) {
                    index = n;
                    break;
                }
            }
            // Numbers missing from the registered list go to skipField, so the fields after them
            // still parse.
            if (index < 0) {
                input.skipField(tag);
            } else {
                fieldAt(index).readFrom(input);
            }
        }
    }

    @Override
    public int computeSize(int fieldNumber) {
        return has() ? computeSizeDirectly(fieldNumber, this) : 0;
    }

    @Override
    public int computeSizeDirectly(int fieldNumber, Object value) {
        int size = ((MicroMessage) value).getSerializedSize();
        return CodedOutputStreamMicro.f(fieldNumber) + CodedOutputStreamMicro.b(size) + size;
    }

    @Override
    public void copyFrom(MicroField field) {
        MicroMessage other = (MicroMessage) field;
        for (int n = 0; n < numbers().length; n++) {
            // Fields are paired by index, so other must be registered with the same field list,
            // which in practice means the same class.
            fieldAt(n).copyFrom(other.fieldAt(n));
        }
        setHasFlag(other.has());
    }

    @Override
    public void readFrom(MicroInputStream input) throws IOException {
        input.c(this);
        setHasFlag(true);
    }

    @Override
    public Object readFromDirectly(MicroInputStream input) throws IOException {
        throw new UnsupportedOperationException("a message is read through readFrom");
    }

    @Override
    public void writeTo(CodedOutputStreamMicro output, int fieldNumber) throws CodedOutputStreamMicro.OutOfSpaceException {
        if (has()) {
            writeToDirectly(output, fieldNumber, this);
        }
    }

    @Override
    public void writeToDirectly(CodedOutputStreamMicro output, int fieldNumber, Object value) throws CodedOutputStreamMicro.OutOfSpaceException {
        MicroMessage message = (MicroMessage) value;
        // The tag puts wire type 2 under the field number: field 5 gives 2 | 40 = 42. The body
        // size follows, then the fields, matching the three terms of computeSizeDirectly.
        output.k(2 | fieldNumber << 3);
        output.k(message.getSerializedSize());
        message.writeFields(output);
    }

    @Override
    public void clear(Object defaultValue) {
        for (int n = 0; n < numbers().length; n++) {
            fieldAt(n).clear(null);
        }
        setHasFlag(false);
    }
}
