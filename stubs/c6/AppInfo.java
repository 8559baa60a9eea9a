// Stand-in for the DT reporting SDK's Flutter bridge task (obfuscated c6): one call from Dart, the
// module it is for, the method and its params.
package c6;

import java.util.Map;

public class AppInfo {
    public final String module;
    public final String method;
    public final Map params;

    public AppInfo(String module, String method, Map params) {
        this.module = module;
        this.method = method;
        this.params = params;
    }
}
