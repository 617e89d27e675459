/*
 * Runs audio capture for casting on its own "Audio-Capture" thread, reached through the shared
 * instance from getInstance. startRecord stops any running capture, waits for the previous thread,
 * starts the PC transport's audio sender and launches the thread; run then raises its priority and
 * hands a StreamDispatcher to the shared AudioRecordManager. stopRecord reverses these steps, but
 * only while the recorder reports it is recording. The thread field is shared with stopThread,
 * which clears it only once the thread has ended.
 */
package com.vivo.renmevex.cast.source.encode;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.renmevex.cast.source.transport.PcTransportHolder;
import android.os.Process;

import com.vivo.renmevex.cast.source.transport.PcTransportManager;

import audio.AudioRecordHolder;
import audio.AudioRecordManager;



public final class AudioSource implements Runnable {
  /** Where captured audio goes: over Wi-Fi to the PC, or over the USB accessory link. */
  public enum AudioRoute {
    WIFI,
    AOA,
    AOA_VIDEO
  }

  public volatile Thread thread;
  public volatile AudioRoute audioRoute;

  /**
   * Waits at most 3 s for the capture thread; if it is still alive afterwards, or the wait is
   * interrupted, the field keeps pointing at it so a later call can wait again.
   */
  public void stopThread() {
    Thread current = thread;
    if (current != null && current.isAlive()) {
      try {
        current.join(3000);
        if (current.isAlive()) {
          CastLog.w(
              "AudioThread", "audio thread join timeout, leave it to self-exit: " + current.getName());
        }
      } catch (InterruptedException e) {
        // Restores the interrupt flag so callers further up still see the interruption.
        Thread.currentThread().interrupt();
      }
      if (!current.isAlive()) {
        thread = null;
      }
    } else {
      thread = null;
    }
  }

  public static AudioSource getInstance() {
    return AudioRouteController.instance;
  }

  public void setAudioRoute(AudioRoute route) {
    this.audioRoute = route;
    PcTransportManager transportManager = PcTransportHolder.manager;
    if (route == AudioRoute.AOA) {
      PcTransportManager.AudioRoute fallbackRoute = PcTransportManager.AudioRoute.WIFI;
    } else if (route == AudioRoute.AOA_VIDEO) {
      PcTransportManager.AudioRoute fallbackRoute = PcTransportManager.AudioRoute.WIFI;
    } else {
      PcTransportManager.AudioRoute fallbackRoute = PcTransportManager.AudioRoute.WIFI;
    }
    transportManager.getClass();
  }

  public synchronized void startRecord() {
    if (AudioRecordHolder.manager.recording) {
      AudioRecordHolder.manager.stopRecording();
    }
    // Waiting before a new thread is created avoids two capture threads feeding the recorder at
    // once, unless the old one outlives the 3 s join.
    stopThread();
    PcTransportHolder.manager.startAudioSender();
    AudioRecordManager recorder = AudioRecordHolder.manager;
    if (!recorder.recording) {
      thread = new Thread(this, "Audio-Capture");
      thread.start();
    } else {
      CastLog.w("AudioThread", "startRecord: isRecording=true but thread dead, cleanup first");
      recorder.stopRecording();
      thread = new Thread(this, "Audio-Capture");
      thread.start();
    }
  }

  public synchronized void stopRecord() {
    AudioRecordManager recorder = AudioRecordHolder.manager;
    if (recorder.recording) {
      recorder.stopRecording();
      stopThread();
      PcTransportHolder.manager.stopAudioSender();
    }
  }

  public static boolean isRecording() {
    return AudioRecordHolder.manager.recording;
  }

  @Override
  public void run() {
    try {
      // Lower nice values run at higher priority, so -19 raises capture close to the top; a
      // failure is only logged and capture goes on.
      Process.setThreadPriority(Process.myTid(), -19);
    } catch (Exception e) {
      CastLog.e("AudioThread", "setThreadPriority failed: ", e);
    }
    try {
      AudioSource owner = this;
      com.vivo.renmevex.aoa.StreamDispatcher dispatcher =
          new com.vivo.renmevex.aoa.StreamDispatcher(owner, 1);
      AudioRecordHolder.manager.startRecording(dispatcher);
    } catch (Throwable t) {
      CastLog.e("AudioThread", "audio loop crashed: " + t.getMessage());
      try {
        AudioRecordHolder.manager.stopRecording();
      } catch (Throwable ignored) {
        // ignore
      }
    }
  }
}
