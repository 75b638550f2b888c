/*
 * Wraps one underlying URL connection, chosen by the protocol given to open: either a plain
 * HttpURLConnection or an HttpsURLConnection. Each request setting and stream call is forwarded to
 * whichever one is active. The secure flag records the choice and every delegating method branches
 * on it, so open must succeed before those calls. A separate integer state, written under a
 * private lock, lets the dispatcher track whether the wrapper is assigned to a task. initSsl can
 * install a TLS socket factory from supplied key and trust stores before connect.
 */
package com.baidu.bair.impl.svc.transfer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import com.baidu.bair.ext.crypto.convert.StringHash;
import com.baidu.bair.impl.svc.httpnetwork.stats.HttpNetworkLogger;

/**
 * 描述:对于HttpUrlConnection的封装，内部用到HttpUrlconnection和HttpsUrlConnection.
 */
class HttpConnection {
    /**
     * Set by open when the protocol is http, otherwise null; open and reset keep at most one of
     * the two fields non-null.
     */
    private HttpURLConnection httpConnection;
    private HttpsURLConnection httpsConnection;
    private Object lock = new Object();
    private String url = "";
    /**
     * 0 by default. DispatchThread sets 1 when it assigns the connection, and releaseConnection
     * turns 2 back into 0.
     */
    private int state = 0;
    private boolean secure = false;

    public HttpConnection() {}

    public boolean open(String url1) {
        boolean result = true;
        try {
            // The URL is parsed from the string returned by StringHash.hash, while the url field
            // keeps the argument as given.
            String url = StringHash.hash(url1);
            URL u = new URL(url);
            if (u.getPath().equals("")) {
                url += "/";
                u = new URL(url);
            }
            // Any protocol other than http takes the HTTPS branch.
            if (u.getProtocol().equals("http")) {
                httpConnection = (HttpURLConnection) u.openConnection();
                httpsConnection = null;
                secure = false;
            } else {
                httpsConnection = (HttpsURLConnection) u.openConnection();
                httpConnection = null;
                secure = true;
            }
            this.url = url1;
        } catch (IOException e) {
            result = false;
            httpConnection = null;
            HttpNetworkLogger.info("open connection" + e.toString());
        }
        return result;
    }

    /**
     * Drops both references without disconnecting, so a later open can fill them again. Returns
     * true only if a reference was held.
     */
    public boolean reset() {
        boolean result = false;
        if (httpConnection != null || httpsConnection != null) {
            httpConnection = null;
            httpsConnection = null;
            secure = false;
            result = true;
        }
        return result;
    }

    public int getState() {
        return state;
    }

    /**
     * Writes under the private lock and always returns true.
     */
    public boolean setState(int state) {
        synchronized (lock) {
            this.state = state;
        }
        return true;
    }

    public boolean isConnected() {
        return httpConnection != null || httpsConnection != null;
    }

    /**
     * True only for an open HTTPS connection whose first server certificate has a subject DN whose
     * string form exactly equals host. An unverified peer yields false.
     */
    public boolean checkCertificate(String host) {
        boolean result = false;
        if (isConnected() && isSecure()) {
            try {
                Certificate[] peerCertificates = httpsConnection.getServerCertificates();
                if (peerCertificates != null && peerCertificates.length > 0) {
                    X509Certificate c = (X509Certificate) peerCertificates[0];
                    Principal peerPrincipal = c.getSubjectDN();
                    if (peerPrincipal.toString().equals(host)) {
                        result = true;
                    }
                }
            } catch (SSLPeerUnverifiedException e) {
                result = false;
            }
        }
        return result;
    }

    public boolean isSecure() {
        return secure;
    }

