/*
 * Uploads one file to a server in segments. The constructor hashes the file, and start() takes the
 * segment size and window from the host's options and restores saved session keys on a resume. It
 * then calls sendMore(), which builds BodyRequests under the task's lock and sends them after
 * releasing it. Each onSegmentResponse frees a window slot, keeps the session key from the first
 * answer, advances progress from the server's range, and then either sends more or, on fin,
 * finishes. The done flag makes finish() do its teardown only once, whether reached through
 * success or onError.
 */
package com.tencent.highway.transaction;

import android.os.SystemClock;

import com.tencent.highway.config.HwNetSegConf;
import com.tencent.highway.protocol.CSDataHighwayHead;

import com.tencent.mobileqq.pb.ByteStringMicro;

import common.ByteUtils;
import log.LoggerHolder;
import okio.ByteString;
import transfer.ServerConfig;
import transport.BodyRequest;
import transport.HighwayRequest;
import transport.UploadResponse;
import upload.UploadFileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One file upload. The first segment opens a session on the server (its key comes back as sid
 * and is what a later resume is found by); then up to segNum segments of segSize bytes (by network
 * type, UploadConfigManager.buildSegConf) are in flight. Every answer says how many bytes from the
 * start the server holds (range), which is the progress and, after a resume, where sending goes on.
 * The answer that completes the file carries the vid and the download URL.
 */
public class TransactionTask {
 /** Resume bookkeeping: 16 KB dots of the file, 1 once the server holds them. */
 public static final int DOT_SIZE = 16384;

 public int transId = -1;
 public final String filePath;
 public long fileSize;
 public byte[] fileMd5;
 public String fileMd5String;
 /**
  * resumeData is set to the file's MD5 in the constructor; sessionKeyA to D mirror sid, cookies,
  * fileId and vid so start() can restore a session from saved upload info.
  */
 public byte[] resumeData;
 public byte[] sessionKeyA;
 public byte[] sessionKeyB;
 public byte[] sessionKeyC;
 public byte[] sessionKeyD;
 public CacheAddrInfo cacheAddrInfo;
 public TransactionManager manager;
 public RandomAccessFile randomAccessFile;
 public byte[] segmentStates;
 public TransferTracker tracker;
 public final Report report = new Report();
 public int priority;
 public long submitTime;
 public final long initTime = SystemClock.uptimeMillis();
 public UploadFile uploadFile;
 public final AtomicBoolean cancelled = new AtomicBoolean(false);
 public final AtomicBoolean done = new AtomicBoolean(false);
 public SpeedCalculator speedCalculator;
 /**
  * Written under the task lock but read without it when progress is reported, hence volatile.
  */
 public volatile long transferredSize;
 public final long progressTimeOut;
 /**
  * Requests still awaiting an answer, keyed by seq. A response whose request is no longer here is
  * dropped, so a duplicate or late answer is counted at most once.
  */
 public final ConcurrentHashMap<Integer, HighwayRequest> requestsBySeq = new ConcurrentHashMap<>();
 public final VideoUploadInfo uploadInfo;
 public final UploadFileInfo fileInfo;
 public byte[] extendInfo;
 public byte[] sid;
 public byte[] cookies;
 public byte[] fileId;
 public byte[] vid;
 public final ServerConfig callback;
 /**
  * nextOffset is the first byte not yet handed to a request; inFlight counts requests sent but
  * unanswered. Both change only under the task's lock.
  */
 private long nextOffset;
 private int inFlight;
 private int segSize = DOT_SIZE;
 private int segNum = 1;

 public static class Report {
  public long fileSize;
  public long startTime;
 }

 public TransactionTask(UploadFile uploadFile) {
  this.filePath = uploadFile.filePath;
  this.uploadInfo = uploadFile.videoInfo;
  this.fileInfo = uploadFile.fileInfo;
  this.callback = uploadFile.extInfo;
  this.progressTimeOut = uploadFile.progressTimeOut;
  // When the path is null or not a readable file, fileSize stays 0 and fileMd5 null, so sendMore()
  // creates no segment.
  File file = filePath == null ? null : new File(filePath);
  if (file != null && file.isFile() && file.canRead()) {
   this.fileSize = file.length();
   this.fileMd5 = md5(file);
   this.fileMd5String = ByteUtils.toHex(fileMd5);
   this.resumeData = fileMd5;
  }
 }

