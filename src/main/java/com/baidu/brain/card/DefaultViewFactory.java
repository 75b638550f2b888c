/*
 * Creates and rebinds card views through one lazily built view generator, and wires each
 * template's listener into a shared CardCallback before delegating. The first createView or
 * bindView call builds the callback and generator together and attaches the callback to the
 * generator, so both stay null until then.
 */
package com.baidu.brain.card;

import android.content.Context;
import android.view.View;

import com.baidu.brain.filter.FilterHolder;
import com.baidu.brain.model.Template;
import com.baidu.brain.stat.StatLogger;
import com.baidu.brain.viewgenerator.CardViewGenerator;
import com.baidu.brain.viewgenerator.CardViewGeneratorFactory;

import java.util.HashMap;
import java.util.Map;

public class DefaultViewFactory extends ViewFactory {

	private static final StatLogger LOG = new StatLogger("Strategy");

	private FilterHolder helper;
	private Context context;
	private CardViewGenerator generator;
	private CardCallback callback;
	private Map listeners = new HashMap();

	public DefaultViewFactory(Context context) {
		helper = new FilterHolder();
		this.context = context;
	}

	/**
	 * Returns null for a null template; the view is built with the context given to the
	 * constructor, not the context argument.
	 */
	@Override
	public View createView(Context context,String sceneKey, Template template, ActionListener listener) {
		View view = null;
		if (template == null) {
			return view;
		}
		if (callback == null) {
			initGenerator();
		}
		// Removing before adding keeps addListener from logging a duplicate-id error when the same
		// template is shown again.
		if (listener != null) {
			callback.removeListener(template.getObjectId());
			callback.addListener(template.getObjectId(), listener);
		}
		view = generator.createView(this.context,sceneKey, template);
		return view;
	}

	@Override
	public boolean bindView(Context context, View view,String sceneKey, Template template,
			ActionListener listener) {
		if(view == null || template == null)
			return false;
		if (callback == null) {
			initGenerator();
		}
		// Same remove-then-add as in createView; bindView returns false only when the view or
		// template is null.
		if (listener != null) {
			callback.removeListener(template.getObjectId());
			callback.addListener(template.getObjectId(), listener);
		}
		generator.bindView(view, template,sceneKey);
		return true;
	}

	private void initGenerator() {
		LOG.sendWarn("initViewGenerator");
		callback = new CardCallback();
		generator = CardViewGeneratorFactory.create(context);
		generator.addListener(callback);
	}
}
