/*
 * Builds a function card for the ck-in/out, ck-three and du template ids. initLayout inflates the
 * layout into this view and picks up the title, icon, description and action widgets for the
 * template family. bindCardData walks the template's id entries and sends each group, by its key,
 * to that widget's binder; each binder stores an ActionTag holding the group name, binds text or
 * an image through ResourceViewBinder and registers a click action, so onClick can dispatch the
 * tag through a ViewGenerator. ck cards use a Button for the action, while du cards use a
 * LinearLayout with a separate text view. A failed image load is only reported, since this card
 * has no fallback image.
 */
package com.baidu.brain.viewgenerator.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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

import java.util.Map;

public class FunCardView extends BaseCardView {
    private ImageView icon;
    private TextView title;
    private TextView description;
    /**
     * Looked up only for the ckfunthree layout, and only fillFunThreeData routes "des2" groups to
     * it.
     */
    private TextView description2;
    /**
     * Used only by du cards, paired with adText: the layout takes the click and adText shows the
     * text.
     */
    private LinearLayout actionLayout;
    private TextView adText;
    /**
     * Used only by ck cards; it stays null for du cards, so du data must never be routed to
     * bindCkButton.
     */
    private Button ckButton;
    private final Context context;

    public FunCardView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean initLayout(int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (inflater == null) {
            Logger.logInfo("Inflater failed ");
            return false;
        }

        // Attaching to this view makes the inflated children part of this card, so findView can
        // reach them.
        View v = inflater.inflate(layoutId, this, true);

        if (v == null) {
            Logger.logDebug("View inflater error");
            return false;
        }

        initViews();

        return true;
    }

    private void initViews() {
        // ck-in and ck-out share one set of lookups, and ck-three adds description2. Any other id
        // leaves every widget null and binds nothing later.
        switch (cardTemplateId) {
            case "ckfunin":
            case "ckfunout":
                initCkFunViews();
                break;
            case "ckfunthree":
                initCkFunThreeViews();
                break;
            case "dufunin":
            case "du_funout":
                initDuFunViews();
                break;
            default:
                Logger.logDebug("initViews error not a reasonable type");
                break;
        }
    }

    private void initDuFunViews() {
        title = findView(ViewIds.brainFunTitleId);
        if (title == null) {
            Logger.logDebug("mFunTitle is null");
        }

        icon = findView(ViewIds.brainFunIconId);
        if (icon == null) {
            Logger.logDebug("mIcon is null");
        }

        description = findView(ViewIds.brainFunDesId);
        if (description == null) {
            Logger.logDebug("mFunDescription is null");
        }

        actionLayout = findView(ViewIds.brainFunDownloadBtnId);
        if (actionLayout == null) {
            Logger.logDebug("mFunActionButton is null");
        }

        adText = findView(ViewIds.brainFunDownloadContentId);
        if (adText == null) {
            Logger.logDebug("mADActionText is null");
        }
    }

    private void initCkFunViews() {
        // Uses the same title, icon, description and button ids as the ck-three lookups, so both
        // families can share layout parts.
        title = findView(ViewIds.brainCkAdAppTitleId);
        if (title == null) {
            Logger.logDebug("mFunTitle is null");
        }

        icon = findView(ViewIds.brainCkFunIconId);
        if (icon == null) {
            Logger.logDebug("mIcon is null");
        }

        description = findView(ViewIds.brainCkAdAppDesCountId);
        if (description == null) {
            Logger.logDebug("mFunDescription is null");
        }

        ckButton = findView(ViewIds.brainCkAdAppActionBtnId);
        if (ckButton == null) {
            Logger.logDebug("mCkButton is null");
        }
    }

