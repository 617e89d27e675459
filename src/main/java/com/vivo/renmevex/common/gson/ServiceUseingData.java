/*
 * Holds a single UseingState entry pairing a service id with an int state; the holder's field
 * stays null until setUsingState is called.
 */
package com.vivo.renmevex.common.gson;

public class ServiceUseingData {
    private UseingState usingState;

    public UseingState getUsingState() {
        return this.usingState;
    }

    public void setUsingState(UseingState useingState) {
        this.usingState = useingState;
    }

    public static class UseingState {
        private String serviceId;
        /**
         * Defaults to 0 until set.
         */
        private int state;

        public String getServiceId() {
            return this.serviceId;
        }

        public int getState() {
            return this.state;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
