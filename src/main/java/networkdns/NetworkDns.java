package networkdns;

import android.net.Network;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

/**
 * Resolves host names on one given network (for example cellular while Wi-Fi is the default).
 */
public class NetworkDns implements Dns {
    public final Network network;

    public NetworkDns(Network network) {
        this.network = network;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // Resolves through this network only, and its UnknownHostException reaches the caller.
        return Arrays.asList(network.getAllByName(hostname));
    }
}
