/*
 * Caller-side description of one upload: file path, video info, limits and flags.
 * TransactionManager fills in transId and fileSize when the submit succeeds.
 */
package com.tencent.highway.transaction;

import transfer.ServerConfig;
import upload.UploadFileInfo;

public class UploadFile {
 public final String filePath;
 public long fileSize;
 public final VideoUploadInfo videoInfo;
 /**
  * When true, TransactionManager rejects the submit with 9043 unless the task has resume data.
  */
 public boolean resumable = false;
 public boolean forceNew = false;
 public String remark = null;
 public ServerConfig extInfo;
 /**
  * Overall timeout in ms; a value of 0 or less disables it.
  */
 public long timeOut = 600000;
 /**
  * Copied into SpeedCalculator; the default -1 (or any value up to 0) means no progress timeout.
  */
 public long progressTimeOut = -1;
 public boolean useTunnel = false;
 public int transId;
 public int fileType;
 public byte[] sha1;
 public byte[] md5;
 /**
  * When set, the submit looks for saved session data under this key.
  */
 public byte[] uploadKey;
 public UploadFileInfo fileInfo;

 public UploadFile(String path, VideoUploadInfo vinfo, ServerConfig ext) {
  this.filePath = path;
  this.videoInfo = vinfo;
  this.extInfo = ext;
 }

 @Override
 public String toString() {
  return "UploadFile" + '{' + "fileSize=" + this.fileSize + ", videoUploadInfo=" + this.videoInfo.toString()
      + ", timeOut=" + this.timeOut + ", progressTimeOut=" + this.progressTimeOut + '}';
 }
 public enum UploadPriority {
  PRIORITY_HIGH, PRIORITY_MEDIUM, PRIORITY_LOW;
  UploadPriority() {}
 }
}
