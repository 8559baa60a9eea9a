/*
 * Turns xlog log files back into readable text and packs log files into a zip stream. An xlog
 * buffer is a chain of blocks: a magic byte picks the header size, a little-endian length at block
 * offset 5 gives the payload size, and a zero byte closes each block. getLogStartPos and
 * isGoodLogBuffer find and check blocks, decodeBuffer walks from one block to the next, and
 * decodeBytes inflates each payload. decryptXLogFile is the entry point for a single .xlog file or
 * a .zip of them, and writes .log files beside the input. writeLogPackage works in the other
 * direction, zipping the given files and optionally logcat into a caller's stream.
 */
package com.tencent.qqlive.log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class LogUtils {
     private static final String TAG = "LogUtils";

     private static boolean isEmpty(List<File> files) {
          return files == null || files.isEmpty();
     }

     /**
      * Magic bytes that open a block: 3, 4 and 5 take a 13-byte header (9 + 4), while 6, 7, 8 and
      * 9 take a 73-byte header (9 + 64), as both decodeBuffer and isGoodLogBuffer compute. Only
      * MAGIC_COMPRESS_START, MAGIC_COMPRESS_NO_CRYPT_START and MAGIC_COMPRESS_START1 payloads are
      * inflated by decodeBytes.
      */
     private static final int MAGIC_COMPRESS_NO_CRYPT_START = 9;
     private static final int MAGIC_COMPRESS_START = 4;
     private static final int MAGIC_COMPRESS_START1 = 5;
     private static final int MAGIC_COMPRESS_START2 = 7;
     /**
      * Byte that must directly follow each block's payload; isGoodLogBuffer rejects a block whose
      * end position holds anything else.
      */
     private static final int MAGIC_END = 0;

     private static final int MAGIC_NO_COMPRESS_NO_CRYPT_START = 8;
     private static final int MAGIC_NO_COMPRESS_START = 3;
     private static final int MAGIC_NO_COMPRESS_START1 = 6;


     //-------------------------ZLIB DECOMPRESS---------------------------

     /**
      * 解析xlog文件的一段
      * @param src_buffer 需要解压的文件字节
      * @param start_pos 起始位置
      * @param out 写文件
      * @return >=0 起始位置 -1导致解析异常立刻停止
      * @throws IOException
      */
     private static int decodeBuffer(byte[] src_buffer, int start_pos, OutputStream out) throws IOException {
          // Reaching or passing the end of the buffer returns -1, which ends the decodeXLog loop.
          if (start_pos >= src_buffer.length) {
               return -1;
          }
          // If the bytes here do not form a valid block, scan forward to the next offset where one
          // does; with none left, -1 stops decoding. Corrupt stretches are therefore skipped
          // rather than ending the whole file.
          if (!isGoodLogBuffer(src_buffer, start_pos, 1)) {
               int next_pos = getLogStartPos(src_buffer, start_pos, 1);
               if (next_pos >= 0) {
                    start_pos = next_pos;
               } else {
                    return -1;
               }
          }
          int magic_start = src_buffer[start_pos];
          // Header size by magic, matching isGoodLogBuffer; the else branch returns -1 for a magic
          // outside both groups.
          int header_len = 1 + 8;
          if (MAGIC_NO_COMPRESS_START == magic_start || MAGIC_COMPRESS_START == magic_start
                  || MAGIC_COMPRESS_START1 == magic_start) {
               header_len += 4;
          } else if (MAGIC_COMPRESS_START2 == magic_start || MAGIC_NO_COMPRESS_START1 == magic_start
                  || MAGIC_NO_COMPRESS_NO_CRYPT_START == magic_start || MAGIC_COMPRESS_NO_CRYPT_START == magic_start) {
               header_len += 64;
          } else {
               return -1;
          }
          int crypt_key_len = 0;
          // magic(1) + seq(2) + begin hour(1) + end hour(1), then the content length
          int length_pos = start_pos + (1 + 2 + 1 + 1);
          // Little-endian payload length at start_pos + 5; the validation above has already
          // checked that header, payload and end byte fit in the buffer.
          int content_len = readInt(src_buffer, length_pos);
          crypt_key_len = readShort(src_buffer, length_pos - 2 - 2);
          int tail_len = 1;
          byte ret = src_buffer[length_pos - 2];
          byte ret1 = src_buffer[length_pos - 1];
          decodeBytes(magic_start, src_buffer, start_pos + header_len, content_len, out);
          // The next block starts after header, payload and the one-byte MAGIC_END: magic 4 at
          // position 0 with content_len 100 gives 0 + 13 + 100 + 1 = 114.
          int tailbegin = start_pos + header_len + content_len + tail_len;
          return tailbegin;

     }

     /**
      * 解码
      */
     private static void decodeBytes(int magic_start, byte[] tmp_buffer, int offset, int length, OutputStream clear_out) throws IOException {

          // buff stays null for magics outside the three compressed kinds, so such a block writes
          // nothing here, while decodeBuffer still moves past it.
          byte[] buff = null;
          if (magic_start == MAGIC_COMPRESS_START || magic_start == MAGIC_COMPRESS_NO_CRYPT_START) {
               buff = tmp_buffer;
          } else if (magic_start == MAGIC_COMPRESS_START1) {
               // A MAGIC_COMPRESS_START1 payload is a run of chunks, each a 2-byte little-endian
               // size followed by that many bytes, and the chunk bodies are joined into one
               // deflate stream. Example: length 10 with a first size of 3 consumes 2 + 3 bytes,
               // leaving 5 for the next chunk.
               ByteArrayOutputStream os = new ByteArrayOutputStream(length);
               while (length > 0) {
                    int blockSize = readShort(tmp_buffer, offset);
                    offset += 2;
                    os.write(tmp_buffer, offset, blockSize);
                    offset += blockSize;
                    length -= 2;
                    length -= blockSize;
               }
               buff = os.toByteArray();
               // Input now comes from the joined copy, so offset and length are reset to cover all
               // of it.
               offset = 0;
               length = buff.length;
          }

          if (buff != null) {
               int clen = length;
               byte[] buffer = new byte[4096];
               // A nowrap Inflater reads raw deflate data with no zlib header or checksum.
               Inflater decompresser = new Inflater(true);
               decompresser.setInput(buff, offset, clen);

               // Inflates in 4096-byte steps until the stream ends or this block's input is used
               // up. A DataFormatException prints its trace and abandons only this block;
               // decodeBuffer still goes on to the next one.
               while (!decompresser.finished() && !decompresser.needsInput()) {
                    try {
                         int resultLength = decompresser.inflate(buffer);
                         clear_out.write(buffer, 0, resultLength);
                    } catch (DataFormatException e) {
                         e.printStackTrace();
                         break;
                    }
               }
          }
     }


     /**
      * Starts at the first offset where two consecutive valid blocks begin, so a stray magic byte
      * in leading junk is less likely to be taken as a start. It then decodes block after block
      * until decodeBuffer returns -1. An input with no such offset writes nothing.
      */
     private static void decodeXLog(byte[] decodeFileBytes, OutputStream outputStream) throws IOException {
          int starPos = getLogStartPos(decodeFileBytes, 0, 2);
          if (starPos < 0){
               return;
          }
          do{
               starPos = decodeBuffer(decodeFileBytes, starPos, outputStream);
          }while (starPos >= 0);
     }

     //--------------------------BUFFER TOOLS-----------------------

     private static int readInt(byte[] bytes, int offset) {
          // Assembles four bytes little-endian, so the bytes 0x64, 0, 0, 0 give 100. Masking with
          // 0xFF stops negative bytes from sign-extending.
          return ((bytes[offset] & 0xFF) | ((bytes[offset + 1] & 0xFF) << 8)
                  | ((bytes[offset + 2] & 0xFF) << 16) | ((bytes[offset + 3] & 0xFF) << 24));
     }

     /**
      * Two bytes little-endian, giving a value in 0..65535.
      */
     private static int readShort(byte[] bytes, int offset) {
          return ((bytes[offset] & 0xFF) | ((bytes[offset + 1] & 0xFF) << 8));
     }

     /**
      * Returns the first index at or after offset that holds a magic byte from which k chained
      * blocks validate, or -1 if there is none. decodeXLog passes k = 2, and decodeBuffer passes 1
      * when it resyncs.
      */
     private static int getLogStartPos(byte[] readContent, int offset, int k) {
          for (int i = offset; i < readContent.length; i++) {
               switch (readContent[i]) {
                    case MAGIC_COMPRESS_START1:
                    case MAGIC_COMPRESS_START:
                    case MAGIC_NO_COMPRESS_START1:
                    case MAGIC_COMPRESS_START2:
                    case MAGIC_NO_COMPRESS_START:
                    case MAGIC_NO_COMPRESS_NO_CRYPT_START:
                    case MAGIC_COMPRESS_NO_CRYPT_START:
                         if (isGoodLogBuffer(readContent, i, k)) {
                              return i;
                         }
                         break;
                    default:
                         break;
               }
          }
          return -1;
     }

     /**
      * Checks that count blocks in a row start at offset, each with a known magic, a header and
      * payload that fit, and MAGIC_END right after the payload. Landing exactly on the buffer end
      * counts as valid, so the last block of a file still passes a two-block check.
      */
     private static boolean isGoodLogBuffer(byte[] readContent, int offset, int count) {
          if (offset == readContent.length) {
               return true;
          }
          int magic_num = readContent[offset];
          int header_len = 1 + 8;
          if (MAGIC_NO_COMPRESS_START == magic_num || MAGIC_COMPRESS_START == magic_num
                  || MAGIC_COMPRESS_START1 == magic_num) {
               header_len += 4;
          } else if (MAGIC_COMPRESS_START2 == magic_num || MAGIC_NO_COMPRESS_START1 == magic_num
                  || MAGIC_NO_COMPRESS_NO_CRYPT_START == magic_num || MAGIC_COMPRESS_NO_CRYPT_START == magic_num) {
               header_len += 64;
          } else {
               return false;
          }
          // magic(1) + seq(2) + begin hour(1) + end hour(1), then the content length
          int length_pos = offset + (1 + 2 + 1 + 1);
          // Requires room for the header plus two more bytes. Since the header is at least 13
          // bytes, the four length bytes at offset + 5 then lie inside the buffer.
          if (offset + header_len + 1 + 1 > readContent.length) {
               return false;
          }
          int log_length = readInt(readContent, length_pos);
          // The end byte at offset + header_len + log_length must be inside the buffer; a 13-byte
          // header with length 100 at offset 0 needs at least 114 bytes.
          if (offset + header_len + log_length + 1 > readContent.length) {
               return false;
          }
          int end_pos = offset + header_len + log_length;
          if (readContent[end_pos] != MAGIC_END) {
               return false;
          }
          if (1 >= count) {
               return true;
          } else {
               // Recurses from the byte after this block's end marker to check the following
               // block.
               return isGoodLogBuffer(readContent, end_pos + 1, count - 1);
          }
     }

    /**
     * An .xlog input yields its decoded .log file, a .zip input yields the directory it was
     * unpacked into, and any other name yields null. Any Exception is printed and null is
     * returned, so callers see a failure only as null.
     */
    public static File decryptXLogFile(File srcFile) {
        String lowCaseName = srcFile.getName();

        File file = null;
        try {
            if (lowCaseName.endsWith(".xlog")) {
                file = decryptXlogFile(srcFile);
            } else if(lowCaseName.endsWith(".zip")){
                file = decryptZip(srcFile);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return file;
    }

    /**
     * Reads the whole file into memory, decodes it and writes the text beside it: /a/b.xlog
     * becomes /a/b.log, and any other name gets .log appended. An existing file at that path is
     * overwritten.
     */
    private static File decryptXlogFile(File srcFile) throws IOException {
        // The buffer is sized to the file length so readFully fills it exactly; readFully throws
        // EOFException if the stream ends sooner.
        byte[] decryptBuffer = new byte[(int) srcFile.length()];

        FileInputStream fileInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // 读取原文件到数组
            fileInputStream = new FileInputStream(srcFile);
            DataInputStream dataInputStream = new DataInputStream(fileInputStream);
            dataInputStream.readFully(decryptBuffer);
            // The input is closed and nulled here so the finally block does not close it a second
            // time.
            fileInputStream.close();
            fileInputStream = null;

            String fileFullPath = srcFile.getAbsolutePath();

            fileFullPath = fileFullPath.endsWith(".xlog") ? fileFullPath.substring(0, fileFullPath.length() - ".xlog".length()) + ".log"
                    : fileFullPath + ".log";

            // 创建解码后的文件
            File destFile = new File(fileFullPath);
            fileOutputStream = new FileOutputStream(destFile);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 8192);

            // 解码
            decodeXLog(decryptBuffer, bufferedOutputStream);
            // The flush pushes the buffered tail into the file stream before finally closes the
            // underlying FileOutputStream.
            bufferedOutputStream.flush();

            return new File(fileFullPath);
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {

                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Unpacks the zip into a directory in the same parent, named after the zip without its last
     * four characters (logs.zip becomes logs). Each extracted .xlog entry is decoded into a .log
     * beside it, and the directory is returned.
     */
    private static File decryptZip(File srcFile) throws IOException {
        String name = srcFile.getName();
        File targetFile = new File(srcFile.getParentFile(),name.substring(0, name.length() - 4));

        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }

        byte[] buffer = new byte[8 * 1024];
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(srcFile);
            ZipInputStream zis = new ZipInputStream(fis);
            ZipEntry entry = null;
            while ((entry = zis.getNextEntry()) != null){
                String fileName = entry.getName();
                // A name containing ../ throws and stops the whole unpack, so decryptXLogFile
                // returns null; entries extracted before it stay on disk.
                if (fileName != null && fileName.contains("../")) {
                    throw new IllegalArgumentException("文件夹不能用../命名");
                }
                if (!entry.isDirectory()) {
                    File file = new File(targetFile, fileName);
                    extractFile(zis, buffer, file);
                    if (fileName.endsWith(".xlog")) {
                        // The returned .log file is not kept here; it ends up in the extraction
                        // directory next to the .xlog.
                        decryptXlogFile(file);
                    }
                } else {
                    File file = new File(targetFile, fileName);
                    file.mkdirs();
                }
                zis.closeEntry();
            }
            zis.close();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {

                }
            }
        }
        return targetFile;
    }

    /**
     * Copies the current zip entry into file. read returns -1 at the end of this entry rather than
     * the archive, and the caller's buffer is reused on every call.
     */
    private static void extractFile(ZipInputStream zis, byte[] buffer, File file) throws IOException {
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            int c = -1;
            while ((c = zis.read(buffer)) != -1) {
                bos.write(buffer, 0, c);
            }
        } finally {
            if(bos !=null){
                try {
                    bos.close();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Writes a zip to outputStream holding the fileList files (capped by limitSize), every
     * non-empty appendFileList file, and a logcat.log entry when isUploadLogcat is set. The zip is
     * finished but not closed, so the caller still owns outputStream.
     */
    public static void writeLogPackage(OutputStream outputStream, boolean isUploadLogcat, List<File> fileList, long limitSize, List<File> appendFileList) throws IOException {
        ZipOutputStream zos = null;
        try {
            android.util.Log.i(TAG, "writeLogPackage() begin!  maxLength=" + limitSize);
            // The zip is opened only when something can be added; otherwise nothing is written and
            // zos stays null, and none of the sections below run.
            if (!isEmpty(fileList) || isUploadLogcat || !isEmpty(appendFileList)) {
                zos = new ZipOutputStream(outputStream);
            }

            byte[] copyBuffer = new byte[4096];
            long curSize = 0;

            if (!isEmpty(fileList)) {
                android.util.Log.i(TAG, "writeLogPackage() fileList begin");

                for (File file : fileList) {
                    // The cap is checked before each file, so the total can exceed limitSize by
                    // the last file added. With a 10 MB cap and three 6 MB files, the first two go
                    // in (12 MB) and the third is skipped. A limitSize of 0 or less means no cap.
                    if (limitSize > 0 && curSize >= limitSize) {
                        break;
                    }
                    long fileSize = file.length();
                    // Empty files are skipped without an entry; File.length() also returns 0 for a
                    // missing file.
                    if (fileSize <= 0L) {
                        continue;
                    }
                    // A size counts toward the cap before copying, so a file that then fails to
                    // read still uses up its share.
                    curSize += fileSize;
                    ZipEntry zipEntry = new ZipEntry(file.getName());
                    zipEntry.setTime(file.lastModified());
                    zipEntry.setSize(file.length());
                    zos.putNextEntry(zipEntry);
                    try {
                        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));

                        try {
                            int count;
                            while ((count = bis.read(copyBuffer)) != -1) {
                                zos.write(copyBuffer, 0, count);
                            }
                        } finally {
                            try {
                                bis.close();
                            } catch (Exception e) {
                            }
                        }

                    } catch (Exception e) {
                        // A read failure is only logged, and finally still closes the entry, so
                        // the zip keeps an entry with whatever bytes were copied.
                        android.util.Log.e(TAG, e.toString(), e);
                    } finally {
                        try {
                            zos.closeEntry();
                        } catch (IOException e) {
                        }
                    }
                }

                android.util.Log.i(TAG, "writeLogPackage() fileList end");
            }

            // Append files ignore limitSize and curSize.
            if (!isEmpty(appendFileList)) {
                for (File file : appendFileList) {
                    if (file.length() <= 0L) {
                        continue;
                    }
                    ZipEntry zipEntry = new ZipEntry(file.getName());
                    zipEntry.setTime(file.lastModified());
                    zipEntry.setSize(file.length());
                    zos.putNextEntry(zipEntry);

                    try {
                        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
                        try {
                            int count;
                            while ((count = bis.read(copyBuffer)) != -1) {
                                zos.write(copyBuffer, 0, count);
                            }
                        } finally {
                            try {
                                bis.close();
                            } catch (Exception e) {
                            }
                        }

                    } catch (Exception e) {
                        android.util.Log.e(TAG, e.toString(), e);
                    } finally {
                        try {
                            zos.closeEntry();
                        } catch (IOException e) {

                        }
                    }
                }
            }

            if (isUploadLogcat) {
                android.util.Log.i(TAG, "writeLogPackage() logcat begin");
                ZipEntry zipEntry = new ZipEntry("logcat.log");
                // The logcat text is held in memory as bytes so the entry size can be set before
                // putNextEntry; getBytes uses the platform default charset.
                byte[] data = LogPackager.getLogcat(true).getBytes();
                zipEntry.setSize(data.length);
                zos.putNextEntry(zipEntry);

                try {
                    zos.write(data);
                } catch (Exception e) {
                    android.util.Log.e(TAG, e.toString(), e);
                } finally {
                    try {
                        zos.closeEntry();
                    } catch (Exception e) {
                    }
                }
                android.util.Log.i(TAG, "writeLogPackage() logcat end");
            }
        } finally {
            // finish writes the zip's central directory without closing outputStream; errors from
            // flush or finish are only printed.
            if (zos != null) {
                try {
                    zos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    zos.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            android.util.Log.i(TAG, "writeLogPackage() end");
        }

    }
}
