package superplayer;

/** Listens for the player SDK's remote config (set on playerconfig.ConfigManager). */
public class ConfigListener {
}
