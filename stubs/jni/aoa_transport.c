/*
 * Stand-in for the vendor native library libaoa_transport.so (the natives of
 * com.vivo.renmevex.aoa.AoaNativeBridge), which is not available. It does the transport's work on
 * the file descriptor it is given (the USB accessory, or one end of a socket pair in a test run):
 * every packet is framed as [kind:1][length:4, big-endian][payload]. Commands travel both ways as
 * kind 1 ("CMD:json" from the PC, {"cmd":..,"data":..} to the PC); the reader thread hands each
 * command to AoaCommandReceiver.onNativeCommand and a closed or failed descriptor to
 * AoaCommandReceiver.onNativeError. Video frames carry [ptsMs:4][keyFrame:1] before the data.
 */
#include <jni.h>
#include <errno.h>
#include <poll.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <time.h>
#include <unistd.h>

enum { K_CMD = 1, K_H264 = 2, K_H265 = 3, K_NV12 = 4, K_AUDIO = 5, K_AUDIO_VIDEO = 6, K_TEST = 7 };

static JavaVM *g_vm;
static pthread_mutex_t g_write_lock = PTHREAD_MUTEX_INITIALIZER;
static volatile int g_cmd_fd = -1, g_video_fd = -1, g_audio_fd = -1, g_sink_fd = -1, g_test_fd = -1;
static volatile int g_audio_active, g_video_active, g_sink_active, g_reader_run, g_test_run;
static volatile int64_t g_bytes, g_packets, g_video_bytes, g_video_frames, g_video_drops, g_wait_ms;
static pthread_t g_reader, g_tester;
static int g_test_interval_ms, g_test_packet;
static jclass g_receiver;
static jmethodID g_on_command, g_on_error;

JNIEXPORT jint JNI_OnLoad(JavaVM *vm, void *reserved) {
    g_vm = vm;
    return JNI_VERSION_1_6;
}

static int64_t now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (int64_t) ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

static int write_all(int fd, const uint8_t *p, size_t n) {
    while (n > 0) {
        /* MSG_NOSIGNAL: a closed peer gives EPIPE, not SIGPIPE; the USB accessory fd is no socket. */
        ssize_t w = send(fd, p, n, MSG_NOSIGNAL);
        if (w < 0 && errno == ENOTSOCK) w = write(fd, p, n);
        if (w < 0 && errno == EINTR) continue;
        if (w <= 0) return -1;
        p += w;
        n -= (size_t) w;
    }
    return 0;
}

/* One packet: header, then up to three parts, written under one lock so packets never interleave. */
static int send_packet(int fd, int kind, const void *a, size_t na, const void *b, size_t nb,
                       const void *c, size_t nc) {
    if (fd < 0) return -1;
    uint32_t len = (uint32_t) (na + nb + nc);
    uint8_t hdr[5] = {(uint8_t) kind, len >> 24, len >> 16, len >> 8, len};
    int64_t t0 = now_ms();
    pthread_mutex_lock(&g_write_lock);
    g_wait_ms += now_ms() - t0;
    int rc = write_all(fd, hdr, 5);
    if (rc == 0 && na) rc = write_all(fd, a, na);
    if (rc == 0 && nb) rc = write_all(fd, b, nb);
    if (rc == 0 && nc) rc = write_all(fd, c, nc);
    pthread_mutex_unlock(&g_write_lock);
    return rc;
}

static int video_frame(JNIEnv *env, int kind, jbyteArray data, jint off, jint len, jint pts, jboolean key) {
    if (!g_video_active || data == NULL || off < 0 || len <= 0 || off + len > (*env)->GetArrayLength(env, data)) {
        return -1;
    }
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    uint8_t meta[5] = {(uint8_t) (pts >> 24), (uint8_t) (pts >> 16), (uint8_t) (pts >> 8), (uint8_t) pts, key ? 1 : 0};
    int rc = send_packet(g_video_fd, kind, meta, 5, bytes + off, (size_t) len, NULL, 0);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    if (rc != 0) { g_video_drops++; return -1; }
    g_video_bytes += len;
    g_video_frames++;
    return 0;
}

