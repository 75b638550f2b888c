package com.baidu.dscoreservice.network.http;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Pair;

import com.baidu.dscoreservice.network.FileUtils;
import com.baidu.dscoreservice.network.connectivity.ConnectivityReceiver;
import com.baidu.dscoreservice.network.download.DownloadRecordManager;
import com.baidu.dscoreservice.network.download.DownloadTask;
import com.baidu.dscoreservice.network.http.b.a.m;
import com.baidu.dscoreservice.network.http.b.aa;
import com.baidu.dscoreservice.network.http.b.ac;
import com.baidu.dscoreservice.network.http.b.ai;
import com.baidu.dscoreservice.network.http.b.aj;
import com.baidu.dscoreservice.network.http.b.al;
import com.baidu.dscoreservice.network.http.b.ao;
import com.baidu.dscoreservice.network.http.b.aq;
import com.baidu.dscoreservice.network.http.b.ar;
import com.baidu.dscoreservice.network.http.b.au;
import com.baidu.dscoreservice.network.http.b.g;
import com.baidu.dscoreservice.network.http.b.y;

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
    private String downloadBody(au response, String downloadTo, ProgressListener progressListener,
            DownloadTask downloadTask) throws IOException {

        File dstFile;
        long downloaded = 0;
        long total;

        BufferedSource source = null;
        Sink sink = null;

        FileUtils.checkFilePath(downloadTo);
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
            total = response.h().b();
            if (dstFile.exists() && total > 0) {
                // In this situation, complete response length is total + downloaded
                downloaded = dstFile.length();
                total += downloaded;
            }
            outputStream.start(downloaded, total);
            source = response.h().c();
            sink = Okio.sink(new FileOutputStream(dstFile, true));
            while (!source.exhausted()) {
                downloaded += source.buffer().size();
                sink.write(source.buffer(), source.buffer().size());
                sink.flush();
                outputStream.update(downloaded);
            }
            synchronized (DSHttpScheduler.class) {
                downloadTo = FileUtils.getFilePath(downloadTo);
                FileUtils.moveFile(dstFile, downloadTo);
            }
            return downloadTo;
        } catch (IOException e) {
            // Record the interrupted download so that it can be resumed later
            String url = response.a().c();
            downloadManager.insertRecord(url, downloaded, dstFile.getAbsolutePath(), "nothing_for_now");
            throw e;
        } finally {
            outputStream.finish();
            m.a(sink);
            m.a(source);
        }
    }

    /**
     * This method builds DSHttpMessage from the http response.
     * @return A DSHttpMessage which contains information about the result
     */
    final DSHttpMessage buildMessage(g call, au response, String downloadTo,
            ProgressListener progressListener, DownloadTask downloadTask ) {
        DSHttpMessage msg = new DSHttpMessage();
        if (!response.d()) {
            int code = response.c();
            msg.code = 32;
            msg.content = "Not Successful response is received, HTTP Status Code: { " + Integer
                    .toString(code) + " }";
            m.a(response.h());
        } else {
            try {
                if (downloadTo != null) {
                    msg.content = downloadBody(response, downloadTo, progressListener, downloadTask);
                } else {
                    msg.content = response.h().f();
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
                m.a(response.h());
            }
        }
        return msg;
    }

    private Pair buildRequest(DSHttpRequest toBuildUp) {
        aq builder = new aq();
        DownloadTask downloadTask = null;
        builder.a((Object) toBuildUp.getRequestId());
        builder.a(toBuildUp.getUrl());
        builder.a(toBuildUp.getNetTypeMask());

        builder.b("User-Agent", "DSCore");

        /**Append Request if will be downloading*/
        if (toBuildUp.getDownloadKey() != null) {
            downloadTask = downloadManager.queryRecord(toBuildUp.getUrl());
            if (downloadTask != null) {
                File dstFile = new File(downloadTask.getLocation());
                if (dstFile.exists() && dstFile.length() == downloadTask.getDownloaded()) {
                    builder.b("Range", "bytes="+downloadTask.getDownloaded()+"-");
                }
            }
        }

        if (!toBuildUp.getHeaders().isEmpty()) {
            Iterator it = toBuildUp.getHeaders().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry)it.next();
                builder.b((String)pair.getKey(), (String)pair.getValue());
            }
        }

        List<Pair<aa, ar>> requestBuilders = new ArrayList<>();

        if (toBuildUp.getTextBody() != null) {
            ai contentType = ai.a((String)toBuildUp.getTextBody().second);
            if (contentType == null) {
                contentType = MediaTypes.OCTET_STREAM;
            }
            ar body = ar.a(contentType, (String)toBuildUp.getTextBody().first);
            aa part = new ac().a("type", "StringBody").a();
            requestBuilders.add(new Pair<>(part, body));
        }

        if (toBuildUp.getBodyBytes() != null) {
            ar body = ar.a(MediaTypes.OCTET_STREAM, toBuildUp.getBodyBytes());
            aa part = new ac().a("type", "BytesBody").a();
            requestBuilders.add(new Pair<>(part, body));
        }

        if (!toBuildUp.getParams().isEmpty()) {
            y formBuilder = new y();
            Iterator it = toBuildUp.getParams().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry)it.next();
                formBuilder.a((String)pair.getKey(), (String)pair.getValue());
            }
            aa part = new ac().a("type", "Params").a();
            requestBuilders.add(new Pair<>(part, formBuilder.a()));
        }

        if (toBuildUp.getFilePath() != null) {
            File file = new File(toBuildUp.getFilePath());
            ar fileBody = ProgressRequestBody.create(MediaTypes.OCTET_STREAM, file, toBuildUp.getProgressListener());
            aa part = new ac().a("type", "File").a();
            requestBuilders.add(new Pair<>(part, fileBody));
        }

        int numberOfItems = requestBuilders.size();
        if (numberOfItems == 1) {
            builder.a(requestBuilders.get(0).second);
        } else if (numberOfItems > 1) {
            aj multiPartBuilder = new aj();
            multiPartBuilder.a(aj.e);
            for (Pair<aa, ar> pair : requestBuilders) {
                multiPartBuilder.a(pair.first, pair.second);
            }
            builder.a(multiPartBuilder.a());
        }

        return new Pair(builder.a(), downloadTask);
    }

    final void sendWhenNetFits(DSHttpRequest request) throws RemoteException{
        SystemClock.sleep(3000);
        int netType = ConnectivityReceiver.getInstance().getNetworkType();
        if ((netType & request.getNetTypeMask()) != 0) {
            this.execute(request);
        } else {
            if (request.getCallBack() == null) {
                com.facebook.stetho.a.d.a(TAG, "Net Type Change!");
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

        Pair cacheInfo = buildRequest(request);
        ao requestBuilt = (ao)cacheInfo.first;

        final g call = client.selectClient().a(requestBuilt);
        call.a(new RequestCallback(this, callBack, call, downloadTo, listener, cacheInfo, request));
    }

    public void cancel(String tag) {
        al client = this.client.selectClient();
        client.a(tag);
    }
}
