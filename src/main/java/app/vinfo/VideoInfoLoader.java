/*
 * Builds a video-info request from the user and player video info, copies it into a play-info
 * request and starts a VideoInfoTask with it. Device level and network type are computed on the
 * first call and cached in static fields of DeviceInfo2, so later calls reuse them. Each call
 * creates a VideoInfoSession numbered from a shared static counter and stores on it a callback
 * that posts results to the listener's handler. buildRequest returns that session number straight
 * after starting the task.
 */
package app.vinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;

import callback.ResultCallback;
import com.tencent.qqlive.superplayer.vinfo.ResultRunnable;
import com.tencent.qqlive.superplayer.vinfo.TVKPlayerVideoInfo;
import com.tencent.qqlive.superplayer.vinfo.TVKUserInfo;
import com.tencent.qqlive.superplayer.vinfo.VInfoRequester.ListenerAdapter;
import com.tencent.qqlive.superplayer.vinfo.vod.TVKCGIVideoInfoBuilder;
import config.PlayerConstants;
import listener.VideoInfoListener;
import params.ParamUtils;
import sysinfo.DeviceInfo2;
import logging.Logger;

public class VideoInfoLoader{
    /**
     * Read only the first time the network type is computed; if it is null, the network type stays
     * 0 for the life of the process.
     */
    public Context context;
    public VideoInfoLoader(Context androidContext) {
        this.context = androidContext;
    }
    /**
     * The result callback casts this to ListenerAdapter and posts on its outer.handler, so it must
     * be a ListenerAdapter and must be set before a result arrives.
     */
    public VideoInfoListener listener;


