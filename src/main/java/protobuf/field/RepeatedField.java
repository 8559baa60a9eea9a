/*
 * Holds a list of message elements for one field number. Each readFrom call decodes one element
 * and appends it, so repeated occurrences accumulate. Sizing and writing go through each element's
 * own Directly methods, in list order. The list starts as the shared empty list, and getItems
 * swaps in a mutable ArrayList the first time it is needed.
 */
package protobuf.field;

import com.tencent.mobileqq.pb.CodedOutputStreamMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class RepeatedField<T extends MicroMessage<T>> extends MicroField {
    /**
     * Starts as Collections.emptyList(), which is immutable; code that adds elements must go
     * through getItems rather than using this field directly.
     */
    public List<T> items = Collections.emptyList();
    /**
     * Class instantiated by readFrom through newInstance, so it needs an accessible no-argument
     * constructor.
     */
    public final Class<T> elementType;

    /**
     * Reuses existing element objects rather than replacing them, and resizes the local list to
     * match the source first; an empty source swaps back to the shared empty list.
     */
    public void copyFrom(MicroField paramMicroField){
        RepeatedField<T> repeatedField = (RepeatedField)paramMicroField;
        if (repeatedField.items.isEmpty()) {
            this.items = Collections.emptyList();
            return;
        }
        List<T> localList = getItems();
        // New elements are created from the class of the source's first element, not from
        // elementType.
        Class localClass = ((MicroMessage)repeatedField.items.get(0)).getClass();
        // grow or shrink the local list to the source size, then copy element by element
        int k = repeatedField.items.size() - localList.size();
        // Example: local size 1 and source size 3 give k = 2, so two fresh instances are added; if
        // reflection fails, the stack trace is printed and that element is skipped.
        if (k > 0) {
            for (int m = 0; ; m++) {
                if (m >= k) {
                    break;
                }
                try {
                    ((List) localList).add((MicroMessage) localClass.newInstance());
                } catch (InstantiationException localInstantiationException) {
                    localInstantiationException.printStackTrace();
                } catch (IllegalAccessException localIllegalAccessException) {
                    localIllegalAccessException.printStackTrace();
                }
            }
        }
        if (k < 0) {
            // Example: local size 5 and source size 3 give k = -2, so the sublist from 3 to 5 is
            // removed.
            localList.subList(repeatedField.items.size(), localList.size()).clear();
        }

        // Each local element takes its state from the source element at the same index.
        for (int i2 = 0; i2 < localList.size(); i2++) {
            localList.get(i2).copyFrom((MicroMessage) repeatedField.items.get(i2));
        }
    }

    /**
     * Creates one element per call and appends it only after c returns; if c throws, the exception
     * propagates and nothing is appended.
     */
    public void readFrom(MicroInputStream paramMicroInputStream)
            throws InvalidProtocolBufferMicroException, UnsupportedEncodingException
    {
        try
        {
            MicroMessage localObject = (MicroMessage)this.elementType.newInstance();
            paramMicroInputStream.c(localObject);
            ((List) getItems()).add(localObject);
            return;
        }
        catch (InstantiationException localObject)
        {
            // A reflection failure is printed and the element is dropped without signalling the
            // caller.
            localObject.printStackTrace();
            return;
        }
        catch (IllegalAccessException localObject)
        {
            localObject.printStackTrace();
        }

    }

    @Override
    public Object readFromDirectly(MicroInputStream paramMicroInputStream){
        // Always throws, so repeated fields must be read through readFrom.
        throw new RuntimeException("PBRepeatField not support readFromDirectly method.");
    }

    public RepeatedField(Class<T> class_) {
        this.elementType = class_;
    }

    /**
     * Adds each element's computeSizeDirectly under the same field number; an empty list gives 0.
     */
    public int computeSizeDirectly(int paramInt, List<T> paramList0) {
        Iterator<T> iterator;
        int i = 0;
        for (iterator = paramList0.iterator(); iterator.hasNext(); ) {
            MicroMessage microMessage = iterator.next();
            i += microMessage.computeSizeDirectly(paramInt, (Object) microMessage);
        }
        return i;
    }

    /**
     * Compares by reference with the emptyList singleton, which is the value clear and the
     * initializer assign, and swaps in an ArrayList once.
     */
    public List<T> getItems() {
        if (this.items == (List) Collections.emptyList()) {
            this.items = new ArrayList();
        }
        return this.items;
    }

    /**
     * Writes every element under the same field number, in list order; an empty list writes
     * nothing.
     */
    public void writeToDirectly(CodedOutputStreamMicro paramCodedOutputStreamMicro, int paramInt, List<T> tList)
            throws CodedOutputStreamMicro.OutOfSpaceException, UnsupportedEncodingException
    {
        Iterator<T> iterator;
        for (iterator = tList.iterator(); iterator.hasNext(); ) {
            MicroMessage microMessage = iterator.next();
            microMessage.writeToDirectly(paramCodedOutputStreamMicro, paramInt, microMessage);
        }
    }

    /**
     * The argument is ignored; all elements are dropped by swapping back to the shared empty list.
     */
    public void clear(Object paramObject){
        this.items = Collections.emptyList();
    }

    @Override
    public int computeSize(int paramInt) {
        // Reads items directly rather than through getItems, so sizing or writing an empty field
        // allocates nothing.
        return computeSizeDirectly(paramInt, this.items);
    }

    @Override
    public int computeSizeDirectly(int paramInt, Object paramObject){
        return computeSizeDirectly(paramInt, (List<T>)paramObject);
    }

    @Override
    public void writeTo(CodedOutputStreamMicro paramCodedOutputStreamMicro, int paramInt)
            throws CodedOutputStreamMicro.OutOfSpaceException, UnsupportedEncodingException
    {
        writeToDirectly(paramCodedOutputStreamMicro, paramInt, this.items);
    }

    @Override
    public void writeToDirectly(CodedOutputStreamMicro paramCodedOutputStreamMicro, int paramInt, Object paramObject)
            throws CodedOutputStreamMicro.OutOfSpaceException, UnsupportedEncodingException
    {
        writeToDirectly(paramCodedOutputStreamMicro, paramInt, (List<T>) paramObject);
    }

}
