package com.baidu.bair.ext.svc.upload;

import com.baidu.bair.ext.Identifier;
import com.baidu.bair.ext.svc.ServiceInitializer;

/**
 * The rpc service: one uploader per identifier.
 */
public interface UploadProvider extends ServiceInitializer {
    Uploader createUploader(Identifier identifier);
}
