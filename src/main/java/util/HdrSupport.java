package util;

/** The HDR types the device decodes, probed once per process (see PlayStats). */
public class HdrSupport {
    /**
     * Set once the probe has filled supportedTypes; both are static, so the result lasts for the
     * process.
     */
    public static boolean checked;
    public static final StringBuilder supportedTypes = new StringBuilder();
}
