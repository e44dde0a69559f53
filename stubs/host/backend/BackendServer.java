// Stand-in for the app's backend (files.example, updates.example): an HTTPS file server on this machine.
package backend;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves the files under a data folder by path (https://files.example/audio/ads.json is
 * DATA/audio/ads.json) and answers 404 for anything else. The app's host names reach it through
 * the hosts file that the JVM is given (-Djdk.net.hosts.file=stubs/backend/hosts); its certificate
 * is the one that build/prepare-android.sh makes with keytool.
 */
public class BackendServer {

    public static final File DATA = new File("stubs/backend");
    public static final String KEYSTORE = "target/tls/server.p12";

    public final HttpsServer server;

    public BackendServer(File root) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        // It listens where the hosts file puts the app's host names: this machine's loopback.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("files.example"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        File base = root.getCanonicalFile();
        server.createContext("/", exchange -> {
            File file = new File(base, exchange.getRequestURI().getPath()).getCanonicalFile();
            byte[] body = "not found".getBytes();
            int status = 404;
            if (file.isFile() && file.toPath().startsWith(base.toPath())) {
                body = Files.readAllBytes(file.toPath());
                status = 200;
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** Starts serving root; stop() ends it. */
    public static BackendServer start(File root) throws Exception {
        BackendServer backend = new BackendServer(root);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }
}
