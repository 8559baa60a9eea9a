// Stand-in for the player SDK's log listener holder.
package logging;

import superplayer.ProxyDefaults;

/** The player SDK's log listener. */
public final class PlayerLogHolder {
    public static ProxyDefaults.LogListener logListener;
}
