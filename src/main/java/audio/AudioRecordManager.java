/*
 * Holds the state for one phone-audio capture session and runs its capture loop. configure stores
 * the context and system AudioManager, then copies the device recorder's buffer size into the
 * params map and onto the capture sink. startRecording blocks the calling thread while recorder
 * audio is pumped into that sink. On every exit it clears the phone-mute parameter and stops the
 * recorder. stopRecording clears the flag and stops both the recorder and the sink, and mute and
 * unmute restart capture so the new mute state is applied.
 */
package audio;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.content.Context;
import android.media.AudioManager;
import android.os.SystemProperties;

import app.cast.CastManager;
import app.cast.SessionHolder;

import com.vivo.renmevex.cast.common.CastCommonUtils;

import java.util.HashMap;

import app.capture.AudioCapture;

import com.vivo.renmevex.cast.source.encode.AudioRouteController;
import com.vivo.renmevex.cast.source.encode.AudioSource;
import com.vivo.renmevex.cast.source.encode.FrameListener;

/**
 * Shared capture state; the single instance is AudioRecordHolder.manager, driven by AudioSource.
 */
public final class AudioRecordManager {
    /**
     * Set on entry to startRecording and cleared only by stopRecording; mute, unmute and
     * AudioThread read it through AudioRecordHolder.manager to decide whether to stop first.
     */
    public boolean recording;
    /**
     * Read only when startRecording begins, so a change takes effect on the next start; this is
     * why mute and unmute restart capture.
     */
    public boolean muted;
    public Context context;
    public AudioManager audioManager;
    public AudioCapture recorder;
    /**
     * Sink that receives pumped audio and passes it to the FrameListener set in startRecording;
     * its buffer size is set by configure.
     */
    public audio.AudioCapture capture;
    public int bufferSize;
    /**
     * Created by AudioRecordHolder; configure clears it before refilling, so no keys from an
     * earlier configure remain.
     */
    public HashMap params;

    // ---- lazy getter ----

    public final AudioCapture getRecorder() {
        if (recorder == null) {
            // Falls back to the session context when configure has not yet created the recorder.
            recorder = new AudioCapture(SessionHolder.instance.getContext());
        }
        return recorder;
    }

    // ---- configure ----

    public final void configure(Context context) {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService("audio");
        }
        this.context = context;
        if (recorder == null) {
            recorder = new AudioCapture(context);
        }
        // The device size feeds both this field and KEY_MIN_BUFFER_SIZE; for example, a recorder
        // reporting 4096 leaves bufferSize, the map entry and capture.bufferSize all at 4096.
        int deviceBufferSize = recorder.bufferSize;
        bufferSize = deviceBufferSize;

        params.clear();
        params.put("KEY_RATE_IN_HZ", 48000);
        params.put("KEY_MIN_BUFFER_SIZE", deviceBufferSize);

        audio.AudioCapture c = capture;
        HashMap params = this.params;
        // The key was stored just above from a non-null int, so the check passes and the capture's
        // initial 16384 is always overwritten.
        Integer minBufferSize = (Integer) params.get("KEY_MIN_BUFFER_SIZE");
        if (minBufferSize != null) {
            c.bufferSize = minBufferSize;
        }
    }

    // ---- mute / unmute ----

    public final void mute() {
        // Stops any running capture, sets the flag, then starts fresh, because startRecording
        // applies muted only when it begins.
        CastCommonUtils.markFirstScreenIfQuiet();
        AudioSource thread = AudioRouteController.instance;
        if (AudioRecordHolder.manager.recording) {
            thread.stopRecord();
        }
        muted = true;
        thread.startRecord();
    }

    public final void unmute() {
        CastCommonUtils.markFirstScreenIfQuiet();
        AudioSource thread = AudioRouteController.instance;
        if (AudioRecordHolder.manager.recording) {
            thread.stopRecord();
        }
        muted = false;
        thread.startRecord();
    }

    // ---- startRecording ----

    public final void startRecording(FrameListener callback) {
        // The flag and the system property are set before the blocking loop; the property is reset
        // by stopRecording, not by the finally below.
        recording = true;
        SystemProperties.set("persist.vivo.audio.feature.renmevex_voip_switch", "true");

        // Prefers the context saved by configure and otherwise takes the CastManager's, so
        // startRecording also works without configure.
        Context ctx = context;
        if (ctx == null) {
            ctx = CastManager.getInstance().getContext();
        }
        if (audioManager == null) {
            audioManager = (AudioManager) ctx.getSystemService("audio");
        }
        AudioCapture recorder = getRecorder();
        recorder.setupPolicy(ctx);

        // The phone-mute parameter is set only for a muted session, but the finally clears it on
        // every exit.
        if (muted) {
            audioManager.setParameters("renmevex_phone_mute=true");
        }

        audio.AudioCapture capture = this.capture;
        // Blocks until pumpAudio returns; any Exception is logged and swallowed, so the caller
        // sees a normal return.
        try {
            capture.setCallback(callback);
            recorder.startRecording();
            recorder.pumpAudio(capture);
        } catch (Exception e) {
            CastLog.e("AudioRecordManager", "", e);
        } finally {
            // Runs on every exit path, so the phone is unmuted and the recorder stopped even after
            // a failure; the recording flag is not cleared here.
            audioManager.setParameters("renmevex_phone_mute=false");
            recorder.stopRecording();
        }
    }

    // ---- stopRecording ----

    public final void stopRecording() {
        recording = false;
        SystemProperties.set("persist.vivo.audio.feature.renmevex_voip_switch", "false");

        // recorder is used directly here, so configure, getRecorder or startRecording must have
        // created it before this call.
        recorder.stopRecording();

        audio.AudioCapture c = capture;
        if (c != null) {
            try {
                // A failure while stopping the sink is logged and not rethrown, so the state above
                // stays updated.
                c.stop();
            } catch (Exception e) {
                CastLog.e("AudioRecordManager", e.toString());
            }
        }
    }

    // ---- volume query (AOA) ----

    /** The phone's current music, alarm and notification volumes; configure must have run. */
    public final VolumeInfo getVolumeInfo() {
        return new VolumeInfo(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
                audioManager.getStreamVolume(AudioManager.STREAM_ALARM),
                audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
    }

    /**
     * Immutable snapshot of the three stream volumes, each as the index AudioManager reports for
     * that stream.
     */
    public static final class VolumeInfo {
        public final int musicVolume;
        public final int alarmVolume;
        public final int notificationVolume;

        public VolumeInfo(int musicVolume, int alarmVolume, int notificationVolume) {
            this.musicVolume = musicVolume;
            this.alarmVolume = alarmVolume;
            this.notificationVolume = notificationVolume;
        }
    }
}
