// Stand-in for the outside root-shell library: hands out the root checker.
package com.root.shell.core;

public class RootCheckerFactory {

    public static RootChecker getInstance() {
        return new RootChecker();
    }
}
