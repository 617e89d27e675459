/*
 * An abstract base KeySpec with no members, extended by the private-key spec markers.
 */
package crypto.params;

import java.security.spec.KeySpec;

public abstract class PrivateKeySpecBase
        implements KeySpec {}
