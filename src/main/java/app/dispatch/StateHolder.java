/*
 * Mutable flag and name pair, starting as false and null.
 */
package app.dispatch;

public final class StateHolder {
    public boolean enabled;
    public String name;
}
