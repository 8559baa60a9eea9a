/*
 * Enumerates two page-out modes: independent or not independent.
 */
package com.tencent.briviro.flutter;

/** 页面独立出策略。*/
enum PageIndependentOutPolicy {
    INDEPENDENT_PAGE_OUT,
    NOT_INDEPENDENT_PAGE_OUT,
}
