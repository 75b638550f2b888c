package com.baidu.bair.ext.svc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.baidu.bair.impl.info.ReportPayload;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test server at bair's server address (the manifest's meta-data bair_server_url): GET /img/...
 * answers a small PNG, /missing/... 404, and every POST (bair's report and rpc packets) is kept.
 */
public final class LocalServer {
    public static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGM4oaEBRwzEcQDRQxGBSNLB6wAAAABJRU5ErkJggg==",
            Base64.DEFAULT);
    private final HttpServer server;
    public final List<String> gets = new ArrayList<>();
    public final List<byte[]> posts = new ArrayList<>();

    public LocalServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        URI address = URI.create(app.getPackageManager().getApplicationInfo(app.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("bair_server_url"));
        server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = read(exchange.getRequestBody());
        int code = 200;
        byte[] answer = new byte[0];
        synchronized (this) {
            if ("POST".equals(exchange.getRequestMethod())) {
                posts.add(body);
            } else {
                gets.add(path);
                if (path.startsWith("/img/")) {
                    answer = PNG;
                } else {
                    code = 404;
                }
            }
        }
        exchange.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
        if (answer.length > 0) {
            exchange.getResponseBody().write(answer);
        }
        exchange.close();
    }

    /** The records of the report packets this server got, as text. */
    public synchronized String reports() throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte[] post : posts) {
            sb.append(new String(ReportPayload.unpackData(post), "UTF-8"));
        }
        return sb.toString();
    }

    public synchronized int count(String path) {
        int n = 0;
        for (String p : gets) {
            if (p.equals(path)) {
                n++;
            }
        }
        return n;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Runs the main looper (service binding, image delivery) until the condition holds; fails
     * after 20 s.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}
