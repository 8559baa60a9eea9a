/*
 * Checks how the audio play-time heartbeat turns configured seconds into millisecond intervals,
 * and how a session's state and page-switch listener follow start, stop and reset. Both tests read
 * one shared settings config. tearDown sets its two fields back to zero so that values set in one
 * test do not leak into the next.
 */
package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import settings.SettingsProvider;
import tabs.TabSwitcher;

/** The audio play-time heartbeat: its intervals, and a session that follows page switches only while it runs. */
@RunWith(RobolectricTestRunner.class)
public class AudioDataManagerTest {
    /**
     * Each AudioDataManager reads this shared config when it is constructed, so a field must be
     * set before the manager is created.
     */
    private final SettingsProvider.Config config = SettingsProvider.Holder.INSTANCE.getConfig();

    @After
    public void tearDown() {
        config.reportIntervalSeconds = 0;
        config.minIntervalSeconds = 0;
    }

    @Test
    public void intervalsKeepTheFloorAndTheReportPeriodNeverUndercutsTheMinimum() {
        AudioDataManager unset = new AudioDataManager(new Object());
        // With both settings at zero the defaults apply: a 60,000 ms report period and a 5,000 ms
        // floor.
        assertEquals(60_000, unset.reportIntervalMs);
        assertEquals(5_000, unset.minIntervalMs);

        config.reportIntervalSeconds = 6;
        config.minIntervalSeconds = 2;
        AudioDataManager low = new AudioDataManager(new Object());
        // A report period of 6 s stays above the floor, but the 2 s minimum is lifted to the 5 s
        // floor.
        assertEquals(6_000, low.reportIntervalMs);
        assertEquals(5_000, low.minIntervalMs);

        config.minIntervalSeconds = 8;
        AudioDataManager raised = new AudioDataManager(new Object());
        // A minimum of 8 s is above the 6 s report period, so the report period is raised to 8 s
        // as well.
        assertEquals(8_000, raised.reportIntervalMs);
        assertEquals(8_000, raised.minIntervalMs);
    }

    @Test
    public void aSessionFollowsPageSwitchesOnlyWhileRunning() {
        List<TabSwitcher.Listener> listeners = TabSwitcher.Holder.INSTANCE.listeners.list;
        AudioDataManager manager = new AudioDataManager(new Object());
        String firstSession = manager.sessionId;

        manager.start();
        // The state is 0 while running, 1 after stop and -1 after reset.
        assertEquals(0, manager.state);
        assertTrue(listeners.contains(manager.listener));

        manager.stop();
        assertEquals(1, manager.state);
        // Stopping clears the scheduled task and unregisters the listener, so page switches no
        // longer reach a stopped session.
        assertNull(manager.scheduledTask);
        assertFalse(listeners.contains(manager.listener));

        manager.reset();
        assertEquals(-1, manager.state);
        assertNotEquals(firstSession, manager.sessionId);
    }
}
