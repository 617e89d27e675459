/*
 * Abstract base giving subclasses a key parameter whose private flag is false.
 */
package app.crypto;

import org.spongycastle.crypto.params.AsymmetricKeyParameter;

public abstract class AbstractBlockEngine extends AsymmetricKeyParameter {
    protected AbstractBlockEngine() {
        super(false);
    }
}
