/*
 * Locates a native library inside the app's APKs: the base APK path and any split APK paths are
 * gathered, each is opened as a zip, and entry names built from each ABI and the file name are
 * probed in the caller's ABI order. The first match is returned as the still-open zip plus its
 * entry, leaving the zip for the caller to close, while an APK with no match is closed before the
 * next one is tried. A separate scan lists every ABI directory that holds the file.
 */
package com.tencent.qimei.codez.nativelib;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.getkeepsafe.relinker.ReLinkerInstance;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class LoadPolicy implements Connection2 {

    public final ApkEntry findLibraryEntry(Context context, String[] allowed32BitAbis,
            String libFileName, ReLinkerInstance logger) {
        for (String apkPath : getApkPaths(context)) {
            ZipFile zipFile = null;
            // Opening is retried up to five times; an APK that still fails is skipped rather than
            // ending the search.
            for (int tries = 0; zipFile == null && tries < 5; tries++) {
                try {
                    zipFile = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
                } catch (IOException ignored) {
                }
            }
            if (zipFile == null) {
                continue;
            }
            for (int tries = 0; tries < 5; tries++) {
                // ABIs are tried in the given order, so earlier entries in allowed32BitAbis win
                // when several directories hold the file.
                for (String abi : allowed32BitAbis) {
                    String zipEntryName =
                            android.support.v4.media.PlayerChannelHelpers.i("lib")
                                    .append(File.separatorChar)
                                    .append(abi)
                                    .append(File.separatorChar)
                                    .append(libFileName)
                                    .toString();
                    // Fails with NullPointerException when logger is null, before any entry is
                    // probed.
                    Objects.requireNonNull(logger);
                    String.format(Locale.US, "Looking for %s in APK %s...", zipEntryName, apkPath);
                    final ZipEntry zipEntry = zipFile.getEntry(zipEntryName);
                    if (zipEntry != null) {
                        // The zip stays open and passes to the caller, who owns closing it.
                        return new ApkEntry(zipFile, zipEntry);
                    }
                }
            }
            // Reached only when no ABI matched in this APK.
            closeQuietly(zipFile);
        }
        return null;
    }

    /**
     * Ignores IOException; a null argument does nothing.
     */
    public final void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * The base APK comes first, so it is searched before splits: with two splits the result is
     * {sourceDir, split0, split1}.
     */
    public final String[] getApkPaths(Context context) {
        final ApplicationInfo applicationInfo = context.getApplicationInfo();
        final String[] splitSourceDirs = applicationInfo.splitSourceDirs;
        // A null or empty split list both mean a single-APK install.
        if (splitSourceDirs == null || splitSourceDirs.length == 0) {
            return new String[]{applicationInfo.sourceDir};
        }

        final String[] result = new String[splitSourceDirs.length + 1];
        result[0] = applicationInfo.sourceDir;
        System.arraycopy(splitSourceDirs, 0, result, 1, splitSourceDirs.length);
        return result;
    }

    /**
     * Collects, without duplicates, the directory names that sit directly before libFileName in
     * entry paths across all APKs; the result order follows the HashSet, not the APK order.
     */
    public final String[] findAbiDirectories(Context context, String libFileName) {
        // The capture group matches one path segment containing no separator, so a deeper path
        // does not match; libFileName goes into the regex unescaped, so a dot in it matches any
        // character.
        final Pattern pattern =
                Pattern.compile(android.support.v4.media.PlayerChannelHelpers.i(
                        "lib")
                        .append(File.separatorChar)
                        .append("([^\\")
                        .append(File.separatorChar)
                        .append("]*)")
                        .append(File.separatorChar)
                        .append(libFileName)
                        .toString());
        final HashSet<String> result = new HashSet<>();
        for (String path : getApkPaths(context)) {
            final ZipFile zipFile;
            try {
                zipFile = new ZipFile(new File(path), ZipFile.OPEN_READ);
            } catch (IOException ignored) {
                // An unopenable APK is skipped with no retry, unlike in findLibraryEntry.
                continue;
            }
            for (Enumeration<? extends ZipEntry> entries = zipFile.entries();
                 entries.hasMoreElements(); ) {
                final ZipEntry entry = entries.nextElement();
                final Matcher matcher = pattern.matcher(entry.getName());
                // matches() requires the whole entry name to fit the pattern, not just a
                // substring.
                if (matcher.matches()) {
                    result.add(matcher.group(1));
                }
            }
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * Pairs the opened zip with the found entry so the caller can read the entry from that zip.
     */
    public static class ApkEntry {
        public ZipFile zipFile;
        public ZipEntry zipEntry;

        public ApkEntry(ZipFile zipFile, ZipEntry zipEntry) {
            this.zipFile = zipFile;
            this.zipEntry = zipEntry;
        }
    }
}
