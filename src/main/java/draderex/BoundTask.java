/*
 * KV observer that, when its key's value changes, copies the observed value into the bound JS
 * entity's result and completes that entity.
 */
package draderex;

import jsbridge.result.JsEntity;
import app.keyvalue.KvObserver;
public class BoundTask extends KvObserver {

    public final JsEntity target;

    public BoundTask(ServiceRegistry it, String key, JsEntity target) {
        super(key);
        this.target = target;
    }

    @Override
    public void onChanged() {
        target.result = value;
        target.complete();
    }
}
