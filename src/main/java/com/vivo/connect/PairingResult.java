package com.vivo.connect;

import com.google.gson.annotations.SerializedName;

/**
 * Result of a pairing request, parsed by Gson from the service's JSON reply.
 */
public class PairingResult {
   @SerializedName("status")
   public int status;

   public int getStatus() {
      return this.status;
   }
}
