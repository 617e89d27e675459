/*
 * Holds scan settings as public fields with Gson JSON keys, starting from the defaults set in the
 * constructor. The nested Builder checks the timeout and returns its single instance from build,
 * while the outer final setters assign values without checks. Getters read each setting back.
 */
package com.vivo.connect.discovery;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.vivo.connect.utils.Preconditions;

public final class ScanOptions {
    /**
     * Default for scanTimeOut; Builder.setScanTimeOut replaces it with zero or any larger value.
     */
    public static final long DEFAULT_TIME_OUT = 900000L;
    @SerializedName("check_account")
    public boolean checkVivoAccount;
    @SerializedName("device_type")
    public int deviceType;
    @SerializedName("scan_channel")
    public int scanChannel;
    @SerializedName("scan_mode")
    @ScanMode
    public int scanMode;
    @SerializedName("time_out")
    public long scanTimeOut;
    @SerializedName("strategy")
    @Strategy
    public int strategy;

    /**
     * build returns the builder's own instance, so later setter calls on the builder still change
     * the object already returned.
     */
    public static final class Builder {
        private ScanOptions scanOptions;

        public Builder() {
            this.scanOptions = new ScanOptions();
        }

        /**
         * Copies all six settings from the given options into a fresh instance; the timeout is
         * assigned directly, so the copy keeps the source value without going through the
         * non-negative check in setScanTimeOut.
         */
        public Builder(@NonNull ScanOptions scanOptions) {
            this.scanOptions = new ScanOptions();
            setStrategy(scanOptions.strategy);
            setDeviceType(scanOptions.deviceType);
            setScanMode(scanOptions.scanMode);
            setCheckVivoAccount(scanOptions.checkVivoAccount);
            this.scanOptions.scanTimeOut = scanOptions.scanTimeOut;
            setScanChannel(scanOptions.scanChannel);
        }

        public ScanOptions build() {
            return this.scanOptions;
        }

        public Builder setCheckVivoAccount(boolean checkVivoAccount) {
            this.scanOptions.checkVivoAccount = checkVivoAccount;
            return this;
        }

        public Builder setDeviceType(int deviceType) {
            this.scanOptions.deviceType = deviceType;
            return this;
        }

        public Builder setScanChannel(int scanChannel) {
            this.scanOptions.scanChannel = scanChannel;
            return this;
        }

        public Builder setScanMode(@ScanMode int scanMode) {
            this.scanOptions.scanMode = scanMode;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            // Zero is allowed; the flag is checked by Preconditions.checkArgument before the field
            // is assigned.
            boolean isValid = timeOut >= 0;
            Preconditions.checkArgument(isValid, "Time out value should not be negative.");
            this.scanOptions.scanTimeOut = timeOut;
            return this;
        }

        public Builder setStrategy(@Strategy int strategy) {
            this.scanOptions.strategy = strategy;
            return this;
        }
    }

    /**
     * strategy, deviceType and scanMode are not set here and start at 0.
     */
    public ScanOptions() {
        this.scanTimeOut = DEFAULT_TIME_OUT;
        this.checkVivoAccount = false;
        this.scanChannel = 0;
    }

    public final void setStrategy(@Strategy int strategy) {
        this.strategy = strategy;
    }

    public final void setScanChannel(int scanChannel) {
        this.scanChannel = scanChannel;
    }

    public final void setScanMode(int scanMode) {
        this.scanMode = scanMode;
    }

    public final void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Unlike the Builder, this setter does not reject a negative timeout.
     */
    public final void setScanTimeOut(long scanTimeOut) {
        this.scanTimeOut = scanTimeOut;
    }

    public final void setCheckVivoAccount(boolean checkVivoAccount) {
        this.checkVivoAccount = checkVivoAccount;
    }

    public int getDeviceType() {
        return this.deviceType;
    }

    public int getScanChannel() {
        return this.scanChannel;
    }

    public int getScanMode() {
        return this.scanMode;
    }

    public long getScanTimeOut() {
        return this.scanTimeOut;
    }

    public int getStrategy() {
        return this.strategy;
    }

    public boolean isCheckVivoAccount() {
        return this.checkVivoAccount;
    }
}
