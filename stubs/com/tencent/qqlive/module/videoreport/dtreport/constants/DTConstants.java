// Stand-in for the DT report SDK's constants (com.tencent.qqlive.module.videoreport): the click
// sources a view-event listener is told of, and how a web page's JS bridge is called back.
package com.tencent.qqlive.module.videoreport.dtreport.constants;

public class DTConstants {

    public enum ClickEventSource {
        METHOD_BEFORE,
        METHOD_AFTER
    }

    public enum JsCallbackPolicy {
        JS_METHOND_CALLBACK,
        JS_WINDOWS_CALLBACK
    }
}
