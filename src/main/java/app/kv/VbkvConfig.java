package app.kv;

import com.tencent.raft.measure.config.RAFTComConfig;

import app.support.PhotoHelper;

/**
 * VBKV 配置类，用于存储 VBKV 初始化相关配置。
 */
public class VbkvConfig {

    /**
     * RAFT 组件配置
     */
    public static final RAFTComConfig raftConfig = new RAFTComConfig("VBKVServiceAndroid", "0.0.4.11");

    /**
     * 当前进程名称
     */
    public static String processName;

    /**
     * 任务执行器
     */
    public static KvExecutor mainExecutor;


    /**
     * 异常上报接口
     */
    public static PhotoHelper exceptionReporter;
}
