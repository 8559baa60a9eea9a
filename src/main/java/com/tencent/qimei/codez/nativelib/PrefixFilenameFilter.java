/*
 * Accepts files whose names start with the given prefix, case-sensitively; an empty prefix accepts
 * every name.
 */
package com.tencent.qimei.codez.nativelib;

import com.getkeepsafe.relinker.ReLinkerInstance;

import java.io.File;
import java.io.FilenameFilter;

public class PrefixFilenameFilter implements FilenameFilter {
    public final String prefix;

    public PrefixFilenameFilter(ReLinkerInstance loader, String prefix) {
        this.prefix = prefix;
    }

    public boolean accept(File dir, String name) {
        return name.startsWith(prefix);
    }
}
