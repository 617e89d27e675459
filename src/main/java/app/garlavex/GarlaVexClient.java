package app.garlavex;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ServiceManager;
import android.util.Log;

/**
 * 与 Android 系统 {@code GarlaVexServer} 服务通信的 Binder 客户端。
 * <p>
 * 通过本类注册游戏数据回调，并开启/关闭直播状态。
 *
 * @see GameDataCallbackStub
 */
public final class GarlaVexClient {

    private static final String TAG = "GarlaVexClient";

    /** 系统服务 ServiceManager 中注册的 GarlaVexServer 名称 */
    private static final String SERVICE_NAME = "garlavex_server";

    /** 向 GarlaVexServer 注册游戏数据回调接口的事务码 */
    private static final int TRANSACTION_REGISTER_DATA_CALLBACK = 5;

    /** 设置直播状态（开启/关闭）的事务码 */
    private static final int TRANSACTION_SET_GAME_LIVE_STATE = 5;

    /** 注册回调时使用的功能标识 */
    private static final String CATEGORY = "sdkinfo_getter_register";

    /** 注册回调时写入的固定字节参数 */
    private static final byte[] STRING_NAME = {6, 7};

    /**
     * 指示 GarlaVexServer 监控哪些字段的 JSON 映射。
     */
    private static final String LIVE_OPTIONS = "{\"*\":\"207\"}";

    /** 服务端到客户端方向上推送游戏数据的回调存根 */
    public GameDataCallbackStub callbackStub;

    /** ServiceManager 返回的 GarlaVexServer Binder 引用 */
    public IBinder binder;

    /**
     * 注册远程进程所需的 Binder 回调接口，不需要调用方传包名。
     * <p>
     * Parcel 写入顺序必须与 GarlaVexServer 的读取顺序一致：
     * <ol>
     *   <li>{@code CATEGORY}（String）：功能标识，此处为 "sdkinfo_getter_register"</li>
     *   <li>{@code STRING_NAME}（byte[]）：固定参数 {6, 7}</li>
     *   <li>{@code LIVE_OPTIONS}（String）：监控过滤选项 JSON 映射</li>
     *   <li>{@code callback}（IBinder）：序列化为 Binder 令牌的本地回调 Binder</li>
     * </ol>
     * 服务不存在时只记录日志并返回。
     */
    public final void registerCallback() {
        // binder is replaced on every call and reused by setGameLiveState; without a successful
        // registration it is null there, the transact call throws inside the try and false is
        // returned.
        binder = ServiceManager.getService(SERVICE_NAME);
        if (binder == null) {
            Log.e(TAG, SERVICE_NAME + " not found");
            return;
        }

        // A new stub on every call, so setGameLiveState always passes the most recently registered
        // one.
        callbackStub = new GameDataCallbackStub();
        Log.i(TAG, "registerCallback");

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeString(CATEGORY);                 // 功能标识 "sdkinfo_getter_register"
            data.writeByteArray(STRING_NAME);           // 固定参数 {6, 7}
            data.writeString(LIVE_OPTIONS);             // 直播过滤 JSON 字符串 {"*":"207"}
            data.writeStrongBinder(callbackStub);       // 本地回调 Binder 的序列化令牌
            // flags 0 makes a synchronous call that blocks until the service replies; reply is
            // never read.
            binder.transact(TRANSACTION_REGISTER_DATA_CALLBACK, data, reply, 0);
            // Logged whenever transact returns without throwing; its boolean result is not
            // checked.
            Log.i(TAG, "注册成功");
        } catch (Exception e) {
            Log.e(TAG, "注册失败", e);
        } finally {
            // Recycled in finally so both Parcels go back to the pool on success and on failure.
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * 通过 ServiceManager 中的 Binder 引用向 GarlaVexServer 发送 TRANSACTION_SET_GAME_LIVE_STATE 以开启/关闭直播。
     * <p>
     * Parcel 写入顺序必须与 GarlaVexServer 的读取顺序一致：
     * <ol>
     *   <li>{@code CATEGORY}（String）：功能标识 "game_live_cast_set_state"</li>
     *   <li>{@code stringName}（byte[]）：固定参数 {2, 7}</li>
     *   <li>{@code live}（int）：1 = 开启直播，0 = 关闭直播</li>
     *   <li>{@code callback}（IBinder）：序列化为 Binder 令牌的本地回调 Binder</li>
     * </ol>
     * 通过同步方式发出事务（等待服务端回复）。
     *
     * @param live 为 true 时开启直播 (live=1)，为 false 时关闭
     * @return 事务成功返回 {@code true}，出现异常返回 {@code false}
     */
    public final boolean setGameLiveState(boolean live) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeString("game_live_cast_set_state"); // 功能标识 "game_live_cast_set_state"
            data.writeByteArray(new byte[]{2, 7});        // 固定参数 {2, 7}
            data.writeInt(live ? 1 : 0);                  // live 整数标志：1 = 开启，0 = 关闭
            // callbackStub is null if registerCallback never got past the service lookup, and a
            // null binder is written then.
            data.writeStrongBinder(callbackStub);         // 本地回调 Binder 的序列化令牌
            binder.transact(TRANSACTION_SET_GAME_LIVE_STATE, data, reply, 0);
            Log.i(TAG, "设置直播状态: " + live);
            // true only means transact did not throw; nothing from the reply is inspected.
            return true;
        } catch (Exception e) {
            Log.e(TAG, "设置直播状态失败", e);
            return false;
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
