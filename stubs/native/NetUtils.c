/*
 * Stand-in for libNetUtils.so, the RuYou SDK's LAN link to the phone controller app (a device link, not rebuilt):
 * the natives of com.lorletec.tv.sdk.core.NetUtils. The server and UDP discovery "start" and "stop" without opening
 * sockets (startServer answers a port), data for the phone is accepted, and registerEventListener keeps the
 * ICoreEvent listener (a global reference) for the hook through which a run delivers the phone's events
 * (com.quasavex.standin.PhoneLink: listener() returns it, and each postData is handed to PhoneLink.post). What the
 * server was started on and the device info it announces to phones are handed to PhoneLink too.
 */
#include <jni.h>
#include <stdarg.h>

#define SERVER_PORT 20170

/* The registered com.lorletec.tv.sdk.callback.ICoreEvent, or NULL. */
static jobject listener = NULL;
static int serverPort = 0;

/* Calls PhoneLink's static void method of this name and signature; returns -1 when there is none. */
static int toLink(JNIEnv *env, const char *name, const char *sig, ...) {
    jclass link = (*env)->FindClass(env, "com/quasavex/standin/PhoneLink");
    jmethodID method = link == NULL ? NULL : (*env)->GetStaticMethodID(env, link, name, sig);
    va_list args;
    if (method == NULL) {
        (*env)->ExceptionClear(env);
        return -1;
    }
    va_start(args, sig);
    (*env)->CallStaticVoidMethodV(env, link, method, args);
    va_end(args);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lorletec_tv_sdk_core_NetUtils_registerEventListener(JNIEnv *env, jclass cls, jobject callback) {
    if (listener != NULL) {
        (*env)->DeleteGlobalRef(env, listener);
    }
    listener = callback == NULL ? NULL : (*env)->NewGlobalRef(env, callback);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lorletec_tv_sdk_core_NetUtils_startServer(JNIEnv *env, jclass cls, jstring ip, jint count) {
    serverPort = SERVER_PORT;
    toLink(env, "server", "(Ljava/lang/String;I)V", ip, serverPort);
    return serverPort;
}

JNIEXPORT jint JNICALL Java_com_lorletec_tv_sdk_core_NetUtils_stopServer(JNIEnv *env, jclass cls) {
    serverPort = 0;
    toLink(env, "server", "(Ljava/lang/String;I)V", NULL, 0);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lorletec_tv_sdk_core_NetUtils_startUdp(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lorletec_tv_sdk_core_NetUtils_stopUdp(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_lorletec_tv_sdk_core_NetUtils_postData(JNIEnv *env, jclass cls, jstring token, jstring data) {
    return toLink(env, "post", "(Ljava/lang/String;Ljava/lang/String;)V", token, data);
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
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jobjectArray info = (*env)->NewObjectArray(env, 8, string, NULL);
    jstring values[] = {imei, appkey, brand, model, version, totalmemory, availablememory, resolution};
    int i;
    for (i = 0; i < 8; i++) {
        (*env)->SetObjectArrayElement(env, info, i, values[i]);
    }
    return toLink(env, "serverInfo", "([Ljava/lang/String;)V", info);
}

JNIEXPORT jint JNICALL Java_com_lorletec_tv_sdk_core_NetUtils_operateType(JNIEnv *env, jclass cls, jstring token, jint type) {
    return 0;
}
