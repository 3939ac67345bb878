/*
 * Computes a 160-bit digest in the SHA-1 layout. reset loads the chaining words and round
 * constants; update copies bytes into the 64-entry block and calls processBlock each time the
 * block fills; digest pads, compresses the last block or two, and writes the state out big-endian.
 * Callers must call reset before update, because a new instance starts with zero state and
 * constants, and again after digest, which zeroes the state. The state holds 32-bit words in longs
 * that are kept masked to 0xffffffff.
 */
package com.ibm.jar.core.common.encrypt;

import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;

public class Sha1 {

    protected static AppLogger logger = LoggerFactory.newLogger(Sha1.class);

    /**
     * Holds one message byte per entry as 0..255; the first byteCount mod 64 entries are bytes not
     * yet compressed.
     */
    private int[] block = new int[64];
    private long[] state = new long[5];
    /**
     * Counts the bytes fed since reset; digest turns it into a bit count and shifts it down to
     * zero.
     */
    private long byteCount;
    private long roundConst1;
    private long roundConst2;
    private long roundConst3;
    private long roundConst4;

    public byte[] digest() {
        byte[] hash = new byte[20];
        int[] byteCountArry = new int[8];
        int j = 0;
        // j is the number of pending bytes in the block, for example 70 bytes fed leaves j = 6.
        j = (int) (byteCount & 0x3f);
        byteCount = byteCount << 3; // Convert num bytes to num bits

        // Writes the 64-bit bit length big-endian, for example 3 bytes gives 24 bits, so
        // byteCountArry[7] = 24 and the rest are 0.
        for (int i = 7; i >= 0; i--) {
            byteCountArry[i] = (int) (byteCount & 0xff);
            byteCount = byteCount >>> 8;
        }

        // With j at 56 or above, the 0x80 marker leaves fewer than 8 bytes for the length. For j =
        // 60, the marker goes at 60, 61..63 are zeroed and compressed, and then a second block of
        // 56 zeros plus the length follows.
        if (j >= 56) {
            block[j++] = 0x80;
            // Append padding byte
            // Pad before final 64 message bytes
            for (int i = j; i < 64; i++) {
                block[i] = 0x0;
            }

            processBlock();

            for (int i = 0; i < 56; i++) {
                block[i] = 0;
            }

            for (int i = 0; i < 8; i++) {
                block[i + 56] = byteCountArry[i];
            }

            processBlock();
        } else {
            // j < 56 case
            block[j++] = 0x80;

            for (int i = j; i < 56; i++) {
                block[i] = 0;
            }

            for (int i = 0; i < 8; i++) {
                block[i + 56] = byteCountArry[i];
            }

            processBlock();
        }

        // Each state word becomes four big-endian hash bytes and is then cleared.
        for (int i = 0; i < 5; i++) {
            long x = state[i];
            for (int k = 3; k >= 0; k--) {
                hash[i * 4 + k] = toSignedByte((int) (x & 0xff));
                x = x >>> 8;
            }
            state[i] = 0;
        }
        return hash;
    }

    public void reset() {

        byteCount = 0;

        state[0] = 0x67452301;
        state[1] = 0xefcdab89L;
        state[2] = 0x98badcfeL;
        state[3] = 0x10325476;
        state[4] = 0xc3d2e1f0L;

        roundConst1 = 0x5A827999;
        roundConst2 = 0x6ED9EBA1;
        roundConst3 = 0x8F1BBCDCL;
        roundConst4 = 0xCA62C1D6L;
    }

    public int toUnsigned(byte b) {
        // Maps the signed byte range -128..-1 onto 128..255, so the block entries stay within
        // 0..255.
        return (b < 0 ? 256 + b : b);
    }

    public byte toSignedByte(int i) {
        if (i >= 128) {
            return ((byte) (i - 256));
        } else {
            return ((byte) i);
        }
    }

