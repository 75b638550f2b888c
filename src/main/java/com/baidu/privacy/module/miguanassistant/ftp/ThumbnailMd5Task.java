/*
 * Finishes a download request once the box file's header has been read. For an image or video
 * header it hashes the thumbnail byte range, adds that md5 to the request, answers isok 0 and
 * sends the same range of the file. Every other outcome answers isok 1 on the same connection
 * through the dispatcher's respond.
 */
package com.baidu.privacy.module.miguanassistant.ftp;

import com.baidu.privacy.modal.FileTask;
import com.baidu.privacy.modal.encryptfile.data.BaseEncryptHeader;
import com.baidu.privacy.modal.encryptfile.data.ImageEncryptHeader;
import com.baidu.privacy.modal.encryptfile.data.VideoEncryptHeader;
import com.baidu.privacy.module.fileencrypt.FileCategory;
import com.baidu.privacy.util.ApkUtils;

import java.io.File;
import java.nio.channels.SelectionKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs after dataStore.readHeader, which hands the header back in payload. target must be
 * {BackupClient, request JSONObject, SelectionKey} in that order, as handleDownload builds it.
 */
class ThumbnailMd5Task extends FileTask {
    final CommandDispatcher owner;
    /**
     * The box file whose header was read; both the hash and the sent bytes come from it.
     */
    final File passedFile;

    ThumbnailMd5Task(
            CommandDispatcher owner,
            Object callback, int flags, Object payload, Object extra,
            File passedFile) {
        super(callback, flags, payload, extra);
        this.owner = owner;
        this.passedFile = passedFile;
    }

    @Override
    public void run() {
        final BackupClient self = (BackupClient) ((Object[]) this.target)[0];
        final JSONObject request = (JSONObject) ((Object[]) this.target)[1];
        final SelectionKey selectionKey = (SelectionKey) ((Object[]) this.target)[2];
        // flags 0 means payload holds the header; any other value answers isok 1.
        if (this.flags == 0) {
            final BaseEncryptHeader header = (BaseEncryptHeader) this.payload;
            final FileCategory filetype = header.getType();
            // Only image and video headers carry a thumbnail offset and length; audio and other
            // types answer isok 1.
            switch (filetype) {
                case IMAGE: {
                    final ImageEncryptHeader imageHeader = (ImageEncryptHeader) header;
                    this.sendThumbnailMd5(self, request, selectionKey,
                            imageHeader.getThumbOffset(), imageHeader.getThumbLength());
                    break;
                }
                case VIDEO: {
                    final VideoEncryptHeader videoHeader = (VideoEncryptHeader) header;
                    this.sendThumbnailMd5(self, request, selectionKey,
                            videoHeader.getThumbOffset(), videoHeader.getThumbLength());
                    break;
                }
                default:
                    owner.respond(self, selectionKey, request, 1);
            }
        } else {
            owner.respond(self, selectionKey, request, 1);
        }
    }

    /**
     * A null hash answers isok 1. The range must also fit in the file: offset 512 with length 2048
     * needs at least 2560 bytes, otherwise isok 1 is sent and no bytes. The isok 0 reply is queued
     * before sendFile is called.
     */
    @SuppressWarnings("boxing")
    private void sendThumbnailMd5(BackupClient self, JSONObject request, SelectionKey selectionKey,
                                  long thumbnailOffset, long thumbnailLength) {
        String thumbnailHash = ApkUtils.getPartialMd5(this.passedFile, thumbnailOffset, thumbnailLength);
        if (thumbnailHash != null) {
            try {
                request.put("md5", thumbnailHash);
            } catch (JSONException e) {
                e.printStackTrace();
                owner.respond(self, selectionKey, request, 1);
                return;
            }
        } else {
            owner.respond(self, selectionKey, request, 1);
            return;
        }
        if (passedFile.isFile() && passedFile.length() >= (thumbnailOffset + thumbnailLength)) {
            owner.respond(self, selectionKey, request, 0);
            self.sendFile(this.passedFile, thumbnailOffset, thumbnailLength);
        } else {
            owner.respond(self, selectionKey, request, 1);
        }
    }
}
