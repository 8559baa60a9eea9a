/*
 * Empty ReshubListener whose four callbacks all do nothing, for use where a listener is required
 * but no reaction is wanted.
 */
package callback;

import com.tencent.rdelivery.reshub.report.ErrorInfo;

public class NoopReshubListener implements ReshubListener{
    @Override
    public void onError(int i) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(Object splitUpdate) {

    }

    @Override
    public void onReport(ErrorInfo info) {

    }
}
