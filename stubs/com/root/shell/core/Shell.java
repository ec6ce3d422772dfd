// Stand-in for the outside root-shell library: runs a command in a shell of this device, through
// su when root is asked for and the device has su, and reports the command's real result.
package com.root.shell.core;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class Shell {

    /** Where a rooted Android device keeps su. */
    static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};

    private boolean root;

    public void setRoot(boolean root) {
        this.root = root;
    }

    static String findSu() {
        for (String path : SU_PATHS) {
            if (new File(path).canExecute()) {
                return path;
            }
        }
        return null;
    }

    public ShellResult execute(String command) {
        String[] argv;
        if (root) {
            String su = findSu();
            if (su == null) {
                return new ShellResult(-1, "", "su not found");
            }
            argv = new String[] {su, "-c", command};
        } else {
            argv = new String[] {"sh", "-c", command};
        }
        try {
            Process process = new ProcessBuilder(argv).start();
            process.getOutputStream().close();
            String err = read(process.getErrorStream());
            String out = read(process.getInputStream());
            return new ShellResult(process.waitFor(), out, err);
        } catch (IOException e) {
            return new ShellResult(-1, "", e.toString());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new ShellResult(-1, "", e.toString());
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8").trim();
    }
}
