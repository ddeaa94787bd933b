/*
 * Stand-in for liblizhisecret.so, the app's native cipher (LizhiSecret). It holds no key and
 * encrypts nothing: createKey gives null (so a purchase request carries no sealed payload), and
 * each encrypt or decrypt call hands back its input. At every call of the tree the first argument
 * of encrypt, encryptPhone, encryptString and decrypt is the app's key: it is left out, never
 * handed back; the other arguments are joined with ','.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

/* The given strings (null ones as empty), joined with ','. */
static jstring join(JNIEnv *env, jstring *parts, int count)
{
    size_t size = 1;
    const char *chars[16];
    for (int i = 0; i < count; i++) {
        chars[i] = parts[i] != NULL ? (*env)->GetStringUTFChars(env, parts[i], NULL) : "";
        size += strlen(chars[i]) + 1;
    }
    char *out = calloc(size, 1);
    for (int i = 0; i < count; i++) {
        if (i > 0) {
            strcat(out, ",");
        }
        strcat(out, chars[i]);
        if (parts[i] != NULL) {
            (*env)->ReleaseStringUTFChars(env, parts[i], chars[i]);
        }
    }
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}

JNIEXPORT jobject JNICALL Java_com_dorvinia_lizhifm_secret_LizhiSecret_createKey(JNIEnv *env, jclass clazz)
{
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_dorvinia_lizhifm_secret_LizhiSecret_decrypt(JNIEnv *env, jclass clazz, jstring str1, jstring str2)
{
    return join(env, &str2, 1);
}

JNIEXPORT jstring JNICALL Java_com_dorvinia_lizhifm_secret_LizhiSecret_encrypt(JNIEnv *env, jclass clazz, jstring stringKey, jstring appVer, jstring mac, jstring mkey, jstring event, jstring token, jstring userI, jstring cityId, jstring countryId)
{
    jstring parts[] = {appVer, mac, mkey, event, token, userI, cityId, countryId};
    return join(env, parts, 8);
}

JNIEXPORT jstring JNICALL Java_com_dorvinia_lizhifm_secret_LizhiSecret_encryptPhone(JNIEnv *env, jclass clazz, jstring phone, jstring ver, jstring mac, jstring network, jstring userAgent, jstring key)
{
    jstring parts[] = {ver, mac, network, userAgent, key};
    return join(env, parts, 5);
}

JNIEXPORT jstring JNICALL Java_com_dorvinia_lizhifm_secret_LizhiSecret_encryptBuy(JNIEnv *env, jclass clazz, jstring productId, jstring orderId, jstring token)
{
    jstring parts[] = {productId, orderId, token};
    return join(env, parts, 3);
}

JNIEXPORT jlong JNICALL Java_com_dorvinia_lizhifm_secret_LizhiSecret_getEncryptPid(JNIEnv *env, jclass clazz)
{
    return (jlong) getpid();
}

JNIEXPORT jstring JNICALL Java_com_dorvinia_lizhifm_secret_LizhiSecret_encryptString(JNIEnv *env, jclass clazz, jstring stringOriginal, jstring mac)
{
    return join(env, &mac, 1);
}
