/*
 * Derives log tags and service routing info for request messages. Routing info comes from three
 * static fields on the message class, read by reflection, and is cached by class name.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

import android.text.TextUtils;
import android.util.Pair;

import com.squareup.wire.Message;
import com.tencent.qqlive.modules.vb.pb.export.VBPBBytesRequest;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import strings.LogFormatter;

public class ServiceInfoUtils {

    // 缓存请求ServiceCmd
    public static Map<String, Pair<String, String>> serviceInterfaceCache = Collections.synchronizedMap(new HashMap<String, Pair<String, String>>());

    /**
     * A byte request uses its own mLogTag. A null message gives "". Any other message gives a tag
     * built by LogFormatter.concat from "[", the simple class name and "]". A class with an empty
     * simple name, such as an anonymous class, gives "".
     */
    public static String getRequestTag(Message message) {
        if (message instanceof VBPBBytesRequest){
            return ((VBPBBytesRequest) message).mLogTag;
        }
        if (message == null) {
            return "";
        }
        String tag = message.getClass().getSimpleName();
        if(TextUtils.isEmpty(tag))
        {
            return "";
        }
        return LogFormatter.concat("[", tag , "]");
    }

    /**
     * Reads PB_PACKAGE_NAME, PB_SERVICE_NAME and PB_METHOD_NAME as public static fields. For
     * example "video.api", "Feed" and "GetList" give ("video.api.Feed",
     * "/video.api.Feed/GetList"). A missing field or a reflection failure prints the stack trace
     * and gives null. Any empty value also gives null, and nothing is cached in either case.
     */
    public static Pair<String, String> getServiceInterfaceInfo(Message message) {
        if (message == null) {
            return null;
        }
        String className = message.getClass().getName();
        try {
            Pair<String, String> serviceInterface = serviceInterfaceCache.get(className);
            if (serviceInterface != null && !TextUtils.isEmpty(serviceInterface.first) && !TextUtils.isEmpty(serviceInterface.second)) {
                return serviceInterface;
            }

            Class clazz = Class.forName(className);
            Field f = clazz.getField("PB_PACKAGE_NAME");
            // The fields are static, so the object passed to get is ignored.
            String serviceCMDPrefix = (String) f.get(clazz);
            f = clazz.getField("PB_SERVICE_NAME");
            String serviceCMDPostfix = (String) f.get(clazz);
            f = clazz.getField("PB_METHOD_NAME");
            String methodName = (String) f.get(clazz);

            if (!TextUtils.isEmpty(serviceCMDPrefix) && !TextUtils.isEmpty(serviceCMDPostfix) && !TextUtils.isEmpty(methodName)) {
                String serviceName = serviceCMDPrefix + "." + serviceCMDPostfix;
                String serviceCMD = "/" + serviceName + "/" + methodName;
                serviceInterface = new Pair<>(serviceName, serviceCMD);
                serviceInterfaceCache.put(className, serviceInterface);
                return serviceInterface;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
