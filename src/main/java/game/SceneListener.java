/*
 * Receives scene hold and release notifications from SceneSignalHub, each naming the game package.
 */
package game;

public interface SceneListener {  
    void onSceneHold(String packageName);
    void onSceneRelease(String packageName);
}
