/*
 * Stand-in for libcobub.so, the native half of the Cobub page and event statistics (Cobub).
 * The real library packs client, package and event data for the Cobub server; this one packs
 * nothing (each packed string is empty) and sends nothing.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_dorvinia_lizhifm_cobub_Cobub_getJSONObject(JNIEnv *env, jclass clazz, jobject context)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_cobub_Cobub_onResume(JNIEnv *env, jclass clazz, jobject context, jlong time)
{
}

JNIEXPORT jstring JNICALL Java_com_dorvinia_lizhifm_cobub_Cobub_getClientDataString(JNIEnv *env, jclass clazz, jobject context)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_dorvinia_lizhifm_cobub_Cobub_getPkgDataString(JNIEnv *env, jclass clazz, jobject context)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_dorvinia_lizhifm_cobub_Cobub_getEventString(JNIEnv *env, jclass clazz, jobject context, jstring label, jstring eventid, jstring text, jint cnt)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_dorvinia_lizhifm_cobub_Cobub_getCobubString(JNIEnv *env, jclass clazz, jobject context, jint cobubtype, jstring eventorpageflag, jobjectArray success, jint flag, jstring eventid, jstring tid, jstring text, jstring label, jint cnt)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_dorvinia_lizhifm_cobub_Cobub_onPause(JNIEnv *env, jclass clazz, jobject context, jstring eventorpageflag, jstring eventid, jlong time)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_cobub_Cobub_initCobub(JNIEnv *env, jclass clazz, jstring pkgname, jstring perm)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_cobub_Cobub_destroy(JNIEnv *env, jclass clazz)
{
}
