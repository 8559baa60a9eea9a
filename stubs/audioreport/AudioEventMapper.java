// Stand-in for the DT reporting SDK's audio heartbeat params (audioreport.AudioEventMapper). Their
// keys are the SDK's and not in the tree, so the map is empty.
package audioreport;

import java.util.HashMap;
import java.util.Map;

import app.audio.AudioDataManager;

public class AudioEventMapper {
    public static Map<String, Object> buildEventMap(Object player, String sessionId, AudioDataManager manager,
            long playedDelta, long loadedDelta) {
        return new HashMap<>();
    }
}
