/*
 * Extracts each entry of a zip file to disk, one at a time, from a single ZipInputStream. extract
 * builds a callback that resolves the entry's path and creates directories. For file entries it
 * streams the contents into a timestamped temporary file, then moves that file into place. A
 * ZipStreamThrottler carries the start time and the cancel flag between the loop and the callback.
 * checkEntryName and checkInside hold the path rules shared with ZipEntryPathResolver.
 */
package io.pelvivik;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import storage.FileUtils;

@SuppressWarnings("rawtypes")
public class ZipExtractor {

    public interface EntryPathResolver {
    }

    public static void extract(File source, final String destDir, final EntryPathResolver resolver) throws IOException {

        FileInputStream fin = null;
        BufferedInputStream in = null;
        ZipInputStream zin = null;


        try {

            fin = new FileInputStream(source);
            in = new BufferedInputStream(fin);
            zin = new ZipInputStream(in);

            final ZipStreamThrottler throttler = new ZipStreamThrottler();
            final ZipInputStream entryStream = zin;

            final EntryCallback callback = new EntryCallback<ZipEntry>() {

                public String entryPath = null;

                @SuppressWarnings("TryFinallyCanBeTryWithResources")
                @Override
                public void onEntry(Throttler throttler, ZipEntry zipEntry, long pauseTime) {

                    //close this stream
                    BufferedOutputStream bufferedOutputStream = null;
                    FileOutputStream fileOutputStream = null;

                    try {

                        // The resolver must be a ZipEntryPathResolver, or this cast throws; its
                        // result has already passed the ../ and inside-base checks.
                        entryPath = ((ZipEntryPathResolver) resolver).resolve(throttler, zipEntry);

                        // A null path falls back to destDir plus the checked entry name, which is
                        // then verified to stay inside destDir.
                        if (entryPath == null) {
                            entryPath = ZipExtractor.checkInside(new File(destDir),
                                    destDir + File.separator + ZipExtractor.checkEntryName(zipEntry.getName()));
                        }
                        ZipExtractor.checkEntryName(entryPath);

                        // The temporary name is the target path with the current milliseconds
                        // appended, so a partly written file never sits at the final path.
                        final String TMP_FILE_NAME = entryPath + System.currentTimeMillis();

                        //如果遇上了一个目录，先不解压
                        final File outFile = new File(entryPath);
                        final File tmpFile = new File(TMP_FILE_NAME);
                        // Directory entries only create the folder and return before any output
                        // stream is opened.
                        if (zipEntry.isDirectory()) {
                            outFile.mkdirs();
                            return;
                        } else {
                            FileUtils.prepare(tmpFile.getAbsolutePath());
                            fileOutputStream = new FileOutputStream(tmpFile);
                            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                        }

                        final byte[] buffer = new byte[8024];
                        int count = -1;
                        // read returns -1 at the end of the current entry, not the archive, so
                        // this copies exactly one entry.
                        while (-1 != (count = entryStream.read(buffer))) {
                            bufferedOutputStream.write(buffer, 0, count);
                        }

                        // 为了保证正确性，肯定写完了，我们再来做重命名
                        bufferedOutputStream.flush();

                        // Renaming can fail, for example across file systems. The copy fallback
                        // still removes the temporary file, and only a failed copy is an error.
                        if (!tmpFile.renameTo(outFile)) { //如果重命名失败，可以尝试拷贝
                            boolean isSuccess = FileUtils.copyFile(tmpFile, outFile);
                            FileUtils.delete(tmpFile, true);
                            if (!isSuccess) {
                                throw new Exception("Copy Failed: " + TMP_FILE_NAME + " --> " + entryPath);
                            }
                        }

                    } catch (Exception e) {
                        // Any failure marks the throttler cancelled and leaves onEntry as an
                        // unchecked exception. That ends extract once its finally has closed the
                        // streams.
                        throttler.cancel();
                        throw new RuntimeException(e);
                    } finally {
                        FileUtils.close(bufferedOutputStream);
                        FileUtils.close(fileOutputStream);
                    }
                }
            };


            // record start time
            throttler.lastTime = System.currentTimeMillis();
            // An empty archive has no first entry, so the callback is not called.
            for (ZipEntry e = zin.getNextEntry(); e != null; ) {
                callback.onEntry(throttler, e, System.currentTimeMillis() - throttler.lastTime);  // process zipEntry
                // The cancel flag is checked before the next entry is fetched, so a cancel set
                // during onEntry stops the loop after that entry.
                if (throttler.cancelled || (e = zin.getNextEntry()) == null) { // if cancelled or no next entry break
                    break;
                }
            }

            zin.close();

        } finally {
            // Each stream is closed here whether or not extraction failed.
            FileUtils.close(fin);
            FileUtils.close(in);
            FileUtils.close(zin);
        }
    }

    /**
     * Rejects any path containing ../, such as a/../b; null passes through and is returned as
     * null.
     */
    public static String checkEntryName(String path) {

        if (path != null) {
            if (path.contains("../")) {
                throw new IllegalArgumentException(" file name contain  '../'");
            }
        }

        return path;
    }

    /**
     * Uses the same rule as ZipEntryPathResolver: the canonical target must equal the base or
     * start with the base plus a separator. The path is returned unchanged.
     */
    private static String checkInside(File baseDir, String path) {
        try {
            String base = baseDir.getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            if (!target.equals(base) && !target.startsWith(prefix)) {
                throw new IllegalArgumentException(" file name points outside target directory");
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        return path;
    }


}
