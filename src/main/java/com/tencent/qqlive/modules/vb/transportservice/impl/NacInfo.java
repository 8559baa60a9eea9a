/*
 * Classifies the device's current connection into a VBTransportNetworkState. getNetworkType first
 * checks the active connection through a ConnectivityManager cached in SignalStrengthAssistant,
 * returning DISCONNECT when there is none and WIFI for type 1; any other type is handed to
 * getMobileNetworkType. That method reads the radio network type and operator code from the
 * TelephonyManager, returns 5G or 4G from the type alone, and otherwise maps the type to 2G, 3G or
 * UNKNOWN using rules that differ per operator list below.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

import java.util.Arrays;
import java.util.List;

public class NacInfo {
    /**
     * Matched by exact string equality against getNetworkOperator's MCC+MNC value; a code in none
     * of these three fixed-size lists leaves the operator type at -1, which always ends in
     * UNKNOWN.
     */
    public static final List<String> chinaMobileCodes = Arrays.asList("46000", "46002", "46004", "46007", "46008");
    public static final List<String> chinaUnicomCodes = Arrays.asList("46001", "46006", "46009");
    public static final List<String> chinaTelecomCodes = Arrays.asList("46003", "46005", "46011");

    /**
     * Returns UNKNOWN whenever the TelephonyManager is missing or its type cannot be read, so
     * callers never get an exception from the type lookup itself.
     */
    public static VBTransportNetworkState getMobileNetworkType() {
        TelephonyManager telephonyManager = SignalStrengthAssistant.getTelephonyManager();
        VBTransportNetworkState vBTransportNetworkState = VBTransportNetworkState.NETWORK_STATE_UNKNOWN;
        if (telephonyManager == null) {
            DebugConfig.logger.e("NXNetwork_Transport_TypeAssist", "getNetworkType() error , TelephonyManager is null");
            return vBTransportNetworkState;
        }
        int networkType;
        try {
            // Wrapped because getNetworkType can throw, for example a SecurityException when
            // phone-state permission is missing.
            networkType = telephonyManager.getNetworkType();
        } catch (Exception e) {
            DebugConfig.logger.e("NXNetwork_Transport_TypeAssist", "getNetworkType() : fail with exception", e);
            return vBTransportNetworkState;
        }
        // 5G and 4G are decided before the operator is read, so they do not depend on which SIM or
        // network operator is present.
        if (networkType == 20) {
            DebugConfig.logger.i("NXNetwork_Transport_TypeAssist", "getNetworkType() : 5G");
            return VBTransportNetworkState.NETWORK_STATE_5G;
        }
        if (networkType == 13) {
            DebugConfig.logger.i("NXNetwork_Transport_TypeAssist", "getNetworkType() : 4G");
            return VBTransportNetworkState.NETWORK_STATE_4G;
        }
        // operator type: 0 mobile, 1 unicom, 2 telecom, -1 unknown
        int simOperatorType = -1;
        // An empty or null operator string skips the list checks and leaves the operator type at
        // -1.
        String networkOperator = telephonyManager.getNetworkOperator();
        if (!TextUtils.isEmpty(networkOperator)) {
            if (chinaMobileCodes.contains(networkOperator)) {
                DebugConfig.logger.i("NXNetwork_Transport_TypeAssist", "getSimOperatorType() : china mobile");
                simOperatorType = 0;
            } else if (chinaUnicomCodes.contains(networkOperator)) {
                DebugConfig.logger.i("NXNetwork_Transport_TypeAssist", "getSimOperatorType() : china unicom");
                simOperatorType = 1;
            } else if (chinaTelecomCodes.contains(networkOperator)) {
                DebugConfig.logger.i("NXNetwork_Transport_TypeAssist", "getSimOperatorType() : china telcom");
                simOperatorType = 2;
            } else {
                DebugConfig.logger.i("NXNetwork_Transport_TypeAssist", "getSimOperatorType() : unknown");
            }
        } else {
            DebugConfig.logger.i("NXNetwork_Transport_TypeAssist", "getSimOperatorType() : unknown");
        }
        // Mobile codes: types 1 and 2 give 2G, types 8, 9, 10, 14 and 15 give 3G, anything else is
        // UNKNOWN; for example "46000" with type 3 returns UNKNOWN.
        if (simOperatorType == 0) {
            if (networkType != 1 && networkType != 2) {
                switch (networkType) {
                    case 8:
                    case 9:
                    case 10:
                    case 14:
                    case 15:
                        break;
                    default:
                        DebugConfig.logger.i("NXNetwork_Transport_TypeAssist", "getNetworkType() : ChinaMobile UNKNOWN");
                        return vBTransportNetworkState;
                }
                DebugConfig.logger.i("NXNetwork_Transport_TypeAssist", "getNetworkType() : ChinaMobile 3G");
                return VBTransportNetworkState.NETWORK_STATE_3G;
            }
            DebugConfig.logger.i("NXNetwork_Transport_TypeAssist", "getNetworkType() : ChinaMobile 2G");
            return VBTransportNetworkState.NETWORK_STATE_2G;
        }
        // Unicom uses the same rule as mobile but also counts type 3 as 3G, so "46001" with type 3
        // returns 3G.
        if (simOperatorType == 1) {
            if (networkType != 1 && networkType != 2) {
                switch (networkType) {
                    case 3:
                    case 8:
                    case 9:
                    case 10:
                    case 14:
                    case 15:
                        break;
                    default:
                        DebugConfig.logger.i("NXNetwork_Transport_TypeAssist", "getNetworkType() : ChinaUnicom UNKNOWN");
                        return vBTransportNetworkState;
                }
                DebugConfig.logger.i("NXNetwork_Transport_TypeAssist", "getNetworkType() : ChinaUnicom 3G");
                return VBTransportNetworkState.NETWORK_STATE_3G;
            }
            DebugConfig.logger.i("NXNetwork_Transport_TypeAssist", "getNetworkType() : ChinaUnicom 2G");
            return VBTransportNetworkState.NETWORK_STATE_2G;
        }
        // Reached with operator type -1, meaning an unlisted or empty code; even a recognisable 2G
        // or 3G type is reported as UNKNOWN here.
        if (simOperatorType != 2) {
            DebugConfig.logger.i("NXNetwork_Transport_TypeAssist", "getNetworkType() : UNKNOWN");
            return vBTransportNetworkState;
        }
        // Telecom codes only ever map to 2G, for types 5, 6 and 12; every other type, including
        // ones other operators call 3G, falls through to UNKNOWN.
        if (networkType == 5 || networkType == 6 || networkType == 12) {
            DebugConfig.logger.i("NXNetwork_Transport_TypeAssist", "getNetworkType() : ChinaTelecom 2G");
            return VBTransportNetworkState.NETWORK_STATE_2G;
        }
        DebugConfig.logger.i("NXNetwork_Transport_TypeAssist", "getNetworkType() : ChinaTelecom UNKNOWN");
        return vBTransportNetworkState;
    }

    /**
     * Starts from DISCONNECT, so a missing or unavailable active network reads as disconnected,
     * while an exception reads as UNKNOWN.
     */
    public static VBTransportNetworkState getNetworkType() {
        VBTransportNetworkState vBTransportNetworkState = VBTransportNetworkState.NETWORK_STATE_DISCONNECT;
        NetworkInfo activeNetworkInfo;
        try {
            // The ConnectivityManager is created lazily from the application context and kept in
            // SignalStrengthAssistant's static field, so later calls here reuse it; appContext
            // must already be set or the resulting exception is caught below.
            if (SignalStrengthAssistant.connectivityManager == null) {
                SignalStrengthAssistant.connectivityManager = (ConnectivityManager) TransportServiceInitializer.appContext.getSystemService("connectivity");
            }
            ConnectivityManager connectivityManager = SignalStrengthAssistant.connectivityManager;
            activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
            if (activeNetworkInfo == null) {
                DebugConfig.logger.e("NXNetwork_Transport_TypeAssist", "getNetworkType() error , getActiveNetworkInfo() is null");
                return vBTransportNetworkState;
            }
            if (!activeNetworkInfo.isAvailable()) {
                DebugConfig.logger.e("NXNetwork_Transport_TypeAssist", "getNetworkType() error , getActiveNetworkInfo() is not available");
                return vBTransportNetworkState;
            }
        } catch (Exception e2) {
            DebugConfig.logger.e("NXNetwork_Transport_TypeAssist", "getNetworkType() error , getActiveNetworkInfo() throw exception ", e2);
            return VBTransportNetworkState.NETWORK_STATE_UNKNOWN;
        }
        // Type 1 is treated as Wi-Fi; every other connection type is classified by the telephony
        // rules above.
        if (activeNetworkInfo.getType() != 1) {
            return getMobileNetworkType();
        }
        DebugConfig.logger.i("NXNetwork_Transport_TypeAssist", "getNetworkType() : WIFI");
        return VBTransportNetworkState.NETWORK_STATE_WIFI;
    }
}
