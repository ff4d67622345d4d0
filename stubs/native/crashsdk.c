/*
 * Stands in for the crash SDK's native recorder (libcrashsdk.so, not served): the app loads it
 * before it tells the SDK so. It records no native crash here; it holds only what loading needs.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
