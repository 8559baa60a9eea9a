/*
 * Business identifiers for a video upload, turned into bytes or into a log string.
 */
package com.tencent.highway.transaction;

import common.ByteUtils;

public class VideoUploadInfo {
 public int bizId;
 public String serviceId;
 public byte[] reqId;
 @Deprecated
 public byte[] bizToken;

 public VideoUploadInfo(int bizId, String serviceId, byte[] reqId, byte[] bizToken) {
  this.bizId = bizId;
  this.serviceId = serviceId;
  this.reqId = reqId;
  this.bizToken = bizToken;
 }

 public byte[] getBytes() {
  // Uses the platform default charset; a null serviceId throws.
  return this.serviceId.getBytes();
 }

 @Override
 public String toString() {
  // reqId is rendered through ByteUtils, while bizToken prints as an array reference.
  return "VideoUploadInfo" + '{' + "bizId=" + this.bizId + ", serviceId=" + this.serviceId + ", reqId=" + ByteUtils.bytesToString(this.reqId) + ", bizToken=" + this.bizToken + '}';
 }
}
