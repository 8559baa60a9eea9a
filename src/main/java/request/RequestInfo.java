package request;

import java.util.HashMap;
import java.util.Map;

/**
 * What a PB interceptor is told about the request: id, function, request uuid and extras
 * (reqClassName, rspClassName and the caller's trans-info).
 */
public class RequestInfo {
    public final int mRequestId;
    public final String mFuncName;
    public final String mRequestUUID;
    public final Map<String, Object> mExtras = new HashMap<>();

    public RequestInfo(int requestId, String funcName, String requestUuid, Class<?> requestClass,
            Class<?> responseClass, Map<String, String> transInfo) {
        mRequestId = requestId;
        mFuncName = funcName;
        mRequestUUID = requestUuid;
        // A class that is not given is stored as a null name.
        mExtras.put("reqClassName", requestClass == null ? null : requestClass.getName());
        mExtras.put("rspClassName", responseClass == null ? null : responseClass.getName());
        if (transInfo != null) {
            // Trans-info entries are added last, so a key named reqClassName or rspClassName
            // replaces the class name stored before it.
            mExtras.putAll(transInfo);
        }
    }
}
