/*
 * Stand-in for libnative_utils.so (NativeUtils): rename moves a file with the C library's
 * rename(); abcd does nothing and gives 0.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jboolean JNICALL Java_com_dorvinia_lizhifm_utilities_NativeUtils_rename(JNIEnv *env, jclass clazz, jstring path, jstring render)
{
    const char *from = (*env)->GetStringUTFChars(env, path, NULL);
    const char *to = (*env)->GetStringUTFChars(env, render, NULL);
    int result = rename(from, to);
    (*env)->ReleaseStringUTFChars(env, path, from);
    (*env)->ReleaseStringUTFChars(env, render, to);
    return result == 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_dorvinia_lizhifm_utilities_NativeUtils_abcd(JNIEnv *env, jclass clazz, jstring name, jint num)
{
    return 0;
}
