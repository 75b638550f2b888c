/*
 * Builds an event card whose widgets and data binding depend on cardTemplateId, which falls into
 * three template families (ck, du and mg). initLayout inflates the given layout into this view,
 * then looks up the widgets that family's layout holds. bindCardData later walks the template's id
 * entries and sends each group, by its key, to an image, button or text binder; each binder stores
 * an ActionTag on its widget so that onClick can hand it to a ViewGenerator. For du cards,
 * image-load results are posted as messages 3001 or 3002 to the ViewGenerator handler, and
 * onMessage swaps between the loaded image and the default image. initLayout must run before
 * bindCardData, because the binders use the widget fields it fills.
 */
package com.baidu.brain.viewgenerator.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.brain.model.Group;
import com.baidu.brain.model.Template;
import com.baidu.brain.stat.BrainReporter;
import com.baidu.brain.viewgenerator.CardViewGeneratorFactory;
import com.baidu.brain.viewgenerator.ViewGenerator;
import com.baidu.brain.viewgenerator.ViewIds;
import com.baidu.brain.viewgenerator.util.ActionTag;
import com.baidu.brain.viewgenerator.util.Logger;
import com.baidu.brain.viewgenerator.util.ResourceViewBinder;

import java.util.Iterator;
import java.util.Map;

public class EventCardView extends BaseCardView {
    /**
     * Found for ck and du cards but bound only by bindButton, which only du cards reach through a
     * "title" group; it stays null for mg cards.
     */
    private LinearLayout eventButton;
    private ImageView eventImage;
    private TextView eventActionText;
    private final Context context;
    /**
     * Looked up only for du cards, so only they can fall back to a default image; onMessage skips
     * the swap while this or eventImage is null.
     */
    private ImageView defaultImage;

