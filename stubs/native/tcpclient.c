/*
 * Stand-in for the native library "tcpclient" (libtcpclient.so), which the app loads but which is
 * not in the tree. It serves the native methods that
 * cn.brivovia.live.common.util.security.M9EncryptTools and
 * cn.brivovia.live.common.net.socket.TCPNativeInterface declare:
 *  - M9 encode/decode: a reversible transform of this stand-in's own (not the real algorithm);
 *    stubs.server.M9 is its Java port for the stand-in servers.
 *  - a TCP client: connect, send frames, and a reader thread that hands received frames and
 *    status changes to TCPNativeInterface.handleMessage / onStatusChange.
 * Wire frame (this stand-in's own): header bytes (2), body length (4 bytes, big-endian), body.
 * Built by the Maven build with the machine's gcc into target/native/libtcpclient.so.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <errno.h>
#include <sys/socket.h>
#include <netinet/in.h>
#include <netinet/tcp.h>
#include <arpa/inet.h>

#define HEADER_LEN 2
#define MAX_BODY (16 * 1024 * 1024)

/* ---------- M9 stand-in ---------- */

#define M9_MARK 0x39

static unsigned char m9_next(unsigned char state, int i) {
    return (unsigned char) (state * 29 + 71 + i);
}

JNIEXPORT jint JNICALL
Java_cn_brivovia_live_common_util_security_M9EncryptTools_nativeM9EncodeSize(JNIEnv *env, jclass cls, jint n) {
    return n + 2;
}

JNIEXPORT jint JNICALL
Java_cn_brivovia_live_common_util_security_M9EncryptTools_nativeM9DecodeSize(JNIEnv *env, jclass cls, jint n) {
    return n >= 2 ? n - 2 : 0;
}

JNIEXPORT jint JNICALL
Java_cn_brivovia_live_common_util_security_M9EncryptTools_nativeEncryptByM9(JNIEnv *env, jclass cls,
        jbyteArray src, jbyteArray dst) {
    jsize n = (*env)->GetArrayLength(env, src);
    if ((*env)->GetArrayLength(env, dst) < n + 2) return -1;
    jbyte *s = (*env)->GetByteArrayElements(env, src, NULL);
    jbyte *d = (*env)->GetByteArrayElements(env, dst, NULL);
    unsigned int sum = (unsigned int) n * 131u;
    for (jsize i = 0; i < n; i++) sum += (unsigned char) s[i];
    unsigned char salt = (unsigned char) sum, state = salt ^ 0x5a;
    d[0] = M9_MARK;
    d[1] = (jbyte) salt;
    for (jsize i = 0; i < n; i++) {
        state = m9_next(state, i);
        d[2 + i] = (jbyte) ((unsigned char) s[i] ^ state);
    }
    (*env)->ReleaseByteArrayElements(env, src, s, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, dst, d, 0);
    return 0;
}

JNIEXPORT jint JNICALL
Java_cn_brivovia_live_common_util_security_M9EncryptTools_nativeDecryptByM9(JNIEnv *env, jclass cls,
        jbyteArray src, jbyteArray dst) {
    jsize n = (*env)->GetArrayLength(env, src);
    if (n < 2 || (*env)->GetArrayLength(env, dst) < n - 2) return -1;
    jbyte *s = (*env)->GetByteArrayElements(env, src, NULL);
    int res = -1;
    if ((unsigned char) s[0] == M9_MARK) {
        jbyte *d = (*env)->GetByteArrayElements(env, dst, NULL);
        unsigned char state = (unsigned char) s[1] ^ 0x5a;
        for (jsize i = 0; i < n - 2; i++) {
            state = m9_next(state, i);
            d[i] = (jbyte) ((unsigned char) s[2 + i] ^ state);
        }
        (*env)->ReleaseByteArrayElements(env, dst, d, 0);
        res = 0;
    }
    (*env)->ReleaseByteArrayElements(env, src, s, JNI_ABORT);
    return res;
}

/* ---------- TCP client ---------- */

typedef struct conn {
    int fd;
    int closed;          /* closed by the Java side, or ended */
    int refs;            /* list + reader thread + running calls */
    jobject owner;       /* global ref to the TCPNativeInterface */
    pthread_mutex_t wlock;
    struct conn *next;
} conn;

static JavaVM *g_vm;
static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static conn *g_conns;    /* connections still open, one per TCPNativeInterface */

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    g_vm = vm;
    return JNI_VERSION_1_6;
}

