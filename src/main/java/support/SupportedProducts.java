package support;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The phones (Build.PRODUCT) the app supports without the sys.vivo.support_renmevex property. */
public abstract class SupportedProducts {
    public static final Set<String> PRODUCTS = new HashSet<>(Arrays.asList("DPD2653", "PD2178", "PD2546"));

    public static boolean isSupported(String product) {
        return product != null && PRODUCTS.contains(product.trim().toUpperCase());
    }
}
