/*
 * Wraps a list of ConnectionInfo entries, each with an int state, a connection type and an
 * address.
 */
package com.vivo.renmevex.common.gson;

import java.util.ArrayList;
import java.util.List;

public class ServiceConnectionData {
    /**
     * Public as well as exposed through the getter; it starts empty, and setConnections swaps in
     * the given reference, null included, which the getter then returns.
     */
    public List<ConnectionInfo> connections = new ArrayList<>();

    public List<ConnectionInfo> getConnections() {
        return this.connections;
    }

    public void setConnections(List<ConnectionInfo> list) {
        this.connections = list;
    }

    public static class ConnectionInfo {
        private int state;
        /**
         * Type and address default to empty strings rather than null, and state to 0, until set.
         */
        private String connectType = "";
        private String address = "";

        public String getAddress() {
            return this.address;
        }

        public String getConnectType() {
            return this.connectType;
        }

        public int getState() {
            return this.state;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setConnectType(String connectType) {
            this.connectType = connectType;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
