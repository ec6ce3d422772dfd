/*
 * Stand-in for the app's native library behind com.tencent.tccsync.TccTeaEncryptDecrypt and
 * com.tencent.tccsync.FeedbackCryptor (libtccsync.so). XXTEA over 32-bit little-endian words;
 * the plain length is kept in an extra last word, so any length (empty too) round-trips and every
 * cipher text is a multiple of 4 bytes, at least 8. encrypt/decrypt use the library's own key, which
 * getXXTccTeaEncryptDecryptKey hands out.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define DELTA 0x9e3779b9
#define MX (((z >> 5 ^ y << 2) + (y >> 3 ^ z << 4)) ^ ((sum ^ y) + (key[(p & 3) ^ e] ^ z)))

static const unsigned char OWN_KEY[16] = {
    0x5a, 0x13, 0xc7, 0x8e, 0x21, 0x9b, 0x44, 0xf0, 0x6d, 0x3a, 0xb2, 0x07, 0xe9, 0x58, 0x1c, 0xa4
};

static void xxtea(uint32_t *v, int n, const uint32_t key[4], int encrypt)
{
    uint32_t y, z, sum;
    unsigned p, rounds, e;
    rounds = 6 + 52 / n;
    if (encrypt) {
        sum = 0;
        z = v[n - 1];
        do {
            sum += DELTA;
            e = (sum >> 2) & 3;
            for (p = 0; p < (unsigned) n - 1; p++) {
                y = v[p + 1];
                z = v[p] += MX;
            }
            y = v[0];
            z = v[n - 1] += MX;
        } while (--rounds);
    } else {
        sum = rounds * DELTA;
        y = v[0];
        do {
            e = (sum >> 2) & 3;
            for (p = n - 1; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= MX;
            }
            z = v[n - 1];
            y = v[0] -= MX;
            sum -= DELTA;
        } while (--rounds);
    }
}

static uint32_t get_le(const unsigned char *b)
{
    return (uint32_t) b[0] | (uint32_t) b[1] << 8 | (uint32_t) b[2] << 16 | (uint32_t) b[3] << 24;
}

static void put_le(unsigned char *b, uint32_t w)
{
    b[0] = (unsigned char) w;
    b[1] = (unsigned char) (w >> 8);
    b[2] = (unsigned char) (w >> 16);
    b[3] = (unsigned char) (w >> 24);
}

static void make_key(const unsigned char *raw, int len, uint32_t key[4])
{
    unsigned char k[16];
    int i;
    memset(k, 0, sizeof(k));
    memcpy(k, raw, len < 16 ? len : 16);
    for (i = 0; i < 4; i++) {
        key[i] = get_le(k + 4 * i);
    }
}

/* Returns a malloc'ed cipher text of *outLen bytes. */
static unsigned char *encrypt_bytes(const unsigned char *data, int len, const uint32_t key[4], int *outLen)
{
    int n = (len > 0 ? (len + 3) / 4 : 1) + 1, i;
    uint32_t *v = calloc(n, sizeof(uint32_t));
    unsigned char *buf = calloc(n, 4);
    memcpy(buf, data, len);
    for (i = 0; i < n - 1; i++) {
        v[i] = get_le(buf + 4 * i);
    }
    v[n - 1] = (uint32_t) len;
    xxtea(v, n, key, 1);
    for (i = 0; i < n; i++) {
        put_le(buf + 4 * i, v[i]);
    }
    free(v);
    *outLen = n * 4;
    return buf;
}

/* Returns a malloc'ed plain text of *outLen bytes, or NULL if data is no cipher text of this key. */
static unsigned char *decrypt_bytes(const unsigned char *data, int len, const uint32_t key[4], int *outLen)
{
    int n = len / 4, i;
    uint32_t *v, plain;
    unsigned char *buf;
    if (len % 4 != 0 || n < 2) {
        return NULL;
    }
    v = calloc(n, sizeof(uint32_t));
    for (i = 0; i < n; i++) {
        v[i] = get_le(data + 4 * i);
    }
    xxtea(v, n, key, 0);
    plain = v[n - 1];
    if (plain > (uint32_t) (n - 1) * 4 || (plain > 0 ? (plain + 3) / 4 : 1) != (uint32_t) (n - 1)) {
        free(v);
        return NULL;
    }
    buf = malloc(n * 4);
    for (i = 0; i < n - 1; i++) {
        put_le(buf + 4 * i, v[i]);
    }
    free(v);
    *outLen = (int) plain;
    return buf;
}

static jbyteArray to_java(JNIEnv *env, unsigned char *buf, int len)
{
    jbyteArray out;
    if (buf == NULL) {
        return NULL;
    }
    out = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, out, 0, len, (const jbyte *) buf);
    free(buf);
    return out;
}

