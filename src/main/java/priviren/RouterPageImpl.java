/*
 * Concrete page whose getChannel returns null, so its invokeFlutterMethod and pushArgs calls send
 * nothing.
 */
package priviren;

import com.tencent.trouter.channel.RouterChannel;

public final class RouterPageImpl extends RouterPage {
    public RouterPageImpl() {
    }

    @Override
    public RouterChannel getChannel() {
        return null;
    }
}
