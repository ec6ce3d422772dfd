// Stand-in for the outside root-shell library: hands out a plain (non-root) shell.
package com.root.shell.core;

public class ShellFactory {

    public static Shell getInstance() {
        return new Shell();
    }
}
