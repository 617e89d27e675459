/*
 * Builds two configuration objects for a single service id and serializes each with the
 * application's Gson instance. The first is a switch-change list whose local and remote on flags
 * depend on which service the id names. Only the collaboration service reads the live
 * cooperation-connection state. The second records whether that same id is supported, taken
 * directly from isSupport.
 */
package service;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.common.gson.ServiceSwitchData;
import com.vivo.renmevex.common.gson.SupportServiceIdData;
import com.vivo.renmevex.common.util.CheckConnectionMutexTools;

import java.util.ArrayList;
import java.util.List;

public abstract class ServiceSwitchUtil {

    public static void sendServiceConfig(String currentServiceId, boolean isSupport) {
        // 开关配置列表
        ArrayList<String> turnOnList = new ArrayList<>();
        turnOnList.add(currentServiceId);

        // Queried once up front; only the vdfs_infinite_collaboration case uses it.
        boolean isCollaborationConnect = CheckConnectionMutexTools.isCooperationConnect(MibeRaApplication.instance);

        // 保存开关变更的数据
        ServiceSwitchData switchData = new ServiceSwitchData();
        List<ServiceSwitchData.SwitchData> localSwitchChange = switchData.getSwitchChange();
        // Clearing first guarantees the change list holds only the entry built here.
        localSwitchChange.clear();

        for (String serviceIds : turnOnList) {
            // 拼接开关变更实体类
            ServiceSwitchData.SwitchData data = new ServiceSwitchData.SwitchData();
            data.setServiceId(serviceIds);

            // A String switch compares with equals; a null currentServiceId makes it throw
            // NullPointerException.
            switch (serviceIds) {
                case "vdfs_clipboard":
                    // 剪切板默认关闭
                    data.setLocalTurnOn(false);
                    data.setRemoteTurnOn(false);
                    break;
                // Only the remote flag is set here, so the local flag keeps whatever SwitchData
                // defaults to.
                case "mibera_auto_backup":
                    data.setRemoteTurnOn(false);
                    break;
                case "vdfs_infinite_collaboration":
                    // 协同已连接时默认打开
                    data.setRemoteTurnOn(isCollaborationConnect);
                    break;
                case "mibera_relay_picture":
                    // 默认关闭
                    data.setRemoteTurnOn(false);
                    break;
                case "mibera_relay_notification":
                    // 默认关闭
                    data.setRemoteTurnOn(false);
                    break;
                case "mibera_relay_browser_link":
                    // 默认关闭
                    data.setRemoteTurnOn(false);
                    break;
                // Ids not listed above keep both flags at their defaults.
                default:
                    break;
            }

            localSwitchChange.add(data);
        }

        MibeRaApplication.instance.gson.toJson(switchData);

        // 支持的服务信息
        SupportServiceIdData supportServiceIdData = new SupportServiceIdData();
        // The list is fetched through the getter, appended to, and set back on the same object
        // below.
        List<SupportServiceIdData.SupportServiceId> supportServiceIds = supportServiceIdData.getSupportServiceId();
        SupportServiceIdData.SupportServiceId supportServiceId = new SupportServiceIdData.SupportServiceId();
        supportServiceId.setServiceId(currentServiceId);
        supportServiceId.setIsSupport(isSupport);
        supportServiceIds.add(supportServiceId);

        supportServiceIdData.setSupportServiceId(supportServiceIds);

        MibeRaApplication.instance.gson.toJson(supportServiceIdData);
    }

}
