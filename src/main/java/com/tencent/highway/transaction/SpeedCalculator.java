/*
 * Progress state for one task's periodic check in TransactionManager.TimeoutHandler. It copies
 * transferredSize and progressTimeOut at creation, so later changes to the task's progressTimeOut
 * are not seen.
 */
package com.tencent.highway.transaction;

import android.os.SystemClock;

public class SpeedCalculator {
 public long lastActiveTime;
 public long lastTransferSize;
 public long lastCalcTime;
 public long speed;
 public final long progressTimeOut;
 public TransactionTask transaction;
 public int timeoutState = 0;

 public SpeedCalculator(TransactionTask transaction) {
  this.transaction = transaction;
  this.lastActiveTime = SystemClock.uptimeMillis();
  this.lastCalcTime = SystemClock.uptimeMillis();
  this.lastTransferSize = transaction.transferredSize;
  this.progressTimeOut = transaction.progressTimeOut;
 }

 /**
  * Resets the progress timeout window.
  */
 public void updateActiveTime() {
  this.lastActiveTime = SystemClock.uptimeMillis();
 }
}
