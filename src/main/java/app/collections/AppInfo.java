/*
 * Supplies Set and Collection views over an index-addressed store: a subclass implements the
 * abstract size, lookup and mutation members, and every view forwards to them. One iterator class
 * serves all three views. Its offset picks the key (0), the value (1) or the iterator itself as
 * the entry (-1). Changes made through a view, such as Iterator.remove, KeySet.remove or clear, go
 * straight to the backing store.
 */
package app.collections;

import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * The key, value and entry views of an array-backed map or set, written from its callers
 * (ArrayMap, ArraySetCollectionView). The views read and change the backing store through the
 * abstract members, by index.
 */
@SuppressWarnings("all")
public abstract class AppInfo<K, V> {

    public Set<Map.Entry<K, V>> entrySet;
    public Set<K> keySet;
    public Collection<V> values;

    public abstract int getSize();

    /** offset 0 reads the key at index, offset 1 its value. */
    public abstract Object getEntry(int index, int offset);

    public abstract Map<K, V> getMap();

    public abstract int indexOfKey(Object key);

    public abstract int indexOfValue(Object value);

    public abstract void putEntry(K key, V value);

    public abstract void removeEntryAt(int index);

    public abstract V setValueAt(int index, V value);

    public abstract void clearMap();

    /**
     * Walks the entries by index; removing steps back so the next entry, shifted into place, is not
     * skipped. For the entry set (offset -1) the iterator is itself the current entry.
     */
    final class ArrayIterator implements Iterator, Map.Entry<K, V> {
        final int offset;
        /**
         * Count of entries handed out so far; the entry last returned sits at index - 1.
         */
        int index;
        /**
         * Set by next and cleared by remove, so remove is allowed once per next call; any other
         * call throws IllegalStateException.
         */
        boolean canRemove;

        ArrayIterator(int offset) {
            this.offset = offset;
        }

        @Override
        public boolean hasNext() {
            return index < getSize();
        }

        @Override
        public Object next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            canRemove = true;
            index++;
            // Example: on the first call index becomes 1 and getEntry(0, offset) is read; the
            // entry-set view returns this iterator, whose getKey and getValue then read position
            // 0.
            return offset < 0 ? this : getEntry(index - 1, offset);
        }

        @Override
        public void remove() {
            if (!canRemove) {
                throw new IllegalStateException();
            }
            // Pre-decrement: removing entry index-1 shifts the following entry into that slot and
            // index now points at it. With size 3, after one next, remove deletes 0, index is 0
            // and hasNext checks 0 < 2.
            removeEntryAt(--index);
            canRemove = false;
        }

        @Override
        public K getKey() {
            return (K) getEntry(index - 1, 0);
        }

        @Override
        public V getValue() {
            return (V) getEntry(index - 1, 1);
        }

        @Override
        public V setValue(V value) {
            // Writes through to the backing store at the last returned position and returns
            // whatever setValueAt gives back.
            return setValueAt(index - 1, value);
        }
    }

    public final class EntrySet extends AbstractSet<Map.Entry<K, V>> {
        @Override
        public Iterator<Map.Entry<K, V>> iterator() {
            return new ArrayIterator(-1);
        }

        @Override
        public int size() {
            return getSize();
        }

        /**
         * Delegates to clearMap instead of removing entry by entry through the iterator.
         */
        @Override
        public void clear() {
            clearMap();
        }
    }

    public final class KeySet extends AbstractSet<K> {
        @Override
        public Iterator<K> iterator() {
            return new ArrayIterator(0);
        }

        @Override
        public int size() {
            return getSize();
        }

        /**
         * Looks the key up through the store's index search rather than iterating.
         */
        @Override
        public boolean contains(Object key) {
            return indexOfKey(key) >= 0;
        }

        /**
         * An absent key leaves the store untouched and returns false.
         */
        @Override
        public boolean remove(Object key) {
            int index = indexOfKey(key);
            if (index < 0) {
                return false;
            }
            removeEntryAt(index);
            return true;
        }

        @Override
        public void clear() {
            clearMap();
        }
    }

    public final class ValuesCollection extends AbstractCollection<V> {
        @Override
        public Iterator<V> iterator() {
            return new ArrayIterator(1);
        }

        @Override
        public int size() {
            return getSize();
        }

        /**
         * There is no remove override here, so AbstractCollection.remove walks the iterator and
         * removes through its remove.
         */
        @Override
        public boolean contains(Object value) {
            return indexOfValue(value) >= 0;
        }

        @Override
        public void clear() {
            clearMap();
        }
    }
}
