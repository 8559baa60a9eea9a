/*
 * Holds the cache server address and port for an upload, taken either from a server response or
 * from saved resume data, and copies them into outgoing segment headers through fillHead. The
 * address is an int, printed through HighwayRequest.ipToString.
 */
package com.tencent.highway.transaction;

import log.LoggerHolder;
import transport.HighwayRequest;
import transport.UploadResponse;

import com.tencent.highway.protocol.CSDataHighwayHead;

public class CacheAddrInfo {
 public int cacheAddr;
 public int cachePort;
 public long createTime;
 public Object lock = new Object();
 public TransactionTask transaction;
 public boolean fromServer;

 public CacheAddrInfo(UploadResponse response, HighwayRequest request,
                      TransactionTask transaction) {
  // When the response carries no cache address, both fields stay 0, which fillHead treats as none.
  if (response.segHead.uint32_cache_addr.has()) {
   int cacheAddr = response.segHead.uint32_cache_addr.value;
   int cachePort = response.segHead.uint32_cache_port.value;

   StringBuilder sb = new StringBuilder();
   sb.append(HighwayRequest.ipToString(cacheAddr));
   sb.append(":");
   sb.append(cachePort);
   LoggerHolder.verbose("BDH_LOG", "RequestUpload HandleResp : cache_addr res from server is : " + cacheAddr + " ( " + sb.toString() + " ) Seq:" + request.seq);

   this.cacheAddr = cacheAddr;
   this.cachePort = cachePort;
  }
  this.transaction = transaction;
 }

 public CacheAddrInfo(int cacheAddr, int cachePort) {
  StringBuilder sb = new StringBuilder();
  sb.append(HighwayRequest.ipToString(cacheAddr));
  sb.append(":");
  sb.append(cachePort);
  LoggerHolder.verbose("BDH_LOG", "RequestUpload resume ip: " + sb.toString());
  this.cacheAddr = cacheAddr;
  this.cachePort = cachePort;
 }

 public void fillHead(CSDataHighwayHead.SegHead paramSegHead) {
  // A zero address or port means there is no cache entry, so the header is left untouched.
  if (cacheAddr != 0 && cachePort != 0) {
   paramSegHead.uint32_cache_addr.set(cacheAddr);
   paramSegHead.uint32_cache_port.set(cachePort);
  }
 }
}
