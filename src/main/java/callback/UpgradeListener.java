package callback;

import com.tencent.upgrade.bean.UpgradeStrategy;

/** Told the outcome of an upgrade check. */
public interface UpgradeListener {
    /**
     * errorCode and message say why the check failed.
     */
    void onFail(int errorCode, String message);

    void onReceiveStrategy(UpgradeStrategy strategy);
}
