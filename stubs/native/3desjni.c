/*
 * Stand-in for lib3desjni, the native side of com.jalvetra.pay.ysbmpos.utils.DesUtils (the
 * vendor library is not to be had). The real library turns the MAC of the app's signing
 * certificate into the key that unlocks the QR merchant key. This one knows no genuine signature
 * and decodes nothing: every input gets "00", the answer for a wrong signature, so the app's
 * signature check stays in force (the QR merchant key becomes "00").
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_jalvetra_pay_ysbmpos_utils_DesUtils_getMINGWEN(JNIEnv *env, jobject self, jstring cipher)
{
    (void) self;
    (void) cipher;
    return (*env)->NewStringUTF(env, "00");
}
