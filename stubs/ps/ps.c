/*
 * Stand-in for the native library "ps" (libps.so) that com.garvoza.client.lib.EncApi loads.
 * The real cipher is unknown; this one is reversible: en() is Base64 of the UTF-8 text and dec()
 * undoes it. The server stand-in (stubs/server) uses the same encoding.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

/* The String's UTF-8 bytes, through String.getBytes("UTF-8"). */
static jbyteArray utf8_bytes(JNIEnv *env, jstring s) {
  jclass cls = (*env)->GetObjectClass(env, s);
  jmethodID get = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
  return (jbyteArray) (*env)->CallObjectMethod(env, s, get, (*env)->NewStringUTF(env, "UTF-8"));
}

/* new String(bytes, "UTF-8"). */
static jstring utf8_string(JNIEnv *env, const unsigned char *buf, jsize len) {
  jbyteArray arr = (*env)->NewByteArray(env, len);
  (*env)->SetByteArrayRegion(env, arr, 0, len, (const jbyte *) buf);
  jclass cls = (*env)->FindClass(env, "java/lang/String");
  jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V");
  return (jstring) (*env)->NewObject(env, cls, ctor, arr, (*env)->NewStringUTF(env, "UTF-8"));
}

static int b64_value(char c) {
  const char *p = c ? strchr(B64, c) : NULL;
  return p ? (int) (p - B64) : -1;
}

JNIEXPORT jstring JNICALL Java_com_garvoza_client_lib_EncApi_en(JNIEnv *env, jobject self, jstring s) {
  if (s == NULL) return NULL;
  jbyteArray arr = utf8_bytes(env, s);
  jsize n = (*env)->GetArrayLength(env, arr);
  jbyte *in = (*env)->GetByteArrayElements(env, arr, NULL);
  char *out = malloc(4 * ((n + 2) / 3) + 1);
  jsize o = 0;
  for (jsize i = 0; i < n; i += 3) {
    unsigned v = ((unsigned char) in[i]) << 16;
    if (i + 1 < n) v |= ((unsigned char) in[i + 1]) << 8;
    if (i + 2 < n) v |= (unsigned char) in[i + 2];
    out[o++] = B64[(v >> 18) & 63];
    out[o++] = B64[(v >> 12) & 63];
    out[o++] = i + 1 < n ? B64[(v >> 6) & 63] : '=';
    out[o++] = i + 2 < n ? B64[v & 63] : '=';
  }
  out[o] = 0;
  (*env)->ReleaseByteArrayElements(env, arr, in, JNI_ABORT);
  jstring r = (*env)->NewStringUTF(env, out);
  free(out);
  return r;
}

JNIEXPORT jstring JNICALL Java_com_garvoza_client_lib_EncApi_dec(JNIEnv *env, jobject self, jstring s) {
  if (s == NULL) return NULL;
  const char *in = (*env)->GetStringUTFChars(env, s, NULL);
  size_t n = strlen(in);
  unsigned char *out = malloc(n / 4 * 3 + 3);
  jsize o = 0;
  unsigned v = 0;
  int bits = 0;
  for (size_t i = 0; i < n; i++) {
    int d = b64_value(in[i]);
    if (d < 0) continue; /* padding and anything outside the alphabet */
    v = (v << 6) | (unsigned) d;
    bits += 6;
    if (bits >= 8) {
      bits -= 8;
      out[o++] = (unsigned char) ((v >> bits) & 0xFF);
    }
  }
  (*env)->ReleaseStringUTFChars(env, s, in);
  jstring r = utf8_string(env, out, o);
  free(out);
  return r;
}
