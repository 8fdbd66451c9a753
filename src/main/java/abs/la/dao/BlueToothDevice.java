/*
 * An immutable pair of a Bluetooth device's name and address, used as a spinner item.
 */
package abs.la.dao;

/**
 * A Bluetooth device offered on the device tab; the name is what the list shows.
 */
public class BlueToothDevice {
    private final String name;
    private final String address;

    /**
     * The address is null for the None entry the device tab adds, and the name may be null when
     * the platform reports none for a device.
     */
    public BlueToothDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return name;
    }
}
