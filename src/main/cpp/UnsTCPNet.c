/*
 * libUnsTCPNet: the native side of com.jalvetra.net.NativeTCPSocketClient.
 * One framed TCP connection per handle (frame layout in uns_net.h). Results come back to Java on
 * the calling thread: onSocketConnect after connectServer, onSocketClose when a live connection
 * is lost (from onReadSocket) or dropped with isNotify (from disconnectServer).
 */
#include "uns_net.h"

#include <errno.h>
#include <fcntl.h>
#include <netinet/in.h>
#include <netinet/tcp.h>
#include <poll.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define CONNECT_TIMEOUT_MS 10000
#define SELF "Lcom/jalvetra/net/NativeTCPSocketClient;"

static int connect_error(int err)
{
    switch (err) {
    case ECONNREFUSED:
        return E_CONNREFUSED;
    case EHOSTUNREACH:
        return E_HOSTUNREACH;
    default:
        return E_NETWORK;
    }
}

/* Connects fd to addr, waiting at most CONNECT_TIMEOUT_MS; returns 0 or an errno value. */
static int connect_timed(int fd, const struct sockaddr_storage *addr, socklen_t len)
{
    int flags = fcntl(fd, F_GETFL, 0), err = 0;
    socklen_t errlen = sizeof(err);
    struct pollfd p;
    fcntl(fd, F_SETFL, flags | O_NONBLOCK);
    if (connect(fd, (const struct sockaddr *) addr, len) != 0) {
        if (errno != EINPROGRESS) {
            return errno;
        }
        p.fd = fd;
        p.events = POLLOUT;
        if (poll(&p, 1, CONNECT_TIMEOUT_MS) <= 0) {
            return ETIMEDOUT;
        }
        if (getsockopt(fd, SOL_SOCKET, SO_ERROR, &err, &errlen) != 0) {
            return errno;
        }
    }
    fcntl(fd, F_SETFL, flags);
    return err;
}

static int io_all(int fd, unsigned char *buf, size_t len, int sending)
{
    while (len > 0) {
        ssize_t n = sending ? send(fd, buf, len, MSG_NOSIGNAL) : recv(fd, buf, len, 0);
        if (n < 0 && errno == EINTR) {
            continue;
        }
        if (n <= 0) {
            return 0;
        }
        buf += n;
        len -= (size_t) n;
    }
    return 1;
}

JNIEXPORT jlong JNICALL
Java_com_jalvetra_net_NativeTCPSocketClient_createSocket(JNIEnv *env, jobject thiz, jstring name)
{
    return uns_new(-1);
}

JNIEXPORT jboolean JNICALL
Java_com_jalvetra_net_NativeTCPSocketClient_releaseSocket(JNIEnv *env, jobject thiz, jlong handle)
{
    return uns_release(handle) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL
Java_com_jalvetra_net_NativeTCPSocketClient_connectServer(JNIEnv *env, jobject thiz, jstring ip,
                                                          jint port, jlong handle)
{
    struct sockaddr_storage addr;
    socklen_t len = 0;
    int code, fd = -1, one = 1;
    const char *text = "success";
    uns_sock *s = uns_get(handle);
    if (s == NULL) {
        return;
    }
    code = s->fd >= 0 ? E_SOCKET : uns_resolve(env, ip, port, AF_UNSPEC, SOCK_STREAM, &addr, &len);
    if (code == E_SUCCESS && (fd = socket(addr.ss_family, SOCK_STREAM | SOCK_CLOEXEC, 0)) < 0) {
        code = E_SOCKET;
    }
    if (code == E_SUCCESS) {
        int err = connect_timed(fd, &addr, len);
        if (err != 0) {
            code = connect_error(err);
            text = strerror(err);
            close(fd);
        } else {
            setsockopt(fd, IPPROTO_TCP, TCP_NODELAY, &one, sizeof(one));
            s->fd = fd;
            uns_set_live(s, 1);
        }
    } else if (code == E_IP_NULL || code == E_IP_ERR) {
        text = "bad server address";
    } else {
        text = "socket error";
    }
    uns_put(s);
    uns_call(env, thiz, "onSocketConnect", "(ILjava/lang/String;" SELF ")V",
             code, (*env)->NewStringUTF(env, text), thiz);
}

JNIEXPORT void JNICALL
Java_com_jalvetra_net_NativeTCPSocketClient_disconnectServer(JNIEnv *env, jobject thiz,
                                                             jboolean isNotify, jlong handle)
{
    int was;
    uns_sock *s = uns_get(handle);
    if (s == NULL) {
        return;
    }
    was = uns_set_live(s, 0);
    if (s->fd >= 0) {
        /* queued frames still go out before the FIN; a blocked read wakes up */
        shutdown(s->fd, SHUT_RDWR);
    }
    uns_put(s);
    if (was && isNotify) {
        uns_call(env, thiz, "onSocketClose", "(Z" SELF ")V", JNI_TRUE, thiz);
    }
}

static jboolean send_frame(JNIEnv *env, jint cmd, jint seq, jbyteArray data, jlong handle)
{
    size_t len;
    int ok = 0;
    unsigned char *frame;
    uns_sock *s = uns_get(handle);
    if (s == NULL) {
        return JNI_FALSE;
    }
    if (uns_is_live(s) && (frame = uns_frame(env, cmd, seq, data, &len)) != NULL) {
        pthread_mutex_lock(&s->send_lock);
        ok = io_all(s->fd, frame, len, 1);
        pthread_mutex_unlock(&s->send_lock);
        free(frame);
    }
    uns_put(s);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL
Java_com_jalvetra_net_NativeTCPSocketClient_sendData__IIJ(JNIEnv *env, jobject thiz, jint cmd,
                                                          jint seq, jlong handle)
{
    return send_frame(env, cmd, seq, NULL, handle);
}

JNIEXPORT jboolean JNICALL
Java_com_jalvetra_net_NativeTCPSocketClient_sendData__II_3BJ(JNIEnv *env, jobject thiz, jint cmd,
                                                             jint seq, jbyteArray data, jlong handle)
{
    return send_frame(env, cmd, seq, data, handle);
}

/* Blocks for the next frame; returns false once the connection is closed or broken. */
JNIEXPORT jboolean JNICALL
Java_com_jalvetra_net_NativeTCPSocketClient_onReadSocket(JNIEnv *env, jobject thiz, jobject netData,
                                                         jlong handle)
{
    size_t len = 0;
    jint cmd = 0, seq = 0;
    int ok, lost;
    uns_sock *s = uns_get(handle);
    if (s == NULL) {
        return JNI_FALSE;
    }
    ok = uns_is_live(s) && io_all(s->fd, s->rbuf, UNS_HEAD_LEN, 0)
            && uns_parse_head(s->rbuf, &len, &cmd, &seq)
            && io_all(s->fd, s->rbuf, len - UNS_HEAD_LEN, 0)
            && uns_fill(env, netData, cmd, seq, s->rbuf, len - UNS_HEAD_LEN);
    lost = !ok && uns_set_live(s, 0);
    if (lost) {
        shutdown(s->fd, SHUT_RDWR);
    }
    uns_put(s);
    if (lost) {
        uns_call(env, thiz, "onSocketClose", "(Z" SELF ")V", JNI_TRUE, thiz);
    }
    return ok ? JNI_TRUE : JNI_FALSE;
}
