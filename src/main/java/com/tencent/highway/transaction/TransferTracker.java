/*
 * Collects timing marks and step log lines for one transfer. The constructor always writes a
 * header entry, and addLog adds entries only for files below the threshold. recordTime stores each
 * mark as milliseconds after initTime; for send and receive marks it also keeps first and last
 * times, and a PUR mark lets the next one count as first again.
 */
package com.tencent.highway.transaction;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TransferTracker {
 public Map<String, Long> timings;
 public long startTime;
 public List<String> logEntries;
 public boolean tracking;
 public long purTime;
 public long initTime;
 public boolean firstSendDone;
 public boolean firstRecvDone;
 public long firstSendTime;
 public long firstRecvTime;

 public TransferTracker(int tId, long totalSize, long threshold) {
  this.tracking = false;
  this.firstSendDone = false;
  this.firstRecvDone = false;
  this.startTime = 0L;
  this.initTime = 0L;
  this.purTime = 0L;
  this.firstSendTime = 0L;
  this.firstRecvTime = 0L;
  this.logEntries = Collections.synchronizedList(new ArrayList());
  this.timings = new ConcurrentHashMap();
  this.startTime = SystemClock.uptimeMillis();
  // With the submit's default limit of 204800, a 100000-byte file is tracked and a 300000-byte one
  // is not.
  if (totalSize < threshold) {
   this.tracking = true;
  }

  StringBuilder logEntry = new StringBuilder();
  logEntry.append("TId:");
  logEntry.append(tId);
  logEntry.append(",ST:");
  logEntry.append(SystemClock.uptimeMillis());
  logEntry.append(",");
  logEntry.append("S:");
  logEntry.append(totalSize);
  logEntry.append(",");
  this.logEntries.add(logEntry.toString());
 }

 public void addLog(String marker, String message) {
  if (this.tracking) {
   long currentTime = SystemClock.uptimeMillis();
   StringBuilder logEntry = new StringBuilder();
   logEntry.append(currentTime);
   logEntry.append(",");
   logEntry.append("S:");
   logEntry.append(marker);
   logEntry.append(",");
   logEntry.append("I:");
   logEntry.append(message);
   logEntry.append(",");
   this.logEntries.add(logEntry.toString());
  }

 }

 public void recordTime(String key, long timestamp) {
  if (key.equals("I")) {
   this.initTime = timestamp;
   // Stored as startTime minus the init timestamp, so the value is non-negative when init happened
   // before this tracker was built.
   this.timings.put("TI", this.startTime - timestamp);
  } else {
   long t = SystemClock.uptimeMillis();
   long lastTime;
   // A timestamp of 0 means now.
   if (timestamp != 0L) {
    lastTime = timestamp;
   } else {
    lastTime = t;
   }

   // Example with initTime 1000: DS at 1200 sets DFS and DLS to 200, and DS at 1500 moves only
   // DLS, to 500. After PUR at 1600, DS at 1700 finds firstSendTime 1200 before purTime, so DFS
   // becomes 700.
   if (key.equals("DS") && (!this.firstSendDone || this.firstSendTime < this.purTime)) {
    this.timings.put("DFS", lastTime - this.initTime);
    this.firstSendDone = true;
    this.firstSendTime = lastTime;
   }

   if (key.equals("DS")) {
    this.timings.put("DLS", lastTime - this.initTime);
   }

   if (key.equals("DR") && (!this.firstRecvDone || this.firstRecvTime < this.purTime)) {
    this.timings.put("DFR", lastTime - this.initTime);
    this.firstRecvDone = true;
    this.firstRecvTime = lastTime;
   }

   if (key.equals("DR")) {
    this.timings.put("DLR", lastTime - this.initTime);
   }

   if (key.equals("PUR")) {
    this.purTime = lastTime;
   }

   this.timings.put(key, lastTime - this.initTime);
  }
 }
}
