package app.collections;

import java.util.Objects;

import kotlinx.coroutines.z;

/**
 * The array map ArrayMap builds on, written from its callers. Entries are kept sorted by key hash;
 * hashes[i] is the hash of the key at array[i << 1], whose value is at array[(i << 1) + 1]. Keys
 * with equal hashes stay contiguous, and a null key hashes to 0.
 */
@SuppressWarnings("all")
public class MutableMapAccess<K, V> {

    public int[] hashes;
    public Object[] array;
    public int size;

    public MutableMapAccess() {
        this(0);
    }

    public MutableMapAccess(int capacity) {
        hashes = new int[capacity];
        // Two slots per entry: the key, then its value.
        array = new Object[capacity << 1];
    }

    /**
     * Returns the index of key, or the complement of its insertion point (the end of its equal-hash
     * run).
     */
    public int indexOfKey(Object key) {
        int hash = key == null ? 0 : key.hashCode();
        // A negative result is passed back unchanged as the not-found answer.
        int index = z.c(hashes, size, hash);
        if (index < 0) {
            return index;
        }
        int end = index;
        // Scans forward through the keys sharing this hash; with no match, end stops just past the
        // run.
        for (; end < size && hashes[end] == hash; end++) {
            if (Objects.equals(key, array[end << 1])) {
                return end;
            }
        }
        // Then scans backward from just before the found index, covering same-hash keys that come
        // earlier.
        for (int start = index - 1; start >= 0 && hashes[start] == hash; start--) {
            if (Objects.equals(key, array[start << 1])) {
                return start;
            }
        }
        // Inserting at end keeps equal-hash keys together. For example, with hashes [3,5,5,9] and
        // a new key of hash 5, the result is ~3, that is -4.
        return ~end;
    }

    public int indexOfValue(Object value) {
        for (int index = 0; index < size; index++) {
            if (Objects.equals(value, array[(index << 1) + 1])) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Grows both arrays to hold at least capacity entries, keeping the entries.
     */
    public void ensureCapacity(int capacity) {
        // Never shrinks; a smaller capacity is ignored.
        if (hashes.length < capacity) {
            int[] oldHashes = hashes;
            Object[] oldArray = array;
            hashes = new int[capacity];
            array = new Object[capacity << 1];
            // Only the first size entries are copied; the rest of the new arrays stays empty.
            System.arraycopy(oldHashes, 0, hashes, 0, size);
            System.arraycopy(oldArray, 0, array, 0, size << 1);
        }
    }

    public V put(K key, V value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            return setValueAt(index, value);
        }
        // The complement from indexOfKey is the insertion point.
        index = ~index;
        // The arrays are full: size 8 grows to 12, and size 12 to 18.
        if (size >= hashes.length) {
            // Same growth rule as ArraySet: under 4 goes to 4, 4 to 7 goes to 8, then by half.
            ensureCapacity(size >= 8 ? size + (size >> 1) : (size >= 4 ? 8 : 4));
        }
        if (index < size) {
            // Opens a gap at index by moving the later hashes and key-value pairs one entry to the
            // right.
            System.arraycopy(hashes, index, hashes, index + 1, size - index);
            System.arraycopy(array, index << 1, array, (index + 1) << 1, (size - index) << 1);
        }
        // This must match the hash indexOfKey computes, with null as 0, or the sort order breaks.
        hashes[index] = key == null ? 0 : key.hashCode();
        array[index << 1] = key;
        array[(index << 1) + 1] = value;
        size++;
        return null;
    }

    public void putAll(MutableMapAccess<? extends K, ? extends V> map) {
        // Reserves room for the case where no keys are shared, so put never has to grow the arrays
        // inside the loop. Keys already present take map's values.
        ensureCapacity(size + map.size);
        for (int index = 0; index < map.size; index++) {
            put((K) map.array[index << 1], (V) map.array[(index << 1) + 1]);
        }
    }

    public V setValueAt(int index, V value) {
        // index must be below size.
        V old = (V) array[(index << 1) + 1];
        array[(index << 1) + 1] = value;
        return old;
    }

    /**
     * Shifts the later entries left over the removed one; capacity is kept.
     */
    public V removeAt(int index) {
        V old = (V) array[(index << 1) + 1];
        // size is decremented first, so it becomes both the new count and the index of the last
        // slot.
        size--;
        if (index < size) {
            System.arraycopy(hashes, index + 1, hashes, index, size - index);
            System.arraycopy(array, (index + 1) << 1, array, index << 1, (size - index) << 1);
        }
        // Clears the freed last pair so the array keeps no stale references.
        array[size << 1] = null;
        array[(size << 1) + 1] = null;
        return old;
    }

    public V remove(Object key) {
        int index = indexOfKey(key);
        // An absent key gives null, as does a key mapped to null.
        return index >= 0 ? removeAt(index) : null;
    }

    public V get(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? (V) array[(index << 1) + 1] : null;
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    public void clear() {
        // Unlike removeAt, clear also drops the capacity.
        hashes = new int[0];
        array = new Object[0];
        size = 0;
    }

    public int size() {
        return size;
    }

    public boolean isEmpty() {
        return size <= 0;
    }
}
