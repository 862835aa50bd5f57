/*
 * Shared by libUnsTCPNet and libUnsUDPNet (NativeTCPSocketClient / NativeUDPSocketClient).
 *
 * Frame on the wire (TCP stream or one UDP datagram), all integers big-endian:
 *   mark (1 byte, 0xA5) | frame length incl. header (4) | cmd (4) | sequence (4) | data
 * The 13-byte header plus at most 65523 data bytes fill 64 KiB, the size NetData.data leaves.
 */
#ifndef UNS_NET_H
#define UNS_NET_H

#include <jni.h>
#include <pthread.h>
#include <stddef.h>
#include <sys/socket.h>

#define UNS_MARK 0xA5
#define UNS_HEAD_LEN 13
#define UNS_FRAME_MAX (64 * 1024)
#define UNS_DATA_MAX (UNS_FRAME_MAX - UNS_HEAD_LEN)

/* IClientSocket error codes */
#define E_SUCCESS 0
#define E_IP_NULL 1
#define E_CONNREFUSED 2
#define E_HOSTUNREACH 3
#define E_NETWORK 4
#define E_IP_ERR 8
#define E_SOCKET 9

typedef struct uns_sock {
    jlong id;
    int fd;
    int refs;
    int released;
    int live;      /* TCP: connected and not closing; UDP: server address set */
    struct sockaddr_storage peer;   /* UDP server address */
    socklen_t peer_len;
    pthread_mutex_t send_lock;
    unsigned char rbuf[UNS_FRAME_MAX];
    struct uns_sock *next;
} uns_sock;

/* Registers a socket record for fd and returns its handle (0 on failure). */
jlong uns_new(int fd);
/* The record of a handle with a reference held, or NULL when unknown or released. */
uns_sock *uns_get(jlong handle);
/* Drops a reference; the last one of a released record closes its fd and frees it. */
void uns_put(uns_sock *s);
/* Marks a handle released; returns 0 when the handle is unknown or already released. */
int uns_release(jlong handle);
/* Sets or clears live; returns the old value (one caller wins a close). */
int uns_set_live(uns_sock *s, int live);
int uns_is_live(uns_sock *s);

/* Builds the frame for cmd, sequence and data (may be NULL) into a malloc'd buffer. */
unsigned char *uns_frame(JNIEnv *env, jint cmd, jint seq, jbyteArray data, size_t *len);
/* Checks a header; on success sets the frame length, cmd and sequence and returns 1. */
int uns_parse_head(const unsigned char *h, size_t *len, jint *cmd, jint *seq);
/* Copies a received frame's fields into a NetData object. */
int uns_fill(JNIEnv *env, jobject netData, jint cmd, jint seq, const unsigned char *data, size_t len);
/* Resolves ip:port for the given family (AF_UNSPEC allowed); returns an IClientSocket code. */
int uns_resolve(JNIEnv *env, jstring ip, jint port, int family, int type,
                struct sockaddr_storage *addr, socklen_t *addr_len);
/* Calls the void Java method name (signature sig) on obj with the given arguments. */
void uns_call(JNIEnv *env, jobject obj, const char *name, const char *sig, ...);

#endif
