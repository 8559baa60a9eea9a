package tab;

import com.tencent.tab.sdk.core.impl.TabSDK;

/**
 * The app's TAB SDK, set once at start; null when it could not be created.
 */
public final class TabSdkHolder {

    /**
     * Null until it is set, and stays null when creation failed, so check before use.
     */
    public static TabSDK tabSdk;
}