static int audio_packet(JNIEnv *env, int fd, int kind, jbyteArray data, jint len) {
    if (fd < 0 || data == NULL || len <= 0 || len > (*env)->GetArrayLength(env, data)) return -1;
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    int rc = send_packet(fd, kind, bytes, (size_t) len, NULL, 0, NULL, 0);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    if (rc == 0) { g_bytes += len; g_packets++; }
    return rc;
}

static jlongArray longs(JNIEnv *env, int n, const jlong *v) {
    jlongArray out = (*env)->NewLongArray(env, n);
    (*env)->SetLongArrayRegion(env, out, 0, n, v);
    return out;
}

/* Waits until fd is readable or the reader is told to stop; 1 readable, 0 stop, -1 error. */
static int wait_readable(int fd) {
    while (g_reader_run) {
        struct pollfd p = {fd, POLLIN, 0};
        int r = poll(&p, 1, 100);
        if (r > 0) return 1;
        if (r < 0 && errno != EINTR) return -1;
    }
    return 0;
}

static int read_all(int fd, uint8_t *p, size_t n) {
    while (n > 0) {
        int w = wait_readable(fd);
        if (w <= 0) return w;
        ssize_t r = read(fd, p, n);
        if (r < 0 && (errno == EINTR || errno == EAGAIN)) continue;
        if (r <= 0) return -1;
        p += r;
        n -= (size_t) r;
    }
    return 1;
}

static void *reader_main(void *arg) {
    int fd = (int) (intptr_t) arg;
    JNIEnv *env;
    (*g_vm)->AttachCurrentThread(g_vm, (void **) &env, NULL);
    const char *error = NULL;
    while (g_reader_run) {
        uint8_t hdr[5];
        int r = read_all(fd, hdr, 5);
        if (r <= 0) { error = r < 0 ? "aoa read failed or closed" : NULL; break; }
        uint32_t len = (uint32_t) hdr[1] << 24 | hdr[2] << 16 | hdr[3] << 8 | hdr[4];
        char *buf = malloc(len + 1);
        if (buf == NULL) { error = "out of memory"; break; }
        r = read_all(fd, (uint8_t *) buf, len);
        if (r <= 0) { free(buf); error = r < 0 ? "aoa read failed or closed" : NULL; break; }
        buf[len] = 0;
        if (hdr[0] == K_CMD) {
            jstring line = (*env)->NewStringUTF(env, buf);
            (*env)->CallStaticVoidMethod(env, g_receiver, g_on_command, line);
            if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
            (*env)->DeleteLocalRef(env, line);
        }
        free(buf);
    }
    if (error != NULL && g_reader_run) {
        jstring reason = (*env)->NewStringUTF(env, error);
        (*env)->CallStaticVoidMethod(env, g_receiver, g_on_error, reason);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    }
    g_reader_run = 0;
    (*g_vm)->DetachCurrentThread(g_vm);
    return NULL;
}

static void *tester_main(void *arg) {
    uint8_t *packet = calloc(1, (size_t) g_test_packet);
    for (uint32_t seq = 0; g_test_run && packet != NULL; seq++) {
        memcpy(packet, &seq, g_test_packet >= 4 ? 4 : 0);
        if (send_packet(g_test_fd, K_TEST, packet, (size_t) g_test_packet, NULL, 0, NULL, 0) != 0) break;
        g_bytes += g_test_packet;
        g_packets++;
        if (g_test_interval_ms > 0) usleep((useconds_t) g_test_interval_ms * 1000);
    }
    free(packet);
    g_test_run = 0;
    return NULL;
}

#define NATIVE(ret, name) JNIEXPORT ret JNICALL Java_com_vivo_renmevex_aoa_AoaNativeBridge_##name

NATIVE(jint, nativeInit)(JNIEnv *env, jclass c, jint controlFd, jint videoPort, jint audioFd) {
    g_audio_fd = audioFd >= 0 ? audioFd : controlFd;
    return g_audio_fd >= 0 ? 0 : -1;
}

