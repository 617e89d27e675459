package com.vivo.connect;

import com.google.gson.annotations.SerializedName;

/**
 * Result of checking a session, parsed by Gson from the service's JSON reply.
 */
public class CheckSessionResult {
   @SerializedName("status")
   public int status;

   public int getStatus() {
      return this.status;
   }
}
