// Stand-in for the player SDK's remote-config listener type (no members called).
package superplayer;

/** Listens for the player SDK's remote config (set on playerconfig.ConfigManager). */
public class ConfigListener {
}
