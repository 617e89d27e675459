/*
 * Receives commands and errors from an AOA command receiver: STOP_CAPTURE and any receiver error
 * both end the session through AoaTransportManager.notifyDisconnected, and every other command
 * goes to the service's commandHandler.
 */
package aoa;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.renmevex.aoa.AoaCommandReceiver;
import com.vivo.renmevex.aoa.AoaTransportManager;
import com.vivo.renmevex.service.AoaTransportService;

import org.json.JSONObject;

public final class AoaCommandHandler2 implements AoaCommandReceiver.CommandCallback {
    public final AoaTransportService service;

    public AoaCommandHandler2(AoaTransportService service) {
        this.service = service;
    }

    @Override
    public final void onCommand(String command, JSONObject params) {
        // The constant is on the left, so a null command is not matched and is forwarded below.
        if ("STOP_CAPTURE".equals(command)) {
            AoaTransportManager.getInstance().notifyDisconnected();
            return;

        }
        service.commandHandler.handleCommand(command, params);
    }

    @Override
    public final void onError(String message) {
        CastLog.e("AoaTransportService", "AOA receiver error: " + message);
        AoaTransportManager.getInstance().notifyDisconnected();
    }
}
