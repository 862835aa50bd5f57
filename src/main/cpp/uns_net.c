/* Handle table, framing and JNI helpers shared by libUnsTCPNet and libUnsUDPNet. */
#include "uns_net.h"

#include <netdb.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static uns_sock *g_socks;
static jlong g_next_id = 1;

jlong uns_new(int fd)
{
    uns_sock *s = calloc(1, sizeof(uns_sock));
    if (s == NULL) {
        return 0;
    }
    s->fd = fd;
    pthread_mutex_init(&s->send_lock, NULL);
    pthread_mutex_lock(&g_lock);
    s->id = g_next_id++;
    s->next = g_socks;
    g_socks = s;
    pthread_mutex_unlock(&g_lock);
    return s->id;
}

uns_sock *uns_get(jlong handle)
{
    uns_sock *s;
    pthread_mutex_lock(&g_lock);
    for (s = g_socks; s != NULL && (s->id != handle || s->released); s = s->next) {
    }
    if (s != NULL) {
        s->refs++;
    }
    pthread_mutex_unlock(&g_lock);
    return s;
}

/* Called with g_lock held. */
static void destroy_if_unused(uns_sock *s)
{
    uns_sock **p;
    if (!s->released || s->refs > 0) {
        return;
    }
    for (p = &g_socks; *p != s; p = &(*p)->next) {
    }
    *p = s->next;
    if (s->fd >= 0) {
        close(s->fd);
    }
    pthread_mutex_destroy(&s->send_lock);
    free(s);
}

void uns_put(uns_sock *s)
{
    pthread_mutex_lock(&g_lock);
    s->refs--;
    destroy_if_unused(s);
    pthread_mutex_unlock(&g_lock);
}

int uns_release(jlong handle)
{
    uns_sock *s;
    pthread_mutex_lock(&g_lock);
    for (s = g_socks; s != NULL && (s->id != handle || s->released); s = s->next) {
    }
    if (s != NULL) {
        s->released = 1;
        s->live = 0;
        if (s->fd >= 0) {
            shutdown(s->fd, SHUT_RDWR);
        }
        destroy_if_unused(s);
    }
    pthread_mutex_unlock(&g_lock);
    return s != NULL;
}

int uns_set_live(uns_sock *s, int live)
{
    int old;
    pthread_mutex_lock(&g_lock);
    old = s->live;
    s->live = live;
    pthread_mutex_unlock(&g_lock);
    return old;
}

int uns_is_live(uns_sock *s)
{
    int live;
    pthread_mutex_lock(&g_lock);
    live = s->live;
    pthread_mutex_unlock(&g_lock);
    return live;
}

static void put_u32(unsigned char *p, unsigned int v)
{
    p[0] = (unsigned char) (v >> 24);
    p[1] = (unsigned char) (v >> 16);
    p[2] = (unsigned char) (v >> 8);
    p[3] = (unsigned char) v;
}

static unsigned int get_u32(const unsigned char *p)
{
    return (unsigned int) p[0] << 24 | (unsigned int) p[1] << 16 | (unsigned int) p[2] << 8 | p[3];
}

unsigned char *uns_frame(JNIEnv *env, jint cmd, jint seq, jbyteArray data, size_t *len)
{
    size_t n = data == NULL ? 0 : (size_t) (*env)->GetArrayLength(env, data);
    unsigned char *f;
    if (n > UNS_DATA_MAX || (f = malloc(UNS_HEAD_LEN + n)) == NULL) {
        return NULL;
    }
    f[0] = UNS_MARK;
    put_u32(f + 1, (unsigned int) (UNS_HEAD_LEN + n));
    put_u32(f + 5, (unsigned int) cmd);
    put_u32(f + 9, (unsigned int) seq);
    if (n > 0) {
        (*env)->GetByteArrayRegion(env, data, 0, (jsize) n, (jbyte *) (f + UNS_HEAD_LEN));
    }
    *len = UNS_HEAD_LEN + n;
    return f;
}

int uns_parse_head(const unsigned char *h, size_t *len, jint *cmd, jint *seq)
{
    unsigned int n = get_u32(h + 1);
    if (h[0] != UNS_MARK || n < UNS_HEAD_LEN || n > UNS_FRAME_MAX) {
        return 0;
    }
    *len = n;
    *cmd = (jint) get_u32(h + 5);
    *seq = (jint) get_u32(h + 9);
    return 1;
}

int uns_fill(JNIEnv *env, jobject netData, jint cmd, jint seq, const unsigned char *data, size_t len)
{
    jclass cls = (*env)->GetObjectClass(env, netData);
    jfieldID dataId = (*env)->GetFieldID(env, cls, "data", "[B");
    jbyteArray buf = dataId == NULL ? NULL : (*env)->GetObjectField(env, netData, dataId);
    if (buf == NULL || (size_t) (*env)->GetArrayLength(env, buf) < len) {
        return 0;
    }
    (*env)->SetByteArrayRegion(env, buf, 0, (jsize) len, (const jbyte *) data);
    (*env)->SetIntField(env, netData, (*env)->GetFieldID(env, cls, "cmd", "I"), cmd);
    (*env)->SetIntField(env, netData, (*env)->GetFieldID(env, cls, "sequence", "I"), seq);
    (*env)->SetIntField(env, netData, (*env)->GetFieldID(env, cls, "realDataLen", "I"), (jint) len);
    return 1;
}

int uns_resolve(JNIEnv *env, jstring ip, jint port, int family, int type,
                struct sockaddr_storage *addr, socklen_t *addr_len)
{
    struct addrinfo hints, *res = NULL;
    char service[16];
    const char *host;
    int rc;
    if (ip == NULL) {
        return E_IP_NULL;
    }
    if (port <= 0 || port > 65535) {
        return E_IP_ERR;
    }
    memset(&hints, 0, sizeof(hints));
    hints.ai_family = family;
    hints.ai_socktype = type;
    snprintf(service, sizeof(service), "%d", (int) port);
    host = (*env)->GetStringUTFChars(env, ip, NULL);
    if (host == NULL) {
        return E_IP_ERR;
    }
    rc = getaddrinfo(host, service, &hints, &res);
    (*env)->ReleaseStringUTFChars(env, ip, host);
    if (rc != 0 || res == NULL) {
        return E_IP_ERR;
    }
    memcpy(addr, res->ai_addr, res->ai_addrlen);
    *addr_len = res->ai_addrlen;
    freeaddrinfo(res);
    return E_SUCCESS;
}

void uns_call(JNIEnv *env, jobject obj, const char *name, const char *sig, ...)
{
    va_list args;
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), name, sig);
    if (m == NULL) {
        return;
    }
    va_start(args, sig);
    (*env)->CallVoidMethodV(env, obj, m, args);
    va_end(args);
}
