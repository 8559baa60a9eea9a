// Stand-in for the DT reporting SDK's page report jobs (jobs.ResourceJobs), found by page key. The
// SDK makes them as it detects pages, which the tree does not hold, so the stand-in has none.
package jobs;

public class ResourceJobs {
    public static ResourceJob find(Object key) {
        return null;
    }
}
