package crypto;

/** Hands an error to its callback when run. */
public final class Connection2 implements Runnable {
    public final Callback callback;
    public final Throwable error;

    public Connection2(Callback callback, Throwable error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        // Runs on whichever thread executes this Runnable, so posting it to a handler picks the
        // thread.
        callback.onError(error);
    }
}
