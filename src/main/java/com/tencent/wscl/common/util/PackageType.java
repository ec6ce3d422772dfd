package com.tencent.wscl.common.util;

/**
 * What this build of the app offers. This package is the full one, in which photos, videos and
 * music are picked item by item on their own lists before sending.
 */
public final class PackageType {

    private static final boolean ITEM_SELECTION = true;

    private PackageType() {
    }

    public static boolean supportsItemSelection() {
        return ITEM_SELECTION;
    }
}
