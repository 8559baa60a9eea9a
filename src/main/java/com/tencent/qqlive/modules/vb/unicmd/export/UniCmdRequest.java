/*
 * Holds one pass-through command request: body bytes, command string, ids, timeout, priority, send
 * and retry flags, the HTTP/Wns strategy, optional extras and delay details. The outer class and
 * the two nested extras that have fields build through a full constructor. In that constructor an
 * int mask swaps chosen arguments for defaults, and the no-argument constructor calls it with
 * every bit set. RequestHttpExtra and TpsTraceExtra define field-by-field equals, hashCode and
 * toString. The outer request compares and hashes its extras through those methods, so changing an
 * extra's fields changes the request's hash.
 */
package com.tencent.qqlive.modules.vb.unicmd.export;

import android.support.v4.media.PlayerChannelHelpers;

import kotlin.jvm.internal.Intrinsics;
import strings.LogFormatter;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields are public and mutable, so a request can be filled in after the no-argument constructor,
 * but changing a field of an instance held in a hash set or as a map key changes its hashCode.
 */
public final class UniCmdRequest {
    /**
     * 透传请求体
     */
    public byte[] requestBody;
    /**
     * 透传请求方命令码
     */
    public String cmd;
    /**
     * 透传请求方增量id
     */
    public int requestId;
    /**
     * 透传请求方唯一id
     */
    public String requestTag;
    /**
     * 透传响应回包得到的traceId
     */
    public String traceId;
    /**
     * 透传请求的超时时间，单位ms
     */
    public long timeout;
    /**
     * 透传请求的优先级
     */
    public UniCmdPriority priority;
    /**
     * 多次发送的开关
     */
    public boolean multiSendEnable;
    /**
     * 业务重试序号
     */
    public int busiRetryIndex;
    /**
     * 跨方案调用方案策略
     */
    public UniCmdSolutionStrategy solutionStrategy;
    /**
     * http 请求的额外信息
     */
    public RequestHttpExtra requestHttpExtra;
    /**
     * wns请求额外信息
     */
    public RequestWnsExtra requestWnsExtra;
    /**
     * 业务额外的traceInfo 用于透传
     */
    public TpsTraceExtra tpsTraceExtra;
    /**
     * 流控开关
     */
    public boolean requestLimitEnable;
    /**
     * 请求具体标记
     */
    public String requestMark;
    /**
     * 请求延迟时间
     */
    public Long requestDelayTime;
    /**
     * 请求延迟状态码
     */
    public Integer requestDelayCode;
    /**
     * 请求延迟状态码类型
     */
    public String requestDelayCodeType;

