// Stand-in for the ORCA50 reader SDK (a device library, not served): connected only when the serial
// device file opens for reading and writing.
package com.rfid;

import com.module.interaction.ModuleConnector;

import java.io.IOException;
import java.io.RandomAccessFile;

public class ReaderConnector implements ModuleConnector {
    private boolean connected;

    @Override
    public boolean connectCom(String port, int baudRate) {
        // Baud rate ignored, file shut at once; the SDK keeps the port open.
        try (RandomAccessFile serial = new RandomAccessFile(port, "rw")) {
            connected = true;
        } catch (IOException e) {
            connected = false;
        }
        return connected;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }
}
