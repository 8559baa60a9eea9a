/*
 * When run, gets the network task manager and network service singletons. It registers
 * ReportConfig as a network state listener and ReportChannel as a callback on the service's
 * dispatcher.
 */
package video.report;

import com.tencent.qqlive.modules.vb.networkservice.impl.NetworkServiceManager;
import com.tencent.qqlive.modules.vb.networkservice.impl.NetworkTaskManager;
import network.FrontBackgroundListener;
import reporting.ReportChannel;
import reporting.ReportConfig;

import java.util.Objects;

public class VideoReportTask implements Runnable {

    @Override
    public void run() {
        NetworkTaskManager networkTaskManager = NetworkTaskManager.InstanceHolder.instance;
        ReportConfig reportConfig = ReportConfig.instance;
        // If the task manager holder has not produced an instance, the run stops here with a
        // NullPointerException and nothing is registered.
        Objects.requireNonNull(networkTaskManager);
        NetworkServiceManager networkServiceManager = NetworkServiceManager.NetworkServiceManagerHolder.INSTANCE;
        networkServiceManager.registerNetworkStateListener(reportConfig);
        FrontBackgroundListener listener = ReportChannel.instance;
        // The service's monitor is the one that follows the activities (VBNetworkService.startMonitor);
        // the task manager's own monitor is never started.
        networkServiceManager.dispatcher.registerCallback(listener);
    }
}
