/*
 * KeyFilter that accepts a key only while BpcService.clients holds no callback for it, that is,
 * for ids not currently registered.
 */
package com.baidu.bair.impl.svc.bpc.service;

import com.baidu.bair.impl.svc.channel.KeyFilter;

class UnregisteredFilter implements KeyFilter {
    final BpcService service;

    UnregisteredFilter(BpcService service) {
        this.service = service;
    }

    @Override
    public boolean accept(String key) {
        return service.clients.get(key) == null;
    }
}
