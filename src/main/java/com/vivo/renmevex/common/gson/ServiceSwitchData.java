/*
 * Wraps a list of SwitchData entries, each pairing a service id with a remote and a local on flag.
 */
package com.vivo.renmevex.common.gson;

import java.util.ArrayList;
import java.util.List;

public class ServiceSwitchData {

    /**
     * Starts empty; setSwitchChange stores the passed list itself, so a null argument makes the
     * getter return null.
     */
    private List<SwitchData> switchChange = new ArrayList<>();

    public List<SwitchData> getSwitchChange() {
        return this.switchChange;
    }

    public void setSwitchChange(List<SwitchData> list) {
        this.switchChange = list;
    }

    public static class SwitchData {
        private String serviceId;
        /**
         * Both flags default to true, so an entry whose flags are never set reports on for both
         * sides while its service id stays null.
         */
        private boolean remoteTurnOn = true;
        private boolean localTurnOn = true;

        public String getServiceId() {
            return this.serviceId;
        }

        public boolean isLocalTurnOn() {
            return this.localTurnOn;
        }

        public boolean isRemoteTurnOn() {
            return this.remoteTurnOn;
        }

        public void setLocalTurnOn(boolean localTurnOn) {
            this.localTurnOn = localTurnOn;
        }

        public void setRemoteTurnOn(boolean remoteTurnOn) {
            this.remoteTurnOn = remoteTurnOn;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }
    }
}
