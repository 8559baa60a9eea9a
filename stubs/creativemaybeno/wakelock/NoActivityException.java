// Stand-in for the wakelock Flutter plug-in's creativemaybeno.wakelock.NoActivityException: thrown
// when the wake lock is toggled with no foreground activity.
package creativemaybeno.wakelock;

public class NoActivityException extends RuntimeException {
    public NoActivityException() {
        super("wakelock requires a foreground activity");
    }
}