NATIVE(jint, nativeStart)(JNIEnv *env, jclass c, jint mode) {
    if (g_audio_fd < 0) return -1;
    g_audio_active = 1;
    return 0;
}

NATIVE(void, nativeStop)(JNIEnv *env, jclass c) { g_audio_active = 0; }

NATIVE(jint, nativeIsActive)(JNIEnv *env, jclass c) { return g_audio_active; }

NATIVE(jlongArray, nativeGetTransportStats)(JNIEnv *env, jclass c) {
    jlong v[2] = {g_bytes, g_packets};
    return longs(env, 2, v);
}

NATIVE(jlongArray, nativeGetVideoTransportStats)(JNIEnv *env, jclass c) {
    jlong v[2] = {g_video_bytes, g_video_frames};
    return longs(env, 2, v);
}

NATIVE(jlongArray, nativeGetVideoTransportStatsEx)(JNIEnv *env, jclass c) {
    jlong v[2] = {g_video_drops, g_wait_ms};
    return longs(env, 2, v);
}

NATIVE(jint, nativeSendH264Frame)(JNIEnv *env, jclass c, jbyteArray d, jint off, jint len, jint pts, jboolean key) {
    return video_frame(env, K_H264, d, off, len, pts, key);
}

NATIVE(jint, nativeSendH265Frame)(JNIEnv *env, jclass c, jbyteArray d, jint off, jint len, jint pts, jboolean key) {
    return video_frame(env, K_H265, d, off, len, pts, key);
}

NATIVE(jint, nativeSendAudioForVideo)(JNIEnv *env, jclass c, jbyteArray d, jint len) {
    return g_video_active ? audio_packet(env, g_video_fd, K_AUDIO_VIDEO, d, len) : -1;
}

NATIVE(jint, nativeSendAudio)(JNIEnv *env, jclass c, jbyteArray d, jint len) {
    return g_audio_active ? audio_packet(env, g_audio_fd, K_AUDIO, d, len) : -1;
}

/* The sink (frames from the PC) reads on the same framing; it is set up but nothing feeds it here. */
NATIVE(jint, nativeSinkInit)(JNIEnv *env, jclass c, jint fd, jint haveVideo) {
    g_sink_fd = fd;
    return fd >= 0 ? 0 : -1;
}

NATIVE(jint, nativeSinkStart)(JNIEnv *env, jclass c) {
    g_sink_active = g_sink_fd >= 0;
    return g_sink_active ? 0 : -1;
}

NATIVE(jint, nativeSinkIsActive)(JNIEnv *env, jclass c) { return g_sink_active; }

NATIVE(void, nativeSinkStop)(JNIEnv *env, jclass c) { g_sink_active = 0; }

NATIVE(jlongArray, nativeSinkGetStats)(JNIEnv *env, jclass c) {
    jlong v[2] = {0, 0};
    return longs(env, 2, v);
}

NATIVE(jintArray, nativePollAndConsume)(JNIEnv *env, jclass c, jint needKind, jint needValue) { return NULL; }

NATIVE(jintArray, nativeRecvFds)(JNIEnv *env, jclass c, jint maxCount) { return NULL; }

NATIVE(jint, nativeInitVideoTransport)(JNIEnv *env, jclass c, jint fd) {
    if (fd < 0) return -1;
    g_video_fd = fd;
    g_video_bytes = g_video_frames = g_video_drops = 0;
    g_video_active = 1;
    return 0;
}

NATIVE(void, nativeStopVideoTransport)(JNIEnv *env, jclass c) { g_video_active = 0; }

NATIVE(jint, nativeIsVideoTransportActive)(JNIEnv *env, jclass c) { return g_video_active; }

