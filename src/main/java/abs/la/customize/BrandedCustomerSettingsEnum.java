/*
 * Maps a branded customer key to its default host, port and secured flag by looking the key up as
 * an enum constant name.
 */
package abs.la.customize;

/**
 * The web service each branded customer key connects to by default.
 */
public enum BrandedCustomerSettingsEnum {
    ABS("localhost", 8085, false);

    private final String url;
    private final int port;
    private final boolean secured;

    BrandedCustomerSettingsEnum(String url, int port, boolean secured) {
        this.url = url;
        this.port = port;
        this.secured = secured;
    }

    /**
     * valueOf is case-sensitive and throws IllegalArgumentException for an unknown key and
     * NullPointerException for null; the two getters below behave the same.
     */
    public static String getUrl(String brandedCustomer) {
        return valueOf(brandedCustomer).url;
    }

    public static int getPort(String brandedCustomer) {
        return valueOf(brandedCustomer).port;
    }

    public static boolean isSecured(String brandedCustomer) {
        return valueOf(brandedCustomer).secured;
    }
}
