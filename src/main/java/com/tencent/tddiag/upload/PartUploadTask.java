/*
 * Uploads one byte range of a file as a single part of a multipart upload and reports the outcome
 * to the UploadManager. Run reads the bytes from startOffset up to endOffset. It sends them
 * through UploadHelper.uploadPart with the task's ticket, temporary path and upload id. The
 * returned etag goes into the task's shared etag array at slot partIndex - 1. Success and failure
 * both end in onPartsFinished, which gets the shared pendingParts list, the completed flag, and
 * either null or the caught error.
 */
package com.tencent.tddiag.upload;

import com.tencent.tddiag.protocol.TmpCosSecretInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;
public final class PartUploadTask implements Runnable {
    public final long startOffset;
    public final long endOffset;
    public final String uploadKey;
    public final int partIndex;
    public final UploadManager uploadManager;
    public final UploadTask task;
    public final ArrayList pendingParts;
    public final File partFile;
    public final AtomicBoolean completed;

    public PartUploadTask(long startOffset, long endOffset, String uploadKey, int partIndex,
            UploadManager uploadManager, UploadTask task, long uploadId, ArrayList pendingParts,
            File partFile, AtomicBoolean completed) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.uploadKey = uploadKey;
        this.partIndex = partIndex;
        this.uploadManager = uploadManager;
        this.task = task;
        this.pendingParts = pendingParts;
        this.partFile = partFile;
        this.completed = completed;
    }

    @Override
    public final void run() {
        Throwable error;
        try {
            byte[] buffer;
            try (RandomAccessFile file = new RandomAccessFile(partFile, "r")) {
                file.seek(startOffset);
                // The range length must fit in an int, since it is cast to size the buffer;
                // offsets 0 and 1048576 give a 1 MiB buffer.
                buffer = new byte[(int) (endOffset - startOffset)];
                file.read(buffer);
            }
            TmpCosSecretInfo ticket = task.getTicket();
            // A missing ticket, path, upload id or etag array throws NullPointerException. The
            // outer catch then reports it to onPartsFinished as the error.
            if (ticket == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            String tmpPath = task.getTmpPath();
            if (tmpPath == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            String uploadId = task.uploadId;
            if (uploadId == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            String etag = UploadHelper.uploadPart(ticket, tmpPath, uploadId, uploadKey, buffer);
            String[] etagList = task.getEtagList();
            if (etagList == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // part indices start at 1
            etagList[partIndex - 1] = etag;
            // Returning here keeps the success path from reaching the second onPartsFinished call
            // below.
            uploadManager.onPartsFinished(pendingParts, task, completed, null);
            return;
        } catch (Throwable e) {
            error = e;
        }
        uploadManager.onPartsFinished(pendingParts, task, completed, error);
    }
}