 /**
  * Streams the file through MD5 in 16 KB chunks; any exception, including a read error, yields
  * null instead of a digest.
  */
 private static byte[] md5(File file) {
  try (InputStream in = new FileInputStream(file)) {
   MessageDigest digest = MessageDigest.getInstance("MD5");
   byte[] buffer = new byte[DOT_SIZE];
   int read;
   while ((read = in.read(buffer)) > 0) {
    digest.update(buffer, 0, read);
   }
   return digest.digest();
  } catch (Exception e) {
   return null;
  }
 }

 /** Runs on the channel once the transaction is submitted. */
 public void start() {
  if (done.get() || cancelled.get()) {
   return;
  }
  // Segment size and window come from the host options at each start rather than being fixed at
  // construction.
  HwNetSegConf conf = manager.host.getOptions();
  synchronized (this) {
   segSize = conf.segSize;
   segNum = conf.segNum;
   // Only a task with no server session but with saved keys counts as resumed; its sid is reported
   // to the callback at once, before any segment is answered.
   if (sid == null && sessionKeyA != null) {
    // resumed from saved upload info: the same server session goes on
    sid = sessionKeyA;
    cookies = sessionKeyB;
    fileId = sessionKeyC;
    vid = sessionKeyD;
   }
  }
  tracker.addLog("START", "seg:" + segSize + "x" + segNum);
  LoggerHolder.info("BDH_LOG", "T_ID:" + transId + " start, segSize:" + segSize + " segNum:" + segNum + " resumed:" + (sid != null));
  if (callback != null) {
   callback.onStarted(transId);
   if (sid != null) {
    callback.onSessionKey(sid);
   }
  }
  sendMore();
 }

 private void sendMore() {
  List<HighwayRequest> requests = new ArrayList<>();
  synchronized (this) {
   // Until the server's session key is known only the first segment goes out.
   int window = sid == null ? 1 : segNum;
   while (!done.get() && inFlight < window && nextOffset < fileSize) {
    SegmentInfo segment = new SegmentInfo(this);
    segment.startOffset = nextOffset;
    // Example: fileSize 40000 and segSize 16384 give segments at 0, 16384 and 32768 of 16384,
    // 16384 and 7232 bytes, with segmentIndex 0, 1 and 2.
    segment.segmentSize = Math.min(segSize, fileSize - nextOffset);
    segment.segmentIndex = (int) (nextOffset / DOT_SIZE);
    BodyRequest request = new BodyRequest(this, segment);
    requestsBySeq.put(request.seq, request);
    nextOffset += segment.segmentSize;
    inFlight++;
    requests.add(request);
   }
  }
  // Sending happens after the lock is released, so the channel is not entered while this task is
  // locked.
  for (HighwayRequest request : requests) {
   tracker.recordTime("DS", 0L);
   manager.host.channel.send(request);
  }
 }

 public byte[] readSegment(SegmentInfo segment) {
  try {
   byte[] data = new byte[(int) segment.segmentSize];
   // All segments share one file handle, so seek and readFully must stay together under the lock;
   // once finish() has closed and cleared it, null is returned.
   synchronized (this) {
    if (randomAccessFile == null) {
     return null;
    }
    randomAccessFile.seek(segment.startOffset);
    randomAccessFile.readFully(data);
   }
   segment.segmentMd5 = ByteUtils.toHex(MessageDigest.getInstance("MD5").digest(data));
   segment.sendStartTime = SystemClock.uptimeMillis();
   return data;
  } catch (Exception e) {
   LoggerHolder.error("BDH_LOG", "T_ID:" + transId + " read segment " + segment.startOffset, e);
   return null;
  }
 }

 public CSDataHighwayHead.SegHead buildSegHead(SegmentInfo segment) {
  CSDataHighwayHead.SegHead head = new CSDataHighwayHead.SegHead();
  head.uint64_filesize.set(fileSize);
  head.uint64_dataoffset.set(segment.startOffset);
  head.uint32_datalength.set((int) segment.segmentSize);
  if (segment.segmentMd5 != null) {
   head.bytes_md5.value = ByteStringMicro.copyFrom(ByteString.decodeHex(segment.segmentMd5).toByteArray());
   head.bytes_md5.setHasFlag(true);
  }
  head.bytes_file_md5.value = ByteStringMicro.copyFrom(fileMd5);
  head.bytes_file_md5.setHasFlag(true);
  // Read once into a local: onSegmentResponse sets the field under the lock, while this method
  // takes none.
  CacheAddrInfo cache = cacheAddrInfo;
  if (cache != null) {
   cache.fillHead(head);
  }
  return head;
 }

