/*
 * Receives game data pushed over binder transaction code 2 and passes it to two consumers. The
 * bundle's JSON is first handed to SceneSignalHub.instance so scene hold and release state can
 * update. Then, only when that JSON contains key "207", the data is wrapped with its package and
 * pid and forwarded, either over AOA or as a text frame through ServerHolder. Failures in either
 * step are logged and never stop the transaction from being reported as handled.
 */
package game;

import android.os.BaseBundle;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.vivo.renmevex.aoa.AoaCommandSender;

import mibera.net.ServerHolder;

import org.json.JSONObject;

/**
 * GarlaVexClient hands this binder to garlavex_server. Only transaction code 2 is handled here;
 * other codes go to Binder.
 */
public final class GameDataCallback extends Binder {


    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 2) {
            // The bundle is expected to carry an int "pid" and strings "pkgname" and "value",
            // where value is a JSON object text.
            BaseBundle bundle = data.readBundle();
            int pid = bundle.getInt("pid");
            String pkgname = bundle.getString("pkgname");
            String value = bundle.getString("value");
            Log.i("GameDataCallback", "收到游戏数据: pkg=" + pkgname + " pid=" + pid + " json=" + value);
            // 广播场景信号（id=4 hold/release）
            try {
                // Caught separately so a failing scene listener cannot prevent the live-data
                // forwarding below.
                SceneSignalHub.instance.dispatchSignal(pkgname, value);
            } catch (Exception e) {
                Log.e("GameDataCallback", "scene signal dispatch error", e);
            }
            boolean hasDetailData = false;
            try {
                // A null or malformed value throws inside the try, leaving hasDetailData false, so
                // such payloads are never forwarded.
                hasDetailData = new JSONObject(value).has("207");
            } catch (Exception ignored) {
            }
            if (hasDetailData) {
                try {
                    JSONObject dataJson = new JSONObject();
                    dataJson.put("pkg", pkgname);
                    dataJson.put("pid", pid);
                    // The value is parsed again into a nested object rather than embedded as a
                    // string, so receivers get structured JSON under "data".
                    dataJson.put("data", new JSONObject(value));
                    // AOA wins when active: the payload goes inside a live_data wrapper with an
                    // empty msgId as a FORWARD_MSG command. Otherwise it is sent as text
                    // "LIVE_DATA:" followed by the object holding pkg, pid and data.
                    if (AoaCommandSender.isAoaActive()) {
                        JSONObject wrapper = new JSONObject();
                        wrapper.put("type", "live_data");
                        wrapper.put("msgId", "");
                        wrapper.put("data", dataJson);
                        AoaCommandSender.getInstance().send("FORWARD_MSG", wrapper);
                        Log.d("GameDataCallback", "AOA sent LIVE_DATA: pkg=" + pkgname);
                    } else {
                        ServerHolder.instance.sendText("LIVE_DATA:" + dataJson.toString());
                        Log.d("GameDataCallback", "WiFi sent LIVE_DATA: pkg=" + pkgname);
                    }
                } catch (Exception e) {
                    Log.e("GameDataCallback", "handleGameData error", e);
                }
            }
            // Code 2 always reports true, even if forwarding failed, and nothing is written to
            // reply.
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
