/*
 * Wraps a list of SupportServiceId entries, each pairing a service id with a support flag.
 */
package com.vivo.renmevex.common.gson;

import java.util.ArrayList;
import java.util.List;

public class SupportServiceIdData {

    /**
     * Starts empty; the setter stores the given list itself, null included.
     */
    private List<SupportServiceId> supportServiceId = new ArrayList<>();

    public List<SupportServiceId> getSupportServiceId() {
        return this.supportServiceId;
    }

    public void setSupportServiceId(List<SupportServiceId> list) {
        this.supportServiceId = list;
    }

    public static class SupportServiceId {

        private String serviceId;
        /**
         * Defaults to false, so an entry whose flag is never set reads as not supported through
         * isIsSupport.
         */
        private boolean isSupport;

        public String getServiceId() {
            return this.serviceId;
        }

        public boolean isIsSupport() {
            return this.isSupport;
        }

        public void setIsSupport(boolean isSupport) {
            this.isSupport = isSupport;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }
    }
}
