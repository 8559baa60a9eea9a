/*
 * Sends protobuf bytes from two interceptor hooks to a capture tool that is reached only through
 * reflection, and passes the data through unchanged in every other hook. decodeChain checks the
 * request extras, builds a request record through buildByteDataInfo and uses whatever byte array
 * the tool returns as the decoded result. It returns null when the info is incomplete or anything
 * fails. preDecodeChain builds a response record the same way and always hands back the original
 * bytes. Reflection and tool failures are caught, logged and swallowed in both hooks.
 */
package app.cynerex;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.wire.Message;
import com.tencent.qqlive.log.Logger;
import com.tencent.qqlive.modules.vb.log.LogConfig;
import com.tencent.qqlive.modules.vb.log.LogDispatcher;
import com.tencent.qqlive.modules.vb.log.VbLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import request.RequestInfo;

import pbapi.PbInterceptor;

/**
 * Proto buffer抓包mock拦截器
 */
public final class PbCyneRexInterceptor implements PbInterceptor {

    /**
     * Tag used by both the Logger call and the listener dispatch in the two capture hooks.
     */
    private static final String LOG_TAG = "PBCyneRexInterceptor";

    @Override
    @Nullable
    public byte[] compressChain(@Nullable final byte[] src, @NonNull final Message<?, ?> messageLite, @NonNull final RequestInfo interceptorInfo) {
        // Pass-through: the compression stage is not captured.
        return src;
    }

    @Override
    @Nullable
    public byte[] decodeChain(@Nullable final byte[] src, @NonNull final Message<?, ?> messageLite, @NonNull final RequestInfo interceptorInfo) {
        // Returns null here, not src, so an unusable RequestInfo yields no decoded data at all.
        if (!isValidInterceptorInfo(interceptorInfo)) {
            return null;
        }
        if (interceptorInfo == null) {
            return null;
        }
        // The extras values are cast to String; a non-String value throws ClassCastException here,
        // outside the try block.
        final String reqClassName = (String) interceptorInfo.mExtras.get("reqClassName");
        final String rspClassName = (String) interceptorInfo.mExtras.get("rspClassName");
        // isValidInterceptorInfo only checks that the keys exist, so null or empty values are
        // rejected here instead.
        if (TextUtils.isEmpty(reqClassName) || TextUtils.isEmpty(rspClassName)) {
            return null;
        }
        byte[] retData = null;
        try {
            // Resolved on every call; if either class is missing, the ClassNotFoundException is
            // caught below and the method returns null.
            final Method capDataMethod = Class.forName("com.tencent.cynerex.ByteCapTools")
                    .getMethod("capData", Class.forName("com.tencent.cynerex.common.ByteDataInfo"));
            // Request record: the request class becomes serviceCmd and messageName, and the
            // response class goes to encodeMessageName.
            final Object object = buildByteDataInfo(src, true, reqClassName, interceptorInfo.mRequestUUID, rspClassName);
            if (object == null) {
                return null;
            }
            // capData is static, so the receiver argument is null.
            final Object interceptedData = capDataMethod.invoke(null, object);
            // A null or non-array result leaves retData null.
            if (interceptedData instanceof byte[]) {
                retData = (byte[]) interceptedData;
            }
        } catch (Exception e) {
            // Logged through Logger and also dispatched to listeners, but only when a config
            // exists and both writeToLogcat and dispatchToListeners are true.
            final String errorMsg = "onMockResponse error:" + e.getMessage();
            Logger.getInstance().log(null, LOG_TAG, errorMsg, 4);
            final LogConfig logConfig = VbLogger.config;
            if (logConfig != null && logConfig.writeToLogcat && logConfig.dispatchToListeners) {
                LogDispatcher.dispatch(new String[]{LOG_TAG}, errorMsg);
            }
            e.printStackTrace();
        }
        // Non-null only when capData returned a byte array.
        return retData;
    }

    @Override
    @Nullable
    public byte[] postEncodeChain(@Nullable final byte[] src, @NonNull final Message<?, ?> messageLite, @NonNull final RequestInfo interceptorInfo) {
        return src;
    }

    @Override
    @Nullable
    public byte[] encodeChain(@Nullable final byte[] src, @NonNull final Message<?, ?> messageLite, @NonNull final RequestInfo interceptorInfo) {
        return src;
    }

    @Override
    @Nullable
    public byte[] postDecodeChain(@Nullable final byte[] src, @NonNull final Message<?, ?> messageLite, @NonNull final RequestInfo interceptorInfo) {
        return src;
    }

