package crypto;

import java.util.HashMap;

/**
 * The RSA key pair made for the PC link when its socket first connects (ControlEventController),
 * Base64-encoded under "publicKey" and "privateKey".
 */
public abstract class KeyHolder {
    public static final HashMap<String, String> keys = new HashMap<>();
}
