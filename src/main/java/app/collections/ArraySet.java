/*
 * Stores a set in two parallel arrays, with the element in array and its hash in hashes. A lookup
 * starts from the position z.c gives for the hash and checks the neighbouring elements with equal
 * hash using equals. add and removeAt keep both arrays aligned by shifting the tail, and they get
 * new arrays through allocateArrays. Arrays of length 4 and 8 are pooled in two static caches.
 * Every instance shares these caches under the class lock; recycleArrays fills them and
 * allocateArrays takes from them. Iteration goes through the key set of a lazily built
 * ArraySetCollectionView.
 */
package app.collections;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import kotlinx.coroutines.z;

@SuppressWarnings("all")
public final class ArraySet<E> implements Collection<E>, Set<E> {

    /**
     * Zero-length arrays shared by every empty set. They are never written, because add
     * reallocates whenever size is not less than the current length.
     */
    public static final int[] EMPTY_HASHES = new int[0];
    public static final Object[] EMPTY_VALUES = new Object[0];
    /**
     * Head of a chain of pooled length-8 arrays. Slot 0 of each cached Object[] points to the next
     * one, and slot 1 holds its int[] hashes. At most 10 are kept.
     */
    public static Object[] baseArrayCache;
    public static int baseArrayCacheSize;
    /**
     * Same chain as baseArrayCache, but for length-4 arrays.
     */
    public static Object[] smallArrayCache;
    public static int smallArrayCacheSize;
    /**
     * Slot i of array and slot i of hashes always describe the same element. Only the first size
     * slots are in use.
     */
    public Object[] array;
    public int[] hashes;
    public AppInfo<E, E> collections;
    public int size;

