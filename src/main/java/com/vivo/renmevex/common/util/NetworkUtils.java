/*
 * Measures the phone's Wi-Fi link quality in two ways and sends the results as JSON text. A
 * periodic check scores the current link every 5 seconds from signal level, link speeds, channel
 * busy ratio and transmit failures, then sends it to the PC server. An on-demand diagnostic is
 * driven by messages on a dedicated handler thread. A start message resets the samples,
 * usability-stats callbacks arriving while mPinging is set are queued and turned into WifiStats
 * samples, and an end message sums up interference. The worst signal and band scores are kept in
 * static fields so the report methods can send them later.
 */
package com.vivo.renmevex.common.util;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.renmevex.cast.source.transport.PcChannelHandlerHolder;
import R.BackgroundTask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.system.Os;
import android.system.OsConstants;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.cast.common.CastCommonUtils;
import com.vivo.renmevex.common.gson.WifiStatus;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.tracking.CastTracker;
import app.tracking.TrackerHolder;

import mibera.net.PcServer;
import mibera.net.ServerHolder;

public class NetworkUtils {
    /**
     * Band limits in MHz. is24GHz, is5GHz and is6GHz use the same values as literals, with 5935
     * accepted as a single 6 GHz channel below the main 6 GHz range.
     */
    public static final int BAND_24_GHZ_END_FREQ_MHZ = 2484;
    public static final int BAND_24_GHZ_START_FREQ_MHZ = 2412;
    public static final int BAND_5_GHZ_END_FREQ_MHZ = 5885;
    public static final int BAND_5_GHZ_START_FREQ_MHZ = 5160;
    public static final int BAND_6_GHZ_END_FREQ_MHZ = 7115;
    public static final int BAND_6_GHZ_OP_CLASS_136_CH_2_FREQ_MHZ = 5935;
    public static final int BAND_6_GHZ_START_FREQ_MHZ = 5955;
    /**
     * createIcmpMessage writes these as literals: type 8 and a 64-byte packet, which is the 8-byte
     * header plus 56 payload bytes.
     */
    private static final int ICMP_DEFAULT_DATA_LENGTH = 56;
    private static final byte ICMP_ECHO_REQUEST = 8;
    private static final int ICMP_HEADER_LENGTH = 8;
    /**
     * Message codes that the constructor's handleMessage dispatches on as the literals 1, 2 and 3.
     */
    private static final int MSG_START_TEST = 1;
    private static final int MSG_TEST_END = 2;
    private static final int MSG_WIFI_STATS_UPDATED = 3;
    /**
     * Ping duration in milliseconds; sendIcmpPacket loops on the literal 16000.
     */
    private static final int PING_TIME = 16000;
    /**
     * Quality codes. Lower is worse, so Math.min keeps the worst score. Unknown (3) ranks above
     * good, so any real score replaces it and an unknown sample only survives a minimum when every
     * sample is unknown.
     */
    private static final int QUALITY_BAD = 0;
    private static final int QUALITY_GOOD = 2;
    private static final int QUALITY_MID = 1;
    private static final int QUALITY_UNKNOWN = 3;
    private static final String TAG = "NetworkUtils";
    /**
     * Lowest signal and band quality over every stored sample. handleTestStartMsg resets them
     * together with the sample list. While they are still MAX_VALUE they
     * fall into the detection-failed branch of the status builders.
     */
    private static int mMinFreqQuality = Integer.MAX_VALUE;
    private static int mMinSignalQuality = Integer.MAX_VALUE;
    /**
     * Set once the first scored sample of a test has scheduled the two delayed
     * NetworkTaskRunnables, so they are posted once per test. handleTestStartMsg clears it.
     */
    private static boolean response;
    /**
     * Written only by mReceiver. It is read by the periodic payload and by the signal status
     * suggestion.
     */
    private boolean mDualWifiConnected;
    /**
     * Refreshed by each getWifiQuality call and sent in the periodic payload.
     */
    private int mFrequency;
    private Handler mHandler;
    private int mQuality;
    /**
     * Left at -1 when RssiUtil throws. That value fails both the good and mid checks in
     * getWifiQuality.
     */
    private int mSignalLevel;
    /**
     * Difference in the cumulative tx-bad counter between the last two usability samples on the
     * same network, written by the listener.
     */
    private long mTxBad;
    /**
     * Uid of the current diagnostic, stamped on every status object sent.
     */
    private String mUid;
    /**
     * True from a handled start message until the matching end message. It is only read and
     * written on the handler thread.
     */
    private boolean mTesting = false;
    /**
     * Volatile because the usability-stats callback reads it on another thread. While it is true,
     * each callback entry is forwarded as a sample.
     */
    private volatile boolean mPinging = false;
    /**
     * Samples of the current diagnostic. Every method that touches this list runs from a handler
     * message, so access is serialized on one thread.
     */
    private final LinkedList<WifiStats> mWifiStatsList = new LinkedList<>();
    private final Gson gson = new Gson();
    /**
     * -1 until the listener computes a first ratio. Since -1 is below both thresholds, a missing
     * ratio does not block a good or mid score.
     */
    private float mCcaBusyRadio = -1.0f;
    /**
     * Runs on mHandler. It rescores the link, sends the result to the PC server, then reschedules
     * itself so it repeats every 5 seconds until stopCheckWifiQuality removes it.
     */
    private final Runnable mCheckWifiQualityRunnable = new Runnable() {
        @Override
        public void run() {
            NetworkUtils networkUtils = NetworkUtils.this;
            networkUtils.mQuality = networkUtils.getWifiQuality();
            CastWifiInfo castWifiInfo = new CastWifiInfo(NetworkUtils.this.mQuality, NetworkUtils.this.mFrequency, NetworkUtils.this.mDualWifiConnected);
            castWifiInfo.toString();
            String serverTag = PcServer.TAG;
            // Gson uses the SerializedName keys, so the text looks like
            // wifi_quality:{"quality":2,"frequency":5180,"dualWifi":true}.
            ServerHolder.instance.sendText("wifi_quality:" + new Gson().toJson(castWifiInfo));
            NetworkUtils.this.postCheckTask();
        }
    };
    /**
     * Tracks the second Wi-Fi connection from the extwifi STATE_CHANGE broadcast. Only CONNECTED
     * and DISCONNECTED change the flag, so other states keep the last value, and a broadcast
     * without the networkInfo extra is ignored.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
            if (networkInfo == null) {
                return;
            }
            switch (networkInfo.getState()) {
                case DISCONNECTED:
                    NetworkUtils.this.mDualWifiConnected = false;
                    break;
                case CONNECTED:
                    NetworkUtils.this.mDualWifiConnected = true;
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Field initializers run in textual order, so mContext must stay above mWifiManager and the
     * stats helper, which both use it.
     */
    private final Context mContext = MibeRaApplication.instance.getApplicationContext();
    private final IntentFilter mIntentFilter = new IntentFilter("android.net.extwifi.STATE_CHANGE");
    private final WifiManager mWifiManager = (WifiManager) mContext.getSystemService("wifi");
    private WifiUsabilityStatsHelper mWifiUsabilityStatsHelper = new WifiUsabilityStatsHelper(mContext);
    private WifiUsabilityStatsListener mWifiUsabilityStatsListener = new WifiUsabilityStatsListener();

