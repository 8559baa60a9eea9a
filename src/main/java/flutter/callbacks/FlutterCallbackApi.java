/*
 * Supplies a TabResult on request and accepts integer dispatch codes.
 */
package flutter.callbacks;

import tabs.TabResult;

public interface FlutterCallbackApi {
    TabResult getResult();

    void dispatch(int index);
}
