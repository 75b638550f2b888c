/*
 * AdCardView fills an inflated ad layout with data from a Template. The layout and the data
 * mapping are chosen by the card's template id, so setCardTemplateID must run before initLayout.
 * setCardMetaData must run before bindCardData, because every bind helper reads sourceType and
 * some read cardMetaData. initLayout inflates the layout and caches one set of child views in
 * fields. bindCardData walks the template's grouped resources, writes each one into the matching
 * cached view and sets the hasImage and hasRate flags that decide which views are visible. Each
 * bound view gets an ActionTag, and onClick forwards that tag, with the card's metadata and export
 * id, to the view generator.
 */
package com.baidu.brain.viewgenerator.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.brain.image.ImageListener;
import com.baidu.brain.model.card.CardActionListener;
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

/**
 * child class of BaseCardView that binds ad resources to its layout
 * 
 */
public class AdCardView extends PlainCardView implements ImageListener, CardActionListener {
	
	/**
	 * Used for inflating the layout and for obtaining the view generator in onClick.
	 */
	private final Context context;
	/**
	 * The view fields are filled by whichever init*Views branch matches the template id; fields
	 * that branch does not look up stay null, for example bigImageView and actionButton for
	 * "mgfun".
	 */
	private TextView titleView;
    private TextView descriptionView;
    private TextView actionText = null;
    private ImageView iconView = null;
    private ImageView bigImageView = null;
    private ImageView rateImageView = null;
    private TextView rateTextView = null;
    private LinearLayout actionLayout;
    private TextView adActionText = null;
    private Button actionButton;
    
    /**
     * Reset at the start of bindDuData and bindCkData, set when an "img" group is bound, and read
     * afterwards by the visibility switch in bindCardData.
     */
    private boolean hasImage = false;
    /**
     * Reset in bindDuData and set there when a "rate" group is seen.
     */
    private boolean hasRate = false;

	public AdCardView(Context context) {
		super(context);
        this.context = context;
	}

    /**
     * Inflates layoutId into this view with the root attached, then caches the template-specific
     * children; returns false when no inflater is available or inflate returns null, and then
     * initViews does not run.
     */
    @Override
    public boolean initLayout(int layoutId) {
        // Becomes true only after inflate and initViews have both run.
        boolean success = false;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (inflater != null) {
            if(inflater.inflate(layoutId, this, true) == null) {
                Logger.logDebug("view inflater error");
            } else {
                initViews();
                success = true;
            }
        } else {
            Logger.logInfo("inflater failed ");
        }
        return success;
    }

	/**
	 * Binds the data first and only then chooses big-image visibility, because hasImage is set
	 * during binding. Returns false for null metadata or a ClassCastException. An unmatched
	 * template id binds nothing, hides the big image and still returns true.
	 */
	@Override
	public boolean bindCardData(Template metaData) {
        boolean success = false;
        
        if(metaData == null) {
            Logger.logDebug("cardMetaData == null ");
            return success;
        }
        
        try {
        	switch(cardTemplateId){
            case "du_smad":
            case "dubigad":
            case "dugenad":
            	bindDuData(metaData);
            	break;
            case "ck_smad":
            case "ckbigad":
            	bindCkData(metaData);
            	break;
            case "mgfun":
            	bindMgData(metaData);
            	break;
            }
			
			// "du_smad" always hides the big image and "dubigad" always shows it; the other ad
			// templates show it only when an "img" group was bound, so a "ckbigad" template with
			// no "img" entry leaves hasImage false and the image hidden.
			switch (cardTemplateId) {
			case "du_smad":
				if (bigImageView != null) {
					bigImageView.setVisibility(View.GONE);
				}
				break;

			case "dubigad":
				if (bigImageView != null) {
					bigImageView.setVisibility(View.VISIBLE);
				}
				break;
			
			case "ck_smad":
			case "dugenad":
			case "ckbigad":
				if (hasImage && bigImageView != null) {
					Logger.logInfo("Big AdView is show");
					bigImageView.setVisibility(View.VISIBLE);
				} else {
					bigImageView.setVisibility(View.GONE);
					Logger.logInfo("Big AdView is hide");
				}
				break;
				
			default:
				if (bigImageView != null) {
					bigImageView.setVisibility(View.GONE);
				}
				break;
			}
			
			// Reached for any template id, including ones that matched no binding case.
			success = true;
		} catch (ClassCastException ex) {
			Logger.logDebug("Exception = " + ex.toString());
		}
        
        return success;
    }