static void unlink_conn(conn *c) {  /* g_lock held */
    for (conn **p = &g_conns; *p; p = &(*p)->next) {
        if (*p == c) { *p = c->next; c->refs--; return; }
    }
}

static conn *find_conn(JNIEnv *env, jobject obj) {
    pthread_mutex_lock(&g_lock);
    conn *c = g_conns;
    while (c && !(*env)->IsSameObject(env, c->owner, obj)) c = c->next;
    if (c) c->refs++;
    pthread_mutex_unlock(&g_lock);
    return c;
}

static void release_conn(JNIEnv *env, conn *c) {
    pthread_mutex_lock(&g_lock);
    int left = --c->refs;
    pthread_mutex_unlock(&g_lock);
    if (left == 0) {
        close(c->fd);
        (*env)->DeleteGlobalRef(env, c->owner);
        pthread_mutex_destroy(&c->wlock);
        free(c);
    }
}

/* Marks c closed and takes it off the list; returns 1 if this call closed it. */
static int close_conn(conn *c) {
    pthread_mutex_lock(&g_lock);
    int was = c->closed;
    c->closed = 1;
    if (!was) unlink_conn(c);
    pthread_mutex_unlock(&g_lock);
    if (!was) shutdown(c->fd, SHUT_RDWR);
    return !was;
}

static int read_full(int fd, unsigned char *buf, int len) {
    int got = 0;
    while (got < len) {
        ssize_t r = recv(fd, buf + got, len - got, 0);
        if (r < 0 && errno == EINTR) continue;
        if (r <= 0) return -1;
        got += (int) r;
    }
    return 0;
}

static void on_status(JNIEnv *env, jobject owner, int status) {
    jclass cls = (*env)->GetObjectClass(env, owner);
    jmethodID m = (*env)->GetMethodID(env, cls, "onStatusChange", "(I)V");
    (*env)->CallVoidMethod(env, owner, m, status);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, cls);
}

static void *reader(void *arg) {
    conn *c = arg;
    JNIEnv *env;
    (*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **) &env, NULL);
    jclass cls = (*env)->GetObjectClass(env, c->owner);
    jmethodID handle = (*env)->GetMethodID(env, cls, "handleMessage", "([BI[BI)V");
    on_status(env, c->owner, 1);
    unsigned char head[HEADER_LEN + 4];
    while (read_full(c->fd, head, sizeof head) == 0) {
        unsigned int len = ((unsigned int) head[2] << 24) | (head[3] << 16) | (head[4] << 8) | head[5];
        if (len > MAX_BODY) break;
        unsigned char *body = malloc(len ? len : 1);
        if (read_full(c->fd, body, (int) len) != 0) { free(body); break; }
        jbyteArray jb = (*env)->NewByteArray(env, (jsize) len);
        jbyteArray jh = (*env)->NewByteArray(env, HEADER_LEN);
        (*env)->SetByteArrayRegion(env, jb, 0, (jsize) len, (jbyte *) body);
        (*env)->SetByteArrayRegion(env, jh, 0, HEADER_LEN, (jbyte *) head);
        free(body);
        (*env)->CallVoidMethod(env, c->owner, handle, jb, (jint) len, jh, HEADER_LEN);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        (*env)->DeleteLocalRef(env, jb);
        (*env)->DeleteLocalRef(env, jh);
    }
    /* the peer or the network ended it: tell Java; a close asked by Java is not reported */
    if (close_conn(c)) on_status(env, c->owner, 0);
    (*env)->DeleteLocalRef(env, cls);
    release_conn(env, c);
    (*g_vm)->DetachCurrentThread(g_vm);
    return NULL;
}

static void *report_failure(void *arg) {
    JNIEnv *env;
    (*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **) &env, NULL);
    on_status(env, (jobject) arg, 0);
    (*env)->DeleteGlobalRef(env, (jobject) arg);
    (*g_vm)->DetachCurrentThread(g_vm);
    return NULL;
}

static void start_thread(void *(*fn)(void *), void *arg) {
    pthread_t t;
    pthread_attr_t attr;
    pthread_attr_init(&attr);
    pthread_attr_setdetachstate(&attr, PTHREAD_CREATE_DETACHED);
    pthread_create(&t, &attr, fn, arg);
    pthread_attr_destroy(&attr);
}

