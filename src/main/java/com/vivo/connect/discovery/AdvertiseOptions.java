/*
 * Holds the settings for one advertising session as public fields whose @SerializedName keys set
 * their JSON names for Gson. The no-argument constructor seeds the defaults. The nested Builder
 * changes one instance through chained setters, and build hands back that same instance. The outer
 * final setters write fields directly and skip the Builder's checks, getters read the values back,
 * and toString prints every field for logs.
 */
package com.vivo.connect.discovery;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.vivo.connect.utils.Preconditions;

import java.util.Arrays;

public final class AdvertiseOptions {
    public static final String ADVERTISE_TAG = "AdvertiseOptionsTAG";
    /**
     * Default for advertiseTimeOut, set by the constructor; Builder.setAdvertiseTimeOut replaces
     * it with any value of zero or more.
     */
    public static final long DEFAULT_TIME_OUT = 900000L;
    /**
     * Upper bound on customizedData length, which Builder.setCustomizedData enforces only when the
     * advertising type is 1.
     */
    public static final int MAX_CUSTOMIZED_DATA_LENGTH = 16;
    @SerializedName("advertise_channel")
    public int advertiseChannel;
    @SerializedName("advertise_interval")
    public int advertiseInterval;
    @SerializedName("time_out")
    public long advertiseTimeOut;
    @SerializedName("advertise_type")
    @AdvertisingType
    public int advertiseType;
    @SerializedName("changeData")
    public boolean changeData;
    @SerializedName("customized_data")
    public byte[] customizedData;
    @SerializedName("device_type")
    public int deviceType;
    @SerializedName("need_wake_up")
    public boolean needWakeUp;
    @SerializedName("pcCustomizedData")
    public String pcCustomizedData;
    @SerializedName("screen_off_enable")
    public boolean screenOffEnable;
    @SerializedName("strategy")
    @Strategy
    public int strategy;

    /**
     * Chained builder over one AdvertiseOptions instance; build returns that instance itself, not
     * a copy, so setter calls made after build still change the object already handed out.
     */
    public static final class Builder {
        private AdvertiseOptions advertiseOptions;

        public Builder() {
            advertiseOptions = new AdvertiseOptions();
        }

        /**
         * Starts from a fresh instance with the constructor defaults and copies only strategy and
         * deviceType from the given options; interval, timeout, channel, type, data and the
         * boolean flags keep the defaults rather than the source values.
         */
        public Builder(@NonNull AdvertiseOptions advertiseOptions) {
            this.advertiseOptions = new AdvertiseOptions();
            setStrategy(advertiseOptions.strategy);
            setDeviceType(advertiseOptions.deviceType);
        }

        public AdvertiseOptions build() {
            return this.advertiseOptions;
        }

        public Builder setAdvertiseChannel(int advertiseChannel) {
            this.advertiseOptions.advertiseChannel = advertiseChannel;
            return this;
        }

        public Builder setAdvertiseInterval(int advertiseInterval) {
            // Passes the interval with bounds 160 and 16777215 to
            // Preconditions.checkArgumentInRange before storing it; the constructor default of
            // 1600 lies inside these bounds.
            Preconditions.checkArgumentInRange(advertiseInterval, 160, 16777215, "Advertise interval");
            this.advertiseOptions.advertiseInterval = advertiseInterval;
            return this;
        }

        public Builder setAdvertiseTimeOut(long advertiseTimeOut) {
            // Zero passes this test, so only negative timeouts fail the Preconditions check that
            // runs before the field is assigned.
            boolean isValid = advertiseTimeOut >= 0;
            Preconditions.checkArgument(isValid, "Time out value should not be negative.");
            this.advertiseOptions.advertiseTimeOut = advertiseTimeOut;
            return this;
        }

        /**
         * Validation depends on the type: for type 1 the data must hold 1 to 16 bytes, so 17
         * bytes, an empty array or null each throw; for any other type the array is stored
         * unchecked, even null or longer than 16. The array reference is kept, not copied, so
         * later writes by the caller show up in the options.
         */
        public Builder setCustomizedData(@AdvertisingType int advertise_type, byte[] customized_data) {
            if (advertise_type == 1) {
                if (customized_data == null || customized_data.length == 0) {
                    throw new IllegalArgumentException("customized data cannot be empty when advertising type is customized");
                }
                if (customized_data.length > AdvertiseOptions.MAX_CUSTOMIZED_DATA_LENGTH) {
                    throw new IllegalArgumentException("Custom data cannot exceed 16 bytes");
                }
            }
            this.advertiseOptions.advertiseType = advertise_type;
            this.advertiseOptions.customizedData = customized_data;
            return this;
        }

