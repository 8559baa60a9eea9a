/*
 * Base for a page driven by a Flutter router channel. Each instance gets a uniqueId that
 * RouteStack uses as its key. invokeFlutterMethod and pushArgs both send url, params and uniqueId
 * through the channel from getChannel, and both do nothing when that channel is null.
 */
package priviren;

import com.tencent.trouter.channel.RouterChannel;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Flutter 路由页面，通过 RouterChannel 与 Flutter 侧通信。
 */
public abstract class RouterPage {
    public String url = "";

    public Map<?, ?> arguments;

    /**
     * Built from creation time in milliseconds and the hash code, for example time 1000 and hash 7
     * give "1000-7".
     */
    public final String uniqueId = System.currentTimeMillis() + "-" + this.hashCode();

    public boolean finished;


    public final void setUrl(String url) {
        this.url = url;
    }

    public final void invokeFlutterMethod(String method, Map<?, ?> params) {
        HashMap args = new HashMap();
        args.put("url", this.url);
        args.put("params", params);
        args.put("uniqueId", this.uniqueId);
        RouterChannel channel = this.getChannel();
        if (channel == null) {
            return;
        }

        // The call is dropped without error when the RouterChannel has no MethodChannel.
        MethodChannel methodChannel = channel.channel;
        if (methodChannel == null) {
            return;
        }

        methodChannel.invokeMethod(method, args);
    }

    /**
     * Bridge for a default argument: with bit 2 of mask set, params becomes the page's arguments;
     * otherwise params is passed as null whatever value was given. marker is not read.
     */
    public static void invokeFlutterMethod$default(RouterPage page, String method, Map params, int mask, Object marker) {
        if ((mask & 2) != 0) {
            params = page.arguments;
        } else {
            params = null;
        }

        page.invokeFlutterMethod(method, params);
    }

    /**
     * Sends the same three keys as invokeFlutterMethod, taking params from arguments, to make this
     * page the channel's current page.
     */
    public final void pushArgs() {
        Map args = new HashMap<String, Object>();
        args.put("url", this.url);
        args.put("params", this.arguments);
        args.put("uniqueId", this.uniqueId);

        RouterChannel channel = this.getChannel();
        if (channel != null) {
            channel.setCurrentPage(args);
        }

    }

    public abstract RouterChannel getChannel();
}
