// Stand-in for the player SDK's message handler type (no members called).
package player;

/** The player SDK's message handler (superplayer.ProxyDefaults.messageHandler). */
public class PlayerMessageHandler {
}