    public void update(byte[] buffer, long len) {
        int i = 0;
        int j = 0;

        j = (int) (byteCount & 0x3f);
        byteCount += len;

        i = 0;
        // Fills the block whenever enough input remains to reach 64. For example, from an empty
        // block with len = 70, 64 bytes are compressed, and the last 6 are copied into block[0..5]
        // below. len must not exceed buffer.length.
        while (i <= len - (64 - j)) {
            // Fill block between the 512-bit (64 byte) boundaries
            for (int k = j; k < 64; k++) {
                block[k] = toUnsigned(buffer[i++]);
            }
            // Process 512-bit block
            processBlock();
            j = 0;
        }

        j = (int) (byteCount & 0x3f);

        // Fill block with last buffer up to the fill index
        for (int k = 0; k < j; k++) {
            block[k] = toUnsigned(buffer[i++]);
        }

    }

    public void processBlock() {
        int j = 0;
        long temp = 0;
        long[] w = new long[80];

        // Clear the first 16 words of the w array
        for (int i = 0; i < 16; i++) {
            w[i] = 0;
        }
        // Load block data into w as 32-bit integers
        j = 0;
        // Packs each four bytes into one big-endian 32-bit word, giving 16 words.
        for (int i = 0; i < 64; i++) {
            w[j] = ((w[j] << 8) | (block[i] & 0xff));
            if ((i % 4) == 3) {
                j++;
            }
        }
        // Expand the message schedule with a one-bit left rotation
        for (int i = 16; i < 80; i++) {
            w[i] = rotateLeft((w[i - 3] ^ w[i - 8] ^ w[i - 14] ^ w[i - 16]), 1);
        }

        long a = state[0];
        long b = state[1];
        long c = state[2];
        long d = state[3];
        long e = state[4];

        for (int i = 0; i < 20; i++) {
            // Each round adds five 32-bit terms in a long and masks the sum back to 32 bits. The
            // four stages use the choose, parity, majority and parity functions, each with its own
            // constant.
            temp = rotateLeft(a, 5) + ((b & c) | ((~b) & d)) + e + w[i] + roundConst1;
            temp = temp & 0xFFFFFFFFL;
            e = d;
            d = c;
            c = rotateLeft(b, 30);
            b = a;
            a = temp;
        }

        for (int i = 20; i < 40; i++) {
            temp = rotateLeft(a, 5) + (b ^ c ^ d) + e + w[i] + roundConst2;
            temp = temp & 0xFFFFFFFFL;
            e = d;
            d = c;
            c = rotateLeft(b, 30);
            b = a;
            a = temp;

        }

        for (int i = 40; i < 60; i++) {
            temp = rotateLeft(a, 5) + ((b & c) | (c & d) | (d & b)) + e + w[i] + roundConst3;
            temp = temp & 0xFFFFFFFFL;
            e = d;
            d = c;
            c = rotateLeft(b, 30);
            b = a;
            a = temp;
        }

        for (int i = 60; i < 80; i++) {
            temp = rotateLeft(a, 5) + (b ^ c ^ d) + e + w[i] + roundConst4;
            temp = temp & 0xFFFFFFFFL;
            e = d;
            d = c;
            c = rotateLeft(b, 30);
            b = a;
            a = temp;
        }

        // The compressed words are added into the chaining state modulo 2^32.
        state[0] = (state[0] + a) & 0xffffffffL;
        state[1] = (state[1] + b) & 0xffffffffL;
        state[2] = (state[2] + c) & 0xffffffffL;
        state[3] = (state[3] + d) & 0xffffffffL;
        state[4] = (state[4] + e) & 0xffffffffL;

        for (int i = 0; i < 80; i++) {
            w[i] = 0;
        }
    }

    public long rotateLeft(long value, int bits) {
        // Expects value within 32 bits; the mask drops bits pushed past bit 31, so
        // rotateLeft(0x80000001, 1) gives 0x00000003.
        return ((value << bits) | (value >>> (32 - bits))) & 0xffffffffL;
    }

}
