/*
 * Implements the PB module's network provider on top of two platform services. Each request goes
 * either to the unified command service or to the plain network service, depending on a tab config
 * flag checked at send time. Both paths wrap the session callback so that results reach it in the
 * same shape through ResponseAdapter. The remaining methods delegate to the network service,
 * translating network state values and NAC channel maps into the types each side expects.
 */
package app.bridge;

import com.tencent.qqlive.modules.vb.networkservice.export.VBNetworkMethod;
import com.tencent.qqlive.modules.vb.networkservice.export.VBNetworkProtocolType;
import com.tencent.qqlive.modules.vb.networkservice.export.VBNetworkState;
import com.tencent.qqlive.modules.vb.networkservice.service.IVBNetworkService;
import com.tencent.qqlive.modules.vb.pb.export.VBPBProtocolType;
import com.tencent.qqlive.modules.vb.pb.impl.NetworkInfoProvider;
import com.tencent.qqlive.modules.vb.pb.impl.PbChannelMap;
import com.tencent.qqlive.modules.vb.pb.impl.SessionCallback;
import com.tencent.qqlive.modules.vb.pb.impl.NetworkStateObserver;
import com.tencent.qqlive.modules.vb.pb.impl.VBPBNetworkState;
import com.tencent.qqlive.modules.vb.pb.impl.VBPBRequestConfig;
import com.tencent.qqlive.modules.vb.pb.impl.VBPBTabConfig;
import com.tencent.qqlive.modules.vb.unicmd.export.UniCmdHttpMethod;
import com.tencent.qqlive.modules.vb.unicmd.export.UniCmdHttpRequestContentType;
import com.tencent.qqlive.modules.vb.unicmd.export.UniCmdHttpTransportProtocolType;
import com.tencent.qqlive.modules.vb.unicmd.export.UniCmdRequest;
import com.tencent.qqlive.modules.vb.unicmd.service.IVBUniCmdService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import network.NacConfig;
import network.NetworkRequest2;
import network.NetworkStateListener;

/**
 * Every network call goes through networkService; uniCmdService is used only by sendRequest, and
 * only while the unified command flag is on.
 */
public final class NetworkAdapter implements NetworkInfoProvider {
    public final IVBNetworkService networkService;
    /**
     * Holds the wrapper most recently built in setNetworkStateObserver, and is replaced on each
     * call with a non-null observer.
     */
    public NetworkStateListener stateListener;
    public final IVBUniCmdService uniCmdService;

    public NetworkAdapter(IVBNetworkService client, IVBUniCmdService uniCmdService) {
        networkService = client;
        this.uniCmdService = uniCmdService;
    }