    private Iterator<E> getCollection() {
        // The view is typed AppInfo<Object, Object>, so it is cast through the raw type to fit
        // this field.
        if (collections == null) collections = (AppInfo<E, E>) (AppInfo) new ArraySetCollectionView(this);
        if (collections.keySet == null) {
            collections.keySet = collections.new KeySet();
        }
        return collections.keySet.iterator();
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        Iterator<?> iterator = collection.iterator();
        while (iterator.hasNext()) {
            if (!contains(iterator.next())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        int size = this.size;
        int newSize = collection.size() + size;
        int[] oldHashes = hashes;
        // Grows once to the sum of both sizes, which is the most this call can need, so the adds
        // below don't reallocate one at a time. Duplicates just leave spare capacity.
        if (oldHashes.length < newSize) {
            Object[] oldArray = array;
            allocateArrays(newSize);
            if (this.size > 0) {
                System.arraycopy(oldHashes, 0, hashes, 0, this.size);
                System.arraycopy(oldArray, 0, array, 0, this.size);
            }
            recycleArrays(oldHashes, oldArray, this.size);
        }
        boolean added = false;
        Iterator<? extends E> iterator = collection.iterator();
        while (iterator.hasNext()) {
            // The |= keeps the result true once any element was new.
            added |= add(iterator.next());
        }
        return added;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        boolean removed = false;
        Iterator<?> iterator = collection.iterator();
        while (iterator.hasNext()) {
            removed |= remove(iterator.next());
        }
        return removed;
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        boolean disjoint = false;
        // Walks backwards so that removeAt's left shift never moves an unchecked element into an
        // index already passed.
        for (int index = size - 1; index >= 0; --index) {
            if (!collection.contains(array[index])) {
                removeAt(index);
                disjoint = true;
            }
        }
        return disjoint;
    }

    @Override
    public Object[] toArray() {
        Object[] output = new Object[size];
        System.arraycopy(array, 0, output, 0, size);
        return output;
    }

    @Override
    public <T> T[] toArray(T[] array) {
        T[] output = array;
        // An array that is too small is replaced by a new one of the same component type, sized
        // exactly to size.
        if (array.length < size) {
            output = (T[])Array.newInstance(array.getClass().getComponentType(), size);
        }
        System.arraycopy(this.array, 0, output, 0, size);
        // A larger array gets null right after the last element, as the Collection contract asks.
        if (output.length > size) {
            output[size] = null;
        }
        return output;
    }

    public ArraySet(int capacity) {
        // Capacity 0 shares the empty arrays, and any other value allocates it exactly.
        if (capacity == 0) {
            hashes = EMPTY_HASHES;
            array = EMPTY_VALUES;
        } else {
            allocateArrays(capacity);
        }
        this.size = 0;
    }

    public ArraySet() {
        this(0);
    }

    public int indexOf(Object key) {
        // null has no hashCode, so it is looked up under hash 0.
        return key == null ? indexOfNull() : indexOfKey(key, key.hashCode());
    }

    public E removeAt(int index) {
        Object oldValue = array[index];
        // Removing the only element returns the arrays to the pool and resets to the shared empty
        // arrays.
        if (this.size <= 1) {
            recycleArrays(hashes, array, this.size);
            hashes = EMPTY_HASHES;
            array = EMPTY_VALUES;
            this.size = 0;
        } else {
            int oldSize = this.size;
            int[] oldHashes = hashes;
            // Shifts in place when the arrays are at most 8 long or still at least a third full.
            // For example, length 12 with 5 elements shifts in place, while length 30 with 9
            // elements (9 < 10) takes the branch below.
            if (oldHashes.length <= 8 || this.size >= oldHashes.length / 3) {
                this.size--;
                if (index < this.size) {
                    System.arraycopy(oldHashes, index + 1, oldHashes, index, this.size - index);
                    System.arraycopy(array, index + 1, array, index, this.size - index);
                }
                // Clears the freed last slot so the removed element is no longer referenced from
                // it.
                array[this.size] = null;
            } else {
                // The new length is size plus half of it, or 8 when size is 8 or less. For
                // example, 9 elements give 13.
                int newSize = oldSize > 8 ? oldSize + (oldSize >> 1) : 8;
                Object[] oldArray = array;
                allocateArrays(newSize);
                this.size--;
                // Copies the part before index and the part after it, leaving out the removed
                // slot.
                if (index > 0) {
                    System.arraycopy(oldHashes, 0, hashes, 0, index);
                    System.arraycopy(oldArray, 0, array, 0, index);
                }
                if (index < this.size) {
                    System.arraycopy(oldHashes, index + 1, hashes, index, this.size - index);
                    System.arraycopy(oldArray, index + 1, array, index, this.size - index);
                }
            }
        }
        return (E) oldValue;
    }

    public void clear() {
        // An empty set is left alone, so the shared empty arrays are never passed to
        // recycleArrays.
        if (this.size != 0) {
            recycleArrays(hashes, array, this.size);
            hashes = EMPTY_HASHES;
            array = EMPTY_VALUES;
            this.size = 0;
        }
    }

    public static void recycleArrays(int[] hashes, Object[] array, int size) {
        // Only arrays of length 8 or 4 are pooled, and each pool stays at 10 or fewer. Any other
        // array is simply dropped.
        if (hashes.length == 8) {
            synchronized (ArraySet.class) {
                if (baseArrayCacheSize < 10) {
                    // Slot 0 links to the previous head and slot 1 keeps the hashes, so both
                    // arrays come back together. Slots 2 to size-1 are nulled so pooled arrays
                    // keep no elements reachable.
                    array[0] = baseArrayCache;
                    array[1] = hashes;
                    for (int index = size - 1; index >= 2; --index) {
                        array[index] = null;
                    }
                    baseArrayCache = array;
                    baseArrayCacheSize++;
                }
            }
        } else if (hashes.length == 4) {
            synchronized (ArraySet.class) {
                if (smallArrayCacheSize < 10) {
                    array[0] = smallArrayCache;
                    array[1] = hashes;
                    for (int index = size - 1; index >= 2; --index) {
                        array[index] = null;
                    }
                    smallArrayCache = array;
                    smallArrayCacheSize++;
                }
            }
        }
    }

    public boolean contains(Object key) {
        return indexOf(key) >= 0;
    }

    public final int indexOfKey(Object key, int hash) {
        int size = this.size;
        // An empty set returns -1, which is ~0, meaning insert at slot 0.
        if (size == 0) {
            return -1;
        }
        // A negative result goes back unchanged; add turns it into an insertion slot with ~.
        int index = z.c(hashes, size, hash);
        if (index < 0) {
            return index;
        }
        // The reported slot may hold a different element with the same hash. Because of that, the
        // run of equal hashes is scanned forward first and then backward.
        if (key.equals(array[index])) {
            return index;
        }
        int endIndex = index + 1;
        while (endIndex < size && hashes[endIndex] == hash) {
            if (key.equals(array[endIndex])) {
                return endIndex;
            }
            ++endIndex;
        }
        for (int startIndex = index - 1; startIndex >= 0 && hashes[startIndex] == hash; --startIndex) {
            if (key.equals(array[startIndex])) return startIndex;
        }
        // When nothing is found, ~endIndex points just past the equal-hash run, so add puts the
        // new element after its colliders. For example, with hashes [3,5,5,9], a lookup landing on
        // 1 with no match returns ~3.
        return ~endIndex;
    }

    /**
     * Uses the same search as indexOfKey under hash 0, but matches by identity with null. Non-null
     * elements whose hash is 0 share the same run.
     */
    public final int indexOfNull() {
        int size = this.size;
        if (size == 0) {
            return -1;
        }
        int index = z.c(hashes, size, 0);
        if (index < 0) {
            return index;
        }
        if (array[index] == null) {
            return index;
        }
        int endIndex = index + 1;
        while (endIndex < size && hashes[endIndex] == 0) {
            if (array[endIndex] == null) {
                return endIndex;
            }
            ++endIndex;
        }
        for (int startIndex = index - 1; startIndex >= 0 && hashes[startIndex] == 0; --startIndex) {
            if (array[startIndex] == null) return startIndex;
        }
        return ~endIndex;
    }

    public final void allocateArrays(int size) {
        // Only lengths 8 and 4 come from the pools. If the matching pool is empty, or the length
        // is anything else, fresh arrays are made at the end.
        if (size == 8) {
            synchronized (ArraySet.class) {
                if (baseArrayCache != null) {
                    Object[] cache = baseArrayCache;
                    this.array = cache;
                    baseArrayCache = (Object[]) cache[0];
                    hashes = (int[]) cache[1];
                    // Clears the link and hashes slots so the reused array holds no pool
                    // references.
                    cache[1] = null;
                    cache[0] = null;
                    baseArrayCacheSize--;
                    return;
                }
            }
        } else if (size == 4) {
            synchronized (ArraySet.class) {
                if (smallArrayCache != null) {
                    Object[] cache = smallArrayCache;
                    this.array = cache;
                    smallArrayCache = (Object[]) cache[0];
                    hashes = (int[]) cache[1];
                    cache[1] = null;
                    cache[0] = null;
                    smallArrayCacheSize--;
                    return;
                }
            }
        }
        hashes = new int[size];
        array = new Object[size];
    }

    public boolean add(E value) {
        int index;
        int hash;
        if (value == null) {
            hash = 0;
            index = indexOfNull();
        } else {
            hash = value.hashCode();
            index = indexOfKey(value, hash);
        }
        // An element already present leaves the set unchanged and returns false.
        if (index >= 0) {
            return false;
        }
        index = ~index;
        int[] oldHashes = hashes;
        if (this.size >= oldHashes.length) {
            // Capacity goes from 0 to 4, then 4 to 8, then grows by half: 8 to 12, 12 to 18.
            int newSize = this.size >= 8 ? this.size + (this.size >> 1) : (this.size >= 4 ? 8 : 4);
            Object[] oldArray = array;
            allocateArrays(newSize);
            if (hashes.length > 0) {
                System.arraycopy(oldHashes, 0, this.hashes, 0, oldHashes.length);
                System.arraycopy(oldArray, 0, array, 0, oldArray.length);
            }
            // The old arrays go back to the pool only if their length is 4 or 8.
            recycleArrays(oldHashes, oldArray, this.size);
        }
        // Shifts the tail right by one to open the slot the lookup reported.
        if (index < this.size) {
            System.arraycopy(hashes, index, hashes, index + 1, this.size - index);
            System.arraycopy(array, index, array, index + 1, this.size - index);
        }
        hashes[index] = hash;
        array[index] = value;
        this.size++;
        return true;
    }

    @Override
    public boolean remove(Object key) {
        int index = indexOf(key);
        if (index >= 0) {
            removeAt(index);
            return true;
        }
        return false;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean isEmpty() {
        return this.size <= 0;
    }

    @Override
    public Iterator<E> iterator() {
        // Iteration uses the key set of the lazily built view, since the view treats each element
        // as a key.
        return getCollection();
    }

    @Override
    public boolean equals(Object object) {
        // Any Set of the same size that contains every element is equal. A NullPointerException or
        // ClassCastException from its contains counts as not equal.
        if (this == object) return true;
        if (object instanceof Set) {
            Set<?> set = (Set<?>) object;
            if (size != set.size()) {
                return false;
            }
            try {
                for (int index = 0; index < size; index++) {
                    if (!set.contains(array[index])) {
                        return false;
                    }
                }
            } catch (NullPointerException | ClassCastException e) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // The sum of stored hashes is the sum of the elements' hashCodes, with null counted as 0,
        // as the Set contract asks. Overflow wraps.
        final int[] hashes = this.hashes;
        final int size = this.size;
        int sum = 0;
        for (int index = 0; index < size; index++) {
            sum += hashes[index];
        }
        return sum;
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }
        // Presizes the buffer for about 14 characters per element.
        StringBuilder buffer = new StringBuilder(this.size * 14);
        buffer.append('{');
        for (int index = 0; index < size; ++index) {
            if (index > 0) {
                buffer.append(", ");
            }
            Object element = array[index];
            // A set that contains itself prints a placeholder instead of recursing into its own
            // toString.
            if (element != this) {
                buffer.append(element);
            } else {
                buffer.append("(this Set)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}