    /**
     * Mask bit n stands for parameter n, counting from 0. For primitive parameters a set bit picks
     * the default and a clear bit keeps the argument. Object parameters are replaced by their
     * default when the bit is set and keep the argument otherwise. Worked
     * example: 262143 is 2^18 - 1, every bit set, giving an empty cmd, timeout 30000 ms, Normal
     * priority and the Default strategy.
     */
    public UniCmdRequest(byte[] requestBody, String cmd, int requestId, String requestTag, String traceId, long timeout, UniCmdPriority priority, boolean multiSendEnable, int busiRetryIndex, UniCmdSolutionStrategy solutionStrategy, RequestHttpExtra requestHttpExtra, RequestWnsExtra requestWnsExtra, TpsTraceExtra tpsTraceExtra, boolean requestLimitEnable, String requestMark, Long requestDelayTime, Integer requestDelayCode, String requestDelayCodeType, int defaultsMask) {
        // 对象参数在掩码置位时取默认值，否则保留传入值
        requestBody = (defaultsMask & 1) != 0 ? null : requestBody;
        // Bits 1, 3, 4, 14 and 17 give empty strings, so a default request has non-null cmd, tag,
        // traceId, mark and delay code type, while bits 0 and 10 to 12 leave body and extras null.
        cmd = (defaultsMask & 2) != 0 ? "" : cmd;
        requestId = (defaultsMask & 4) != 0 ? 0 : requestId;
        requestTag = (defaultsMask & 8) != 0 ? "" : requestTag;
        traceId = (defaultsMask & 16) != 0 ? "" : traceId;
        // The default timeout is 30000 ms, 30 seconds; with bit 5 clear any passed value,
        // including 0 or a negative one, is kept as it is.
        timeout = (defaultsMask & 32) != 0 ? 30000L : timeout;
        priority = (defaultsMask & 64) != 0 ? UniCmdPriority.UniCmdPriorityNormal : priority;
        multiSendEnable = (defaultsMask & 128) != 0 ? false : multiSendEnable;
        busiRetryIndex = (defaultsMask & 256) != 0 ? 0 : busiRetryIndex;
        solutionStrategy = (defaultsMask & 512) != 0 ? UniCmdSolutionStrategy.UniCmdSolutionStrategyDefault : solutionStrategy;
        requestHttpExtra = (defaultsMask & 1024) != 0 ? null : requestHttpExtra;
        requestWnsExtra = (defaultsMask & 2048) != 0 ? null : requestWnsExtra;
        tpsTraceExtra = (defaultsMask & 4096) != 0 ? null : tpsTraceExtra;
        requestLimitEnable = (defaultsMask & 8192) != 0 ? false : requestLimitEnable;
        requestMark = (defaultsMask & 16384) != 0 ? "" : requestMark;
        // Delay time and code default to boxed zeros rather than null; with bits 15 and 16 clear a
        // null argument stays null, which is accepted because no check covers these fields.
        requestDelayTime = (defaultsMask & 32768) != 0 ? Long.valueOf(0L) : requestDelayTime;
        requestDelayCode = (defaultsMask & 65536) != 0 ? Integer.valueOf(0) : requestDelayCode;
        requestDelayCodeType = (defaultsMask & 131072) != 0 ? "" : requestDelayCodeType;
        // Priority and strategy must end up non-null, so a clear bit 64 or 512 with a null
        // argument fails the not-null check.
        Intrinsics.checkNotNullParameter(priority, "priority");
        Intrinsics.checkNotNullParameter(solutionStrategy, "solutionStrategy");
        // Fields are assigned only after both checks pass, so a failed check throws before any
        // field is set.
        this.requestBody = requestBody;
        this.cmd = cmd;
        this.requestId = requestId;
        this.requestTag = requestTag;
        this.traceId = traceId;
        this.timeout = timeout;
        this.priority = priority;
        this.multiSendEnable = multiSendEnable;
        this.busiRetryIndex = busiRetryIndex;
        this.solutionStrategy = solutionStrategy;
        this.requestHttpExtra = requestHttpExtra;
        this.requestWnsExtra = requestWnsExtra;
        this.tpsTraceExtra = tpsTraceExtra;
        this.requestLimitEnable = requestLimitEnable;
        this.requestMark = requestMark;
        this.requestDelayTime = requestDelayTime;
        this.requestDelayCode = requestDelayCode;
        this.requestDelayCodeType = requestDelayCodeType;
    }

    @Override
    public String toString() {
        // The body is printed as its length only, or null when there is no body, never as its
        // bytes.
        StringBuilder builder = PlayerChannelHelpers.i("UniCmdRequest(requestBody=");
        byte[] body = this.requestBody;
        builder.append(body != null ? Integer.valueOf(body.length) : null);
        builder.append(", ");
        builder.append("cmd=");
        PlayerChannelHelpers.n(builder, this.cmd, ", ", "requestId=");
        builder.append(this.requestId);
        builder.append(", ");
        builder.append("requestTag=");
        PlayerChannelHelpers.n(builder, this.requestTag, ", ", "traceId=");
        PlayerChannelHelpers.n(builder, this.traceId, ", ", "timeout=");
        LogFormatter.appendLong(builder, this.timeout, ", ", "priority=");
        // Priority and strategy print as their int value and strategyCode rather than enum names;
        // reading them throws NullPointerException if the public field was set to null after
        // construction.
        builder.append(this.priority.value);
        builder.append(", ");
        builder.append("multiSendEnable=");
        builder.append(this.multiSendEnable);
        builder.append(", ");
        builder.append("busiRetryIndex=");
        builder.append(this.busiRetryIndex);
        builder.append(", ");
        builder.append("solutionStrategy=");
        builder.append(this.solutionStrategy.strategyCode);
        builder.append(", ");
        builder.append("requestHttpExtra=");
        builder.append(this.requestHttpExtra);
        builder.append(", ");
        builder.append("requestWnsExtra=");
        builder.append(this.requestWnsExtra);
        builder.append(')');
        builder.append("tpsTraceExtra=");
        builder.append(this.tpsTraceExtra);
        builder.append(", ");
        builder.append("requestLimitEnable=");
        builder.append(this.requestLimitEnable);
        builder.append(", ");
        builder.append("requestMark=");
        PlayerChannelHelpers.n(builder, this.requestMark, ", ", "requestDelayTime=");
        builder.append(this.requestDelayTime);
        builder.append(", ");
        builder.append("requestDelayCode=");
        builder.append(this.requestDelayCode);
        builder.append(", ");
        builder.append("requestDelayCodeType=");
        builder.append(this.requestDelayCodeType);
        builder.append(')');
        return builder.toString();
    }

