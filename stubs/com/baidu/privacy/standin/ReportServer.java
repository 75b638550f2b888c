package com.baidu.privacy.standin;

import com.baidu.sw.crypto.Cipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the usage-report server (not the original), JDK only. It takes each POSTed packet
 * apart the way ReportPacketBuilder made it: checks Digest-CRC32 over the gzip body, un-gzips
 * (int length, short 0, int + encrypted device JSON, int + encrypted events JSON), decrypts both
 * with the report cipher and keeps them as a record; answers {"errcode":0}, or 400 for a packet
 * it can't read.
 * Run: java -cp target/classes com.baidu.privacy.standin.ReportServer [PORT]
 */
public final class ReportServer {
    /** One upload: the headers it came with and its two decrypted JSON sections. */
    public static final class Record {
        public final String deviceIdHeader;
        public final int recordCount;
        public final String deviceJson;
        public final String eventsJson;

        Record(String deviceIdHeader, int recordCount, String deviceJson, String eventsJson) {
            this.deviceIdHeader = deviceIdHeader;
            this.recordCount = recordCount;
            this.deviceJson = deviceJson;
            this.eventsJson = eventsJson;
        }
    }

    private final List<Record> records = new ArrayList<>();
    private HttpServer server;

    /** Starts listening on 127.0.0.1 (port 0: any free port); returns the server url. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public List<Record> records() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            Record record = "POST".equals(ex.getRequestMethod()) ? parse(ex, body) : null;
            if (record == null) {
                ex.sendResponseHeaders(400, -1);
                return;
            }
            synchronized (records) {
                records.add(record);
            }
            System.out.println("report: " + record.recordCount + " events from " + record.deviceIdHeader);
            byte[] reply = "{\"errcode\":0}".getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(200, reply.length);
            OutputStream out = ex.getResponseBody();
            out.write(reply);
            out.close();
        } finally {
            ex.close();
        }
    }

    private static Record parse(HttpExchange ex, byte[] body) {
        try {
            CRC32 crc = new CRC32();
            crc.update(body);
            if (!String.valueOf(crc.getValue()).equals(ex.getRequestHeaders().getFirst("Digest-CRC32"))) {
                return null;
            }
            DataInputStream in = new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(body)));
            in.readInt();
            in.readShort();
            String device = section(in);
            String events = section(in);
            String count = ex.getRequestHeaders().getFirst("Record-Count");
            return new Record(ex.getRequestHeaders().getFirst("Device-ID"),
                    count == null ? 0 : Integer.parseInt(count), device, events);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static String section(DataInputStream in) throws IOException {
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        return new String(Cipher.decrypt(data), "UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8301;
        System.out.println(new ReportServer().start(port));
    }
}
