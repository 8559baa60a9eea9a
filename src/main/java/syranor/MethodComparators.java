package syranor;

import java.lang.reflect.Method;
import java.util.Comparator;

public class MethodComparators {
    /**
     * Ascending comparator for methods that gives a deterministic ordering.
     * 
     * Orders it by
     * - first order: hash code of the method name,
     * - second order: method name, and
     * - third order: toString
     * 
     */
	
    public static final Comparator<Method> BY_HASH_THEN_NAME = new Comparator<Method>() {

		// Comparing hash codes first is cheap, and falling back to name then toString still gives
		// a total order when names collide.
		@Override
        public int compare(Method m1, Method m2) {
            int c1 = m1.getName().hashCode();
            int c2 = m2.getName().hashCode();
            
            if (c1 != c2) {
                // Collapses the difference to -1 or 1 rather than subtracting, which could
                // overflow for hash codes of opposite sign.
                c1 = c1 < c2 ? -1 : 1;
            } else {
                c1 = m1.getName().compareTo(m2.getName());
            	if (c1 == 0) {
            		c1 = m1.toString().compareTo(m2.toString());
            	}
            	
            }
            return c1;
        }
    };

    /**
     * By name, then toString
     */
    public static final Comparator<Method> BY_NAME = new Comparator<Method>() {

		@Override
        public int compare(Method m1, Method m2) {
            int c1 = m1.getName().compareTo(m2.getName());
            	if (c1 == 0) {
            		// Overloads share a name, so toString, which includes the parameter types,
            		// breaks the tie.
            		c1 = m1.toString().compareTo(m2.toString());
            	}
            return c1;
        }
    };
}
