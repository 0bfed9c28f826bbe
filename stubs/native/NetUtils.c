/*
 * Stand-in for libNetUtils.so, the RuYou SDK's LAN link to the phone controller app (a device link, not rebuilt):
 * the natives of com.lorletec.tv.sdk.core.NetUtils. The server and UDP discovery "start" and "stop" without opening
 * sockets (startServer answers a port), data for the phone is accepted, and registerEventListener keeps the
 * ICoreEvent listener (a global reference) for the hook through which a run delivers the phone's events
 * (com.quasavex.standin.PhoneLink: listener() returns it, and each postData is handed to PhoneLink.post).
 */
#include <jni.h>

#define SERVER_PORT 20170

/* The registered com.lorletec.tv.sdk.callback.ICoreEvent, or NULL. */
static jobject listener = NULL;
static int serverPort = 0;

JNIEXPORT jint JNICALL Java_com_lorletec_tv_sdk_core_NetUtils_registerEventListener(JNIEnv *env, jclass cls, jobject callback) {
    if (listener != NULL) {
        (*env)->DeleteGlobalRef(env, listener);
    }
    listener = callback == NULL ? NULL : (*env)->NewGlobalRef(env, callback);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lorletec_tv_sdk_core_NetUtils_startServer(JNIEnv *env, jclass cls, jstring ip, jint count) {
    serverPort = SERVER_PORT;
    return serverPort;
}

JNIEXPORT jint JNICALL Java_com_lorletec_tv_sdk_core_NetUtils_stopServer(JNIEnv *env, jclass cls) {
    serverPort = 0;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lorletec_tv_sdk_core_NetUtils_startUdp(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lorletec_tv_sdk_core_NetUtils_stopUdp(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lorletec_tv_sdk_core_NetUtils_postData(JNIEnv *env, jclass cls, jstring token, jstring data) {
    jclass link = (*env)->FindClass(env, "com/quasavex/standin/PhoneLink");
    jmethodID post = link == NULL ? NULL : (*env)->GetStaticMethodID(env, link, "post", "(Ljava/lang/String;Ljava/lang/String;)V");
    if (post == NULL) {
        (*env)->ExceptionClear(env);
        return -1;
    }
    (*env)->CallStaticVoidMethod(env, link, post, token, data);
    return 0;
}

/* The hook: the registered listener, for PhoneLink.listener(). */
JNIEXPORT jobject JNICALL Java_com_quasavex_standin_PhoneLink_listener(JNIEnv *env, jclass cls) {
    return listener;
}

JNIEXPORT jint JNICALL Java_com_lorletec_tv_sdk_core_NetUtils_postPacket(JNIEnv *env, jclass cls, jstring data) {
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_lorletec_tv_sdk_core_NetUtils_sendRequestInput(JNIEnv *env, jclass cls, jstring token,
        jstring link, jstring def, jint type, jint maxlen, jboolean autosubmit) {
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_lorletec_tv_sdk_core_NetUtils_setServerInfo(JNIEnv *env, jclass cls, jstring imei,
        jstring appkey, jstring brand, jstring model, jstring version, jstring totalmemory, jstring availablememory,
        jstring resolution) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lorletec_tv_sdk_core_NetUtils_operateType(JNIEnv *env, jclass cls, jstring token, jint type) {
    return 0;
}
