/*
 * Builds a JsPolicyBase from a context weak reference and a fixed 0 as the base argument. Its
 * callback policy comes from policyType: 0 gives JS_METHOND_CALLBACK and every other value gives
 * JS_WINDOWS_CALLBACK.
 */
package app.jsbridge;

import com.tencent.qqlive.module.videoreport.dtreport.constants.DTConstants;

import java.lang.ref.WeakReference;

import app.jsbase.JsPolicyBase;

public class JsMethodPolicy extends JsPolicyBase {

    public final int policyType;

    public JsMethodPolicy(WeakReference context, int policyType) {
        super(context, 0);
        this.policyType = policyType;
    }

    @Override
    public DTConstants.JsCallbackPolicy getCallbackPolicy() {
        switch (policyType) {
            case 0:
                return DTConstants.JsCallbackPolicy.JS_METHOND_CALLBACK;
            default:
                return DTConstants.JsCallbackPolicy.JS_WINDOWS_CALLBACK;
        }
    }
}
