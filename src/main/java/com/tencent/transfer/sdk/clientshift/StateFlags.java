/*
 * Holds three independent boolean flags with getters and setters; reset returns all three to
 * false, their starting value.
 */
package com.tencent.transfer.sdk.clientshift;

class StateFlags {
    private boolean flagA = false;
    private boolean flagB = false;
    private boolean flagC = false;

    public boolean getFlagC() {
        return this.flagC;
    }

    public void setFlagC(boolean flagC) {
        this.flagC = flagC;
    }

    public boolean getFlagA() {
        return this.flagA;
    }

    public void setFlagA(boolean flagA) {
        this.flagA = flagA;
    }

    public boolean getFlagB() {
        return this.flagB;
    }

    public void setFlagB(boolean flagB) {
        this.flagB = flagB;
    }

    public void reset() {
        this.flagA = false;
        this.flagB = false;
        this.flagC = false;
    }
}
