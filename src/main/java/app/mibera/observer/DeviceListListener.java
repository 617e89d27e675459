/*
 * Callbacks for devices being added or removed, for init, open and scan results, share-state
 * changes, and Wi-Fi events.
 */
package app.mibera.observer;

import com.vivo.mibera.pcconnect.PCBean;

public interface DeviceListListener {
    void add(PCBean pcBean);

    void onInitStatus(boolean success);

    void onOpenResult(boolean success);

    void onOpenWifi();

    void onScanResult(boolean success);

    void onShareStateChanged();

    void onWifiEnabled();

    void remove(PCBean pcBean);
}
