// Stand-in for ftp4j's FTPClient (ftp4j is not on Maven Central): the four calls the PC assistant
// makes (connect, login, upload, download), with ftp4j's names, exceptions and listener, handing
// on to the served commons-net FTP client. Binary, passive transfers.
package it.sauronsoftware.ftp4j;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FTPClient {
    private final org.apache.commons.net.ftp.FTPClient client = new org.apache.commons.net.ftp.FTPClient();

    public String[] connect(String host, int port)
            throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException {
        if (client.isConnected()) {
            throw new IllegalStateException("already connected");
        }
        client.connect(host, port);
        int reply = client.getReplyCode();
        if (reply <= 0) {
            client.disconnect();
            throw new FTPIllegalReplyException("no reply from " + host);
        }
        if (!FTPReply.isPositiveCompletion(reply)) {
            String text = client.getReplyString();
            client.disconnect();
            throw new FTPException(reply, text);
        }
        return client.getReplyStrings();
    }

    public void login(String username, String password)
            throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException {
        if (!client.isConnected()) {
            throw new IllegalStateException("not connected");
        }
        if (!client.login(username, password)) {
            throw new FTPException(client.getReplyCode(), client.getReplyString());
        }
        client.setFileType(FTP.BINARY_FILE_TYPE);
        client.enterLocalPassiveMode();
    }

    /** Stores the local file on the server under its own name. */
    public void upload(File file, FTPDataTransferListener listener)
            throws IllegalStateException, FileNotFoundException, IOException, FTPIllegalReplyException,
            FTPException, FTPDataTransferException, FTPAbortedException {
        InputStream in = new FileInputStream(file);
        try {
            transfer(listener, in, null, file.getName());
        } finally {
            in.close();
        }
    }

    /** Fetches the server's remoteFileName into localFile. */
    public void download(String remoteFileName, File localFile, FTPDataTransferListener listener)
            throws IllegalStateException, FileNotFoundException, IOException, FTPIllegalReplyException,
            FTPException, FTPDataTransferException, FTPAbortedException {
        OutputStream out = new FileOutputStream(localFile);
        try {
            transfer(listener, null, out, remoteFileName);
        } finally {
            out.close();
        }
    }

    private void transfer(final FTPDataTransferListener listener, InputStream in, OutputStream out,
                          String remote) throws FTPException, FTPDataTransferException {
        if (!client.isConnected()) {
            throw new IllegalStateException("not connected");
        }
        client.setCopyStreamListener(new CopyStreamAdapter() {
            @Override
            public void bytesTransferred(long total, int bytes, long size) {
                if (listener != null) {
                    listener.transferred(bytes);
                }
            }
        });
        if (listener != null) {
            listener.started();
        }
        boolean ok;
        try {
            ok = in != null ? client.storeFile(remote, in) : client.retrieveFile(remote, out);
        } catch (IOException e) {
            // The caller tells the listener, as it does for every exception thrown here.
            throw new FTPDataTransferException("transfer of " + remote + " failed", e);
        }
        if (!ok) {
            throw new FTPException(client.getReplyCode(), client.getReplyString());
        }
        if (listener != null) {
            listener.completed();
        }
    }
}
