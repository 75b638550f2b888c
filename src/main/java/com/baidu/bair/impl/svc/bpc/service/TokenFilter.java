/*
 * KeyFilter that accepts exactly the key equal to its bridge's bridgeId; a null key throws
 * NullPointerException.
 */
package com.baidu.bair.impl.svc.bpc.service;

import com.baidu.bair.impl.svc.channel.KeyFilter;

class TokenFilter implements KeyFilter {
    final ServiceBridge bridge;

    TokenFilter(ServiceBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public boolean accept(String key) {
        return key.equals(bridge.bridgeId);
    }
}
