/*
 * Turns UploadFile requests into TransactionTask objects and runs their timers.
 * submitTransactionTask checks the request, may restore saved session data through
 * UploadInfoSaveMgr, opens the file and sizes its 16 KB segment table, then gives the task an id,
 * registers it and queues it by priority. TimeoutHandler gets messages whose what is a task id:
 * arg1 7 runs the progress check, which reschedules itself every second until the task is
 * cancelled or times out, and arg1 8 fires the overall timeout.
 */
package com.tencent.highway.transaction;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import app.audio.CostReporter;
import config.ConfigCenter;
import diag.logconfig.ConnLogger;
import diag.logconfig.ConnManager;
import log.LoggerHolder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class TransactionManager {
 public ConnManager host;
 public volatile int state;
 /**
  * Keyed by transId and read from the TimeoutHandler thread through getTransaction; a message for
  * an id not in this map is ignored.
  */
 public ConcurrentHashMap<Integer, TransactionTask> transactions;
 /**
  * While this is null, scheduleCheck and submitTransactionTask post no progress or overall timeout
  * messages.
  */
 public TimeoutHandler timeoutHandler;
 public SparseArray<ArrayList<TransactionTask>> priorityQueues;
 /**
  * Starts at a random value below 100000, and each accepted submit takes the next one, so a start
  * of 41000 gives a first id of 41001.
  */
 public static final AtomicInteger transIdSeq = new AtomicInteger(new Random().nextInt(100000));
 public static final int[] statusTable = {0, 0, 1, 0, 0, 1, 2};

 public TransactionManager(ConnManager paramConnManager) {
  this.priorityQueues = new SparseArray();
  // one queue per priority (high, medium, low); a task waits in its queue until those before it end
  for (int priority = 0; priority <= 2; priority++) {
   this.priorityQueues.put(priority, new ArrayList<TransactionTask>());
  }
  this.transactions = new ConcurrentHashMap();
  this.state = 0;
  this.host = paramConnManager;
 }

 public void cancelTransaction(TransactionTask trans) {
  // compareAndSet lets finish run at most once, even when cancel is called again or from two
  // threads; the channel event below is still sent on every call.
  if (trans.cancelled.compareAndSet(false, true)) {
   TransferTracker trak = trans.tracker;
   if (trak != null) {
    trak.addLog("CANCL", "");
    trans.finish(false);
   }
  }

  this.host.channel.onEvent(2, trans);
 }

 public TransactionTask getTransaction(int id) {
  return (TransactionTask) this.transactions.get(id);
 }

 public int getTransactionCount() {
  return this.transactions.size();
 }

 public final void notifyRealBegin(TransactionTask trans) {
  LoggerHolder.info("BDH_LOG", new StringBuilder().append("trans:").append(trans.transId).append(" onTransRealBegin").toString());
  scheduleCheck(trans, 0L);
 }

 public void scheduleCheck(TransactionTask task, long paramLong) {
  // A cancelled task gets no further check, which ends its once-a-second loop.
  if (task.cancelled.get()) {
   return;
  }

  if (this.timeoutHandler != null) {
   // what carries the task id for the handler's lookup, and arg1 7 selects the progress check.
   Message msg = this.timeoutHandler.obtainMessage(task.transId);
   msg.arg1 = 7;
   this.timeoutHandler.sendMessageDelayed(msg, paramLong);
  }

 }

 // 0: restored, 1: incomplete saved data, 2: saved for another file, 3: error, 4: nothing saved, -1: read failed
 private static int resumeTransactionTask(TransactionTask task, Context ctx, byte[] uploadKey) {
  try {
   // Passing the byte array names the save file after uploadKey itself.
   File saveFile = UploadInfoSaveMgr.getSaveFile(ctx, uploadKey);
   if (saveFile == null || !saveFile.exists()) {
    return 4;
   }
   FileInputStream fis = null;
   BufferedInputStream bis = null;
   ObjectInputStream ois = null;
   int ret;
   try {
    fis = new FileInputStream(saveFile);
    bis = new BufferedInputStream(fis);
    ois = new ObjectInputStream(bis);
    // A stored object of another class or serialVersionUID throws here and ends up as -1, with the
    // session keys cleared.
    UploadInfoSaveMgr.UploadInfoObject info = (UploadInfoSaveMgr.UploadInfoObject) ois.readObject();
    if (info.sessionKeyA == null || info.sessionKeyB == null || info.fileMd5 == null) {
     ret = 1;
    } else if (!Arrays.equals(task.fileMd5, info.fileMd5)) {
     ret = 2;
    } else {
     task.sessionKeyA = info.sessionKeyA;
     task.sessionKeyB = info.sessionKeyB;
     task.sessionKeyC = info.sessionKeyC;
     task.sessionKeyD = info.sessionKeyD;
     task.cacheAddrInfo = new CacheAddrInfo(info.cacheAddr, info.cachePort);
     ret = 0;
    }
   } catch (Exception e) {
    task.sessionKeyA = null;
    task.sessionKeyB = null;
    task.sessionKeyC = null;
    task.sessionKeyD = null;
    e.printStackTrace();
    ret = -1;
   } finally {
    if (fis != null) {
     fis.close();
    }
    if (bis != null) {
     bis.close();
    }
    if (ois != null) {
     ois.close();
    }
   }
   return ret;
  } catch (Exception e) {
   task.sessionKeyA = null;
   task.sessionKeyB = null;
   task.sessionKeyC = null;
   task.sessionKeyD = null;
   e.printStackTrace();
   return 3;
  }
 }

 public int submitTransactionTask(UploadFile uFile) {
  if (uFile == null) {
   return 9042;
  }
  TransactionTask task = new TransactionTask(uFile);
  int ret;
  // A new task must have a path and still carry transId -1, else the result is 9042. It must then
  // have md5 bytes, a non-empty md5 string and, when uFile is resumable, resumeData; otherwise the
  // result is 9043.
  if ((task.filePath != null) && (task.transId == -1)) {
   ret = 9043;
   if ((task.fileMd5 != null) && (!TextUtils.isEmpty(task.fileMd5String))
       && ((!uFile.resumable) || (task.resumeData != null))) {
    ret = 0;
   }
  } else {
   ret = 9042;
  }

  if (ret != 0) {
   return ret;
  }

  if (uFile.uploadKey != null) {
   ret = resumeTransactionTask(task, this.host.appContext, uFile.uploadKey);
   LoggerHolder.info("BDH_LOG", new StringBuilder().append("resumeTransactionTask:").append(ret).toString());
   // Only saved data for another file aborts the submit; every other result, including read errors
   // and nothing saved, goes on as a fresh upload.
   if (ret == 2) {
    return 9050;
   }
  }

  this.host.channel.prepare();
  CostReporter.log("C", new StringBuilder().append(" T_ID:").append(task.transId).append("\tinitSegmentList : ").toString());
  File file = new File(task.filePath);
  task.manager = this;
  // A missing file or a failure to open it gives 9042, an unreadable file gives 9070, and a size
  // of zero or less gives 9071.
  if (file.exists()) {
   if (!file.canRead()) {
    ret = 9070;
   } else if (task.fileSize > 0L) {
    try {
     task.randomAccessFile = new RandomAccessFile(file, "r");
     // This is the ceiling of fileSize over 16 KB: 40000 bytes gives 2 full segments plus a
     // 7232-byte remainder, so 3 states.
     int segmentCount = (int) (task.fileSize / 16384L);
     if (task.fileSize % 16384L != 0L) {
      ++segmentCount;
     }

     task.segmentStates = new byte[segmentCount];
     // The config value is clamped to 0..2147483647 with a default of 204800; TransferTracker
     // keeps step logs only for files smaller than this.
     long sizeLimit = ConfigCenter.getInstance().getIntConfig("tracker_file_size_limit", 0, 2147483647, 204800);
     task.tracker = new TransferTracker(task.transId, task.fileSize, sizeLimit);
     task.tracker.addLog("INITI", new StringBuilder().append("DotsNum:").append(segmentCount).toString());
     task.tracker.recordTime("I", task.initTime);
     task.report.fileSize = task.fileSize;
     ret = 0;
    } catch (FileNotFoundException e) {
     ret = 9042;
    }
   } else {
    ret = 9071;
   }
  } else {
   ret = 9042;
  }

  int priority;
  long timeout;
  // Failures return before an id is taken, so a rejected task is never registered or queued.
  if (ret == 0) {
   priority = 2;
   UploadFile.UploadPriority uploadPriority = UploadFile.UploadPriority.PRIORITY_HIGH;
   if (uploadPriority.equals(uploadPriority)) {
    priority = 0;
   } else if (uploadPriority.equals(UploadFile.UploadPriority.PRIORITY_MEDIUM)) {
    priority = 1;
   }

   timeout = uFile.timeOut;
   task.transId = TransactionManager.transIdSeq.incrementAndGet();
   task.priority = priority;
   // Registered before the first progress check is posted: the timeout thread looks the task up by
   // its id and drops a check for an id it does not know yet.
   this.transactions.put(Integer.valueOf(task.transId), task);
   synchronized (this.priorityQueues) {
    ArrayList queue = (ArrayList) this.priorityQueues.get(priority);
    if (queue != null) {
     // Only a task entering an empty queue has its first progress check posted here, and this
     // happens while the queue lock is held.
     if (queue.size() == 0) {
      notifyRealBegin(task);
     }

     queue.add(task);
    }
   }

   this.host.channel.onEvent(1, task);
   // A timeOut of 0 or less means no overall timeout; otherwise one arg1 8 message fires after
   // timeOut ms, which is 600000 by default.
   if (timeout > 0L && this.timeoutHandler != null) {
    Message msg = this.timeoutHandler.obtainMessage(task.transId);
    msg.arg1 = 8;
    this.timeoutHandler.sendMessageDelayed(msg, timeout);
   }

   task.submitTime = SystemClock.uptimeMillis();
   task.report.startTime = task.initTime;
   // Writes the id and measured size back into the caller's UploadFile.
   uFile.transId = task.transId;
   uFile.fileSize = task.fileSize;
   task.uploadFile = uFile;
   LoggerHolder.info("BDH_LOG", new StringBuffer().append("submitTransactionTask : T_Id:").append(task.transId).append(" md5:").append(task.fileMd5String).append("\r\nUploadFile:").append(uFile.toString()).toString());
   ConnLogger.log(new StringBuilder().append("submit ").append(task.transId).toString());
  }

  return ret;
 }

 public class TimeoutHandler extends Handler {
  public TimeoutHandler(Looper paramLooper) {
   super(paramLooper);
  }

  @Override
  public void handleMessage(Message msg) {
   int id = msg.what;
   TransactionTask task = TransactionManager.this.getTransaction(id);
   // The task may already be gone from transactions, so stale messages are dropped.
   if (task == null) {
    return;
   }
   switch (msg.arg1) {
    case 7:
     SpeedCalculator info = task.speedCalculator;
     if (info == null) {
      info = new SpeedCalculator(task);
      task.speedCalculator = info;
     }

     long cur = SystemClock.uptimeMillis();
     long diffCalcTime = cur - info.lastCalcTime;
     long currentSize = info.transaction.transferredSize;
     long diffSize = currentSize - info.lastTransferSize;
     LoggerHolder.verbose("BDH_LOG", new StringBuffer().append("T_ID:").append(info.transaction.transId).append(" calculate speed ,currentCalculateTime:").append(cur).append(" lastCalculateSpeedTime:").append(info.lastCalcTime).append(" currentTransferSize:").append(currentSize).append(" lastTransferSize:").append(info.lastTransferSize).append(" timeDifference:").append(diffCalcTime).append(" transferDifference:").append(diffSize).toString());
     // A gap of over 10 s since the last check refreshes lastActiveTime, so that gap alone does
     // not trip the progress timeout below.
     if (diffCalcTime > 10000L) {
      info.updateActiveTime();
     }

     info.lastCalcTime = cur;
     info.lastTransferSize = currentSize;
     if (diffCalcTime > 0L && diffSize >= 0L) {
      // Computed as bytes per ms, times 1000, over 1024, in integer steps: 20480 bytes in 1000 ms
      // gives 20, then 20000 / 1024 = 19.
      info.speed = diffSize / diffCalcTime * 1000L / 1024L;
     }

     // Keep-alive mode counts every check as activity.
     if (ConnManager.shouldKeepAlive()) {
      info.updateActiveTime();
     }

     // Once set, timeoutState stays non-zero, so rescheduling stops and the task errors out. A
     // progress timeout of 0 or below (the default -1) means none.
     if (info.progressTimeOut > 0 && SystemClock.uptimeMillis() - info.lastActiveTime > info.progressTimeOut) {
      info.timeoutState = 9081;
     }

     if (info.timeoutState != 0) {
      task.onError(info.timeoutState, " transaction progress timeout", null, 0);
     } else {
      TransactionManager.this.scheduleCheck(task, 1000L);
     }
     break;
    case 8:
     // A cancelled task ignores its overall timeout.
     if (task.cancelled.get()) {
      return;
     }

     task.onError(9080, " transaction timeout", null, 0);
     break;
   }

  }
 }
}
