package com.vivo.renmevex.cast.source.encode;

import android.os.Process;

import com.vivo.renmevex.cast.source.transport.AudioTransportController;
import com.vivo.renmevex.cast.source.transport.AudioTransportHolder;
import com.vivo.renmevex.cast.source.transport.PcTransportManager;

import applog.Logger;
import logutil.LogHelper;

import java.util.Objects;

/**
 * Singleton capture runnable. Each start spawns a fresh "Audio-Capture" thread that runs the
 * recorder loop through a StreamDispatcher.
 */
public final class AudioSource implements Runnable {
  public volatile Thread thread;
  public volatile AudioThread.AudioRoute audioRoute;

  /**
   * Only joins the capture thread, for up to 3 s. The reference is cleared only once the thread is
   * dead, so a thread still alive after the timeout stays tracked.
   */
  public void stopThread() {
    Thread current = thread;
    if (current != null && current.isAlive()) {
      try {
        current.join(3000);
        if (current.isAlive()) {
          Logger.warn(
              "AudioThread", "audio thread join timeout, leave it to self-exit: " + current.getName());
        }
      } catch (InterruptedException e) {
        // Restores the interrupt flag so callers up the stack still see the interruption.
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

  public void setAudioRoute(AudioThread.AudioRoute route) {
    Objects.toString(route);
    Objects.toString(this.audioRoute);
    this.audioRoute = route;
    AudioTransportController transportManager = AudioTransportHolder.instance;
    if (route == AudioThread.AudioRoute.AOA) {
      PcTransportManager.AudioRoute fallbackRoute = PcTransportManager.AudioRoute.WIFI;
    } else if (route == AudioThread.AudioRoute.AOA_VIDEO) {
      PcTransportManager.AudioRoute fallbackRoute = PcTransportManager.AudioRoute.WIFI;
    } else {
      PcTransportManager.AudioRoute fallbackRoute = PcTransportManager.AudioRoute.WIFI;
    }
    transportManager.getClass();
  }

  /**
   * Synchronized with stopRecord so a start and a stop cannot interleave. Any previous thread is
   * joined before a new one is created.
   */
  public synchronized void startRecord() {
    stopThread();
    AudioTransportHolder.instance.startAudioSender();
    AudioRecorder recorder = AudioRecorderHolder.instance;
    if (!recorder.recording) {
      thread = new Thread(this, "Audio-Capture");
      thread.start();
    } else {
      // A recorder still flagged as recording is stopped before the new loop starts on it.
      Logger.warn("AudioThread", "startRecord: isRecording=true but thread dead, cleanup first");
      recorder.stopRecording();
      thread = new Thread(this, "Audio-Capture");
      thread.start();
    }
  }

  /**
   * Does nothing unless the recorder is recording. Recording is stopped before the join so
   * record() can return within the 3 s wait.
   */
  public synchronized void stopRecord() {
    AudioRecorder recorder = AudioRecorderHolder.instance;
    if (recorder.recording) {
      recorder.stopRecording();
      stopThread();
      AudioTransportHolder.instance.stopAudioSender();
    }
  }

  public static boolean isRecording() {
    return AudioRecorderHolder.instance.recording;
  }

  @Override
  public void run() {
    try {
      // -19 raises this thread's priority. A failure is only logged, and capture continues at the
      // default priority.
      Process.setThreadPriority(Process.myTid(), -19);
    } catch (Exception e) {
      LogHelper.logFailure(e, new StringBuilder("setThreadPriority failed: "), "AudioThread");
    }
    try {
      AudioSource owner = this;
      com.vivo.renmevex.aoa.StreamDispatcher dispatcher =
          new com.vivo.renmevex.aoa.StreamDispatcher(owner, 1);
      AudioRecorderHolder.instance.record(dispatcher);
    } catch (Throwable t) {
      Logger.error("AudioThread", "audio loop crashed: " + t.getMessage());
      try {
        AudioRecorderHolder.instance.stopRecording();
      } catch (Throwable ignored) {
        // ignore
      }
    }
  }
}
