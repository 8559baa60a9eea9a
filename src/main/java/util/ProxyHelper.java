package util;

import android.text.TextUtils;

import app.videoinfo.VideoInfo;

/** Download proxy helpers. */
public class ProxyHelper {
    /** The player's proxy types are the SDK's service types. */
    public static int mapPlayerType(int proxyType) {
        return proxyType;
    }

    public static boolean isValidType(int playerType) {
        return playerType >= 0;
    }

    /** The file a download is kept under: the vid and definition, or the URL's hash. */
    public static String getFileId(VideoInfo info) {
        if (!TextUtils.isEmpty(info.vid)) {
            return TextUtils.isEmpty(info.definition) ? info.vid : info.vid + "." + info.definition;
        }
        return Integer.toHexString(String.valueOf(info.getUrl()).hashCode());
    }
}
