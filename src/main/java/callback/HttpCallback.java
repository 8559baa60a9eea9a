/*
 * Callback contract for one HTTP request: onComplete receives the parsed JSON result, and each of
 * the other seven methods receives one kind of failure, from a malformed URL or a timeout to a bad
 * HTTP status or no network.
 */
package callback;

import com.tencent.open.utils.HttpUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public interface HttpCallback {
    /**
     * http完成回调
     */
    void onComplete(JSONObject json);

    /**
     * 打开URL异常
     */
    void onMalformedUrl(MalformedURLException e);

    /**
     * 连接超时
     */
    void onTimeout(SocketTimeoutException e);

    /**
     * IO异常
     */
    void onIoError(IOException e);

    /**
     * JSON异常
     */
    void onJsonError(JSONException e);

    /**
     * 请求异常
     */
    void onException(Exception e);

    /**
     * HTTP状态异常
     */
    void onHttpStatusError(HttpUtils.HttpStatusException e);

    /**
     * 网络未可用
     */
    void onNetworkUnavailable(HttpUtils.NetworkUnavailableException e);
}
