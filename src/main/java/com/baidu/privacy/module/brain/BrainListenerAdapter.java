/*
 * Passes each SDK card update to BrainDataManager.updateCards, using the export id as the card
 * type key.
 */
package com.baidu.privacy.module.brain;

import com.baidu.brain.BrainListener;

import java.util.List;

// Brain Delegate
class BrainListenerAdapter implements BrainListener {
	final BrainDataManager manager;
	
	BrainListenerAdapter(BrainDataManager manager) {
		this.manager = manager;
	}

	@Override
	public void onCardsUpdate(String exportId, List cards) {
		manager.updateCards(exportId, cards);
	}
}
