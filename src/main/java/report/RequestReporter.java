package report;

/**
 * Reporter of one domain's network requests.
 */
public class RequestReporter {
}
