package com.tencent.briviro.flutter;

/** 元素曝光策略。*/
public enum ElementExposurePolicy {
    /** 元素曝光不触发上报。*/
    REPORT_NONE,
    /** 只在元素首次曝光时触发上报。 */
    REPORT_FIRST,
    /** 元素每次曝光都触发上报。 */
    REPORT_ALL,
}
