package app.access;

/**
 * Called from refreshNetworkState only when networkType changes.
 */
public interface NetworkSwitchListener {

    /**
     * 网络切换回调
     *
     * @param newNetworkType 网络切换类型
     * @param newNetworkName 网络切换名
     */
    void onNetworkSwitch(int newNetworkType, String newNetworkName);
}
