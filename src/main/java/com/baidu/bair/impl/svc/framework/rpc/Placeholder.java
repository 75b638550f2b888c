package com.baidu.bair.impl.svc.framework.rpc;

/**
 * Declares no members.
 */
class Placeholder {
}
