/*
 * Turns a card's Template metadata into a BaseCardView and fans card events out to weakly held
 * CardEventListener objects. createView calls createCard, which reads the session id into the
 * shared cardType field and reports stats, then createByTemplate, which maps the module code to a
 * view class and layout. The view is then filled and registered by numeric object id so that
 * handler messages reach it in onMessage. Clicks arrive either through onClick, using the tag that
 * bindView set, or through dispatchAction. Show and close events go through notifyShow and
 * notifyClose.
 */
package com.baidu.brain.viewgenerator;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;

import com.baidu.brain.model.Template;
import com.baidu.brain.stat.AppInfo;
import com.baidu.brain.stat.BrainReporter;
import com.baidu.brain.viewgenerator.card.AdCardView;
import com.baidu.brain.viewgenerator.card.BaseCardView;
import com.baidu.brain.viewgenerator.card.EventCardView;
import com.baidu.brain.viewgenerator.card.FunCardView;
import com.baidu.brain.viewgenerator.util.ActionTag;
import com.baidu.brain.viewgenerator.util.Logger;
import com.baidu.brain.viewgenerator.util.MessageCallback;
import com.baidu.brain.viewgenerator.util.ResourceViewBinder;
import com.baidu.brain.viewgenerator.util.ViewDataHolder;
import com.baidu.brain.viewgenerator.util.WeakCallbackHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * SDK对外接口。
 * 根据卡片元数据生成相应的卡片View，并把点击、展示、关闭事件分发给注册的监听者。
 */

