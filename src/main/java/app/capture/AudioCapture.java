/*
 * Captures audio played by other apps through an Android audio-policy loop-back mix and hands it
 * to an AudioFrameSink, scaled by the saved music volume. setupPolicy builds the mixing rule,
 * registers the policy and creates the AudioRecord. startRecording, pumpAudio and stopRecording
 * then drive that record, and release undoes the registration. The volume fields are shared with a
 * kind-0 SystemEventReceiver that writes volume from broadcasts. reconfigure runs the whole cycle
 * in order: mute, stop, release, rebuild, restart AudioSource, then post message 1000 to the
 * handler after 1500 ms.
 */
package app.capture;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.audiopolicy.AudioMix;
import android.media.audiopolicy.AudioMixingRule;
import android.media.audiopolicy.AudioPolicy;
import android.os.Looper;
import android.os.Message;
import android.os.SystemProperties;

import audio.AudioFrameSink;

import audio.AudioRecordHolder;

import com.vivo.renmevex.cast.source.encode.AudioSource;

import app.cast.CastManager;

import anim.handler.TypedMessageHandler;

import com.vivo.renmevex.cast.common.CastCommonUtils;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashSet;

public final class AudioCapture {
    public AudioRecord audioRecord;
    public final AudioManager audioManager;
    public AudioPolicy audioPolicy;
    public AudioMixingRule.Builder mixingRuleBuilder;
    public AudioMixingRule mixingRule;
    public final int bufferSize;
    public final byte[] buffer;
    /**
     * Saved music-stream level, used as the gain numerator in pumpAudio; muteVolume and the kind-0
     * receiver both write it.
     */
    public int volume = 0;
    public int maxVolume = 15;
    public int minVolume = 0;
    /**
     * Set by muteVolume so that the receiver consumes the next music-volume broadcast without
     * storing a zero level.
     */
    public boolean pendingVolumeRestore = false;
    public boolean volumeSaved = false;
    public final TypedMessageHandler handler;

    public AudioCapture(Context context) {
        // On the main looper: the PC's /app_audio_request may build this on a netty thread.
        this.handler = new TypedMessageHandler(this, Looper.getMainLooper(), 2);
        // Minimum record buffer for 48 kHz stereo (channel mask 12) 16-bit PCM (encoding 2),
        // divided by four. For example, a minimum of 3840 bytes gives 960-byte reads, which is 240
        // stereo frames or 5 ms.
        this.bufferSize = AudioRecord.getMinBufferSize(48000, 12, 2) / 4;
        this.buffer = new byte[this.bufferSize];
        context.registerReceiver(new SystemEventReceiver(this, 0), new IntentFilter("android.media.VOLUME_CHANGED_ACTION"), Context.RECEIVER_NOT_EXPORTED);
        this.audioManager = (AudioManager) context.getSystemService("audio");
        // Stream 3 is STREAM_MUSIC; this starting level stays the gain until a mute or a broadcast
        // changes it.
        this.volume = this.audioManager.getStreamVolume(3);
        this.maxVolume = this.audioManager.getStreamMaxVolume(3);
        this.minVolume = this.audioManager.getStreamMinVolume(3);
        CastLog.d("VivoMultiAudioRecord", "initVoipAudioRecord -> initVolume : Volume = " + this.volume);
    }

    /**
     * Reads the bytes as little-endian 16-bit samples, multiplies each by gain and clamps to the
     * short range, writing into a new array of the input's length. For example, 20000 at gain 2.0
     * gives 40000, stored as 32767. An odd trailing byte is not read and stays 0 in the output.
     */
    public static byte[] applyGain(byte[] audioData, float gain) {
        ByteBuffer byteBuf = ByteBuffer.wrap(audioData);
        byteBuf.order(ByteOrder.LITTLE_ENDIAN);
        short[] shorts = new short[audioData.length / 2];
        for (int i = 0; i < shorts.length; i++) {
            shorts[i] = byteBuf.getShort();
        }
        for (int i2 = 0; i2 < shorts.length; i2++) {
            int amplified = (int) (shorts[i2] * gain);
            if (amplified > 32767) {
                shorts[i2] = 32767;
            } else if (amplified < -32768) {
                shorts[i2] = -32768;
            } else {
                shorts[i2] = (short) amplified;
            }
        }
        ByteBuffer outBuf = ByteBuffer.allocate(audioData.length);
        outBuf.order(ByteOrder.LITTLE_ENDIAN);
        for (short s : shorts) {
            outBuf.putShort(s);
        }
        return outBuf.array();
    }

