/*
 * Supplies the extra indexed fields that a scheduled report task adds to its report.
 */
package com.baidu.bair.impl.core;

import java.util.HashMap;

public interface ParamsProvider {
	public HashMap getParams();
}
