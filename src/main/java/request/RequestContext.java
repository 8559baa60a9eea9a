package request;

/**
 * What a PB request handler prepares a request from and creates its task for.
 */
public class RequestContext {
}
