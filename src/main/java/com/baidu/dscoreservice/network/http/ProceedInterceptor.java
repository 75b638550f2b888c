package com.baidu.dscoreservice.network.http;

import com.baidu.dscoreservice.network.http.b.ag;
import com.baidu.dscoreservice.network.http.b.ah;
import com.baidu.dscoreservice.network.http.b.au;

import java.io.IOException;

class ProceedInterceptor implements ag {
    final DSHttpClientSelector outerClient;

    ProceedInterceptor(DSHttpClientSelector client) {
        outerClient = client;
    }

    @Override
    public au a(ah chain) throws IOException {
        return chain.a(chain.b());
    }
}
