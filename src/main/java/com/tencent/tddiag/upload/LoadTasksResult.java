/*
 * Holds a list of UploadTask objects and a list of string keys as a plain value object whose
 * equality, hash code and text form all come from both lists, either of which may be null.
 */
package com.tencent.tddiag.upload;

import java.util.List;
import java.util.Objects;

public final class LoadTasksResult {
    public final List<UploadTask> tasks;
    public final List<String> droppedKeys;

    public LoadTasksResult(List<UploadTask> tasks, List<String> droppedKeys) {
        this.tasks = tasks;
        this.droppedKeys = droppedKeys;
    }

    @java.lang.Override()
    public boolean equals(Object other) {
        // Identity returns true at once; otherwise only another LoadTasksResult whose two lists
        // match under Objects.equals is equal, so two null lists count as equal.
        if (this != other) {
            if (other instanceof LoadTasksResult) {
                LoadTasksResult result = (LoadTasksResult) other;
                if (Objects.equals(tasks, result.tasks) && Objects.equals(droppedKeys, result.droppedKeys)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @java.lang.Override()
    public int hashCode() {
        // A null list hashes as 0, and the tasks hash is multiplied by 31 before the keys hash is
        // added; e.g. both lists null gives 0.
        int result = (tasks != null ? tasks.hashCode() : 0) * 31;
        return result + (droppedKeys != null ? droppedKeys.hashCode() : 0);
    }

    @java.lang.Override()
    public String toString() {
        return new StringBuilder("LoadTasksResult(tasks=").append(tasks).append(", droppedKeys=").append(droppedKeys)
                .append(")").toString();
    }
}
