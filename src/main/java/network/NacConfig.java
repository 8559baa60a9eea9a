package network;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IP lists of one domain, under "v4" and "v6".
 */
public class NacConfig {
    public final Map<String, List<String>> ips = new HashMap<>();

    /**
     * Replaces any earlier v4 list. There is no v6 setter, so "v6" stays absent unless it is put
     * into ips directly.
     */
    public void setV4NacList(List<String> list) {
        ips.put("v4", list);
    }

    @Override
    public String toString() {
        return ips.toString();
    }
}