    /**
     * Chooses the view lookup and material count per template family: 6 for the du ids, 5 for the
     * ck ids and 4 for "mgfun". An unknown id leaves every view field null and materialNumbers at
     * its default of 0.
     */
    private void initViews() {
        switch(cardTemplateId){
        case "du_smad":
        case "dubigad":
        case "dugenad": {
        	initDuViews();
        	setMaterialNumbers(6);
        	break;
        }
        case "ck_smad":
        case "ckbigad": {
        	initCkViews();
        	setMaterialNumbers(5);
        	break;
        }
        case "mgfun":{
        	initMgViews();
        	setMaterialNumbers(4);
        	break;
        }
        default: {
            Logger.logDebug("initViews error not a reasonable type");
            break;
        }
        }
    }
    /**
     * Caches title, icon, description, button and big image. A missing view is only logged; a
     * ClassCastException stops the remaining lookups and leaves the later fields null.
     */
    private void initCkViews() {
        try {
        	titleView = (TextView) findView(ViewIds.ckGenadAdTitleId);
            if (titleView == null) {
                Logger.logDebug("mAdTitle is null");
            }
            iconView = (ImageView) findView(ViewIds.ckGenadAdIconId);
            if (iconView == null) {
                Logger.logDebug("mIcon is null");
            }
            descriptionView = (TextView) findView(ViewIds.ckGenadAdDesId);
            if (descriptionView == null) {
                Logger.logDebug("mAdDescription is null");
            }
            actionButton  = (Button) findView(ViewIds.ckGenadAdDownloadBtnId);
            if (actionButton == null) {
            	Logger.logDebug("mADActionButton is null");
            }
            bigImageView = (ImageView) findView(ViewIds.ckGenadAdImgId);
            if (bigImageView == null) {
                Logger.logDebug("mBigAdView is null");
            }
        } catch (ClassCastException ex) {
            Logger.logDebug(ex.toString());
           
        }
    }
    /**
     * The mgfun layout uses a plain TextView, adActionText, as its action element and has no big
     * image or rate views.
     */
    private void initMgViews() {
        try {
        	titleView = (TextView) findView(ViewIds.appTitleId);
            if (titleView == null) {
                Logger.logDebug("mAdTitle is null");
            }
            iconView = (ImageView) findView(ViewIds.brainMgAdAppConId);
            if (iconView == null) {
                Logger.logDebug("mIcon is null");
            }
            descriptionView = (TextView) findView(ViewIds.appDesId);
            if (descriptionView == null) {
                Logger.logDebug("mAdDescription is null");
            }
            adActionText  = (TextView) findView(ViewIds.brainMgAdAppDownloadId);
            if (adActionText == null) {
            	Logger.logDebug("mADActionButton is null");
            }
        } catch (ClassCastException ex) {
            Logger.logDebug(ex.toString());
        }
    }