    /**
     * Builds either a UniCmdRequest or a NetworkRequest2 from the same request config and sends
     * it, so the caller never learns which transport carried the request.
     */
    @Override
    public void sendRequest(
            VBPBRequestConfig request,
            SessionCallback callback,
            Map<String, String> headers) {

        // The flag is read on every send, so a config change affects the next request without
        // rebuilding this adapter.
        if (VBPBTabConfig.INSTANCE.getCanUseUniCmd()) {
            IVBUniCmdService service = uniCmdService;
            VBPBRequestConfig it = request;

            // 末位掩码表示其余参数均取默认值
            UniCmdRequest uniCmdRequest = new UniCmdRequest(null, null, 0, null, null, 0L, null, false, 0, null,
                    null, null, null, false, null, null, null, null, 262143);
            // The overall command timeout comes from the tab default, not from the request; the
            // request's own timeouts only reach the HTTP extra below.
            uniCmdRequest.timeout = VBPBTabConfig.INSTANCE.getCmdTimeoutDef();
            uniCmdRequest.requestBody = it.body;
            uniCmdRequest.requestId = it.taskId;
            uniCmdRequest.requestTag = it.tag;
            uniCmdRequest.cmd = it.cmd;
            // The config's retry count is passed on as the business retry index.
            uniCmdRequest.busiRetryIndex = it.retryCount;

            UniCmdRequest.RequestHttpExtra httpExtra = new UniCmdRequest.RequestHttpExtra(null, null, null, null,
                    false, null, null, null, 0.0, 0.0, 0.0, 0.0, false, 8191);
            httpExtra.url = it.url;
            httpExtra.domain = it.host;
            // The config keeps method and content type as names; any other than GET and JSON is the
            // default, POST and binary.
            httpExtra.method = "GET".equals(it.method) ? UniCmdHttpMethod.GET : UniCmdHttpMethod.POST;
            httpExtra.contentType = "JSON".equals(it.contentType) ? UniCmdHttpRequestContentType.JSON : UniCmdHttpRequestContentType.BINARY;
            // Timeouts in seconds, 0 keeping the defaults (the config's start, send, receive and end
            // times have no field here).
            httpExtra.timeoutSeconds = it.requestTimeout;
            // Read and write timeouts are copied the same way as the overall timeout.
            httpExtra.readTimeoutSeconds = it.readTimeout;
            httpExtra.writeTimeoutSeconds = it.writeTimeout;

            VBPBProtocolType type = it.protocolType;
            
            // Only QUIC maps to QUIC; any other value, including null, becomes TCP on this path.
            httpExtra.transportProtocolType = type == VBPBProtocolType.QUIC ? UniCmdHttpTransportProtocolType.QUIC : UniCmdHttpTransportProtocolType.TCP;
            // Copying keeps the caller's header order, and later edits to the caller's map do not
            // reach the request; headers must be non-null here, since the LinkedHashMap copy
            // constructor throws on null.
            httpExtra.requestHeaders = new LinkedHashMap<>(headers);
            uniCmdRequest.requestHttpExtra = httpExtra;

            // Colour report entries are merged into the trace map only when present and non-empty,
            // so a null or empty map adds nothing.
            UniCmdRequest.TpsTraceExtra traceExtra = new UniCmdRequest.TpsTraceExtra(it.useCache, null, 2);
            Map<String, String> customTraceMap = it.colorReportInfo;
            if (customTraceMap != null && !customTraceMap.isEmpty()) {
                traceExtra.bizTraceMap.putAll(customTraceMap);
            }

            uniCmdRequest.tpsTraceExtra = traceExtra;

            // UniCmdAdapter sends the outcome through ResponseAdapter, the same conversion the
            // plain path uses.
            service.sendCommand(uniCmdRequest, new UniCmdAdapter(callback));
        } else {
            IVBNetworkService service = networkService;
            VBPBRequestConfig it = request;

            NetworkRequest2 packet = new NetworkRequest2();
            // This path always posts; the config's method and content type are not read here.
            packet.method = VBNetworkMethod.POST;
            packet.requestId = it.taskId;
            packet.retryCount = it.retryCount;
            packet.url = it.url;
            packet.host = it.host;
            packet.body = it.body;
            packet.cookie = it.cookie;
            // All four timing fields are copied here, unlike on the unified command path.
            packet.startTime = it.startTime;
            packet.endTime = it.endTime;
            packet.sendTime = it.sendTime;
            packet.receiveTime = it.receiveTime;
            packet.enableQuic = it.enableQuic;
            packet.forceHttps = it.forceHttps;

            VBPBProtocolType type = it.protocolType;
            // On this path any non-QUIC value falls back to HTTP, whereas the other path falls
            // back to TCP.
            packet.protocolType = (type == VBPBProtocolType.QUIC) ? VBNetworkProtocolType.QUIC : VBNetworkProtocolType.HTTP;
            // Headers go to the network service as given, without a copy.
            service.sendRequest(packet, new ResponseAdapter(callback), headers);
        }
    }
    @Override
    public void setNetworkStateObserver(NetworkStateObserver observer) {
        // A null observer does nothing, so stateListener and any listener already registered stay
        // as they were.
        if (observer != null) {
            stateListener = new NetworkStateListener() {
                @Override
                public void onStateChanged(VBNetworkState networkState) {
                    VBPBNetworkState type;
                    if (networkState != null) {
                        // 按VBNetworkState的序号映射
                        switch (networkState.ordinal()) {
                            // Mapping is by enum position: positions 1 to 6 give disconnect, 2G,
                            // 3G, 4G, 5G and Wi-Fi, while position 0 and any beyond 6 fall to the
                            // default branch, so a state at position 6 reports Wi-Fi.
                            case 1:
                                type = VBPBNetworkState.NETWORK_STATE_DISCONNECT;
                                break;
                            case 2:
                                type = VBPBNetworkState.NETWORK_STATE_2G;
                                break;
                            case 3:
                                type = VBPBNetworkState.NETWORK_STATE_3G;
                                break;
                            case 4:
                                type = VBPBNetworkState.NETWORK_STATE_4G;
                                break;
                            case 5:
                                type = VBPBNetworkState.NETWORK_STATE_5G;
                                break;
                            case 6:
                                type = VBPBNetworkState.NETWORK_STATE_WIFI;
                                break;
                            default:
                                type = VBPBNetworkState.NETWORK_STATE_UNKNOWN;
                                break;
                        }
                    } else {
                        type = VBPBNetworkState.NETWORK_STATE_UNKNOWN;
                    }

                    // The observer passed to the enclosing call is captured and told of every
                    // change, with null states reported as unknown.
                    observer.onNetworkStateChange(type);
                }
            };

            // Each call with a non-null observer registers one more listener with the network
            // service.
            networkService.registerNetworkStateListener(stateListener);
        }
    }

