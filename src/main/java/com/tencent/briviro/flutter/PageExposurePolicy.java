package com.tencent.briviro.flutter;

/** 页面曝光策略。*/
enum PageExposurePolicy {
    /** 忽略自身的页面进出事件。*/
    IGNORE_SELF_IN_OUT,
    /** 上报自身的页面进出事件。*/
    NOT_IGNORE_SELF_IN_OUT,
}
