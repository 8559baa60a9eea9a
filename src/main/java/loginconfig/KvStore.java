package loginconfig;

/**
 * The host's token refresh settings; the login handlers keep their own defaults (refresh 10 s
 * before expiry, up to 3 retries 30 s apart, at most 180 s), so it carries no values.
 */
public class KvStore {
}
