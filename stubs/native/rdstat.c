/*
 * Stand-in for librdstat.so, the native half of the RDS statistics (RDStat, loaded through
 * ReLinker). The real library packs head, client and event records for the RDS server; this one
 * packs nothing (each packed string is empty) and sends nothing.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_rds_RDStat_setMyip(JNIEnv *env, jclass clazz, jstring myip)
{
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_rds_RDStat_initRDStat(JNIEnv *env, jclass clazz, jstring appId, jstring userId, jstring appKey, jstring activityName, jstring processName, jstring channelName)
{
}

JNIEXPORT jstring JNICALL Java_com_dorvinia_lizhifm_rds_RDStat_getHeadString(JNIEnv *env, jclass clazz, jobject context)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_dorvinia_lizhifm_rds_RDStat_getClientDataString(JNIEnv *env, jclass clazz, jobject context)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_dorvinia_lizhifm_rds_RDStat_getSimpleClientDataString(JNIEnv *env, jclass clazz, jobject context)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_dorvinia_lizhifm_rds_RDStat_getEventString(JNIEnv *env, jclass clazz, jobject context, jstring eventId, jstring label)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL Java_com_dorvinia_lizhifm_rds_RDStat_destroy(JNIEnv *env, jclass clazz)
{
}
