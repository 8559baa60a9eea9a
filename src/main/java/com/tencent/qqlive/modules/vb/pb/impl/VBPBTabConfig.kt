/*
 * Exposes protobuf and tRPC request settings, each read once through the replaceable ConfigReader
 * and cached by lazy. Most values are logged through PbServiceHolder.logger when first resolved.
 * The built-in reader echoes every default, so a real reader has to be set before any property is
 * first read. Compression types fall back to TRPC_DEFAULT_COMPRESS when the configured number maps
 * to no type.
 */
package com.tencent.qqlive.modules.vb.pb.impl

import com.tencent.trpc.proto.standard.common.vbpb.TrpcCompressType
import org.json.JSONObject
import holder.PbServiceHolder
object VBPBTabConfig {

    private const val TAG = "VBPBTabConfig"

    /**
     * Each lazy property below captures whichever reader is set at its first read, so later
     * reassignment does not change values that were already read.
     */
    var config: ConfigReader = object : ConfigReader {
        override fun getInt(key: String?, defaultValue: Int): Int {
            return defaultValue
        }

        override fun getBoolean(key: String?, defaultValue: Boolean): Boolean {
            return defaultValue
        }

        override fun getJson(key: String?, defaultValue: JSONObject): JSONObject {
            return defaultValue
        }
    }

    // 是否使用统一cmdId新模式，取值为 1 或 2 时可使用
    private val useUniCmdMode: Int by lazy {
        config.getInt("vb_net_lib_and_pb_use_uni_cmd_mode", 1).apply {
            PbServiceHolder.logger.i(TAG, "useUniCmdMode:${this}")
        }
    }

    // 是否能使用统一cmdId新模式
    val canUseUniCmd: Boolean by lazy {
        // With the default reader the mode is 1, so this is true; a configured 0 or 3 would make
        // it false.
        useUniCmdMode == 2
                || useUniCmdMode == 1
    }

    // 默认cmd请求超时时间
    val cmdTimeoutDef: Long by lazy {
        // Read as an Int and widened to Long, so the configured value is capped at Int range; the
        // default is 30000.
        config.getInt(
                "vb_net_lib_and_pb_def_cmd_timeout", 30000
        ).toLong().apply {
            PbServiceHolder.logger.i(TAG, "cmdTimeoutDef:${this}")
        }
    }

    private val isRemoveSensitiveInformation: Boolean by lazy {
        config.getBoolean(
            "pbservice_remove_sensitive_info_enable", true
        ).apply {
            PbServiceHolder.logger.i(TAG, "isRemoveSensitiveInformation:${this}")
        }
    }

    // trpc 请求协议，body部分的压缩算法
    val trpcBodyCompressType: TrpcCompressType by lazy {
        (TrpcCompressType.fromValue(config.getInt("vb_net_and_pb_trpc_body_compress_type",
            0
        )) ?:  TrpcCompressType.TRPC_DEFAULT_COMPRESS).apply {
            // Logs the type once resolved, after any value unknown to fromValue has already been
            // replaced by the default type.
            PbServiceHolder.logger.i(TAG, "trpcBodyCompressType:${this}")
        }
    }

    // trpc 请求协议，video head的压缩算法
    val trpcVideoHeadCompressType: TrpcCompressType by lazy {
        (TrpcCompressType.fromValue(config.getInt("vb_net_and_pb_trpc_video_head_compress_type",
        0
        )) ?:  TrpcCompressType.TRPC_DEFAULT_COMPRESS).apply {
            PbServiceHolder.logger.i(TAG, "trpcVideoHeadCompressType:${this}")
        }
    }

    // trpc 使用http 上报, 请求协议，body部分的压缩算法
    val trpcHttpUpBodyCompressType: TrpcCompressType by lazy {
        (TrpcCompressType.fromValue(config.getInt("vb_net_and_pb_trpc_http_up_compress_type",
            1
        )) ?:  TrpcCompressType.TRPC_DEFAULT_COMPRESS).apply {
            PbServiceHolder.logger.i(TAG, "trpcHttpUpCompressType:${this}")
        }
    }

    // 获取PB线程池配置
    val threadPoolConfig: Any? by lazy {
        // Returns the raw value stored under pbServiceThreadPolicyConfig, of whatever JSON type,
        // or null when the key is absent; the default empty object therefore yields null, and
        // nothing is logged.
        config.getJson("nxnetwork_android_quicprotocol_policy", JSONObject()).let {
            if (it.has("pbServiceThreadPolicyConfig")) {
                it["pbServiceThreadPolicyConfig"]
            } else {
                null
            }
        }
    }

    // 是否限流
    val isNetRequestLimited: Boolean by lazy{
        // Limiting is on unless the config turns it off, because the default is true.
        config.getBoolean(
                "pbservice_request_limit_enable",true
        ).apply {
            PbServiceHolder.logger.i(TAG, "isRequestLimited:${this}")
        }
    }

    // 是否调用域名调度
    val enableDomainSchedule: Boolean by lazy {
        config.getBoolean(
                "vb_net_and_pb_enable_domain_schedule", false
        ).apply {
            PbServiceHolder.logger.i(TAG, "enableDomainSchedule:${this}")
        }
    }

    // 是否使用trace
    val enableTpsTrace: Boolean by lazy {
        config.getBoolean(
            "vb_net_and_pb_enable_tps_trace", true
        ).apply {
            PbServiceHolder.logger.i(TAG, "enableTpsTrace:${this}")
        }
    }

    //是否开启域名与IP互换，默认false
    val enableExchanger: Boolean by lazy {
        // Reads the same key as the network-service config, but through this object's own reader
        // and cache, so the two flags can differ if the readers differ.
        config.getBoolean("domainname_ip_exchanger_enable", false).apply {
            PbServiceHolder.logger.i(TAG, "enableExchanger:${this}")
        }
    }

}
