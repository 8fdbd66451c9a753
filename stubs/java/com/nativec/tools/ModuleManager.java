// Stand-in for the ORCA50 device SDK (not served): true switches the barcode scanner off for the UHF
// reader, false switches it on again.
package com.nativec.tools;

public class ModuleManager {
    private static final ModuleManager INSTANCE = new ModuleManager();
    private boolean uhfStatus;

    public static ModuleManager newInstance() {
        return INSTANCE;
    }

    public boolean setUHFStatus(boolean uhfStatus) {
        this.uhfStatus = uhfStatus;
        return true;
    }

    public boolean getUHFStatus() {
        return uhfStatus;
    }
}