    @Override
    @Nullable
    public byte[] preDecodeChain(@Nullable final byte[] src, @NonNull final Message<?, ?> messageLite, @NonNull final RequestInfo interceptorInfo) {
        // Unlike decodeChain (the mock response), an invalid request passes the original bytes through unchanged.
        if (!isValidInterceptorInfo(interceptorInfo)) {
            return src;
        }
        if (interceptorInfo == null) {
            return null;
        }
        // Holds the value of the rspClassName extra. Because isReq is false below,
        // buildByteDataInfo skips encodeMessageName, so the repeated last argument has no effect.
        final String reqClassName = (String) interceptorInfo.mExtras.get("rspClassName");
        if (TextUtils.isEmpty(reqClassName)) {
            return src;
        }
        try {
            final Method capDataMethod = Class.forName("com.tencent.cynerex.ByteCapTools")
                    .getMethod("capData", Class.forName("com.tencent.cynerex.common.ByteDataInfo"));
            final Object object = buildByteDataInfo(src, false, reqClassName, interceptorInfo.mRequestUUID, reqClassName);
            if (object != null) {
                // The tool's return value is discarded; this hook only records the data.
                capDataMethod.invoke(null, object);
            }
        } catch (Exception e) {
            Logger.getInstance().log(null, LOG_TAG, "onUnpackageQmfFrameData error", 4);
            final LogConfig logConfig = VbLogger.config;
            if (logConfig != null && logConfig.writeToLogcat && logConfig.dispatchToListeners) {
                LogDispatcher.dispatch(new String[]{LOG_TAG}, "onUnpackageQmfFrameData error");
            }
            e.printStackTrace();
        }
        // Always returns the original bytes, even after a failure, so decoding continues on
        // unchanged input.
        return src;
    }

    @Override
    @Nullable
    public byte[] unwrapChain(@Nullable final byte[] src, @NonNull final Message<?, ?> messageLite, @NonNull final RequestInfo interceptorInfo) {
        return src;
    }

    /**
     * 构造ByteDataInfo
     *
     * @param src 请求或响应数据
     * @param isReq 是否是请求
     * @param className PB协议类名
     * @param requestUuid 请求uuid
     * @param rspClassName 响应PB协议类名，仅请求时使用
     * @return ByteDataInfo
     * @throws ClassNotFoundException 反射对象没有找到
     * @throws IllegalAccessException 访问权限错误
     * @throws InstantiationException 实例化错误
     * @throws NoSuchMethodException 方法没有找到对应的方法
     * @throws InvocationTargetException 反射调用异常
     */
    @SuppressWarnings("ConstantConditions")
    public final Object buildByteDataInfo(final byte[] src, final boolean isReq, final String className, final String requestUuid, final String rspClassName)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        final String businessId = "YOUR_CYNEREX_BUSINESS_ID";
        // When the business id is empty, no record is built; both hooks then skip capData.
        if (TextUtils.isEmpty(businessId)) {
            return null;
        }
        // A null or empty class name also yields null rather than a record with no message name.
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        // ByteDataInfo.Builder
        final Class<?> builderClass = Class.forName("com.tencent.cynerex.common.ByteDataInfo$Builder");
        // instance
        final Object builderInstance = builderClass.getConstructor().newInstance();
        // bussinessId
        final Method businessIdMethod = builderClass.getMethod("businessID", String.class);
        businessIdMethod.invoke(builderInstance, businessId);
        // origin data
        final Method originDataMethod = builderClass.getMethod("originData", byte[].class);
        originDataMethod.invoke(builderInstance, src);
        // serializationType
        final Method serializationTypeMethod = builderClass.getMethod("serializationType", int.class);
        serializationTypeMethod.invoke(builderInstance, 1);
        // serviceCmd
        final Method serviceCmdMethod = builderClass.getMethod("serviceCmd", String.class);
        // The same class name fills both serviceCmd and messageName.
        serviceCmdMethod.invoke(builderInstance, className);
        // messageName
        final Method messageNameMethod = builderClass.getMethod("messageName", String.class);
        messageNameMethod.invoke(builderInstance, className);
        // encodeMessageName，仅请求时设置
        if (isReq) {
            final Method encodeMessageNameMethod = builderClass.getMethod("encodeMessageName", String.class);
            // Only request records carry the encode name; rspClassName is ignored when isReq is
            // false.
            encodeMessageNameMethod.invoke(builderInstance, rspClassName);
        }
        // isReq
        final Method isReqMethod = builderClass.getMethod("isReq", boolean.class);
        isReqMethod.invoke(builderInstance, isReq);
        // codecProtoType
        final Method codecProtoTypeMethod = builderClass.getMethod("codecProtoType", int.class);
        codecProtoTypeMethod.invoke(builderInstance, 1);
        // request UUID
        final Method requestUUIDMethod = builderClass.getMethod("seqId", String.class);
        requestUUIDMethod.invoke(builderInstance, requestUuid);
        // build
        final Method buildMethod = builderClass.getMethod("build");
        // Any reflective failure above propagates as one of the declared checked exceptions and is
        // caught in the calling hook.
        return buildMethod.invoke(builderInstance);
    }

    /**
     * True only when requestInfo is non-null, both extra keys are present (their values may still
     * be null or empty) and the UUID is a non-empty string.
     */
    public final boolean isValidInterceptorInfo(RequestInfo requestInfo) {
        return requestInfo != null && requestInfo.mExtras.containsKey("reqClassName")
                    && requestInfo.mExtras.containsKey("rspClassName")
                    && requestInfo.mRequestUUID != null && requestInfo.mRequestUUID != null
                    && requestInfo.mRequestUUID.length() != 0;
    }
}
