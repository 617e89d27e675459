package registry;

import java.util.HashMap;

/**
 * The SDK clients' callbacks (IRemoteRequestCallBack binders) registered through
 * MibeRaSdkManagerService's binder: by cursor in callbacks, the cursor-0 one in auxData.
 */
public final class CallbackRegistry {
    public static final CallbackRegistry instance = new CallbackRegistry();

    public final HashMap<Integer, Object> callbacks = new HashMap<>();
    public Object auxData;
    public String target;
    public Object service;
}
