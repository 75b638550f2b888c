/*
 * Pairs a layout, a template and card data for one card and builds or fills Android views from
 * them: both view methods pass the layout's definition and the template to the ViewFactory
 * instance for the given context, while the card data is only held for getCard.
 */
package com.baidu.brain;

import android.content.Context;
import android.view.View;

import com.baidu.brain.card.ActionListener;
import com.baidu.brain.card.ViewFactory;
import com.baidu.brain.core.model.Layout;
import com.baidu.brain.model.Template;

/**
 * 负责展示轻量级卡片（Native 云卡片）。
 */
public class BrainCardView {

    private Layout layout;
    private Template renderer;

    private CardData card;

    public BrainCardView(Layout layout, Template renderer, CardData card) {
        this.layout = layout;
        this.renderer = renderer;
        this.card = card;
    }

    public CardData getCard() {
        return card;
    }

    public View createView(Context context, ActionListener listener) {
        return ViewFactory.getInstance(context).createView(context, layout.getDefinition(), renderer, listener);
    }

    public boolean bindView(Context context, View view, ActionListener listener) {
        return ViewFactory.getInstance(context).bindView(context, view, layout.getDefinition(), renderer, listener);
    }

}
