/*
 * Stands in for Fresco's native library bitmaps (libbitmaps.so, built for Android only): the copy of
 * com.facebook.imagepipeline.nativecode.Bitmaps, with which the image pipeline hands a postprocessor's
 * result (the game list header's blurred icon) over into a new bitmap. The pixels go through the
 * bitmaps' own copyPixelsToBuffer / copyPixelsFromBuffer, row by row at each one's stride.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define BITMAPS(name) Java_com_facebook_imagepipeline_nativecode_Bitmaps_##name

JNIEXPORT void JNICALL BITMAPS(nativeCopyBitmap)(JNIEnv *env, jclass cls, jobject destination, jint destinationStride,
                                                 jobject source, jint sourceStride, jint rows) {
    size_t rowBytes = (size_t) (destinationStride < sourceStride ? destinationStride : sourceStride);
    char *from = malloc((size_t) sourceStride * rows + 1);
    char *to = calloc((size_t) destinationStride * rows + 1, 1);
    jclass bitmap = (*env)->GetObjectClass(env, source);
    jobject fromBuffer = (*env)->NewDirectByteBuffer(env, from, (jlong) sourceStride * rows);
    (*env)->CallVoidMethod(env, source, (*env)->GetMethodID(env, bitmap, "copyPixelsToBuffer", "(Ljava/nio/Buffer;)V"),
                           fromBuffer);
    if (!(*env)->ExceptionCheck(env)) {
        for (jint row = 0; row < rows; row++) {
            memcpy(to + (size_t) row * destinationStride, from + (size_t) row * sourceStride, rowBytes);
        }
        jobject toBuffer = (*env)->NewDirectByteBuffer(env, to, (jlong) destinationStride * rows);
        (*env)->CallVoidMethod(env, destination,
                               (*env)->GetMethodID(env, bitmap, "copyPixelsFromBuffer", "(Ljava/nio/Buffer;)V"), toBuffer);
    }
    free(from);
    free(to);
}
