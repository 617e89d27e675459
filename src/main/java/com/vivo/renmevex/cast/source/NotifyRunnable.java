/*
 * Deferred notification task. Mode 0 sends the message to the PC sink with the prefix
 * NOTIFY_PASS:; any other mode shows the message as a short toast in the application context.
 * PCShareManager.sendMessageToPc runs it at once or posts it to its handler with a delay.
 */
package com.vivo.renmevex.cast.source;

import com.vivo.renmevex.cast.source.transport.PcChannelHandlerHolder;
import android.content.Context;
import android.widget.Toast;

import com.vivo.renmevex.MibeRaApplication;

public final class NotifyRunnable implements Runnable {
   public final int mode;
   public final String message;

   public NotifyRunnable(String message, int mode) {
      this.mode = mode;
      this.message = message;
   }

   @Override
   public final void run() {
      switch (this.mode) {
         case 0:
            String msg = this.message;
            String formatted = "NOTIFY_PASS:" + msg;
            PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink(formatted);
            break;

         default:
            Context context = MibeRaApplication.instance;
            String text = this.message;
            Toast.makeText(context, text, 0).show();
            break;
      }
   }
}