    /**
     * Dispatches each id entry by its group key. The flags are cleared first so a rebind does not
     * keep values from earlier data; unknown keys are logged and skipped.
     */
    private void bindDuData(Template metaData) {
        Map<String, Group> resList = metaData.getIdEntries();
        Iterator<Map.Entry<String, Group>> iter = resList.entrySet().iterator();
        hasImage = false;
        hasRate = false;
        Logger.logInfo(" Ad res size = " + resList.size());
        while (iter.hasNext()) {
            Map.Entry<String, Group> entry = iter.next();
            Group group = entry.getValue();
            Logger.logInfo("Key = " + entry.getKey() + ", type = "
                    + group.getGroupKey());
            switch (group.getGroupKey()) {
                case "icon": {
                    bindIcon(group, metaData);
                    break;
                }
                case "title": {
                    bindTitle(group, metaData);
                    break;
                }
                case "des": {
                	bindDescription(group, metaData);
                    break;
                }
                case "actiontext": {
                    bindActionText(group, metaData);
                    break;
                }case "img": {
                    bindImage(group, metaData);
                	hasImage = true;
                    break;
                }
                // Binds the rate number and makes both the rate text and the rate image visible.
                case "rate": {
                	hasRate = true;
                	bindRate(group, metaData);
                	if (hasRate) {
                		rateTextView.setVisibility(View.VISIBLE);
                		rateImageView.setVisibility(View.VISIBLE);
                	}
                    break;
                }
                default:
                    Logger.logDebug("Error file type =" + group.getGroupKey());
                    break;
            }
        }
    }

	/**
	 * Handles only icon, title, description and action text; here "actiontext" goes to
	 * adActionText, and any "img" or "rate" group falls to the default log.
	 */
	private void bindMgData(Template metaData) {
		Map<String, Group> resList = metaData.getIdEntries();
        Iterator<Map.Entry<String, Group>> iter = resList.entrySet().iterator();
        Logger.logInfo(" Ad res size = " + resList.size());
        while (iter.hasNext()) {
            Map.Entry<String, Group> entry = iter.next();
            Group group = entry.getValue();
            Logger.logInfo("Key = " + entry.getKey() + ", type = "
                    + group.getGroupKey());
            switch (group.getGroupKey()) {
                case "icon": {
                    bindIcon(group, metaData);
                    break;
                }
                case "title": {
                    bindTitle(group, metaData);
                    break;
                }
                case "des": {
                	bindDescription(group, metaData);
                    break;
                }
                case "actiontext": {
                    bindAdActionText(group, metaData);
                    break;
                }
                default:
                    Logger.logDebug("Error file type, parse resource is wrong type = " + group.getGroupKey());
                    break;
            }
        }
	}
	
	/**
	 * Same dispatch as bindDuData, except that "actiontext" is bound to actionButton and "rate" is
	 * logged as an unknown type.
	 */
	private void bindCkData(Template metaData) {
		Map<String, Group> resList = metaData.getIdEntries();
        Iterator<Map.Entry<String, Group>> iter = resList.entrySet().iterator();
        Logger.logInfo(" Ad res size = " + resList.size());
        hasImage = false;
        while (iter.hasNext()) {
            Map.Entry<String, Group> entry = iter.next();
            Group group = entry.getValue();
            Logger.logInfo("Key = " + entry.getKey() + ", type = "
                    + group.getGroupKey());
            switch (group.getGroupKey()) {
                case "icon": {
                    bindIcon(group, metaData);
                    break;
                }
                case "title": {
                    bindTitle(group, metaData);
                    break;
                }
                case "img": {
                    bindImage(group, metaData);
                	hasImage = true;
                    break;
                }
                case "des": {
                	bindDescription(group, metaData);
                    break;
                }
                case "actiontext": {
                    bindActionButton(group, metaData);
                    break;
                }
                default:
                    Logger.logDebug("Error file type, parse resource is wrong type = " + group.getGroupKey());
                    break;
            }
        }
	}

