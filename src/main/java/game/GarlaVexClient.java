/*
 * Talks to the system service registered as garlavex_server over binder transaction 5. register
 * looks the service up, creates the GameDataCallback, and sends a subscription request naming
 * which JSON keys each package should report; the server later calls that callback. setLiveState
 * reuses the binder and callback stored by register, so register must run first. Without it binder
 * is null, transact throws a NullPointerException, and the method logs it and returns false.
 */
package game;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ServiceManager;
import android.util.Log;

public final class GarlaVexClient
{
    public IBinder binder;

    public GameDataCallback callback;

    public void register()
    {
        binder = ServiceManager.getService("garlavex_server");
        if (binder == null)
        {
            Log.e("GarlaVexClient", "garlavex_server not found");
            return;
        }
        callback = new GameDataCallback();
        Log.i("GarlaVexClient", "registerCallback");
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeString("sdkinfo_getter_register");
            data.writeByteArray(new byte[]{6, 7});
            // The subscription map asks for key "207" from every package ("*") and keys "4" and
            // "207" from the two game packages. These are the keys GameDataCallback and
            // SceneSignalHub read.
            data.writeString("{\"*\":\"207\"," +
                    "\"com.tencent.tmgp.sgame\":\"4,207\"," +
                    "\"com.tencent.tmgp.sgamece\":\"4,207\"}");
            // The callback binder travels with the request so the server can call back with
            // transaction code 2.
            data.writeStrongBinder(callback);
            binder.transact(5, data, reply, 0);
            Log.i("GarlaVexClient", "注册成功");
        }
        catch (Exception e)
        {
            Log.e("GarlaVexClient", "注册失败", e);
        }
        finally
        {
            // Both parcels are recycled on success and failure alike, since they come from
            // Parcel's shared pool.
            data.recycle();
            reply.recycle();
        }
    }


    public boolean setLiveState(boolean state)
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeString("game_live_cast_set_state");
            data.writeByteArray(new byte[]{2, 7});
            // The boolean is sent as an int, 1 for on and 0 for off.
            data.writeInt(state ? 1 : 0);
            data.writeStrongBinder(callback);
            binder.transact(5, data, reply, 0);
            Log.i("GarlaVexClient", "设置直播状态: " + state);
            return true;
        }
        catch (Exception e)
        {
            Log.e("GarlaVexClient", "设置直播状态失败", e);
            return false;
        }
        finally
        {
            data.recycle();
            reply.recycle();
        }
    }
}
