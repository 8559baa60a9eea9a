// Stand-in for the audioplayers Flutter plug-in's xyz.luan.audioplayers.player.SoundPoolPlayer, the
// low-latency player: sounds are loaded once into a shared SoundPool, and the players of one source
// share its sound id (a source loads it; see the app's audio sources).
package xyz.luan.audioplayers.player;

import android.media.SoundPool;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SoundPoolPlayer {
    public static final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(32).build();
    public static final Map<Integer, SoundPoolPlayer> soundIdToPlayer = Collections.synchronizedMap(new HashMap<>());
    public static final Map<Object, List<SoundPoolPlayer>> urlToPlayers = Collections.synchronizedMap(new HashMap<>());

    public final WrappedPlayer wrappedPlayer = new WrappedPlayer();
    public Integer soundId;

    /** Leaves its source's group; the last player of a group unloads the sound. */
    public void release() {
        Integer id = soundId;
        if (id == null) {
            return;
        }
        soundId = null;
        synchronized (urlToPlayers) {
            for (Iterator<List<SoundPoolPlayer>> groups = urlToPlayers.values().iterator(); groups.hasNext(); ) {
                List<SoundPoolPlayer> players = groups.next();
                if (players.remove(this) && players.isEmpty()) {
                    groups.remove();
                    soundIdToPlayer.remove(id);
                    soundPool.unload(id);
                }
            }
        }
    }
}
