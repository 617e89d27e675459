package app.garlavex;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.vivo.renmevex.aoa.AoaCommandSender;

import mibera.net.ServerHolder;

import org.json.JSONObject;

/**
 * 游戏数据回调的本地 Binder 实现。
 * <p>
 * 注册时将此 Binder 传给 GarlaVexServer，游戏数据通过 {@link #onTransact} 推送进来。
 * <p>
 * 数据事务 (TRANSACTION_DATA = 2) 携带一个 Bundle，包含 "pkgname"、"pid"
 * 以及 JSON 字符串 "value"。
 *
 * @see GarlaVexClient
 */
public final class GameDataCallbackStub extends Binder {  // 游戏数据流回调

    private static final String TAG = "GameDataCallback";

    /** Binder 事务码：游戏数据推送 */
    private static final int TRANSACTION_DATA = 2;


    /**
     * Binder 事务回调入口。
     * <p>
     * 当远程进程（GarlaVexServer）调用 {@code transact()} 时，
     * 系统会统一走到这里进行分发。
     *
     * @param code  事务码，对应 {@link #TRANSACTION_DATA} 时进入数据处理分支
     * @param data  输入 Parcel，包含 GarlaVexServer 写入的 Bundle 数据
     * @param reply 输出 Parcel，当前场景无需回复数据
     * @param flags 调用标记
     * @return 数据事务返回 {@code true}，其他事务返回 {@code super.onTransact(...)} 的结果
     * @throws RemoteException Binder 异常透传
     */
    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // 当前只处理游戏数据事务，其他事务交给父类保持默认行为。
        if (code != TRANSACTION_DATA) return super.onTransact(code, data, reply, flags);
        // 读取 Bundle 并拆包出游戏 pid / 包名 / 原始 JSON 数据。
        android.os.Bundle b = data.readBundle();
        int pid = b.getInt("pid");
        String pkg = b.getString("pkgname");
        String json = b.getString("value");
        Log.i(TAG, "收到游戏数据: pkg=" + pkg + " pid=" + pid + " json=" + json);
        // Any exception is caught here, so the transaction still returns true to the remote
        // caller.
        try {
            // 统一组装成 JSON，无论 WiFi 还是 AOA 都复用同一份结构。
            JSONObject outerJson = new JSONObject();
            outerJson.put("pkg", pkg);
            outerJson.put("pid", pid);
            // Throws JSONException when value is not a JSON object; nothing is sent then.
            JSONObject innerJson = new JSONObject(json);
            outerJson.put("data", innerJson);
            String jsonData = outerJson.toString();
            // Each message takes exactly one path, and AOA wins whenever it is active.
            if (AoaCommandSender.isAoaActive()) {
                // AOA 已激活时通过 AOA 转发 live_data 消息。
                JSONObject dataObj = new JSONObject();
                dataObj.put("type", "live_data");
                // msgId is always empty for these pushes.
                dataObj.put("msgId", "");
                // AOA wraps the object itself, while WiFi sends the serialized text behind a
                // LIVE_DATA: prefix.
                dataObj.put("data", outerJson);
                AoaCommandSender.getInstance().send("FORWARD_MSG", dataObj);
                Log.d(TAG, "AOA sent LIVE_DATA: pkg=" + pkg);
            } else {
                // 未进入 AOA 时通过 WiFi 向 PC 发送 LIVE_DATA 文本。
                ServerHolder.instance.sendText("LIVE_DATA:" + jsonData);
                Log.d(TAG, "WiFi sent LIVE_DATA: pkg=" + pkg);
            }
        } catch (Exception e) {
            // 游戏 JSON 拼装或发送失败时记录日志。
            Log.e(TAG, "handleGameData error", e);
        }
        // 不写回复数据，直接结束事务。
        return true;
    }
}
