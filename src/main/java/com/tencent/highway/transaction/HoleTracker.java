/*
 * Records gaps in one transaction as start-to-end index pairs, in an insertion-ordered map guarded
 * by its own monitor.
 */
package com.tencent.highway.transaction;

import android.util.Pair;

import app.audio.CostReporter;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HoleTracker {
 public LinkedHashMap<Integer, Integer> holes = new LinkedHashMap();
 public LinkedHashMap<Integer, SegmentInfo> segments = new LinkedHashMap();
 public TransactionTask transaction;

 public HoleTracker(TransactionTask transaction) {
  this.transaction = transaction;
  new ArrayList();
  new ArrayList();
 }

 public void addHole(int startIndex, int endIndex) {
  Pair hole = new Pair(Integer.valueOf(startIndex), Integer.valueOf(endIndex));
  LinkedHashMap holesLock = this.holes;
  synchronized (holesLock) {
   // A repeated start index replaces the stored end index but keeps its first place in the map's
   // order.
   this.holes.put(startIndex, endIndex);
   CostReporter.log("H", "addHole startIndex:" + startIndex + " endIndex:" + endIndex);
  }
 }
}