    private void initCkFunThreeViews() {
        title = findView(ViewIds.brainCkAdAppTitleId);
        if (title == null) {
            Logger.logDebug("mFunTitle is null");
        }

        icon = findView(ViewIds.brainCkFunIconId);
        if (icon == null) {
            Logger.logDebug("mIcon is null");
        }

        description = findView(ViewIds.brainCkAdAppDesCountId);
        if (description == null) {
            Logger.logDebug("mFunDescription is null");
        }
        description2 = findView(ViewIds.brainCkAdAppDesWordId);
        if (description2 == null) {
            Logger.logDebug("mFunDescription2 is null");
        }
        ckButton = findView(ViewIds.brainCkAdAppActionBtnId);
        if (ckButton == null) {
            Logger.logDebug("mCkButton is null");
        }
    }

    @Override
    public boolean bindCardData(Template template) {
        if (template == null) {
            Logger.logDebug("cardMetaData == null ");
            return false;
        }

        // An exception from a fill method, such as a null widget for a group the layout lacks,
        // stops binding and returns false; an unknown template id still returns true.
        try {
            switch (cardTemplateId) {
                case "ckfunin":
                case "ckfunout":
                    fillCkFunData(template);
                    break;
                case "ckfunthree":
                    fillFunThreeData(template);
                    break;
                case "dufunin":
                case "du_funout":
                    fillDuFunData(template);
                    break;
                default:
                    Logger.logDebug("wrong  template id ");
                    break;
            }
        } catch (Exception ex) {
            Logger.logDebug("fillData exception =" + ex.toString());
            return false;
        }
        return true;
    }

    private void fillFunThreeData(Template template) {
        Map<String, Group> resData = template.getIdEntries();
        for (Map.Entry<String, Group> entry : resData.entrySet()) {
            Logger.logInfo("Key = " + entry.getKey() + ", Value = "
                    + entry.getValue());
            Group tempEntry = entry.getValue();

            // Both "icon" and "img" groups go to the same icon view, so if both are present the
            // later entry overwrites the earlier one. "rate" is accepted and ignored so it does
            // not log as an error.
            switch (tempEntry.getGroupKey()) {
                case "icon":
                case "img":
                    bindIcon(tempEntry, template);
                    break;
                case "title":
                    bindTitle(tempEntry, template);
                    break;
                case "des":
                    bindDescription(tempEntry, template);
                    break;
                case "des2":
                    bindDescription2(tempEntry, template);
                    break;
                case "rate":
                    break;
                case "actiontext":
                    bindCkButton(tempEntry, template);
                    break;
                default:
                    Logger.logDebug("Error file type");
                    break;
            }
        }
    }

    private void fillCkFunData(Template template) {
        Map<String, Group> resData = template.getIdEntries();
        for (Map.Entry<String, Group> entry : resData.entrySet()) {
            Logger.logInfo("Key = " + entry.getKey() + ", Value = "
                    + entry.getValue());
            Group tempEntry = entry.getValue();

            switch (tempEntry.getGroupKey()) {
                case "icon":
                    bindIcon(tempEntry, template);
                    break;
                case "title":
                    bindTitle(tempEntry, template);
                    break;
                case "des":
                    bindDescription(tempEntry, template);
                    break;
                // "rate" groups are accepted so they do not hit the error branch, but nothing is
                // shown for them.
                case "rate":
                    break;
                case "actiontext":
                    bindCkButton(tempEntry, template);
                    break;
                default:
                    Logger.logDebug("Error file type");
                    break;
            }
        }
    }

