/*
 * Bridges card view events to per-card listeners keyed by card object id, and mirrors each
 * registration into the global event center. On a click, the card's matching action section is
 * posted as an event, and then the card's own listener is called. Closing a card drops its
 * registration.
 */
package com.baidu.brain.card;

import com.baidu.brain.e.event.ActionConfig;
import com.baidu.brain.e.event.EventCenter;
import com.baidu.brain.model.ActionData;
import com.baidu.brain.model.Template;
import com.baidu.brain.stat.StatLogger;
import com.baidu.brain.viewgenerator.CardEventListener;

import java.util.HashMap;
import java.util.Map;

public class CardCallback  implements CardEventListener{

	private Map  listeners = new HashMap();
	private StatLogger logger = new StatLogger("ViewCallback");
	/**
	 * Replacing an existing id logs an error and fully removes the old entry first, so the event
	 * center never keeps the old listener.
	 */
	public void addListener(String cardID, ActionListener actionListener){
		if(listeners.containsKey(cardID)){
			logger.sendError("card"+cardID+" listen already exist,will be update");
			removeListener(cardID);
		}
		listeners.put(cardID, actionListener);
		EventCenter.instance.register(cardID, actionListener);
	}
	
	/**
	 * Unregisters from the event center unconditionally; the return value only reports whether
	 * this callback's own map held the id.
	 */
	public boolean removeListener(String cardID){
		EventCenter.instance.unregister(cardID);
		if(listeners.containsKey(cardID)){
			listeners.remove(cardID);
			return true;
		}
		return false;
	}
	
	@Override
	public void onShow(Template card) {

	}

	@Override
	public void onClick(Template card,String actionId,String major) {
		logger.sendInfo(card.getObjectId()+"clicked, actionid="+ actionId);
		// A missing section skips the event post, but the listener below is still called; the
		// card's object id fills the card-version slot of the event.
		ActionData actionData = card.getSection(actionId);
		if(actionData != null ){
			EventCenter.instance.post(new ActionConfig(major,card.getObjectId(), actionData));
		}
		ActionListener listener = (ActionListener) listeners.get(card.getObjectId());
		if (listener != null) {
			listener.onClick(actionId);
		}else{
			logger.sendDebug( "action Listener is null, cardID ="+ card.getObjectId());
		}
	}

	@Override
	public void onClose(Template card) {
		removeListener(card.getObjectId());
	}
}
