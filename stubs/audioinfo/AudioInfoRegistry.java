// Stand-in for the DT reporting SDK's audio info registry (audioinfo.AudioInfoRegistry): the audio
// info of each player object, held weakly.
package audioinfo;

import java.util.Map;
import java.util.WeakHashMap;

public class AudioInfoRegistry {
    public static final AudioInfoRegistry INSTANCE = new AudioInfoRegistry();

    public final Map<Object, AudioInfo> infoMap = new WeakHashMap<>();
}
