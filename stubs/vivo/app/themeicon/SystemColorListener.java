// Stand-in for the phone maker's framework callback vivo.app.themeicon.SystemColorListener: told when the user
// changes the system theme value it names.
package vivo.app.themeicon;

public interface SystemColorListener {
    void onSystemColorChanged();
}