    private void fillDuFunData(Template template) {
        Map<String, Group> resData = template.getIdEntries();
        for (Map.Entry<String, Group> entry : resData.entrySet()) {
            Logger.logInfo("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            Group tempEntry = entry.getValue();
            switch (tempEntry.getGroupKey()) {
                case "icon":
                    bindIcon(tempEntry, template);
                    break;
                case "title":
                    bindTitle(tempEntry, template);
                    break;
                case "des":
                    bindDescription(tempEntry, template);
                    break;
                // du cards route "actiontext" to the layout and adText pair, because their
                // ckButton is never looked up and bindCkButton would throw.
                case "actiontext":
                    bindActionLayout(tempEntry, template);
                    break;
                default:
                    Logger.logDebug("Error file type");
                    break;
            }
        }
    }

    /**
     * The tag is set before binding so onClick can read the group name. Unlike the event card's
     * image binder, the click action here is registered for every source type.
     */
    private void bindIcon(Group tempEntry, Template template) {
        ActionTag openActionTag = new ActionTag();
        openActionTag.resId = tempEntry.getGroupName();
        icon.setTag(openActionTag);
        ResourceViewBinder.bindImage(this, tempEntry, icon, template.getProvider());
        ResourceViewBinder.bindClickAction(this, tempEntry.getGroupName(), template.getSections(), icon);
    }

    private void bindTitle(Group tempEntry, Template template) {
        ActionTag openActionTag = new ActionTag();
        openActionTag.resId = tempEntry.getGroupName();
        title.setTag(openActionTag);
        ResourceViewBinder.bindText(tempEntry, title, template.getProvider());
        ResourceViewBinder.bindClickAction(this, tempEntry.getGroupName(), template.getSections(), title);
    }

    private void bindDescription(Group tempEntry, Template template) {
        ActionTag openActionTag = new ActionTag();
        openActionTag.resId = tempEntry.getGroupName();
        description.setTag(openActionTag);
        ResourceViewBinder.bindText(tempEntry, description, template.getProvider());
        ResourceViewBinder.bindClickAction(this, tempEntry.getGroupName(), template.getSections(), description);
    }

    private void bindDescription2(Group tempEntry, Template template) {
        // This is the only binder that checks for a missing widget; the others rely on the null
        // pointer reaching bindCardData's catch.
        if (description2 != null) {
            ActionTag openActionTag = new ActionTag();
            openActionTag.resId = tempEntry.getGroupName();
            description2.setTag(openActionTag);
            ResourceViewBinder.bindText(tempEntry, description2, template.getProvider());
            ResourceViewBinder.bindClickAction(this, tempEntry.getGroupName(), template.getSections(), description2);
        }
    }

    /**
     * The text goes to adText while the tag and the click go on actionLayout, so a tap anywhere in
     * the layout dispatches the action.
     */
    private void bindActionLayout(Group tempEntry, Template template) {
        ResourceViewBinder.bindText(tempEntry, adText, template.getProvider());
        ActionTag openActionTag = new ActionTag();
        openActionTag.resId = tempEntry.getGroupName();
        actionLayout.setTag(openActionTag);
        ResourceViewBinder.bindClickAction(this, tempEntry.getGroupName(), template.getSections(), actionLayout);
    }

    private void bindCkButton(Group tempEntry, Template template) {
        ResourceViewBinder.bindText(tempEntry, ckButton, template.getProvider());
        ActionTag openActionTag = new ActionTag();
        openActionTag.resId = tempEntry.getGroupName();
        ckButton.setTag(openActionTag);
        ResourceViewBinder.bindClickAction(this, tempEntry.getGroupName(), template.getSections(), ckButton);
        // Padding is applied after the text is bound, with fixed values 20, 20, 16, 16 passed in
        // the order setViewPadding expects.
        ResourceViewBinder.setViewPadding(ckButton, 20, 20, 16, 16);
    }

    @Override
    public void onClick(View v) {
        Log.i("UI", "onClick");
        // As in the event card, a ViewGenerator is obtained on each click, and the tag the binder
        // stored on the clicked view is passed on; a view with no tag passes null.
        ViewGenerator card = (ViewGenerator) CardViewGeneratorFactory.create(context);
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
        // Failures are only reported with the image URI; no message is posted, because this card
        // has no default image to show.
        BrainReporter.getInstance()
                .report(924, 924015, imageUri);
    }

    /**
     * Nothing to do on success, since the icon is the only image view and there is no placeholder
     * to hide.
     */
    @Override
    public void onLoadingComplete(String imageUri, View v, Bitmap bt) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View v) {

    }

}
