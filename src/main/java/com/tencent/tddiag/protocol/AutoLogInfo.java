/*
 * Carries a label and summary pair, serialized under their own field names.
 */
package com.tencent.tddiag.protocol;

public final class AutoLogInfo {

    public AutoLogInfo(String label, String summary) {
        super();
        this.label = label;
        this.summary = summary;
    }

    public String label;

    public String summary;

}
