package app.jsbase;

import com.tencent.qqlive.module.videoreport.dtreport.constants.DTConstants;

import java.lang.ref.WeakReference;

/** How a web page's JS bridge is called back (by method or through the window), for one page. */
public abstract class JsPolicyBase {
    /**
     * Weak, so the policy does not keep the page alive; the reference may be cleared.
     */
    public final WeakReference context;
    public final int type;

    public JsPolicyBase(WeakReference context, int type) {
        this.context = context;
        this.type = type;
    }

    public abstract DTConstants.JsCallbackPolicy getCallbackPolicy();
}
