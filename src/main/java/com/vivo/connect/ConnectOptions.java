/*
 * Connection settings passed to ConnectClient.connect and setConnectionCallback. They are built
 * directly or through the nested Builder, and Gson reads and writes them under the keys in the
 * SerializedName annotations. The constructor fills defaults, the Builder wraps one instance and
 * changes it in place, and toString gives a one-line log form. Every field is public, so Gson,
 * callers and the Builder can all change an instance after it is built.
 */
package com.vivo.connect;

import com.google.gson.annotations.SerializedName;
import com.vivo.connect.transfer.DataAmount;
import com.vivo.connect.transfer.TransferMode;

public final class ConnectOptions {
   /**
    * Matches the acceptTimeout default, but the constructor writes the literal rather than this
    * constant, so changing one leaves the other as it was.
    */
   public static final long ACCEPT_TIME_OUT = 30000L;
   /**
    * The SerializedName keys fix the JSON shape. Renaming a Java field keeps the wire format, but
    * renaming a key changes what Gson reads and writes.
    */
   @SerializedName("accept_timeout")
   public long acceptTimeout;
   @SerializedName("connect_channel")
   public int connectChannel;
   @SerializedName("data_amount")
   public @DataAmount int dataAmount;
   @SerializedName("extra_info")
   public String extraInfo;
   @SerializedName("sdk_go_creator")
   public @GoCreator int goCreator;
   @SerializedName("is_need_bond")
   public boolean needBond;
   @SerializedName("need_wake_up")
   public boolean needWakeUp;
   @SerializedName("qr_code_token")
   public String qrCodeToken;
   @SerializedName("service_id")
   public String serviceId;
   @SerializedName("specified_bluetooth_address")
   public String specifiedBluetoothAddress;
   @SerializedName("transfer_mode")
   public @TransferMode int transferMode;

   /**
    * Fields not set here keep Java defaults: false for needBond and needWakeUp, 0 for
    * transferMode, and null for all strings. dataAmount starts at 1, not 0.
    */
   public ConnectOptions() {
      this.dataAmount = 1;
      this.acceptTimeout = 30000L;
      this.connectChannel = 0;
      this.goCreator = 0;
   }

   public final void setConnectChannel(int connectChannel) {
      this.connectChannel = connectChannel;
   }

   public final void setExtraInfo(String extraInfo) {
      this.extraInfo = extraInfo;
   }

   public long getAcceptTimeOut() {
      return this.acceptTimeout;
   }

   public int getConnectChannel() {
      return this.connectChannel;
   }

   public int getDataAmount() {
      return this.dataAmount;
   }

   public String getExtraInfo() {
      return this.extraInfo;
   }

   public int getGoCreator() {
      return this.goCreator;
   }

   public String getQrCodeToken() {
      return this.qrCodeToken;
   }

   public String getServiceId() {
      return this.serviceId;
   }

   public String getSpecifiedBluetoothAddress() {
      return this.specifiedBluetoothAddress;
   }

   public @TransferMode int getTransferMode() {
      return this.transferMode;
   }

   public boolean isNeedBond() {
      return this.needBond;
   }

   public boolean isNeedWakeUp() {
      return this.needWakeUp;
   }

   @Override
   public String toString() {
      // serviceId is logged under the label sd. The order of fields differs from declaration
      // order, so anything reading these lines must go by label.
      StringBuilder builder = new StringBuilder("ConnectOptions{transferMode=");
      builder.append(this.transferMode);
      builder.append(", sd='");
      builder.append(this.serviceId);
      builder.append('\'');
      builder.append(", needWakeUp=");
      builder.append(this.needWakeUp);
      builder.append(", dataAmount=");
      builder.append(this.dataAmount);
      builder.append(", acceptTimeOut=");
      builder.append(this.acceptTimeout);
      builder.append(", extraInfo='");
      builder.append(this.extraInfo);
      builder.append('\'');
      builder.append(", connectChannel=");
      builder.append(this.connectChannel);
      builder.append(", goCreator:");
      builder.append(this.goCreator);
      builder.append(", specifiedAddress:");
      builder.append(this.specifiedBluetoothAddress);
      builder.append(", qrCodeToken=");
      builder.append(this.qrCodeToken);
      builder.append(", isNeedBond=");
      builder.append(this.needBond);
      builder.append('}');
      return builder.toString();
   }

