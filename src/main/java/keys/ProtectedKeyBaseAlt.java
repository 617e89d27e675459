/*
 * Abstract asymmetric key parameter whose constructor marks the key as public, not private.
 */
package keys;

import org.spongycastle.crypto.params.AsymmetricKeyParameter;

abstract public class ProtectedKeyBaseAlt
        extends AsymmetricKeyParameter
{
    protected ProtectedKeyBaseAlt()
    {
        super(false);
    }
}
