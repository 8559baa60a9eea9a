package com.tencent.qqlive.modules.vb.loginservice;

/**
 * The WeChat login channels (app login, 0, and QR-code login, 1) of one login handler, and the
 * listener their results go to.
 */
public class WXLoginChannelAdapter implements WXSdkHelper.Listener, WXQRCodeLogin.Callback {
    public final IVBWXLoginConfig config;
    public WXSdkHelper sdkHelper;
    public WXQRCodeLogin qrCodeLogin;
    public Listener listener;

    public interface Listener {
        void onWXChannelLoginStart(int channelType);

        void onWXChannelGetQRCode(String qrCode, byte[] imageData);

        void onWXChannelLoginCancel(int channelType);

        void onWXChannelLoginFinish(int channelType, int errorCode, String errorMsg, String wxCode);

        void onWXChannelQRCodeScanned();
    }

    public WXLoginChannelAdapter(IVBWXLoginConfig config) {
        this.config = config;
    }

    /**
     * Results of the QR-code channel (type 1). With no listener set, the result is dropped.
     */
    public void onQRCodeLoginFinish(int errorCode, String errorMsg, String wxCode) {
        if (listener != null) {
            listener.onWXChannelLoginFinish(1, errorCode, errorMsg, wxCode);
        }
    }
}
