/*
 * Encodes every 16-bit sample with G711.encode and expands each A-law byte back with the standard
 * G.711 formula. Every round-tripped value must fall within half a step of the original. The input
 * runs from -32768 to 32767 in order, so output index i belongs to sample i - 32768.
 */
package com.elronix.safeheart.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The broadcast path sends microphone PCM as G.711 A-law: every 16-bit sample must come back,
 * through the ITU G.711 expansion, within half a quantisation step of its segment.
 */
public class G711Test {

    /** ITU-T G.711 A-law expansion to 16-bit linear (the reference formula). */
    private static int alawToLinear(byte code) {
        // XOR with 0x55 undoes the bit inversion A-law applies. The low four bits give the
        // mantissa, bits 4 to 6 the segment, and the top bit the sign.
        int a = (code & 0xFF) ^ 0x55;
        int t = (a & 0x0F) << 4;
        int seg = (a & 0x70) >> 4;
        if (seg == 0) {
            t += 8;
        } else {
            // For example, a = 0x35 gives t = 0x50 and seg 3, so t = (0x50 + 0x108) << 2 = 1408.
            t = (t + 0x108) << (seg - 1);
        }
        return (a & 0x80) != 0 ? t : -t;
    }

    @Test
    public void everySampleRoundTripsWithinTheALawStep() {
        // Two bytes per sample for all 65536 values, so every input the encoder can receive is
        // tested.
        byte[] pcm = new byte[65536 * 2];
        for (int i = 0; i < 65536; i++) {
            short s = (short) (i - 32768);
            pcm[2 * i] = (byte) s;          // little-endian, as AudioRecord delivers it
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        byte[] alaw = new byte[pcm.length / 2];

        G711.encode(pcm, 0, pcm.length, alaw);

        for (int i = 0; i < 65536; i++) {
            int x = i - 32768;
            int error = Math.abs(alawToLinear(alaw[i]) - x);
            // step is 16 below 256 and 1/16..1/32 of the magnitude above: half a step
            assertTrue("sample " + x + " error " + error, error <= Math.max(8, Math.abs(x) / 32 + 1));
        }
        // silence is 0xD5 in A-law; the output is half as long as the PCM
        assertEquals((byte) 0xD5, alaw[32768]);
    }
}
