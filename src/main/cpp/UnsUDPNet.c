/*
 * libUnsUDPNet: the native side of com.jalvetra.net.NativeUDPSocketClient.
 * Each handle owns a UDP socket bound to an ephemeral local port; setServerAddress picks where
 * frames go (one frame per datagram, layout in uns_net.h), and frames are read from any sender
 * until clearServerAddress. Results come back to Java as onInitResult and onUnSetAddrResult.
 */
#include "uns_net.h"

#include <arpa/inet.h>
#include <netinet/in.h>
#include <poll.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define POLL_MS 100
#define SELF "Lcom/jalvetra/net/NativeUDPSocketClient;"

JNIEXPORT jlong JNICALL
Java_com_jalvetra_net_NativeUDPSocketClient_createSocket(JNIEnv *env, jobject thiz, jstring name)
{
    struct sockaddr_in local;
    jlong handle;
    int fd = socket(AF_INET, SOCK_DGRAM | SOCK_CLOEXEC, 0);
    if (fd < 0) {
        return 0;
    }
    memset(&local, 0, sizeof(local));
    local.sin_family = AF_INET;
    if (bind(fd, (struct sockaddr *) &local, sizeof(local)) != 0 || (handle = uns_new(fd)) == 0) {
        close(fd);
        return 0;
    }
    return handle;
}

JNIEXPORT jboolean JNICALL
Java_com_jalvetra_net_NativeUDPSocketClient_releaseSocket(JNIEnv *env, jobject thiz, jlong handle)
{
    return uns_release(handle) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL
Java_com_jalvetra_net_NativeUDPSocketClient_setServerAddress(JNIEnv *env, jobject thiz, jstring ip,
                                                             jint port, jlong handle)
{
    int code;
    uns_sock *s = uns_get(handle);
    if (s == NULL) {
        return;
    }
    code = uns_resolve(env, ip, port, AF_INET, SOCK_DGRAM, &s->peer, &s->peer_len);
    uns_set_live(s, code == E_SUCCESS);
    uns_put(s);
    uns_call(env, thiz, "onInitResult", "(I" SELF ")V", code, thiz);
}

JNIEXPORT void JNICALL
Java_com_jalvetra_net_NativeUDPSocketClient_clearServerAddress(JNIEnv *env, jobject thiz, jlong handle)
{
    int was;
    uns_sock *s = uns_get(handle);
    if (s == NULL) {
        return;
    }
    was = uns_set_live(s, 0);
    uns_put(s);
    uns_call(env, thiz, "onUnSetAddrResult", "(Z" SELF ")V", was ? JNI_TRUE : JNI_FALSE, thiz);
}

/* Returns the bound local address and stores the local port into the given Integer. */
JNIEXPORT jstring JNICALL
Java_com_jalvetra_net_NativeUDPSocketClient_getLocalAddress(JNIEnv *env, jobject thiz, jobject port,
                                                            jlong handle)
{
    struct sockaddr_in local;
    socklen_t len = sizeof(local);
    char text[INET_ADDRSTRLEN] = "0.0.0.0";
    uns_sock *s = uns_get(handle);
    if (s != NULL) {
        if (getsockname(s->fd, (struct sockaddr *) &local, &len) == 0) {
            inet_ntop(AF_INET, &local.sin_addr, text, sizeof(text));
            if (port != NULL) {
                jfieldID value = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, port), "value", "I");
                if (value != NULL) {
                    (*env)->SetIntField(env, port, value, ntohs(local.sin_port));
                }
            }
        }
        uns_put(s);
    }
    return (*env)->NewStringUTF(env, text);
}

static jboolean send_frame(JNIEnv *env, jint cmd, jint seq, jbyteArray data, jlong handle)
{
    size_t len;
    ssize_t sent = -1;
    unsigned char *frame;
    uns_sock *s = uns_get(handle);
    if (s == NULL) {
        return JNI_FALSE;
    }
    if (uns_is_live(s) && (frame = uns_frame(env, cmd, seq, data, &len)) != NULL) {
        pthread_mutex_lock(&s->send_lock);
        sent = sendto(s->fd, frame, len, 0, (struct sockaddr *) &s->peer, s->peer_len);
        pthread_mutex_unlock(&s->send_lock);
        free(frame);
        uns_put(s);
        return sent == (ssize_t) len ? JNI_TRUE : JNI_FALSE;
    }
    uns_put(s);
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL
Java_com_jalvetra_net_NativeUDPSocketClient_sendData__IIJ(JNIEnv *env, jobject thiz, jint cmd,
                                                          jint seq, jlong handle)
{
    return send_frame(env, cmd, seq, NULL, handle);
}

JNIEXPORT jboolean JNICALL
Java_com_jalvetra_net_NativeUDPSocketClient_sendData__II_3BJ(JNIEnv *env, jobject thiz, jint cmd,
                                                             jint seq, jbyteArray data, jlong handle)
{
    return send_frame(env, cmd, seq, data, handle);
}

/* Waits for the next well-formed frame; returns false once the server address is cleared. */
JNIEXPORT jboolean JNICALL
Java_com_jalvetra_net_NativeUDPSocketClient_onReadSocket(JNIEnv *env, jobject thiz, jobject netData,
                                                         jlong handle)
{
    struct pollfd p;
    size_t len;
    jint cmd, seq;
    ssize_t n;
    jboolean ok = JNI_FALSE;
    uns_sock *s = uns_get(handle);
    if (s == NULL) {
        return JNI_FALSE;
    }
    p.fd = s->fd;
    p.events = POLLIN;
    while (!ok && uns_is_live(s)) {
        if (poll(&p, 1, POLL_MS) <= 0) {
            continue;
        }
        n = recv(s->fd, s->rbuf, sizeof(s->rbuf), 0);
        if (n >= UNS_HEAD_LEN && uns_parse_head(s->rbuf, &len, &cmd, &seq) && len == (size_t) n) {
            ok = uns_fill(env, netData, cmd, seq, s->rbuf + UNS_HEAD_LEN, len - UNS_HEAD_LEN)
                    ? JNI_TRUE : JNI_FALSE;
            break;
        }
    }
    uns_put(s);
    return ok;
}