JNIEXPORT void JNICALL
Java_cn_brivovia_live_common_net_socket_TCPNativeInterface_nativeDisConnect(JNIEnv *env, jobject obj) {
    conn *c = find_conn(env, obj);
    if (c) {
        close_conn(c);
        release_conn(env, c);
    }
}

JNIEXPORT jint JNICALL
Java_cn_brivovia_live_common_net_socket_TCPNativeInterface_nativeConnect(JNIEnv *env, jobject obj,
        jstring ip, jint port) {
    Java_cn_brivovia_live_common_net_socket_TCPNativeInterface_nativeDisConnect(env, obj);
    const char *host = (*env)->GetStringUTFChars(env, ip, NULL);
    struct sockaddr_storage addr;
    socklen_t alen;
    memset(&addr, 0, sizeof addr);
    struct sockaddr_in *a4 = (struct sockaddr_in *) &addr;
    struct sockaddr_in6 *a6 = (struct sockaddr_in6 *) &addr;
    int family = AF_INET, fd = -1;
    if (inet_pton(AF_INET, host, &a4->sin_addr) == 1) {
        a4->sin_family = AF_INET;
        a4->sin_port = htons((unsigned short) port);
        alen = sizeof *a4;
    } else if (inet_pton(AF_INET6, host, &a6->sin6_addr) == 1) {
        family = AF_INET6;
        a6->sin6_family = AF_INET6;
        a6->sin6_port = htons((unsigned short) port);
        alen = sizeof *a6;
    } else {
        alen = 0;
    }
    (*env)->ReleaseStringUTFChars(env, ip, host);
    if (alen) fd = socket(family, SOCK_STREAM, 0);
    if (fd >= 0 && connect(fd, (struct sockaddr *) &addr, alen) != 0) {
        close(fd);
        fd = -1;
    }
    if (fd < 0) {
        start_thread(report_failure, (*env)->NewGlobalRef(env, obj));
        return -1;
    }
    int one = 1;
    setsockopt(fd, IPPROTO_TCP, TCP_NODELAY, &one, sizeof one);
    conn *c = calloc(1, sizeof *c);
    c->fd = fd;
    c->refs = 2;  /* the list and the reader thread */
    c->owner = (*env)->NewGlobalRef(env, obj);
    pthread_mutex_init(&c->wlock, NULL);
    pthread_mutex_lock(&g_lock);
    c->next = g_conns;
    g_conns = c;
    pthread_mutex_unlock(&g_lock);
    start_thread(reader, c);
    return 0;
}

JNIEXPORT jboolean JNICALL
Java_cn_brivovia_live_common_net_socket_TCPNativeInterface_nativeIsConnected(JNIEnv *env, jobject obj) {
    conn *c = find_conn(env, obj);
    if (!c) return JNI_FALSE;
    release_conn(env, c);
    return JNI_TRUE;
}

static int send_full(int fd, const unsigned char *buf, int len) {
    int sent = 0;
    while (sent < len) {
        ssize_t r = send(fd, buf + sent, len - sent, MSG_NOSIGNAL);
        if (r < 0 && errno == EINTR) continue;
        if (r <= 0) return -1;
        sent += (int) r;
    }
    return 0;
}

JNIEXPORT jint JNICALL
Java_cn_brivovia_live_common_net_socket_TCPNativeInterface_nativeSend(JNIEnv *env, jobject obj,
        jbyteArray data, jint dataLen, jbyteArray header, jint headerLen) {
    if (headerLen != HEADER_LEN || dataLen < 0 || dataLen > MAX_BODY) return -2;
    conn *c = find_conn(env, obj);
    if (!c) return -1;
    int total = HEADER_LEN + 4 + dataLen;
    unsigned char *buf = malloc(total);
    (*env)->GetByteArrayRegion(env, header, 0, HEADER_LEN, (jbyte *) buf);
    buf[2] = (unsigned char) (dataLen >> 24);
    buf[3] = (unsigned char) (dataLen >> 16);
    buf[4] = (unsigned char) (dataLen >> 8);
    buf[5] = (unsigned char) dataLen;
    (*env)->GetByteArrayRegion(env, data, 0, dataLen, (jbyte *) buf + HEADER_LEN + 4);
    pthread_mutex_lock(&c->wlock);
    int res = c->closed ? -1 : send_full(c->fd, buf, total);
    pthread_mutex_unlock(&c->wlock);
    free(buf);
    release_conn(env, c);
    return res;
}
