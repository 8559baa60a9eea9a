/*
 * Gson-mapped holder for the list of dispatch rules read from the JSON key "rules", compared and
 * hashed by that list alone.
 */
package app.dispatch;

import com.google.gson.annotations.SerializedName;
import java.util.List;

import app.util2.Assertions;
import kotlin.collections.EmptyList;

public final class DispatchRules {
    @SuppressWarnings("unchecked")
    @SerializedName("rules")
    private List<RuleItem> rules = (List<RuleItem>) (List<?>) EmptyList.INSTANCE;

    public final List<RuleItem> getRules() { return rules; }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DispatchRules)) return false;
        DispatchRules that = (DispatchRules) other;
        return Assertions.equalsSafe(rules, that.rules);
    }

    @Override
    public int hashCode() {
        return rules != null ? rules.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "VBPBDispatchRules(rules=" + rules + ")";
    }
}