 public void onSegmentResponse(BodyRequest request, UploadResponse response) {
  boolean fin;
  synchronized (this) {
   // Ignores answers that arrive after the task ended, or for a request already answered or never
   // registered, so inFlight never drops twice for one request.
   if (done.get() || requestsBySeq.remove(request.seq) == null) {
    return;
   }
   inFlight--;
   request.segmentInfo.recvTime = SystemClock.uptimeMillis();
   tracker.recordTime("DR", 0L);
   // Either a transport error or a segment result code fails the whole transaction; the transport
   // code is reported when both are set.
   if (response.errorCode != 0 || response.segRtCode != 0) {
    int code = response.errorCode != 0 ? response.errorCode : response.segRtCode;
    onError(code, " server refused segment", response.busiMsg, response.busiRet);
    return;
   }
   if (cacheAddrInfo == null) {
    cacheAddrInfo = new CacheAddrInfo(response, request, this);
   }
   // The first sid the server returns is kept and copied into the saved-key fields; later answers
   // do not replace it.
   if (sid == null && response.sid != null) {
    sid = response.sid;
    cookies = response.cookies;
    fileId = response.fileId;
    sessionKeyA = sid;
    sessionKeyB = cookies;
    sessionKeyC = fileId;
    if (callback != null) {
     callback.onSessionKey(sid);
    }
   }
   // Example: fileSize 40000 and range 40000 mark dots 0 and 1, since dot 2 would need 49152
   // bytes; the last entry is then marked because the whole file is held. A range not above
   // current progress changes nothing.
   if (response.range > transferredSize) {
    transferredSize = Math.min(response.range, fileSize);
    for (int dot = 0; dot < segmentStates.length && (long) (dot + 1) * DOT_SIZE <= transferredSize; dot++) {
     segmentStates[dot] = 1;
    }
    if (transferredSize == fileSize && segmentStates.length > 0) {
     segmentStates[segmentStates.length - 1] = 1;
    }
    // When the server already holds bytes beyond what was sent, as after a resume, sending skips
    // ahead to its range.
    if (nextOffset < transferredSize) {
     nextOffset = transferredSize;
    }
   }
   fin = response.fin;
   if (fin) {
    vid = response.vid;
    sessionKeyD = vid;
    extendInfo = response.extendInfo;
   }
  }
  if (callback != null) {
   SpeedCalculator speed = speedCalculator;
   callback.onProgress(transferredSize, fileSize, speed == null ? 0L : speed.speed);
  }
  if (fin) {
   List<String> urls = response.downUrl == null ? Collections.<String>emptyList()
     : Collections.singletonList(new String(response.downUrl));
   // finish() returns false once the task has ended, so onSuccess is never reported after a
   // failure or twice.
   if (finish(true) && callback != null) {
    callback.onSuccess(vid == null ? null : new String(vid), urls, response.extendInfo);
   }
  } else {
   sendMore();
  }
 }

 /**
  * Ends the transaction once: closes the file, drops its waiting requests and lets the next
  * transaction of its priority begin. After a success the saved upload info goes. Returns
  * false when it had already ended.
  */
 public boolean finish(boolean success) {
  if (!done.compareAndSet(false, true)) {
   return false;
  }
  synchronized (this) {
   try {
    if (randomAccessFile != null) {
     randomAccessFile.close();
    }
   } catch (IOException e) {
    e.printStackTrace();
   }
   randomAccessFile = null;
  }
  tracker.addLog(success ? "SUCC" : "END", "transferred:" + transferredSize);
  manager.host.channel.cancel(this);
  if (manager.timeoutHandler != null) {
   manager.timeoutHandler.removeMessages(transId);
  }
  // The ended task leaves its priority queue; if others remain, the new head is begun.
  synchronized (manager.priorityQueues) {
   List<TransactionTask> queue = manager.priorityQueues.get(priority);
   if (queue != null && queue.remove(this) && !queue.isEmpty()) {
    manager.notifyRealBegin(queue.get(0));
   }
  }
  if (success) {
   UploadInfoSaveMgr.deleteUploadInfo(manager.host.appContext, this);
  }
  return true;
 }

 public void onError(int errorCode, String errorMsg, byte[] errorResp, int busiRet) {
  LoggerHolder.warn("BDH_LOG", "T_ID:" + transId + " onError " + errorCode + errorMsg + " busiRet:" + busiRet);
  // onFailed goes out only when this call is the one that ended the task.
  if (finish(false) && callback != null) {
   callback.onFailed(errorCode, errorResp);
  }
 }
}
