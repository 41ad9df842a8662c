package app.util;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.api.ApiUrls;
import okhttp3.Dns;

/**
 * Host lookups for the api hosts: the backup host to switch to when the current one fails, and
 * a resolver for OkHttp that keeps the last good answer of each host name.
 */
public class HostResolver {

    /**
     * When set, the HTTP clients resolve host names through getResolver().
     */
    public static boolean enabled = false;

    private static volatile HostResolver instance;

    /**
     * Last successful lookup of each host name.
     */
    private static final Map<String, List<InetAddress>> lastAddresses = new ConcurrentHashMap<>();

    private static final Dns resolver = new Dns() {
        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            try {
                List<InetAddress> addresses = Dns.SYSTEM.lookup(hostname);
                if (addresses != null && !addresses.isEmpty()) {
                    lastAddresses.put(hostname, addresses);
                }
                return addresses;
            } catch (UnknownHostException e) {
                // A failed lookup falls back to the last answer for this name, if there is one.
                List<InetAddress> cached = lastAddresses.get(hostname);
                if (cached != null && !cached.isEmpty()) {
                    return cached;
                }
                throw e;
            }
        }
    };

    public static HostResolver getInstance() {
        if (instance == null) {
            synchronized (HostResolver.class) {
                if (instance == null) {
                    instance = new HostResolver();
                }
            }
        }
        return instance;
    }

    public static Dns getResolver() {
        return resolver;
    }

    /**
     * Returns the other api host of ApiUrls.hostList for one of them (a port is ignored), or null
     * for any other host, such as a test or local host, which has no backup.
     */
    public String getBackupHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        int index = host.indexOf(':');
        String name = index >= 0 ? host.substring(0, index) : host;
        boolean known = false;
        for (String item : ApiUrls.hostList) {
            if (TextUtils.equals(item, name)) {
                known = true;
            }
        }
        if (!known) {
            return null;
        }
        for (String item : ApiUrls.hostList) {
            if (!TextUtils.equals(item, name)) {
                return item;
            }
        }
        return null;
    }
}
