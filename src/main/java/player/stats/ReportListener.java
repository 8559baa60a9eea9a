package player.stats;

import core.Player;

/** Hears a player's playback session for its quality report (PlayStats). */
public interface ReportListener {
    /**
     * Starts the session that the other calls refer to.
     */
    void initSession(Player player, int sceneId);

    void onSeek(long forwardOldPos, long seekToPos);

    void onStop();

    void onComplete();

    void reset();
}
