/*
 * Turns DSHttpRequest objects into OkHttp calls and reports each outcome as a DSHttpMessage.
 * execute builds the request, picks a client by APN and enqueues a NetTypeCall, whose
 * RequestCallback later calls buildMessage. buildMessage either returns the body text or streams
 * the body to a file, recording partial downloads in DownloadRecordManager. A recorded partial
 * file lets the next buildRequest for that URL send a Range header, and sendWhenNetFits resends a
 * request after a pause when the network type allows it.
 */
package com.baidu.dscoreservice.network.http;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Pair;

import com.baidu.dscoreservice.network.FileUtils;
import com.baidu.dscoreservice.network.connectivity.ConnectivityReceiver;
import com.baidu.dscoreservice.network.download.DownloadRecordManager;
import com.baidu.dscoreservice.network.download.DownloadTask;
import android.util.Log;

import com.baidu.dscoreservice.network.http.b.NetTypeCall;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.internal.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okio.BufferedSource;
import okio.Okio;
import okio.Sink;

public class DSHttpScheduler {
    private final String TAG = "HttpScheduler";

    private final DSHttpClientSelector client;
    private Context context;
    private DownloadRecordManager downloadManager;

    public DSHttpScheduler(Context context) {
        this.context = context;
        client = new DSHttpClientSelector();
        downloadManager = new DownloadRecordManager(this.context);
    }

    /**
     * Write the response body to a local file
     *
     * @param response Normally Successful Response: 200 OK
     * @param downloadTask A database record that documenting a incompleted download
     * @return Path of the file in local file system
     * @throws IOException Exceptions thrown when reading the body or creating/writing local file
     */
    private String downloadBody(Response response, String downloadTo, ProgressListener progressListener,
            DownloadTask downloadTask) throws IOException {

        File dstFile;
        long downloaded = 0;
        long total;

        BufferedSource source = null;
        Sink sink = null;

        FileUtils.checkFilePath(downloadTo);
        // A new download goes to a file with a random name in the cache directory and is moved to
        // its final path only once complete. A resumed task keeps writing to its recorded partial
        // file.
        if (downloadTask == null) {
            String uuid = UUID.randomUUID().toString();
            String tempPath = FileUtils.getCacheDirectory(context) + "/" + uuid;
            dstFile = new File(tempPath);
        } else {
            /**Use File in Download Task Object*/
            dstFile = new File(downloadTask.getLocation());
        }

        ProgressReporter outputStream = new ProgressReporter(progressListener);

        try {
            total = response.body().contentLength();
            // Resuming needs both an existing partial file and a 206 reply. A 200 reply with an
            // existing file opens it with append false, so the file is overwritten from the start.
            boolean resumed = dstFile.exists() && response.code() == 206;
            // With a 206 reply, the content length covers only the remaining bytes. For example,
            // 1000 bytes on disk and 500 remaining give downloaded 1000 and total 1500, so
            // progress is reported against the whole file.
            if (resumed && total > 0) {
                // In this situation, complete response length is total + downloaded
                downloaded = dstFile.length();
                total += downloaded;
            }
            outputStream.start(downloaded, total);
            source = response.body().source();
            sink = Okio.sink(new FileOutputStream(dstFile, resumed));
            // Each pass copies whatever is currently buffered into the file and flushes it, so
            // progress updates follow the bytes written to disk.
            while (!source.exhausted()) {
                downloaded += source.buffer().size();
                sink.write(source.buffer(), source.buffer().size());
                sink.flush();
                outputStream.update(downloaded);
            }
            // Resolving the path and moving the file run under one lock on the class, shared by
            // every scheduler instance, so two finished downloads never interleave these steps.
            synchronized (DSHttpScheduler.class) {
                downloadTo = FileUtils.getFilePath(downloadTo);
                FileUtils.moveFile(dstFile, downloadTo);
            }
            // The returned path is the one getFilePath resolved, which may differ from the key
            // passed in.
            return downloadTo;
        } catch (IOException e) {
            // Record the interrupted download so that it can be resumed later
            String url = response.request().urlString();
            // The recorded count and file path let buildRequest add a Range header on the next
            // attempt for this URL.
            downloadManager.insertRecord(url, downloaded, dstFile.getAbsolutePath(), "nothing_for_now");
            throw e;
        } finally {
            outputStream.finish();
            Util.closeQuietly(sink);
            Util.closeQuietly(source);
        }
    }

