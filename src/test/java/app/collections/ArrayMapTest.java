/*
 * Exercises ArrayMap and ArraySet with keys that collide on hash code, a null key or element, and
 * twenty more entries to exercise growth. Key gives several distinct keys one hash, so a lookup
 * has to fall back to equals within a run of equal hashes. The second test checks that keySet,
 * values and entrySet change the map itself, including removal through an iterator and setValue on
 * an entry.
 */
package app.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

/** The hash-sorted array map and set: lookups across equal hashes, growth, and views that write through. */
public class ArrayMapTest {

    /** Distinct keys with one hash code, so they share a run of equal hashes. */
    private static final class Key {
        final String name;
        final int hash;

        Key(String name, int hash) {
            this.name = name;
            this.hash = hash;
        }

        @Override
        public boolean equals(Object other) {
            // Equality uses only the name, so two keys with the same name and hash act as one key.
            return other instanceof Key && ((Key) other).name.equals(name);
        }

        @Override
        public int hashCode() {
            return hash;
        }
    }

    @Test
    public void mapFindsKeysAmongEqualHashesAndNullAndGrows() {
        ArrayMap<Object, Integer> map = new ArrayMap<>();
        // All three keys hash to 0. c is never put, so get(c) must return null even though its
        // hash matches stored entries.
        Key a = new Key("a", 0), b = new Key("b", 0), c = new Key("c", 0);
        map.put(a, 1);
        map.put(null, 2);
        map.put(b, 3);
        for (int i = 0; i < 20; i++) {
            map.put("k" + i, i);
        }
        // Three keys (a, null, b) plus 20 strings give 23 entries.
        assertEquals(23, map.size());
        assertEquals(1, (int) map.get(new Key("a", 0)));
        assertEquals(2, (int) map.get(null));
        // Putting an equal key replaces the value, returns the old value 3 and leaves the size at
        // 23.
        assertEquals(3, (int) map.put(new Key("b", 0), 4));
        assertNull(map.get(c));
        assertEquals(23, map.size());

        // Removing the null key must leave the hash-0 keys stored beside it still reachable.
        assertEquals(2, (int) map.remove(null));
        assertNull(map.get(null));
        assertEquals(1, (int) map.get(a));
        assertEquals(4, (int) map.get(b));
        assertEquals(1, (int) map.remove(a));
        assertFalse(map.containsKey(a));
        assertEquals(4, (int) map.get(b));
        for (int i = 0; i < 20; i++) {
            assertEquals(i, (int) map.get("k" + i));
        }
        assertTrue(map.containsValue(19));

        // The copy holds the 23 entries minus null and a, which gives 21.
        ArrayMap<Object, Integer> copy = new ArrayMap<>(map);
        assertEquals(21, copy.size());
        assertEquals(4, (int) copy.get(b));
    }

    @Test
    public void viewsReflectAndRemoveThroughToTheMap() {
        ArrayMap<String, Integer> map = new ArrayMap<>();
        for (int i = 0; i < 10; i++) {
            map.put("k" + i, i);
        }
        assertEquals(10, map.keySet().size());
        assertTrue(map.keySet().contains("k3"));
        assertTrue(map.values().contains(7));

        assertTrue(map.keySet().remove("k3"));
        assertFalse(map.containsKey("k3"));
        // values().remove takes out the entry holding 7, which is the one under k7.
        assertTrue(map.values().remove(7));
        assertFalse(map.containsKey("k7"));

        for (Iterator<Map.Entry<String, Integer>> it = map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Integer> entry = it.next();
            // Even values (k0, k2, k4, k6, k8) are removed through the iterator, and odd ones are
            // multiplied by ten, so k5 becomes 50.
            if (entry.getValue() % 2 == 0) {
                it.remove();
            } else {
                entry.setValue(entry.getValue() * 10);
            }
        }
        // k3 and k7 were removed earlier, so only k1, k5 and k9 survive the loop.
        assertEquals(new HashSet<>(Arrays.asList("k1", "k5", "k9")), new HashSet<>(map.keySet()));
        assertEquals(50, (int) map.get("k5"));

        map.put("k0", 0);
        assertTrue(map.keySet().contains("k0"));
        map.values().clear();
        assertTrue(map.isEmpty());
    }

    @Test
    public void setAddsRemovesAndIteratesAcrossEqualHashesAndGrowth() {
        ArraySet<Object> set = new ArraySet<>();
        Key a = new Key("a", 5), b = new Key("b", 5);
        // a and b share hash 5, null is accepted as an element, and re-adding an equal key returns
        // false. That gives 3 plus 20 integers, or 23.
        assertTrue(set.add(a));
        assertTrue(set.add(b));
        assertTrue(set.add(null));
        assertFalse(set.add(new Key("a", 5)));
        for (int i = 0; i < 20; i++) {
            set.add(i);
        }
        assertEquals(23, set.size());
        assertTrue(set.contains(new Key("b", 5)));
        assertTrue(set.contains(null));

        assertTrue(set.remove(a));
        assertFalse(set.contains(a));
        assertTrue(set.contains(b));
        // A second removal of the same element finds nothing and returns false.
        assertFalse(set.remove(a));

        for (Iterator<Object> it = set.iterator(); it.hasNext(); ) {
            if (it.next() instanceof Integer) {
                it.remove();
            }
        }
        // Removing every Integer through the iterator leaves only b and null.
        assertEquals(new HashSet<>(Arrays.asList(b, null)), new HashSet<>(Arrays.asList(set.toArray())));
    }
}
