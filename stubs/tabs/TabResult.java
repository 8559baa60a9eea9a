// Stand-in for the DT reporting SDK's page result type (tabs.TabResult): the data and extras a
// page's listener gives for a tab it enters.
package tabs;

import java.util.Map;

public class TabResult {
    public Map<String, Object> data;
    public Map<String, Object> extras;
}
