package app.report;

/**
 * What the event reports carry and where they go. The report URL is the system property
 * "halley.report.url"; without it, stored reports wait in the table.
 */
public class ReportConfig {
    public static String version = "";
    public static String channel = "";
    public static String sourceTag = "";
    public static String productId = "";
    /**
     * Read once when the class loads; a property set later is not seen.
     */
    public static String reportUrl = System.getProperty("halley.report.url");
}
