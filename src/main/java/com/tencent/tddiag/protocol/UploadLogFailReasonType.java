package com.tencent.tddiag.protocol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Failure reason of a log upload (1 network, 2 fuse limit, 3 count or pack I/O, 4 upload, 5 no log or metered traffic; -1 duplicate, -2 label limit).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface UploadLogFailReasonType {
}
