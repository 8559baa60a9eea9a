/*
 * Runs the event reporter against a local report server started in setUp, with the report table
 * emptied first so counts start at zero. One test follows a stored event to the server and out of
 * the table. The other makes the server fail, sends events with different store and keep flags,
 * and checks that only kept ones go out, in order, once sending works again. waitFor and idle come
 * from AccessScheduleTest.
 */
package app.report;

import static app.access.AccessScheduleTest.idle;
import static app.access.AccessScheduleTest.waitFor;
import static org.junit.Assert.assertEquals;

import config.ConfigCenter;
import halleyserver.HalleyServer;
import report.StartupTask;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Event report: HalleyReporter builds the line, stores it in the report table and sends the table's
 * lines to the local report server; sent lines leave the table, unsent ones wait for the next send.
 */
@RunWith(RobolectricTestRunner.class)
public class HalleyReportTest {
    private HalleyServer server;
    private ReportDatabase db;

    @Before
    public void setUp() throws Exception {
        server = new HalleyServer();
        System.setProperty("halley.server", server.url());
        ConfigCenter.context = RuntimeEnvironment.getApplication();
        new StartupTask().run();
        // Set after StartupTask.run, so no value the task assigns can replace this server's URL.
        ReportConfig.reportUrl = server.url() + "/report";
        db = ReportDatabase.getInstance(ReportConfig.sourceTag);
        // Deletes up to 1000 records left over from earlier runs.
        db.deleteRecords(db.queryRecords(1000));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void storedEventIsSentAndLeavesTheTable() throws Exception {
        HalleyReporter.instance.report("upload_result", true, params("B1", "42"), true, false);
        waitFor(() -> server.reports().size() == 1);
        String[] line = server.reports().get(0);
        // In a sent line, field 11 is the event name, 12 the success flag and 15 the query string
        // of parameters. The reporter adds A2, A10 and A9 to the given B1.
        assertEquals("upload_result", line[11]);
        assertEquals("true", line[12]);
        assertEquals(params("B1", "42", "A2", "UNKNOWN", "A10", ReportConfig.version, "A9", ""), parse(line[15]));
        waitFor(() -> db.countRecords(true, true) == 0);
    }

    @Test
    public void unsentEventsWaitForTheNextSend() throws Exception {
        server.setFailing(true);
        // The fourth argument stores the event, and the fifth keeps it when its send fails.
        HalleyReporter.instance.report("first", false, params("B1", "1"), true, false);
        // not stored, but kept when its send fails
        HalleyReporter.instance.report("second", false, params("B1", "2"), false, true);
        // neither stored nor kept
        HalleyReporter.instance.report("third", false, params("B1", "3"), false, false);
        // Waits until nothing is pending and the table holds two records: first and second.
        waitFor(() -> HalleyReporter.instance.pendingCount.get() == 0 && db.countRecords(true, false) == 2);
        // the third is still being sent (and refused) after the second is kept
        idle(ReportHub.handler);

        server.setFailing(false);
        // Sending the stored fourth event also sends the waiting first and second ones. third
        // never reaches the server, so the server sees first, second, fourth.
        HalleyReporter.instance.report("fourth", true, params("B1", "4"), true, false);
        waitFor(() -> server.reports().size() == 3);
        assertEquals("first", server.reports().get(0)[11]);
        assertEquals("second", server.reports().get(1)[11]);
        assertEquals("fourth", server.reports().get(2)[11]);
        waitFor(() -> db.countRecords(true, true) == 0);
    }

    private static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        // Reads keys and values in alternating order; an odd count would throw on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        for (String pair : query.split("&")) {
            // Splits only on the first '=' and does no URL decoding; a pair without '=' would
            // throw.
            String[] kv = pair.split("=", 2);
            map.put(kv[0], kv[1]);
        }
        return map;
    }
}
