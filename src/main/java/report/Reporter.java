package report;

/**
 * The upload channel's reporter, held in AppEnv.reporter.
 */
public interface Reporter {
}
