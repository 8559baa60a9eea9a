package model;

/**
 * Headers the transport sets itself and never takes from the caller.
 */
public class HeaderFilter {
    /**
     * Names match case-insensitively, as HTTP header names do; null gives false.
     */
    public static boolean isFiltered(String name) {
        return "Client-IPStackDetect".equalsIgnoreCase(name) || "Client-QuicDetect".equalsIgnoreCase(name);
    }
}
