/*
 * Immutable wrapper for one long duration, set once by the constructor.
 */
package app.upload;

public class DurationInfo {
    public final long duration;
    public DurationInfo(long duration) {
        this.duration = duration;
    }
}
