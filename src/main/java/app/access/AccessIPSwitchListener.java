/*
 * Clears the manager's whole map on each network type change and refills it unless the new type is
 * unknown.
 */
package app.access;

import app.log.Logger3;

public class AccessIPSwitchListener implements NetworkSwitchListener {

    public final AccessIPManager manager;

    public AccessIPSwitchListener(AccessIPManager manager) {

        this.manager = manager;
    }

    @Override
    public void onNetworkSwitch(int newNetworkType, String newNetworkName) {

        Logger3.info(AccessIPManager.TAG, "onNetworkSwitch: netType:" + newNetworkType + " apn:" + newNetworkName);

        manager.accessIpMap.clear();

        if (newNetworkType != NetworkState.NETWORK_TYPE_UNKNOWN) {

            // The nested state refresh sees no further type change, so it does not notify again.
            manager.refreshSchedule();
        }
    }
}
