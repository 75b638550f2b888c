/*
 * A marker listener type with no methods, taken by FileGridAdapter's constructor.
 */
package com.baidu.privacy.module.fileencrypt.view.adapter;

import java.util.EventListener;

public interface FileSelectionListener extends EventListener {
}
