package com.baidu.dscoreservice.ad;

import android.os.IInterface;

/**
 * The core service's ad binder (getExtraBinder), which this build does not offer.
 */
public interface AdInterface extends IInterface {
}
