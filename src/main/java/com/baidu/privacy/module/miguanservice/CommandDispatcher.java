/*
 * Routes each numbered command coming in through the MiguanServiceStub interface to the matching
 * method on the owning MiguanService, then returns a fresh result object. Only the lock-list
 * commands 16 to 20 receive that result object to fill. Commands 32 to 34, 48 and 49 get just the
 * parameter, so their callers receive the result object untouched.
 */
package com.baidu.privacy.module.miguanservice;

import com.baidu.privacy.util.Logger;

/**
 *  处理不同command
 */
public class CommandDispatcher extends MiguanServiceStub {

	final MiguanService owner;

	public CommandDispatcher(final MiguanService service) {
		this.owner = service;
	}

	@Override
	public MiguanServiceCommandResult execCommand(final int nCommandType,
			final MiguanServiceCommandParameter param) {
		MiguanServiceCommandResult ret = new MiguanServiceCommandResult();
		// A null parameter returns the untouched result before the switch, so no command runs and
		// nothing is thrown.
		if (param == null) {
			Logger.verbose(MiguanService.TAG,
					"execCommand with a wrong parameters. "
							+ "The parameter is null.");
			return ret;
		}

		switch (nCommandType) {

			case 16 :
				owner.addOrUpdateLockedApp(param, ret);
				break;

			case 17 :
				owner.removeLockedApp(param, ret);
				break;

			// Commands 16 and 18 both go to addOrUpdateLockedApp.
			case 18 :
				owner.addOrUpdateLockedApp(param, ret);
				break;

			case 19 :
				owner.queryLockedApps(param, ret);
				break;

			case 20 :
				owner.registerTableListener(param, ret);
				break;

			case 32:
				owner.setUnlockedPackageAt(param);
				break;
			case 33:
				owner.notifyAppForeground(param);
				break;
			case 34:
				owner.notifyAppBackground(param);
				break;
			case 48:
				owner.setAuthConfig(param);
				break;
			case 49:
				owner.doCheck(param);
				break;

			// A code outside the listed ones throws instead of returning a result, so callers must
			// send only these values.
			default :
				throw new IllegalArgumentException(MiguanService.TAG +
						" execCommand in wrong commandType----" + nCommandType);
		}
		return ret;
	}
}
