/*
 * Builds the protobuf RequestHead that goes ahead of each PB request body, and encodes it to
 * bytes. buildRequestBytes first assembles a common header from process-wide holders: the login
 * info map in the KV store, the token, device, app, network, personalization, bucket and config
 * providers. It stores that in requestHead, then adds per-call fields (sequence, service and
 * method names, trace string, cost flag, caller headers, report timestamp) to a copy and encodes
 * it. requestHead and encodedLength keep the last build's results for callers to read afterwards.
 * PbServiceInitializer.initialize must have run first, because the network info provider and
 * common config are read without null checks.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

import android.os.SystemClock;
import android.text.TextUtils;

import com.squareup.wire.Message;
import com.squareup.wire.internal.Internal;
import com.tencent.qqlive.modules.vb.personalize.export.VBFlagInfo;
import com.tencent.qqlive.modules.vb.personalize.export.VBPortraitInfo;
import com.tencent.qqlive.protocol.vb.pb.BucketInfo;
import com.tencent.qqlive.protocol.vb.pb.ClientReportInfo;
import com.tencent.qqlive.protocol.vb.pb.DeviceInfo;
import com.tencent.qqlive.protocol.vb.pb.EnvInfo;
import com.tencent.qqlive.protocol.vb.pb.FlagInfo;
import com.tencent.qqlive.protocol.vb.pb.LocationInfo;
import com.tencent.qqlive.protocol.vb.pb.LoginToken;
import com.tencent.qqlive.protocol.vb.pb.NetworkInfo;
import com.tencent.qqlive.protocol.vb.pb.PortraitInfo;
import com.tencent.qqlive.protocol.vb.pb.RequestHead;
import com.tencent.qqlive.protocol.vb.pb.ResponseHead;
import com.tencent.qqlive.protocol.vb.pb.UISizeType;
import com.tencent.qqlive.protocol.vb.pb.UserStatusInfo;
import com.tencent.qqlive.protocol.vb.pb.VersionInfo;
import com.tencent.spp_rpc.bazel.RefreshTokenRequest;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.bridge.PlatformDeviceInfoAdapter;
import app.bridge.PersonalizeAdapter;
import app.ui.RejectPolicy;
import holder.PbServiceHolder;
import kv.DaoHolder;
import login.LoginTokenHolder;
import view.Logger2;
import stats.CostStats;
import com.tencent.qqlive.modules.vb.personalize.export.VBBucketInfo;

/**
 * One instance per request; requestId and headerTag only label log lines.
 */
public class PbHeaderPackage<R extends Message> {

    /**
     * Byte length of the last encoded header. The cast to short keeps only the low 16 bits, so a
     * header longer than 32767 bytes reads as negative. It stays 0 until buildRequestBytes has
     * run.
     */
    public short encodedLength;
    /**
     * Null before the first build. It briefly holds the common header and, once buildRequestBytes
     * returns, the final per-call header that was encoded.
     */
    public RequestHead requestHead;
    public long requestId;
    public String headerTag;


    /**
     * Logs the elapsed time since a start stamp taken with elapsedRealtime. For example, headerTag
     * "feed", requestId 7, tag "x" and 12 ms elapsed log "feed-7 x:12ms".
     */
    public void logCost(String tag, long time){
        final String logMsg = headerTag + "-" + requestId + " " + tag + ":" + (SystemClock.elapsedRealtime() - time) + "ms";
        PbServiceHolder.logger.d("NXNetwork_PB_HeaderPackage", logMsg);
    }

