package com.tencent.qqlive.modules.vb.share.export;

// 外部分享渠道
public enum VBShareType {
    //QQ好友
    QQFriend,
    //QQ空间
    QZone,
    //微信朋友圈
    WeChatMoments,
    //微信好友
    WeChatFriend,
    //我的头条
    WeChatTopStories,
    //微博
    SinaMicroBlog,
}
