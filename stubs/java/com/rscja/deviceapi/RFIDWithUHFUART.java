// Stand-in for the MBA5 reader SDK (a device library, not served): no reader is attached here.
package com.rscja.deviceapi;

public class RFIDWithUHFUART {
    private static final RFIDWithUHFUART INSTANCE = new RFIDWithUHFUART();

    public static RFIDWithUHFUART getInstance() {
        return INSTANCE;
    }

    public boolean init() {
        // Always false here; the device library reports whether the reader came up.
        return false;
    }

    public boolean free() {
        return false;
    }
}
