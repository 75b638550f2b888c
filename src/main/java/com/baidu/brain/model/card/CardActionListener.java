package com.baidu.brain.model.card;

import android.view.View;

/**
 * Takes the clicks of the views bound to a card's action.
 */
public interface CardActionListener extends View.OnClickListener {
}