    /**
     * Returns the session id; requestType and encrypt are always 0 and key is always empty.
     */
    public int buildRequest( TVKUserInfo userInfo, TVKPlayerVideoInfo playerVideoInfo, String definition, int format, int requestSource){
        VideoRequest.VideoRequestBuilder videoRequestBuilder = new VideoRequest.VideoRequestBuilder(playerVideoInfo.vid);
        videoRequestBuilder.userId = userInfo.getUserId();
        videoRequestBuilder.requestType = 0;
        videoRequestBuilder.format = format;
        videoRequestBuilder.encrypt = 0;
        videoRequestBuilder.statParams = playerVideoInfo.statParams;
        videoRequestBuilder.requestParams = playerVideoInfo.requestParams;
        videoRequestBuilder.token = userInfo.token;
        // The cookie entry is moved out of requestParams so it is not sent as an ordinary
        // parameter; its value then replaces userInfo.token as the token.
        if(videoRequestBuilder.requestParams != null && videoRequestBuilder.requestParams.containsKey("cookie")){
            videoRequestBuilder.requestParams = new HashMap<>(videoRequestBuilder.requestParams);
            videoRequestBuilder.token = videoRequestBuilder.requestParams.get("cookie");
            // The entry is removed from a copy, so the caller's own map in playerVideoInfo keeps
            // it.
            videoRequestBuilder.requestParams.remove("cookie");
        }

        videoRequestBuilder.definition = definition;
        videoRequestBuilder.convertedMode = ParamUtils.convertMode(playerVideoInfo.mode);
        videoRequestBuilder.mode = playerVideoInfo.mode;
        videoRequestBuilder.requestSource = requestSource;
        videoRequestBuilder.key = "";

        //设备等级: 首次使用时根据 CPU 等级、核数和频率计算并缓存
        int deviceLevel = DeviceInfo2.deviceLevel;
        // -1 means not yet computed. The level starts at 11 and is overwritten by the checks
        // below; a CPU level of 6 or more with tier 3 matches none of them and keeps 11.
        if( - 1 == deviceLevel){
            DeviceInfo2.deviceLevel = 11;
            // The CPU level has its own -1 "unknown" marker and is also computed only once.
            if( - 1 == DeviceInfo2.cpuLevel){
                int cpuLevel;
                String cpuAbi = Build.CPU_ABI;
                // x86 gives 1 and MIPS gives 2. Both are below 6, so the device level drops to 1
                // unless a tier check later overrides it.
                if(cpuAbi != null && (cpuAbi.contains("x86") || cpuAbi.contains("X86"))){
                    cpuLevel = 1;
                } else if(cpuAbi != null && (cpuAbi.contains("mips") || cpuAbi.contains("Mips"))){
                    cpuLevel = 2;
                } else{
                    // A socType of 0 is treated as not initialised, so initHardware runs before
                    // the hardware, model and CPU fields are read.
                    if(DeviceInfo2.socType == 0){
                        DeviceInfo2.initHardware();
                    }

                    // Hardware containing "MSM8994" gives 7 and the listed models give 3. Other
                    // devices go on to the ARMv6/NEON test and then the SoC table.
                    if(TextUtils.isEmpty(DeviceInfo2.hardware) || !DeviceInfo2.hardware.contains("MSM8994")){
                        if(!DeviceInfo2.getModel().equals("XT882") && !DeviceInfo2.getModel().equals("ME860") && !DeviceInfo2.getModel().equals("MB860") && !DeviceInfo2.getModel().equals("Lenovo P70") && !DeviceInfo2.getModel().equals("Lenovo A60") && !DeviceInfo2.getModel().equals("Lenovo A366t")){
                            // && binds tighter than ||, so this holds for an ARMv6 architecture or
                            // for a non-empty feature string that lacks "neon". An empty feature
                            // string does not trigger it.
                            if(!TextUtils.isEmpty(DeviceInfo2.cpuArch) && DeviceInfo2.cpuArch.contains("ARMv6") || !TextUtils.isEmpty(DeviceInfo2.cpuFeatures) && !DeviceInfo2.cpuFeatures.contains("neon")){
                                cpuLevel = 4;
                            } else{
                                // Unlisted SoC types give 0, which also pushes the device level to
                                // 1.
                                switch(DeviceInfo2.socType){
                                    case 5:
                                        cpuLevel = 3;
                                        break;
                                    case 6:
                                        cpuLevel = 4;
                                        break;
                                    case 7:
                                        cpuLevel = 6;
                                        break;
                                    case 8:
                                    case 9:
                                    case 10:
                                        cpuLevel = 50;
                                        break;
                                    case 64:
                                        cpuLevel = 7;
                                        break;
                                    default:
                                        cpuLevel = 0;
                                        break;
                                }
                            }
                        } else{
                            cpuLevel = 3;
                        }
                    } else{
                        cpuLevel = 7;
                    }
                }

                DeviceInfo2.cpuLevel = cpuLevel;
            }

            // The checks run in order and the last match wins. A tier of 4 or more always ends at
            // 21, whatever the CPU level.
            if(DeviceInfo2.cpuLevel < 6){
                DeviceInfo2.deviceLevel = 1;
            }

            // Integer division: a total memory of 1,000,999 gives 1000 and so level 6, while
            // 1,001,000 gives 1001 and falls to level 11 below.
            if(DeviceInfo2.getTier() == 1 && DeviceInfo2.getTotalMemory() / 1000L <= 1000L){
                DeviceInfo2.deviceLevel = 6;
            }

            // Tier 1 above the 1000 mark and tier 2 below 1400 both give 11.
            if(DeviceInfo2.getTier() == 1 && DeviceInfo2.getTotalMemory() / 1000L > 1000L || DeviceInfo2.getTier() == 2 && DeviceInfo2.getTotalMemory() / 1000L < 1400L){
                DeviceInfo2.deviceLevel = 11;
            }

            // Example: cpuLevel 3, tier 2 and total memory 2,000,000 give 2000 ≥ 1400, so the
            // result is 16 despite the low CPU.
            if(DeviceInfo2.getTier() == 2 && DeviceInfo2.getTotalMemory() / 1000L >= 1400L){
                DeviceInfo2.deviceLevel = 16;
            }

            if(DeviceInfo2.getTier() >= 4){
                DeviceInfo2.deviceLevel = 21;
            }

            deviceLevel = DeviceInfo2.deviceLevel;
        }

        videoRequestBuilder.deviceLevel = deviceLevel;
        videoRequestBuilder.version = "1.0.0";
        videoRequestBuilder.platformId = (Integer)PlayerConstants.platformInfo.media;

        //网络类型: 首次使用时根据当前活动网络计算并缓存
        Context context = this.context;
        int networkType = DeviceInfo2.networkType;
        // -1 means not computed. Setting 0 first means a null context, a missing manager, no
        // active network or an exception leaves 0 cached, and it is never retried.
        if( - 1 == networkType){
            DeviceInfo2.networkType = 0;
            if(context != null){
                try{
                    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity"); //系统服务 连接管理器
                    NetworkInfo networkInfo;
                    if(connectivityManager != null && (networkInfo = connectivityManager.getActiveNetworkInfo()) != null){
                        int type = networkInfo.getType();
                        // These are the ConnectivityManager mobile types (MOBILE, MMS, SUPL, DUN,
                        // HIPRI). 1 is WIFI and 9 is ETHERNET; any other type gives 4.
                        if(type == 0 || type == 2 || type == 3 || type == 4 || type == 5){
                            DeviceInfo2.networkType = 2;
                            String extraInfo = networkInfo.getExtraInfo();
                            // Mobile stays 2 when the extra info is null or equals "cmnet"
                            // ignoring case; any other extra info gives 3.
                            if(extraInfo != null && !"cmnet" . equalsIgnoreCase(networkInfo.getExtraInfo())){
                                DeviceInfo2.networkType = 3;
                            }
                        } else if(type == 1){
                            DeviceInfo2.networkType = 1;
                        } else if(type == 9){
                            DeviceInfo2.networkType = 5;
                        } else{
                            DeviceInfo2.networkType = 4;
                        }
                    }
                } catch(Exception e){
                    // The failure is only logged, and the cached type keeps whatever value was set
                    // before it.
                    Logger.error("MediaPlayerMgr[TVKVcSystemInfo.java]", e, "");
                }
            }
            networkType = DeviceInfo2.networkType;
        }
        videoRequestBuilder.networkCode = networkType;
        String refreshToken;
        // A null or empty refresh token becomes "", so the request never carries null here.
        if(!TextUtils.isEmpty(userInfo.refreshToken)){
            refreshToken = userInfo.refreshToken;
        } else{
            refreshToken = "";
        }

        videoRequestBuilder.refreshToken = refreshToken;
        videoRequestBuilder.sign = ParamUtils.generateSign();
        VideoRequest request = new VideoRequest(videoRequestBuilder);

        // Posting a ResultRunnable moves the result onto the listener's handler thread. The
        // listener field is read when onResult runs, not when buildRequest is called.
        final ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onResult(int errType, int errCode, String errMsg, int id, String UNIQUEID) {
                ((ListenerAdapter)listener).outer.handler.post(new ResultRunnable((ListenerAdapter)listener, errType, errCode, errMsg, id, UNIQUEID));
            }
        };

