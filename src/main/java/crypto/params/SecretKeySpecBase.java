/*
 * An abstract base KeySpec with no members, used as a secret-key spec marker.
 */
package crypto.params;

import java.security.spec.KeySpec;

public abstract class SecretKeySpecBase
        implements KeySpec {}
