/*
 * One entry of a schedule answer: a relay domain with its access addresses, plus apn, ipInfo,
 * unit, schedule code and business domains; both lists start empty rather than null.
 */
package app.access;

import java.util.ArrayList;
import java.util.List;

public class ScheduleInfo {

    /** 接入网标识 */
    public String apn;

    public String ipInfo;

    public String unit;

    /** 中转域名 */
    public String proxyDomain;

    /** 调度代码 */
    public String proxyScheduleCode;

    /** 业务域名列表 */
    public List<String> busiDomainList = new ArrayList<String>();

    /** 接入IP地址 */
    public List<AccessIP> accIpList = new ArrayList<AccessIP>();

    @Override
    public String toString() {
        // Lists print through their elements' toString, so each AccessIP and its ProxyIP appear
        // inline.
        return "ScheduleInfo{" +
                "apn='" + apn + '\'' +
                ", ipInfo='" + ipInfo + '\'' +
                ", unit='" + unit + '\'' +
                ", proxyDomain='" + proxyDomain + '\'' +
                ", proxyScheduleCode='" + proxyScheduleCode + '\'' +
                ", busiDomainList=" + busiDomainList +
                ", accIpList=" + accIpList +
                '}';
    }
}
