package com.baidu.privacy.standin;

import android.util.Base64;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the PC side of the PC assistant (the desktop program is not rebuilt). It listens on
 * 127.0.0.1 for the phone, which connects to the address in the QR text this makes, answers the
 * phone's sync (cmdid 1) and its verify code (cmdid 13), keeps the session alive with heartbeats
 * (cmdid 15), and sends the PC's commands, each answered by the phone with the same JSON plus
 * "isok". Files move over FTP, served here by Apache FtpServer (a served package) from a folder of
 * this machine. Frames both ways: "<length>\n<json|file>\n\n<body>".
 */
public final class PcAssistant implements Closeable {
    private static final String FTP_USER = "pc";
    private static final String FTP_PASSWORD = "assistant";

    private final File ftpHome;
    private final BlockingQueue<JSONObject> replies = new LinkedBlockingQueue<JSONObject>();
    private final BlockingQueue<byte[]> files = new LinkedBlockingQueue<byte[]>();
    private final ScheduledExecutorService heartbeat = Executors.newSingleThreadScheduledExecutor();
    private ServerSocket serverSocket;
    private FtpServer ftpServer;
    private int ftpPort;
    private volatile Socket phone;
    private volatile JSONObject identity;
    private volatile String retrieveCode;
    private volatile String lastVerify;
    private boolean ftpTold = false;

    public PcAssistant(File ftpHome) {
        this.ftpHome = ftpHome;
    }

