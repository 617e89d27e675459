package com.vivo.connect;

import com.google.gson.annotations.SerializedName;

/**
 * Result of switching the transfer layer, parsed by Gson from the service's JSON reply.
 */
public class SwitchLayerResult {
   @SerializedName("status")
   public int status;

   public int getStatus() {
      return this.status;
   }
}
