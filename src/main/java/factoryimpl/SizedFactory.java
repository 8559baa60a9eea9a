package factoryimpl;

import factory.Factory;

/**
 * A factory with a fixed size.
 */
public class SizedFactory implements Factory {
    public final int size;

    public SizedFactory(int size) {
        // Fixed at construction, and nothing in this class changes it.
        this.size = size;
    }
}
