package superplayer;

import android.content.Context;

import com.tencent.thumbplayer.api.TPPlayerMgr;

import java.util.concurrent.atomic.AtomicBoolean;

import player.PlayerMessageHandler;

/** Player SDK settings shared by the player, its download proxy and the video-info request. */
public class ProxyDefaults {
    /** Data folder of the download proxy when the proxy type has none of its own. */
    public static final String DEFAULT_DIR = "";
    public static int platform;
    /** Key of the p2p download service; none set means no p2p. */
    public static String p2pKey;
    public static int appId;
    public static ConfigInfo config;
    public static Context appContext;
    /** The signed-in user, "" for none. */
    public static String userInfo = "";
    /** Set once the player SDK set-up has run in this process. */
    public static final AtomicBoolean initialized = new AtomicBoolean();
    public static PlayerMessageHandler messageHandler;
    /** The download proxy's data folder. */
    public static String dataDir;
    public static String qimei;
    /**
     * One listener for the whole process, created with the class.
     */
    public static final LogListener logListener = new LogListener();

    /**
     * Pass "" rather than null for no user, keeping the rule of the field.
     */
    public static void updateUserInfo(String info) {
        userInfo = info;
    }

    /** Where the player SDK's log lines go. */
    public static class LogListener implements TPPlayerMgr.OnLogListener {
    }
}
