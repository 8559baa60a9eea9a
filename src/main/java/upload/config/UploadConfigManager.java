/*
 * Keeps upload endpoint configuration in one process-wide instance, created by the first
 * getInstance call, whose constructor starts a background thread that runs init and then releases
 * initLatch. Each init, under lock, sets status to PRE, then INIT, then ACC, and fills accList
 * with the acc IP entries that ConfigCenter schedules for the environment's domain; if acc is
 * disabled, the domain is unsupported or no IPs come back, it falls to HC. nextAccEndpoint rotates
 * connections over accList. onAddrUnavailable records failed endpoints and drops failed IPs,
 * moving ACC to HC when the list empties and HC to ERROR. createDomainEndpoint and buildSegConf
 * build the domain endpoint and segment settings from config.
 */
package upload.config;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import config.ConfigCenter;
import transport.EndPoint;
import transport.FailIpHolder;
import transport.NetworkTypeUtil;

import com.tencent.highway.config.HwNetSegConf;

import log.LoggerHolder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import acc.AccIpEntry;

public class UploadConfigManager {
    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully
     * constructed manager.
     */
    public static volatile UploadConfigManager instance;
    public Handler handler;

    /**
     * Replaced by a new list on every doInit, filled only when the acc path succeeds, and shrunk
     * by onAddrUnavailable.
     */
    public CopyOnWriteArrayList<AccIpEntry> accList;

    public int accIndex = 0; // 轮询acc接入点ip列表的计数器

    /**
     * Counted down once, after the first background init completes.
     */
    public CountDownLatch initLatch = new CountDownLatch(1); // 后台初始化完成后释放

    private static final int STATUS_NONE = 0;
    private static final int STATUS_PRE = 1;
    private static final int STATUS_INIT = 2;
    private static final int STATUS_ACC = 3;
    private static final int STATUS_HC = 4;
    private static final int STATUS_ERROR = 5;

    private static final String DOMAIN_NAME = "gateway-live.example";
    private static final String DOMAIN_NAME_TEST = "gateway-staging.example";
    private static final int DEFAULT_PORT = 80;

    private static final String TAG = "ConfigManager";

    /**
     * STATUS_NONE and any unknown code keep the initial "NONE" label.
     */
    public final String statusName(int status) {
        String statusName = "NONE";
        switch (status) {
            case STATUS_PRE:
                statusName = "PRE";
                break;
            case STATUS_INIT:
                statusName = "INIT";
                break;
            case STATUS_ACC:
                statusName = "ACC_IP";
                break;
            case STATUS_HC:
                statusName = "HC_DOMAIN";
                break;
            case STATUS_ERROR:
                statusName = "Error";
                break;
        }
        return statusName;
    }

    /**
     * Held by init and by the removal loop in onAddrUnavailable, so a removal and an
     * initialization run one at a time.
     */
    public Object lock = new Object();
    /**
     * Volatile so writes made on the background init thread are visible to threads calling
     * onAddrUnavailable.
     */
    public volatile int status = STATUS_NONE;
    public volatile boolean initializing = false;

    /**
     * A second init started while one runs waits for it and then rebuilds accList from scratch.
     */
    public void init(Context context, String uploadType) {
        synchronized (lock) {
            doInit(context, uploadType);
        }
    }

    // 在没有可用的acc ip时降级使用域名方式传输数据
    public final void enterHcDomain2() {
        LoggerHolder.info(TAG, "enterHcDomain() last status = " + statusName(status)
                + " Network: " + ConfigCenter.getInstance().getNetworkInfo());
        // Reached when acc is disabled, the proxy domain is unsupported, the scheduled IP list is
        // empty, or every acc IP has failed; from here the next address failure moves to ERROR.
        status = STATUS_HC;
    }

    // 预备阶段
    private void enterPre(Context context, String uploadType) {
        LoggerHolder.info(TAG, "enterPre() last status = " + statusName(status));
    }

