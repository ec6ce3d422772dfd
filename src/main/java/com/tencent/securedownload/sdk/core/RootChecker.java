package com.tencent.securedownload.sdk.core;

import com.root.shell.core.Shell;
import com.root.shell.core.ShellFactory;
import com.tencent.securedownload.sdk.task.TaskGuard;

/** Holds whether the phone is rooted, and runs install commands through the root shell. */
public class RootChecker extends TaskGuard {

    /** Runs the command as root; true when it succeeded. */
    public boolean runAsRoot(String command) {
        Shell shell = ShellFactory.getInstance();
        shell.setRoot(true);
        return shell.execute(command).isSuccess();
    }
}
