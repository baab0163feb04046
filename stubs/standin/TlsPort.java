/*
 * The game server stand-in's https: the code calls some paths of the game's server by https
 * (RequestUtils.getHostUrl: the Facebook login, the plugin init, uploads) on the same host:port as
 * the others by http, so the stand-in's port takes both. A connection that opens with a TLS
 * handshake is passed to an HttpsServer, any other to the HttpServer. The HttpsServer's certificate
 * is made for 127.0.0.1 at start (by the JDK's keytool) and trusted by this process, as a device
 * trusts a CA installed on it; other servers are still checked against the system's CAs.
 */
package standin;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TlsPort {
    private static final int TLS_HANDSHAKE = 0x16;

    private TlsPort() {
    }

    /** Listens on port and passes each connection to httpPort or, for TLS, to an HttpsServer with handler. */
    static void start(int port, int httpPort, HttpHandler handler) throws Exception {
        SSLContext ssl = sslContext();
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);
        https.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        int httpsPort = https.getAddress().getPort();
        ServerSocket listener = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        daemon(() -> {
            while (true) {
                Socket client = listener.accept();
                daemon(() -> {
                    PushbackInputStream in = new PushbackInputStream(client.getInputStream());
                    int first = in.read();
                    if (first < 0) {
                        client.close();
                        return;
                    }
                    in.unread(first);
                    Socket backend = new Socket("127.0.0.1", first == TLS_HANDSHAKE ? httpsPort : httpPort);
                    client.setTcpNoDelay(true);
                    backend.setTcpNoDelay(true);
                    daemon(() -> pipe(backend.getInputStream(), client.getOutputStream(), client));
                    pipe(in, backend.getOutputStream(), backend);
                });
            }
        });
    }

    private interface Job {
        void run() throws Exception;
    }

    private static void daemon(Job job) {
        Thread thread = new Thread(() -> {
            try {
                job.run();
            } catch (Exception ignored) {
                // the connection is gone
            }
        }, "game-server-port");
        thread.setDaemon(true);
        thread.start();
    }

    /** Copies until the input ends, then ends the output of the socket it writes to. */
    private static void pipe(InputStream in, OutputStream out, Socket to) throws Exception {
        byte[] buf = new byte[8192];
        int n;
        try {
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                out.flush();
            }
        } finally {
            to.shutdownOutput();
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "standin".toCharArray();
        File dir = Files.createTempDirectory("game-server").toFile();
        dir.deleteOnExit();
        File store = new File(dir, "server.p12");
        store.deleteOnExit();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", new String(password), "-keypass", new String(password))
                .redirectErrorStream(true).start();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool could not make the certificate");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), new TrustManager[]{trust(keyStore)}, null);
        return ssl;
    }

    /** Trusts the stand-in's certificate and what the system's CAs trust. */
    private static X509TrustManager trust(KeyStore own) throws Exception {
        TrustManagerFactory ownFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        ownFactory.init(own);
        TrustManagerFactory systemFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        systemFactory.init((KeyStore) null);
        X509TrustManager ownTrust = (X509TrustManager) ownFactory.getTrustManagers()[0];
        X509TrustManager systemTrust = (X509TrustManager) systemFactory.getTrustManagers()[0];
        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                systemTrust.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                try {
                    ownTrust.checkServerTrusted(chain, authType);
                } catch (CertificateException e) {
                    systemTrust.checkServerTrusted(chain, authType);
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return systemTrust.getAcceptedIssuers();
            }
        };
    }
}
