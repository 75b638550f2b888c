/*
 * Loads a ConfigStore from its file while holding the store's monitor, which the notifyAll in
 * loadFromFile requires.
 */
package com.baidu.privacy.util;

class LoadThread extends Thread {   
    LoadThread(ConfigStore obj, String name) {
        super(name);
        owner = obj;
    }

    @Override
    public void run() {   
        
        synchronized (owner) {
            owner.loadFromFile();
        }
    }
    
    final ConfigStore owner;    
}
