package com.baidu.privacy.util;

/**
 * The outcome of a shell run (ShellUtils): the exit code, and what the shell printed on its
 * output and error streams (null when not read).
 */
public class CommandResult {
    public final int exitCode;
    public final String successOutput;
    public final String errorOutput;

    public CommandResult(int exitCode, String successOutput, String errorOutput) {
        this.exitCode = exitCode;
        this.successOutput = successOutput;
        this.errorOutput = errorOutput;
    }
}