    /**
     * Payload of the periodic check; quality uses the same 0 to 3 codes that getWifiQuality
     * returns.
     */
    public static class CastWifiInfo {
        @SerializedName("quality")
        public int quality;
        @SerializedName("frequency")
        public int frequency;
        @SerializedName("dualWifi")
        boolean dualWifiConnected;

        public CastWifiInfo(int quality, int frequency, boolean dualWifiConnected) {
            this.quality = quality;
            this.frequency = frequency;
            this.dualWifiConnected = dualWifiConnected;
        }

        @Override
        public String toString() {
            return "CastWifiInfo{quality=" + this.quality + ", frequency=" + this.frequency + ", dualWifiConnected=" + this.dualWifiConnected + '}';
        }
    }

    /**
     * Turns the helper's cumulative counters into per-interval values (busy ratio and tx failures)
     * for the periodic score. It also forwards each raw entry to the handler while a diagnostic
     * ping is running.
     */
    public class WifiUsabilityStatsListener extends WifiUsabilityStatsHelper.WifiUsabilityStatsListener {
        private boolean mFirstData;
        private long mLastCcaBusyTime;
        private long mLastRadioOnTime;
        private long mLastTxBad;

        public WifiUsabilityStatsListener() {
            reset();
        }

        @Override
        public void onWifiUsabilityStats(int seqNumber, boolean sameNetwork, WifiUsabilityStatsHelper.WifiUsabilityStatsEntryWrapper wifiUsabilityStatsEntryWrapper) {
            // The entry is passed as message 3 so updateWifiStats runs on the handler thread, in
            // order with the start and end messages.
            if (NetworkUtils.this.mPinging) {
                NetworkUtils.this.mHandler.sendMessage(NetworkUtils.this.mHandler.obtainMessage(3, wifiUsabilityStatsEntryWrapper));
            }
            // On the first entry, or after a network change, counters from the previous network
            // are not comparable, so only the baseline is stored and no ratio is computed.
            if (this.mFirstData || !sameNetwork) {
                this.mLastRadioOnTime = wifiUsabilityStatsEntryWrapper.getTotalRadioOnFreqTimeMillis();
                this.mLastCcaBusyTime = wifiUsabilityStatsEntryWrapper.getTotalCcaBusyFreqTimeMillis();
                this.mFirstData = false;
                this.mLastTxBad = wifiUsabilityStatsEntryWrapper.getTotalTxBad();
                return;
            }
            long totalRadioOnFreqTimeMillis = wifiUsabilityStatsEntryWrapper.getTotalRadioOnFreqTimeMillis();
            long totalCcaBusyFreqTimeMillis = wifiUsabilityStatsEntryWrapper.getTotalCcaBusyFreqTimeMillis();
            long totalTxBad = wifiUsabilityStatsEntryWrapper.getTotalTxBad();
            // Example: radio-on delta 1000 ms and busy delta 250 ms give a ratio of 0.25. The
            // ratio is only updated when more than 500 ms of radio-on time passed and the busy
            // delta is not negative; otherwise the previous ratio stays.
            int radioOnDelta = (int) (totalRadioOnFreqTimeMillis - this.mLastRadioOnTime);
            int ccaBusyDelta = (int) (totalCcaBusyFreqTimeMillis - this.mLastCcaBusyTime);
            if (radioOnDelta > 500 && ccaBusyDelta >= 0) {
                NetworkUtils.this.mCcaBusyRadio = (float) ccaBusyDelta / radioOnDelta;
            }
            // Unlike the ratio, the failure count is updated on every comparable entry.
            NetworkUtils.this.mTxBad = totalTxBad - this.mLastTxBad;
            this.mLastRadioOnTime = totalRadioOnFreqTimeMillis;
            this.mLastCcaBusyTime = totalCcaBusyFreqTimeMillis;
            this.mLastTxBad = totalTxBad;
        }

