/*
 * Builds the OkHttp client used for requests from the settings in GlobalConfig and keeps the most
 * recent one in the client field. The single factory lives in SingletonHolder and is created when
 * that holder class is first used. Each createClient call builds a new client and replaces the
 * stored one.
 */
package app.network;

import com.tencent.qqlive.modules.vb.transportservice.impl.TransportSettings;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

public class HttpClientFactory {

    public OkHttpClient client;


    public static class SingletonHolder {
        public static HttpClientFactory instance = new HttpClientFactory();
    }

    private HttpClientFactory() {
    }

    public final OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20000, TimeUnit.MILLISECONDS);
        builder.readTimeout(20000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(20000, TimeUnit.MILLISECONDS);
        builder.callTimeout(0, TimeUnit.MILLISECONDS);
        builder.followRedirects(true);
        // Retry on connection failure is off when the options object is a TransportSettings;
        // RetryAndFollowUpInterceptor checks this flag before it retries a failed attempt.
        builder.retryOnConnectionFailure(!((Object) GlobalConfig.options instanceof TransportSettings));
        Map<String, List<InetAddress>> dnsMap = new ConcurrentHashMap<>();
        builder.dns(new DnsResolver(0L));
        if (GlobalConfig.options.getInterceptor() != null) {
            builder.addInterceptor(GlobalConfig.options.getInterceptor());
        }
        builder.addInterceptor(new  RetryInterceptor());
        CookieJar cookieJar =   CookieJar.NO_COOKIES ;
        if (cookieJar != null) {
            builder.cookieJar(cookieJar);
        }

        if (GlobalConfig.getProtocols() != null && !GlobalConfig.getProtocols().isEmpty()) {
            builder.protocols(GlobalConfig.getProtocols());
        }
        // The cast requires GlobalConfig.options to be a DefaultNetworkOptions; any other type
        // makes this throw ClassCastException.
        builder.eventListenerFactory(new NoopEventListenerFactory((DefaultNetworkOptions) GlobalConfig.options));
        client = builder.build();
        return client;
    }


}
