/*
 * BaseCardView is a LinearLayout base for cards that holds the template id, export id and metadata
 * set by callers. It provides no-op hooks for inflating, binding, clicks and image loading, which
 * subclasses override. setCardMetaData derives the source type and numeric product and card ids
 * from the metadata. On attach the card reports a show event when the ids are valid and notifies
 * the view generator of the show; on detach it notifies the generator of the close.
 */
package com.baidu.brain.viewgenerator.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.brain.image.ImageListener;
import com.baidu.brain.model.Template;
import com.baidu.brain.stat.AppInfo;
import com.baidu.brain.stat.BrainReporter;
import com.baidu.brain.viewgenerator.CardViewGeneratorFactory;
import com.baidu.brain.viewgenerator.ViewGenerator;
import com.baidu.brain.viewgenerator.util.Logger;

/**
 * Base object for card views
 */
public class BaseCardView extends LinearLayout implements
        View.OnClickListener, ImageListener {

    /**
     * Defaults to an empty string, so a subclass switch on it before setCardTemplateID matches no
     * case instead of throwing.
     */
    protected String cardTemplateId = "";

    protected Template cardMetaData = null;

    protected String sourceType;

    protected String exportId;
    /**
     * Set to -1 when parsing fails, and stays 0 if setCardMetaData is never called.
     */
    private int produceId;
    private int cardId;

    /**
     * No code in this class assigns it, so it stays 0 and passes the -1 check in
     * onAttachedToWindow.
     */
    private int showIndex;

    /**
     * Set by subclasses during initLayout; read through getMaterialContriNumbers.
     */
    private int materialNumbers;

    public int getMaterialContriNumbers() {
        return materialNumbers;
    }

    public void setMaterialNumbers(int n) {
        materialNumbers = n;
    }

    public BaseCardView(Context context) {
        super(context);
    }

    /**
     * Because of erasure, the cast to T does not check the concrete class here; a mismatch
     * surfaces where the caller assigns the result, so callers catch ClassCastException
     * themselves.
     */
    public final <T extends View> T findView(int resId) {
        try {
            return (T) this.findViewById(resId);
        } catch (ClassCastException ex) {
            Logger.logDebug("Could not cast View to concrete class." + ex);
            throw ex;
        }
    }

    public void setCardTemplateID(String cardTemplateId) {
        this.cardTemplateId = cardTemplateId;
    }

    public String getCardTemplateID() {
        return this.cardTemplateId;
    }
    public String getExportID() {
        return this.exportId;
    }

    public void setExportID(String exportId) {
        this.exportId = exportId;
    }

    /**
     * metaData must be non-null. If either parse fails, both ids become -1, so an object id of
     * "abc" also discards a valid app id.
     */
    public void setCardMetaData(Template metaData) {
        cardMetaData = metaData;
        sourceType = cardMetaData.getProvider();

        try {
            produceId = Integer.parseInt(AppInfo.instance.getAppId());
            cardId = Integer.parseInt(cardMetaData.getObjectId());
        } catch (NumberFormatException e) {
            produceId = -1;
            cardId = -1;
        }

    }

    /**
     * Returns an empty string until metadata has been set.
     */
    public String getCardID() {
        if(this.cardMetaData != null) {
            return this.cardMetaData.getObjectId();
        } else {
            return "";
        }
    }

    /**
     * inflates the layout of this card view
     * @param layoutId layout id
     * @return true if init success, false for failed
     */
    public boolean initLayout(int layoutId) {
        return true;
    }

    /**
     * bind data to layout
     * @param metaData description for this card
     * @return true if bind succeed and false for failed
     */
    public boolean bindCardData(Template metaData) {
        return true;
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, String failReason) {
        Logger.logDebug("onLoadingFailed =" + failReason);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    public void onMessage(Message message) {
    }

    /**
     * The three show reports are sent only when the product id, show index and card id are all
     * valid; notifyShow runs in every case, even with null metadata.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (produceId != -1 && showIndex != -1 && cardId != -1) {
            BrainReporter.getInstance().report(923, 923002, produceId);
            BrainReporter.getInstance().report(923, 923003, showIndex);
            BrainReporter.getInstance().report(923, 923004, cardId);

            Logger.logInfo("Data report for card show mProduceID = "
                    + produceId + ", mExportID =" + exportId + ", mCardID ="
                    + cardId);
        }

        ((ViewGenerator)(CardViewGeneratorFactory.create(getContext().getApplicationContext()))).notifyShow(this.cardMetaData);
    }

    /**
     * Notifies the view generator of the close on every detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((ViewGenerator)(CardViewGeneratorFactory.create(getContext().getApplicationContext()))).notifyClose(this.cardMetaData);
    }
}
