package player;

/** The player SDK's message handler (superplayer.ProxyDefaults.messageHandler). */
public class PlayerMessageHandler {
}
