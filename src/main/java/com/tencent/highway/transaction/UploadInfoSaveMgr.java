/*
 * Persists a task's session keys, file md5 and cache address as one serialized UploadInfoObject
 * per file under the app's files directory, so a later submit can resume. getSaveFile maps a key
 * to that file, saveUploadInfo writes it and deleteUploadInfo removes it; all errors are printed
 * rather than thrown.
 */
package com.tencent.highway.transaction;

import android.content.Context;
import android.text.TextUtils;

import common.ByteUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class UploadInfoSaveMgr {

	public static final String saveDir = "highway_upload_info" + File.separator;

	public static final File getSaveFile(Context ctx, Object paramObj) {

		// Only a byte array or a TransactionTask is accepted; anything else, or a null key, gives
		// null.
		if (paramObj != null) {
			byte[] fMd5 = null;
			if (paramObj instanceof byte[]) {
				fMd5 = (byte[]) paramObj;
			} else if (paramObj instanceof TransactionTask) {
				// A task's file is named from its sessionKeyA, while a byte array is used as
				// given.
				fMd5 = ((TransactionTask) paramObj).sessionKeyA;
			}

			if (fMd5 != null) {
				File parent = new File(ctx.getFilesDir(), saveDir);
				if (!parent.exists()) {
					// Created on demand so the first save has a directory to write into.
					parent.mkdirs();
				}
				String md5Base64 = ByteUtils.bytesToString(fMd5);
				if (!TextUtils.isEmpty(md5Base64)) {
					return new File(parent, md5Base64);
				}
			}
		}
		return null;
	}

	/**
	 * Being static synchronized, this locks the class, so saves from several tasks run one at a
	 * time.
	 */
	public static final synchronized void saveUploadInfo(Context ctx,
			TransactionTask trans) {
		if (ctx != null) {
			try {
				File saveFile = getSaveFile(ctx, trans);
				if (saveFile != null) {
					if (saveFile.exists()) {
						// Any old file is removed and recreated empty before writing, so a failed
						// write leaves an empty or partial file rather than the previous data.
						saveFile.delete();
					}
					saveFile.createNewFile();
					FileOutputStream fos = null;
					ObjectOutputStream outputStream = null;
					BufferedOutputStream bufferedOutputStream = null;

					UploadInfoObject paramObj = new UploadInfoObject();
					paramObj.sessionKeyA = trans.sessionKeyA;
					paramObj.sessionKeyB = trans.sessionKeyB;
					paramObj.sessionKeyC = trans.sessionKeyC;
					paramObj.fileMd5 = trans.fileMd5;
					paramObj.sessionKeyD = trans.sessionKeyD;
					CacheAddrInfo cache = trans.cacheAddrInfo;
					paramObj.cacheAddr = cache.cacheAddr;
					paramObj.cachePort = cache.cachePort;

					try {
						fos = new FileOutputStream(saveFile);
						bufferedOutputStream = new BufferedOutputStream(fos);
						outputStream = new ObjectOutputStream(bufferedOutputStream);
						outputStream.writeObject(paramObj);
						outputStream.flush();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (fos != null) {
							fos.close();
						}

						if (outputStream != null) {
							outputStream.close();
						}

						if (bufferedOutputStream != null) {
							bufferedOutputStream.close();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void deleteUploadInfo(final Context ctx, final Object arg2) {
		// A null context, a missing key or an absent file does nothing.
		if (ctx == null) {
			return;
		}
		try {
			File tFile = getSaveFile(ctx, arg2);
			if (tFile != null && tFile.exists()) {
				tFile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static class UploadInfoObject implements Serializable {
		/**
		 * Changing this makes files written earlier unreadable: readObject throws and
		 * resumeTransactionTask reports -1.
		 */
		private static final long serialVersionUID = 3334652520215468713L;
		public byte[] fileMd5;
		public byte[] sessionKeyA;
		public byte[] sessionKeyB;
		public byte[] sessionKeyC;
		public byte[] sessionKeyD;
		public int cacheAddr;
		public int cachePort;

		private UploadInfoObject() {}
	}

}