    /**
     * The du layouts split the action into a LinearLayout container and a TextView for its label,
     * and also include the rate views and the big image.
     */
    private void initDuViews() {
        try {
        	titleView = (TextView) findView(ViewIds.brainAdAppTitleId);
            if (titleView == null) {
                Logger.logDebug("mAdTitle is null");
            }
            
            iconView = (ImageView) findView(ViewIds.brainAdIconId);
            if (iconView == null) {
                Logger.logDebug("mIcon is null");
            }
            
            descriptionView = (TextView) findView(ViewIds.brainAdAppDescriptionId);
            if (descriptionView == null) {
                Logger.logDebug("mAdDescription is null");
            }
            
            
            actionLayout  = (LinearLayout) findView(ViewIds.brainAdDownloadBtnId);
            if (actionLayout == null) {
            	Logger.logDebug("mADActionButton is null");
            }
            actionText = (TextView) findView(ViewIds.brainAdDownloadContentId);
            if (actionText == null) {
            	Logger.logDebug("mADActionText is null");
            }
            
            rateTextView = (TextView) findView(ViewIds.brainAdAppRateBarTxtId);
            if (rateTextView == null) {
            	Logger.logDebug("mRateTextView is null");
            }
            
            rateImageView = (ImageView) findView(ViewIds.brainAdAppRateImgId);
            if (rateImageView == null) {
                Logger.logDebug("mRateImg is null ");
            }
            
            bigImageView = (ImageView) findView(ViewIds.brianAdImageId);
            if (bigImageView == null) {
                Logger.logDebug("mBigAdView is null");
            }
        } catch (ClassCastException ex) {
            Logger.logDebug(ex.toString());
           
        }
    }

    /**
     * Reads the ActionTag from the clicked view's tag and passes it, with this card's metadata and
     * export id, to the generator's dispatchAction; the bind helpers put an ActionTag on every
     * view they wire.
     */
    @Override
    public void onClick(View view) {
    	ViewGenerator viewGenerator = ((ViewGenerator)(CardViewGeneratorFactory.create(context)));
    	ActionTag actionTag = (ActionTag)view.getTag();
    	viewGenerator.dispatchAction(cardMetaData, exportId, actionTag);
    }
    
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    /**
     * Reports the failed image URI under fixed report codes, replacing the base class's debug log.
     */
    @Override
    public void onLoadingFailed(String imageUri, View imageView, String failReason) {
        BrainReporter.getInstance().report(924,
                924015, imageUri);
       
    }

