/*
 * An abstract base KeySpec with no members, used as a public-key spec marker.
 */
package crypto.params;

import java.security.spec.KeySpec;

public abstract class
        PublicKeySpecBase
        implements KeySpec {}
