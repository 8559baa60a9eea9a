package state;

/**
 * Use state of a component: init, start and stop are each recorded once. It is in use after both
 * init and start and until stop.
 */
public final class BridgeMessage {

    private volatile boolean mIsCalledInitUse;

    private volatile boolean mIsCalledStartUse;

    private volatile boolean mIsCalledStopUse;

    public boolean isCalledInitUse() {
        return mIsCalledInitUse;
    }

    public boolean isCalledStartUse() {
        return mIsCalledStartUse;
    }

    public boolean isCalledStopUse() {
        return mIsCalledStopUse;
    }

    public void initUse() {
        mIsCalledInitUse = true;
    }

    public void startUse() {
        mIsCalledStartUse = true;
    }

    public void stopUse() {
        mIsCalledStopUse = true;
    }

    /**
     * Init and start may come in either order. No flag is ever cleared, so once stopUse has run
     * this stays false.
     */
    public boolean isUsing() {
        return mIsCalledInitUse && mIsCalledStartUse && !mIsCalledStopUse;
    }
}
