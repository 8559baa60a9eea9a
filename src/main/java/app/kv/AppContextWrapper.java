package app.kv;

/**
 * Gives the KV set-up the application context (app.handler.AppContextHolder).
 */
public interface AppContextWrapper {
}