    /**
     * retryCount becomes seq, ends the test_config string and selects the NetStats entry; version
     * becomes service_name and tabName method_name. extraHeaders are merged into extra_field.
     * Returns the encoded header and updates requestHead and encodedLength.
     */
    public byte[] buildRequestBytes(int retryCount, String version, String tabName, Map<String, String> extraHeaders) {
        long startTime = SystemClock.elapsedRealtime();
        PacketHeader pbUtils = new PacketHeader();
        // The map is read synchronously and kept in the static PacketHeader.extras, shared by all
        // callers. A null map skips every map-based token below.
        PacketHeader.extras = DaoHolder.kvStore.getObjSync("vb_wrapperloginservice_atomicinfo", Map.class);
        SystemClock.elapsedRealtime();
        List<LoginToken> requestLoginTokenList = new ArrayList<>();

        Map<String, String> loginInfoMap = PacketHeader.extras;
        LoginTokenProvider loginTokenProvider = LoginTokenHolder.provider;
        // With no token provider the user counts as logged in, so tokens from the map are still
        // attached.
        boolean isLoggedIn = loginTokenProvider != null ? loginTokenProvider.isLoggedIn() : true;
        // Still empty when the trace string is built further down, so that string is always
        // derived from the session id.
        String traceId = "";
        // Tokens are added in this order: video token, logged-channel token, assist-channel token,
        // then the provider's tokens. Each map-based token needs both its user id and its token to
        // be non-empty.
        if (isLoggedIn && loginInfoMap != null) {
            String videoUserId = loginInfoMap.get("vb_wrapperloginservice_videouserid");
            String videoSession = loginInfoMap.get("vb_wrapperloginservice_videosession");
            if (!TextUtils.isEmpty(videoSession) && !TextUtils.isEmpty(videoUserId)) {
                LoginToken.Builder videoToken = new LoginToken.Builder();
                videoToken.channel_app_id = "";
                videoToken.login_token = pbUtils.toByteString(videoSession);
                // video inner token
                videoToken.token_type = 9;
                videoToken.is_logged_channel = Boolean.FALSE;
                videoToken.channel_user_id = videoUserId;
                requestLoginTokenList.add(videoToken.build());
            }

            // The logged channel id is matched against the configured QQ and WeChat app ids. A
            // matching id adds a token marked as the logged channel; an id matching neither adds
            // nothing.
            String loggedChannelAppId = loginInfoMap.get("vb_wrapperloginservice_loggedchannelappid");
            if (!TextUtils.isEmpty(loggedChannelAppId)) {
                if (loggedChannelAppId.equals(PbConfigHolder.commonConfig.getQqAppId())) {
                    String channelUserId = loginInfoMap.get("vb_wrapperloginservice_channeluserid");
                    String channelAccessToken = loginInfoMap.get("vb_wrapperloginservice_channelaccesstoken");
                    if (!TextUtils.isEmpty(channelAccessToken) && !TextUtils.isEmpty(channelUserId)) {
                        LoginToken.Builder qqChannelToken = new LoginToken.Builder();
                        qqChannelToken.channel_app_id = loggedChannelAppId;
                        qqChannelToken.login_token = pbUtils.toByteString(channelAccessToken);
                        // QQ channel token
                        qqChannelToken.token_type = 100;
                        qqChannelToken.channel_user_id = channelUserId;
                        qqChannelToken.is_logged_channel = Boolean.TRUE;
                        requestLoginTokenList.add(qqChannelToken.build());
                    }
                }

                if (loggedChannelAppId.equals(PbConfigHolder.commonConfig.getWeChatAppId())) {
                    String channelUserId = loginInfoMap.get("vb_wrapperloginservice_channeluserid");
                    String channelAccessToken = loginInfoMap.get("vb_wrapperloginservice_channelaccesstoken");
                    if (!TextUtils.isEmpty(channelAccessToken) && !TextUtils.isEmpty(channelUserId)) {
                        LoginToken.Builder wxChannelToken = new LoginToken.Builder();
                        wxChannelToken.channel_app_id = loggedChannelAppId;
                        wxChannelToken.login_token = pbUtils.toByteString(channelAccessToken);
                        // WeChat channel token
                        wxChannelToken.token_type = 10;
                        wxChannelToken.channel_user_id = channelUserId;
                        wxChannelToken.is_logged_channel = Boolean.TRUE;
                        requestLoginTokenList.add(wxChannelToken.build());
                    }
                }
            }

            // Same matching as above, but it reads the separate assist keys and marks the token
            // with is_logged_channel false.
            String assistLoggedChannelAppId = loginInfoMap.get("vb_wrapperloginservice_assist_loggedchannelappid");
            if (!TextUtils.isEmpty(assistLoggedChannelAppId)) {
                if (assistLoggedChannelAppId.equals(PbConfigHolder.commonConfig.getQqAppId())) {
                    String channelUserId = loginInfoMap.get("vb_wrapperloginservice_assist_channeluserid");
                    String channelAccessToken = loginInfoMap.get("vb_wrapperloginservice_assist_channelaccesstoken");
                    if (!TextUtils.isEmpty(channelAccessToken) && !TextUtils.isEmpty(channelUserId)) {
                        LoginToken.Builder qqChannelToken = new LoginToken.Builder();
                        qqChannelToken.channel_app_id = assistLoggedChannelAppId;
                        qqChannelToken.login_token = pbUtils.toByteString(channelAccessToken);
                        qqChannelToken.token_type = 100;
                        qqChannelToken.channel_user_id = channelUserId;
                        qqChannelToken.is_logged_channel = Boolean.FALSE;
                        requestLoginTokenList.add(qqChannelToken.build());
                    }
                }

                if (assistLoggedChannelAppId.equals(PbConfigHolder.commonConfig.getWeChatAppId())) {
                    String channelUserId = loginInfoMap.get("vb_wrapperloginservice_assist_channeluserid");
                    String channelAccessToken = loginInfoMap.get("vb_wrapperloginservice_assist_channelaccesstoken");
                    if (!TextUtils.isEmpty(channelAccessToken) && !TextUtils.isEmpty(channelUserId)) {
                        LoginToken.Builder wxChannelToken = new LoginToken.Builder();
                        wxChannelToken.channel_app_id = assistLoggedChannelAppId;
                        wxChannelToken.login_token = pbUtils.toByteString(channelAccessToken);
                        wxChannelToken.token_type = 10;
                        wxChannelToken.channel_user_id = channelUserId;
                        wxChannelToken.is_logged_channel = Boolean.FALSE;
                        requestLoginTokenList.add(wxChannelToken.build());
                    }
                }
            }
        }

        // Provider tokens are appended after the map-derived ones whether or not the user is
        // logged in. A null list adds nothing.
        LoginTokenProvider injectTokenProvider = LoginTokenHolder.provider;
        List<LoginToken> injectLoginTokenList = null;
        if (injectTokenProvider != null) {
            injectLoginTokenList = injectTokenProvider.getLoginTokens();
        }
        if (injectLoginTokenList != null) {
            requestLoginTokenList.addAll(injectLoginTokenList);
        }

        PbServiceHolder.logger.d("VBPBHeaderConfig", "all tokenList size:" + requestLoginTokenList.size());

        SystemClock.elapsedRealtime();
        // Location is always sent as an empty message.
        LocationInfo location = new LocationInfo.Builder().build();
        SystemClock.elapsedRealtime();
        SystemClock.elapsedRealtime();

        // Each device field falls back to 0 or "" when no device provider is installed. An
        // installed provider must be a PlatformDeviceInfoAdapter, or the cast throws
        // ClassCastException.
        DeviceInfoProvider widthProvider = kotlin.reflect.PbDeviceInfoHolder.deviceInfoProvider;
        int width = widthProvider == null ? 0 : ((PlatformDeviceInfoAdapter) widthProvider).deviceInfo.getScreenWidth();
        SystemClock.elapsedRealtime();
        DeviceInfoProvider heightProvider = kotlin.reflect.PbDeviceInfoHolder.deviceInfoProvider;
        int height = heightProvider == null ? 0 : ((PlatformDeviceInfoAdapter) heightProvider).deviceInfo.getScreenHeight();
        SystemClock.elapsedRealtime();
        DeviceInfoProvider densityProvider = kotlin.reflect.PbDeviceInfoHolder.deviceInfoProvider;
        int densityDpi = densityProvider == null ? 0 : ((PlatformDeviceInfoAdapter) densityProvider).deviceInfo.getDensityDpi();
        SystemClock.elapsedRealtime();
        SystemClock.elapsedRealtime();
        SystemClock.elapsedRealtime();
        SystemClock.elapsedRealtime();
        DeviceInfoProvider modelProvider = kotlin.reflect.PbDeviceInfoHolder.deviceInfoProvider;
        String deviceName;
        if (modelProvider == null || (deviceName = ((PlatformDeviceInfoAdapter) modelProvider).deviceInfo.getModel()) == null) {
            deviceName = "";
        }
        SystemClock.elapsedRealtime();
        DeviceInfoProvider manufacturerProvider = kotlin.reflect.PbDeviceInfoHolder.deviceInfoProvider;
        String deviceFactory;
        if (manufacturerProvider == null || (deviceFactory = ((PlatformDeviceInfoAdapter) manufacturerProvider).deviceInfo.getManufacturer()) == null) {
            deviceFactory = "";
        }
        SystemClock.elapsedRealtime();
        DeviceInfoProvider deviceTypeProvider = kotlin.reflect.PbDeviceInfoHolder.deviceInfoProvider;
        int deviceType = deviceTypeProvider == null ? 0 : ((PlatformDeviceInfoAdapter) deviceTypeProvider).deviceInfo.getDeviceType();
        SystemClock.elapsedRealtime();
        // A null or empty channel name is replaced by "", so host_app_name is never null.
        String hostAppName = PbConfigHolder.commonConfig.getChannelName();
        if (TextUtils.isEmpty(hostAppName)) {
            hostAppName = "";
        }
        SystemClock.elapsedRealtime();
        // The session id from PacketHeader is used as manifest_guid.
        String manifest_guid = pbUtils.getSessionId();
        SystemClock.elapsedRealtime();

        DeviceInfoProvider maxUiProvider = kotlin.reflect.PbDeviceInfoHolder.deviceInfoProvider;
        // The provider's UI size type is reduced to its int value and mapped back through
        // UISizeType.fromValue. Value 0 is used when there is no provider.
        UISizeType maxUiSizeType = UISizeType.fromValue(maxUiProvider == null ? 0 : ((PlatformDeviceInfoAdapter) maxUiProvider).deviceInfo.getMaxUiSizeType().value);
        SystemClock.elapsedRealtime();
        DeviceInfoProvider windowUiProvider = kotlin.reflect.PbDeviceInfoHolder.deviceInfoProvider;
        int windowUiSizeValue;
        if (windowUiProvider == null) {
            windowUiSizeValue = 0;
        } else {
            windowUiSizeValue = ((PlatformDeviceInfoAdapter) windowUiProvider).deviceInfo.getCurrentWindowUiSizeType().value;
        }
        UISizeType windowUiSizeType = UISizeType.fromValue(windowUiSizeValue);
        SystemClock.elapsedRealtime();

        DeviceInfo.Builder deviceBuilder = new DeviceInfo.Builder();
        deviceBuilder.screen_width = width;
        deviceBuilder.screen_height = height;
        deviceBuilder.density_dpi = densityDpi;
        // These device fields are always sent as empty strings.
        deviceBuilder.screen_density_dpi = "";
        deviceBuilder.device_id = "";
        deviceBuilder.device_serial = "";
        deviceBuilder.device_model = deviceName;
        deviceBuilder.manufacturer = deviceFactory;
        deviceBuilder.device_type = deviceType;
        deviceBuilder.host_app_name = hostAppName;
        deviceBuilder.manifest_guid = manifest_guid;
        deviceBuilder.max_ui_size_type = maxUiSizeType;
        deviceBuilder.window_ui_size_type = windowUiSizeType;
        deviceBuilder.device_extra = "";
        DeviceInfo device = deviceBuilder.build();

        SystemClock.elapsedRealtime();
        VersionInfo.Builder versionBuilder = new VersionInfo.Builder();
        AppInfoProvider versionNameProvider = PbServiceHolder.appInfoProvider;
        String appVersionName;
        if (versionNameProvider == null || (appVersionName = versionNameProvider.getAppVersionName()) == null) {
            appVersionName = "";
        }
        versionBuilder.app_version_name = appVersionName;
        AppInfoProvider versionCodeProvider = PbServiceHolder.appInfoProvider;
        // Numeric app data is sent as strings, so each becomes "0" without a provider. sdk_version
        // is filled from getChannelId.
        versionBuilder.app_version_code = String.valueOf(versionCodeProvider == null ? 0 : versionCodeProvider.getAppVersionCode());
        AppInfoProvider platformIdProvider = PbServiceHolder.appInfoProvider;
        versionBuilder.platform_id = platformIdProvider == null ? 0 : platformIdProvider.getPlatformId();
        AppInfoProvider platformVersionProvider = PbServiceHolder.appInfoProvider;
        String platformVersion;
        if (platformVersionProvider == null || (platformVersion = platformVersionProvider.getPlatformVersion()) == null) {
            platformVersion = "";
        }
        versionBuilder.platform_version = platformVersion;
        AppInfoProvider appIdProvider = PbServiceHolder.appInfoProvider;
        versionBuilder.app_id = String.valueOf(appIdProvider == null ? 0 : appIdProvider.getAppId());
        AppInfoProvider sdkVersionProvider = PbServiceHolder.appInfoProvider;
        versionBuilder.sdk_version = String.valueOf(sdkVersionProvider == null ? 0 : sdkVersionProvider.getChannelId());
        // test_code is always 0.
        versionBuilder.test_code = 0;
        VersionInfo version1 = versionBuilder.build();

        SystemClock.elapsedRealtime();
        NetworkInfo.Builder networkBuilder = new NetworkInfo.Builder();
        // Holds whatever value the network state listener in PbServiceInitializer last set.
        networkBuilder.network_type = PacketHeader.networkType;
        // A null IP is sent as "".
        String clientV4Ip = Logger2.networkInfoProvider.getClientV4Ip();
        networkBuilder.client_v4_ip = clientV4Ip == null ? "" : clientV4Ip;
        networkBuilder.operator_type = Logger2.networkInfoProvider.getOperatorType();
        NetworkInfo network = networkBuilder.build();

        SystemClock.elapsedRealtime();
        // There are three cases. With no provider, a new VBFlagInfo2 is used as constructed. If
        // the service returns null, vbFlagInfo stays null and flag_info goes out empty. Otherwise
        // the checking and debug flags are copied.
        PersonalizeProvider flagProvider = PbServiceHolder.flagProvider;
        VBFlagInfo2 vbFlagInfo;
        if (flagProvider == null) {
            vbFlagInfo = new VBFlagInfo2();
        } else {
            VBFlagInfo personalizeFlagInfo = ((PersonalizeAdapter) flagProvider).service.getFlagInfo();
            if (personalizeFlagInfo == null) {
                vbFlagInfo = null;
            } else {
                vbFlagInfo = new VBFlagInfo2();
                vbFlagInfo.isChecking = personalizeFlagInfo.mIsChecking;
                vbFlagInfo.isDebugEnabled = personalizeFlagInfo.mIsDebugEnabled;
            }
        }

        FlagInfo.Builder flagBuilder = new FlagInfo.Builder();
        if (vbFlagInfo != null) {
            // Booleans are sent as 1 or 0.
            flagBuilder.is_checking = vbFlagInfo.isChecking ? 1 : 0;
            flagBuilder.is_debug_enabled = vbFlagInfo.isDebugEnabled ? 1 : 0;
        }
        FlagInfo flagInfo = flagBuilder.build();

        SystemClock.elapsedRealtime();
        // Like the flags above: no provider gives an empty list, a null result from the service
        // gives null and sends no portraits, and otherwise each entry is converted.
        PersonalizeProvider portraitProvider = PbServiceHolder.flagProvider;
        List<PortraitInfo2> portraitInfoList;
        if (portraitProvider == null) {
            portraitInfoList = new ArrayList<>();
        } else {
            List<VBPortraitInfo> vbPortraitInfoList = ((PersonalizeAdapter) portraitProvider).service.getPortraitInfoList();
            if (vbPortraitInfoList == null) {
                portraitInfoList = null;
            } else {
                ArrayList<PortraitInfo2> convertedList = new ArrayList<>();
                for (VBPortraitInfo vbPortraitInfo : vbPortraitInfoList) {
                    PortraitInfo2 portraitInfo = new PortraitInfo2();
                    portraitInfo.key = vbPortraitInfo.mKey;
                    portraitInfo.valueInfoList = vbPortraitInfo.mValueInfoList;
                    convertedList.add(portraitInfo);
                }
                portraitInfoList = convertedList;
            }
        }

        // A null key or null value list is left unset in the builder. checkElementsNotNull throws
        // NullPointerException if a value list holds a null element.
        ArrayList<PortraitInfo> portraitList = new ArrayList<>();
        if (portraitInfoList != null) {
            for (PortraitInfo2 portraitInfo : portraitInfoList) {
                PortraitInfo.Builder pbPortrait = new PortraitInfo.Builder();
                List<String> valueInfoList = portraitInfo.valueInfoList;
                if (valueInfoList != null) {
                    Internal.checkElementsNotNull(valueInfoList);
                    pbPortrait.value_info_list = valueInfoList;
                }
                String key = portraitInfo.key;
                if (key != null) {
                    pbPortrait.key = key;
                }
                portraitList.add(pbPortrait.build());
            }
        }

        SystemClock.elapsedRealtime();
        // extra is set only when it is non-null; bucket_id is copied whenever bucket info exists.
        VBBucketInfo abi = PbServiceHolder.getBucketInfo();
        BucketInfo.Builder ai = new BucketInfo.Builder();
        if (null != abi) {
            String bucketExtra = abi.mExtra;
            if (bucketExtra != null) {
                ai.extra = bucketExtra;
            }
            ai.bucket_id = abi.mBucketId;
        }
        BucketInfo bucketInfo = ai.build();

        SystemClock.elapsedRealtime();
        // User status and env info are always empty messages.
        UserStatusInfo signInfo = new UserStatusInfo.Builder().build();

        SystemClock.elapsedRealtime();
        EnvInfo envInfo = new EnvInfo.Builder().build();

        SystemClock.elapsedRealtime();
        // A null param map becomes an empty map. The check further down throws if any key or value
        // is null.
        Map<String, String> map = PbConfigHolder.commonConfig.newParamMap();
        if (map == null) {
            map = new HashMap<>();
        }

        SystemClock.elapsedRealtime();
        RejectPolicy commonConfig = PbConfigHolder.commonConfig;
        // The refresh token request may be null and is left out of the logged copy.
        RefreshTokenRequest request = commonConfig == null ? null : commonConfig.getRefreshTokenRequest();

        SystemClock.elapsedRealtime();
        RequestHead.Builder headBuilder = new RequestHead.Builder();
        // Throws NullPointerException on a null token before the list is assigned.
        Internal.checkElementsNotNull(requestLoginTokenList);
        headBuilder.login_tokens = requestLoginTokenList;
        headBuilder.location_info = location;
        headBuilder.device_info = device;
        headBuilder.version_info = version1;
        headBuilder.network_info = network;
        headBuilder.flag_info = flagInfo;
        Internal.checkElementsNotNull(portraitList);
        headBuilder.portrait_info = portraitList;
        headBuilder.bucket_info = bucketInfo;
        headBuilder.user_status_info = signInfo;
        Internal.checkElementsNotNull(map);
        headBuilder.extra_field = map;
        headBuilder.env_info = envInfo;
        headBuilder.refresh_token_request = request;
        RequestHead head = headBuilder.build();

        // tokens are left out of the logged header
        RequestHead.Builder loggableHead = head.newBuilder();
        loggableHead.login_tokens = new ArrayList<>();
        // Only the builder copy is altered, so head itself still carries the tokens and the
        // refresh request.
        loggableHead.refresh_token_request = null;
        PbServiceHolder.logger.i("NXNetwork_PB_HeaderConfig", headerTag + "-" + retryCount + " create common header: " + loggableHead.build().toString());
        // The common header is stored before the per-call fields are added. The merge below reads
        // its extra_field from here.
        requestHead = head;
        logCost("get Comm header", startTime);

        // Produces "<session>@<elapsed>@", using "default" when the session id is empty.
        if (TextUtils.isEmpty(traceId)) {
            String sessionId = pbUtils.getSessionId();
            sessionId = TextUtils.isEmpty(sessionId) ? "default" : sessionId;
            sessionId += "@";
            sessionId += SystemClock.elapsedRealtime();
            sessionId += "@";
            traceId = sessionId;
        }

        // For example, session "s1", elapsed 12000 and retryCount 2 give "s1@12000@2".
        String testConfig = traceId + retryCount;
        RequestHead.Builder builder = requestHead.newBuilder();
        // Falls back to wall-clock time when elapsed time is not positive.
        long uiTimeStamp = SystemClock.elapsedRealtime();
        if(uiTimeStamp <= 0){
            uiTimeStamp = System.currentTimeMillis();
        }
        ClientReportInfo.Builder clientReportInfo = new ClientReportInfo.Builder();
        clientReportInfo.time_stamp = uiTimeStamp;
        builder.client_report_info = clientReportInfo.build();
        builder.seq = retryCount;
        builder.service_name = version;
        builder.method_name = tabName;
        builder.test_config = testConfig;

        long encodeStartTime = SystemClock.elapsedRealtime();
        // The stats map is keyed by retryCount. Only when an entry exists is cost_flag set, on a
        // copy of the current flag info that keeps is_checking and is_debug_enabled.
        CostStats costStat = NetStats.Holder.INSTANCE.statsMap.get(retryCount);
        if (null != costStat) {
            int costFlag = costStat.flagValue;
            FlagInfo currentFlagInfo = builder.flag_info;
            FlagInfo.Builder afi;
            if (currentFlagInfo == null) {
                afi = new FlagInfo.Builder();
            } else {
                afi = currentFlagInfo.newBuilder();
            }
            afi.cost_flag = costFlag;
            builder.flag_info = afi.build();
        }

        //额外传入的key value添加
        Map<String, String> injectHeaders = null;
        // Copies the caller's headers and drops entries with a null key or value. For example,
        // {"a":"1","b":null} becomes {"a":"1"}.
        if (isMapNotEmpty(extraHeaders)) {
            injectHeaders = new HashMap<>(extraHeaders.size());
            for (Map.Entry<String, String> header : extraHeaders.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    injectHeaders.put(header.getKey(), header.getValue());
                }
            }
        }

