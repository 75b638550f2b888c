/*
 * Concrete card view that adds nothing beyond BaseCardView's constructor and hooks.
 */
package com.baidu.brain.viewgenerator.card;

import android.content.Context;

public class PlainCardView extends BaseCardView {
	
	public PlainCardView(Context context) {
		super(context);
	}

}