    public UniCmdRequest() {
        // Every mask bit is set, so none of these arguments reach the fields; the null priority
        // and strategy pass the not-null checks only because bits 6 and 9 replace them.
        this(null, null, 0, null, null, 0, null, false, 0, null, null, null, null, false, null, null, null, null, 262143);
    }

    @Override
    public boolean equals(Object obj) {
        // Identity gives true at once; otherwise the other object must be a UniCmdRequest whose 18
        // fields all match, primitives by == and objects through Intrinsics.areEqual, which treats
        // two nulls as equal.
        if (this != obj) {
            if (obj instanceof UniCmdRequest) {
                UniCmdRequest uniCmdRequest = (UniCmdRequest) obj;
                // Body arrays are compared through Assertions.equalsSafe, while hashCode uses
                // Arrays.hashCode on the content.
                if (Intrinsics.areEqual(this.requestBody, uniCmdRequest.requestBody) && Intrinsics.areEqual(this.cmd, uniCmdRequest.cmd) && this.requestId == uniCmdRequest.requestId && Intrinsics.areEqual(this.requestTag, uniCmdRequest.requestTag) && Intrinsics.areEqual(this.traceId, uniCmdRequest.traceId) && this.timeout == uniCmdRequest.timeout && Intrinsics.areEqual(this.priority, uniCmdRequest.priority) && this.multiSendEnable == uniCmdRequest.multiSendEnable && this.busiRetryIndex == uniCmdRequest.busiRetryIndex && Intrinsics.areEqual(this.solutionStrategy, uniCmdRequest.solutionStrategy) && Intrinsics.areEqual(this.requestHttpExtra, uniCmdRequest.requestHttpExtra) && Intrinsics.areEqual(this.requestWnsExtra, uniCmdRequest.requestWnsExtra) && Intrinsics.areEqual(this.tpsTraceExtra, uniCmdRequest.tpsTraceExtra) && this.requestLimitEnable == uniCmdRequest.requestLimitEnable && Intrinsics.areEqual(this.requestMark, uniCmdRequest.requestMark) && Intrinsics.areEqual(this.requestDelayTime, uniCmdRequest.requestDelayTime) && Intrinsics.areEqual(this.requestDelayCode, uniCmdRequest.requestDelayCode) && Intrinsics.areEqual(this.requestDelayCodeType, uniCmdRequest.requestDelayCodeType)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Fields are combined in declaration order with the multiply-by-31 scheme, a null field
        // adding 0, and the body adding its content hash from Arrays.hashCode.
        int result = (requestBody != null ? Arrays.hashCode(requestBody) : 0) * 31;
        result = ((result + (cmd != null ? cmd.hashCode() : 0)) * 31 + requestId) * 31;
        result = (result + (requestTag != null ? requestTag.hashCode() : 0)) * 31;
        result = (result + (traceId != null ? traceId.hashCode() : 0)) * 31;
        // The long timeout is folded to int by XOR of its high and low halves; for 30000 the high
        // half is 0, so it adds exactly 30000.
        result = ((result + (int) (timeout ^ (timeout >>> 32))) * 31 + (priority != null ? priority.hashCode() : 0)) * 31;
        result = ((result + (multiSendEnable ? 1 : 0)) * 31 + busiRetryIndex) * 31;
        result = (result + (solutionStrategy != null ? solutionStrategy.hashCode() : 0)) * 31;
        result = (result + (requestHttpExtra != null ? requestHttpExtra.hashCode() : 0)) * 31;
        result = (result + (requestWnsExtra != null ? requestWnsExtra.hashCode() : 0)) * 31;
        result = (result + (tpsTraceExtra != null ? tpsTraceExtra.hashCode() : 0)) * 31;
        result = (result + (requestLimitEnable ? 1 : 0)) * 31;
        result = (result + (requestMark != null ? requestMark.hashCode() : 0)) * 31;
        result = (result + (requestDelayTime != null ? requestDelayTime.hashCode() : 0)) * 31;
        result = (result + (requestDelayCode != null ? requestDelayCode.hashCode() : 0)) * 31;
        return result + (requestDelayCodeType != null ? requestDelayCodeType.hashCode() : 0);
    }

    /**
     * Http 跨方案调用的请求额外信息
     * @param requestHeaders          请求头
     * @param requestMultiValueHeaders 请求多值头
     * @param domain                  域名
     * @param url                      请求 url
     * @param retryEnable               是否允许失败重试
     * @param method                   请求方式
     * @param contentType               http内容类型  仅作用于Http调用链路
     * @param transportProtocolType     http传输协议类型  仅作用于Http调用链路
     * @param timeoutSeconds            超时时间，单位为秒
     * @param readTimeoutSeconds        读取超时时间，单位同超时时间
     * @param writeTimeoutSeconds       写入超时时间，单位同超时时间
     * @param dnsTimeOutSeconds         dns解析超时时间，单位同超时时间
     * @param tryUseCellularNetwork     尝试使用移动网络
     */
    public static final class RequestHttpExtra {
        /**
         * Single-value headers; no mask bit or check touches them, so they may be null.
         */
        public Map<String, String> requestHeaders;
        /**
         * Headers carrying several values per name; like requestHeaders, never defaulted or
         * checked.
         */
        public Map<String, List<String>> requestMultiValueHeaders;
        public String domain;
        public String url;
        public boolean retryEnable;
        public UniCmdHttpMethod method;
        public UniCmdHttpRequestContentType contentType;
        public UniCmdHttpTransportProtocolType transportProtocolType;

        /**
         * Timeouts are doubles in seconds, so fractions such as 0.5 are allowed; each becomes 0.0
         * when its mask bit is set.
         */
        public double timeoutSeconds;
        public double readTimeoutSeconds;
        public double writeTimeoutSeconds;
        public double dnsTimeOutSeconds;
        public boolean tryUseCellularNetwork;

        /**
         * The mask works as in the outer class: bit 5 is method, bit 6 content type, bit 7
         * protocol, bits 8 to 11 the four timeouts, and bit 12 the cellular flag. Headers, domain
         * and url are stored as passed.
         */
        public RequestHttpExtra(Map<String, String> requestHeaders, Map<String, List<String>> requestMultiValueHeaders, String domain, String url, boolean retryEnable, UniCmdHttpMethod method, UniCmdHttpRequestContentType contentType, UniCmdHttpTransportProtocolType transportProtocolType, double timeoutSeconds, double readTimeoutSeconds, double writeTimeoutSeconds, double dnsTimeOutSeconds, boolean tryUseCellularNetwork, int defaultsMask) {
            // 对象参数在掩码置位时取默认值，否则保留传入值
            UniCmdHttpMethod httpMethod = (defaultsMask & 32) != 0 ? UniCmdHttpMethod.POST : method;
            UniCmdHttpRequestContentType requestContentType = (defaultsMask & 64) != 0 ? UniCmdHttpRequestContentType.BINARY : contentType;
            UniCmdHttpTransportProtocolType protocolType = (defaultsMask & 128) != 0 ? UniCmdHttpTransportProtocolType.TCP : transportProtocolType;
            // Method, content type and protocol come from the mask default or the argument, and
            // a null value triggers the check.
            Intrinsics.checkNotNullParameter(httpMethod, "method");
            Intrinsics.checkNotNullParameter(requestContentType, "contentType");
            Intrinsics.checkNotNullParameter(protocolType, "transportProtocolType");
            // Bit 4 resets retryEnable, and bits 8 to 11 zero the four timeouts independently; for
            // example mask 256 zeroes only timeoutSeconds and keeps the other three as passed.
            retryEnable = (defaultsMask & 16) != 0 ? false : retryEnable;
            timeoutSeconds = (defaultsMask & 256) != 0 ? 0.0d : timeoutSeconds;
            readTimeoutSeconds = (defaultsMask & 512) != 0 ? 0.0d : readTimeoutSeconds;
            writeTimeoutSeconds = (defaultsMask & 1024) != 0 ? 0.0d : writeTimeoutSeconds;
            dnsTimeOutSeconds = (defaultsMask & 2048) != 0 ? 0.0d : dnsTimeOutSeconds;
            tryUseCellularNetwork = (defaultsMask & 4096) != 0 ? false : tryUseCellularNetwork;
            this.requestHeaders = requestHeaders;
            this.requestMultiValueHeaders = requestMultiValueHeaders;
            this.domain = domain;
            this.url = url;
            this.retryEnable = retryEnable;
            this.method = httpMethod;
            this.contentType = requestContentType;
            this.transportProtocolType = protocolType;
            this.timeoutSeconds = timeoutSeconds;
            this.readTimeoutSeconds = readTimeoutSeconds;
            this.writeTimeoutSeconds = writeTimeoutSeconds;
            this.dnsTimeOutSeconds = dnsTimeOutSeconds;
            this.tryUseCellularNetwork = tryUseCellularNetwork;
        }

        @Override
        public String toString() {
            // Prints method as its code, 0 for POST and 1 for GET, and includes no content type
            // and no timeout other than dnsTimeOutSeconds; a method set to null after construction
            // makes the code read throw.
            StringBuilder builder = PlayerChannelHelpers.i("RequestHttpExtra(requestHeaders=");
            builder.append(this.requestHeaders);
            builder.append(", ");
            builder.append("requestMultiValueHeaders=");
            builder.append(this.requestMultiValueHeaders);
            builder.append(", ");
            builder.append("domain=");
            PlayerChannelHelpers.n(builder, this.domain, ", ", "url=");
            PlayerChannelHelpers.n(builder, this.url, ", ", "retryEnable=");
            builder.append(this.retryEnable);
            builder.append(", ");
            builder.append("method=");
            builder.append(this.method.code);
            builder.append(", ");
            builder.append("transportProtocolType=");
            builder.append(this.transportProtocolType);
            builder.append(", ");
            builder.append("tryUseCellularNetwork=");
            builder.append(this.tryUseCellularNetwork);
            builder.append(')');
            builder.append("dnsTimeOutSeconds=");
            builder.append(this.dnsTimeOutSeconds);
            return builder.toString();
        }

        public RequestHttpExtra() {
            // Mask 8191 is 2^13 - 1, bits 0 to 12, giving null headers, domain and url, retry off,
            // POST, BINARY, TCP, all timeouts 0.0 and no cellular attempt.
            this(null, null, null, null, false, null, null, null, 0.0d, 0.0d, 0.0d, 0.0d, false, 8191);
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof RequestHttpExtra) {
                    RequestHttpExtra requestHttpExtra = (RequestHttpExtra) obj;
                    // Doubles are compared with Double.compare, so two NaN timeouts count as equal
                    // and 0.0 differs from -0.0, in step with the doubleToLongBits hashing below.
                    if (Intrinsics.areEqual(this.requestHeaders, requestHttpExtra.requestHeaders) && Intrinsics.areEqual(this.requestMultiValueHeaders, requestHttpExtra.requestMultiValueHeaders) && Intrinsics.areEqual(this.domain, requestHttpExtra.domain) && Intrinsics.areEqual(this.url, requestHttpExtra.url) && this.retryEnable == requestHttpExtra.retryEnable && Intrinsics.areEqual(this.method, requestHttpExtra.method) && Intrinsics.areEqual(this.contentType, requestHttpExtra.contentType) && Intrinsics.areEqual(this.transportProtocolType, requestHttpExtra.transportProtocolType) && Double.compare(this.timeoutSeconds, requestHttpExtra.timeoutSeconds) == 0 && Double.compare(this.readTimeoutSeconds, requestHttpExtra.readTimeoutSeconds) == 0 && Double.compare(this.writeTimeoutSeconds, requestHttpExtra.writeTimeoutSeconds) == 0 && Double.compare(this.dnsTimeOutSeconds, requestHttpExtra.dnsTimeOutSeconds) == 0 && this.tryUseCellularNetwork == requestHttpExtra.tryUseCellularNetwork) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = (requestHeaders != null ? requestHeaders.hashCode() : 0) * 31;
            result = (result + (requestMultiValueHeaders != null ? requestMultiValueHeaders.hashCode() : 0)) * 31;
            result = (result + (domain != null ? domain.hashCode() : 0)) * 31;
            result = (result + (url != null ? url.hashCode() : 0)) * 31;
            result = (result + (retryEnable ? 1 : 0)) * 31;
            result = (result + (method != null ? method.hashCode() : 0)) * 31;
            result = (result + (contentType != null ? contentType.hashCode() : 0)) * 31;
            result = (result + (transportProtocolType != null ? transportProtocolType.hashCode() : 0)) * 31;
            // Each double timeout is hashed through its bit pattern folded to int; 0.0 has all
            // bits zero and adds 0.
            long timeoutBits = Double.doubleToLongBits(this.timeoutSeconds);
            result = (result + (int) (timeoutBits ^ (timeoutBits >>> 32))) * 31;
            long readTimeoutBits = Double.doubleToLongBits(this.readTimeoutSeconds);
            result = (result + (int) (readTimeoutBits ^ (readTimeoutBits >>> 32))) * 31;
            long writeTimeoutBits = Double.doubleToLongBits(this.writeTimeoutSeconds);
            result = (result + (int) (writeTimeoutBits ^ (writeTimeoutBits >>> 32))) * 31;
            long dnsTimeoutBits = Double.doubleToLongBits(this.dnsTimeOutSeconds);
            result = (result + (int) (dnsTimeoutBits ^ (dnsTimeoutBits >>> 32))) * 31;
            return result + (tryUseCellularNetwork ? 1 : 0);
        }
    }

    /**
     * Wns跨方案调用的请求额外信息
     */
    public static final class RequestWnsExtra {
        @Override
        public int hashCode() {
            throw null;
        }
    }

    /**
     * tps TraceExtra 额外信息 业务额外的traceInfo 用于透传
     * @param hitTraceReport TPS Trace 抽样上报开关
     * @param bizTraceMap biz额外的traceInfo 用于透传
     */
    public static final class TpsTraceExtra {
        public boolean hitTraceReport;
        /**
         * Final and checked non-null in the constructor, so the map reference never changes after
         * construction, though the map's contents still can.
         */
        public final Map<String, String> bizTraceMap;

        /**
         * Bit 0 defaults hitTraceReport to false, and bit 1 gives a fresh empty LinkedHashMap. A
         * passed map is kept without bit 1, and a null map fails the check.
         */
        public TpsTraceExtra(boolean hitTraceReport, Map<String, String> bizTraceMap, int defaultsMask) {
            hitTraceReport = (defaultsMask & 1) != 0 ? false : hitTraceReport;
            bizTraceMap = (defaultsMask & 2) != 0 ? new LinkedHashMap<>() : bizTraceMap;
            Intrinsics.checkNotNullParameter(bizTraceMap, "bizTraceMap");
            this.hitTraceReport = hitTraceReport;
            this.bizTraceMap = bizTraceMap;
        }

        public TpsTraceExtra() {
            // Mask 3 sets both bits, giving hitTraceReport false and a new empty LinkedHashMap for
            // each instance, never a shared one.
            this(false, null, 3);
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof TpsTraceExtra) {
                    TpsTraceExtra tpsTraceExtra = (TpsTraceExtra) obj;
                    if (this.hitTraceReport == tpsTraceExtra.hitTraceReport && Intrinsics.areEqual(this.bizTraceMap, tpsTraceExtra.bizTraceMap)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // For a default instance the false flag gives 0 and the empty map hashes to 0, so
            // hashCode returns 0.
            int result = (hitTraceReport ? 1 : 0) * 31;
            return result + (bizTraceMap != null ? bizTraceMap.hashCode() : 0);
        }

        @Override
        public String toString() {
            // The map is printed through its own toString, so entries appear in its iteration
            // order, which is insertion order for the default LinkedHashMap.
            return PlayerChannelHelpers.i("TpsTraceExtra(hitTraceReport=").append(this.hitTraceReport).append(", bizTraceMap=").append(this.bizTraceMap).append(")").toString();
        }
    }
}
