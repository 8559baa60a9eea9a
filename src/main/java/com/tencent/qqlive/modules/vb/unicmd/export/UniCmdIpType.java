/*
 * Lists IP address kinds, each carrying a short version tag read through versionTag.
 */
package com.tencent.qqlive.modules.vb.unicmd.export;

/**
 * IP地址类型
 */
public enum UniCmdIpType {
    // 未知
    IP_TYPE_UNKNOWN(""),
    // Ipv4
    IP_TYPE_IPV4("v4"),
    // Ipv6
    IP_TYPE_IPV6("v6");

    public final String versionTag;
    UniCmdIpType(String versionTag) {
        this.versionTag = versionTag;
    }
}
