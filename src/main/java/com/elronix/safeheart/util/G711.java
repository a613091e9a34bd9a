package com.elronix.safeheart.util;

/**
 * G.711 A 律编码（ITU-T G.711）：16 位线性 PCM 每个采样压成 1 个字节，长度减半
 */
public class G711 {

    /**
     * 各段（segment）13 位幅度的上限
     */
    private static final int[] SEG_END = {0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF};

    /**
     * 把 pcm[offset, offset + length) 里的 16 位小端 PCM 编成 A 律，写入 out[0, length / 2)
     */
    public static void encode(byte[] pcm, int offset, int length, byte[] out) {
        int samples = length / 2;
        for (int i = 0; i < samples; i++) {
            int index = offset + i * 2;
            short sample = (short) ((pcm[index] & 0xFF) | (pcm[index + 1] << 8));
            out[i] = linearToALaw(sample);
        }
    }

    /**
     * 单个采样的 A 律编码：符号位 + 3 位段号 + 4 位段内量化值，偶数位取反（异或 0x55）
     */
    private static byte linearToALaw(short sample) {
        // A 律按 13 位幅度量化
        int value = sample >> 3;
        int mask;
        if (value >= 0) {
            mask = 0xD5; // 正数：符号位 1
        } else {
            mask = 0x55; // 负数：符号位 0
            value = -value - 1;
        }

        int seg = 0;
        while (seg < SEG_END.length && value > SEG_END[seg]) {
            seg++;
        }
        if (seg >= SEG_END.length) {
            return (byte) (0x7F ^ mask);
        }

        int aval = seg << 4;
        if (seg < 2) {
            aval |= (value >> 1) & 0x0F;
        } else {
            aval |= (value >> seg) & 0x0F;
        }
        return (byte) (aval ^ mask);
    }
}
