/*
 * One callee/func pair from a rule's JSON, tested against a request's callee and func with "*" as
 * a wildcard; both sides must match for the item to apply.
 */
package app.dispatch;

import com.google.gson.annotations.SerializedName;
import app.util2.Assertions;
public final class InterfaceItem {
    @SerializedName("callee")
    private String callee;

    @SerializedName("func")
    private String func;

    // A configured value of "*" matches any non-null request value.
    public final boolean matches(String requestCallee, String requestFunc) {
        // A null request value fails before either comparison, so even "*" cannot match it; e.g.
        // callee "*" and func "login" match ("svc", "login") but not ("svc", null).
        boolean calleeMatch = requestCallee != null && (Assertions.equalsSafe(requestCallee, callee) || Assertions.equalsSafe(callee, "*"));
        boolean funcMatch = requestFunc != null && (Assertions.equalsSafe(requestFunc, func) || Assertions.equalsSafe(func, "*"));
        return calleeMatch && funcMatch;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof InterfaceItem)) return false;
        InterfaceItem that = (InterfaceItem) other;
        return Assertions.equalsSafe(callee, that.callee) && Assertions.equalsSafe(func, that.func);
    }

    @Override
    public int hashCode() {
        int result = callee != null ? callee.hashCode() : 0;
        result = result * 31 + (func != null ? func.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "InterfaceItem(callee=" + callee + ", func=" + func + ")";
    }
}
