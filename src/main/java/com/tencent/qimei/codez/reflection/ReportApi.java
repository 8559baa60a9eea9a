/*
 * Marks methods for NativeMethodScanner; runtime retention lets getAnnotation see it through
 * reflection.
 */
package com.tencent.qimei.codez.reflection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ReportApi {
}
