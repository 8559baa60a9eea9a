/*
 * Callbacks for a start, an untyped result, an integer error code and an ErrorInfo report.
 */
package callback;

import com.tencent.rdelivery.reshub.report.ErrorInfo;

public interface ReshubListener {
    void onStart();

    void onResult(Object splitUpdate);

    void onError(int errorCode);

    void onReport(ErrorInfo info);
}