        public Builder setDeviceType(int deviceType) {
            this.advertiseOptions.deviceType = deviceType;
            return this;
        }

        public Builder setNeedWakeUp(boolean needWakeUp) {
            this.advertiseOptions.needWakeUp = needWakeUp;
            return this;
        }

        public Builder setScreenOffEnable(boolean screenOffEnable) {
            this.advertiseOptions.screenOffEnable = screenOffEnable;
            return this;
        }

        public Builder setStrategy(@Strategy int strategy) {
            this.advertiseOptions.strategy = strategy;
            return this;
        }
    }

    /**
     * Fields not set here (strategy, deviceType, screenOffEnable, customizedData,
     * pcCustomizedData) keep the Java defaults of 0, false or null.
     */
    public AdvertiseOptions() {
        this.advertiseInterval = 1600;
        this.needWakeUp = false;
        this.advertiseType = 0;
        this.changeData = false;
        this.advertiseTimeOut = DEFAULT_TIME_OUT;
        this.advertiseChannel = 0;
    }

    /**
     * These final setters and those below assign fields with no validation: setAdvertiseInterval
     * accepts values outside the Builder's 160 to 16777215 bounds, and setCustomizedData skips the
     * type 1 length rules.
     */
    public final void setAdvertiseType(int advertiseType) {
        this.advertiseType = advertiseType;
    }

    public final void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    public final void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public final void setAdvertiseInterval(int advertiseInterval) {
        this.advertiseInterval = advertiseInterval;
    }

    public final void setAdvertiseChannel(int advertiseChannel) {
        this.advertiseChannel = advertiseChannel;
    }

    public final void setNeedWakeUp(boolean needWakeUp) {
        this.needWakeUp = needWakeUp;
    }

    public final void setScreenOffEnable(boolean screenOffEnable) {
        this.screenOffEnable = screenOffEnable;
    }

    public final void setCustomizedData(byte[] customizedData) {
        this.customizedData = customizedData;
    }

    public int getAdvertiseChannel() {
        return this.advertiseChannel;
    }

    public int getAdvertiseInterval() {
        return this.advertiseInterval;
    }

    public long getAdvertiseTimeOut() {
        return this.advertiseTimeOut;
    }

    public int getAdvertiseType() {
        return this.advertiseType;
    }

    /**
     * changeData and pcCustomizedData have no Builder setters; they change through setChangeData,
     * setPcCustomizedData, their public fields or deserialization.
     */
    public boolean getChangeData() {
        return this.changeData;
    }

    /**
     * Returns the stored array itself, so changes made by the caller alter these options.
     */
    public byte[] getCustomizedData() {
        return this.customizedData;
    }

    public int getDeviceType() {
        return this.deviceType;
    }

    public String getPcCustomizedData() {
        return this.pcCustomizedData;
    }

    public int getStrategy() {
        return this.strategy;
    }

    public boolean isNeedWakeUp() {
        return this.needWakeUp;
    }

    public boolean isScreenOffEnable() {
        return this.screenOffEnable;
    }

    public void setChangeData(boolean changeData) {
        this.changeData = changeData;
    }

    public void setPcCustomizedData(String pcCustomizedData) {
        this.pcCustomizedData = pcCustomizedData;
    }

    @Override
    public String toString() {
        // Arrays.toString prints customizedData element by element, or null for a null array,
        // instead of the array's identity hash.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("AdvertiseOptions{strategy=");
        stringBuilder.append(this.strategy);
        stringBuilder.append(", deviceType=");
        stringBuilder.append(this.deviceType);
        stringBuilder.append(", advertiseInterval=");
        stringBuilder.append(this.advertiseInterval);
        stringBuilder.append(", needWakeUp=");
        stringBuilder.append(this.needWakeUp);
        stringBuilder.append(", advertiseType=");
        stringBuilder.append(this.advertiseType);
        stringBuilder.append(", customizedData=");
        stringBuilder.append(Arrays.toString(this.customizedData));
        stringBuilder.append(", advertiseTimeOut=");
        stringBuilder.append(this.advertiseTimeOut);
        stringBuilder.append(", screenOffEnable=");
        stringBuilder.append(this.screenOffEnable);
        stringBuilder.append(", advertiseChannel=");
        stringBuilder.append(this.advertiseChannel);
        stringBuilder.append(", pcCustomizedData=");
        stringBuilder.append(this.pcCustomizedData);
        stringBuilder.append(", pcCustomizedData=");
        stringBuilder.append(this.changeData);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
