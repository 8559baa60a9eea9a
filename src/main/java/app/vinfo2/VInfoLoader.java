package app.vinfo2;

import android.content.Context;
import android.os.Looper;

import com.tencent.qqlive.superplayer.vinfo.VInfoRequester;

public class VInfoLoader {

    public Context context;

    public VInfoRequester player;

    public EventListeners.VideoInfoCallback listener;

    /**
     * The requester is bound to the given looper. listener starts null, and EventListeners skips
     * cache hits while it is.
     */
    public VInfoLoader(Context context, Looper looper) {
        this.context = context;
        this.player = new VInfoRequester(looper, new PlayerCallback());
    }

    public static final int STATE_IDLE = 0;

    public class PlayerCallback implements VInfoRequester.Callback {
    }
}
