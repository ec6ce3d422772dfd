// Stand-in for the outside root-shell library: the exit code and output of one command.
package com.root.shell.core;

public class ShellResult {

    private final int exitCode;
    private final String output;
    private final String error;

    ShellResult(int exitCode, String output, String error) {
        this.exitCode = exitCode;
        this.output = output;
        this.error = error;
    }

    public boolean isSuccess() {
        return exitCode == 0;
    }

    public Integer getExitCode() {
        return exitCode;
    }

    public String getOutput() {
        return output;
    }

    public String getError() {
        return error;
    }
}
