/*
 * STAND-IN for the vPOS terminal's native library "Android" (libAndroid.so), which
 * vpos.apipackage.Mpos, Sys and Other load. It is not the maker's library: it answers each
 * JNI function the way a terminal would, from memory, so the project's Java code can run here.
 * - Sys: a serial number (settable), the clock (yyyyMMddHHmmss, settable), power on/off, the
 *   handshake (0x5A answered by "EL"), packets echoed from send to receive, and the app download
 *   protocol of Sys.Lib_mPosDownloadFile (head 0xB2).
 * - Mpos: merchant no., terminal no. and TPDU kept; a sale records the amount with a trace number
 *   and the record can be read back; packets echoed; no card is ever presented (read card times out).
 * - Other: merchant, person, signature and trading-record areas with 8 backups each, RSA keys.
 * Receives never block: with nothing queued they report the timeout at once.
 * Built by the pom (antrun, gcc) into target/native/libAndroid.so.
 */
#include <jni.h>
#include <string.h>
#include <stdio.h>
#include <stdlib.h>
#include <time.h>

#define FN(cls, name) JNIEXPORT jint JNICALL Java_vpos_apipackage_##cls##_##name
#define ZERO(cls, name) FN(cls, name)(JNIEnv *env, jclass c) { return 0; }

static int powered = 1;
static char sn[33] = "VP3502000000001";
static long clock_offset;           /* seconds between the terminal clock and this machine's */
static char merchant_no[33], terminal_no[33], tpdu[33], user_info[256];
static int user_info_len;

/* ---- byte helpers ---- */
static int jlen(JNIEnv *env, jbyteArray a) { return a ? (*env)->GetArrayLength(env, a) : 0; }

/* copies a byte[] up to its first NUL (at most max-1 bytes) into a C string */
static int get_str(JNIEnv *env, jbyteArray a, char *dst, int max) {
    int n = jlen(env, a), i;
    if (n > max - 1) n = max - 1;
    (*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *) dst);
    for (i = 0; i < n && dst[i]; i++) ;
    dst[i] = 0;
    return i;
}

/* writes a C string (with its NUL when it fits) into a byte[]; -1 when it does not fit */
static int put_str(JNIEnv *env, jbyteArray a, const char *s) {
    int n = (int) strlen(s), room = jlen(env, a);
    if (n > room) return -1;
    (*env)->SetByteArrayRegion(env, a, 0, n < room ? n + 1 : n, (const jbyte *) s);
    return 0;
}

/* ---- the link: a byte channel (handshake) and a packet queue ---- */
#define QMAX 16
#define PMAX 5000
static unsigned char q_data[QMAX][PMAX];
static int q_len[QMAX], q_head[QMAX], q_first, q_count;
static unsigned char bytes_in[64];
static int bytes_count;

static void queue_packet(const unsigned char *d, int n, int head) {
    int slot;
    if (q_count == QMAX || n > PMAX) return;     /* the terminal drops what it cannot buffer */
    slot = (q_first + q_count++) % QMAX;
    memcpy(q_data[slot], d, n);
    q_len[slot] = n;
    q_head[slot] = head;
}

/* download protocol: the answer packets carry a 5-byte header, then their code bytes */
static long dl_total, dl_got;
static void queue_answer(const char *codes, int n) {
    unsigned char p[8] = {0};
    memcpy(p + 5, codes, n);
    queue_packet(p, 5 + n, 0xB2);
}

static int send_packet(JNIEnv *env, jbyteArray data, jint len, int head, int tail) {
    unsigned char buf[PMAX];
    if (!powered) return -1;
    if (len < 0 || len > PMAX || len > jlen(env, data)) return -1;
    (*env)->GetByteArrayRegion(env, data, 0, len, (jbyte *) buf);
    if (head == 0xB2 && tail == 0 && len == 3) {            /* download: total length */
        dl_total = (buf[0] << 16) | (buf[1] << 8) | buf[2];
        dl_got = 0;
        queue_answer("\x02", 1);
        queue_answer("\x5a", 1);
    } else if (head == 0xB2 && tail == 2 && len > 5) {      /* download: one data packet */
        dl_got += len - 5;
        queue_answer("\x45", 1);
        queue_answer("\x4c", 1);
        if (dl_got >= dl_total) queue_answer("\x5a\x45\x4c", 3);
    } else {
        queue_packet(buf, len, head);                        /* anything else comes back */
    }
    return 0;
}

