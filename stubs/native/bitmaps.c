/*
 * Stands in for Fresco's native library bitmaps (libbitmaps.so, built for Android only): the copy of
 * com.facebook.imagepipeline.nativecode.Bitmaps, with which the image pipeline hands a postprocessor's
 * result (the game list header's blurred icon) over into a new bitmap. The pixels go through the
 * bitmaps' own copyPixelsToBuffer / copyPixelsFromBuffer, over one block of memory: Bitmaps.copyBitmap
 * has checked that both have the same config, width and height, so their rows are the same.
 */
#include <jni.h>
#include <stdlib.h>

#define BITMAPS(name) Java_com_facebook_imagepipeline_nativecode_Bitmaps_##name

JNIEXPORT void JNICALL BITMAPS(nativeCopyBitmap)(JNIEnv *env, jclass cls, jobject destination, jint destinationStride,
                                                 jobject source, jint sourceStride, jint rows) {
    jlong size = (jlong) sourceStride * rows;
    void *pixels = malloc((size_t) size + 1);
    jclass bitmap = (*env)->GetObjectClass(env, source);
    (*env)->CallVoidMethod(env, source, (*env)->GetMethodID(env, bitmap, "copyPixelsToBuffer", "(Ljava/nio/Buffer;)V"),
                           (*env)->NewDirectByteBuffer(env, pixels, size));
    if (!(*env)->ExceptionCheck(env)) {
        (*env)->CallVoidMethod(env, destination,
                               (*env)->GetMethodID(env, bitmap, "copyPixelsFromBuffer", "(Ljava/nio/Buffer;)V"),
                               (*env)->NewDirectByteBuffer(env, pixels, size));
    }
    free(pixels);
}
