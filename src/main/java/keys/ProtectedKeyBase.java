/*
 * Abstract asymmetric key parameter whose constructor marks the key as public.
 */
package keys;

import org.spongycastle.crypto.params.AsymmetricKeyParameter;

abstract public class ProtectedKeyBase
        extends AsymmetricKeyParameter
{
    protected ProtectedKeyBase()
    {
        super(false);
    }
}
