/*
 * Maps a zip entry name to a path under a base directory and rejects names that would land outside
 * it.
 */
package io.pelvivik;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;

public final class ZipEntryPathResolver implements ZipExtractor.EntryPathResolver {


    private final File baseDir;

    public ZipEntryPathResolver(File file) {
        this.baseDir = file;
    }

    public String resolve(Throttler throttler, ZipEntry zipEntry) {

        String zipPath = zipEntry.getName();

        ZipExtractor.checkEntryName(zipPath);

        String entryPath = baseDir.getAbsolutePath() + File.separator + zipPath;
        try {
            String base = baseDir.getCanonicalPath();
            String target = new File(entryPath).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            // The prefix keeps siblings out: with base /data/x, /data/x/a/b passes, but /data/xy/f
            // fails because it lacks the trailing separator.
            if (!target.equals(base) && !target.startsWith(prefix)) {
                throw new IllegalArgumentException(" file name points outside target directory");
            }
        } catch (IOException e) {
            // A failure to canonicalize is rethrown unchecked, so callers see
            // IllegalArgumentException either way.
            throw new IllegalArgumentException(e);
        }
        return entryPath;
    }

}
