package app.audio;

import java.util.Set;

import config.ConfigManager;
import config.LoginHandler;

public class SetChangeListener implements ConfigManager.Listener {
    public final AudioDataManager manager;

    public SetChangeListener(AudioDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStateChanged(LoginHandler handler, int state) {
        // 空实现
    }

    /**
     * Pauses playback counting when an entered handler is accepted by the manager; each accepted
     * handler repeats the same pause.
     */
    @Override
    public void onEnter(LoginHandler prev, Set<LoginHandler> handlers, int reason) {
        for (LoginHandler handler : handlers) {
            AudioDataManager manager = this.manager;
            if (manager.accepts(handler)) {
                manager.setPaused(true);
            }
        }
    }

    @Override
    public void onExit(LoginHandler current, Set<LoginHandler> handlers, boolean forced) {
        for (LoginHandler handler : handlers) {
            AudioDataManager manager = this.manager;
            if (manager.accepts(handler)) {
                manager.setPaused(false);
            }
        }
    }
}
