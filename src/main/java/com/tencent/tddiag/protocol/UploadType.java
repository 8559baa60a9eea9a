package com.tencent.tddiag.protocol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Upload type: 1 server-commanded pull, 2 realtime, 3 user-triggered.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface UploadType {
}