    /**
     * This method builds DSHttpMessage from the http response.
     * @return A DSHttpMessage which contains information about the result
     */
    final DSHttpMessage buildMessage(NetTypeCall call, Response response, String downloadTo,
            ProgressListener progressListener, DownloadTask downloadTask ) {
        // Codes set here: 32 for a non-2xx status, 1 for success, 8 for a read timeout and 64 for
        // other IO errors. Host and socket errors get 2 or 16 from the factory, depending on
        // whether the call was canceled.
        DSHttpMessage msg = new DSHttpMessage();
        if (!response.isSuccessful()) {
            int code = response.code();
            msg.code = 32;
            msg.content = "Not Successful response is received, HTTP Status Code: { " + Integer
                    .toString(code) + " }";
            Util.closeQuietly(response.body());
        } else {
            try {
                if (downloadTo != null) {
                    // For a download the message content is the saved file's path; otherwise it is
                    // the whole body as a string.
                    msg.content = downloadBody(response, downloadTo, progressListener, downloadTask);
                } else {
                    msg.content = response.body().string();
                }
                msg.code = 1;
            } catch (UnknownHostException unknownHostException) {
                msg = DSHttpMessageFactory.fromResponseBodyError(call, unknownHostException);
            } catch (SocketException socketException) {
                msg = DSHttpMessageFactory.fromResponseBodyError(call, socketException);
            } catch (SocketTimeoutException timeoutException) {
                msg.code = 8;
                msg.content = "Time out while reading: { " + timeoutException.getMessage() + " }";
            } catch (IOException e) {
                msg.code = 64;
                msg.content = "Local file IO exception occured: { " + e.getMessage() + " }";
            } finally {
                Util.closeQuietly(response.body());
            }
        }
        return msg;
    }