    /**
     * Does nothing for plain HTTP. Builds an X509 key manager from serverCert with passPhrase, and
     * an X509 trust manager from serverKeystore, each only when its store is given and loads
     * without error. passPhrase must be non-null whenever serverCert is given. If either factory
     * exists, a TLS context is initialised and its socket factory is installed; any failure is
     * logged and leaves the connection's factory unchanged. Call this before connect so the
     * factory is used.
     */
    public void initSsl(KeyStore serverCert, String passPhrase, KeyStore serverKeystore) {
        if (!secure) {
            return;
        }
        KeyManagerFactory kmf = null;
        if (serverCert != null) {
            try {
                kmf = KeyManagerFactory.getInstance("X509");
                kmf.init(serverCert, passPhrase.toCharArray());
            } catch (NoSuchAlgorithmException e) {
                HttpNetworkLogger.debug("No the algorithm " + e.toString());
            } catch (KeyStoreException e) {
                kmf = null;
                HttpNetworkLogger.debug("keys error " + e.toString());
            } catch (UnrecoverableKeyException e) {
                kmf = null;
                HttpNetworkLogger.debug("keys error " + e.toString());
            }
        }
        TrustManagerFactory tmf = null;
        if (serverKeystore != null) {
            try {
                tmf = TrustManagerFactory.getInstance("X509");
                tmf.init(serverKeystore);
            } catch (NoSuchAlgorithmException e) {
                HttpNetworkLogger.debug("No the algorithm " + e.toString());
            } catch (KeyStoreException e) {
                tmf = null;
                HttpNetworkLogger.debug("Certificate error " + e.toString());
            }
        }
        if (tmf != null || kmf != null) {
            SSLContext ctx;
            try {
                ctx = SSLContext.getInstance("TLS");
            } catch (NoSuchAlgorithmException e) {
                HttpNetworkLogger.debug("No the algorithm " + e.toString());
                return;
            }
            KeyManager[] km = null;
            if (kmf != null) {
                km = kmf.getKeyManagers();
            }
            TrustManager[] tm = null;
            if (tmf != null) {
                tm = tmf.getTrustManagers();
            }

            try {
                // A null array here makes SSLContext fall back to the default key or trust
                // managers.
                ctx.init(km, tm, null);
            } catch (KeyManagementException e) {
                HttpNetworkLogger.debug("keymanager execption " + e.toString());
                return;
            }
            httpsConnection.setSSLSocketFactory(ctx.getSocketFactory());
        }
    }

    /**
     * Requires a successful open, since it calls the connection selected there; the same holds for
     * every delegating method below except disconnect.
     */
    public void connect() throws IOException {
        if (secure) {
            httpsConnection.connect();
        } else {
            httpConnection.connect();
        }
    }

    public void setDoInput(boolean b) {
        if (secure) {
            httpsConnection.setDoInput(b);
        } else {
            httpConnection.setDoInput(b);
        }
    }

    public void setDoOutput(boolean b) {
        if (secure) {
            httpsConnection.setDoOutput(b);
        } else {
            httpConnection.setDoOutput(b);
        }
    }

    public void setConnectTimeout(int i) {
        if (secure) {
            httpsConnection.setConnectTimeout(i);
        } else {
            httpConnection.setConnectTimeout(i);
        }
    }

    /**
     * Unlike the other delegates, tolerates a missing connection and then does nothing.
     */
    public void disconnect() {
        if (secure) {
            if (httpsConnection != null) {
                httpsConnection.disconnect();
            }
        } else {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
    }

    /**
     * Like the other request settings, this must be applied before the connection is made.
     */
    public void setChunkedStreamingMode(int i) {
        if (secure) {
            httpsConnection.setChunkedStreamingMode(i);
        } else {
            httpConnection.setChunkedStreamingMode(i);
        }
    }

    public void setRequestProperty(String s, String s2) {
        if (secure) {
            httpsConnection.setRequestProperty(s, s2);
        } else {
            httpConnection.setRequestProperty(s, s2);
        }
    }

    public OutputStream getOutputStream() throws IOException {
        if (secure) {
            return httpsConnection.getOutputStream();
        } else {
            return httpConnection.getOutputStream();
        }
    }

    /**
     * As with HttpURLConnection, asking for the input stream sends the request if it has not been
     * sent yet.
     */
    public InputStream getInputStream() throws IOException {
        if (secure) {
            return httpsConnection.getInputStream();
        } else {
            return httpConnection.getInputStream();
        }
    }

    public long getLastModified() {
        if (secure) {
            return httpsConnection.getLastModified();
        } else {
            return httpConnection.getLastModified();
        }
    }

    public void setDefaultUseCaches(boolean b) {
        if (secure) {
            httpsConnection.setDefaultUseCaches(b);
        } else {
            httpConnection.setDefaultUseCaches(b);
        }
    }

    /**
     * Returns -1 when the response is not valid HTTP, as HttpURLConnection defines.
     */
    public int getResponseCode() throws IOException {
        if (secure) {
            return httpsConnection.getResponseCode();
        } else {
            return httpConnection.getResponseCode();
        }
    }

    public void setReadTimeout(int i) {
        if (secure) {
            httpsConnection.setReadTimeout(i);
        } else {
            httpConnection.setReadTimeout(i);
        }
    }

    /**
     * Returns -1 when the length is unknown, as URLConnection defines.
     */
    public int getContentLength() {
        if (secure) {
            return httpsConnection.getContentLength();
        } else {
            return httpConnection.getContentLength();
        }
    }

    /**
     * Throws ProtocolException for a method HttpURLConnection does not accept, or once connected.
     */
    public void setRequestMethod(String i) throws ProtocolException {
        if (secure) {
            httpsConnection.setRequestMethod(i);
        } else {
            httpConnection.setRequestMethod(i);
        }
    }
}
