package com.tencent.tddiag.protocol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Log level: 1 (verbose) to 7 (off).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LogLevel {
}