static int recv_packet(JNIEnv *env, jbyteArray data, jintArray len, jbyteArray head) {
    jint n;
    if (q_count == 0) return -1;                             /* receive timeout */
    n = q_len[q_first];
    if (n > jlen(env, data)) return -2;
    (*env)->SetByteArrayRegion(env, data, 0, n, (jbyte *) q_data[q_first]);
    (*env)->SetIntArrayRegion(env, len, 0, 1, &n);
    if (head && jlen(env, head) > 0) {
        jbyte h = (jbyte) q_head[q_first];
        (*env)->SetByteArrayRegion(env, head, 0, 1, &h);
    }
    q_first = (q_first + 1) % QMAX;
    q_count--;
    return 0;
}

/* ---- Sys ---- */
FN(Sys, Lib_1CheckUpdataAPP)(JNIEnv *env, jclass c, jbyteArray url, jint port) { return -1; /* no update here */ }
FN(Sys, Lib_1GetPinEvent)(JNIEnv *env, jclass c) { return 1; }
FN(Sys, Lib_1finishUpdatApp)(JNIEnv *env, jclass c, jbyte status) { return 1; }
FN(Sys, Lib_1PowerOff)(JNIEnv *env, jclass c) { powered = 0; q_count = bytes_count = 0; return 1; }
FN(Sys, Lib_1PowerOn)(JNIEnv *env, jclass c) { powered = 1; return 1; }
ZERO(Sys, Lib_1Beep)
ZERO(Sys, Lib_1Beepxx)

FN(Sys, Lib_1SendBytes)(JNIEnv *env, jclass c, jbyteArray data, jint len) {
    jbyte b;
    if (!powered || len <= 0 || len > jlen(env, data)) return -1;
    (*env)->GetByteArrayRegion(env, data, 0, 1, &b);
    if (b == 0x5A && bytes_count + 2 <= (int) sizeof bytes_in) {    /* handshake request */
        bytes_in[bytes_count++] = 0x45;
        bytes_in[bytes_count++] = 0x4C;
    }
    return len;
}

FN(Sys, Lib_1RecvBytes)(JNIEnv *env, jclass c, jbyteArray data, jint len, jint timeout) {
    if (len <= 0 || len > jlen(env, data)) return -2;
    if (bytes_count < len) return -1;                                /* timeout */
    (*env)->SetByteArrayRegion(env, data, 0, len, (jbyte *) bytes_in);
    memmove(bytes_in, bytes_in + len, bytes_count - len);
    bytes_count -= len;
    return 0;
}

FN(Sys, Lib_1ReadSN)(JNIEnv *env, jclass c, jbyteArray out) { return put_str(env, out, sn); }

FN(Sys, Lib_1WriteSN)(JNIEnv *env, jclass c, jbyteArray in) {
    char s[sizeof sn];
    if (jlen(env, in) == 0 || get_str(env, in, s, sizeof s) == 0) return -1;
    strcpy(sn, s);
    return 0;
}

FN(Sys, Lib_1SetTime)(JNIEnv *env, jclass c, jbyteArray in) {
    char s[15];
    struct tm t;
    int i;
    if (get_str(env, in, s, sizeof s) != 14) return -1;
    for (i = 0; i < 14; i++) if (s[i] < '0' || s[i] > '9') return -1;
    memset(&t, 0, sizeof t);
    sscanf(s, "%4d%2d%2d%2d%2d%2d", &t.tm_year, &t.tm_mon, &t.tm_mday, &t.tm_hour, &t.tm_min, &t.tm_sec);
    if (t.tm_mon < 1 || t.tm_mon > 12 || t.tm_mday < 1 || t.tm_mday > 31 || t.tm_hour > 23
            || t.tm_min > 59 || t.tm_sec > 59) return -1;
    t.tm_year -= 1900;
    t.tm_mon -= 1;
    t.tm_isdst = -1;
    clock_offset = (long) (mktime(&t) - time(NULL));
    return 0;
}