    @Override
    public void onLoadingComplete(String imageUri, View imageView, Bitmap loadImage) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View imageView) {
    }
    
    /**
     * The tag object is stored on the view before actionType is set, but it is the same reference,
     * so "NO_ACTION" still reaches onClick for "mb" sources. Any other source gets a click action
     * from the template's sections keyed by the group name.
     */
    private void bindIcon(Group group, Template metaData) {
    	ActionTag actionTag = new ActionTag();
    	actionTag.resId =  group.getGroupName();
		iconView.setTag(actionTag);
        ResourceViewBinder.bindImage(this, group, iconView, metaData.getProvider());
        
        if(this.sourceType.equals("mb")){
        	actionTag.actionType = "NO_ACTION";
        }else{
        	ResourceViewBinder.bindClickAction(this, group.getGroupName(), metaData.getSections(), iconView);
        }
    }
    
    /**
     * Same tagging and click rules as bindIcon, applied to the title text.
     */
    private void bindTitle(Group group, Template metaData) {
    	ActionTag actionTag = new ActionTag();
    	actionTag.resId =  group.getGroupName();
    	titleView.setTag(actionTag);
        ResourceViewBinder.bindText(group, titleView, metaData.getProvider());
        
        if(this.sourceType.equals("mb")){
        	actionTag.actionType = "NO_ACTION";
        }else{
        	ResourceViewBinder.bindClickAction(this, group.getGroupName(), metaData.getSections(), titleView);
        }
    }
    
	/**
	 * For "mb" sources no click action is bound and the description is hidden when the bound text
	 * is empty; any other source gets a section-based click action.
	 */
	private void bindDescription(Group group, Template metaData) {
		ActionTag actionTag = new ActionTag();
		actionTag.resId = group.getGroupName();
		descriptionView.setTag(actionTag);
		ResourceViewBinder.bindText(group, descriptionView,
				metaData.getProvider());
		Logger.logInfo("BannderAdView des =" + descriptionView.getText());

		if (this.sourceType.equals("mb")) {
			if (descriptionView.getText().equals("")) {
				Logger.logInfo("Mobular des is empty");
				descriptionView.setVisibility(View.GONE);
			}
		} else {
			ResourceViewBinder.bindClickAction(this, group.getGroupName(),
					metaData.getSections(), descriptionView);
		}
	}
    
    /**
     * Binds the group as a number; "mb" sources get no click action, and the tag's actionType is
     * left unset.
     */
    private void bindRate(Group group, Template metaData) {
    	ActionTag actionTag = new ActionTag();
    	actionTag.resId =  group.getGroupName();
    	rateTextView.setTag(actionTag);
    	ResourceViewBinder.bindNumber(group, rateTextView, metaData.getProvider());
        
        if(!this.sourceType.equals("mb")){
        	ResourceViewBinder.bindClickAction(this, group.getGroupName(), metaData.getSections(), rateTextView);
        }
    }
    
    /**
     * The label text goes to actionText, while the tag and the click action go on the actionLayout
     * container. "mb" sources bind a card-level action from cardMetaData instead of a section
     * action.
     */
    private void bindActionText(Group group, Template metaData) {
        ResourceViewBinder.bindText(group, actionText, metaData.getProvider());
        
        ActionTag actionTag = new ActionTag();
        actionTag.resId =  group.getGroupName();
    	actionLayout.setTag(actionTag);
        
        if(this.sourceType.equals("mb")){
            ResourceViewBinder.bindCardAction(this, this.cardMetaData, actionLayout);
        }else{
            ResourceViewBinder.bindClickAction(this, group.getGroupName(), metaData.getSections(), actionLayout);
        }
    }
    
    /**
     * Binds the ck action button and applies fixed padding values, then follows the same "mb"
     * card-action versus section-action rule as bindActionText.
     */
    private void bindActionButton(Group group, Template metaData) {
        ResourceViewBinder.bindButton(group, actionButton, metaData.getProvider());
        ResourceViewBinder.setViewPadding(actionButton, 20, 20, 16, 16);
        
        ActionTag actionTag = new ActionTag();
        actionTag.resId =  group.getGroupName();
    	actionButton.setTag(actionTag);
        
        if(this.sourceType.equals("mb")){
            ResourceViewBinder.bindCardAction(this, this.cardMetaData, actionButton);
        }else{
            ResourceViewBinder.bindClickAction(this, group.getGroupName(), metaData.getSections(), actionButton);
        }
    }
    
    /**
     * mgfun counterpart of bindActionButton, applied to adActionText.
     */
    private void bindAdActionText(Group group, Template metaData) {
        ResourceViewBinder.bindText(group, adActionText, metaData.getProvider());
        ResourceViewBinder.setViewPadding(adActionText, 20, 20, 16, 16);
        
        ActionTag actionTag = new ActionTag();
        actionTag.resId =  group.getGroupName();
        adActionText.setTag(actionTag);
        
        if(this.sourceType.equals("mb")){
            ResourceViewBinder.bindCardAction(this, this.cardMetaData, adActionText);
        }else{
            ResourceViewBinder.bindClickAction(this, group.getGroupName(), metaData.getSections(), adActionText);
        }
    }
    
    
    /**
     * Tags the big image view and loads the image into it; click actions are bound only for
     * sources other than "mb".
     */
    private void bindImage(Group group, Template metaData) {
    	ActionTag actionTag = new ActionTag();
    	actionTag.resId =  group.getGroupName();
    	bigImageView.setTag(actionTag);
        ResourceViewBinder.bindImage(this, group, bigImageView, metaData.getProvider());
        
        if(!this.sourceType.equals("mb")){
        	ResourceViewBinder.bindClickAction(this, group.getGroupName(), metaData.getSections(), bigImageView);
        }
    }
}
