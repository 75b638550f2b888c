/*
 * Carries a ClientConfigBuilder request and a version number across a Parcel. writeToParcel writes
 * the version, a 1 or 0 flag for whether a request follows, then each request setting in a fixed
 * order, and the reading constructor reads them back in exactly that order; Parcel values carry no
 * names, so a field added, removed or moved on one side shifts every later read.
 */
package com.baidu.bair.impl.svc.userknrl.httpnetwork;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.bair.ext.svc.request.ClientConfigBuilder;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchProviderException;
import java.util.HashMap;

public class HttpRequestParcel implements Parcelable {
    public static final Creator CREATOR = new HttpRequestParcelCreator();

    private int version;
    private ClientConfigBuilder request;

    public ClientConfigBuilder getRequest() {
        return request;
    }

    public HttpRequestParcel(ClientConfigBuilder request) {
        this.request = request;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    protected HttpRequestParcel(Parcel in) {
        version = in.readInt();

        int flag = in.readInt();

        // The request is rebuilt only when the flag is 1; otherwise it stays null and nothing more
        // is read.
        if (1 == flag) {
            request = new ClientConfigBuilder();

            request.setRequestId(in.readString());
            request.setUrl(in.readString());

            request.setLabel(in.readString());
            request.setPath(in.readString());
            // Java evaluates arguments left to right, so the first read gets the first credential
            // string and the second the other, as the writer put them; absent credentials arrive
            // as two nulls.
            request.setCredentials(in.readString(), in.readString());

            // The writer puts -1 for a null or zero-length payload and the length otherwise; a
            // 0-byte payload therefore comes back unset rather than empty, while a 12-byte one
            // allocates 12 bytes here for readByteArray to fill.
            int payloadSize = in.readInt();

            if (payloadSize > 0) {
                byte[] payload = new byte[payloadSize];
                in.readByteArray(payload);
                request.setPayload(payload);
            }

            HashMap headers = in.readHashMap(HashMap.class.getClassLoader());
            request.setHeaders(headers);

            HashMap queryParams = in.readHashMap(HashMap.class.getClassLoader());
            request.setQueryParams(queryParams);

            request.setBufferSize(in.readInt());

            request.setTimeoutMillis(in.readLong());

            request.setVerbose((boolean) in.readValue(boolean.class.getClassLoader()));

            try {
                // all three values are read before the key store is created
                String keyStoreType = in.readString();
                String keyStoreProvider = in.readString();
                String keyStorePassword = in.readString();
                // When the writer sent nulls the provider name is null, getInstance throws and the
                // catch leaves the key store unset; a store made here is new and unloaded, since
                // only type, provider and password cross the parcel.
                request.setKeyStore(
                    KeyStore.getInstance(keyStoreType, keyStoreProvider),
                    keyStorePassword);
            } catch (KeyStoreException | NoSuchProviderException | IllegalArgumentException | NullPointerException ignore) {
            }

            try {
                // Both strings are argument expressions, so they are read before getInstance can
                // throw, keeping later reads aligned even when no trust store was sent.
                request.setTrustStore(
                    KeyStore.getInstance(in.readString(), in.readString()));
            } catch (KeyStoreException | NoSuchProviderException | IllegalArgumentException | NullPointerException ignore) {
            }

            request.setStartTime(in.readLong());

            request.setForceRefresh((boolean) in.readValue(boolean.class.getClassLoader()));

            request.setRetryCount(in.readInt());

            request.setExpiry(in.readLong());

            request.setGzip((boolean) in.readValue(boolean.class.getClassLoader()));

            request.setDelay(in.readLong());

            request.setTag(in.readString());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);

        if (request != null) {
            dest.writeInt(1);

            dest.writeString(request.getRequestId());
            dest.writeString(request.getUrl());

            dest.writeString(request.getLabel());
            dest.writeString(request.getPath());

            // Two strings are written in either branch because the reader always takes two.
            if (request.getCredentials() != null) {
                dest.writeString((String) request.getCredentials().first);
                dest.writeString((String) request.getCredentials().second);
            } else {
                dest.writeString(null);
                dest.writeString(null);
            }

            if (request.getPayload() != null && request.getPayload().length > 0) {
                dest.writeInt(request.getPayload().length);
                dest.writeByteArray(request.getPayload());
            } else {
                dest.writeInt(-1);
            }

            dest.writeMap(request.getHeaders());

            dest.writeMap(request.getQueryParams());

            dest.writeInt(request.getBufferSize());

            dest.writeLong(request.getTimeoutMillis());

            dest.writeValue(request.isVerbose());

            // Three strings go out in either branch, and two for the trust store below, because
            // the reader takes a fixed count; the provider's name is what lets the reader call
            // getInstance again.
            if (request.getKeyStore() != null) {
                dest.writeString(request.getKeyStore().getType());
                dest.writeString(request.getKeyStore().getProvider().getName());
                dest.writeString(request.getKeyStorePassword());
            } else {
                dest.writeString(null);
                dest.writeString(null);
                dest.writeString(null);
            }

            if (request.getTrustStore() != null) {
                dest.writeString(request.getTrustStore().getType());
                dest.writeString(request.getTrustStore().getProvider().getName());
            } else {
                dest.writeString(null);
                dest.writeString(null);
            }

            dest.writeLong(request.getStartTime());

            dest.writeValue(request.isForceRefresh());

            dest.writeInt(request.getRetryCount());

            dest.writeLong(request.getExpiry());

            dest.writeValue(request.isGzip());

            dest.writeLong(request.getDelay());

            dest.writeString(request.getTag());
        } else {
            // A 0 flag tells the reading constructor to stop after the version.
            dest.writeInt(0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
