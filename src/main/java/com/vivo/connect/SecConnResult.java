/*
 * Holds one int status, read by Gson from the JSON key status; the no-argument constructor leaves
 * it 0.
 */
package com.vivo.connect;

import com.google.gson.annotations.SerializedName;

public class SecConnResult {
   @SerializedName("status")
   public int status;

   public SecConnResult() {
   }

   public SecConnResult(int status) {
      this.status = status;
   }

   public int getStatus() {
      return this.status;
   }

   public void setStatus(int status) {
      this.status = status;
   }
}