   public static final class Builder {
      /**
       * The single instance every setter writes to and build returns.
       */
      private ConnectOptions connectOptions = new ConnectOptions();

      public Builder() {
      }

      /**
       * After this copy, every field holds the value of the given options.
       */
      public Builder(ConnectOptions options) {
         this.connectOptions.extraInfo = options.extraInfo;
         this.connectOptions.goCreator = options.goCreator;
         this.connectOptions.needBond = options.needBond;
         this.connectOptions.transferMode = options.transferMode;
         this.connectOptions.serviceId = options.serviceId;
         this.connectOptions.needWakeUp = options.needWakeUp;
         this.connectOptions.dataAmount = options.dataAmount;
         this.connectOptions.acceptTimeout = options.acceptTimeout;
         this.connectOptions.connectChannel = options.connectChannel;
         this.connectOptions.specifiedBluetoothAddress = options.specifiedBluetoothAddress;
         this.connectOptions.qrCodeToken = options.qrCodeToken;
      }

      /**
       * Returns the same wrapped object on each call, not a copy. Two build calls give one shared
       * instance, and setter calls made after build change options already handed out. The copying
       * constructor starts fresh from an existing value without touching it.
       */
      public ConnectOptions build() {
         return this.connectOptions;
      }

      public ConnectOptions.Builder setAcceptTimeout(long timeout) {
         // Only strictly positive values are kept. For example, 5000 is stored and the builder
         // returned, while 0 or -1 throws IllegalArgumentException and leaves the earlier value
         // (30000 by default) in place.
         if (timeout > 0L) {
            this.connectOptions.acceptTimeout = timeout;
            return this;
         } else {
            throw new IllegalArgumentException("Accept timeout should be positive.");
         }
      }

      public ConnectOptions.Builder setConnectChannel(int connectChannel) {
         // Goes through the instance's final setter, as setExtraInfo also does; the other Builder
         // setters assign the field directly.
         this.connectOptions.setConnectChannel(connectChannel);
         return this;
      }

      /**
       * Any int is stored. The DataAmount annotation performs no check at run time.
       */
      public ConnectOptions.Builder setDataAmount(@DataAmount int dataAmount) {
         this.connectOptions.dataAmount = dataAmount;
         return this;
      }

      public ConnectOptions.Builder setExtraInfo(String extraInfo) {
         this.connectOptions.setExtraInfo(extraInfo);
         return this;
      }

      public ConnectOptions.Builder setGoCreator(@GoCreator int goCreator) {
         this.connectOptions.goCreator = goCreator;
         return this;
      }

      public ConnectOptions.Builder setIsNeedBond(boolean isNeedBond) {
         this.connectOptions.needBond = isNeedBond;
         return this;
      }

      public ConnectOptions.Builder setNeedWakeUp(boolean needWakeUp) {
         this.connectOptions.needWakeUp = needWakeUp;
         return this;
      }

      public ConnectOptions.Builder setQrCodeToken(String qrCodeToken) {
         this.connectOptions.qrCodeToken = qrCodeToken;
         return this;
      }

      public ConnectOptions.Builder setServiceId(String serviceId) {
         this.connectOptions.serviceId = serviceId;
         return this;
      }

      public ConnectOptions.Builder setSpecifiedBluetoothAddress(String specifiedBluetoothAddress) {
         this.connectOptions.specifiedBluetoothAddress = specifiedBluetoothAddress;
         return this;
      }

      public ConnectOptions.Builder setTransferMode(@TransferMode int transferMode) {
         this.connectOptions.transferMode = transferMode;
         return this;
      }
   }
}
