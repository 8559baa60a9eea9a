/*
 * A handler thread that, once its looper is ready, checks for a SIM card and, if one is present,
 * registers the shared signal-strength listener with the telephony service. Without a SIM, or if
 * reading the SIM state throws, no listener is registered.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import android.os.HandlerThread;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public final class SignalListenerThread extends HandlerThread {

    public SignalListenerThread(String name) {
        super(name);
    }

    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();
        TelephonyManager tm;
        boolean sim = false;
        try {
            tm = SignalStrengthAssistant.getTelephonyManager();
            if (tm != null) {
                // Only absent and unknown count as no SIM; any other state, such as one that needs
                // a PIN, still leads to registration.
                switch (tm.getSimState()) {
                    case TelephonyManager.SIM_STATE_ABSENT:
                    case TelephonyManager.SIM_STATE_UNKNOWN:
                        sim = false;
                        break;
                    default:
                        sim = true;
                        break;
                }
            }
        } catch (Throwable ignore) {

        }
        if (sim) {
            tm = SignalStrengthAssistant.getTelephonyManager();
            if (tm != null) {
                PhoneStateListener tempListener = SignalStrengthAssistant.phoneStateListener;
                // A listener created here is bound to this thread's looper, so its updates arrive
                // on this thread; an existing one in SignalStrengthAssistant is reused instead of
                // creating a second.
                if (tempListener == null) {
                    tempListener = new SignalStrengthListener();
                }
                SignalStrengthAssistant.phoneStateListener = tempListener;
                tm.listen(tempListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            }
        }
    }
}
