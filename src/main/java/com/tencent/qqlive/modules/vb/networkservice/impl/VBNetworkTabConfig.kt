/*
 * Exposes network-service switches that are read from a swappable ConfigReader only on first
 * access and then cached, because both values are lazy. The default reader just returns each
 * default, so config must be assigned before either property is first read, or the defaults stay
 * fixed.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl

import request.NetworkLogger
object VBNetworkTabConfig {

    var config: ConfigReader = object : ConfigReader {
        override fun getBooleanConfig(key: String?, def: Boolean): Boolean {
            return def
        }

        override fun getStringConfig(key: String?, def: String?): String? {
            return def
        }
    }

    //是否开启域名与IP互换，默认false
    val enableExchanger: Boolean by lazy {
        config.getBooleanConfig("domainname_ip_exchanger_enable", false).apply {
            NetworkLogger.impl.i(TAG, "enableExchanger:${this}")
        }
    }

    //vb_net_def_disp_domains配置的多个域名请求内容，以“|”分割
    val dispatchDomainList by lazy {
        val dispatchDomains = config.getStringConfig("vb_net_def_disp_domains", "")
        mutableListOf<String>().apply {
            // A null or empty value leaves the list empty; the split is literal on "|", so
            // "a.com|b.com" gives [a.com, b.com].
            if (!dispatchDomains.isNullOrEmpty()) {
                kotlin.runCatching {
                    addAll(dispatchDomains.split("|"))
                }
            }
            NetworkLogger.impl.i(TAG, "dispatchDomains:${dispatchDomains}, split:${this}")
        }
    }

    val TAG = "VBNetworkTabConfig"
}
