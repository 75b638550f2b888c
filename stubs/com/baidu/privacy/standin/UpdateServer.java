package com.baidu.privacy.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.MessageDigest;

/**
 * Stand-in for the update server (not the original), JDK only. POST /update takes the client's
 * packet (int length, short 0, int + header JSON, int + body JSON, as PacketEncoder builds it),
 * reads the client's version (header key "7") and answers {"e":0,"s":"1",...} with the url, version,
 * description, size and md5 of the APK it serves when that version is newer, else {"e":0,"s":"0"}.
 * GET /<apk name> serves the APK (with "Range: bytes=N-" resume).
 * Run: java -cp target/classes com.baidu.privacy.standin.UpdateServer APK VERSION [PORT [DESCRIPTION]]
 */
public final class UpdateServer {
    private final File apk;
    private final String version;
    private final String description;
    private HttpServer server;
    private String base;

    public UpdateServer(File apk, String version, String description) {
        this.apk = apk;
        this.version = version;
        this.description = description;
    }

    /** Starts listening on 127.0.0.1 (port 0: any free port); returns the update check url. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
        return base + "update";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("POST".equals(ex.getRequestMethod()) && path.equals("/update")) {
                answerCheck(ex);
            } else if ("GET".equals(ex.getRequestMethod()) && path.equals("/" + apk.getName())) {
                serveApk(ex);
            } else {
                send(ex, 404, new byte[0], "text/plain");
            }
        } finally {
            ex.close();
        }
    }

    private void answerCheck(HttpExchange ex) throws IOException {
        DataInputStream in = new DataInputStream(ex.getRequestBody());
        in.readInt();
        in.readShort();
        byte[] header = new byte[in.readInt()];
        in.readFully(header);
        String clientVersion = stringField(new String(header, "UTF-8"), "7");
        String reply;
        if (clientVersion != null && compare(version, clientVersion) > 0) {
            reply = "{\"e\":0,\"s\":\"1\",\"u\":" + quote(base + apk.getName()) + ",\"v\":" + quote(version)
                    + ",\"d\":" + quote(description) + ",\"sz\":\"" + apk.length() + "\",\"h\":\"" + md5(apk) + "\"}";
        } else {
            reply = "{\"e\":0,\"s\":\"0\"}";
        }
        send(ex, 200, reply.getBytes("UTF-8"), "application/json; charset=utf-8");
    }

    private void serveApk(HttpExchange ex) throws IOException {
        long from = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            from = Long.parseLong(range.substring(6, range.length() - 1));
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(from > 0 ? 206 : 200, apk.length() - from);
        InputStream file = new FileInputStream(apk);
        OutputStream out = ex.getResponseBody();
        try {
            file.skip(from);
            byte[] buf = new byte[8192];
            int n;
            while ((n = file.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            file.close();
            out.close();
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    /** The string value of key in a flat JSON object, or null. */
    static String stringField(String json, String key) {
        String mark = "\"" + key + "\":\"";
        int at = json.indexOf(mark);
        if (at < 0) {
            return null;
        }
        StringBuilder value = new StringBuilder();
        for (int i = at + mark.length(); i < json.length(); i++) {
            char c = json.charAt(i);
            if (c == '"') {
                return value.toString();
            }
            if (c == '\\' && i + 1 < json.length()) {
                c = json.charAt(++i);
            }
            value.append(c);
        }
        return null;
    }

    /** Compares dotted versions part by part, numerically where both parts are numbers. */
    static int compare(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static String quote(String s) {
        StringBuilder q = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                q.append('\\').append(c);
            } else if (c < 0x20) {
                q.append(String.format("\\u%04x", (int) c));
            } else {
                q.append(c);
            }
        }
        return q.append('"').toString();
    }

    static String md5(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: UpdateServer APK VERSION [PORT [DESCRIPTION]]");
            System.exit(2);
        }
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 8300;
        String desc = args.length > 3 ? args[3] : "";
        System.out.println(new UpdateServer(new File(args[0]), args[1], desc).start(port));
    }
}
