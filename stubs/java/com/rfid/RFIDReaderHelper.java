// Stand-in for the ORCA50 reader SDK (a device library, not served): the reader's command helper.
package com.rfid;

public class RFIDReaderHelper {
    private static final RFIDReaderHelper DEFAULT_HELPER = new RFIDReaderHelper();

    public static RFIDReaderHelper getDefaultHelper() {
        return DEFAULT_HELPER;
    }
}
