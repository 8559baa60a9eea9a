/*
 * Updates SignalStrengthAssistant.cellularLevel whenever the telephony service reports new signal
 * strengths. Which cell technology supplies the level follows NetworkStateMonitor's current state:
 * NR on 5G, LTE on 4G, and whichever entry comes first otherwise. Levels come from
 * CellSignalStrength.getLevel, and -1 is stored when no matching entry exists.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import android.os.Build;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

import java.util.List;

public final class SignalStrengthListener extends PhoneStateListener {
    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        // getCellSignalStrengths needs API 29; on older versions cellularLevel keeps its previous
        // value, which starts at -1.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        // Any exception here, including one from a null list, is caught below and leaves the
        // stored level unchanged.
        try {
            List<CellSignalStrength> cellSignalStrengths = signalStrength.getCellSignalStrengths();
            VBTransportNetworkState networkState = NetworkStateMonitor.getState();
            if (networkState == VBTransportNetworkState.NETWORK_STATE_5G) {
                int level = -1;
                // Only the first NR entry counts: a list holding LTE level 3 and then NR level 2
                // gives 2, while a list holding only LTE gives -1.
                for (CellSignalStrength cellSignalStrength : cellSignalStrengths) {
                    if (cellSignalStrength instanceof CellSignalStrengthNr) {
                        level = cellSignalStrength.getLevel();
                        break;
                    }
                }
                SignalStrengthAssistant.cellularLevel = level;
            } else if (networkState == VBTransportNetworkState.NETWORK_STATE_4G) {
                int level = -1;
                for (CellSignalStrength cellSignalStrength : cellSignalStrengths) {
                    if (cellSignalStrength instanceof CellSignalStrengthLte) {
                        level = cellSignalStrength.getLevel();
                        break;
                    }
                }
                SignalStrengthAssistant.cellularLevel = level;
            } else {
                int level;
                if (cellSignalStrengths != null && !cellSignalStrengths.isEmpty()) {
                    CellSignalStrength cell = cellSignalStrengths.get(0);
                    level = cell.getLevel();
                } else {
                    level = -1;
                }
                SignalStrengthAssistant.cellularLevel = level;
            }
        } catch (Throwable e) {
            DebugConfig.logger.e("NXNetwork_Transport_SignalStrengthAssistant", "get wifi strength fail", e);
        }
    }
}
