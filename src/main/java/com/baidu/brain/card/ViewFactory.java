/*
 * Abstract entry point for card view creation, handing out one lazily created DefaultViewFactory
 * shared across the process.
 */
package com.baidu.brain.card;

import android.content.Context;
import android.view.View;

import com.baidu.brain.model.Template;

public abstract class ViewFactory {

	private static DefaultViewFactory instance = null;
	/**
	 * Only the context from the first call is kept; once the instance exists, later context
	 * arguments are ignored.
	 */
	public static ViewFactory getInstance(Context context) {
		if (instance == null) {
			synchronized (ViewFactory.class) {
				if (instance == null) {
					instance = new DefaultViewFactory(context);
				}
			}
		}
		return instance;
	}
	
	public abstract View createView(Context context,String sceneKey, Template template, ActionListener listener);
	
	public abstract boolean bindView(Context context,View view,String sceneKey, Template template, ActionListener listener);
}
