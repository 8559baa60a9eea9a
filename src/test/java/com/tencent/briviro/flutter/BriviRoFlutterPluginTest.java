/*
 * Drives the plug-in the way Dart would: each call goes to the "plugin_registry" channel's
 * "handleTask" method with a module, a method and a params map, and the answer comes back through
 * a MethodChannel.Result. One test makes three calls in order. It reads the configuration, sets
 * page info and then reports an event, checking each one's effect on PageState and on the events
 * BeaconReport collected. It ends with a module that has no handler.
 */
package com.tencent.briviro.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tencent.beacon.event.open.BeaconEvent;
import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.trouter.engine.EngineManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import io.flutter.plugin.common.MethodChannel;

/**
 * The DT plug-in on the app's engine (added by the plug-in registrant), driven from Dart through
 * the DT bridge channel: its configuration, page info and a report that reaches Beacon through
 * the app's DT reporter.
 */
@RunWith(RobolectricTestRunner.class)
public class BriviRoFlutterPluginTest {

    /**
     * Returns whatever the Result callback stored before invokeMethod returned, so the reply must
     * arrive synchronously or the call yields "unanswered". An error becomes "error " plus its
     * code and a missing method becomes "notImplemented", so a null return can only come from
     * success(null).
     */
    private Object task(String module, String method, Map<String, Object> params) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("module", module);
        arguments.put("method", method);
        arguments.put("params", params);
        Object[] answer = {"unanswered"};
        new MethodChannel(EngineManager.INSTANCE.getSingletonEngine().engine.getDartExecutor().getDartMessenger(), "plugin_registry")
                .invokeMethod("handleTask", arguments, new MethodChannel.Result() {
                    public void success(Object result) { answer[0] = result; }
                    public void error(String code, String message, Object details) { answer[0] = "error " + code; }
                    public void notImplemented() { answer[0] = "notImplemented"; }
                });
        return answer[0];
    }

    @Test
    public void dartReadsTheConfigurationSetsThePageAndReports() {
        // The reply is a map whose "data" entry holds the configuration, and the policies arrive
        // in it as enum ordinals, hence the comparisons with ordinal().
        Map<?, ?> config = (Map<?, ?>) ((Map<?, ?>) task("com.tencent.briviro", "getConfiguration", null)).get("data");
        assertEquals(ElementExposurePolicy.REPORT_FIRST.ordinal(), config.get("element_exposure_policy"));
        assertEquals(PageIndependentOutPolicy.NOT_INDEPENDENT_PAGE_OUT.ordinal(), config.get("page_independent_page_out_policy"));

        Map<String, Object> info = new HashMap<>();
        info.put("page_info", new HashMap<>(Map.of("pg_id", "story_detail")));
        task("com.tencent.briviro", "setInfo", info);
        assertEquals("story_detail", PageState.instance.pageInfo.get("pg_id"));

        Map<String, Object> report = new HashMap<>();
        report.put("event", "clck");
        report.put("params", new HashMap<>(Map.of("eid", "like", "count", 3)));
        assertEquals(0, ((Map<?, ?>) task("com.tencent.briviro", "report", report)).get("code"));
        // (the app's own PB request statistics reach Beacon too)
        List<BeaconEvent> events = BeaconReport.getInstance().getReportedEvents().stream()
                .filter(event -> !"nxnetwork_request_stat_event".equals(event.code)).collect(Collectors.toList());
        // The report must be the newest event left after the filter, and its params arrive as
        // strings, so the integer count 3 is read back as "3".
        BeaconEvent last = events.get(events.size() - 1);
        assertEquals("clck", last.code);
        assertEquals("like", last.params.get("eid"));
        assertEquals("3", last.params.get("count"));

        // another module has no handler here
        assertNull(task("com.tencent.other", "report", report));
    }
}
