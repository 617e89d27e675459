package keys;

import params.PermissionCallbackListener;

abstract public class ProtectedKeyBase
        extends PermissionCallbackListener
{
    /**
     * Always passes false to PermissionCallbackListener; subclasses cannot choose otherwise.
     */
    protected ProtectedKeyBase()
    {
        super(false);
    }
}
