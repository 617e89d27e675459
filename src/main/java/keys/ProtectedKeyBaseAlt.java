package keys;

import params.PermissionCallbackListener;

abstract public class ProtectedKeyBaseAlt
        extends PermissionCallbackListener
{
    /**
     * Same as ProtectedKeyBase: always passes false to PermissionCallbackListener.
     */
    protected ProtectedKeyBaseAlt()
    {
        super(false);
    }
}
