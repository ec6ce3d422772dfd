package com.tencent.securedownload.sdk.controller;

public class ControllerFactory {

    public static Controller create() {
        return new Controller();
    }
}