        /**
         * mLastTxBad is not cleared here, but setting mFirstData makes the next entry overwrite it
         * along with the other baselines.
         */
        public void reset() {
            this.mLastRadioOnTime = 0;
            this.mLastCcaBusyTime = 0;
            this.mFirstData = true;
        }
    }

    /**
     * One diagnostic sample: connection values plus cumulative radio counters. ccaLevel is a busy
     * percentage from 0 to 100, or -1 when it can't be computed.
     */
    public static final class WifiStats {
        long ccaBusyTime;
        int ccaLevel;
        int freq;
        int rssi;
        long radioOnTime;
        int txLinkspeed;
        long updateTime;

        private WifiStats() {
            this.rssi = 0;
            this.freq = 0;
            this.txLinkspeed = 0;
            this.ccaLevel = 0;
            this.updateTime = 0L;
            this.radioOnTime = 0L;
            this.ccaBusyTime = 0L;
        }

        /**
         * Replaced by the non-null BSSID in updateWifiStats; the empty default is never compared.
         */
        String bssid = "";
    }

    // ICMP echo request header: type, code, checksum, identifier, sequence
    private static byte[] createIcmpMessage(short identifier, short sequence) {
        // Header fields are written in network byte order at the start of a 64-byte buffer. The
        // checksum field is written as 0, and the remaining 56 bytes stay as zero payload.
        byte[] packet = new byte[64];
        ByteBuffer wrap = ByteBuffer.wrap(packet);
        wrap.order(ByteOrder.BIG_ENDIAN);
        wrap.put((byte) 8);
        wrap.put((byte) 0);
        wrap.putShort((short) 0);
        wrap.putShort(identifier);
        wrap.putShort(sequence);
        return packet;
    }

