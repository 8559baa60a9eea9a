// Stand-in for the DT reporting SDK's page report job (jobs.ResourceJob): the page's data and extras.
package jobs;

import java.util.Map;

public class ResourceJob {
    public Map<String, Object> data;
    public Map<String, Object> extras;
}
