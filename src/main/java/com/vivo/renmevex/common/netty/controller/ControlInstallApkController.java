/*
 * Receives an APK upload over a streamed HTTP request, saves it to a file and installs it through
 * PackageInstaller. process records the query parameters and appends an HttpUploadHandler to the
 * pipeline; that handler writes each body chunk into a Pipe on the Netty thread while a second
 * thread reads the pipe into the file, then replies and installs. The controller's fields hold the
 * state of the current upload and are shared by both threads. Closing the sink at the last chunk
 * is what ends the reader's copy loop.
 */
package com.vivo.renmevex.common.netty.controller;

import com.vivo.sdk.vivocastsdk.utils.CastLog;
import app.capture.SystemEventReceiver;
import app.installer.AppInstaller;
import app.installer.InstallWaiter;
import app.mibera.support.DelayedTask;

import config.AudioSessionConfig;

import alert.AlertBuilder;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.os.Handler;

import com.vivo.renmevex.MibeRaApplication;
import com.vivo.renmevex.cast.source.httpServer.controller.Controller;
import com.vivo.renmevex.installer.AppInstallerService;

import cast.http.response.HttpResponses;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.DefaultHttpRequest;
import io.netty.handler.codec.http.HttpContent;
import io.netty.handler.codec.http.LastHttpContent;
import io.netty.handler.codec.http.router.Routed;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.Pipe;
import java.nio.file.Files;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ControlInstallApkController extends Controller<Object> {
    /**
     * Copy buffer size of 1 MiB (2^20 bytes), used for each read in copy.
     */
    public static final int BUFFER_SIZE = 1048576;
    /**
     * Context captured from the first body chunk; the upload thread and the install receiver use
     * it to write replies.
     */
    private ChannelHandlerContext channelHandlerContext;
    private String count;
    private int currentIndex;
    private String fileName;
    private String index;
    /**
     * Connects the Netty thread, which writes the sink, to the upload thread, which reads the
     * source; pipe is null between uploads, and that null marks the next chunk as the first of a
     * new upload.
     */
    private Pipe pipe;
    /**
     * True from the first chunk until the last chunk or a failed write; chunk bytes arriving while
     * false are not written.
     */
    private boolean readingChunks;
    private String savePath;
    private Pipe.SinkChannel sinkChannel;
    private Pipe.SourceChannel sourceChannel;
    private String TAG = "ControlInstallApkController";
    private boolean result = false;

    public class HttpUploadHandler extends SimpleChannelInboundHandler<HttpContent> implements Runnable {
        private Thread thread = new Thread(this);
        /**
         * Set by the Netty thread on a failed sink write and read by the upload thread, hence
         * volatile; a failed upload gets neither a success reply nor an install.
         */
        private volatile boolean failed;

        public HttpUploadHandler() {
        }

        @Override
        public void channelRead0(ChannelHandlerContext channelHandlerContext, HttpContent httpContent) throws IOException {
            // First chunk of an upload: opens a fresh pipe, saves the context and starts a new
            // reader thread, so the thread made when the handler was built is replaced before it
            // ever starts.
            if (ControlInstallApkController.this.pipe == null) {
                ControlInstallApkController.this.pipe = Pipe.open();
                ControlInstallApkController controlInstallApkController = ControlInstallApkController.this;
                controlInstallApkController.sinkChannel = controlInstallApkController.pipe.sink();
                ControlInstallApkController controlInstallApkController2 = ControlInstallApkController.this;
                controlInstallApkController2.sourceChannel = controlInstallApkController2.pipe.source();
                ControlInstallApkController.this.readingChunks = true;
                ControlInstallApkController.this.channelHandlerContext = channelHandlerContext;
                this.thread = new Thread(this);
                this.thread.start();
            }
            // The buffer views the chunk's readable bytes and is written here, before
            // SimpleChannelInboundHandler releases the chunk once this method returns.
            ByteBuffer nioBuffer = httpContent.content().nioBuffer();
            if (nioBuffer != null && ControlInstallApkController.this.readingChunks) {
                try {
                    ControlInstallApkController.this.sinkChannel.write(nioBuffer);
                } catch (IOException e) {
                    CastLog.w(ControlInstallApkController.this.TAG, "sinkChannel write Exception");
                    this.failed = true;
                    // Replies with failure code -1, then reset closes the sink so the reader sees
                    // end of stream and stops copying.
                    HttpResponses.writeRely(channelHandlerContext, "upload failed", -1);
                    ControlInstallApkController.this.reset();
                }
            }
            // On the last chunk, closing the sink lets the reader drain what is buffered and then
            // end its copy loop; removing this handler keeps it from consuming the body of a later
            // request on the same connection.
            if (httpContent instanceof LastHttpContent) {
                String tag = ControlInstallApkController.this.TAG;
                ControlInstallApkController.this.readingChunks = false;
                ControlInstallApkController.this.reset();
                channelHandlerContext.pipeline().remove(this);
            }
        }

        /**
         * Runs on the upload thread: streams the pipe into savePath plus fileName, replies, and
         * installs on success; it blocks inside copy until the sink is closed.
         */
        @Override
        public void run() {
            String tag = ControlInstallApkController.this.TAG;
            InputStream newInputStream = Channels.newInputStream(ControlInstallApkController.this.sourceChannel);
            // Plain concatenation, so apk_path needs a trailing separator: apk_path
            // /sdcard/Download/ with apk_name a.apk gives /sdcard/Download/a.apk, while without
            // the trailing slash it becomes /sdcard/Downloada.apk.
            String filePath = ControlInstallApkController.this.savePath + ControlInstallApkController.this.fileName;
            if (newInputStream == null) {
                CastLog.e(ControlInstallApkController.this.TAG, "inputStream == null, close upload stream.");
            } else if (!ControlInstallApkController.isPlainFileName(ControlInstallApkController.this.fileName)) {
                CastLog.e(ControlInstallApkController.this.TAG, "invalid apk name, close upload stream.");
                HttpResponses.writeRely(ControlInstallApkController.this.channelHandlerContext, "invalid apk name", 400);
            } else {
                File file = new File(filePath);
                // try-with-resources closes the file even when copy throws; any exception here
                // replies 400 with the exception message.
                try (OutputStream newOutputStream = Files.newOutputStream(file.toPath())) {
                    ControlInstallApkController.copy(newInputStream, newOutputStream);
                    if (!this.failed) {
                        // Success is written once the whole file is on disk, before installApk
                        // runs on this same thread.
                        HttpResponses.writeSuccess(ControlInstallApkController.this.channelHandlerContext);
                        ControlInstallApkController.this.installApk(file);
                    }
                } catch (Exception e) {
                    CastLog.e(ControlInstallApkController.this.TAG, "save file failed", e);
                    HttpResponses.writeRely(ControlInstallApkController.this.channelHandlerContext, e.getMessage(), 400);
                }
            }
            // The source is closed on every path through run, while reset only closes the sink.
            ControlInstallApkController controlInstallApkController = ControlInstallApkController.this;
            controlInstallApkController.closeQuietly(controlInstallApkController.sourceChannel);
            ControlInstallApkController.this.sourceChannel = null;
        }
    }

    /**
     * Turns a PackageInstaller status broadcast into an HTTP reply on the saved context.
     */
    public class InstallResultReceiver extends BroadcastReceiver {
        public InstallResultReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A missing status defaults to 1, STATUS_FAILURE, so only an explicit
                // STATUS_SUCCESS of 0 gives a success reply; anything else replies 400 with the
                // status message.
                int intExtra = intent.getIntExtra("android.content.pm.extra.STATUS", 1);
                String tag = ControlInstallApkController.this.TAG;
                if (intExtra == 0) {
                    HttpResponses.writeSuccess(ControlInstallApkController.this.channelHandlerContext);
                    String successTag = ControlInstallApkController.this.TAG;
                    return;
                }
                HttpResponses.writeRely(ControlInstallApkController.this.channelHandlerContext, intent.getStringExtra("android.content.pm.extra.STATUS_MESSAGE"), 400);
                String failureTag = ControlInstallApkController.this.TAG;
                intent.getStringExtra("android.content.pm.extra.STATUS_MESSAGE");
            }
        }
    }

    /**
     * Accepts a bare name only: app.apk passes, while null, empty, ., .., ../app.apk, a\b.apk or
     * any name with a NUL character fails.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.isEmpty() && !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
    }

    /**
     * Returns the number of bytes copied; a 2.5 MiB stream delivered in full buffers takes reads
     * of 1048576, 1048576 and 524288 bytes for 2621440 in total, and the loop stops when read
     * returns -1 at end of stream.
     */
    private static long copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long total = 0;
        while (true) {
            int read = inputStream.read(buffer);
            if (read <= 0) {
                return total;
            }
            outputStream.write(buffer, 0, read);
            total += (long) read;
        }
    }

    /**
     * Acts only when AudioSessionConfig.enabled is set: it registers a receiver for install
     * results, writes the file into a PackageInstaller session, commits it, and waits up to 180
     * seconds for the outcome before cleaning up.
     */
    private void installApk(File file) {
        file.getPath();
        boolean enabled = AudioSessionConfig.enabled;
        if (enabled) {
            Context context = MibeRaApplication.instance;
            context.getApplicationContext();
            AppInstaller appInstaller = new AppInstaller();
            Context applicationContext = context.getApplicationContext();
            appInstaller.context = applicationContext;
            SystemEventReceiver systemEventReceiver = new SystemEventReceiver();
            // The receiver finds waiters in this map by the timestamped name that travels with the
            // commit intent.
            systemEventReceiver.target = new ConcurrentHashMap<>();
            appInstaller.receiver = systemEventReceiver;
            // RECEIVER_NOT_EXPORTED keeps broadcasts of this action sent by other apps from
            // reaching the receiver.
            applicationContext.registerReceiver(systemEventReceiver, new IntentFilter("com.vivo.easyshare.action.INSTALL"), Context.RECEIVER_NOT_EXPORTED);
            String path = file.getPath();
            AlertBuilder alertBuilder = new AlertBuilder(3);
            // Starts as a failure result (code 1, empty message); this object is handed to the
            // waiter as its installResult and is read after the wait.
            alertBuilder.code = 1;
            alertBuilder.message = "";
            PackageInstaller packageInstaller = applicationContext.getPackageManager().getPackageInstaller();
            CountDownLatch countDownLatch = new CountDownLatch(1);
            PackageInstaller.Session session = null;
            try {
                int createSession = packageInstaller.createSession(appInstaller.createSessionParams());
                session = packageInstaller.openSession(createSession);
                AppInstaller.writeApks(path, session);
                if (enabled) {
                    String timestampedName = AppInstaller.timestampedName(path);
                    SystemEventReceiver eventReceiver = appInstaller.receiver;
                    InstallWaiter installWaiter = new InstallWaiter();
                    installWaiter.installResult = alertBuilder;
                    installWaiter.doneLatch = countDownLatch;
                    ((ConcurrentHashMap) eventReceiver.target).put(timestampedName, installWaiter);
                    session.commit(AppInstaller.createInstallIntent(applicationContext, createSession, timestampedName).getIntentSender());
                    // Blocks the upload thread until the latch counts down or 180 seconds pass;
                    // the map entry is removed either way so no stale waiter remains.
                    countDownLatch.await(180L, TimeUnit.SECONDS);
                    ((ConcurrentHashMap) appInstaller.receiver.target).remove(timestampedName);
                } else {
                    String appLabel = AppInstaller.getAppLabel(path);
                    Intent intent = new Intent(applicationContext, AppInstallerService.class);
                    intent.putExtra("appLabelName", appLabel);
                    PendingIntent service = PendingIntent.getService(applicationContext, 0, intent, 134217728);
                    if (service != null) {
                        session.commit(service.getIntentSender());
                    }
                    appInstaller.close();
                }
            } catch (Exception e) {
                CastLog.e("AppInstaller", "doPackageInstall: error ", e);
            } finally {
                // Closes the session whether commit succeeded or threw.
                AppInstaller.closeQuietly2(session);
            }
            if (alertBuilder.code != 0) {
                String message = (String) alertBuilder.message;
                if (message != null && !message.contains("INSTALL_FAILED_ALREADY_EXISTS")
                        && !message.contains("INSTALL_FAILED_INVALID_APK")
                        && !message.contains("INSTALL_FAILED_INVALID_URI")
                        && !message.contains("INSTALL_FAILED_INSUFFICIENT_STORAGE")
                        && !message.contains("INSTALL_FAILED_DUPLICATE_PACKAGE")
                        && !message.contains("INSTALL_FAILED_NO_SHARED_USER")
                        && !message.contains("INSTALL_FAILED_UPDATE_INCOMPATIBLE")
                        && !message.contains("INSTALL_FAILED_SHARED_USER_INCOMPATIBLE")
                        && !message.contains("INSTALL_FAILED_MISSING_SHARED_LIBRARY")
                        && !message.contains("INSTALL_FAILED_REPLACE_COULDNT_DELETE")
                        && !message.contains("INSTALL_FAILED_DEXOPT")
                        && !message.contains("INSTALL_FAILED_OLDER_SDK")
                        && !message.contains("INSTALL_FAILED_CONFLICTING_PROVIDER")
                        && !message.contains("INSTALL_FAILED_NEWER_SDK")
                        && !message.contains("INSTALL_FAILED_TEST_ONLY")
                        && !message.contains("INSTALL_FAILED_CPU_ABI_INCOMPATIBLE")
                        && !message.contains("INSTALL_FAILED_MISSING_FEATURE")
                        && !message.contains("INSTALL_FAILED_CONTAINER_ERROR")
                        && !message.contains("INSTALL_FAILED_INVALID_INSTALL_LOCATION")
                        && !message.contains("INSTALL_FAILED_MEDIA_UNAVAILABLE")
                        && !message.contains("INSTALL_FAILED_VERIFICATION_TIMEOUT")
                        && !message.contains("INSTALL_FAILED_VERIFICATION_FAILURE")
                        && !message.contains("INSTALL_FAILED_PACKAGE_CHANGED")
                        && !message.contains("INSTALL_FAILED_UID_CHANGED")
                        && !message.contains("INSTALL_PARSE_FAILED_NOT_APK")
                        && !message.contains("INSTALL_PARSE_FAILED_BAD_MANIFEST")
                        && !message.contains("INSTALL_PARSE_FAILED_UNEXPECTED_EXCEPTION")
                        && !message.contains("INSTALL_PARSE_FAILED_NO_CERTIFICATES")
                        && !message.contains("INSTALL_PARSE_FAILED_INCONSISTENT_CERTIFICATES")
                        && !message.contains("INSTALL_PARSE_FAILED_CERTIFICATE_ENCODING")
                        && !message.contains("INSTALL_PARSE_FAILED_BAD_PACKAGE_NAME")
                        && !message.contains("INSTALL_PARSE_FAILED_BAD_SHARED_USER_ID")
                        && !message.contains("INSTALL_PARSE_FAILED_MANIFEST_MALFORMED")
                        && !message.contains("INSTALL_PARSE_FAILED_MANIFEST_EMPTY")
                        && !message.contains("INSTALL_FAILED_INTERNAL_ERROR")) {
                    message.contains("INSTALL_FAILED_VERSION_DOWNGRADE");
                }
            }
            // Closes the installer after the session, whatever the outcome.
            appInstaller.close();
        }
    }

    /**
     * Closing the sink gives the reader end of stream, and clearing pipe makes the next chunk
     * start a new upload; the source is left for run to close.
     */
    private void reset() {
        closeQuietly(this.sinkChannel);
        this.sinkChannel = null;
        this.readingChunks = false;
        this.pipe = null;
    }

    /**
     * Returns true only when close completed; null gives false, and any exception is swallowed and
     * gives false.
     */
    public boolean closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return false;
        }
        try {
            closeable.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext channelHandlerContext, Throwable th) {
        super.exceptionCaught(channelHandlerContext, th);
    }

    @Override
    public void process(ChannelHandlerContext channelHandlerContext, Routed routed, Object obj) {
        DefaultHttpRequest defaultHttpRequest = (DefaultHttpRequest) routed.request();
        // Each request overwrites these upload fields, so they always describe the most recent
        // request routed here.
        this.fileName = routed.queryParam("apk_name");
        this.savePath = routed.queryParam("apk_path");
        this.count = routed.queryParam("apk_count");
        this.index = routed.queryParam("apk_index");
        MibeRaApplication mibeRaApplication = MibeRaApplication.instance;
        // Cancels any pending run of the application's secondaryTask on the main handler before
        // the upload begins.
        Handler handler = MibeRaApplication.mainHandler;
        if (handler != null) {
            DelayedTask delayedTask = mibeRaApplication.secondaryTask;
            if (delayedTask != null) {
                handler.removeCallbacks(delayedTask);
            }
        } else {
            mibeRaApplication.getClass();
        }
        // The new handler is appended and the request is fired to the next handler; a message that
        // is not HttpContent passes through it unchanged, and the body chunks that follow reach it
        // as HttpContent.
        channelHandlerContext.pipeline().addLast(new HttpUploadHandler());
        channelHandlerContext.fireChannelRead(defaultHttpRequest);
    }
}
