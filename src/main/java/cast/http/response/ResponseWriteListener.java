/*
 * Netty write listener that logs the response object, together with the write's cause, when
 * sending it fails.
 */
package cast.http.response;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

public final class ResponseWriteListener implements ChannelFutureListener {
   public final Object responseObject;

   @Override
   public final void operationComplete(ChannelFuture future) {
      HttpResponses.gson.toJson(this.responseObject);
      if (!future.isSuccess()) {
         // Successful writes log nothing; the message embeds the object's toString.
         CastLog.e("c", "responseObject failed " + this.responseObject, future.cause());
      }
   }

   public ResponseWriteListener(Object responseObject) {
      this.responseObject = responseObject;
   }
}