static void now_string(char *s) {
    time_t now = time(NULL) + clock_offset;
    strftime(s, 15, "%Y%m%d%H%M%S", localtime(&now));
}

FN(Sys, Lib_1GetTime)(JNIEnv *env, jclass c, jbyteArray out) {
    char s[15];
    now_string(s);
    return put_str(env, out, s);
}

FN(Sys, Lib_1GetVersion)(JNIEnv *env, jclass c, jbyteArray out) { return put_str(env, out, "VPOS3502-STANDIN-1.0"); }

FN(Sys, Lib_1SendPacket)(JNIEnv *env, jclass c, jbyteArray d, jint n, jbyte head, jbyte tail) {
    return send_packet(env, d, n, head & 0xFF, tail & 0xFF);
}
FN(Sys, Lib_1RecvPacket)(JNIEnv *env, jclass c, jbyteArray d, jintArray n, jint timeout) {
    return recv_packet(env, d, n, NULL);
}

/* ---- Mpos ---- */
#define RECORDS 16
static char records[RECORDS][256];
static int record_count, trace_no;
static char amount_set[13];

ZERO(Mpos, Lib_1mPosInit)
ZERO(Mpos, Lib_1mPosPreauth)
ZERO(Mpos, Lib_1mPosVoid)
ZERO(Mpos, Lib_1mPosRefund)
ZERO(Mpos, Lib_1mPosPreauthVoid)
ZERO(Mpos, Lib_1mPosBalance)
ZERO(Mpos, Lib_1mPosLogon)
ZERO(Mpos, Lib_1mPosLogoff)
ZERO(Mpos, Lib_1mPosPreauthComplete)
ZERO(Mpos, Lib_1mPosPreauthCompleteVoid)
ZERO(Mpos, Lib_1mPosSettle)
ZERO(Mpos, Lib_1mPosDownloadCapk)
ZERO(Mpos, Lib_1mPosDownloadAid)
ZERO(Mpos, Lib_1mPosClearBeforeRush)
ZERO(Mpos, Lib_1mPosBreakComm)
FN(Mpos, Lib_1mPosDisplay)(JNIEnv *env, jclass c, jbyteArray in) { return 0; }
FN(Mpos, Lib_1mPosFullPacketEncSel)(JNIEnv *env, jclass c, jbyte type) { return 0; }
FN(Mpos, Lib_1mPosAndroidEvent)(JNIEnv *env, jclass c, jbyteArray b) { return 0; }
FN(Mpos, Lib_1mPosOfflineAdjust)(JNIEnv *env, jclass c, jbyteArray b) { return 0; }
FN(Mpos, Lib_1mPosSetRevocationPro)(JNIEnv *env, jclass c, jbyteArray in) { return 0; }
FN(Mpos, Lib_1SetNetworkParam)(JNIEnv *env, jclass c, jbyteArray in, jint mode) { return 0; }
FN(Mpos, Lib_1mPosSetBeforeRushPro)(JNIEnv *env, jclass c, jbyteArray pre, jbyteArray out, jbyteArray len, jint type) { return 0; }
FN(Mpos, Lib_1mPosSetRefundPro)(JNIEnv *env, jclass c, jbyteArray in, jbyteArray out, jbyteArray len, jbyteArray type) { return 0; }
FN(Mpos, Lib_1mPosOfflineSettle)(JNIEnv *env, jclass c, jbyteArray a, jbyteArray b, jbyteArray d, jbyteArray e) { return 0; }
FN(Mpos, Lib_1mPosPreauthPro)(JNIEnv *env, jclass c, jbyteArray in, jbyteArray out, jbyteArray len, jbyteArray type, jbyteArray rev) { return 0; }
FN(Mpos, Lib_1mPosReadCard)(JNIEnv *env, jclass c, jbyteArray b, jint timeout) { return -1; /* no card presented */ }

FN(Mpos, Lib_1mPosSetAmount)(JNIEnv *env, jclass c, jbyteArray in) { get_str(env, in, amount_set, sizeof amount_set); return 0; }

