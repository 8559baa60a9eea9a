/*
 * Plain holder of one transfer's counters, offsets, flags and sample statistics, with three
 * helpers: getInterval subtracts two named times, addSample folds in one non-zero value, and
 * appendKeys writes map keys as a comma list.
 */
package com.tencent.highway.transaction;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TransferStats {
 public String serverAddr;
 public long sendStartTime;
 public long recvStartTime;
 /**
  * This is a ConcurrentHashMap, so null keys or values throw.
  */
 public Map<Integer, SegmentInfo> sessionMap = new ConcurrentHashMap<>();
 public int chunkSize;
 public int errorCount;
 public int segmentCount;
 public long bytesSent;
 public long bytesReceived;
 public long sendCostTime;
 public long recvCostTime;
 public String md5 = null;
 public String sha = null;
 public String ticket = null;
 public String appId = null;
 public String key = null;
 public String uin = "";
 public long startOffset;
 public long endOffset;
 public int retryCount;
 public String errorMsg;
 public long retryInterval;
 public long elapsedTime;
 public boolean isResume;
 public int netType;
 public int statusCode;
 public int sendErrors;
 public int recvErrors;
 public boolean isCancel;
 public boolean isFinished;
 public boolean isSuccess;
 public int sampleCount;
 public int sampleSum;
 public int sampleMax;
 public int sampleMin;

 public TransferStats() {
  this.errorCount = 0;
  this.bytesSent = 0L;
  this.bytesReceived = 0L;
  this.sendCostTime = 0L;
  this.recvCostTime = 0L;
  // Offsets start at -1 rather than 0, and errorMsg starts as an empty string rather than null.
  this.startOffset = -1L;
  this.endOffset = -1L;
  this.errorMsg = "";
  this.retryInterval = 5L;
  this.elapsedTime = 0L;
  this.isResume = false;
  this.netType = 0;
  this.statusCode = 0;
  this.sendErrors = 0;
  this.recvErrors = 0;
  this.isCancel = false;
  this.isFinished = false;
  this.isSuccess = false;
  this.sampleCount = 0;
  this.sampleSum = 0;
  this.sampleMax = 0;
  this.sampleMin = 0;
 }

 public final long getInterval(Map<String, Long> timings,
                          String startKey, String endKey) {
  Long endTime = (Long) timings.get(endKey);
  Long startTime = (Long) timings.get(startKey);
  // A missing key on either side gives -1. With A=100 and B=350, getInterval(t, "A", "B") returns
  // 250, and getInterval(t, "A", "C") returns -1.
  if (startTime != null && endTime != null) {
   return endTime - startTime;
  }

  return -1L;
 }

 public void addSample(int value) {
  // A zero is dropped without touching count or sum. sampleMax only rises from 0, so negative
  // samples leave it at 0.
  if (value == 0) {
   return;
  }
  if (value > this.sampleMax) {
   this.sampleMax = value;
  }
  this.sampleCount++;
  this.sampleSum += value;
 }

 public static boolean appendKeys(StringBuffer buffer, Map<String, Boolean> map) {
  // An empty map returns false and leaves the buffer as it was. Keys {a, b} append "a,b," in the
  // map's iteration order, trailing comma included.
  if (map.isEmpty()) {
   return false;
  }

  for (String str : map.keySet()) {
   buffer.append(str);
   buffer.append(",");
  }

  return true;
 }
}
