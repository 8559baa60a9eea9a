/*
 * Fills in the PB service configuration and starts the service. Each dependency the caller left
 * null is filled from services looked up with RAFT.get and wrapped in this package's adapters. The
 * executor is chosen from the tab thread-pool config and the CPU type. Before the service is
 * initialized, the stored atomic login info is seeded into PacketHeader extras, and a listener
 * keeps it current; both writes hold the PacketHeader class lock, as AtomicInfoListener does.
 */
package app.bridge;

import com.tencent.qqlive.modules.vb.kv.service.IVBKVService;
import com.tencent.qqlive.modules.vb.log.IVBLogService;
import com.tencent.qqlive.modules.vb.networkservice.service.IVBNetworkService;
import com.tencent.qqlive.modules.vb.pb.impl.NetStats;
import com.tencent.qqlive.modules.vb.pb.impl.PBServiceThreadPool;
import com.tencent.qqlive.modules.vb.pb.impl.PacketHeader;
import com.tencent.qqlive.modules.vb.pb.impl.PbServiceConfig;
import com.tencent.qqlive.modules.vb.pb.impl.PbServiceInitializer;
import com.tencent.qqlive.modules.vb.pb.impl.RuntimeState;
import com.tencent.qqlive.modules.vb.pb.impl.TaskExecutor;
import com.tencent.qqlive.modules.vb.pb.impl.VBPBTabConfig;
import com.tencent.qqlive.modules.vb.personalize.service.IVBPersonalizeService;
import com.tencent.qqlive.modules.vb.platforminfo.service.IVBPlatformInfoService;
import com.tencent.qqlive.modules.vb.threadservice.export.VBThreadPriority;
import com.tencent.qqlive.modules.vb.threadservice.service.IVBThreadService;
import com.tencent.qqlive.modules.vb.unicmd.service.IVBUniCmdService;
import com.tencent.raft.raftframework.RAFT;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

import app.platforminfo.PlatformInfoSource;
import app.platforminfo.VersionInfo;
import auth.DefaultTokenProvider;
import app.util2.Assertions;
import support.KvStoreAdapter;

public class ServiceInitializer {

    /**
     * Twice the processor count plus one; with 4 processors this is 9, and it serves as the
     * fallback for every pool size below.
     */
    public static final int DEFAULT_POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2 + 1;

    public static volatile boolean initialized = false;
    