/* sBuff in: the amount in fen (ASCII digits); out: the transaction record (JSON) */
FN(Mpos, Lib_1mPosSale)(JNIEnv *env, jclass c, jbyteArray buf) {
    char amount[13], when[15], *rec;
    int i, n = get_str(env, buf, amount, sizeof amount);
    if (n == 0) return -1;
    for (i = 0; i < n; i++) if (amount[i] < '0' || amount[i] > '9') return -1;
    now_string(when);
    rec = records[record_count % RECORDS];
    snprintf(rec, sizeof records[0],
             "{\"type\":\"SALE\",\"amount\":\"%012lld\",\"trace\":\"%06d\",\"merchantNo\":\"%s\","
             "\"terminalNo\":\"%s\",\"time\":\"%s\"}",
             atoll(amount), ++trace_no % 1000000, merchant_no, terminal_no, when);
    record_count++;
    return put_str(env, buf, rec);
}

/* type 0: the current (last) record; type 1: history, index 0 = oldest kept */
FN(Mpos, Lib_1mPosGetTransactionRecord)(JNIEnv *env, jclass c, jint type, jint index, jbyteArray out, jbyteArray len) {
    int kept = record_count < RECORDS ? record_count : RECORDS, n;
    const char *rec;
    jbyte l[2];
    if (type == 0 && index == 0 && kept > 0) rec = records[(record_count - 1) % RECORDS];
    else if (type == 1 && index >= 0 && index < kept) rec = records[(record_count - kept + index) % RECORDS];
    else return -1;
    n = (int) strlen(rec);
    if (put_str(env, out, rec) != 0) return -2;
    l[0] = (jbyte) (n >> 8);
    l[1] = (jbyte) n;
    (*env)->SetByteArrayRegion(env, len, 0, jlen(env, len) < 2 ? jlen(env, len) : 2, l);
    return 0;
}

FN(Mpos, Lib_1mPosSetMerchantNo)(JNIEnv *env, jclass c, jbyteArray in) { return get_str(env, in, merchant_no, sizeof merchant_no) ? 0 : -1; }
FN(Mpos, Lib_1mPosGetMerchantNo)(JNIEnv *env, jclass c, jbyteArray out) { return put_str(env, out, merchant_no); }
FN(Mpos, Lib_1mPosSetTerminalNum)(JNIEnv *env, jclass c, jbyteArray in) { return get_str(env, in, terminal_no, sizeof terminal_no) ? 0 : -1; }
FN(Mpos, Lib_1mPosGetTerminalNum)(JNIEnv *env, jclass c, jbyteArray out) { return put_str(env, out, terminal_no); }
FN(Mpos, Lib_1mPosSetTPDU)(JNIEnv *env, jclass c, jbyteArray in) { return get_str(env, in, tpdu, sizeof tpdu) ? 0 : -1; }
FN(Mpos, Lib_1mPosGetTPDU)(JNIEnv *env, jclass c, jbyteArray out) { return put_str(env, out, tpdu); }

/* len: the length in one byte (or two, big-endian, when len has two) */
FN(Mpos, Lib_1mPosSetUserinfo)(JNIEnv *env, jclass c, jbyteArray in, jbyteArray len, jint type) {
    jbyte l[2] = {0, 0};
    int n;
    (*env)->GetByteArrayRegion(env, len, 0, jlen(env, len) < 2 ? jlen(env, len) : 2, l);
    n = jlen(env, len) < 2 ? (l[0] & 0xFF) : ((l[0] & 0xFF) << 8) | (l[1] & 0xFF);
    if (n > (int) sizeof user_info || n > jlen(env, in)) return -1;
    (*env)->GetByteArrayRegion(env, in, 0, n, (jbyte *) user_info);
    user_info_len = n;
    return 0;
}
FN(Mpos, Lib_1mPosGetUserinfo)(JNIEnv *env, jclass c, jbyteArray out, jbyteArray len) {
    jbyte l[2] = {(jbyte) (user_info_len >> 8), (jbyte) user_info_len};
    if (user_info_len > jlen(env, out)) return -1;
    (*env)->SetByteArrayRegion(env, out, 0, user_info_len, (jbyte *) user_info);
    if (jlen(env, len) < 2) (*env)->SetByteArrayRegion(env, len, 0, 1, l + 1);
    else (*env)->SetByteArrayRegion(env, len, 0, 2, l);
    return 0;
}

