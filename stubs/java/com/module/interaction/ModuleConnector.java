// Stand-in for the ORCA50 reader SDK (a device library, not served): a serial connection to the reader.
package com.module.interaction;

public interface ModuleConnector {
    boolean connectCom(String port, int baudRate);

    boolean isConnected();
}