public final class ViewGenerator implements View.OnClickListener,
												CardViewGenerator, MessageCallback{
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile ViewGenerator instance = null;
	
	/**
	 * The Context passed on the first call is the one kept; contexts passed on later calls are
	 * ignored.
	 */
	public static ViewGenerator getInstance(Context context) {
		ViewGenerator inst = instance;
		if (inst == null) {
			synchronized(ViewGenerator.class) {
				inst = instance;
				if (inst == null) {
					instance = inst = new ViewGenerator(context);
				}
			}
		}
		
		return inst;
	}
		
	
	private Context context;
	/**
	 * Each iteration and the add in addListener lock on this list, so events can be dispatched
	 * from any thread while listeners register.
	 */
	private final List listeners = new ArrayList();//list中保存的WeakReference<CardEventListener>
	
	/**
	 * Set by createCard before it calls createByTemplate, which reads it, so the two must run in
	 * that order for each card.
	 */
	private int cardType = 0;//0:默认  1:mb  2:其他
	
	/**
	 * Keyed by the card's object id parsed as an int and filled only by createView; weak
	 * references let views be collected while still registered.
	 */
	private SparseArray cardViews = new SparseArray();//cardId对应的卡片View弱引用
	
	private WeakCallbackHandler handler = new WeakCallbackHandler(this);// 消息回调到onMessage
	private Map templateViews = new HashMap();

	// 与通知栏有关的代码
	private SparseArray notificationTags = new SparseArray();
	private int notificationBaseId = 3000;
	/**
	 * Fetched lazily from the stored context the first time cancelNotification finds a match, then
	 * reused.
	 */
	private NotificationManager notificationManager = null;

	private ViewGenerator(Context context) {
		this.context = context;
	}
	
	@Override
	public void onMessage(Message arg0) {
		// The message's arg1 is taken as a card id; if that card was never registered or its view
		// has been collected, the message is dropped.
		if (arg0 != null) {
			int cardId = arg0.arg1;
			WeakReference<BaseCardView> ref = (WeakReference<BaseCardView>)cardViews.get(cardId);
			if (ref != null) {
				BaseCardView bcv = ref.get();
				if (bcv != null)
					bcv.onMessage(arg0);
			}
		}
	}	

	/**
	 * Messages sent through this handler come back to onMessage, so callers set arg1 to the target
	 * card's object id.
	 */
	public Handler getHandler() {
		return handler;
	}
	
	@Override
	public void onClick(View v) {
		// The tag is read inside the loop, so a view without a ViewDataHolder tag notifies nobody;
		// with two live listeners, each gets the same url and text.
		synchronized(listeners) {
			for (WeakReference<?> wr : (List<WeakReference<?>>)listeners) {
				CardEventListener listener = (CardEventListener)wr.get();
				if (listener != null) {
					ViewDataHolder viewDataHolder = (ViewDataHolder) v.getTag();
					if (viewDataHolder != null) {
						listener.onClick(viewDataHolder.metaData,
								viewDataHolder.url, viewDataHolder.text);
						Logger.logInfo("outview Action view =" + v
								+ ",mResID =" + viewDataHolder.url);
					}
				}
			}
		}
	}
	
	/***
	 * 根据卡片元数据创建对应类型与样式的卡片View对象。
	 */
	public BaseCardView createCard(Context context,  Template cardMetaData) {

		BaseCardView cardView = null;
		// A null Template is reported and logged, and null is returned without touching cardType.
		if(cardMetaData==null){
			Logger.logDebug("cardMetaData is nulll");
			BrainReporter.getInstance().report(924,924012,0);
			Logger.logInfo("DataReport KEY_CARD_CREATE_CARD_FAILED reason = 0");
		}else {
			Logger.logInfo("cardInfo  cardid =" + cardMetaData.getObjectId() + ",card type ="
					+ cardMetaData.getSessionId() + ",cardsbub type =" + cardMetaData.getProvider());
			String mainType = cardMetaData.getSessionId();
			// Only the strings b, f and e are accepted; each reports its index (0, 1 or 2) under
			// 924016 and the module code under 924017.
			switch (mainType) {
				case "b":
					// cardType becomes 1 only for session b with provider mb; any other provider
					// under b, and sessions f and e, give 2.
					if (cardMetaData.getProvider().equals("mb")) {
						cardType = 1;
					} else {
						cardType = 2;
					}
					BrainReporter.getInstance().report(924,924016,0);
					BrainReporter.getInstance().report(924,924017,cardMetaData.getModuleCode());
					Logger.logInfo("Data report KEY_CARD_CREATE_CARD_VIEW_TYPE =0,TemplalteType ="+cardMetaData.getModuleCode());
					break;
				case "f":
					BrainReporter.getInstance().report(924,924016,1);
					BrainReporter.getInstance().report(924,924017,cardMetaData.getModuleCode());
					Logger.logInfo("Data report KEY_CARD_CREATE_CARD_VIEW_TYPE =1,TemplateType ="+cardMetaData.getModuleCode());
					cardType = 2;
					break;
				case "e":
					BrainReporter.getInstance().report(924,924016,2);
					BrainReporter.getInstance().report(924,924017,cardMetaData.getModuleCode());
					Logger.logInfo("Data report KEY_CARD_CREATE_CARD_VIEW_TYPE =2,TemplateType ="+cardMetaData.getModuleCode());
					cardType = 2;
					break;
				// An unknown session returns null before any view is created and leaves cardType
				// as the previous call set it.
				default:
					Logger.logDebug("MainType is error, create default card\n");
					return null;
			}
			cardView = createByTemplate(context, cardMetaData.getModuleCode());
		}
		return cardView;
	}


	/**
	 * 创建卡片View并填充数据，成功后按cardId登记该View。
	 *
	 * @param context
	 * @param holderID
	 *            view holder id code
	 * @param cardMetaData
	 * @return 填充失败时返回null
	 */
	@Override
	public BaseCardView createView(Context context, String holderID, Template cardMetaData) {
		Logger.logInfo(" createAdvertCardView ");
		BaseCardView cardView = createCard(context, cardMetaData);
		// When createCard returns null, nothing is filled or registered and null is returned.
		if (cardView != null) {
			// The holder id is the export id the card is shown under; clicks report it.
			cardView.setExportID(holderID);
			// A failed fill makes this method return null, and the half-built view is not
			// registered.
			boolean ret = fillTemplateData(cardView, cardMetaData);
			if (!ret) {
				Logger.logDebug(" fillTemplateViewData error");
				cardView = null;
			} else {
				// The object id must parse as an int; otherwise parseInt throws
				// NumberFormatException, which is not caught here.
				cardViews.put(Integer.parseInt(cardMetaData.getObjectId()),
						new WeakReference<BaseCardView>(cardView));
			}
		}

		return cardView;
	}

	public boolean fillTemplateData(BaseCardView cardView, Template moduleMetaData) {
		if (cardView != null) {
			// The id stored by createByTemplate must equal the module code, so a view only takes
			// data for its own template; on a mismatch, 924013 is reported with value 1.
			if(!cardView.getCardTemplateID().equals(moduleMetaData.getModuleCode())){
				BrainReporter.getInstance().report(924,924013,1);
				Logger.logDebug("Card templateId not the same ");
				return false;
			}else{
				cardView.setCardMetaData(moduleMetaData);
				// The metadata is stored on the view before binding, and the binder's own result
				// becomes the return value.
				return cardView.bindCardData(moduleMetaData);
			}
		}
		return false;
	}
	
	private BaseCardView createByTemplate(Context context, String templateID) {
		BaseCardView cardView = null;
		int layoutID = -1;
        int caseNumber;

		Logger.logInfo("templateID = " + templateID);
		// Maps each known template string to a case number; any other string gives -1 and ends in
		// the default branch, which returns null.
		switch(templateID) {
            case "du_smad":
                caseNumber = 0;
                break;
            case "dubigad":
                caseNumber = 1;
                break;
            case "dugenad":
                caseNumber = 2;
                break;
            case "ckbigad":
                caseNumber = 3;
                break;
            case "ck_smad":
                caseNumber = 4;
                break;
            case "mgfun":
                caseNumber = 5;
                break;
            case "du_eim":
                caseNumber = 6;
                break;
            case "duecm":
                caseNumber = 7;
                break;
            case "ckeim":
                caseNumber = 8;
                break;
            case "ckecm":
                caseNumber = 9;
                break;
            case "mgem":
                caseNumber = 10;
                break;
            case "dufunin":
                caseNumber = 11;
                break;
            case "du_funout":
                caseNumber = 12;
                break;
            case "ckfunin":
                caseNumber = 13;
                break;
            case "ckfunout":
                caseNumber = 14;
                break;
            case "ckfunthree":
                caseNumber = 15;
                break;
            default:
                caseNumber = -1;
                break;
        }
        // Cases 0 to 5 build an AdCardView, 6 to 10 an EventCardView and 11 to 15 a FunCardView,
        // each with its own layout; for example, ck_smad gives case 4, an AdCardView and
        // ckGenadLayoutId.
        switch(caseNumber) {
			case 0: // 业务线smartad卡片
            case 1: // 业务线bigadview卡片
            case 2: // 业务线generalad卡片
				layoutID = LayoutIds.duGenadLayoutId;
				cardView = new AdCardView(context);
				break;
			case 3: // bmb bigad卡片
            case 4: // bmb smartad卡片
				cardView = new AdCardView(context);
				layoutID = LayoutIds.ckGenadLayoutId;
				break;
			case 5: // mb fun卡片
				cardView = new AdCardView(context);
				layoutID = LayoutIds.mgFuncLayoutId;
				break;
			case 6: //业务线event卡片
            case 7: //业务线eventcardview卡片
                // For the event templates, cardType 1 leaves the view null; so session b with
                // provider mb and template du_eim yields no card.
                if (cardType == 1) {
					layoutID = -1;
				} else {
					layoutID = LayoutIds.duEventLayoutId;
					cardView = new EventCardView(context);
				}
				break;
			case 8: // bmb event卡片
            case 9: // bmb eventcardview 卡片
				if (cardType == 1) {
					layoutID = -1;
				} else {
					layoutID = LayoutIds.ckEventLayoutId;
					cardView = new EventCardView(context);
				}
				break;
			case 10: // mb event
				if (cardType == 1) {
					layoutID = -1;
				} else {
					layoutID = LayoutIds.mgEventLayoutId;
					cardView = new EventCardView(context);
				}
				break;
			case 11: // 业务线 fun卡片
            case 12: // 业务线 funout卡片
				layoutID = LayoutIds.duFunctionLayoutId;
				cardView = new FunCardView(context);
				break;
			case 13: // bmb fun 卡片
            case 14: // bmb afun卡片
				layoutID = LayoutIds.ckFunctionLayoutId;
				cardView = new FunCardView(context);
				break;
			case 15://bmb fun三图卡片
				layoutID = LayoutIds.ckFunctionLayoutThreeId;
				cardView = new FunCardView(context);
				break;
			default:
				Logger.logDebug("Wrong business template id");
				break;
		}

		// Only a view with a layout gets its template id and layout set.
		if (cardView != null && layoutID != -1) {
			cardView.setCardTemplateID(templateID);
			cardView.initLayout(layoutID);
		}
		
		return cardView;
	}

	@Override
	public boolean addListener(CardEventListener listener) {
		if (listener != null) {
			synchronized(listeners) {
				// Duplicates are found by identity against live references only; adding an already
				// registered listener returns true without adding a second entry.
				for (Iterator it = listeners.iterator(); it.hasNext();) {
					final WeakReference<?> wr = (WeakReference<?>)it.next();
					if (wr.get() == listener) {
						return true;
					}
				}
				Logger.logInfo("mListeners.add(new WeakReference<IViewFilterCallBack>(listener)); ");
				listeners.add(new WeakReference<CardEventListener>(listener));
			}
			return true;
		} else {
			Logger.logInfo("registerViewFilterCallBack  listener is null");
		}
		return false;
	}

	@Override
	public boolean bindView(View view, Template moduleMetaData, String templateID) {
		if (view != null) {
			final ViewDataHolder viewData = new ViewDataHolder();
			viewData.metaData = moduleMetaData;
			viewData.text = templateID;
			// The action view id found from the metadata travels in the tag as url, and the
			// template id as text, and onClick hands both to the listeners.
			viewData.url = ResourceViewBinder.findActionViewId(moduleMetaData);
			view.setTag(viewData);
			// This singleton is the click listener for every bound view, so all bound clicks go
			// through onClick.
			view.setOnClickListener(this);
			return true;
		}
		return false;
	}	
	
	/**
	 * 分发action信息给各监听者，并上报点击数据。
	 * 
	 * @param moduleMetaData
	 * @param resouceID
	 * @param actionTag
	 */
	public void dispatchAction(Template moduleMetaData, String resouceID, ActionTag actionTag) {
		synchronized(listeners) {
			for (WeakReference<?> wr : (List<WeakReference<?>>)listeners) {
				CardEventListener listener = (CardEventListener)wr.get();
				if (listener != null) {
					Logger.logInfo("Action resID = " +actionTag.resId+", exportID =" +resouceID);
					String action = actionTag.resId;// 发送点击的event
					// A null resId skips the listener callback but not the click reports below.
					if (action != null) {
						listener.onClick(moduleMetaData, action, resouceID);
					}
					
					// 数据报
					try {
						// The app id, export id and object id must all parse as ints; if any
						// fails, none of the three reports is sent for this listener. The reports
						// run once per live listener, so two listeners send each one twice.
						int mProduceID = Integer.parseInt(AppInfo.instance.getAppId());
						int mExportID = Integer.parseInt(resouceID);
						int mCardID = Integer.parseInt(moduleMetaData.getObjectId());

						BrainReporter.getInstance().report(923,923005,mProduceID);
						BrainReporter.getInstance().report(923,923006,mExportID);
						BrainReporter.getInstance().report(923,923007,mCardID);
						Logger.logInfo("Data report for card click mProduceID = "+mProduceID+",mExportID ="+mExportID+",mCardID ="+mCardID);
					}catch(NumberFormatException e) {
						Logger.logDebug("Cast error "+e.toString());
					}
				}
			}
		}
	}
	
	public boolean cancelNotification(String packageName) {
		boolean result = false;

		int id = -1;
		Logger.logInfo("onCancelNotification packageName = "+packageName);

		// The loop stops at the first entry whose stored package name matches, so only one
		// notification is cancelled per call.
		for (int i = 0; i < notificationTags.size(); i++) {
			String name = (String)notificationTags.valueAt(i);
			if (name.equals(packageName)) {
				id = i;
				break;
			}
		}

		if (id != -1) {
			if (notificationManager == null) {
				notificationManager = (NotificationManager)context
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}

			// The key at the found index is the notification id passed to cancel; removing it
			// afterwards lets a later call for the same package return false.
			int  key = notificationTags.keyAt(id);
			notificationManager.cancel(key);

			Logger.logInfo("onCancelNotification cancel key= "+ key);
			notificationTags.removeAt(id);
			result = true;
		}

		return result;
	}
	
	// 通知接口回调事件
	public void notifyShow(Template cardMetaData) {
		// Listeners whose references have been cleared are skipped; each live one gets onShow in
		// the order it was added.
		synchronized(listeners) {
			for (WeakReference<?> wr : (List<WeakReference<?>>)listeners) {
				CardEventListener listener = (CardEventListener)wr.get();
				if (listener != null) {
					listener.onShow(cardMetaData);
					Logger.logInfo("Filter callBack onAttachWindowCallBack");
				}
			}
		}
	}
	
	/**
	 * Works like notifyShow but calls onClose, under the same lock on the listener list.
	 */
	public void notifyClose(Template cardMetaData) {
		synchronized(listeners) {
		for (WeakReference<?> wr : (List<WeakReference<?>>)listeners) {
			CardEventListener listener = (CardEventListener)wr.get();
			if (listener != null) {
				listener.onClose(cardMetaData);
				Logger.logInfo("Filter callBack onDetachedFromWindowCallBack");
				}
			}
		}
	}
}
