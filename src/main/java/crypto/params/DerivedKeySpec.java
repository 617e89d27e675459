/*
 * An abstract marker type that adds nothing to PrivateKeySpecBase, so it remains a KeySpec.
 */
package crypto.params;

public abstract class DerivedKeySpec
        extends PrivateKeySpecBase
{}
