/*
 * Stand-in for the native library javaenc (com.quavorix.Enc.javaenc), whose binary is not in the tree: the card
 * library's own field encryption and request signing, keyed by the key file Textmiyao writes (line 1 miyaoone,
 * the signing key; line 2 miyaotwo, the encryption key).
 *   mode 1: signature = hex(HMAC-SHA512(miyaoone, data)), deterministic (the envelope's signtype is SHA512);
 *   mode 0: encryption = hex(data XOR keystream), keystream block i = HMAC-SHA512(miyaotwo, i as 4 bytes big-endian).
 * No data or no readable key file: null.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static const uint64_t K[80] = {
    0x428a2f98d728ae22ULL, 0x7137449123ef65cdULL, 0xb5c0fbcfec4d3b2fULL, 0xe9b5dba58189dbbcULL,
    0x3956c25bf348b538ULL, 0x59f111f1b605d019ULL, 0x923f82a4af194f9bULL, 0xab1c5ed5da6d8118ULL,
    0xd807aa98a3030242ULL, 0x12835b0145706fbeULL, 0x243185be4ee4b28cULL, 0x550c7dc3d5ffb4e2ULL,
    0x72be5d74f27b896fULL, 0x80deb1fe3b1696b1ULL, 0x9bdc06a725c71235ULL, 0xc19bf174cf692694ULL,
    0xe49b69c19ef14ad2ULL, 0xefbe4786384f25e3ULL, 0x0fc19dc68b8cd5b5ULL, 0x240ca1cc77ac9c65ULL,
    0x2de92c6f592b0275ULL, 0x4a7484aa6ea6e483ULL, 0x5cb0a9dcbd41fbd4ULL, 0x76f988da831153b5ULL,
    0x983e5152ee66dfabULL, 0xa831c66d2db43210ULL, 0xb00327c898fb213fULL, 0xbf597fc7beef0ee4ULL,
    0xc6e00bf33da88fc2ULL, 0xd5a79147930aa725ULL, 0x06ca6351e003826fULL, 0x142929670a0e6e70ULL,
    0x27b70a8546d22ffcULL, 0x2e1b21385c26c926ULL, 0x4d2c6dfc5ac42aedULL, 0x53380d139d95b3dfULL,
    0x650a73548baf63deULL, 0x766a0abb3c77b2a8ULL, 0x81c2c92e47edaee6ULL, 0x92722c851482353bULL,
    0xa2bfe8a14cf10364ULL, 0xa81a664bbc423001ULL, 0xc24b8b70d0f89791ULL, 0xc76c51a30654be30ULL,
    0xd192e819d6ef5218ULL, 0xd69906245565a910ULL, 0xf40e35855771202aULL, 0x106aa07032bbd1b8ULL,
    0x19a4c116b8d2d0c8ULL, 0x1e376c085141ab53ULL, 0x2748774cdf8eeb99ULL, 0x34b0bcb5e19b48a8ULL,
    0x391c0cb3c5c95a63ULL, 0x4ed8aa4ae3418acbULL, 0x5b9cca4f7763e373ULL, 0x682e6ff3d6b2b8a3ULL,
    0x748f82ee5defb2fcULL, 0x78a5636f43172f60ULL, 0x84c87814a1f0ab72ULL, 0x8cc702081a6439ecULL,
    0x90befffa23631e28ULL, 0xa4506cebde82bde9ULL, 0xbef9a3f7b2c67915ULL, 0xc67178f2e372532bULL,
    0xca273eceea26619cULL, 0xd186b8c721c0c207ULL, 0xeada7dd6cde0eb1eULL, 0xf57d4f7fee6ed178ULL,
    0x06f067aa72176fbaULL, 0x0a637dc5a2c898a6ULL, 0x113f9804bef90daeULL, 0x1b710b35131c471bULL,
    0x28db77f523047d84ULL, 0x32caab7b40c72493ULL, 0x3c9ebe0a15c9bebcULL, 0x431d67c49c100d4cULL,
    0x4cc5d4becb3e42b6ULL, 0x597f299cfc657e2aULL, 0x5fcb6fab3ad6faecULL, 0x6c44198c4a475817ULL,
};

#define ROR(x, n) (((x) >> (n)) | ((x) << (64 - (n))))

typedef struct {
    uint64_t h[8];
    unsigned char buf[128];
    size_t used;
    uint64_t total;
} sha512_ctx;

static void sha512_block(uint64_t h[8], const unsigned char *p) {
    uint64_t w[80], v[8], t1, t2;
    int i, j;
    for (i = 0; i < 16; i++) {
        for (w[i] = 0, j = 0; j < 8; j++) {
            w[i] = (w[i] << 8) | p[i * 8 + j];
        }
    }
    for (i = 16; i < 80; i++) {
        w[i] = w[i - 16] + (ROR(w[i - 15], 1) ^ ROR(w[i - 15], 8) ^ (w[i - 15] >> 7)) + w[i - 7]
               + (ROR(w[i - 2], 19) ^ ROR(w[i - 2], 61) ^ (w[i - 2] >> 6));
    }
    memcpy(v, h, sizeof(v));
    for (i = 0; i < 80; i++) {
        t1 = v[7] + (ROR(v[4], 14) ^ ROR(v[4], 18) ^ ROR(v[4], 41)) + ((v[4] & v[5]) ^ (~v[4] & v[6])) + K[i] + w[i];
        t2 = (ROR(v[0], 28) ^ ROR(v[0], 34) ^ ROR(v[0], 39)) + ((v[0] & v[1]) ^ (v[0] & v[2]) ^ (v[1] & v[2]));
        memmove(v + 1, v, 7 * sizeof(uint64_t));
        v[4] += t1;
        v[0] = t1 + t2;
    }
    for (i = 0; i < 8; i++) {
        h[i] += v[i];
    }
}

static void sha512_init(sha512_ctx *c) {
    static const uint64_t iv[8] = {0x6a09e667f3bcc908ULL, 0xbb67ae8584caa73bULL, 0x3c6ef372fe94f82bULL,
                                   0xa54ff53a5f1d36f1ULL, 0x510e527fade682d1ULL, 0x9b05688c2b3e6c1fULL,
                                   0x1f83d9abfb41bd6bULL, 0x5be0cd19137e2179ULL};
    memcpy(c->h, iv, sizeof(iv));
    c->used = 0;
    c->total = 0;
}

static void sha512_update(sha512_ctx *c, const unsigned char *p, size_t n) {
    c->total += n;
    while (n--) {
        c->buf[c->used++] = *p++;
        if (c->used == 128) {
            sha512_block(c->h, c->buf);
            c->used = 0;
        }
    }
}

static void sha512_final(sha512_ctx *c, unsigned char out[64]) {
    uint64_t bits = c->total * 8;
    unsigned char pad = 0x80, zero = 0, len[16] = {0};
    int i;
    for (i = 0; i < 8; i++) {
        len[15 - i] = (unsigned char) (bits >> (8 * i));
    }
    sha512_update(c, &pad, 1);
    while (c->used != 112) {
        sha512_update(c, &zero, 1);
    }
    sha512_update(c, len, 16);
    for (i = 0; i < 64; i++) {
        out[i] = (unsigned char) (c->h[i / 8] >> (56 - 8 * (i % 8)));
    }
}

static void hmac_sha512(const char *key, const unsigned char *msg, size_t n, unsigned char out[64]) {
    unsigned char k[128] = {0}, pad[128];
    sha512_ctx c;
    size_t klen = strlen(key);
    int i;
    if (klen > 128) {
        sha512_init(&c);
        sha512_update(&c, (const unsigned char *) key, klen);
        sha512_final(&c, k);
    } else {
        memcpy(k, key, klen);
    }
    for (i = 0; i < 128; i++) {
        pad[i] = k[i] ^ 0x36;
    }
    sha512_init(&c);
    sha512_update(&c, pad, 128);
    sha512_update(&c, msg, n);
    sha512_final(&c, out);
    for (i = 0; i < 128; i++) {
        pad[i] = k[i] ^ 0x5c;
    }
    sha512_init(&c);
    sha512_update(&c, pad, 128);
    sha512_update(&c, out, 64);
    sha512_final(&c, out);
}

/* Reads line `index` (0 or 1) of the key file into key; returns 0 if it cannot. */
static int read_key(const char *path, int index, char *key, size_t size) {
    FILE *f = fopen(path, "r");
    int ok = 0;
    if (f == NULL) {
        return 0;
    }
    while (index-- >= 0 && (ok = fgets(key, (int) size, f) != NULL)) {
    }
    fclose(f);
    key[strcspn(key, "\r\n")] = 0;
    return ok;
}

