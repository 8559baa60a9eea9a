/*
 * One dispatch rule parsed from JSON: a request matches when its host is among the original hosts
 * and any interface item accepts its callee and func; the rule also exposes a sequence number and
 * a target host.
 */
package app.dispatch;

import com.google.gson.annotations.SerializedName;
import java.util.List;

import app.util2.Assertions;
public final class RuleItem {
    @SerializedName("rule_name")
    private String ruleName;

    @SerializedName("seq_num")
    private int seqNum;

    @SerializedName("original_hosts")
    private List<String> originalHosts;

    @SerializedName("interfaces")
    private List<InterfaceItem> interfaces;

    @SerializedName("target_host")
    private String targetHost;

    /**
     * Requires originalHosts and interfaces to be non-null, since both are read without checks; a
     * null host returns false at once. The loop stops at the first matching item, so an empty
     * interfaces list never matches; e.g. host "a" with originalHosts ["a"] and no interfaces
     * gives false.
     */
    public final boolean matchesRequest(String host, BaseRequestInfo info) {
        if (host == null || !originalHosts.contains(host)) return false;
        for (InterfaceItem item : interfaces) {
            if (item.matches(info.callee, info.func)) return true;
        }
        return false;
    }

    public final int getSeqNum() { return seqNum; }
    public final String getTargetHost() { return targetHost; }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RuleItem)) return false;
        RuleItem that = (RuleItem) other;
        return Assertions.equalsSafe(ruleName, that.ruleName) &&
                seqNum == that.seqNum &&
                Assertions.equalsSafe(originalHosts, that.originalHosts) &&
                Assertions.equalsSafe(interfaces, that.interfaces) &&
                Assertions.equalsSafe(targetHost, that.targetHost);
    }

    @Override
    public int hashCode() {
        int result = ruleName != null ? ruleName.hashCode() : 0;
        // seqNum is a primitive int, so it folds in directly with no null check.
        result = result * 31 + seqNum;
        result = result * 31 + (originalHosts != null ? originalHosts.hashCode() : 0);
        result = result * 31 + (interfaces != null ? interfaces.hashCode() : 0);
        result = result * 31 + (targetHost != null ? targetHost.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RuleItem(rule_name=" + ruleName +
                ", seq_num=" + seqNum +
                ", original_hosts=" + originalHosts +
                ", interfaces=" + interfaces +
                ", target_host=" + targetHost + ")";
    }
}