    // 获取顺序递增的acc接入点ip列表
    public final EndPoint nextAccEndpoint(CopyOnWriteArrayList<AccIpEntry> orderlyAccipList, int maxConnCount) {
        // A null or empty list yields null instead of an endpoint.
        if (orderlyAccipList != null && !orderlyAccipList.isEmpty()) {
            try {
                // 考虑使用多acc ip列表时的处理逻辑
                int multSocketRouteCount = ConfigCenter.getInstance().getIntConfig(
                        "upload_acc_mult_socket_per_route",
                        1,
                        32,
                        2);
                // With maxConnCount 4 and a per-route setting of 2 this gives 2 routes, so calls
                // alternate between positions 0 and 1; a maxConnCount below the setting divides to
                // 0 and is raised to 1, which pins every call to position 0.
                int accCntAsMutIpList = maxConnCount / multSocketRouteCount;
                if (accCntAsMutIpList == 0) {
                    accCntAsMutIpList = 1;
                }
                int currentAccIndex = accIndex % accCntAsMutIpList;
                // E.g. accIndex 5 with 2 routes gives 1, and a 3-entry list keeps realIndex at 1;
                // had the list shrunk to one entry it would be 0.
                int realIndex = currentAccIndex % orderlyAccipList.size(); // ip列表可能会被动态更新变短，指针index取模以防溢出
                LoggerHolder.debug("BDH_LOG", "getOrderlyFromAccList when: routeSize:" + accCntAsMutIpList +" accIndex:" + currentAccIndex +" maxConn:" + maxConnCount+ " realIndex:" + realIndex + " srcSize:"+orderlyAccipList.size());
                accIndex++;
                AccIpEntry accipInfo = orderlyAccipList.get(realIndex);
                // The acc address becomes the connection target, and the entry's proxy host and
                // port travel on the endpoint.
                EndPoint ep = new EndPoint((String) accipInfo.address.host, accipInfo.address.port, 2);
                ep.proxyHost = (String) accipInfo.proxyHost;
                ep.proxyPort = accipInfo.proxyPort ;
                return ep;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public final void doInit(Context context, String uploadType) {
        enterPre(context, uploadType);
        status = STATUS_PRE;
        // A fresh list keeps a repeated init from appending duplicates to old entries.
        accList = new CopyOnWriteArrayList<>();
        enterInit();
        status = STATUS_INIT;

        // After this returns, status is either ACC with a non-empty accList or HC with an empty
        // one.
        enterAccIp(context, uploadType);
    }

    // 初始化acc接入方式
    private void enterInit() {
        LoggerHolder.info(TAG, "enterInit() last status = " + statusName(status)
                + " Network: " + ConfigCenter.getInstance().getNetworkInfo());
    }

    private void enterAccIp(Context context, String uploadType) {
        LoggerHolder.info(TAG, "enterAccIp() last status = " + statusName(status)
                + " Network: " + ConfigCenter.getInstance().getNetworkInfo());
        // Set before the checks, so the fallback log in enterHcDomain2 reports ACC as the previous
        // status.
        status = STATUS_ACC;

        // 获取是否使用acc通道
        if (ConfigCenter.getInstance().getIntConfig("upload_acc_enable",
                0,
                1,
                1) == 0)
        {
            // An upload_acc_enable value of 0 turns the acc path off entirely.
            LoggerHolder.warn("BDH_LOG", "enterAccIp:forbidden to use acc just change to domain");
            enterHcDomain2();
            return;
        }
        // 判断代理域名是否支持acc
        String domainName;
        if (ConfigCenter.isTestEnv) {
            domainName = DOMAIN_NAME_TEST;
        } else {
            domainName = DOMAIN_NAME;
        }

        // The acc list is fetched only when ConfigCenter supports the environment's domain as a
        // proxy host.
        if (!ConfigCenter.getInstance().isProxyHostSupported(domainName)) {
            LoggerHolder.warn("BDH_LOG","enterAccIp:not support proxy host:" + domainName + " change to domain");
            enterHcDomain2();
            return;
        }
        // 获取对应的ip列表
        List<AccIpEntry> accIplist = ConfigCenter.getInstance().getIpList(domainName);
        // Any non-empty schedule result is copied entry by entry and keeps the status at ACC.
        if (accIplist != null && !accIplist.isEmpty()) {
            // 保存调度结果中的全部ip
            for (int i = 0; i < accIplist.size(); i++) {
                LoggerHolder.debug("BDH_LOG","enterAccIp:iplist[" + i + "]:" + accIplist.get(i));
                accList.add(accIplist.get(i));
            }
            return;
        }

        LoggerHolder.warn("BDH_LOG","enterAccIp:not support proxy host:" + domainName + " when no schedule result.. Change to domain");
        enterHcDomain2();
    }


    // 根据网络类型创建对应的配置
    public HwNetSegConf buildSegConf(Context context) {
        // The switch always overwrites this value: codes 0 to 4 pass through unchanged, 5 is
        // folded into 1 and any other code becomes 0.
        int networkType = 3;
        switch (NetworkTypeUtil.getNetworkType(context)) { // 获取网络连接类型
            case 1:
                networkType = 1;
                break;
            case 3:
                networkType = 3;
                break;
            case 0:
                networkType = 0;
                break;
            case 2:
                networkType = 2;
                break;
            case 4:
                networkType = 4;
                break;
            case 5:
                networkType = 1;
                break;
            default:
                networkType = 0;
                break;
        }


        // 获取配置
        // g4分片大小
        int g4_wifi_seg_size = ConfigCenter.getInstance().getIntConfig(
                "upload_g4_wifi_seg_size",
                1024,
                1048576,
                131072);
        // g4分片数
        int g4_wifi_seg_num = ConfigCenter.getInstance().getIntConfig(
                "upload_g4_wifi_seg_num",
                2,
                128,
                8);
        // g4链接数
        int g4_wifi_conn_num = ConfigCenter.getInstance().getIntConfig(
                "upload_g4_wifi_conn_num",
                1,
                16,
                4);
        // 分片大小
        int default_seg_size = ConfigCenter.getInstance().getIntConfig(
                "upload_default_seg_size",
                1024,
                1048576,
                32768);
        // 分片数
        int default_seg_num = ConfigCenter.getInstance().getIntConfig(
                "upload_default_seg_num",
                2,
                128,
                8);
        // 连接数
        int default_conn_num = ConfigCenter.getInstance().getIntConfig(
                "upload_default_conn_num",
                1,
                16,
                4);
        // Codes 1 and 4, including 5 after the mapping, take the upload_g4_wifi_* settings; every
        // other code, e.g. 2, takes the upload_default_* ones.
        HwNetSegConf hnsc;
        switch (networkType) {
            // 根据网络类型进行配置
            case 1:
            case 4:
                hnsc = new HwNetSegConf(networkType, g4_wifi_seg_size, g4_wifi_seg_num, g4_wifi_conn_num);
                break;
            default:
                hnsc = new HwNetSegConf(networkType, default_seg_size, default_seg_num, default_conn_num);
                break;
        }
        return hnsc;
    }

    /**
     * Reason 3 is only logged: the endpoint is not recorded, no IP is removed and the status stays
     * as it was.
     */
    public void onAddrUnavailable(Context context, String uploadType, EndPoint ep, int unavaliableReason) {
        if (unavaliableReason == 3) {
            LoggerHolder.info(TAG, "onSrvAddrUnavailable() connError_unreachable");
            return;
        }
        if (ep == null) {
            return;
        }
        // 记录失败的地址
        try {
            // The clone goes into FailIpHolder.failEndpoints, and errors while adding it are
            // swallowed so they don't stop the status handling below.
            EndPoint failEndpoint = ep.clone();
            if (failEndpoint != null) {
                try {
                    LoggerHolder.trace("FailIpHolder", "record fail endpoint:" + failEndpoint);
                    FailIpHolder.failEndpoints.add(failEndpoint);
                } catch (Exception ex) {
                }
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        LoggerHolder.info(TAG, "onSrvAddrUnavailable() IP = " + ep.ip);
        String unreachableIp = ep.ip;
        // Only ACC and HC react; in any other status the failure is only recorded. E.g. in ACC
        // with one entry, its failure empties accList and moves to HC, and the next failure moves
        // to ERROR.
        switch (status) {
            case STATUS_ACC:
                CopyOnWriteArrayList<AccIpEntry> accipList = accList;
                if (accipList != null) {
                    // 与初始化共用同一把锁
                    synchronized (lock) {
                        AccIpEntry found = null;
                        for (AccIpEntry item : accipList) {
                            // The failing IP is compared with each entry's host, ignoring case,
                            // and only the first match is removed.
                            if (((String) item.address.host).equalsIgnoreCase(unreachableIp)) {
                                found = item;
                                break;
                            }
                        }
                        if (found != null) {
                            LoggerHolder.debug("BDH_LOG","found acc ip and remove it, removed ip:" + unreachableIp);
                            accipList.remove(found);
                        }
                    }
                }
                // ip列表为空时进入域名模式
                if (accList != null && accList.isEmpty()) {
                    LoggerHolder.warn("BDH_LOG","accList is empty, just change to domain");
                    enterHcDomain2();
                }
                break;
            case STATUS_HC:
                enterError();
                break;
        }
    }

    private void enterError() {
        LoggerHolder.info(TAG, "enterError() last status = " + statusName(status) + " Network: " + ConfigCenter.getInstance().getNetworkInfo());
        // No branch of onAddrUnavailable leaves ERROR; only a new init moves the status on.
        status = STATUS_ERROR;
    }

    // 没获取到acc ip时 使用域名模式
    public final EndPoint createDomainEndpoint(boolean forceDirectDomain) {
        // Direct mode is used when forced or when upload_proxy_domain_enable is 1; otherwise the
        // proxied form is built.
        boolean useDirectDomain = forceDirectDomain;
        if (!useDirectDomain && ConfigCenter.getInstance().getIntConfig(
                "upload_proxy_domain_enable",
                0,
                1,
                0) == 1) {

            // 代理模式
            LoggerHolder.debug("BDH_LOG", "createDomainEndpoint:enable to use direct domain");
            useDirectDomain = true;
        }


        EndPoint ep = null;
        // 非测试环境下
        if (!ConfigCenter.isTestEnv) {
            if (useDirectDomain) {
                // 域名
                ep = new EndPoint("gateway-live.example", 80, 1);
            } else {
                // 模拟Acc的代理地址，proxy域名作为host
                ep = new EndPoint("ingest-live.example", 20011, 2);
                ep.proxyHost = "gateway-live.example";
                ep.proxyPort = DEFAULT_PORT;
            }
        } else {
            if (useDirectDomain) {
                // 域名
                ep = new EndPoint("gateway-staging.example", 80, 1);
            } else {
                // 模拟Acc的代理地址，proxy域名作为host
                ep = new EndPoint("ingest-staging.example", 20011, 2);
                ep.proxyHost = "gateway-staging.example";
                ep.proxyPort = DEFAULT_PORT;
            }
        }
        String server = System.getProperty("highway.server");
        if (server != null) {
            // -Dhighway.server=host:port: every upload domain is that server (a local one in runs)
            ep.host = ep.ip = serverHost(ep.host);
            ep.port = Integer.parseInt(server.substring(server.lastIndexOf(':') + 1));
            // Only an endpoint that has a proxy host has that proxy redirected to the same
            // address.
            if (ep.proxyHost != null) {
                ep.proxyHost = ep.host;
                ep.proxyPort = ep.port;
            }
        }
        return ep;
    }

    /** The upload host to use for host: the host of the highway.server setting when it is set. */
    public static String serverHost(String host) {
        String server = System.getProperty("highway.server");
        // Splitting at the last colon lets the host part contain colons; a value with no colon
        // makes substring throw.
        return server == null ? host : server.substring(0, server.lastIndexOf(':'));
    }

    /**
     * Returns before init has run, so until initLatch is released accList can still be null and
     * status NONE.
     */
    public UploadConfigManager(Context context, String uploadType) {
        // 后台线程初始化
        HandlerThread handlerThread = new HandlerThread("Upload-ConfigManager", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                UploadConfigManager.this.init(context, uploadType);
                initLatch.countDown();
            }
        });
    }

    /**
     * Once an instance exists, later arguments are ignored; before that, a null context or upload
     * type returns null and creates nothing.
     */
    public static UploadConfigManager getInstance(Context context, String uploadType) {
        if (instance == null) {
            if (context == null || uploadType == null) {
                return null;
            }
            // The second check under the class lock stops two racing first callers from both
            // building a manager and starting two init threads.
            synchronized (UploadConfigManager.class) {
                if (instance == null) {
                    instance = new UploadConfigManager(context, uploadType);
                }
            }
        }
        return instance;
    }


}
