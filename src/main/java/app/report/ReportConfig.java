package app.report;

/**
 * The Halley event report's fixed fields: app version, channel, source tag (also the report
 * database's name) and product id.
 */
public class ReportConfig {
    public static String version = "";
    public static String channel = "";
    public static String sourceTag = "";
    public static String productId = "";
}