FN(Mpos, Lib_1SendPacket)(JNIEnv *env, jclass c, jbyteArray d, jint n) { return send_packet(env, d, n, 0, 0); }
FN(Mpos, Lib_1RecvPacket)(JNIEnv *env, jclass c, jbyteArray d, jintArray n, jbyteArray head, jint timeout) {
    return recv_packet(env, d, n, head);
}

/* ---- Other: storage areas of 8 backups; index 0xFF erases them all ---- */
#define BACKUPS 8
typedef struct { int size; unsigned char data[BACKUPS][4096]; int len[BACKUPS]; } area;
static area merchant = {.size = 4096}, person = {.size = 4096}, certificate = {.size = 1024}, trading = {.size = 1024};
static unsigned char rsa[31][512];
static int rsa_len[31];

static int area_read(JNIEnv *env, area *a, jbyte index, jbyteArray out) {
    int i = index & 0xFF, n;
    if (i >= BACKUPS) return 0;
    n = a->len[i] < jlen(env, out) ? a->len[i] : jlen(env, out);
    (*env)->SetByteArrayRegion(env, out, 0, n, (jbyte *) a->data[i]);
    return 1;
}
static int area_write(JNIEnv *env, area *a, jbyte index, jint len, jbyteArray in) {
    int i = index & 0xFF;
    if (i >= BACKUPS || len < 0 || len > a->size || len > jlen(env, in)) return 0;
    (*env)->GetByteArrayRegion(env, in, 0, len, (jbyte *) a->data[i]);
    a->len[i] = len;
    return 1;
}
static int area_erase(area *a, jbyte index) {
    int i = index & 0xFF;
    if (i == 0xFF) { memset(a->len, 0, sizeof a->len); return 1; }
    if (i >= BACKUPS) return -1;
    a->len[i] = 0;
    return 1;
}

FN(Other, Lib_1ReadMerchantMsg)(JNIEnv *env, jclass c, jbyte i, jbyteArray b) { return area_read(env, &merchant, i, b); }
FN(Other, Lib_1WriteMerchantMsg)(JNIEnv *env, jclass c, jbyte i, jint n, jbyteArray b) { return area_write(env, &merchant, i, n, b); }
FN(Other, Lib_1EraseMerchantMsg)(JNIEnv *env, jclass c, jbyte i) { return area_erase(&merchant, i); }
FN(Other, Lib_1ReadPersonMsg)(JNIEnv *env, jclass c, jbyte i, jbyteArray b) { return area_read(env, &person, i, b); }
FN(Other, Lib_1WritePersonMsg)(JNIEnv *env, jclass c, jbyte i, jint n, jbyteArray b) { return area_write(env, &person, i, n, b); }
FN(Other, Lib_1ErasePersonMsg)(JNIEnv *env, jclass c, jbyte i) { return area_erase(&person, i); }
FN(Other, Lib_1WriteDigCertificate)(JNIEnv *env, jclass c, jbyte i, jint n, jbyteArray b) { return area_write(env, &certificate, i, n, b); }
FN(Other, Lib_1EraseDigCertificate)(JNIEnv *env, jclass c, jbyte i) { return area_erase(&certificate, i); }
FN(Other, Lib_1ReadTradingRecord)(JNIEnv *env, jclass c, jbyte i, jbyteArray b) { return area_read(env, &trading, i, b); }
FN(Other, Lib_1WriteTradingRecord)(JNIEnv *env, jclass c, jbyte i, jint n, jbyteArray b) { return area_write(env, &trading, i, n, b); }
FN(Other, Lib_1EraseTradingRecord)(JNIEnv *env, jclass c, jbyte i) { return area_erase(&trading, i); }

FN(Other, Lib_1WriteRsa)(JNIEnv *env, jclass c, jbyte index, jint len, jbyteArray key) {
    int i = index & 0xFF;
    if (i > 30 || len <= 0 || len > (int) sizeof rsa[0] || len > jlen(env, key)) return -1;
    (*env)->GetByteArrayRegion(env, key, 0, len, (jbyte *) rsa[i]);
    rsa_len[i] = len;
    return 0;
}
