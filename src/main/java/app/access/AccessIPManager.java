/*
 * Turns the scheduler's answer for the current network name into a map from relay domain to usable
 * address entries. INSTANCE is built when the class initializes. The constructor takes the
 * scheduler from the service registry, sets the schedule observer, fills the map once, then
 * registers a switch listener that clears and refills it. Each successful refresh rebuilds the
 * whole map and then releases every latch queued in latchQueue.
 */
package app.access;

import app.log.Logger3;
import acc.AccIpEntry;
import address.HostPort;
import schedule.ScheduleService;
import service.ServiceRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

public class AccessIPManager {

    static final String TAG = "AccessIPMgr";

    public static AccessIPManager INSTANCE = new AccessIPManager();

    public ReentrantLock lock = new ReentrantLock();

    /** 调度监听：新的调度解析完成后重新查询 */
    public ScheduleService.ScheduleListener emptyCallback = new ScheduleObserver(this);

    public BlockingQueue<CountDownLatch> latchQueue = new LinkedBlockingQueue<CountDownLatch>();

    public ScheduleService scheduler;

    public Map<String, List<AccIpEntry>> accessIpMap = new ConcurrentHashMap<String, List<AccIpEntry>>();

    public NetworkSwitchListener listener;

    public AccessIPManager() {

        scheduler = (ScheduleService) ServiceRegistry.instance.services.get("scheduler");
        this.scheduler.setListener(emptyCallback);

        refreshSchedule();
        // The first refresh runs before this registration, so a type change it detects reaches
        // other listeners but not this manager.
        NetworkState.registerListener(TAG, listener = new AccessIPSwitchListener(this));
    }

    /**
     * 查询调度信息
     */
    public final void refreshSchedule() {
        NetworkState.refreshNetworkState();

        String _NETWORK_NAME_ = NetworkState.networkName;
        List<ScheduleInfo> scheduleInfoList = scheduler.querySchedule(_NETWORK_NAME_);

        // An empty or null answer returns before clearing, so the previous map and any queued
        // latches stay as they were.
        if (scheduleInfoList == null || scheduleInfoList.isEmpty()) {

            Logger3.info(TAG, "queryScheduleInfo is empty or null");
            return;
        }
        Logger3.debug(TAG, "refreshScheduleInfo" + scheduleInfoList);

        // Readers of the concurrent map may briefly see it empty or half filled while the loop
        // below runs.
        accessIpMap.clear();

        for (int i = 0; i < scheduleInfoList.size(); ++i) {

            ScheduleInfo scheduleInfo = scheduleInfoList.get(i);

            String proxyDomain = scheduleInfo.proxyDomain;
            List<AccIpEntry> accessIpEntryList = new ArrayList<AccIpEntry>();

            if (scheduleInfo.accIpList != null) {

                for (int accessIdx = 0; accessIdx < scheduleInfo.accIpList.size(); ++accessIdx) {

                    AccessIP accessIP = scheduleInfo.accIpList.get(accessIdx);

                    if (accessIP.protocol != 1) {

                        Logger3.warn(TAG, "ignore access ip, due to not supporting no-Main IP or no-TCP Protocol");
                        continue;
                    }

                    HostPort accessHostPort = new HostPort(accessIP.ip, accessIP.port);

                    // An access address without a relay is dropped silently, since each entry is
                    // built from the relay's host and port with the access address attached.
                    if (accessIP.proxyIP == null) {

                        continue;
                    }
                    if (accessIP.proxyIP.protocol != 1) {

                        Logger3.warn(TAG, "ignore proxy ip, due to not supporting no-Main IP or no-TCP Protocol");
                        continue;
                    }

                    AccIpEntry accIpEntry = new AccIpEntry(accessIP.proxyIP.ip, accessIP.proxyIP.port, proxyDomain, accessHostPort);
                    accIpEntry.networkName = _NETWORK_NAME_;
                    accessIpEntryList.add(accIpEntry);
                }
            }

            // A domain whose addresses were all filtered out gets no key rather than an empty
            // list.
            if (!accessIpEntryList.isEmpty()) {

                accessIpMap.put(proxyDomain, accessIpEntryList);
            }
        }

        while (true) {

            // Each queued latch is counted down once; a latch added after the queue empties waits
            // for the next non-empty refresh.
            CountDownLatch countDownLatch = latchQueue.poll();
            if (countDownLatch == null) {
                break;
            }
            countDownLatch.countDown();
        }
    }
}
