package com.baidu.brain.viewgenerator;

import android.content.Context;
import android.view.View;

import com.baidu.brain.model.Template;
import com.baidu.brain.viewgenerator.card.BaseCardView;

/**
 * card view generator.
 *
 */
public interface CardViewGenerator {
    /**
     * Create base card view.
     * @param id Id.
     * @param templateData Template.
     * @return BaseCardView Base card view.
     */
    BaseCardView createView(Context context, 
    					String id, Template templateData);

    /**
     * Bind view.
     *
     * @param adView View to bind.
     * @param templateData Template.
     * @param event Event.
     * @return <code>TRUE</code> for bind successful.
     * <code>FALSE</code> for failed.
     */
    boolean bindView(View adView, Template templateData, 
    		String event);

    /**
     * Add card view event listener.
     *
     * @param listener Card view event listener.
     * @return <code>TRUE</code> for set successfully.
     * <code>FALSE</code> for failed.
     */
    boolean addListener(CardEventListener listener);
}
