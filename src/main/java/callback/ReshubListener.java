package callback;

import com.tencent.rdelivery.reshub.report.a_2;

/**
 * Callbacks for a reshub update; the result arrives as an untyped Object, so the receiver must
 * cast it.
 */
public interface ReshubListener {
    void onStart();

    void onResult(Object splitUpdate);

    void onError(int errorCode);

    void onReport(a_2 info);
}
