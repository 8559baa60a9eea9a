/*
 * Gives Gson the generic type HttpResult<UpgradeStrategy>; the requester argument is ignored.
 */
package app.upgrade;

import com.tencent.upgrade.bean.HttpResult;
import com.tencent.upgrade.bean.UpgradeStrategy;

import reflect.TypeReference;

public class StrategyResultType extends TypeReference<HttpResult<UpgradeStrategy>> {
    public StrategyResultType(UpdateStrategyRequester requester) {
    }
}
