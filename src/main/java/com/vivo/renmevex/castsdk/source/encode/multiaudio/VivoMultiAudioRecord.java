/*
 * Captures the device's own playback through an AudioPolicy loopback mix, scales each PCM chunk by
 * the tracked media volume and hands it to an encoder. The constructor registers a volume receiver
 * and reads the music stream levels. initVoipAudioRecord then builds the mixing rule, registers
 * the policy by reflection and creates the AudioRecord sink, which startRecording and
 * readAudioRecord use. Changing the rule mutes the media stream, tears everything down, rebuilds
 * it and restores the saved volume 1.5 s later. mVolume, isMuting and interruptUpdateVolume are
 * shared by the receiver, the mute logic and the scaling.
 */
package com.vivo.renmevex.castsdk.source.encode.multiaudio;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.audiopolicy.AudioMix;
import android.media.audiopolicy.AudioMixingRule;
import android.media.audiopolicy.AudioPolicy;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.vivo.renmevex.castsdk.common.GlobalSettings;
import com.vivo.renmevex.castsdk.sdk.source.CastSource;
import com.vivo.renmevex.castsdk.source.encode.AudioRecordManager;
import com.vivo.renmevex.castsdk.source.encode.AudioThread;
import com.vivo.renmevex.castsdk.source.encode.IEncoder;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Set;

import x.b_2;

public class VivoMultiAudioRecord {
    private static final String TAG = "VivoMultiAudioRecord";
    private AudioRecord mAudioRecord;
    private int mAudioMinBufferSize;
    /**
     * Allocated once in the constructor at mAudioMinBufferSize bytes and reused by every read, so
     * a read never asks for more than it holds.
     */
    private final byte[] mAudioVoipBuffer;
    private AudioManager mAudioManager;
    private AudioPolicy mAudioCapturePolicy;
    /**
     * Last known media stream level; while muting it keeps the level saved before muting, which
     * the handler restores and readAudioRecord uses as the scaling numerator.
     */
    private int mVolume = 0;
    /**
     * The initial 15 lasts only until the constructor overwrites it with the stream maximum; it is
     * the scaling divisor.
     */
    private int mMaxVolume = 15;
    private int mMinVolume = 0;
    private final int MSG_CANCEL_MUTE = 1000;
    /**
     * Set by mute so that the music broadcast caused by setting volume 0 cannot replace the saved
     * level with 0; cleared by the first music-stream broadcast after it.
     */
    private boolean interruptUpdateVolume = false;
    /**
     * True from the first mute until the handler restores the volume, so repeated mutes keep the
     * originally saved level instead of saving the 0 they set.
     */
    private boolean isMuting = false;

