/*
 * Provides a Map whose entries live in the inherited array storage, with each entry's key and
 * value in adjacent slots. One lazily created AppInfo adapter connects the generic view classes to
 * this map. Its reads come from array and size, and its mutators call clear, put, removeAt and
 * setValueAt here. The entry, key and values views are built once inside that adapter and reused
 * after that.
 */
package app.collections;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("all")
public class ArrayMap<K, V> extends MutableMapAccess<K, V> implements Map<K, V> {

    /**
     * Null until the first getCollectionView call. It also holds the views that entrySet, keySet
     * and values create.
     */
    public AppInfo<K, V> collectionView;

    public final AppInfo<K, V> getCollectionView() {
        if (collectionView == null) {
            // Every adapter method reads or changes this map, so any view built on the adapter
            // works on this map's own storage.
            collectionView = new AppInfo<K, V>() {
                @Override
                public void clearMap() {
                    ArrayMap.this.clear();
                }

                @Override
                public int getSize() {
                    return ArrayMap.this.size;
                }

                @Override
                public Object getEntry(int index, int offset) {
                    // Entry index i owns slots 2i and 2i+1. For example, index 3 with offset 1
                    // reads array[7].
                    return ArrayMap.this.array[(index << 1) + offset];
                }

                @Override
                public Map<K, V> getMap() {
                    return ArrayMap.this;
                }

                @Override
                public int indexOfKey(Object key) {
                    return ArrayMap.this.indexOfKey(key);
                }

                @Override
                public int indexOfValue(Object value) {
                    return ArrayMap.this.indexOfValue(value);
                }

                @Override
                public void putEntry(K key, V value) {
                    ArrayMap.this.put(key, value);
                }

                @Override
                public void removeEntryAt(int index) {
                    ArrayMap.this.removeAt(index);
                }

                @Override
                public V setValueAt(int index, V value) {
                    return ArrayMap.this.setValueAt(index, value);
                }
            };
        }
        return collectionView;
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        // entrySet, keySet and values each create their view on first use, store it in the shared
        // adapter and return that same object afterwards.
        AppInfo<K, V> info = getCollectionView();
        if (info.entrySet == null) {
            info.entrySet = info.new EntrySet();
        }
        return info.entrySet;
    }

    @Override
    public Set<K> keySet() {
        AppInfo<K, V> info = getCollectionView();
        if (info.keySet == null) {
            info.keySet = info.new KeySet();
        }
        return info.keySet;
    }

    @Override
    public Collection<V> values() {
        AppInfo<K, V> info = getCollectionView();
        if (info.values == null) {
            info.values = info.new ValuesCollection();
        }
        return info.values;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> m) {
        // Reserves room for the sum of both sizes, which is what is needed if no key of m is
        // already present.
        ensureCapacity(size + m.size());
        for (Entry<? extends K, ? extends V> entry : m.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    public ArrayMap() {
        super();
    }

    public ArrayMap(int capacity) {
        super(capacity);
    }

    public ArrayMap(MutableMapAccess map) {
        super();
        // A null source leaves the new map empty.
        if (map != null) {
            putAll(map);
        }
    }
}
