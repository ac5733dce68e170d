package standin;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

/**
 * The stand-in servers for the outside servers this program calls and that can't be had here
 * (see README). Each listens on 127.0.0.1 on its own port (system property standin.NAME.port),
 * answers from the request and from the data files a tester puts in its folder under
 * standin.data.dir (default target/run/standin), and keeps what it received in received.jsonl
 * there.
 */
public final class StandIns {

    private static final Map<String, HttpServer> SERVERS = new LinkedHashMap<>();

    private StandIns() {
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    public static synchronized void start() throws IOException {
        start("alipay", 18001, new AlipayGateway(dataDir("alipay")));
        start("ronglian", 18006, new SmsGateway(SmsGateway.Provider.RONGLIAN, dataDir("ronglian")));
        start("aliyun", 18007, new SmsGateway(SmsGateway.Provider.ALIYUN, dataDir("aliyun")));
        start("taobao", 18008, new SmsGateway(SmsGateway.Provider.TAOBAO, dataDir("taobao")));
        start("scdx", 18009, new SmsGateway(SmsGateway.Provider.SCDX, dataDir("scdx")));
        start("wechat", 18002, new WeChatApi(dataDir("wechat")));
        start("fengze", 18005, new FengZe(dataDir("fengze")));
        start("poly", 18004, new PolyGateway(dataDir("poly")));
        start("wxpay", 18003, new WxPayBills(dataDir("wxpay")));
    }

    private static void start(String name, int defaultPort, StandInHandler handler) throws IOException {
        if (SERVERS.containsKey(name)) {
            return;
        }
        int port = Integer.getInteger("standin." + name + ".port", defaultPort);
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        SSLContext ssl;
        try {
            ssl = handler.ssl();
        } catch (Exception e) {
            throw new IOException(e);
        }
        HttpServer server = ssl == null ? HttpServer.create(address, 0) : HttpsServer.create(address, 0);
        if (ssl != null) {
            ((HttpsServer) server).setHttpsConfigurator(new HttpsConfigurator(ssl));
        }
        server.createContext("/", handler);
        server.setExecutor(Executors.newFixedThreadPool(2));
        server.start();
        SERVERS.put(name, server);
        System.out.println("stand-in " + name + " on 127.0.0.1:" + port + ", data in " + handler.dataDir);
    }

    public static Path dataDir(String name) throws IOException {
        Path dir = Paths.get(System.getProperty("standin.data.dir", "target/run/standin"), name).toAbsolutePath();
        Files.createDirectories(dir);
        return dir;
    }
}