    /**
     * Null means the next initVoipAudioRecord builds the default usage-based rules;
     * updateMixingRuleBuilder fills it with uid rules instead.
     */
    private @Nullable AudioMixingRule.Builder mMixingRuleBuilder;
    private AudioMixingRule mMixingRule;
    private BroadcastReceiver mVolumeReceiver;
    /**
     * Null means the volume receiver is currently unregistered; clearAll clears it and
     * initVoipAudioRecord registers the receiver again.
     */
    private @Nullable Context mReceiverContext;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, 0);
            isMuting = false;
        }
    };

    public VivoMultiAudioRecord(Context context) {
        // Half of the platform minimum buffer for the shared format; for example a minimum of 7104
        // bytes gives 3552 bytes, that is 888 stereo frames of 4 bytes each.
        mAudioMinBufferSize = AudioRecord.getMinBufferSize(AudioRecordConfig.AUDIO_SAMPLE_RATE_44,
                AudioRecordConfig.AUDIO_CHANNEL_IN_MASK,
                AudioRecordConfig.AUDIO_ENCODING) / 2;
        mAudioVoipBuffer = new byte[mAudioMinBufferSize];
        b_2.D(TAG, "MultiAudioRecorderManager mAudioMinBufferSize= " + mAudioMinBufferSize);

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both extras default to -1 when absent, and only STREAM_MUSIC changes are
                // tracked.
                int stream = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                int level = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", -1);
                if (stream == AudioManager.STREAM_MUSIC) {
                    // Right after mute, a level of 0 is ignored and mVolume keeps the saved level;
                    // for example, saved 9, mute sets 0, the broadcast reports 0, and mVolume
                    // stays 9. A positive level is taken as a new user choice.
                    if (interruptUpdateVolume) {
                        interruptUpdateVolume = false;
                        if (level > 0) {
                            mVolume = level;
                            b_2.D(TAG, "volume changed, stream: " + stream + ", level: " + level);
                        }
                    } else {
                        // Outside a mute every music-stream change overwrites mVolume, including
                        // 0.
                        mVolume = level;
                        b_2.D(TAG, "volume changed, stream: " + stream + ", level: " + level);
                    }
                }
            }
        };
        // The receiver is kept in a field so that clearAll can unregister it and
        // initVoipAudioRecord can register it again.
        context.registerReceiver(receiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"), Context.RECEIVER_NOT_EXPORTED);
        mVolumeReceiver = receiver;
        mReceiverContext = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        b_2.D(TAG, "max volume level: " + mMaxVolume);
        // Current, maximum and minimum music levels; the maximum later divides the current level,
        // so level 9 of 15 scales samples by 0.6.
        mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mMinVolume = mAudioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC);
        LogUtil.d(TAG, "initVoipAudioRecord -> initVolume : Volume = " + mVolume);
    }

    /**
     * 取消静音
     */
    private void cancelMute() {
        // The restore runs 1500 ms later so the stream stays silent while capture is rebuilt; mute
        // removes any restore still pending.
        Message mess = handler.obtainMessage();
        mess.what = MSG_CANCEL_MUTE;
        handler.sendMessageDelayed(mess, 1500);
    }

    /**
     * 静音
     */
    private void mute() {
        // Dropping a pending restore means a second rule change arriving quickly extends the mute
        // rather than unmuting in the middle of a rebuild.
        handler.removeMessages(MSG_CANCEL_MUTE);
        if (!isMuting) {
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            isMuting = true;
        }
        // Set before lowering the volume so the broadcast it triggers is filtered by the receiver.
        interruptUpdateVolume = true;
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
    }

    /**
     * hook 16 位数据
     *
     * @param data   16 位原音
     * @param factor 音量因子
     * @return 16 位调节后的数据
     */
    private byte[] scaleAudioData(byte[] data, float factor) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // Decodes little-endian 16-bit samples; with an odd byte count the last byte is not
        // decoded and stays 0 in the output.
        short[] samples = new short[data.length / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = byteBuffer.getShort();
        }
        for (int i = 0; i < samples.length; i++) {
            // Products are truncated toward zero and clamped; 30000 × 1.2 = 36000 becomes 32767,
            // and -1001 × 0.6 = -600.6 becomes -600.
            int update = (int) (samples[i] * factor);
            if (update > Short.MAX_VALUE) {
                samples[i] = Short.MAX_VALUE;
            } else if (update < Short.MIN_VALUE) {
                samples[i] = Short.MIN_VALUE;
            } else {
                samples[i] = (short) (update);
            }
        }
        // A new array is returned on each call, so the shared read buffer is left unchanged.
        ByteBuffer byteBuffer1 = ByteBuffer.allocate(data.length);
        byteBuffer1.order(ByteOrder.LITTLE_ENDIAN);
        for (short s : samples) {
            byteBuffer1.putShort(s);
        }
        return byteBuffer1.array();
    }

    /**
     * Tears down in order: receiver, policy, record, then rule. mMixingRuleBuilder is kept, so the
     * caller decides whether the next init reuses it.
     */
    public void clearAll() {
        b_2.D(TAG, "clearAll");
        if (mVolumeReceiver != null && mReceiverContext != null) {
            mReceiverContext.unregisterReceiver(mVolumeReceiver);
            mReceiverContext = null;
        }
        if (mAudioManager != null) {
            // Runs whenever the manager exists; any exception from the reflective call is caught
            // inside that method.
            unregisterAudioPolicyAsyncStatic(mAudioManager, mAudioCapturePolicy);
        }
        if (mAudioRecord != null) {
            mAudioRecord.release();
            mAudioRecord = null;
        }

        if (mMixingRule != null) {
            mMixingRule = null;
        }

    }

    public int getMaxVolume() {
        return mMaxVolume;
    }

    public int getMinBufferSize() {
        return mAudioMinBufferSize;
    }

    public int getMinVolume() {
        return mMinVolume;
    }

    /**
     * While muting, this returns the saved pre-mute level, not the 0 actually set on the stream.
     */
    public int getVolume() {
        return mVolume;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void initVoipAudioRecord(Context context) {
        b_2.D(TAG, "initVoipAudioRecord, mMixingRuleBuilder: " + mMixingRuleBuilder);
        // Registers the receiver again only if clearAll unregistered it; after a fresh constructor
        // it is already registered.
        if (mVolumeReceiver != null && mReceiverContext == null) {
            context.registerReceiver(mVolumeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"), Context.RECEIVER_NOT_EXPORTED);
            mReceiverContext = context;
            // Changes made while unregistered were missed; while muting, mVolume holds the saved level.
            if (!isMuting) {
                mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
        }
        // 没有按 uid 指定的规则时，按音频用途（未知、游戏、媒体）采集
        if (mMixingRuleBuilder == null) {
            mMixingRuleBuilder = (new AudioMixingRule.Builder())
                    .addMixRule(
                            AudioMixingRule.RULE_MATCH_ATTRIBUTE_USAGE,
                            (new AudioAttributes.Builder())
                                    .setUsage(AudioAttributes.USAGE_UNKNOWN)
                                    .build()
                    )
                    .addMixRule(
                            AudioMixingRule.RULE_MATCH_ATTRIBUTE_USAGE,
                            (new AudioAttributes.Builder())
                                    .setUsage(AudioAttributes.USAGE_GAME)
                                    .build()
                    )
                    .addMixRule(
                            AudioMixingRule.RULE_MATCH_ATTRIBUTE_USAGE,
                            (new AudioAttributes.Builder())
                                    .setUsage(AudioAttributes.USAGE_MEDIA)
                                    .build()
                    );
            // The flag is read only while building the default builder, so it takes effect only
            // after the builder has been reset to null.
            if (GlobalSettings.TEAMMATE_VOICE) {
                b_2.D(TAG, "add audio, usage: " + "VOICE_COMMUNICATION");
                mMixingRuleBuilder = mMixingRuleBuilder
                        .addMixRule(
                                AudioMixingRule.RULE_MATCH_ATTRIBUTE_USAGE,
                                (new AudioAttributes.Builder())
                                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                                        .build()
                        );
            }
        }
        // The role is applied by reflection; when that returns null, the builder is used as it
        // stands.
        AudioMixingRule.Builder targetBuilder = setTargetMixRole(mMixingRuleBuilder);
        mMixingRule = (targetBuilder != null ? targetBuilder : mMixingRuleBuilder).build();
        // The mix uses the same format the read buffer was sized for; loop-back plus render lets
        // audio be captured while still playing.
        AudioMix audioMix = new AudioMix.Builder(mMixingRule)
                .setFormat(new AudioFormat.Builder()
                        .setSampleRate(AudioRecordConfig.AUDIO_SAMPLE_RATE_44)
                        .setEncoding(AudioRecordConfig.AUDIO_ENCODING)
                        .setChannelMask(AudioRecordConfig.AUDIO_CHANNEL_IN_MASK)
                        .build())
                .setRouteFlags(AudioMix.ROUTE_FLAG_LOOP_BACK | AudioMix.ROUTE_FLAG_RENDER)
                .build();
        mAudioCapturePolicy = new AudioPolicy.Builder(context)
                .addMix(audioMix)
                .build();
        b_2.D(TAG, "get volume: " + mVolume + ", max:" + mMaxVolume + ", min: " + mMinVolume);
        // A failed registration is only reported; sink creation is still attempted.
        int result = registerAudioPolicyStatic(mAudioManager, mAudioCapturePolicy);
        if (result != AudioManager.SUCCESS) {
            b_2.J(TAG, "initVoipAudioRecord Error: could not register audio policy");
        }
        mAudioRecord = mAudioCapturePolicy.createAudioRecordSink(audioMix);
        // A null sink is only reported, which is why startRecording checks for null.
        if (mAudioRecord == null) {
            b_2.J(TAG, "initVoipAudioRecord cannot create extraction AudioRecord");
        }
    }

    /**
     * Blocks the calling thread until AudioRecordManager stops reporting recording or read returns
     * a negative error code; any exception ends the loop and is reported.
     */
    public void readAudioRecord(IEncoder mediaEncoder) {
        b_2.D(TAG, "readAudioRecord mAudioMinBufferSize=" + mAudioMinBufferSize);
        try {
            int ret = 0;
            // 音频输入源返回的当前音频数据将写入音频缓冲buffer中，返回值为实际读取的数据量
            while (AudioRecordManager.getInstance().isRecording()) {
                ret = mAudioRecord.read(mAudioVoipBuffer, 0, mAudioMinBufferSize);
                if (ret < 0) {
                    break;
                }
                // The factor is recomputed for every chunk, so volume changes apply at once;
                // during a mute mVolume holds the saved level, so the captured audio is not
                // silenced.
                byte[] data = scaleAudioData(mAudioVoipBuffer, (float) mVolume / mMaxVolume);
                // ret tells the encoder how many bytes of the scaled array this read filled.
                mediaEncoder.putData(data, ret);
            }
        } catch (Exception e) {
            b_2.J(TAG, "readAudioRecord FileOutputStream e=" + e);
        }
    }

    @SuppressWarnings("unchecked")
    @RequiresApi (api = Build.VERSION_CODES.Q)
    public int registerAudioPolicyStatic(AudioManager audioManager, AudioPolicy audioPolicy) {
        b_2.D(TAG, "registerAudioPolicyStatic audioManager= " + audioManager + ", audioPolicy=" + audioPolicy);
        if (null != audioManager && null != audioPolicy) {
            Object obj = null;
            try {
                Class<?> aClass = Class.forName("android.media.AudioManager");
                Method method = aClass.getMethod("registerAudioPolicy", AudioPolicy.class);
                obj = method.invoke(audioManager, audioPolicy);
            } catch (Exception e) {
                b_2.K(TAG, "", e);
            }
            b_2.D(TAG, "registerAudioPolicyStatic obj= " + obj);

            return (null == obj) ? -1 : (int) obj;
        }
        return -1;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void resetMixingRuleBuilder() {
        mute();
        stopRecording();
        clearAll();
        mMixingRuleBuilder = null;
        initVoipAudioRecord(CastSource.getInstance().getSourceContext());
        // The audio thread is stopped if it is running and then started again, so recording
        // resumes after the rebuild.
        if (AudioThread.getInstance().isRecording()) AudioThread.getInstance().stopRecord();
        AudioThread.getInstance().startRecord();
        cancelMute();
    }

    /**
     * AudioMixingRule$Builder setTargetMixRole(int targetMixRoleSet) 这是一个隐藏api
     * 设备链路角色
     *
     * @param audioMixingRule 待设置的混音规则构建器
     * @return 设置后的构建器，反射失败或参数为空时返回 null
     */
    @SuppressWarnings("unchecked")
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public AudioMixingRule.Builder setTargetMixRole(AudioMixingRule.Builder audioMixingRule) {
        b_2.D(TAG, "setTargetMixRole audioMixingRule " + audioMixingRule);
        if (null == audioMixingRule) {
            return null;
        }

        Object obj = null;
        b_2.D(TAG, "reflectSetTargetMixRole");
        try {
            Class<?> aClass = Class.forName("android.media.audiopolicy.AudioMixingRule$Builder");
            Method method = aClass.getMethod("setTargetMixRole", int.class);
            // The role argument is fixed at 0; any failure leaves obj null, so the caller falls
            // back to the unmodified builder.
            obj = method.invoke(audioMixingRule, 0);
        } catch (Exception e) {
            b_2.K(TAG, "", e);
        }
        b_2.D(TAG, "setTargetMixRole Object= " + obj);
        return (null == obj) ? null : (AudioMixingRule.Builder) obj;
    }

    public void startRecording() {
        // 开始音频录制
        b_2.D(TAG, "startRecording");
        try {
            if (null != mAudioRecord) {
                mAudioRecord.startRecording();
            }

            // A sink that fails to enter the recording state is only reported; an exception stops
            // recording instead.
            if (null != mAudioRecord && mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                b_2.D(TAG, "startRecord mAudioRecord.getRecordingState()=" + mAudioRecord.getRecordingState());
            }
        } catch (Exception e) {
            b_2.J(TAG, "startRecord e=" + e);
            stopRecording();
        }
    }

    public void stopRecording() {
        b_2.D(TAG, "stopRecording");
        // stop is called only while recording, since AudioRecord.stop throws IllegalStateException
        // on a record that is not initialized.
        if (null != mAudioRecord && mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            mAudioRecord.stop();
        }
    }

    @SuppressWarnings("unchecked")
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void unregisterAudioPolicyAsyncStatic(AudioManager audioManager, AudioPolicy audioPolicy) {
        b_2.D(TAG, "unregisterAudioPolicyAsyncStatic audioManager= " + audioManager + ", audioPolicy=" + audioPolicy);
        try {
            Class<?> aClass = Class.forName("android.media.AudioManager");
            Method method = aClass.getMethod("unregisterAudioPolicyAsync", AudioPolicy.class);
            method.invoke(audioManager, audioPolicy);
        } catch (Exception e) {
            b_2.D1(TAG, "unregisterAudioPolicyAsyncStatic error:", e.getMessage());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void updateMixingRuleBuilder(Set<Integer> uids) {
        b_2.D(TAG, "updateMixingRuleBuilder: " + uids);
        mute();
        stopRecording();
        clearAll();
        mMixingRuleBuilder = new AudioMixingRule.Builder();
        for (Integer uid : uids) {
            b_2.D(TAG, "add audio, uid: " + uid);
            if (uid != null) {
                mMixingRuleBuilder.addMixRule(AudioMixingRule.RULE_MATCH_UID, uid);
            }
        }
        initVoipAudioRecord(CastSource.getInstance().getSourceContext());
        if (AudioThread.getInstance().isRecording()) AudioThread.getInstance().stopRecord();
        AudioThread.getInstance().startRecord();
        cancelMute();
    }

}
