/*
 * Finds the response message class that pairs with a request class by renaming the class and
 * loading it reflectively. Each successful result is cached in responseClassMap.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

import android.text.TextUtils;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import java.util.HashMap;
import java.util.Map;

public class ResponseClassResolver {
    public static Map<Class<? extends Message>, ProtoAdapter<? extends Message>> adapterMap = new HashMap<>();
    public static Map<Class<? extends Message>, Class<? extends Message>> responseClassMap = new HashMap<>();

    /**
     * Only the last name segment changes. Every "Request" becomes "Response", so "GetFeedRequest"
     * becomes "GetFeedResponse". Failing that, a leading "Req" becomes "Res" ("ReqLogin" becomes
     * "ResLogin"); otherwise every "Req" becomes "Rsp" ("LoginReq" becomes "LoginRsp"). A null
     * class, an unchanged name such as "Foo", or a class that cannot be loaded gives null. Only
     * found classes are cached, so failures are retried on each call.
     */
    public static Class<? extends Message> getResponseClass(Class<? extends Message> cls) {
        if(cls == null) {
            return null;
        }
        //从缓存Map中拿到对应的请求的返回类型
        Class<? extends Message> responseClass = responseClassMap.get(cls);
        if(responseClass != null) {
            return responseClass;
        }
        final String requestClassName = cls.getCanonicalName();
        String responseName = requestClassName;
        if (!TextUtils.isEmpty(requestClassName)) {
            final String[] names = requestClassName.split("\\."); //这里包名和类名用"."分隔
            StringBuilder sb = new StringBuilder(); //使用StringBuilder拼接处最终包名和类名起来的类名
            for (int i = 0; i < names.length; i++) {
                if (i == names.length - 1) { //这里只对类名进行操作
                    names[i] = names[i].replace("Request", "Response"); //先将Request替换成Response
                    //不含Response时：以Req开头的将开头的Req换成Res，否则将Req换成Rsp
                    if (!names[i].contains("Response")) {
                        if (names[i].startsWith("Req")) {
                            names[i] = names[i].replaceFirst("Req", "Res");
                        } else {
                            names[i] = names[i].replace("Req", "Rsp");
                        }
                    }
                }
                //最后拼接上点
                if (i != 0) {
                    sb.append(".");
                }
                sb.append(names[i]);
            }
            responseName = sb.toString(); //最后得到对应的返回类的类名
        }
        if (TextUtils.isEmpty(responseName) || responseName.equals(requestClassName)) { //类名为空，或经过替换后返回类的类名和请求类的类名一样，说明没有对应的返回类
            return null;
        }
        try {
            responseClass = (Class<? extends Message>) Class.forName(responseName); //通过反射调用得到该类
            responseClassMap.put(cls, responseClass); //放入到Map中以备下次请求可以直接拿到
            return responseClass; //返回返回类的类型
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return responseClass;
    }

}
