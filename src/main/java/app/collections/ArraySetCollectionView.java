/*
 * Adapts an ArraySet to the AppInfo view interface by treating each element as both key and value.
 * Lookups, inserts, removals and clearing go to the set. getEntry returns the element whatever the
 * offset is, and getMap and setValueAt throw UnsupportedOperationException.
 */
package app.collections;

import java.util.Map;

public class ArraySetCollectionView extends AppInfo<Object, Object> {

    public final ArraySet set;

    public ArraySetCollectionView(ArraySet set) {
        this.set = set;
    }

    @Override
    public int getSize() {
        return set.size;
    }

    @Override
    public Map<Object, Object> getMap() {
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    public int indexOfKey(Object key) {
        return set.indexOf(key);
    }

    @Override
    public int indexOfValue(Object value) {
        return set.indexOf(value);
    }

    @Override
    public void putEntry(Object key, Object value) {
        // Only the key is added; the value argument is ignored.
        set.add(key);
    }

    @Override
    public void removeEntryAt(int index) {
        set.removeAt(index);
    }

    @Override
    public Object setValueAt(int index, Object value) {
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    public Object getEntry(int index, int offset) {
        return set.array[index];
    }

    @Override
    public void clearMap() {
        set.clear();
    }

}
