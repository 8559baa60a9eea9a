// Stand-in for the DT reporting SDK's audio heartbeat event (audioreport.EventTask). Its event and
// destination are the SDK's and not in the tree, so it sends nothing.
package audioreport;

import app.audio.AudioDataManager;

public class EventTask implements Runnable {
    public EventTask(Object player, String sessionId, AudioDataManager manager, long playedDelta, long loadedDelta) {
    }

    @Override
    public void run() {
    }
}
