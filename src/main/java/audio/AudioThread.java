/*
 * Owns the thread that runs AudioRecordManager's blocking capture loop and keeps the current audio
 * route. startRecord stops any active capture, waits for the old thread, starts the PC audio
 * sender and launches a new "Audio-Capture" thread. stopRecord acts only while recording: it stops
 * capture, waits for the thread, then stops the sender. Both methods are synchronized, so a start
 * and a stop never interleave. The thread hands frames to a DelegatingCallback, which reads route
 * on each frame to choose the transport.
 */
package audio;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.os.Process;

import com.vivo.renmevex.cast.source.encode.AudioThread$AudioRoute;
import com.vivo.renmevex.cast.source.transport.PcTransportHolder;
import com.vivo.renmevex.cast.source.transport.PcTransportManager;
import com.vivo.renmevex.cast.source.transport.PcTransportManager$AudioRoute;



public final class AudioThread implements Runnable {
    /**
     * Reference to the last capture thread; joinThread nulls it only once that thread has ended.
     */
    public volatile Thread thread;
    /**
     * Read for every frame on the capture thread, hence volatile.
     */
    public volatile AudioThread$AudioRoute route;

    public static AudioThread getInstance() { return AudioThreadHolder.instance; }
    public static boolean isRecording() { return AudioRecordHolder.manager.recording; }

    // ---- helpers ----

    public final void joinThread() {
        Thread t = thread;
        if (t == null || !t.isAlive()) {
            thread = null;
            return;
        }
        try {
            // Waits at most 3 seconds; a thread still alive stays referenced and keeps running
            // rather than being forced to stop.
            t.join(3000L);
            if (t.isAlive()) {
                CastLog.w("AudioThread",
                    "audio thread join timeout, leave it to self-exit: " + t.getName());
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still observe the interruption.
            Thread.currentThread().interrupt();
        }
        if (!t.isAlive()) {
            thread = null;
        }
    }

    public final void setRoute(AudioThread$AudioRoute newRoute) {
        // The capture thread picks up the new route on its next frame.
        audio.AudioThread.this.route = newRoute;
        PcTransportManager pm = PcTransportHolder.manager;
        PcTransportManager$AudioRoute pmRoute;
        if (newRoute == AudioThread$AudioRoute.AOA) {
            pmRoute = PcTransportManager$AudioRoute.WIFI;
        } else if (newRoute == AudioThread$AudioRoute.AOA_VIDEO) {
            pmRoute = PcTransportManager$AudioRoute.WIFI;
        } else {
            pmRoute = PcTransportManager$AudioRoute.WIFI;
        }
    }

    public final synchronized void startRecord() {
        // Stops the running loop first so the old thread can finish during the join below.
        if (AudioRecordHolder.manager.recording) {
            AudioRecordHolder.manager.stopRecording();
        }
        joinThread();

        PcTransportManager pm = PcTransportHolder.manager;
        pm.startAudioSender();

        AudioRecordManager arm = AudioRecordHolder.manager;
        // stopRecording above clears recording, so the else branch runs only if the flag was set
        // again in between; it then stops once more before starting.
        if (!arm.recording) {
            thread = new Thread(this, "Audio-Capture");
            thread.start();
        } else {
            CastLog.w("AudioThread",
                "startRecord: isRecording=true but thread dead, cleanup first");
            arm.stopRecording();
            thread = new Thread(this, "Audio-Capture");
            thread.start();
        }
    }

    public final synchronized void stopRecord() {
        AudioRecordManager arm = AudioRecordHolder.manager;
        // Does nothing while idle, so a stop without a start leaves the sender untouched.
        if (arm.recording) {
            arm.stopRecording();
            joinThread();
            PcTransportManager pm = PcTransportHolder.manager;
            pm.stopAudioSender();
        }
    }

    @Override
    public final void run() {
        try {
            // -19 equals Process.THREAD_PRIORITY_URGENT_AUDIO; if setting it fails, the failure is
            // logged and capture continues at normal priority.
            Process.setThreadPriority(Process.myTid(), -19);
        } catch (Exception e) {
            CastLog.e("AudioThread", "setThreadPriority failed: ", e);
        }

        try {
            AudioRecordManager arm = AudioRecordHolder.manager;
            // Type 0 is used as a FrameListener whose onFrame reads this thread's route.
            DelegatingCallback cb = new DelegatingCallback(this, 0);
            arm.startRecording(cb);
        } catch (Throwable t) {
            CastLog.e("AudioThread", "audio loop crashed: " + t.getMessage());
            try {
                AudioRecordManager arm = AudioRecordHolder.manager;
                arm.stopRecording();
            } catch (Throwable ignored) {}
        }
    }
}
