package superplayer;

/** Player SDK settings shared by the player, its download proxy and the video-info request. */
public class ProxyDefaults {
    /** Data folder of the download proxy when the proxy type has none of its own. */
    public static final String DEFAULT_DIR = "";
    public static int platform;
    /** Key of the p2p download service; none set means no p2p. */
    public static String p2pKey;
}
