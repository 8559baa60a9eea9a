// Stand-in for the DT reporting SDK's audio heartbeat report (audioreport.ReportTask). Its event and
// destination are the SDK's and not in the tree, so it sends nothing.
package audioreport;

import java.util.Map;

public class ReportTask implements Runnable {
    public ReportTask(Map<String, Object> params, String sessionId) {
    }

    @Override
    public void run() {
    }
}
