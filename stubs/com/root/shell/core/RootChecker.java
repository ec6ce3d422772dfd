// Stand-in for the outside root-shell library: root is granted when this device's su runs a
// command as uid 0.
package com.root.shell.core;

public class RootChecker {

    public boolean isRootGranted(boolean ask) {
        if (!ask || Shell.findSu() == null) {
            return false;
        }
        Shell shell = new Shell();
        shell.setRoot(true);
        ShellResult result = shell.execute("id");
        return result.isSuccess() && result.getOutput().contains("uid=0");
    }
}
