/*
 * Answers a header request once the encrypted file's header has been read; payload is expected to
 * hold the BaseEncryptHeader, or null when none was obtained. On success it adds md5, original
 * length, header length and two 0/1 flags to the request JSON and replies code 0. It then queues
 * the file for upload with an UploadCallback that can later send code 1 on the same key.
 */
package com.baidu.privacy.module.miguanassistant.ftp;

import com.baidu.privacy.modal.FileTask;
import com.baidu.privacy.modal.encryptfile.data.BaseEncryptHeader;
import com.baidu.privacy.modal.encryptfile.data.FileEncryptHeader;
import com.baidu.privacy.modal.encryptfile.data.ImageEncryptHeader;
import com.baidu.privacy.modal.encryptfile.data.VideoEncryptHeader;
import com.baidu.privacy.util.ApkUtils;

import java.io.File;
import java.nio.channels.SelectionKey;

import org.json.JSONException;
import org.json.JSONObject;

final class HeaderInfoTask extends FileTask {
    final CommandDispatcher requestHandler;
    private File file;
    private SelectionKey key;
    private BackupClient session;
    private JSONObject info;

    public HeaderInfoTask(CommandDispatcher requestHandler,
            BackupClient session, SelectionKey key, File file,
            JSONObject info) {
        this.requestHandler = requestHandler;
        this.file = file;
        this.key = key;
        this.session = session;
        this.info = info;
    }

    @Override
    public void run() {
        BaseEncryptHeader header = (BaseEncryptHeader) payload;
        if (header != null) {
            boolean iscompress = false;
            boolean hasthumb = false;
            if (header instanceof FileEncryptHeader) {
                FileEncryptHeader h = (FileEncryptHeader) header;
                iscompress = h.isCompress();
            }
            // iscompress comes only from FileEncryptHeader, while hasthumb comes from the video or
            // image thumb length. For example, an image header with thumb length 2048 gives
            // hasthumb 1, and length 0 gives 0.
            if (header instanceof VideoEncryptHeader) {
                VideoEncryptHeader h = (VideoEncryptHeader) header;
                hasthumb = h.getThumbLength() > 0;
            } else if (header instanceof ImageEncryptHeader) {
                ImageEncryptHeader h = (ImageEncryptHeader) header;
                hasthumb = h.getThumbLength() > 0;
            }

            try {
                info.put("md5", ApkUtils.getMd5(file.getAbsolutePath()));
                info.put("originlen", header.getFileSize());
                info.put("headlen", header.getAesLength());
                info.put("iscompress", iscompress ? 1 : 0);
                info.put("hasthumb", hasthumb ? 1 : 0);
            } catch (JSONException e) {
            }
            requestHandler.respond(session, key, info, 0);

            // The same info object goes to UploadCallback, so a later failure reply repeats these
            // fields.
            final File toupload = file;
            requestHandler.taskRunner
                    .fetchFile(toupload, new UploadCallback(requestHandler,
                            session, key, info, toupload));
        } else {
            requestHandler.respond(session, key, info, 1);
        }
    }
}
