/*
 * Tracks played milliseconds and loaded bytes for one playback, identified by a key object, and
 * reports them on a fixed schedule. The constructor clamps the two intervals, builds a
 * PlaybackTimer whose listener is an EventForwarder, creates a tab listener, then calls reset to
 * open a fresh session. start schedules onTick every reportIntervalMs, binds the AudioInfo found
 * for the key in the registry and registers the tab listener. stop undoes these and runs one last
 * onTick. start, stop and reset each act on a running session, state 0, by stopping it first.
 */
package app.audio;

import java.util.Objects;
import java.util.WeakHashMap;

import common.AppContextProvider;
import view.Logger2;
import playback.PlaybackCounter;
import playback.PlaybackTimer;

import tasks.TaskScheduler;

import tabs.TabNode;
import tabs.TabSwitcher;

import settings.SettingsProvider;

import audioinfo.AudioInfo;
import audioinfo.AudioInfoRegistry;

public class AudioDataManager {
    public AudioInfo audioInfo;
    public TabSwitcher.Listener listener;
    public Object key;
    public PlaybackTimer timer;
    public long reportIntervalMs;
    public long minIntervalMs;
    public String scheduledTask;
    public String sessionId;
    /**
     * -1 after construction or reset, 0 while started, 1 after stop; only state 0 lets stop act
     * and lets onTick rebind the AudioInfo.
     */
    public int state = -1;
    public boolean paused = false;
    public long playedMillis;
    public long loadedBytes;

    public AudioDataManager(Object key) {
        this.key = key;
        SettingsProvider settings = SettingsProvider.Holder.INSTANCE;
        // Config values are in seconds; reportIntervalSeconds 0 gives 0 here and falls back to
        // 60000 below.
        reportIntervalMs = settings.getConfig().reportIntervalSeconds * 1000;
        minIntervalMs = settings.getConfig().minIntervalSeconds * 1000;

        if (reportIntervalMs <= 0) {
            reportIntervalMs = 60_000;
        }
        if (minIntervalMs <= 0) {
            minIntervalMs = 5_000;
        }
        // The minimum interval never drops under 5 s, so a configured 2 s becomes 5000.
        if (minIntervalMs < 5_000) {
            minIntervalMs = 5_000;
        }
        // Keeps the report period no shorter than the minimum: min 90 s with report 60 s raises
        // reportIntervalMs to 90000.
        if (minIntervalMs > reportIntervalMs) {
            reportIntervalMs = minIntervalMs;
        }

        AudioInfo audioInfo = (AudioInfo) ((WeakHashMap) AudioInfoRegistry.INSTANCE.infoMap).get(key);

        if (audioInfo == null) {
            Logger2.logWarnLocal("AudioDataManager", "AudioInfo is null, check'");
        }

        TabSwitcher manager = TabSwitcher.Holder.INSTANCE;
        TabNode handler = manager.handler;

        // The timer must exist before reset runs, since reset clears it and hands it the session
        // id.
        timer = new PlaybackTimer(false, minIntervalMs);
        timer.listener = new EventForwarder(this);

        if (listener == null) {
            listener = new SetChangeListener(this);
        }

        reset();
    }

    /**
     * Fills audioInfo from the registry only while it is still null; the return value is null in
     * every case.
     */
    public final Object loadAudioInfo() {
        if (audioInfo == null) {
            AudioInfo tempInfo = (AudioInfo) ((WeakHashMap) AudioInfoRegistry.INSTANCE.infoMap).get(key);
            if (tempInfo == null) {
                Logger2.logWarnLocal("AudioDataManager", "AudioInfo is null, check'");
            }
            audioInfo = tempInfo;
        }
        AudioInfo tempInfo = audioInfo;
        if (tempInfo != null) {
            Objects.requireNonNull(tempInfo);
        }
        return null;
    }

    public void reset() {
        if (state == 0) {
            stop();
        }
        // Each reset opens a new session; totals restart at zero, and the timer is cleared and
        // then restarted with this same id.
        sessionId = AppContextProvider.generateSessionId();
        state = -1;
        playedMillis = 0;
        loadedBytes = 0;
        scheduledTask = null;
        timer.clear();
        timer.sessionId = this.sessionId;
        timer.start(false);
    }
    public void setPaused(boolean pause){
        // Takes the timer lock before the counter lock; commit runs under both before paused is
        // switched.
        synchronized (timer) {
            PlaybackCounter counter = timer.counter;
            synchronized (counter) {
                counter.commit();
                counter.paused = pause;
            }
        }
    }
    public void start() {
        if (state == 0) {
            stop();
        }
        state = 0;
        // reportIntervalMs is passed as both timing arguments; the returned handle is kept so stop
        // can cancel the task.
        scheduledTask = TaskScheduler.Holder.INSTANCE.schedule(new Runnable() {
            @Override
            public void run() {
                onTick();
            }
        }, reportIntervalMs, reportIntervalMs);

        bindAudioInfo();

        TabSwitcher manager = TabSwitcher.Holder.INSTANCE;
        TabSwitcher.Listener l = this.listener;
        manager.listeners.register(l);
    }

    /**
     * Re-reads the AudioInfo for key from the registry's WeakHashMap on every call, replacing any
     * earlier value, then attaches the timer.
     */
    public final void bindAudioInfo() {
        AudioInfo tempInfo = (AudioInfo) ((WeakHashMap) AudioInfoRegistry.INSTANCE.infoMap).get(key);
        if (tempInfo == null) {
            Logger2.logWarnLocal("AudioDataManager", "AudioInfo is null, check'");
        }
        audioInfo = tempInfo;

        loadAudioInfo();
        timer.attach();
    }

    public void stop() {
        if (state == 0) {
            // State moves to 1 first, so the closing onTick below does not rebind the AudioInfo.
            state = 1;
            TaskScheduler.Holder.INSTANCE.cancel(scheduledTask);
            scheduledTask = null;
            // Folds the last partial interval into the totals after the scheduled task is
            // cancelled.
            onTick();
            TabSwitcher manager = TabSwitcher.Holder.INSTANCE;
            TabSwitcher.Listener l = this.listener;
            manager.listeners.unregister(l);
        }
    }

    // Adds the timer's pending deltas to the totals and starts a new interval
    public final synchronized void onTick() {
        // flush runs before the deltas are read, and each delta is read under the timer lock;
        // totals of 1000 ms plus a 250 ms delta make playedMillis 1250.
        timer.flush();
        long endDelta;
        synchronized (timer) {
            endDelta = timer.playedDelta;
        }
        playedMillis += endDelta;
        synchronized (timer) {
            endDelta = timer.loadedDelta;
        }
        loadedBytes += endDelta;
        timer.clear();

        // Only a running session rebinds, so the info is looked up again on each tick.
        if (state == 0) {
            bindAudioInfo();
        }
    }

    /**
     * Loads the AudioInfo if needed, then returns false for any tab.
     */
    public final boolean accepts(TabNode loginHandler) {
        loadAudioInfo();
        return false;
    }
}