    /**
     * Returns a Pair of the built Request and the DownloadTask found for this URL, or null when
     * none was found. The task is carried to buildMessage so the download continues in the
     * recorded file.
     */
    private Pair buildRequest(DSHttpRequest toBuildUp) {
        Request.Builder builder = new Request.Builder();
        DownloadTask downloadTask = null;
        builder.tag((Object) toBuildUp.getRequestId());
        builder.url(toBuildUp.getUrl());

        builder.addHeader("User-Agent", "DSCore");

        /**Append Request if will be downloading*/
        if (toBuildUp.getDownloadKey() != null) {
            downloadTask = downloadManager.queryRecord(toBuildUp.getUrl());
            if (downloadTask != null) {
                File dstFile = new File(downloadTask.getLocation());
                // Range is sent only when the partial file's length still equals the recorded
                // count, for example 1000 bytes on disk and recorded gives bytes=1000-. If they
                // differ, the task is still returned and a full reply overwrites the file.
                if (dstFile.exists() && dstFile.length() == downloadTask.getDownloaded()) {
                    builder.addHeader("Range", "bytes="+downloadTask.getDownloaded()+"-");
                }
            }
        }

        // Caller headers are appended after the defaults, so a caller's User-Agent or Range is
        // added next to them rather than replacing them.
        if (!toBuildUp.getHeaders().isEmpty()) {
            Iterator it = toBuildUp.getHeaders().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry)it.next();
                builder.addHeader((String)pair.getKey(), (String)pair.getValue());
            }
        }

        List<Pair<Headers, RequestBody>> requestBuilders = new ArrayList<>();

        if (toBuildUp.getTextBody() != null) {
            MediaType contentType = MediaType.parse((String)toBuildUp.getTextBody().second);
            if (contentType == null) {
                contentType = MediaTypes.OCTET_STREAM;
            }
            RequestBody body = RequestBody.create(contentType, (String)toBuildUp.getTextBody().first);
            Headers part = new Headers.Builder().add("type", "StringBody").build();
            requestBuilders.add(new Pair<>(part, body));
        }

        if (toBuildUp.getBodyBytes() != null) {
            RequestBody body = RequestBody.create(MediaTypes.OCTET_STREAM, toBuildUp.getBodyBytes());
            Headers part = new Headers.Builder().add("type", "BytesBody").build();
            requestBuilders.add(new Pair<>(part, body));
        }

        if (!toBuildUp.getParams().isEmpty()) {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            Iterator it = toBuildUp.getParams().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry)it.next();
                formBuilder.add((String)pair.getKey(), (String)pair.getValue());
            }
            Headers part = new Headers.Builder().add("type", "Params").build();
            requestBuilders.add(new Pair<>(part, formBuilder.build()));
        }

        if (toBuildUp.getFilePath() != null) {
            File file = new File(toBuildUp.getFilePath());
            RequestBody fileBody = ProgressRequestBody.create(MediaTypes.OCTET_STREAM, file, toBuildUp.getProgressListener());
            Headers part = new Headers.Builder().add("type", "File").build();
            requestBuilders.add(new Pair<>(part, fileBody));
        }

        int numberOfItems = requestBuilders.size();
        // A single piece is posted as the body itself with its own content type. Several pieces
        // are combined into multipart/form-data, each marked by its type header. With no pieces
        // the request has no body and goes out as a GET.
        if (numberOfItems == 1) {
            builder.post(requestBuilders.get(0).second);
        } else if (numberOfItems > 1) {
            MultipartBuilder multiPartBuilder = new MultipartBuilder();
            multiPartBuilder.type(MultipartBuilder.FORM);
            for (Pair<Headers, RequestBody> pair : requestBuilders) {
                multiPartBuilder.addPart(pair.first, pair.second);
            }
            builder.post(multiPartBuilder.build());
        }

        return new Pair(builder.build(), downloadTask);
    }

    final void sendWhenNetFits(DSHttpRequest request) throws RemoteException{
        // Blocks the calling thread for three seconds before checking the network type again.
        SystemClock.sleep(3000);
        int netType = ConnectivityReceiver.getInstance().getNetworkType();
        // The current network type and the request's mask are compared as bit sets, and any shared
        // bit allows a resend through execute. execute builds a fresh call and may add a Range
        // header from a record left by the failed attempt.
        if ((netType & request.getNetTypeMask()) != 0) {
            this.execute(request);
        } else {
            if (request.getCallBack() == null) {
                Log.d(TAG, "Net Type Change!");
            } else {
                DSHttpMessage msg= new DSHttpMessage();
                msg.code = 4;
                msg.content = "Canceld because NetType is not fitted";
                request.getCallBack().onCanceled(msg);
            }
        }
    }

    public void execute(final DSHttpRequest request) {
        final String downloadTo = request.getDownloadKey();
        final ICallBack callBack = request.getCallBack();
        final ProgressListener listener = request.getProgressListener();

        // cacheInfo keeps the DownloadTask next to the Request so that RequestCallback can pass it
        // on to buildMessage.
        Pair cacheInfo = buildRequest(request);
        Request requestBuilt = (Request)cacheInfo.first;

        // The client is chosen by APN when the call is enqueued. The request's mask and the
        // current network type go to NetTypeCall together with a RequestCallback that receives the
        // start, cancel, failure and response events.
        final NetTypeCall call = new NetTypeCall(client.selectClient(), requestBuilt, request.getNetTypeMask());
        call.enqueue(ConnectivityReceiver.getInstance().getNetworkType(),
                new RequestCallback(this, callBack, call, downloadTo, listener, cacheInfo, request));
    }

    public void cancel(String tag) {
        // Cancels by tag on whichever client the current APN selects. The tag is the
        // DSHttpRequest's requestId set in buildRequest.
        OkHttpClient client = this.client.selectClient();
        client.cancel(tag);
    }
}
