package cn.com.doone.csb.system.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the doone CSB (Sichuan Telecom's capability bus) HTTP client, which no registry
 * serves. goCallAPI posts the JSON parameters to the named API under the bus address of the
 * setting scdx.csb.url (a system property, else task-dynamic.properties on the classpath) and
 * returns the body of the answer.
 */
public class CsbApiHttpClient {

    public String goCallAPI(String apiName, String jsonParams) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address() + "/" + apiName).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(jsonParams.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String address() throws IOException {
        String address = System.getProperty("scdx.csb.url");
        if (address == null) {
            Properties settings = new Properties();
            try (InputStream in = CsbApiHttpClient.class.getResourceAsStream("/task-dynamic.properties")) {
                if (in != null) {
                    settings.load(in);
                }
            }
            address = settings.getProperty("scdx.csb.url");
        }
        if (address == null) {
            throw new IOException("no CSB address: set scdx.csb.url");
        }
        return address;
    }
}
