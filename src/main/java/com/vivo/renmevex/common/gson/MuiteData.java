/*
 * Holds one mutable boolean flag, isOpenScreen, set through the constructor or the setter, with a
 * readable toString.
 */
package com.vivo.renmevex.common.gson;

public class MuiteData {
    private boolean isOpenScreen;

    public MuiteData(boolean isOpenScreen) {
        this.isOpenScreen = isOpenScreen;
    }

    public boolean isOpenScreen() {
        return isOpenScreen;
    }

    public void setOpenScreen(boolean openScreen) {
        isOpenScreen = openScreen;
    }

    @Override
    public String toString() {
        // For a true flag this builds "MuiteData{isOpenScreen=true}".
        final StringBuilder stringBuilder = new StringBuilder("MuiteData{");
        stringBuilder.append("isOpenScreen=").append(isOpenScreen);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
