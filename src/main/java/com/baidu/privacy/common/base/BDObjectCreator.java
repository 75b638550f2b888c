package com.baidu.privacy.common.base;

/**
 * The base of most screens: BaseActivity under the name those screens extend.
 */
public class BDObjectCreator extends BaseActivity {
}