    /** Starts the FTP server and listens for the phone, both on 127.0.0.1 and free ports. */
    public void start() throws Exception {
        ftpHome.mkdirs();
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setServerAddress("127.0.0.1");
        listenerFactory.setPort(0);
        serverFactory.addListener("default", listenerFactory.createListener());
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        user.setName(FTP_USER);
        user.setPassword(FTP_PASSWORD);
        user.setHomeDirectory(ftpHome.getAbsolutePath());
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        users.save(user);
        serverFactory.setUserManager(users);
        ftpServer = serverFactory.createServer();
        ftpServer.start();
        ftpPort = ((DefaultFtpServer) ftpServer).getListener("default").getPort();

        serverSocket = new ServerSocket();
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        }, "pc-assistant");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** The QR text the PC shows: after '?', Base64 of 4 bytes of IPv4 and a 2-byte port. */
    public String qrText() {
        byte[] ip = serverSocket.getInetAddress().getAddress();
        int port = serverSocket.getLocalPort();
        byte[] record = {ip[0], ip[1], ip[2], ip[3], (byte) (port >> 8), (byte) port};
        return "pcassistant://connect?" + Base64.encodeToString(record, Base64.NO_WRAP);
    }

    /** The phone's sync message (secretkey, imei) once it has connected, or null. */
    public JSONObject awaitPhone(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (identity == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return identity;
    }

    /** Sends a command and returns the phone's reply to it (null when none comes in time). */
    public synchronized JSONObject command(JSONObject request, long timeoutMs) throws Exception {
        int cmdid = request.getInt("cmdid");
        send(request);
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            JSONObject reply = replies.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
            if (reply == null || reply.optInt("cmdid", -1) == cmdid) {
                return reply;
            }
        }
    }

    public JSONObject listFiles() throws Exception {
        return command(new JSONObject().put("cmdid", 3), 10000);
    }

    /** Fetches a box file (cmdid 4): the phone answers with its md5, then sends it over FTP. */
    public File fetch(String name) throws Exception {
        tellFtp();
        JSONObject reply = command(new JSONObject().put("cmdid", 4).put("name", name), 10000);
        if (reply == null || reply.getInt("isok") != 0) {
            return null;
        }
        File file = new File(ftpHome, name);
        String md5 = reply.getString("md5");
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            if (file.isFile() && md5.equals(md5(file))) {
                return file;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Puts a box file on the phone (cmdid 5): the phone downloads it over FTP and decrypts it. */
    public JSONObject upload(File file, String secretKeyHex) throws Exception {
        tellFtp();
        File served = new File(ftpHome, file.getName());
        if (!served.equals(file)) {
            java.nio.file.Files.copy(file.toPath(), served.toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        return command(new JSONObject().put("cmdid", 5).put("name", file.getName())
                .put("secretkey", secretKeyHex).put("md5", md5(served)), 10000);
    }

    /** Deletes a box file on the phone (cmdid 8). */
    public JSONObject delete(String name) throws Exception {
        return command(new JSONObject().put("cmdid", 8).put("name", name), 10000);
    }

    /** A thumbnail (cmdid 7): the reply with its md5, then its bytes in a file frame. */
    public byte[] thumbnail(String name) throws Exception {
        files.clear();
        JSONObject reply = command(new JSONObject().put("cmdid", 7).put("name", name), 10000);
        if (reply == null || reply.getInt("isok") != 0) {
            return null;
        }
        return files.poll(10, TimeUnit.SECONDS);
    }

    /** Asks the user for the code this PC shows (cmdid 13, isshow 1); the phone opens its screen. */
    public void askRetrieveCode(String code) throws Exception {
        retrieveCode = code;
        send(new JSONObject().put("cmdid", 13).put("isshow", 1).put("isok", 0).put("errortext", ""));
    }

    /** The last code the phone sent (cmdid 13 "verify"), or null. */
    public String lastVerify() {
        return lastVerify;
    }

    /** Ends the session (cmdid 2): the phone closes the connection. */
    public void quit() throws Exception {
        send(new JSONObject().put("cmdid", 2));
    }

    @Override
    public void close() throws IOException {
        heartbeat.shutdownNow();
        if (phone != null) {
            phone.close();
        }
        if (serverSocket != null) {
            serverSocket.close();
        }
        if (ftpServer != null) {
            ftpServer.stop();
        }
    }

    private void tellFtp() throws Exception {
        if (!ftpTold) {
            // The phone acks at once (isok 0) and answers again once it has logged in.
            JSONObject login = new JSONObject().put("cmdid", 14).put("ip", "127.0.0.1")
                    .put("port", ftpPort).put("username", FTP_USER).put("password", FTP_PASSWORD);
            command(login, 10000);
            JSONObject result = replies.poll(10, TimeUnit.SECONDS);
            ftpTold = result != null && result.getInt("isok") == 0;
            if (!ftpTold) {
                throw new IOException("the phone could not log in to the FTP server");
            }
        }
    }

    private void serve() {
        try {
            phone = serverSocket.accept();
            heartbeat.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    try {
                        send(new JSONObject().put("cmdid", 15));
                    } catch (Exception e) {
                        // the phone has gone
                    }
                }
            }, 1, 2, TimeUnit.SECONDS);
            InputStream in = phone.getInputStream();
            while (true) {
                String length = readLine(in);
                String type = readLine(in);
                if (length == null || type == null || readLine(in) == null) {
                    return;
                }
                byte[] body = readFully(in, Integer.parseInt(length.trim()));
                if ("file".equals(type)) {
                    files.add(body);
                } else {
                    onMessage(new JSONObject(new String(body, StandardCharsets.UTF_8)));
                }
            }
        } catch (Exception e) {
            // the session ended
        }
    }

    private void onMessage(JSONObject message) throws Exception {
        int cmdid = message.optInt("cmdid", -1);
        if (cmdid == 1 && message.has("secretkey")) {
            identity = message;
            send(new JSONObject().put("cmdid", 1).put("isok", 0));
        } else if (cmdid == 13 && message.has("verify")) {
            lastVerify = message.getString("verify");
            boolean right = lastVerify.equals(retrieveCode);
            send(new JSONObject().put("cmdid", 13).put("isshow", 0).put("isok", right ? 0 : 1)
                    .put("errortext", right ? "" : "wrong code"));
        } else if (cmdid != 15) {
            replies.add(message);
        }
    }

    private void send(JSONObject json) throws IOException {
        Socket socket = phone;
        if (socket == null) {
            throw new IOException("no phone connected");
        }
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        synchronized (out) {
            out.write((body.length + "\njson\n\n").getBytes(StandardCharsets.UTF_8));
            out.write(body);
            out.flush();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != '\n') {
            if (c < 0) {
                return null;
            }
            line.write(c);
        }
        return line.toString("UTF-8");
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        int done = 0;
        while (done < length) {
            int n = in.read(data, done, length - done);
            if (n < 0) {
                throw new IOException("end of stream");
            }
            done += n;
        }
        return data;
    }

    public static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(java.nio.file.Files.readAllBytes(file.toPath()));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
