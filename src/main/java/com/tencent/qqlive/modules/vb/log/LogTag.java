/*
 * Builds ordered tag lists step by step: withTag returns a new LogTag holding the parent's tags
 * and type plus one extra tag, and the parent is left as it was.
 */
package com.tencent.qqlive.modules.vb.log;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志标签，可逐级追加标签。
 */
public class LogTag {
    public LogType type = LogType.Business;
    public final List<String> tags = new ArrayList<>();

    public LogTag(LogType type) {
        this.type = type;
    }

    public LogTag(LogTag parent, String extraTag) {
        this.tags.addAll(parent.tags);
        this.tags.add(extraTag);
        this.type = parent.type;
    }

    /**
     * Factory tags get type Base, and empty or null entries are dropped, e.g. create("A", "", "B")
     * holds [A, B].
     */
    public static LogTag create(String... tags) {
        LogTag logTag = new LogTag(LogType.Base);
        for (String tag : tags) {
            if (!TextUtils.isEmpty(tag)) {
                logTag.tags.add(tag);
            }
        }
        return logTag;
    }

    public LogTag withTag(String extraTag) {
        if (TextUtils.isEmpty(extraTag)) {
            return this;
        }
        return new LogTag(this, extraTag);
    }
}
