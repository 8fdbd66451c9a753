/*
 * Holds the single branded customer key; the class cannot be instantiated.
 */
package abs.la.customize;

public class BrandedCustomer {
    private BrandedCustomer(){}

    public static final String BRANDED_CUSTOMER = "ABS";
}