    public final void release() {
        if (this.audioManager != null) {
            Object obj = this.audioPolicy;
            try {
                // unregisterAudioPolicyAsync is looked up by reflection; a failure is only logged,
                // so the record is still released below.
                Class<?> cls = Class.forName("android.media.AudioManager");
                Method method = cls.getMethod("unregisterAudioPolicyAsync", AudioPolicy.class);
                method.invoke(this.audioManager, obj);
            } catch (Exception e) {
                CastCommonUtils.logWarnJoined("VivoMultiAudioRecord", "unregisterAudioPolicyAsyncStatic error:", e.getMessage());
            }
        }
        if (this.audioRecord != null) {
            this.audioRecord.release();
            this.audioRecord = null;
        }
        if (this.mixingRule != null) {
            this.mixingRule = null;
        }
    }

    public final void setupPolicy(Context context) {
        SystemProperties.set("sys.vivo.r_submix_fast_capture", "true");
        if (this.mixingRuleBuilder == null) {
            // The default rule matches by attribute usage (rule 1): voice communication (2),
            // unknown (0), game (14) and media (1). reconfigure installs a UID builder first, so
            // these defaults apply only when no builder exists.
            this.mixingRuleBuilder = new AudioMixingRule.Builder().addMixRule(1, new AudioAttributes.Builder().setUsage(2).build()).addMixRule(1, new AudioAttributes.Builder().setUsage(0).build()).addMixRule(1, new AudioAttributes.Builder().setUsage(14).build()).addMixRule(1, new AudioAttributes.Builder().setUsage(1).build());
        }
        AudioMixingRule.Builder currentBuilder = this.mixingRuleBuilder;
        Object obj = null;
        AudioMixingRule.Builder builder;
        if (currentBuilder == null) {
            builder = null;
        } else {
            try {
                // setTargetMixRole(0) is called by reflection; if the call fails, the builder is
                // used unchanged.
                Class<?> cls = Class.forName("android.media.audiopolicy.AudioMixingRule$Builder");
                Method method = cls.getMethod("setTargetMixRole", Integer.TYPE);
                builder = (AudioMixingRule.Builder) method.invoke(currentBuilder, 0);
            } catch (Exception e) {
                CastLog.e("VivoMultiAudioRecord", "", e);
                builder = currentBuilder;
            }
        }
        this.mixingRule = builder.build();
        // The mix captures 48 kHz 16-bit stereo, matching bufferSize, with route flags 3 (render
        // plus loop-back).
        AudioMix build = new AudioMix.Builder(this.mixingRule).setFormat(new AudioFormat.Builder().setSampleRate(48000).setEncoding(2).setChannelMask(12).build()).setRouteFlags(3).build();
        this.audioPolicy = new AudioPolicy.Builder(context).addMix(build).build();
        boolean isPolicyRegistered = false;
        AudioManager manager = this.audioManager;
        if (manager != null && this.audioPolicy != null) {
            try {
                Class<?> cls2 = Class.forName("android.media.AudioManager");
                Method method2 = cls2.getMethod("registerAudioPolicy", AudioPolicy.class);
                obj = method2.invoke(manager, this.audioPolicy);
            } catch (Exception e2) {
                CastLog.e("VivoMultiAudioRecord", "", e2);
            }
            // registerAudioPolicy returns 0 on success; a null result from a failed reflective
            // call also counts as not registered.
            isPolicyRegistered = (obj != null && ((Integer) obj).intValue() == 0);
        }
        if (!isPolicyRegistered) {
            CastLog.e("VivoMultiAudioRecord", "initVoipAudioRecord Error: could not register audio policy");
        }
        // The record sink is created even when registration failed; that case is only logged.
        this.audioRecord = this.audioPolicy.createAudioRecordSink(build);
        if (this.audioRecord == null) {
            CastLog.e("VivoMultiAudioRecord", "initVoipAudioRecord cannot create extraction AudioRecord");
        }
    }

