package app.upgrade;

/** The SDK's side of the strategy requester: where a received strategy is cached. */
public class AppInfoStrategyCallback implements UpdateStrategyRequester.StrategyCallback {
    /**
     * The SDK that owns this callback; UpgradeSdk creates it with itself while being constructed.
     */
    public final UpgradeSdk appInfo;

    public AppInfoStrategyCallback(UpgradeSdk appInfo) {
        this.appInfo = appInfo;
    }
}
