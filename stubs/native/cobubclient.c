/*
 * Stand-in for libcobubclient.so, the native half of the Cobub analytics client (CobubClient).
 * The real library packs analytics events for the Cobub server; this one packs nothing and sends
 * nothing: it lets the Java class load, so a log-in or log-out (SessionMessageListener.bindTid)
 * goes on.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_dorvinia_lizhifm_cobubclient_CobubClient_getCobubString(JNIEnv *env, jclass clazz, jobject context, jint cobubtype, jstring eventorpageflag, jobjectArray success, jstring eventid, jstring tid, jstring text, jstring label, jint cnt)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_dorvinia_lizhifm_cobubclient_CobubClient_z1(JNIEnv *env, jclass clazz)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_cobubclient_CobubClient_initCobub(JNIEnv *env, jclass clazz, jstring pkgname, jstring perm)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_cobubclient_CobubClient_destroy(JNIEnv *env, jclass clazz)
{
}
