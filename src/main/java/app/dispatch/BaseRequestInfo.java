/*
 * Immutable value describing one request by id, callee, func and scene, with equality and hashing
 * over all four fields so instances can serve as map keys or set members.
 */
package app.dispatch;

import app.util2.Assertions;
public final class BaseRequestInfo {
    public final int requestId;
    public final String callee;
    public final String func;
    public final String scene;

    public BaseRequestInfo(int requestId, String callee, String func, String scene) {
        this.requestId = requestId;
        this.callee = callee;
        this.func = func;
        this.scene = scene;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BaseRequestInfo)) return false;
        BaseRequestInfo that = (BaseRequestInfo) other;
        // Compares the int id first, so a mismatched id short-circuits before any string
        // comparison.
        return requestId == that.requestId &&
                Assertions.equalsSafe(callee, that.callee) &&
                Assertions.equalsSafe(func, that.func) &&
                Assertions.equalsSafe(scene, that.scene);
    }

    @Override
    public int hashCode() {
        // Folds the fields with a multiplier of 31, starting from requestId; a null string
        // contributes 0, so equal objects hash alike even when fields are null.
        int result = requestId;
        result = result * 31 + (callee != null ? callee.hashCode() : 0);
        result = result * 31 + (func != null ? func.hashCode() : 0);
        result = result * 31 + (scene != null ? scene.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "VBPBBaseReqInfo(requestId=" + requestId +
                ", callee=" + callee +
                ", func=" + func +
                ", scene=" + scene + ")";
    }
}
