/*
 * Runs a client that exchanges length-framed messages over one TCP connection, chosen from several
 * candidate addresses. start hands a StartBackupTask to the scheduler, which calls openChannels
 * and then connectChannels. connectChannels starts non-blocking connects to every address and runs
 * runEventLoop on that same thread. The first channel whose connect completes becomes connectedKey
 * and gets an identity message; other threads then queue JSON, file segments or a close command on
 * that key's KeyAttachment, which the loop writes while decoding incoming frames from readBuffer
 * for the dispatcher. The loop ends on idle timeout, a close command or loss of every channel, and
 * reports errorCode to PCBackupService.
 */
package com.baidu.privacy.module.miguanassistant.ftp;

import com.baidu.privacy.util.Logger;
import com.baidu.privacy.module.miguanassistant.PCBackupService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.AlreadyConnectedException;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.ConnectionPendingException;
import java.nio.channels.NotYetConnectedException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;
import java.nio.channels.UnsupportedAddressTypeException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class BackupClient {
    private static final String TAG = BackupClient.class.getSimpleName();
    /**
     * Holds received bytes across reads so a frame split over several reads can be completed; a
     * frame announcing more than its 1024-byte capacity is discarded by parseHeader.
     */
    private ByteBuffer readBuffer = ByteBuffer.allocate(1024);
    private boolean started = false;
    private Selector selector = null;
    private SocketChannel connectedChannel = null;
    private SocketChannel[] channels = null;
    private SelectionKey connectedKey = null;
    /**
     * Keeps runEventLoop going; queueItem clears it when queuing fails, which ends the loop at its
     * next check.
     */
    private boolean sending = false;
    /**
     * Body length announced by the last parsed header and not yet consumed; 0 means the buffered
     * bytes start with a header.
     */
    private int pendingLength = 0;
    private InetSocketAddress[] addresses;
    /**
     * Reported to PCBackupService whenever the connection attempt or the loop ends; notifyStart
     * sets it.
     */
    int errorCode = 0;

    /**
     * Only start submits work here, and that task runs the whole event loop on its pool thread.
     */
    private final ScheduledExecutorService scheduler;
    /**
     * Time of the last handled key or completed write, read by selectReady to detect an idle
     * connection.
     */
    private volatile long lastActivity = 0;
    /**
     * Counts rounds in which handleSelectedKeys found no channel slots left; any round that
     * reaches its end resets it to 0.
     */
    private int retryCount = 0;

    long seqId = 0;
    CommandDispatcher dispatcher;

    public BackupClient(InetSocketAddress[] addresses) {
        scheduler = Executors.newScheduledThreadPool(10);
        this.addresses = addresses;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isConnected() {
        // connectedChannel is set only by finishConnect, so this stays false until one connect has
        // completed.
        return connectedChannel != null && connectedChannel.isConnected();
    }

    public void start(long seqid) {
        this.seqId = seqid;
        scheduler.submit(new StartBackupTask(this, null, 0, null, null, seqid));
    }

    /**
     * Opens one non-blocking channel per address, registers each for connect and read with an
     * empty KeyAttachment, and sets started only when all of them succeed; an IOException leaves
     * started false so StartBackupTask reports failure.
     */
    final boolean openChannels() {
        try {
            selector = Selector.open();
            channels = new SocketChannel[addresses.length];
            for (int i = 0; i < channels.length; i++) {
                channels[i] = SocketChannel.open();
                SocketChannel channel = channels[i];
                channel.configureBlocking(false);
                SelectionKey key = channel.register(selector, SelectionKey.OP_CONNECT | SelectionKey.OP_READ);
                key.attach(new KeyAttachment());
            }
            started = true;
            return true;
        } catch (IOException e) {
            connectedKey = null;
            selector = null;
            connectedChannel = null;
            e.printStackTrace();
        }
        return false;
    }

    public void connectChannels() {
        boolean ok = false;
        for (int i = 0; i < channels.length; i++) {
            boolean channelok = connectChannel(i);
            // channelok is computed before the OR, so every channel's connect is attempted even
            // after an earlier one succeeded.
            ok = ok || channelok;
        }
        // ok is true if at least one connect call did not throw; the event loop then runs on this
        // thread, and the selector and all channels are closed once it returns.
        if (ok) {
            sending = true;
            runEventLoop();
            sending = false;
            try {
                if (selector.isOpen())
                    selector.close();
            } catch (IOException e) {
            }
            closeChannels();
            selector = null;
            connectedChannel = null;
        } else {
            PCBackupService.reportState(errorCode);
            closeChannels();
            connectedChannel = null;
        }
    }

    private void closeChannels() {
        // releaseChannel nulls the connected channel's slot without closing it, so closing
        // connectedChannel here covers that case.
        closeChannel(connectedChannel);
        for (int i = 0; i < channels.length; i++) {
            closeChannel(channels[i]);
        }
    }

    private static void closeChannel(SocketChannel channel) {
        if (channel == null)
            return;
        try {
            channel.close();
        } catch (IOException e) {
        }
    }

    private boolean connectChannel(int index) {
        try {
            // On a non-blocking channel connect normally returns false and completes later through
            // OP_CONNECT, so only a thrown exception counts as failure and the return value is
            // ignored.
            channels[index].connect(addresses[index]);
            return true;
        } catch (AlreadyConnectedException e) {
            e.printStackTrace();
        } catch (ConnectionPendingException e) {
            e.printStackTrace();
        } catch (ClosedByInterruptException e) {
            e.printStackTrace();
        } catch (AsynchronousCloseException e) {
            e.printStackTrace();
        } catch (ClosedChannelException e) {
            e.printStackTrace();
        } catch (UnresolvedAddressException e) {
            e.printStackTrace();
        } catch (java.nio.channels.UnsupportedAddressTypeException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Waits up to one second for ready keys. With none ready it returns -1 when both lastActivity
     * and the dispatcher's last message timestamp are more than timeout seconds old, else 0; with
     * timeout 5, 6000 ms of silence on both gives -1 and 4000 ms gives 0. A closed or failing
     * selector also gives -1.
     */
    private int selectReady(int timeout) {
        int n = -1;
        try {
            n = selector.select(1000);
        } catch (ClosedSelectorException e) {
            return n;
        } catch (IOException e) {
            return n;
        }
        if (n > 0)
            return n;
        long time = System.currentTimeMillis();
        long lastmsg = dispatcher.getLastTimestamp();
        if (time - lastActivity > timeout * 1000 && time - lastmsg > timeout * 1000) {
            return -1;
        }
        return 0;
    }

    /**
     * Nulls the slot holding the key's channel, closes it unless it is the connected one, and
     * returns false. It returns true only when no non-null slot is left.
     */
    protected boolean releaseChannel(SelectionKey key) {
        boolean isalldeaded = true;
        for (int i = 0; i < channels.length; i++) {
            if (channels[i] != null) {
                if (channels[i] == key.channel()) {
                    channels[i] = null;
                    // The connected channel keeps its key and stays open here; closeChannels
                    // closes it later through connectedChannel.
                    if (key != connectedKey) {
                        key.cancel();
                        closeChannel((SocketChannel) key.channel());
                    }
                    return false;
                } else {
                    isalldeaded = false;
                }
            }
        }
        // Reached only when the key's channel is in no slot; true then means every slot was
        // already null.
        return isalldeaded;
    }

    /**
     * A 0 from selectReady just polls again; -1 and a false from handleSelectedKeys both report
     * errorCode and exit, leaving connectChannels to close everything.
     */
    public void runEventLoop() {
        lastActivity = System.currentTimeMillis();
        while (sending) {
            int n = selectReady(5);
            if (n == 0)
                continue;
            if (n == -1) {
                PCBackupService.reportState(errorCode);
                break;
            }
            boolean alldeaded = !handleSelectedKeys(n);
            if (alldeaded) {
                PCBackupService.reportState(errorCode);
                break;
            }
        }
    }

    /**
     * Returns false to stop the loop. A -2 from handleKey, meaning a queued close command, stops
     * at once. A result of 0 or less releases the key's channel only when select returned a single
     * key; when releaseChannel then reports no slots left, rounds 1 to 9 still continue and the
     * tenth without a full pass in between stops.
     */
    private boolean handleSelectedKeys(int n) {
        Set<SelectionKey> keys = selector.selectedKeys();
        Iterator<SelectionKey> it = keys.iterator();
        while (it.hasNext()) {
            SelectionKey key = it.next();
            long nn = handleKey(key);
            if (nn == -2) {
                return false;
            }
            if (nn <= 0) {
                if (n == 1) {
                    if (releaseChannel(key)) {
                        retryCount++;
                        return retryCount < 10;
                    }
                }
            }
        }
        // The selector does not remove keys from the selected set itself, so clearing it keeps the
        // same readiness from being handled again next round.
        keys.clear();
        retryCount = 0;
        return true;
    }

    /**
     * Returns -1 for an invalid key or a refused connect, -2 when a close command was drained, 0
     * or less from a failed write or read, otherwise the byte count from readData, or 1 when the
     * key was not readable.
     */
    private long handleKey(SelectionKey key) {
        if (!key.isValid())
            return -1;
        long result = 1;
        if (key.isWritable()) {
            long bytes = writeQueued(key);
            if (bytes <= 0)
                return bytes;
        }
        if (key.isReadable()) {
            result = readData(key);
            if (result <= 0)
                return result;
        }
        // A connectable key that is not the first to finish, or whose finishConnect fails, yields
        // -1 so handleSelectedKeys can release it.
        if (key.isConnectable()) {
            boolean isSuccess = finishConnect(key);
            if (!isSuccess)
                return -1;
        }
        lastActivity = System.currentTimeMillis();
        return result;
    }

    /**
     * Writes each drained item in order and returns the byte count of the last one written. A
     * failed write returns its result at once and the rest of the drained list is not re-queued; a
     * close command returns -2, leaving later items unsent.
     */
    private long writeQueued(SelectionKey key) {
        long bytes = 0;
        SocketChannel channel = (SocketChannel) key.channel();
        LinkedList queue = drainSendQueue(key);
        Iterator i = queue.iterator();
        while (i.hasNext()) {
            SendItem item = (SendItem) i.next();
            Logger.debug(TAG, "writeReadyMessage: type=" + item.type);
            switch (item.type) {
                case SendItem.JSON_MESSAGE:
                    bytes = writeJson(channel, item);
                    if (bytes <= 0)
                        return bytes;
                    break;
                case SendItem.FILE_SEGMENT:
                    Logger.debug(TAG, "thumb:" + item.file.file.getAbsolutePath());
                    bytes = writeFile(channel, item.file.file, item.file.offset, item.file.length);
                    if (bytes <= 0)
                        return bytes;
                    break;
                case SendItem.CMD_CLOSE:
                    return -2;
                default:
                    throw new RuntimeException("writeReadyMessage item.type error. (item.type="
                            + item.type + ")");
            }
        }
        lastActivity = System.currentTimeMillis();
        return bytes;
    }

    // Frame: "<length>\njson\n\n" followed by the UTF-8 JSON text.
    private long writeJson(SocketChannel channel, SendItem item) {
        try {
            String jsonstr = item.json.toString();
            Logger.info(TAG, "W: " + jsonstr);
            byte[] bytes = jsonstr.getBytes("UTF-8");
            int offset;
            // The announced length counts UTF-8 bytes, not characters, matching what parseJsonBody
            // reads: a 13-byte body is sent as 13, a newline, json, two newlines, then the 13
            // bytes.
            channel.write(ByteBuffer.wrap(String.valueOf(bytes.length).getBytes()));
            channel.write(ByteBuffer.wrap("\njson\n\n".getBytes()));
            offset = channel.write(ByteBuffer.wrap(bytes));
            // A non-blocking write may take only part of the body, so writing repeats from the
            // current offset until all bytes are out.
            while (offset < bytes.length) {
                offset += channel.write(ByteBuffer.wrap(bytes, offset, bytes.length - offset));
            }
            return bytes.length;
        } catch (UnsupportedEncodingException e) {
        } catch (IOException e) {
        }
        return -1;
    }

    // Frame: "<length>\nfile\n\n" followed by the raw file bytes.
    private long writeFile(SocketChannel channel, File file, long offset, long length) {
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            long total = length;
            int bytes;
            byte buf[] = new byte[4096];
            // The stream is moved to offset before the header is sent, and the header announces
            // length, not the file size.
            is.skip(offset);
            channel.write(ByteBuffer.wrap(String.valueOf(length).getBytes()));
            channel.write(ByteBuffer.wrap("\nfile\n\n".getBytes()));
            // Copies in 4096-byte chunks, trimming the last to what is left: with full reads,
            // length 10000 sends 4096, 4096 and 1808 bytes. A file that ends before length bytes
            // returns -1.
            while (length > 0) {
                bytes = is.read(buf);
                if (bytes < 0)
                    return -1;
                bytes = (int) Math.min(bytes, length);
                int offset1 = 0;
                while (offset1 < bytes) {
                    offset1 += channel.write(ByteBuffer.wrap(buf, offset1, bytes - offset1));
                }
                length -= bytes;
            }
            is.close();
            return total;
        } catch (ClosedByInterruptException e) {
        } catch (AsynchronousCloseException e) {
        } catch (ClosedChannelException e) {
        } catch (NotYetConnectedException e) {
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return -1;
    }

    /**
     * Only the first channel to complete its connect is accepted: once connectedKey is set, each
     * later connectable key returns false. sendIdentity gets the key directly because connectedKey
     * is assigned only after it.
     */
    private boolean finishConnect(SelectionKey key) {
        if (connectedKey != null) {
            return false;
        }
        SocketChannel channel = (SocketChannel) key.channel();
        if (channel == null)
            return false;
        boolean flag = false;
        try {
            flag = channel.finishConnect();
        } catch (UnsupportedEncodingException e) {
            return flag;
        } catch (IOException e) {
            return flag;
        }
        if (flag) {
            dispatcher.sendIdentity(this, key, new JSONObject());
            connectedKey = key;
            connectedChannel = (SocketChannel) connectedKey.channel();
        }
        return flag;
    }

    /**
     * send and sendFile both queue on connectedKey, so they need a completed connection first.
     */
    public void send(JSONObject json) {
        queueJson(connectedKey, json);
    }

    public void sendFile(File file, long offset, long length) {
        queueFile(connectedKey, file, offset, length);
    }

    /**
     * Once writeQueued reaches this item it returns -2, which ends the event loop after the items
     * queued before it are written.
     */
    protected void sendClose() {
        SendItem item = new SendItem();
        item.type = SendItem.CMD_CLOSE;
        queueItem(connectedKey, item);
    }

    protected void queueJson(SelectionKey key, JSONObject json) {
        SendItem item = new SendItem();
        item.type = SendItem.JSON_MESSAGE;
        item.json = json;
        queueItem(key, item);
    }

    protected void queueFile(SelectionKey key, File file, long offset, long length) {
        SendItem item = new SendItem();
        item.type = SendItem.FILE_SEGMENT;
        item.file = new FileSegment();
        item.file.file = file;
        item.file.offset = offset;
        item.file.length = length;
        queueItem(key, item);
    }

    /**
     * Appends under the key's lock, which drainSendQueue also takes, so the append and the queue
     * swap do not interleave. Adding OP_WRITE makes the next select report the key writable, and
     * wakeup ends a select already blocking. A failure clears sending so the loop exits, and a
     * stopped loop reports errorCode.
     */
    private void queueItem(SelectionKey key, SendItem item) {
        Logger.debug(TAG, "addSendItem()");
        synchronized (key) {
            KeyAttachment attachment = (KeyAttachment) key.attachment();
            if (attachment.queue == null) {
                attachment.queue = new LinkedList();
            }
            try {
                attachment.queue.addLast(item);
                key.interestOps(SelectionKey.OP_READ | SelectionKey.OP_WRITE);
            } catch (IllegalArgumentException e) {
                Logger.debug(TAG, "addSendItem() error 1");
                sending = false;
                errorCode = 0;
            } catch (java.nio.channels.CancelledKeyException e) {
                Logger.debug(TAG, "addSendItem() error 2");
                sending = false;
                errorCode = 0;
            }
        }
        if (sending) {
            try {
                selector.wakeup();
            } catch (ClosedSelectorException e) {
                Logger.debug(TAG, "addSendItem() error 3");
                sending = false;
                errorCode = 0;
                PCBackupService.reportState(errorCode);
            }
        } else {
            Logger.debug(TAG, "addSendItem() error 4");
            PCBackupService.reportState(errorCode);
        }
    }

    /**
     * Detaches the queue and drops OP_WRITE in one locked step, so write readiness is reported
     * again only after queueItem adds a new item.
     */
    private LinkedList drainSendQueue(SelectionKey key) {
        KeyAttachment attachment = (KeyAttachment) key.attachment();
        synchronized (key) {
            LinkedList queue = attachment.queue;
            attachment.queue = null;
            try {
                key.interestOps(SelectionKey.OP_READ);
            } catch (java.nio.channels.CancelledKeyException e) {
            }
            return queue;
        }
    }

    /**
     * Reads until a read returns no data, decoding complete frames after each read, and returns
     * the sum of the read results. A channel that is no longer connected has its key cancelled and
     * ends the loop.
     */
    private long readData(SelectionKey key) {
        int bytes = 0;
        long nbytes = 0;
        SocketChannel channel = (SocketChannel) key.channel();
        boolean hasmore = true;
        while (hasmore) {
            bytes = 0;
            hasmore = channel.isConnected();
            if (hasmore) {
                // Partial frames stay buffered from the last read.
                try {
                    bytes = channel.read(readBuffer);
                    nbytes += bytes;
                } catch (ClosedByInterruptException e) {
                } catch (NotYetConnectedException e) {
                } catch (ClosedChannelException e) {
                } catch (IOException e) {
                }
            } else {
                key.cancel();
            }
            if (bytes <= 0)
                break;
            processMessages(key);
        }
        return nbytes;
    }

    // Parses a "<length>\n<type>\n\n" header from the start of the read buffer.
    private MessageHeader parseHeader() {
        MessageHeader h = null;
        int remaining;
        int pos = readBuffer.position();
        // Only the first 32 buffered bytes are searched for the header, and nothing is tried until
        // at least 5 bytes are buffered.
        remaining = Math.min(pos, MessageHeader.MAX_HEADER_LENGTH);
        if (remaining >= MessageHeader.MIN_HEADER_LENGTH) {
            int hdrEnd = -1;
            readBuffer.flip();
            byte mh[] = new byte[remaining];
            readBuffer.get(mh);
            String lines = new String(mh);
            hdrEnd = lines.indexOf(MessageHeader.HEADER_END);
            if (hdrEnd != -1) {
                MessageHeader hdr = null;
                String[] segs = lines.split("\n");
                if (segs != null && segs.length >= 2) {
                    int length = parseLength(segs[0]);
                    // A length that is not a number, negative, or larger than the buffer can never
                    // be completed, so all buffered bytes are discarded.
                    if (length < 0 || length > readBuffer.capacity()) {
                        readBuffer.clear();
                        return null;
                    }
                    hdr = h = new MessageHeader();
                    h.length = length;
                    h.type = segs[1];
                    // Example: 5, newline, json, two newlines is 8 bytes with hdrEnd 6; with 13
                    // bytes buffered, newpos is 13 - 8 = 5, so the 5 body bytes move to the buffer
                    // start.
                    int newpos = pos - (hdrEnd + 2);
                    byte newdata[] = readBuffer.array();
                    readBuffer.clear();
                    readBuffer.put(newdata, hdrEnd + 2, newpos);
                }
                // When no usable header is found, clear plus position(pos) undoes the flip and get
                // so the bytes stay buffered for the next read.
                if (hdr == null) {
                    readBuffer.clear();
                    readBuffer.position(pos);
                }
            } else {
                readBuffer.clear();
                readBuffer.position(pos);
            }
        }
        return h;
    }

    /**
     * Returns -1 for text that is not a decimal integer, which parseHeader treats as a bad frame.
     */
    private static int parseLength(String value) {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Alternates header and body parsing until no complete frame is buffered. pendingLength
     * carries a parsed header across reads, so a body split over reads is finished without
     * reparsing its header. It is cleared before dispatch, and a JSONException from the dispatcher
     * stops processing with false.
     */
    private boolean processMessages(SelectionKey key) {
        boolean result = true;
        while (true) {
            if (pendingLength == 0) {
                MessageHeader h = parseHeader();
                if (h == null) {
                    break;
                }
                pendingLength = h.length;
            }
            JSONObject message = parseJsonBody();
            if (message == null) {
                // A null body with pendingLength 0 means an invalid JSON body was dropped, so
                // parsing goes on with the next frame.
                if (pendingLength == 0)
                    continue;
                break;
            }
            try {
                pendingLength = 0;
                dispatcher.dispatch(this, key, message);
            } catch (JSONException e) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Returns null while fewer than pendingLength bytes are buffered. On a decode failure it
     * restores the position and keeps pendingLength, so the same bytes are parsed again after the
     * next read. A body that is not valid JSON is dropped and pendingLength is reset.
     */
    private JSONObject parseJsonBody() {
        int pos = readBuffer.position();
        JSONObject message = null;
        if (pos >= pendingLength) {
            readBuffer.flip();
            byte[] dst = new byte[pendingLength];
            readBuffer.get(dst);
            String msgstr = null;
            try {
                msgstr = new String(dst, "utf-8");
            } catch (UnsupportedEncodingException e) {
                readBuffer.clear();
                readBuffer.position(pos);
                return message;
            }
            Logger.info(TAG, "R: " + msgstr);
            try {
                message = new JSONObject(msgstr);
            } catch (JSONException e) {
                readBuffer.clear();
                readBuffer.position(pos);
                // A body that is not valid JSON never becomes valid, so it is dropped.
                byte[] skipped = readBuffer.array();
                readBuffer.clear();
                readBuffer.put(skipped, pendingLength, pos - pendingLength);
                pendingLength = 0;
                return message;
            }
            // Bytes beyond this body belong to the next frame and move to the buffer start: with
            // 20 bytes buffered and a 13-byte body, 7 bytes are kept.
            int remain = pos - pendingLength;
            if (remain > 0) {
                byte[] moved = readBuffer.array();
                readBuffer.clear();
                readBuffer.put(moved, pendingLength, remain);
            } else {
                readBuffer.clear();
            }
        }
        return message;
    }

    /**
     * Stores the given code for the final report and, when connected, calls the dispatcher's
     * handshake and then queues a close so the loop ends after both are written.
     */
    public void notifyStart(int ERR_UNPLUGGED) {
        errorCode = ERR_UNPLUGGED;
        try {
            if (isConnected()) {
                dispatcher.sendHandshake(this, connectedKey);
                sendClose();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
