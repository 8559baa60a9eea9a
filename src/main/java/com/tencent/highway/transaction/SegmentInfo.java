/*
 * Plain per-segment record of offset, size, data, status, retries and send/receive times, tied to
 * the task it belongs to; the timing fields start at 0.
 */
package com.tencent.highway.transaction;

public class SegmentInfo {
 public int segmentIndex;
 public long segmentSize;
 public long startOffset;
 public String segmentMd5;
 public int status;
 public int retryCount;
 public byte[] segmentData;
 public int errorCode;
 public long sendStartTime = 0L;
 public long sendEndTime = 0L;
 public long recvTime = 0L;
 public int timeoutCount = 0;
 public TransactionTask transaction;

 public SegmentInfo(TransactionTask transaction) {
  this.transaction = transaction;
 }
}
