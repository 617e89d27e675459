package app.crypto;

import params.BaseParameter;

/**
 * Always builds the base with false; subclasses cannot choose the flag.
 */
public abstract class AbstractStreamCipher extends BaseParameter {
    protected AbstractStreamCipher() {
        super(false);
    }
}
