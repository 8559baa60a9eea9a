/*
 * Turns access-dispatch responses into a per-domain map of IPv4 and IPv6 address lists and
 * publishes it through Logger2.networkInfoProvider.setNacList. Updates arrive two ways:
 * NacResponseCallback passes a fresh response to updateNacList, and the nacSync observer decodes
 * bytes stored under the "naclist" key and feeds them to the same method. collectIps orders each
 * domain's endpoints. The constructor needs PbConfigHolder.commonConfig to be set and, when the
 * exchanger flag is on, registers this object with the domain-name/IP exchanger.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

import android.text.TextUtils;

import com.tencent.qqlive.modules.vb.domainnameipexchanger.service.IVBDomainNameIPExchanger;
import com.tencent.raft.raftframework.RAFT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.keyvalue.KvObserver;
import holder.PbServiceHolder;
import pbapi.ProtoObserver;
import trpc.ias.accessDispQuery.DispatchResponse;
import trpc.ias.accessDispQuery.DispatchUnitResult;
import trpc.ias.accessDispQuery.Endpoint;
import view.Logger2;

public class NacRequestController implements IVBDomainNameIPExchanger.ExchangeCallback {

    /**
     * Stays null unless the exchanger flag was on at construction.
     */
    public IVBDomainNameIPExchanger exchanger;

    // 接收后台回包的nac数据更新
    public KvObserver nacSync = new KvObserver("naclist") {
        @Override
        public void onChanged() {
            // A null value leaves the published list as it is, and a decode failure is logged and
            // swallowed, so a bad stored blob cannot throw out of the observer.
            if (value == null) {
                return;
            }
            try {
                PbServiceHolder.logger.i("NXNetwork_PB_Nac", "sub process receive nac update event");
                byte[] data = (byte[]) value;
                DispatchResponse response = DispatchResponse.ADAPTER.decode(data);
                updateNacList(response);
            } catch (Throwable e) {
                PbServiceHolder.logger.e("NXNetwork_PB_Nac", "sub process receive nac data , convert fail", e);
            }
        }

        @Override
        public void onRemoved() {
        }
    };

    public ProtoObserver callback;

    public static class InstanceHolder {
        /**
         * Built when InstanceHolder is first touched, so commonConfig must already be set by then
         * or construction throws NullPointerException.
         */
        public static NacRequestController instance = new NacRequestController();
    }

    /**
     * Fails fast if PbConfigHolder.commonConfig has not been set before the first construction.
     */
    public NacRequestController() {
        Objects.requireNonNull(PbConfigHolder.commonConfig);
        PbServiceHolder.logger.i("NXNetwork_PB_Nac", "VBNacRequestController mExchangerEnable:" + VBPBTabConfig.INSTANCE.getEnableExchanger());
        if (VBPBTabConfig.INSTANCE.getEnableExchanger()) {
            exchanger = RAFT.get(IVBDomainNameIPExchanger.class);
            PbServiceHolder.logger.i("NXNetwork_PB_Nac", "IVBDomainNameIPExchanger init");
            // Hands this object to the exchanger as its ExchangeCallback.
            exchanger.exchange(this);
        }
    }

    /**
     * Returns true only when at least one domain passes the checks and the map is published; a
     * null or empty unitResults, or entries that are all skipped, return false without calling
     * setNacList.
     */
    public boolean updateNacList(DispatchResponse response) {
        Map<String, DispatchUnitResult> map = response.unitResults;
        if (map != null && !map.isEmpty()) {
            HashMap<String, PbChannelMap> nacMap = new HashMap<>();
            for (Map.Entry<String, DispatchUnitResult> entry : map.entrySet()) {
                String nacDomain = entry.getKey();
                if (TextUtils.isEmpty(nacDomain)) {
                    PbServiceHolder.logger.i("NXNetwork_PB_Nac", "onSuccess() nac domain is null");
                    continue;
                }
                DispatchUnitResult unitResult = entry.getValue();
                if (unitResult == null) {
                    PbServiceHolder.logger.i("NXNetwork_PB_Nac", "onSuccess() nac unit result is null");
                    continue;
                }

                // A domain is still kept when both of its lists come out empty.
                List<String> v4ips = collectIps(unitResult.endpoints);
                List<String> v6ips = collectIps(unitResult.v6Endpoints);
                PbChannelMap nacInfo = new PbChannelMap();
                nacInfo.channelMap.put("v4", v4ips);
                nacInfo.channelMap.put("v6", v6ips);
                nacMap.put(nacDomain, nacInfo);
            }

            if (!nacMap.isEmpty()) {
                Logger2.networkInfoProvider.setNacList(nacMap);
                return true;
            } else {
                PbServiceHolder.logger.i("NXNetwork_PB_Nac", "onSuccess() nac map is null");
                return false;
            }
        } else {
            PbServiceHolder.logger.i("NXNetwork_PB_Nac", "onSuccess() result is empty");
            return false;
        }
    }

    /**
     * Drops null endpoints, empty IPs, missing types and any type other than 1 or 2. Type 1 is
     * inserted at index 0, so later type-1 entries land ahead of earlier ones: A(type 2), B(type
     * 1), C(type 1) gives [C, B, A].
     */
    public final List<String> collectIps(List<Endpoint> endpoints) {
        List<String> ips = new ArrayList<>();
        for (int i = 0; i < endpoints.size(); i++) {
            Endpoint endpoint = endpoints.get(i);
            if (endpoint == null) {
                continue;
            }
            if (TextUtils.isEmpty(endpoint.ip)) {
                continue;
            }
            if (endpoint.type == null) {
                continue;
            }
            // type为1的ip放在最前，type为2的追加到末尾
            if (endpoint.type == 1) {
                ips.add(0, endpoint.ip);
            } else if (endpoint.type == 2) {
                ips.add(endpoint.ip);
            }
        }
        return ips;
    }
}