    public final void muteVolume() {
        this.handler.removeMessages(1000);
        // The level is read only on the first mute, because later calls would read the muted 0.
        if (!this.volumeSaved) {
            this.volume = this.audioManager.getStreamVolume(3);
            this.volumeSaved = true;
        }
        this.pendingVolumeRestore = true;
        this.audioManager.setStreamVolume(3, 0, 0);
    }

    /**
     * Blocking read loop on the caller's thread that runs while
     * AudioRecordHolder.manager.recording is true. It returns on a negative read code or on any
     * exception, and logs both.
     */
    public final void pumpAudio(AudioFrameSink sink) {
        int read;
        try {
            while (AudioRecordHolder.manager.recording) {
                System.currentTimeMillis();
                read = this.audioRecord.read(this.buffer, 0, this.bufferSize);
                if (read < 0) {
                    CastLog.e("VivoMultiAudioRecord", "readAudioRecord error: " + read);
                    return;
                } else if (read != 0) {
                    // The gain is volume / maxVolume, so at volume 6 of 15 a sample of 1000
                    // becomes 400. The whole buffer is scaled, but only read bytes are reported as
                    // valid.
                    byte[] audioData = applyGain(this.buffer, ((float) this.volume) / ((float) this.maxVolume));
                    sink.onAudioData(audioData, read);
                }
            }
        } catch (Exception e) {
            CastLog.e("VivoMultiAudioRecord", "readAudioRecord FileOutputStream e=" + e);
        }
    }

    public final void startRecording() {
        try {
            if (this.audioRecord != null) {
                this.audioRecord.startRecording();
            }
            if (this.audioRecord != null && this.audioRecord.getRecordingState() != 3) {
                this.audioRecord.getRecordingState();
            }
        } catch (Exception e) {
            CastLog.e("VivoMultiAudioRecord", "startRecord e=" + e);
            stopRecording();
        }
    }

    public final void stopRecording() {
        // State 3 is RECORDSTATE_RECORDING, so stop runs only while recording; the fast-capture
        // property is cleared in every case.
        if (this.audioRecord != null && this.audioRecord.getRecordingState() == 3) {
            this.audioRecord.stop();
        }
        SystemProperties.set("sys.vivo.r_submix_fast_capture", "false");
    }

    /**
     * The old record is stopped and its policy unregistered before setupPolicy registers a policy
     * built from the UID rules.
     */
    public final void reconfigure(HashSet<Integer> uidSet) {
        muteVolume();
        stopRecording();
        release();
        this.mixingRuleBuilder = new AudioMixingRule.Builder();
        for (Integer uid : uidSet) {
            if (uid != null) {
                // Rule 4 matches by UID. Null entries are skipped, and an empty set leaves the
                // builder with no rules.
                this.mixingRuleBuilder.addMixRule(4, uid);
            }
        }
        setupPolicy(CastManager.getInstance().getContext());
        if (AudioSource.getInstance().isRecording()) {
            AudioSource.getInstance().stopRecord();
        }
        AudioSource.getInstance().startRecord();
        TypedMessageHandler handler = this.handler;
        Message msg = handler.obtainMessage();
        msg.what = 1000;
        // The main-looper handler receives message 1000 after 1500 ms, unless a later muteVolume
        // removes it first.
        handler.sendMessageDelayed(msg, 1500);
    }
}
