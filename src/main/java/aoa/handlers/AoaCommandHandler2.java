/*
 * Routes commands from the AOA receiver. A STOP_CAPTURE command becomes a disconnect notice on the
 * shared transport manager. Every other command type goes, with its JSON payload, to the service's
 * command handler.
 */
package aoa.handlers;

import com.vivo.renmevex.aoa.AoaCommandReceiver;
import com.vivo.renmevex.aoa.AoaTransportManager;
import com.vivo.renmevex.service.AoaTransportService;

import org.json.JSONObject;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

/**
 * AOA 命令回调实现
 *
 * 实现 AoaCommandReceiver.CommandCallback 接口。
 */
public final class AoaCommandHandler2 implements AoaCommandReceiver.CommandCallback {
    public final AoaTransportService service;

    public AoaCommandHandler2(AoaTransportService service) {
        this.service = service;
    }

    @Override
    public final void onCommand(String type, JSONObject data) {
        if ("STOP_CAPTURE".equals(type)) {
            AoaTransportManager.getInstance().notifyDisconnected();
        } else {
           service.commandHandler.handleCommand(type, data);
        }
    }

    @Override
     public final void onError(String reason) {
       // A receiver error is logged and then handled like a stop request, so the disconnect
       // listeners run cleanup.
       CastLog.e("AoaTransportService", "AOA receiver error: " + reason);
        AoaTransportManager.getInstance().notifyDisconnected();
   }
}
