package com.tencent.tddiag.protocol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Client platform; 1 is Android.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PlatformType {
}
