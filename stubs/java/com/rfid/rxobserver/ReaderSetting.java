// Stand-in for the ORCA50 reader SDK (a device library, not served): the reader's settings.
package com.rfid.rxobserver;

public class ReaderSetting {
    public static ReaderSetting newInstance() {
        return new ReaderSetting();
    }
}