NATIVE(jint, nativeSendCommandToPc)(JNIEnv *env, jclass c, jstring cmd) {
    int fd = g_cmd_fd >= 0 ? g_cmd_fd : g_video_fd;
    if (fd < 0 || cmd == NULL) return -1;
    const char *s = (*env)->GetStringUTFChars(env, cmd, NULL);
    int rc = send_packet(fd, K_CMD, s, strlen(s), NULL, 0, NULL, 0);
    (*env)->ReleaseStringUTFChars(env, cmd, s);
    return rc;
}

NATIVE(jint, nativeSendNv12Frame)(JNIEnv *env, jclass c, jobject y, jint yStride, jobject uv, jint uvStride,
                                  jint width, jint height) {
    uint8_t *py = (*env)->GetDirectBufferAddress(env, y), *puv = (*env)->GetDirectBufferAddress(env, uv);
    if (!g_video_active || py == NULL || puv == NULL || width <= 0 || height <= 0) return -1;
    size_t ysize = (size_t) width * height, frame = ysize + ysize / 2;
    uint8_t *out = malloc(frame), meta[8] = {width >> 24, width >> 16, width >> 8, width,
                                             height >> 24, height >> 16, height >> 8, height};
    if (out == NULL) return -1;
    for (int row = 0; row < height; row++) memcpy(out + (size_t) row * width, py + (size_t) row * yStride, width);
    for (int row = 0; row < height / 2; row++)
        memcpy(out + ysize + (size_t) row * width, puv + (size_t) row * uvStride, width);
    int rc = send_packet(g_video_fd, K_NV12, meta, 8, out, frame, NULL, 0);
    free(out);
    if (rc != 0) { g_video_drops++; return -1; }
    g_video_bytes += frame;
    g_video_frames++;
    return 0;
}

NATIVE(void, nativeStopCommandReader)(JNIEnv *env, jclass c) {
    if (g_cmd_fd < 0) return;
    g_reader_run = 0;
    if (!pthread_equal(pthread_self(), g_reader)) pthread_join(g_reader, NULL);
    else pthread_detach(g_reader);
    g_cmd_fd = -1;
}

NATIVE(jint, nativeStartCommandReader)(JNIEnv *env, jclass c, jint fd) {
    if (fd < 0) return -1;
    Java_com_vivo_renmevex_aoa_AoaNativeBridge_nativeStopCommandReader(env, c);
    /* Looked up on each start, on the caller's class loader: the reader thread has none of its own. */
    jclass local = (*env)->FindClass(env, "com/vivo/renmevex/aoa/AoaCommandReceiver");
    if (local == NULL) return -2;
    if (g_receiver != NULL) (*env)->DeleteGlobalRef(env, g_receiver);
    g_receiver = (*env)->NewGlobalRef(env, local);
    g_on_command = (*env)->GetStaticMethodID(env, g_receiver, "onNativeCommand", "(Ljava/lang/String;)V");
    g_on_error = (*env)->GetStaticMethodID(env, g_receiver, "onNativeError", "(Ljava/lang/String;)V");
    g_cmd_fd = fd;
    g_reader_run = 1;
    if (pthread_create(&g_reader, NULL, reader_main, (void *) (intptr_t) fd) != 0) {
        g_reader_run = 0;
        g_cmd_fd = -1;
        return -3;
    }
    return 0;
}

NATIVE(jint, nativeInitTestSender)(JNIEnv *env, jclass c, jint fd) {
    g_test_fd = fd;
    return fd >= 0 ? 0 : -1;
}

NATIVE(jint, nativeStartTestSender)(JNIEnv *env, jclass c, jint intervalMs, jint packetSize) {
    if (g_test_fd < 0 || g_test_run || packetSize <= 0) return -1;
    g_test_interval_ms = intervalMs;
    g_test_packet = packetSize;
    g_test_run = 1;
    if (pthread_create(&g_tester, NULL, tester_main, NULL) != 0) { g_test_run = 0; return -1; }
    pthread_detach(g_tester);
    return 0;
}

NATIVE(void, nativeStopTestSender)(JNIEnv *env, jclass c) { g_test_run = 0; }

NATIVE(jint, nativeTestSenderIsActive)(JNIEnv *env, jclass c) { return g_test_run; }
