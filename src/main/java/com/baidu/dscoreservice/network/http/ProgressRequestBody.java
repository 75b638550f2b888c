package com.baidu.dscoreservice.network.http;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A file upload body that reports its progress while it is written.
 */
class ProgressRequestBody extends RequestBody {
    private final MediaType contentType;
    private final File file;
    private final ProgressListener listener;

    private ProgressRequestBody(MediaType contentType, File file, ProgressListener listener) {
        this.contentType = contentType;
        this.file = file;
        this.listener = listener;
    }

    static RequestBody create(MediaType contentType, File file, ProgressListener listener) {
        return new ProgressRequestBody(contentType, file, listener);
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        ProgressReporter reporter = new ProgressReporter(listener);
        Source source = Okio.source(file);
        try {
            reporter.start(0, file.length());
            long written = 0;
            long n;
            while ((n = source.read(sink.buffer(), 8192)) != -1) {
                sink.flush();
                written += n;
                reporter.update(written);
            }
        } finally {
            reporter.finish();
            source.close();
        }
    }
}
