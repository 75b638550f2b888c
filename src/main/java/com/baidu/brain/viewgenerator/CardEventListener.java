package com.baidu.brain.viewgenerator;

import com.baidu.brain.model.Template;

/**
 * card event listener.
 *
 */
public interface CardEventListener {
    /**
     * Card show action.
     * @param templateData Template.
     */
    void onShow(Template templateData);
    
    /**
     * Card click action.
     * @param templateData Template.
     */
    void onClick(Template templateData, 
    		String id, String url);

    /**
     * Card close action.
     * @param templateData Template.
     */
    void onClose(Template templateData);
}