    public EventCardView(final Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean initLayout(int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (inflater == null) {
            Logger.logInfo("inflater failed ");
            return false;
        }

        // Attaching to this view (attachToRoot true) makes the inflated children part of this
        // card, so the findView lookups in initViews can reach them.
        View v = inflater.inflate(layoutId, this, true);

        if (v == null) {
            Logger.logDebug("view inflater error");
            return false;
        }

        // initViews switches on cardTemplateId, so that id must be set before initLayout is
        // called; otherwise no widget is looked up.
        initViews();

        return true;
    }

    private void initViews() {
        // An unknown template id leaves every widget field null; bindCardData then also takes its
        // default branch, so nothing is bound.
        switch (cardTemplateId) {
            case "ckeim":
            case "ckecm":
                initCkViews();
                break;
            case "du_eim":
            case "duecm":
                initDuViews();
                break;
            case "mgem":
                initMgViews();
                break;
            default:
                Logger.logDebug("initViews error not a reasonable type");
                break;
        }
    }

    /**
     * mg layouts are only looked up for an image, which matches fillMgData binding only "img"
     * groups.
     */
    private void initMgViews() {
        eventImage = findView(ViewIds.brainMgAdEventImgId);
        if (eventImage == null) {
            Logger.logDebug("mEventImageView is null");
        }
    }

    /**
     * If a lookup throws ClassCastException, the lookups after it are skipped and their fields
     * stay null; the catch keeps initLayout returning true.
     */
    private void initDuViews() {
        try {
            eventImage = findView(ViewIds.brainEventImgId);
            if (eventImage == null) {
                Logger.logDebug("mEventImageView is null");
            }

            eventActionText = findView(ViewIds.brainEventDownloadContentId);
            if (eventActionText == null) {
                Logger.logDebug("mEventActionText is null");
            }

            eventButton = findView(ViewIds.brainEventDownloadBtnId);
            if (eventButton == null) {
                Logger.logDebug("mEventButton is null");
            }
            defaultImage = findView(ViewIds.brainEventImgDefaultId);
            if (defaultImage == null) {
                Logger.logDebug("mEventImageDefaultView is null");
            }
        } catch (ClassCastException ex) {
            Logger.logDebug(ex.toString());
        }
    }

    private void initCkViews() {
        eventImage = findView(ViewIds.brainCkEventImgId);
        if (eventImage == null) {
            Logger.logDebug("mEventImageView is null");
        }

        eventActionText = findView(ViewIds.brainCkEventDesViewId);
        if (eventActionText == null) {
            Logger.logDebug("mEventActionText is null");
        }

        eventButton = findView(ViewIds.brainCkEventActionLayoutId);
        if (eventButton == null) {
            Logger.logDebug("mEventButton is null");
        }
    }

    @Override
    public boolean bindCardData(Template template) {
        if (template == null) {
            Logger.logDebug("cardMetaData == null ");
            return false;
        }

        // Any exception from a fill method, such as a null widget for a group key the layout
        // lacks, stops binding at that group and returns false; groups already bound stay bound,
        // and unknown template ids still return true.
        try {
            switch (cardTemplateId) {
                case "ckeim":
                case "ckecm":
                    fillCkData(template);
                    break;
                case "du_eim":
                case "duecm":
                    fillDuData(template);
                    break;
                case "mgem":
                    fillMgData(template);
                    break;
                default:
                    Logger.logDebug("No corret template for event view");
                    break;
            }
        } catch (Exception ex) {
            Logger.logDebug("exception ex = " + ex.toString());
            return false;
        }
        return true;
    }

    private void fillMgData(Template template) {
        // Each group is bound on its own, so iteration order only matters when two groups share a
        // key; the later one then overwrites the same widget.
        Map<String, Group> resData = template.getIdEntries();
        Logger.logInfo("fillMgEventTypeData resData size = " + resData.size());
        for (Map.Entry<String, Group> entry : resData.entrySet()) {
            Logger.logInfo("Key = " + entry.getKey() + ", type = " + entry.getValue().getGroupKey());
            Group tempEntry = entry.getValue();
            switch (tempEntry.getGroupKey()) {
                case "img":
                    bindImage(tempEntry, template);
                    break;
                default:
                    Logger.logDebug("Error file type = " + tempEntry.getGroupKey());
                    break;
            }

        }
    }

    private void fillDuData(Template template) {
        Map<String, Group> resData = template.getIdEntries();
        // Same walk as the other fill methods, written with a raw Iterator and an unchecked cast
        // of each entry.
        Iterator iterator = resData.entrySet().iterator();
        Logger.logInfo("ckevent resData size = " + resData.size());
        while (iterator.hasNext()) {
            Map.Entry<String, Group> entry = (Map.Entry) iterator.next();
            Logger.logInfo("Key = " + entry.getKey() + ", type = " + entry.getValue().getGroupKey());
            Group tempEntry = entry.getValue();
            // For du cards "title" goes to bindButton, which puts the text in eventActionText but
            // makes eventButton the click target; ck cards send "title" to bindActionText instead.
            switch (tempEntry.getGroupKey()) {
                case "title":
                    bindButton(tempEntry, template);
                    break;
                case "img":
                    bindImage(tempEntry, template);
                    break;
                default:
                    Logger.logDebug("Error file type = " + tempEntry.getGroupKey());
                    break;
            }
        }
    }

    private void fillCkData(Template template) {
        Map<String, Group> resData = template.getIdEntries();
        Logger.logInfo("ckevent resData size = " + resData.size());
        for (Map.Entry<String, Group> entry : resData.entrySet()) {
            Logger.logInfo("Key = " + entry.getKey() + ", type = " + entry.getValue().getGroupKey());
            Group tempEntry = entry.getValue();
            switch (tempEntry.getGroupKey()) {
                case "title":
                    bindActionText(tempEntry, template);
                    break;
                case "img":
                    bindImage(tempEntry, template);
                    break;
                default:
                    Logger.logDebug("Error file type = " + tempEntry.getGroupKey());
                    break;
            }

        }
    }

    /**
     * The tag is set before binding so that onClick can read the group name as resId from
     * whichever view is clicked.
     */
    private void bindImage(Group tempEntry, Template template) {
        ActionTag openActionTag = new ActionTag();
        openActionTag.resId = tempEntry.getGroupName();
        eventImage.setTag(openActionTag);
        ResourceViewBinder.bindImage(this, tempEntry, eventImage, template.getProvider());
        // images from "mb" sources get no click action
        if (!sourceType.equals("mb")) {
            ResourceViewBinder.bindClickAction(this, tempEntry.getGroupName(), template.getSections(), eventImage);
        }
    }

    /**
     * Splits text and action: the text goes to eventActionText while the tag and the click go on
     * eventButton, so a tap anywhere on the button dispatches.
     */
    private void bindButton(Group tempEntry, Template template) {
        ResourceViewBinder.bindText(tempEntry, eventActionText, template.getProvider());
        ActionTag openActionTag = new ActionTag();
        openActionTag.resId = tempEntry.getGroupName();
        eventButton.setTag(openActionTag);
        ResourceViewBinder.bindClickAction(this, tempEntry.getGroupName(), template.getSections(), eventButton);
    }

    /**
     * Used by ck cards, where the text view itself carries the tag and is the click target.
     */
    private void bindActionText(Group tempEntry, Template template) {
        ResourceViewBinder.bindText(tempEntry, eventActionText, template.getProvider());
        ActionTag actionTag = new ActionTag();
        actionTag.resId = tempEntry.getGroupName();
        eventActionText.setTag(actionTag);
        ResourceViewBinder.bindClickAction(this, tempEntry.getGroupName(), template.getSections(), eventActionText);
    }

    @Override
    public void onClick(View v) {
        Log.i("UI", "onClick");
        // A ViewGenerator is obtained from the factory on each click, and the cast requires the
        // factory to return one.
        ViewGenerator card = (ViewGenerator) CardViewGeneratorFactory.create(context);

        // The clicked view must carry an ActionTag set by a binder; a view with no tag passes null
        // to dispatchAction.
        ActionTag tag = (ActionTag) v.getTag();
        card.dispatchAction(cardMetaData, exportId, tag);
    }

    @Override
    public void onLoadingStarted(String imageUri, View v) {
        Logger.logInfo("onLoadingStarted image ");
    }

    @Override
    public void onLoadingFailed(String imageUri, View v, String failReason) {
        Logger.logDebug("onLoadingFailed failed ");
        // Each failed load is reported with the image URI before any template-specific handling.
        BrainReporter.getInstance()
                .report(924, 924015, imageUri);
        switch (cardTemplateId) {
            case "du_eim":
            case "duecm": {
                // The visibility swap is not done here; the card's object id goes in arg1 and the
                // failed URI in obj. The object id must parse as a decimal int, or Integer.valueOf
                // throws out of this callback.
                Handler handler = ViewGenerator.getInstance(context).getHandler();
                Message msg = Message.obtain();
                msg.what = 3001;
                msg.arg1 = Integer.valueOf(this.cardMetaData.getObjectId());
                msg.obj = imageUri;
                handler.sendMessage(msg);
                break;
            }
            case "ckeim":
            // ck layouts have no default image, so a failed load needs nothing beyond the report.
            case "ckecm":
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View v, Bitmap bt) {
        switch (cardTemplateId) {
            case "du_eim":
            case "duecm": {
                // Same message path as a failure, but with what 3002 and no URI; again the object
                // id must parse as an int.
                Handler handler = ViewGenerator.getInstance(context).getHandler();
                Message msg = Message.obtain();
                msg.what = 3002;
                msg.arg1 = Integer.valueOf(this.cardMetaData.getObjectId());
                handler.sendMessage(msg);
                break;
            }
            case "ckeim":
            case "ckecm":
                break;
            default:
                break;
        }
    }

    /**
     * Cancelled loads change nothing, so whichever image is currently visible stays visible.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View v) {

    }

    // 3002: image loaded, 3001: image load failed (shows the default image)
    @Override
    public void onMessage(Message msg) {
        // Both cases need both widgets, which only du cards look up; for ck or mg cards the
        // messages are logged nowhere and change nothing. INVISIBLE rather than GONE keeps the
        // hidden view's space, so the layout does not shift when the views swap.
        switch (msg.what) {
            case 3002:
                if (eventImage != null && defaultImage != null) {
                    Logger.logInfo("event  onLoadingComplete carID =" + msg.arg1);
                    eventImage.setVisibility(View.VISIBLE);
                    defaultImage.setVisibility(View.INVISIBLE);
                }
                break;
            case 3001:
                if (eventImage != null && defaultImage != null) {
                    Logger.logInfo("event  loadding  failed cardID = "
                            + msg.arg1 + ",url = " + msg.obj);
                    eventImage.setVisibility(View.INVISIBLE);
                    defaultImage.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

    }
}
