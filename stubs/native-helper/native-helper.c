/*
 * Stand-in for the native library "native-helper" that secrets/SecretUtils loads; the real one is
 * not in the tree. It decodes nothing: f hands back placeholder cipher parameters (an all-zero
 * IvParameterSpec and an all-zero AES SecretKeySpec) and g returns the data untouched, so the app
 * runs without exiting. Built with gcc during the Maven build (see pom.xml).
 */
#include <jni.h>

static jobject newSpec(JNIEnv *env, const char *cls, const char *sig, jbyteArray bytes, jstring alg) {
    jclass c = (*env)->FindClass(env, cls);
    if (c == NULL) {
        return NULL;
    }
    jmethodID ctor = (*env)->GetMethodID(env, c, "<init>", sig);
    if (ctor == NULL) {
        return NULL;
    }
    return alg == NULL ? (*env)->NewObject(env, c, ctor, bytes) : (*env)->NewObject(env, c, ctor, bytes, alg);
}

JNIEXPORT jobjectArray JNICALL Java_viet_dev_apps_hotgirl_secrets_SecretUtils_f(
        JNIEnv *env, jclass cls, jobject context, jobject charset, jint hashId, jstring firstChar) {
    jbyteArray bytes = (*env)->NewByteArray(env, 16);
    jobject iv = newSpec(env, "javax/crypto/spec/IvParameterSpec", "([B)V", bytes, NULL);
    jobject key = newSpec(env, "javax/crypto/spec/SecretKeySpec", "([BLjava/lang/String;)V", bytes,
                          (*env)->NewStringUTF(env, "AES"));
    if (iv == NULL || key == NULL) {
        return NULL;
    }
    jobjectArray specs = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/Object"), NULL);
    (*env)->SetObjectArrayElement(env, specs, 0, iv);
    (*env)->SetObjectArrayElement(env, specs, 1, key);
    return specs;
}

JNIEXPORT jbyteArray JNICALL Java_viet_dev_apps_hotgirl_secrets_SecretUtils_g(
        JNIEnv *env, jclass cls, jbyteArray data, jobject key, jobject iv, jint mode) {
    return data;
}
