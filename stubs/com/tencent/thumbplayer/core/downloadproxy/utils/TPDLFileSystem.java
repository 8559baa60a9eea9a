// Stand-in for the player SDK's download-proxy file helper
// (com.tencent.thumbplayer.core.downloadproxy.utils.TPDLFileSystem): a folder of that name under
// the app's files folder.
package com.tencent.thumbplayer.core.downloadproxy.utils;

import android.content.Context;

import java.io.File;

public class TPDLFileSystem {
    public static File getInternalDirectory(Context context, String name) {
        return new File(context.getFilesDir(), name);
    }
}
