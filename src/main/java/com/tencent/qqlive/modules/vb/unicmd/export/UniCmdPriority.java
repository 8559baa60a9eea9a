/*
 * Ranks request priorities from urgent down to low, each carrying an int value that grows with
 * priority.
 */
package com.tencent.qqlive.modules.vb.unicmd.export;

/**
 * 透传请求的优先级
 */
public enum UniCmdPriority {
    // 紧急
    UniCmdPriorityUrgent(2),
    // 高
    UniCmdPriorityHIGHT(1),
    // normal
    UniCmdPriorityNormal(0),
    // 低
    UniCmdPriorityLow(-1);

    public final int value;
    UniCmdPriority(int value) {
        this.value = value;
    }
}