        //创建一个会话
        VideoInfoSession session = new VideoInfoSession();
        // Post-increment: with sequence at 5 this session gets id 5 and the counter becomes 6.
        session.id = VideoInfoSession.sequence++; //形成请求序号
        session.request = request;
        session.callback = resultCallback;
        session.builder = new TVKCGIVideoInfoBuilder(); //构建器
        session.builder.request = session.request;

        //请求播放信息
        PlayInfoRequest.PlayInfoRequestBuilder playInfoRequestBuilder = new PlayInfoRequest.PlayInfoRequestBuilder(session.request.vid);
        playInfoRequestBuilder.userId = session.request.userId;
        playInfoRequestBuilder.format = session.request.format;
        playInfoRequestBuilder.requestType = session.request.requestType;
        playInfoRequestBuilder.encrypt = session.request.encrypt;
        // The play-info request adds fileType 0 and playEnabled true, which the video request does
        // not set.
        playInfoRequestBuilder.fileType = 0;
        playInfoRequestBuilder.statParams = session.request.statParams;
        playInfoRequestBuilder.requestParams = session.request.requestParams;
        playInfoRequestBuilder.key = session.request.key;
        playInfoRequestBuilder.definition = session.request.definition;
        playInfoRequestBuilder.mode = session.request.mode;
        playInfoRequestBuilder.token = session.request.token;
        playInfoRequestBuilder.convertedMode = session.request.convertedMode;
        playInfoRequestBuilder.deviceLevel = session.request.deviceLevel;
        // This is the session id as a string, the same number buildRequest returns.
        playInfoRequestBuilder.requestId = String.valueOf(session.id);

        playInfoRequestBuilder.requestSource = session.request.requestSource;
        playInfoRequestBuilder.version = session.request.version;
        playInfoRequestBuilder.platformId = session.request.platformId;
        playInfoRequestBuilder.networkCode = session.request.networkCode;
        playInfoRequestBuilder.refreshToken = session.request.refreshToken;
        playInfoRequestBuilder.sign = session.request.sign;
        playInfoRequestBuilder.playEnabled = true;
        PlayInfoRequest playInfoRequest = new PlayInfoRequest(playInfoRequestBuilder);
        // The task gets the play-info request and the session's executor; the session's callback
        // is not passed to it here.
        VideoInfoTask task = new VideoInfoTask(playInfoRequest, session.executor);
        task.execute();
        return session.id;
    }
}
