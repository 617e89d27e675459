// Stand-in for the phone maker's framework callback vivo.app.themeicon.SystemColorWheelListener: told when the user
// changes the system theme value it names.
package vivo.app.themeicon;

public interface SystemColorWheelListener {
    void onSystemColorWheelChanged();
}