    /**
     * A non-null config is filled in place, so the caller's object holds the chosen dependencies
     * afterwards; fields already set are kept untouched.
     */
    public static void initDependencies(PbServiceConfig params) {
        // A null config is replaced with one built from an empty builder, whose null fields are
        // then filled below.
        PbServiceConfig it = params == null ? new PbServiceConfig(new PbServiceConfig.Builder()) : params;
        
        if (it.logger == null) {
            IVBLogService client = RAFT.get(IVBLogService.class);
            
            it.logger = new LogAdapter(client);
        }

        if (it.kvStore == null) {
            IVBKVService client = RAFT.get(IVBKVService.class);
            
            it.kvStore = new KvStoreAdapter(client);
        }

        // The network and unified command services are fetched together because NetworkAdapter
        // needs both to choose a transport per request.
        if (it.networkImpl == null) {
            IVBNetworkService client = RAFT.get(IVBNetworkService.class);
            IVBUniCmdService client2 = RAFT.get(IVBUniCmdService.class);

            it.networkImpl = new NetworkAdapter(client, client2);
        }

        if (it.deviceInfoProvider == null) {
            PlatformInfoSource version = RAFT.get(IVBPlatformInfoService.class).getDeviceInfo();

            it.deviceInfoProvider = new PlatformDeviceInfoAdapter(version);
        }

        if (it.infoProvider == null) {
            VersionInfo version = RAFT.get(IVBPlatformInfoService.class).getVersionInfo();
        
            it.infoProvider = new PlatformInfoAdapter(version);
        }

        if (it.flagProvider == null) {
            IVBPersonalizeService client = RAFT.get(IVBPersonalizeService.class);
            it.flagProvider = new PersonalizeAdapter(client);
        }
        
        if (it.tokenProvider == null) {
            it.tokenProvider = new DefaultTokenProvider();
        }

        if (it.executor == null) {
            VBThreadPriority priority = VBThreadPriority.THREAD_PRIORITY_DEFAULT;
            ExecutorService executor = null;
            int corePoolSize = DEFAULT_POOL_SIZE;

            // Anything other than a non-empty JSONObject skips all custom pool logic and ends in a
            // fixed pool of the default size.
            Object configValue = VBPBTabConfig.INSTANCE.getThreadPoolConfig();
            JSONObject threadConfig = configValue instanceof JSONObject ? (JSONObject) configValue : null;

            if (threadConfig != null && threadConfig.length() > 0) {
                // 仅在arm64 CPU上按配置创建线程池
                boolean isArm64 = false;
                // The CPU check scans the cpuinfo lines for an "aarch64" or "AArch64" marker and
                // stops at the first match.
                InputStreamReader inputStreamReader = null;
                BufferedReader reader = null;
                try {
                    inputStreamReader = new InputStreamReader(new FileInputStream("/proc/cpuinfo"), "UTF-8");
                    reader = new BufferedReader(inputStreamReader);
                    String name;
                    while ((name = reader.readLine()) != null) {
                        if (name.contains("aarch64") || name.contains("AArch64")) {
                            // 判断为Arm64
                            isArm64 = true;
                            break;
                        }
                    }
                } catch (Throwable e) {
                    // Any read failure, such as a missing file, leaves isArm64 false and so falls
                    // back to the default fixed pool.
                    e.printStackTrace();
                } finally {
                    // Both readers are closed quietly, so a failure while closing cannot hide the
                    // result already found.
                    Assertions.closeQuietly(inputStreamReader);
                    Assertions.closeQuietly(reader);
                }

                if (isArm64) {

                    // 线程池类型 1:默认大小的固定线程池，2：按corePoolSize的固定线程池，3：cache线程池，其他:自定义线程池
                    int poolType = threadConfig.optInt("policyType", 1);
                    boolean enableStatAverage = threadConfig.optBoolean("enableStatAverageSpendTime", false);
                    corePoolSize = threadConfig.optInt("corePoolSize", DEFAULT_POOL_SIZE);
                    int maxPoolSize = threadConfig.optInt("maxPoolSize", DEFAULT_POOL_SIZE);
                    int keepAliveTimeSeconds = threadConfig.optInt("keepAliveTimeSeconds", 10);
                    boolean allowCoreTimeout = threadConfig.optBoolean("allowCoreThreadTimeout", false);

                    // The average spend time flag is set whenever the config is read on arm64,
                    // whatever pool type follows.
                    NetStats.Holder.INSTANCE.enableStatAverageSpendTime = enableStatAverage;

                    // 根据配置决定线程池类型
                    if (poolType == 1) {
                        // Type 1 drops any configured core size, so the fixed pool below gets the
                        // default size.
                        corePoolSize = DEFAULT_POOL_SIZE;
                    } else if (poolType != 2) {
                        // 验证线程池参数
                        if (corePoolSize < 0) {
                            // A negative core size reverts to the default, while 0 is accepted.
                            corePoolSize = DEFAULT_POOL_SIZE;
                        }
                        if (maxPoolSize <= 0) {
                            maxPoolSize = DEFAULT_POOL_SIZE;
                        }
                        // When max is below core, the core falls back to the default size, capped
                        // at max. Example: core 8, max 4 gives a core size of at most 4 with max
                        // 4.
                        int coreThreads = Math.min(DEFAULT_POOL_SIZE, maxPoolSize);
                        // Example with a default of 9: core 2 and max 16 give 2 core threads,
                        // while core 12 and max 4 give min(9, 4) = 4.
                        if (maxPoolSize >= corePoolSize) {
                            coreThreads = corePoolSize;
                        }
                        if (keepAliveTimeSeconds < 0) {
                            // A negative keep-alive becomes 60 seconds, while 0 is kept as given.
                            keepAliveTimeSeconds = 60;
                        }

                        if (poolType == 3) {
                            // The cached pool ignores the sizes and keep-alive checked above.
                            executor = RAFT.get(IVBThreadService.class).newCacheThreadPool("VBPBService", priority);
                        } else {
                            // 创建线程池任务队列
                            LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();

                            // 自定义线程池参数
                            ThreadPoolExecutor pool = new PBServiceThreadPool(
                                    coreThreads,
                                    maxPoolSize,
                                    keepAliveTimeSeconds,
                                    workQueue
                            );

                            // 只有在设置了keepAliveTime的情况下才能设置允许核心线程超时
                            if (keepAliveTimeSeconds > 0) {
                                // With a keep-alive of 0 the call is skipped, so core threads stay
                                // alive whatever the config asks.
                                pool.allowCoreThreadTimeOut(allowCoreTimeout);
                            }

                            // 保存线程池信息到RuntimeState
                            RuntimeState.executor = pool;
                            // Only the custom pool is recorded in RuntimeState; the fixed and
                            // cached pools are not.
                            executor = pool;
                        }
                    }
                }
            }

            TaskExecutor taskExecutor;
            // Platform fixed pools and pools created here both run through the plain adapter.
            if (executor == null) {
                // Reached for type 1, type 2 and every non-arm64 or unconfigured case; type 2 uses
                // the configured core size without the range checks applied to custom pools.
                executor = RAFT.get(IVBThreadService.class).newFixedThreadPool(corePoolSize, "VBPBService", priority);
                taskExecutor = new ExecutorAdapter(executor);
            } else {
                taskExecutor = new ExecutorAdapter(executor);
            }
            it.executor = taskExecutor;
        }

        IVBKVService client = RAFT.get(IVBKVService.class);

        // Reads the stored atomic info synchronously, so the header extras are in place before the
        // service is initialized.
        Map atomicInfo = client.getObjSync("vb_wrapperloginservice_atomicinfo", Map.class);

        synchronized (PacketHeader.class) {
            // Written under the same lock as AtomicInfoListener, so an early change notification
            // cannot interleave with this first write.
            PacketHeader.extras = atomicInfo;
        }

        // Registered after the first read, so later changes to the same key replace the extras.
        client.registerListener(new AtomicInfoListener("vb_wrapperloginservice_atomicinfo"));

        // Initialization runs last, once every dependency field in the config has been filled.
        PbServiceInitializer.initialize(it);
    }
}