JNIEXPORT jstring JNICALL Java_com_quavorix_Enc_javaenc(JNIEnv *env, jclass cls, jint mode, jstring data, jstring keyFile) {
    static const char hex[] = "0123456789abcdef";
    char key[4096];
    const char *path, *text;
    unsigned char block[64], *bytes;
    char *out;
    size_t n, i, outlen;
    int ok;
    jstring result;
    if (data == NULL || keyFile == NULL) {
        return NULL;
    }
    path = (*env)->GetStringUTFChars(env, keyFile, NULL);
    ok = read_key(path, mode == 1 ? 0 : 1, key, sizeof(key));
    (*env)->ReleaseStringUTFChars(env, keyFile, path);
    if (!ok) {
        return NULL;
    }
    text = (*env)->GetStringUTFChars(env, data, NULL);
    n = strlen(text);
    bytes = (unsigned char *) text;
    if (mode == 1) {
        hmac_sha512(key, bytes, n, block);
        bytes = block;
        n = 64;
    }
    outlen = 2 * n;
    out = malloc(outlen + 1);
    for (i = 0; i < n; i++) {
        unsigned char b = bytes[i];
        if (mode != 1) {
            if (i % 64 == 0) {
                unsigned char counter[4] = {(unsigned char) (i / 64 >> 24), (unsigned char) (i / 64 >> 16),
                                            (unsigned char) (i / 64 >> 8), (unsigned char) (i / 64)};
                hmac_sha512(key, counter, 4, block);
            }
            b ^= block[i % 64];
        }
        out[2 * i] = hex[b >> 4];
        out[2 * i + 1] = hex[b & 15];
    }
    out[outlen] = 0;
    (*env)->ReleaseStringUTFChars(env, data, text);
    result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}
