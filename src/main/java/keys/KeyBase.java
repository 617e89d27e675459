/*
 * Abstract marker type for cipher parameters that declares no members.
 */
package keys;

public abstract class KeyBase
    implements org.spongycastle.crypto.CipherParameters
{

}
