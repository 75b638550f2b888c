/*
 * Forwards the outcome of a file operation to the preview activity for one file. onFinished builds
 * a DECRYPT_MESSAGE_WHAT message on the activity's handler, with the result's ordinal in arg1 and
 * an array of the path and the lowercased extension in obj. It also caches the MIME type for that
 * extension.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.os.Message;

import com.baidu.privacy.modal.NameResultListener;
import com.baidu.privacy.modal.encryptfile.data.EncryptFileInfo;
import com.baidu.privacy.module.fileencrypt.EncryptResult;
import com.baidu.privacy.util.MimeTypeUtil;

class EncryptFileCallback
    implements NameResultListener
{
    String mimeType;
    final EncryptFileInfo fileItem;
    final PrivacyIVAPreViewActivity activity;

    EncryptFileCallback(PrivacyIVAPreViewActivity activity, EncryptFileInfo fileItem)
    {
        this.activity = activity;
        this.fileItem = fileItem;
    }

    @Override
    public void onFinished(EncryptResult encryptResult,  String path)
    {
        Message msg = activity.handler.obtainMessage(PrivacyIVAPreViewActivity.DECRYPT_MESSAGE_WHAT);
        msg.arg1 = encryptResult.ordinal();
        // Takes the text after the last dot, so "a/b.JPG" gives "jpg". With no dot, lastIndexOf
        // returns -1, the substring starts at 0, and the whole origin path is used, lowercased.
        String ext = this.fileItem.getOriginPath().substring(this.fileItem.getOriginPath().lastIndexOf(".") + 1).toLowerCase();
        this.mimeType = MimeTypeUtil.getMimeType(ext);
        msg.obj = new Object[]{path, ext};
        this.activity.handler.sendMessage(msg);
    }
}