        //injectHeaders
        if (isMapNotEmpty(injectHeaders)) {
            // The common extra_field goes in first and the injected headers second, so an injected
            // value wins on a duplicate key: common {"k":"x"} plus injected {"k":"y"} gives "y".
            // Without injected headers the builder keeps the extra_field it copied from the common
            // header.
            Map<String, String> mergedHeaders = new HashMap<>();
            Map<String, String> requestHeaders = requestHead.extra_field;
            if (isMapNotEmpty(requestHeaders)) {
                mergedHeaders.putAll(requestHeaders);
            }

            mergedHeaders.putAll(injectHeaders);
            Internal.checkElementsNotNull(mergedHeaders);
            builder.extra_field = mergedHeaders;
        }

        // The report info is rebuilt with a fresh elapsed stamp taken just before encoding. This
        // replaces the one set above.
        ClientReportInfo.Builder finalReportInfo = new ClientReportInfo.Builder();
        finalReportInfo.time_stamp = SystemClock.elapsedRealtime();
        builder.client_report_info = finalReportInfo.build();
        requestHead = builder.build();

        byte[] bytesHead = null;
        // requestHead now holds the exact header that was encoded.
        bytesHead = requestHead.encode();
        encodedLength = (short) bytesHead.length;
        logCost("Header -> byte[]", encodeStartTime);

