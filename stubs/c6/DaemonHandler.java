// Stand-in for the DT reporting SDK's Flutter bridge task handler (obfuscated c6): a module's
// handler answers the tasks Dart sends to that module.
package c6;

public interface DaemonHandler {
    SessionResult handleTask(AppInfo appInfo);
}