static jbyteArray crypt(JNIEnv *env, jbyteArray data, const unsigned char *rawKey, int keyLen, int encrypt)
{
    uint32_t key[4];
    int len, outLen = 0;
    jbyte *in;
    unsigned char *out;
    if (data == NULL) {
        return NULL;
    }
    make_key(rawKey, keyLen, key);
    len = (*env)->GetArrayLength(env, data);
    in = (*env)->GetByteArrayElements(env, data, NULL);
    out = encrypt ? encrypt_bytes((unsigned char *) in, len, key, &outLen)
                  : decrypt_bytes((unsigned char *) in, len, key, &outLen);
    (*env)->ReleaseByteArrayElements(env, data, in, JNI_ABORT);
    return to_java(env, out, outLen);
}

static jbyteArray crypt_with(JNIEnv *env, jbyteArray data, jbyteArray javaKey, int encrypt)
{
    jbyteArray out;
    jbyte *key;
    if (javaKey == NULL) {
        return NULL;
    }
    key = (*env)->GetByteArrayElements(env, javaKey, NULL);
    out = crypt(env, data, (unsigned char *) key, (*env)->GetArrayLength(env, javaKey), encrypt);
    (*env)->ReleaseByteArrayElements(env, javaKey, key, JNI_ABORT);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_tencent_tccsync_TccTeaEncryptDecrypt_encrypt(JNIEnv *env, jclass cls, jbyteArray data)
{
    return crypt(env, data, OWN_KEY, 16, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_tencent_tccsync_TccTeaEncryptDecrypt_decrypt(JNIEnv *env, jclass cls, jbyteArray data)
{
    return crypt(env, data, OWN_KEY, 16, 0);
}

JNIEXPORT jbyteArray JNICALL Java_com_tencent_tccsync_TccTeaEncryptDecrypt_getXXTccTeaEncryptDecryptKey(JNIEnv *env, jclass cls)
{
    jbyteArray out = (*env)->NewByteArray(env, 16);
    (*env)->SetByteArrayRegion(env, out, 0, 16, (const jbyte *) OWN_KEY);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_tencent_tccsync_TccTeaEncryptDecrypt_tccXXTeaEncrypt(JNIEnv *env, jclass cls, jbyteArray data, jbyteArray key)
{
    return crypt_with(env, data, key, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_tencent_tccsync_TccTeaEncryptDecrypt_tccXXTeaDecrypt(JNIEnv *env, jclass cls, jbyteArray data, jbyteArray key)
{
    return crypt_with(env, data, key, 0);
}

/*
 * FeedbackCryptor.makeBelnoNorFeekBackUrl(imei, page, lc, major, minor, build): page followed by
 * cfrom=<hex of "lc=..&ver=major.minor.build&imei=.." encrypted with the library's key>.
 */
JNIEXPORT jstring JNICALL Java_com_tencent_tccsync_FeedbackCryptor_makeBelnoNorFeekBackUrl(JNIEnv *env, jclass cls,
        jstring imei, jstring page, jstring lc, jint major, jint minor, jint build)
{
    const char *imeiText = imei ? (*env)->GetStringUTFChars(env, imei, NULL) : NULL;
    const char *pageChars = page ? (*env)->GetStringUTFChars(env, page, NULL) : NULL;
    const char *pageText = pageChars ? pageChars : "";
    const char *lcText = lc ? (*env)->GetStringUTFChars(env, lc, NULL) : NULL;
    const char *sep;
    size_t plainLen = strlen(imeiText ? imeiText : "") + strlen(lcText ? lcText : "") + 64;
    char *plain = malloc(plainLen), *url;
    uint32_t key[4];
    unsigned char *cipher;
    int cipherLen, i;
    size_t pos;
    jstring result;

    snprintf(plain, plainLen, "lc=%s&ver=%d.%d.%d&imei=%s", lcText ? lcText : "", (int) major, (int) minor,
             (int) build, imeiText ? imeiText : "");
    make_key(OWN_KEY, 16, key);
    cipher = encrypt_bytes((unsigned char *) plain, (int) strlen(plain), key, &cipherLen);
    if (pageText[0] == 0) {
        sep = "";
    } else {
        sep = strchr(pageText, '?') ? "&" : "?";
    }
    url = malloc(strlen(pageText) + 8 + 2 * cipherLen + 1);
    pos = (size_t) sprintf(url, "%s%scfrom=", pageText, sep);
    for (i = 0; i < cipherLen; i++) {
        pos += (size_t) sprintf(url + pos, "%02x", cipher[i]);
    }
    result = (*env)->NewStringUTF(env, url);
    free(url);
    free(cipher);
    free(plain);
    if (imeiText) (*env)->ReleaseStringUTFChars(env, imei, imeiText);
    if (pageChars) (*env)->ReleaseStringUTFChars(env, page, pageChars);
    if (lcText) (*env)->ReleaseStringUTFChars(env, lc, lcText);
    return result;
}
