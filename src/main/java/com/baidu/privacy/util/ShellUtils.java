package com.baidu.privacy.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ShellUtils {

	/**
	 * 返回值: 1: 获取了root权限，0: 没有获取root权限， 2：未知异常
	 */
	public static int checkRootStatus() {
		// An exit code of -1 means the shell could not be started, taken here as no root; 2 covers
		// a shell that ended with any other non-zero code, as a refused su does.
		CommandResult result = execCommand("echo root", true, true);
		if (result.exitCode == -1) {
			return 0;
		} else if (result.exitCode != 0 || result.errorOutput == "") {
			return 2;
		} else {
			return 1;
		}
	}

	/**
	 * 单个shell命令执行，true 为使用root
	 */
	public static CommandResult execCommand(String command, boolean isRoot,
			boolean withResult) {
		return execCommands(new String[] { command }, isRoot, withResult);
	}

	/**
	 * shell命令组执行，true 为使用root
	 */
	public static CommandResult execCommands(String[] commands, boolean isRoot,
			boolean withResult) {

		CommandResult result = null;
		if (commands == null || commands.length == 0) {
			return new CommandResult(-1, null, null);
		}

		Process process = null;
		BufferedReader mResult = null;
		BufferedReader mErrResult = null;
		DataOutputStream os = null;

		int exitCode = -1;
		StringBuilder sbuf = null;
		StringBuilder sbError = null;

		try {
			// With isRoot the commands are written to "su" instead of "sh", so they run in a root
			// shell when one is granted.
			process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
			os = new DataOutputStream(process.getOutputStream());
			for (String command : commands) {
				// Null entries in the array are skipped instead of failing the whole batch.
				if (command == null)
					continue;
				os.write(command.getBytes());
				os.writeBytes("\n");
				os.flush();
			}
			// Sending "exit" ends the shell, which lets waitFor() below return.
			os.writeBytes("exit\n");
			os.flush();
			if (withResult) {
				sbuf = new StringBuilder();
				sbError = new StringBuilder();
				String line = null;
				mResult = new BufferedReader(new InputStreamReader(
						process.getInputStream()));
				mErrResult = new BufferedReader(new InputStreamReader(
						process.getErrorStream()));
				while ((line = mResult.readLine()) != null)
					sbuf.append(line);
				while ((line = mErrResult.readLine()) != null)
					sbError.append(line);
			}
			// Waited for after the output is read, so a shell that prints more than the pipe holds
			// can finish.
			exitCode = process.waitFor();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				if (mResult != null) {
					mResult.close();
				}
				if (mErrResult != null) {
					mErrResult.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (process != null) {
				process.destroy();
			}
			// exitCode stays -1 when the shell fails to start; the two output strings stay null
			// when withResult is false or nothing was read.
			result = new CommandResult(exitCode, sbuf == null ? null
					: sbuf.toString(), sbError == null ? null : sbError
					.toString());
		}
		return result;
	}
}
