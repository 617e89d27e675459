/*
 * Abstract base tying subclasses to CipherParameters; it declares no members.
 */
package app.crypto;

import org.spongycastle.crypto.CipherParameters;

public abstract class AbstractCryptoEngine implements CipherParameters {
}
