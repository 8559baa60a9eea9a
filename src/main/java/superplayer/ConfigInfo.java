package superplayer;

/** The player SDK's configuration. */
public class ConfigInfo {
    /** Device values of the playback report are collected off the calling thread. */
    public boolean enableAsync;
}
