/*
 * Lazily created shared object whose only content is a Monitor used as a lock.
 */
package app.singleton;

@Deprecated
public final class SharedInstance {

    public static SharedInstance instance;

    public final Monitor lock = new Monitor();

    /**
     * 获取单例模式实例
     *
     * @return 对象实例
     */
    @Deprecated
    public static SharedInstance getInstance() {
        // Created on the first call and reused after that.
        if (instance == null) {
            instance = new SharedInstance();
        }
        return instance;
    }

    public static class Monitor {
    }
}