    /**
     * Runs the command, waits for it to exit, then collects stdout one line at a time, each
     * followed by a newline. Reading stops at end of stream or at a line that is the literal text
     * null. On any exception the error is logged and whatever was gathered is returned, which may
     * be an empty string.
     */
    private String execCommand(String command) {
        StringBuilder sb = new StringBuilder();
        try {
            Process process = Runtime.getRuntime().exec(command);
            process.waitFor();
            if (process.waitFor() != 0) {
                CastLog.e(TAG, "execCommand exit value = " + process.exitValue());
            }
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null || line.equals("null")) {
                    break;
                }
                sb.append(line).append("\n");
            }
            bufferedReader.close();
            process.destroy();
        } catch (Exception e) {
            CastCommonUtils.logErrorJoined(TAG, e);
        }
        return sb.toString();
    }

    /**
     * 5 or 6 GHz scores good and 2.4 GHz scores bad; anything else is unknown. Examples: 5180
     * gives 2, 2437 gives 0, 0 gives 3.
     */
    private int getFreqQuality(WifiStats wifiStats) {
        if (is5GHz(wifiStats.freq) || is6GHz(wifiStats.freq)) {
            return 2;
        }
        return is24GHz(wifiStats.freq) ? 0 : 3;
    }

    /**
     * The instance is built on the first access to Holder, and that build also starts the
     * wifi_testing handler thread.
     */
    public static NetworkUtils getInstance() {
        return Holder.instance;
    }

    /**
     * Returns the first dotted IPv4 token that follows "via" in the route lookup for wlan0. If the
     * output has no via part, or anything throws, it returns null, and runPing then skips the
     * ping.
     */
    private String getInterfaceIpv4Gateway() {
        try {
            Matcher matcher = Pattern.compile("via\\s*(\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3})\\s").matcher(execCommand("ip route get 1.1.1.1 dev wlan0"));
            if (matcher.find()) {
                return matcher.group(1);
            }
            return null;
        } catch (Exception e) {
            CastLog.e(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Unknown if the busy level is -1 or the RSSI is at or below -128. Bad if the channel is at
     * least 60% busy, or the signal is stronger than -75 while tx speed is 10 Mbps or less. Mid
     * uses 40% and -65/30 Mbps. Examples: cca 45, rssi -70, tx 100 gives 1; cca 20, rssi -60, tx
     * 20 gives 1; cca 20, rssi -80, tx 5 gives 2, because a weak signal skips the speed rule.
     */
    private int getInterferenceQuality(WifiStats wifiStats) {
        int ccaLevel = wifiStats.ccaLevel;
        if (ccaLevel < 0) {
            return 3;
        }
        int rssi = wifiStats.rssi;
        if (rssi <= -128) {
            return 3;
        }
        if (ccaLevel >= 60 || (rssi > -75 && wifiStats.txLinkspeed <= 10)) {
            return 0;
        }
        return (ccaLevel >= 40 || (rssi > -65 && wifiStats.txLinkspeed <= 30)) ? 1 : 2;
    }

    /**
     * Thresholds: above -65 is good, above -75 is mid, above -127 is bad, and -127 or lower is
     * unknown. For example, -70 scores 1.
     */
    private int getSignalQuality(WifiStats wifiStats) {
        int rssi = wifiStats.rssi;
        if (rssi > -65) {
            return 2;
        }
        if (rssi > -75) {
            return 1;
        }
        return rssi > -127 ? 0 : 3;
    }

    /**
     * Type 1 status. Quality codes map to results in reverse (good 2 to result 0, bad 0 to result
     * 2). Any other value, including MAX_VALUE left by a diagnostic with no scored sample, gives
     * error code 1 and no result.
     */
    private WifiStatus getWifiFreqStatus(int quality) {
        WifiStatus wifiStatus = new WifiStatus();
        wifiStatus.setUid(this.mUid);
        wifiStatus.setType(1);
        wifiStatus.setErrorCode(0);
        if (quality == 2) {
            wifiStatus.setErrorMsg("好");
            wifiStatus.setResult(0);
        } else if (quality == 1) {
            wifiStatus.setErrorMsg("中");
            wifiStatus.setResult(1);
        } else if (quality == 0) {
            wifiStatus.setErrorMsg("差");
            wifiStatus.setResult(2);
        } else {
            wifiStatus.setErrorCode(1);
            wifiStatus.setErrorMsg("检测失败");
        }
        return wifiStatus;
    }

    /**
     * Type 2 status. A known result needs validCount to reach requiredCount; otherwise it reports
     * the failure text. A bad result also carries a suggestion.
     */
    private WifiStatus getWifiInterference(String uid, int quality, int validCount, int requiredCount) {
        WifiStatus wifiStatus = new WifiStatus();
        wifiStatus.setUid(uid);
        wifiStatus.setType(2);
        wifiStatus.setErrorCode(0);
        if (validCount >= requiredCount) {
            if (quality == 2) {
                wifiStatus.setErrorMsg("好");
                wifiStatus.setResult(0);
            } else if (quality == 1) {
                wifiStatus.setErrorMsg("中");
                wifiStatus.setResult(1);
            } else if (quality == 0) {
                wifiStatus.setErrorMsg("差");
                wifiStatus.setResult(2);
                wifiStatus.setSuggestion("请靠近路由器");
            } else {
                wifiStatus.setErrorCode(1);
                wifiStatus.setErrorMsg("检测失败");
            }
        } else {
            wifiStatus.setErrorCode(1);
            wifiStatus.setErrorMsg("检测失败");
        }
        return wifiStatus;
    }

    /**
     * Type 0 status. A mid result adds a suggestion only while the dual Wi-Fi connection is off,
     * and a bad result always adds one.
     */
    private WifiStatus getWifiSignalStatus(int quality) {
        WifiStatus wifiStatus = new WifiStatus();
        wifiStatus.setUid(this.mUid);
        wifiStatus.setType(0);
        wifiStatus.setErrorCode(0);
        if (quality == 2) {
            wifiStatus.setErrorMsg("好");
            wifiStatus.setResult(0);
        } else if (quality == 1) {
            wifiStatus.setErrorMsg("中");
            wifiStatus.setResult(1);
            if (!this.mDualWifiConnected) {
                wifiStatus.setSuggestion("请打开手机端双WLAN加速开关");
            }
        } else if (quality == 0) {
            wifiStatus.setErrorMsg("差");
            wifiStatus.setResult(2);
            wifiStatus.setSuggestion("请切换为5G频段WLAN");
        } else {
            wifiStatus.setErrorCode(1);
            wifiStatus.setErrorMsg("检测失败");
        }
        return wifiStatus;
    }

    /**
     * Ignored unless a diagnostic is running, so when both sendTestFailMsg and runPing post an end
     * message, only the first produces a report.
     */
    private void handleTestEndMsg(Message message) {
        if (this.mTesting) {
            updateWifiQuality((String) message.obj);
            this.mTesting = false;
        }
    }

    private void handleTestStartMsg(Message message) {
        // Only one test runs at a time. A start that arrives during a test is re-queued every
        // second until the current test and its ping have ended.
        if (this.mTesting || this.mPinging) {
            // a test is still running, retry later
            Message retryMessage = Message.obtain();
            retryMessage.what = 1;
            retryMessage.obj = message.obj;
            this.mHandler.sendMessageDelayed(retryMessage, 1000L);
            return;
        }
        // State is reset before the ping starts. mPinging is set here so callbacks are collected
        // from this point, before the background thread runs.
        this.mTesting = true;
        response = false;
        this.mWifiStatsList.clear();
        mMinSignalQuality = Integer.MAX_VALUE;
        mMinFreqQuality = Integer.MAX_VALUE;
        this.mPinging = true;
        String uid = (String) message.obj;
        this.mUid = uid;
        // The work runs on a new thread so the handler thread can go on processing the message 3
        // samples it produces.
        new Thread(new BackgroundTask(3, this, uid)).start();
    }

    private boolean is24GHz(int freq) {
        return 2412 <= freq && freq <= 2484;
    }

    private boolean is5GHz(int freq) {
        return 5160 <= freq && freq <= 5885;
    }

    /**
     * 5935 is accepted on its own because it lies below the 5955 start of the main 6 GHz range.
     */
    private boolean is6GHz(int freq) {
        return 5935 == freq || (5955 <= freq && freq <= 7115);
    }

    /**
     * Removing first keeps at most one check pending, so calling this again restarts the 5-second
     * delay instead of adding a second chain.
     */
    private void postCheckTask() {
        this.mHandler.removeCallbacks(this.mCheckWifiQualityRunnable);
        this.mHandler.postDelayed(this.mCheckWifiQualityRunnable, 5000L);
    }

    /**
     * Static entry points that take the instance and forward to package-private or private
     * instance methods.
     */
    public static void postSignalStatus(NetworkUtils networkUtils) {
        networkUtils.reportWifiSignalStatus();
    }

    public static void startPing(NetworkUtils networkUtils, String uid) {
        networkUtils.runPingAsync(uid);
    }

    public static void postFreqStatus(NetworkUtils networkUtils) {
        networkUtils.reportWifiFreqStatus();
    }

    /**
     * Sends the worst band score over the scored samples so far; with none, the MAX_VALUE score is
     * reported as a failure.
     */
    void reportWifiFreqStatus() {
        PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink("NETWORK_DIAGNOSTIC:" + this.gson.toJson(getWifiFreqStatus(mMinFreqQuality)));
    }

    void reportWifiSignalStatus() {
        PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink("NETWORK_DIAGNOSTIC:" + this.gson.toJson(getWifiSignalStatus(mMinSignalQuality)));
    }

    /**
     * Blocks the calling thread for the gateway lookup and, when a gateway is found, about 16
     * seconds of pinging, keeping sample collection open. The end message is queued before
     * mPinging is cleared, so a start retry that runs in between waits another second. Without a
     * gateway, the end message follows almost at once, usually with no scored samples.
     */
    private void runPing(String uid) {
        String interfaceIpv4Gateway = getInterfaceIpv4Gateway();
        this.mPinging = true;
        if (interfaceIpv4Gateway != null) {
            sendIcmpPacket(interfaceIpv4Gateway);
        }
        this.mUid = uid;
        Message message = Message.obtain();
        message.what = 2;
        message.obj = uid;
        this.mHandler.sendMessage(message);
        this.mPinging = false;
    }

    private void runPingAsync(String uid) {
        runPing(uid);
    }

    /**
     * Used when the handler is missing or the diagnostic gathered no samples. It sets error code 1
     * and sends no type.
     */
    private void sendErrorMsg() {
        Gson gson = new Gson();
        WifiStatus wifiStatus = new WifiStatus();
        wifiStatus.setUid(this.mUid);
        wifiStatus.setErrorCode(1);
        wifiStatus.setResult(0);
        wifiStatus.setErrorMsg("手机异常，检测失败");
        PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink("NETWORK_DIAGNOSTIC:" + gson.toJson(wifiStatus));
    }

    /**
     * Opens a non-blocking ICMP datagram socket and sends one echo request about every 100 ms for
     * 16 seconds, around 160 in all, with an increasing sequence number. Replies are read only to
     * empty the socket; their content is not examined. Errors are logged, and the socket is closed
     * whether or not the loop failed.
     */
    private void sendIcmpPacket(String host) {
        try {
            FileDescriptor socket = Os.socket(OsConstants.AF_INET, OsConstants.SOCK_DGRAM | OsConstants.SOCK_CLOEXEC | OsConstants.SOCK_NONBLOCK, OsConstants.IPPROTO_ICMP);
            try {
                InetAddress address = InetAddress.getByName(host);
                int port = new InetSocketAddress(0).getPort();
                // The identifier is the low 16 bits of the process id; port is 0 because
                // InetSocketAddress(0) carries port 0.
                short pid = (short) (Os.getpid() & 65535);
                long elapsedRealtime = SystemClock.elapsedRealtime();
                byte[] buffer = new byte[64];
                short sequence = 0;
                while (SystemClock.elapsedRealtime() - elapsedRealtime < 16000) {
                    byte[] packet = createIcmpMessage(pid, sequence);
                    Os.sendto(socket, packet, 0, packet.length, 0, address, port);
                    sequence = (short) (sequence + 1);
                    Thread.sleep(100L);
                    // drain replies until the non-blocking socket has none left
                    while (true) {
                        try {
                            Os.recvfrom(socket, buffer, 0, buffer.length, 0, null);
                        } catch (Exception e) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                CastLog.e(TAG, e.getMessage());
            }
            try {
                Os.close(socket);
            } catch (Exception e) {
                CastLog.e(TAG, e.getMessage());
            }
        } catch (Exception e) {
            CastLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Empties the samples and queues the end message. Samples already queued ahead of that message
     * can still be added before it is handled; if none are, the end handler sends the error
     * message.
     */
    private void sendTestFailMsg() {
        this.mWifiStatsList.clear();
        this.mHandler.sendEmptyMessage(2);
    }

    private void updateWifiQuality(String uid) {
        if (this.mWifiStatsList.isEmpty()) {
            sendErrorMsg();
            return;
        }
        // The first sample never has a busy level, so it is left out of the base. Example: 11
        // samples give (10 × 0.8) = 8 samples that must have a known interference score.
        int requiredCount = (int) ((this.mWifiStatsList.size() - 1) * 0.8d);
        Iterator<WifiStats> it = this.mWifiStatsList.iterator();
        // Minimums start at unknown (3), so unknown samples only decide a minimum when no sample
        // has a known score.
        int minSignalQuality = 3;
        int minFreqQuality = 3;
        int minInterferenceQuality = 3;
        int validCount = 0;
        while (it.hasNext()) {
            WifiStats next = it.next();
            int signalQuality = getSignalQuality(next);
            int freqQuality = getFreqQuality(next);
            int interferenceQuality = getInterferenceQuality(next);
            minSignalQuality = Math.min(signalQuality, minSignalQuality);
            minFreqQuality = Math.min(freqQuality, minFreqQuality);
            minInterferenceQuality = Math.min(interferenceQuality, minInterferenceQuality);
            if (interferenceQuality != 3) {
                validCount++;
            }
        }
        // Only the interference result is sent here; signal and band results go out through the
        // report methods.
        PcChannelHandlerHolder.INSTANCE.sendTextMessageToSink("NETWORK_DIAGNOSTIC:" + this.gson.toJson(getWifiInterference(uid, minInterferenceQuality, validCount, requiredCount)));
    }

    /**
     * The first sample is stored as a baseline with an unknown busy level. A missing connection or
     * BSSID, a change of BSSID or frequency, or counters running backwards fail the test. Samples
     * closer than 800 ms to the last stored one are dropped, so the next one is compared against
     * the older sample.
     */
    private void updateWifiStats(WifiUsabilityStatsHelper.WifiUsabilityStatsEntryWrapper wifiUsabilityStatsEntryWrapper) {
        WifiInfo connectionInfo = this.mWifiManager.getConnectionInfo();
        if (connectionInfo == null) {
            sendTestFailMsg();
            return;
        }
        String bssid = connectionInfo.getBSSID();
        if (bssid == null) {
            sendTestFailMsg();
            return;
        }
        WifiStats wifiStats = new WifiStats();
        wifiStats.rssi = connectionInfo.getRssi();
        wifiStats.freq = connectionInfo.getFrequency();
        wifiStats.bssid = bssid;
        wifiStats.txLinkspeed = connectionInfo.getTxLinkSpeedMbps();
        wifiStats.updateTime = wifiUsabilityStatsEntryWrapper.getTimeStampMillis();
        wifiStats.radioOnTime = wifiUsabilityStatsEntryWrapper.getTotalRadioOnFreqTimeMillis();
        wifiStats.ccaBusyTime = wifiUsabilityStatsEntryWrapper.getTotalCcaBusyFreqTimeMillis();
        if (this.mWifiStatsList.isEmpty()) {
            wifiStats.ccaLevel = -1;
            this.mWifiStatsList.add(wifiStats);
            return;
        }
        WifiStats last = this.mWifiStatsList.getLast();
        if (!last.bssid.equals(wifiStats.bssid) || last.freq != wifiStats.freq) {
            sendTestFailMsg();
            return;
        }
        long elapsed = wifiStats.updateTime - last.updateTime;
        if (elapsed < 800L) {
            return;
        }
        long radioOnDelta = wifiStats.radioOnTime - last.radioOnTime;
        // Capping busy time at radio-on time keeps the level at or below 100. Example: 1000 ms
        // elapsed, 900 ms radio-on (at least 600) and 450 ms busy give ccaLevel 50. With only 500
        // ms radio-on, under 60% of the elapsed time, the level is -1.
        long min = Math.min(wifiStats.ccaBusyTime - last.ccaBusyTime, radioOnDelta);
        if (radioOnDelta < 0 || min < 0) {
            sendTestFailMsg();
            return;
        }
        if (radioOnDelta < elapsed * 0.6d) {
            wifiStats.ccaLevel = -1;
        } else {
            wifiStats.ccaLevel = (int) ((100 * min) / radioOnDelta);
        }
        this.mWifiStatsList.add(wifiStats);
        // The static minimums only see scored samples; the baseline sample is never counted in
        // them.
        mMinSignalQuality = Math.min(mMinSignalQuality, getSignalQuality(wifiStats));
        mMinFreqQuality = Math.min(mMinFreqQuality, getFreqQuality(wifiStats));
        // The first scored sample of a diagnostic schedules two NetworkTaskRunnables, 3 and 5
        // seconds later; response prevents scheduling them again.
        if (response) {
            return;
        }
        this.mHandler.postDelayed(new NetworkTaskRunnable(this, 0), 3000L);
        this.mHandler.postDelayed(new NetworkTaskRunnable(this, 1), 5000L);
        response = true;
    }

    public int getQuality() {
        return this.mQuality;
    }

    public int getSignalLevel() {
        return this.mSignalLevel;
    }

    /**
     * Returns 0 without touching any field when there is no WifiManager. Otherwise mFrequency and
     * mSignalLevel are refreshed as side effects.
     */
    private int getWifiQuality() {
        WifiManager wifiManager = this.mWifiManager;
        if (wifiManager == null) {
            CastLog.e(TAG, "getWifiRssi mWifiManager is null!");
            return 0;
        }
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        this.mFrequency = connectionInfo.getFrequency();
        int rssi = connectionInfo.getRssi();
        this.mSignalLevel = -1;
        try {
            this.mSignalLevel = RssiUtil.calculateSignalLevel(rssi, connectionInfo.getFrequency());
        } catch (Exception e) {
            CastLog.e(TAG, "get signal level error", e);
        }
        int txLinkSpeedMbps = connectionInfo.getTxLinkSpeedMbps();
        int rxLinkSpeedMbps = connectionInfo.getRxLinkSpeedMbps();
        int signalLevel = this.mSignalLevel;
        // Good needs level 3 or more, both link speeds at least 60 Mbps, a busy ratio under 0.3 and
        // no tx failures since the last sample. Mid relaxes these to level 2, 20 Mbps, 0.5 and
        // fewer than 3 failures.
        if (signalLevel >= 3 && txLinkSpeedMbps >= 60 && rxLinkSpeedMbps >= 60 && this.mCcaBusyRadio < 0.3f && this.mTxBad == 0) {
            return 2;
        }
        // Example: level 3, tx 40, rx 80, busy 0.2 and no failures miss good on tx speed and
        // return 1 here.
        if (signalLevel >= 2 && rxLinkSpeedMbps >= 20 && txLinkSpeedMbps >= 20 && this.mCcaBusyRadio < 0.5f && this.mTxBad < 3) {
            return 1;
        }
        // Bad result. When the application state is 1 and the tracker is enabled, the inputs that
        // led to the score are reported as an event; otherwise only a log line is written.
        if (MibeRaApplication.instance.state == 1) {
            CastTracker tracker = TrackerHolder.INSTANCE;
            float ccaBusyRadio = this.mCcaBusyRadio;
            long txBad = this.mTxBad;
            if (!tracker.enabled) {
                CastLog.e("CastTrackerUtil", "not open user experience plan!");
            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put("level", String.valueOf(signalLevel));
                map.put("tx", String.valueOf(txLinkSpeedMbps));
                map.put("rx", String.valueOf(rxLinkSpeedMbps));
                map.put("busy", String.valueOf(ccaBusyRadio));
                map.put("bad", String.valueOf(txBad));
                CastTracker.reportEvent("A831|10004", map);
            }
        }
        return 0;
    }

    public boolean isDualWifi() {
        return this.mDualWifiConnected;
    }

    /**
     * Registers the stats listener and the dual Wi-Fi receiver, scores once right away so
     * frequency and level are current, then starts the 5-second periodic chain.
     */
    public void startCheckWifiQuality() {
        this.mWifiUsabilityStatsHelper.addWifiUsabilityStatsListener(this.mWifiUsabilityStatsListener);
        this.mWifiUsabilityStatsHelper.startListening();
        this.mContext.registerReceiver(this.mReceiver, this.mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        getWifiQuality();
        postCheckTask();
    }

    /**
     * Queues the start message with the uid; the work itself happens on the wifi_testing thread.
     */
    public void startTesting(String uid) {
        if (this.mHandler == null) {
            sendErrorMsg();
            return;
        }
        Message message = Message.obtain();
        message.what = 1;
        message.obj = uid;
        this.mHandler.sendMessage(message);
    }

    /**
     * Unregistering throws if the receiver is not registered, for example when the check was never
     * started, so the error is caught and only logged.
     */
    public void stopCheckWifiQuality() {
        this.mHandler.removeCallbacks(this.mCheckWifiQualityRunnable);
        this.mWifiUsabilityStatsHelper.stopListening();
        this.mWifiUsabilityStatsHelper.removeOnWifiUsabilityStatsListener(this.mWifiUsabilityStatsListener);
        try {
            this.mContext.unregisterReceiver(this.mReceiver);
        } catch (Exception e) {
            CastLog.w(TAG, "unregisterReceiver error");
        }
    }

    /**
     * Creates the dedicated wifi_testing thread. All three message types are handled one after
     * another on it, which keeps the test flags and the sample list in order with each other.
     */
    private NetworkUtils() {
        HandlerThread handlerThread = new HandlerThread("wifi_testing");
        handlerThread.start();
        this.mHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                int what = message.what;
                if (what == 1) {
                    NetworkUtils.this.handleTestStartMsg(message);
                } else if (what == 2) {
                    NetworkUtils.this.handleTestEndMsg(message);
                } else if (what == 3) {
                    NetworkUtils.this.updateWifiStats((WifiUsabilityStatsHelper.WifiUsabilityStatsEntryWrapper) message.obj);
                }
            }
        };
    }

    /**
     * The JVM initializes this class on the first getInstance call, giving one lazily created,
     * thread-safe instance.
     */
    public static class Holder {
        public static final NetworkUtils instance = new NetworkUtils();

        private Holder() {
        }
    }
}
