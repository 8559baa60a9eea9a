package com.tencent.tddiag.protocol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Upload status: 1 start, 2 succeeded, 3 failed.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface UploadStatus {
}
