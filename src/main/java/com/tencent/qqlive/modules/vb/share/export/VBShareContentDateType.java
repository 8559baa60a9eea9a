package com.tencent.qqlive.modules.vb.share.export;

// 分享的数据类型
public enum VBShareContentDateType {
    // 网页（Web）类型
    Web,
    // 文本（Text）类型
    Text,
    // 文件（File）类型
    File,
    // 图片（Image）类型
    Image,
    // 头条类型
    TopStories,
    // QQ小程序分享
    QQMiniProgram,
    // 微信小程序分享
    WeChatMiniProgram
}