    @Override
    public String getUrl() {
        // The URL the provider reports is the network service's server domain.
        return networkService.getServerDomain();
    }

    @Override
    public void cancel(int requestId) {
        // The request id is passed through unchanged for the network service to cancel.
        networkService.cancel(requestId);
    }

    @Override
    public int getAutoIncrementId() {
        // Ids, the client IPv4 address, the domain list and the operator type all come straight
        // from the network service.
        return networkService.getAutoIncrementId();
    }

    @Override
    public String getClientV4Ip() {
        return networkService.getClientV4Ip();
    }

    @Override
    public List<String> getDomainList() {
        return networkService.getDomainList();
    }


    @Override
    public int getOperatorType() {
        return networkService.getOperatorType();
    }

    @Override
    public void setNacList(Map<String, PbChannelMap> map) {
        // A null map is passed through to the network service as null rather than as an empty map.
        Map<String, NacConfig> mp = null;
        if (map != null) {
            mp = new LinkedHashMap<>();

            // Iterating the source keys into a LinkedHashMap keeps the source map's key order in
            // the result.
            for (String str : map.keySet()) {
                PbChannelMap pbChannelMap = map.get(str);

                NacConfig nacConfig = null;
                if (pbChannelMap != null) {
                    nacConfig = new NacConfig();
                    // Only the "v4" and "v6" channel entries are used; other keys in the channel
                    // map are ignored.
                    List<String> v4List = pbChannelMap.channelMap.get("v4");
                    // v4 goes through the setter while v6 is written into the ip map directly; missing
                    // entries become null lists.
                    nacConfig.setV4NacList(v4List);

                    List<String> v6List = pbChannelMap.channelMap.get("v6");
                    nacConfig.ips.put("v6", v6List);
                }

                // A key whose channel map is null is kept with a null NacConfig, so the result
                // holds the same keys as the input. For example, an entry holding only a "v4" list
                // yields a config with that list and a null "v6" entry.
                mp.put(str, nacConfig);
            }
        }
        networkService.setNacList(mp);
    }

    @Override
    public void startMonitor() {
        // Monitoring is started only when this is called; nothing in the constructor starts it.
        networkService.startMonitor();
    }

}
