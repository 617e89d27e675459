/*
 * Builds two payloads for a single changed service. The first is a switch-state record whose flags
 * depend on the service id; the second is a support record that carries the isSupport flag. Each
 * payload is passed to the application's Gson instance. Only the collaboration service reads live
 * state, which comes from the cooperation connection check.
 */
package app.service;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.common.gson.ServiceSwitchData;
import com.vivo.renmevex.common.gson.SupportServiceIdData;
import com.vivo.renmevex.common.util.CheckConnectionMutexTools;

import java.util.ArrayList;
import java.util.List;

public abstract class ServiceSwitchReporter {

    public static void updateServiceSwitch(String changeServiceId, boolean isSupport) {
        // The list only ever holds the one changed id, so the loop below runs exactly once.
        ArrayList<String> serviceIds = new ArrayList<>();
        serviceIds.add(changeServiceId);
        // Checked up front so that the collaboration case can report it as its remote flag.
        boolean isCooperExist = CheckConnectionMutexTools.isCooperationConnect(MibeRaApplication.instance);

        ServiceSwitchData serviceSwitchData = new ServiceSwitchData();
        List<ServiceSwitchData.SwitchData> switchChanges = serviceSwitchData.getSwitchChange();
        // Clears any entries the getter returns before the new one is added.
        switchChanges.clear();

        for (String serviceId : serviceIds) {
            ServiceSwitchData.SwitchData switchData = new ServiceSwitchData.SwitchData();
            switchData.setServiceId(serviceId);
            // Flags not set here keep whatever defaults SwitchData has; an unknown id gets only
            // its id set.
            switch (serviceId) {
                case "vdfs_clipboard":
                    // Clipboard is the only case that also sets the local flag, turning both local
                    // and remote off.
                    switchData.setLocalTurnOn(false);
                    switchData.setRemoteTurnOn(false);
                    break;
                case "mibera_relay_notification":
                    switchData.setRemoteTurnOn(false);
                    break;
                case "mibera_relay_browser_link":
                    switchData.setRemoteTurnOn(false);
                    break;
                case "vdfs_infinite_collaboration":
                    // The remote flag mirrors whether a cooperation connection currently exists.
                    switchData.setRemoteTurnOn(isCooperExist);
                    break;
                case "mibera_relay_picture":
                    switchData.setRemoteTurnOn(false);
                    break;
                case "mibera_auto_backup":
                    switchData.setRemoteTurnOn(false);
                    break;
                default:
                    break;
            }
            switchChanges.add(switchData);
        }

        MibeRaApplication.instance.gson.toJson(serviceSwitchData);

        SupportServiceIdData supportServiceIdData = new SupportServiceIdData();
        List<SupportServiceIdData.SupportServiceId> supportServiceIds = supportServiceIdData.getSupportServiceId();
        SupportServiceIdData.SupportServiceId supportServiceId = new SupportServiceIdData.SupportServiceId();
        // The support record names the same service and carries isSupport unchanged.
        supportServiceId.setServiceId(changeServiceId);
        supportServiceId.setIsSupport(isSupport);
        supportServiceIds.add(supportServiceId);
        supportServiceIdData.setSupportServiceId(supportServiceIds);

        MibeRaApplication.instance.gson.toJson(supportServiceIdData);
    }
}