        return bytesHead;
    }

    /**
     * Only labels log lines; no header is built until buildRequestBytes is called.
     */
    public PbHeaderPackage(long requestId, String headerTag) {
        this.requestId = requestId;
        this.headerTag = headerTag;
    }

    /**
     * Returns null when the body is null; byteHead must not be null. The header comes first, so a
     * 10-byte header and a 20-byte body give 30 bytes with the header at offsets 0 to 9.
     */
    public static byte[] concatBytes(byte[] byteHead, byte[] byteResult) {
        byte[] bytes = null;
        if (byteResult == null) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.allocate(byteHead.length + byteResult.length);
        buffer.put(byteHead);
        buffer.put(byteResult);
        bytes = buffer.array();
        return bytes;
    }

    /**
     * True only for a non-null map with at least one entry.
     */
    public final boolean isMapNotEmpty(Map<String, String> map) {
        return map != null && map.size() > 0;
    }

    /**
     * True only when the head, its flag_info and mixed_flag are all present and mixed_flag equals
     * 1; any missing level gives false.
     */
    public boolean isFlagEnabled(ResponseHead head) {
        boolean result = false;
        if (head != null) {
            FlagInfo flagInfo = head.flag_info;
            if (flagInfo != null) {
                Integer mixedFlag = flagInfo.mixed_flag;
                result = mixedFlag != null && mixedFlag.intValue() == 1;
            }
        }
        return result;
    }
}
