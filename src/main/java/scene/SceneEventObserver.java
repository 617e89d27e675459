package scene;

import android.os.IInterface;

/** Scene-event observer binder of the super-process service. */
public interface SceneEventObserver extends IInterface {
}
