package com.tencent.briviro.flutter;

/**
 * 元素结束曝光策略。
 */
public enum ElementEndExposurePolicy {
    /** 不上报。 */
    REPORT_NONE,
    /** 全部上报。 */
    REPORT_ALL,
}
