/*
 * blur copies the source to a mutable ARGB_8888 bitmap and reads its pixels. It blurs every row
 * into temp, then every column of temp back into pixels, and writes them to the copy. blurLine
 * keeps three running sums per channel, so each output pixel costs constant work whatever the
 * radius.
 */
package com.evterio.base.ui.image;

import android.graphics.Bitmap;

/**
 * 栈模糊 (Stack Blur)：每个像素取周围 radius 范围内像素的三角加权平均
 * (权重 1,2,…,radius+1,…,2,1)，先水平后垂直两遍，用滑动和在 O(宽×高) 内完成。
 * 不改动传入的位图，返回新位图；边缘像素向外延伸。
 */
public class StackBlur {

    public static Bitmap blur(Bitmap source, int radius) {
        // The copy is made before the radius check, so even a radius below 1 returns a new bitmap
        // rather than the source.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w == 0 || h == 0) {
            return bitmap;
        }
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // 水平
        for (int y = 0; y < h; y++) {
            // Rows start at y*w with stride 1; columns start at x with stride w.
            blurLine(pixels, temp, y * w, 1, w, radius);
        }
        // 垂直
        for (int x = 0; x < w; x++) {
            blurLine(temp, pixels, x, w, h, radius);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 对 src 中从 base 开始、步长 stride、共 len 个像素的一行做一维三角模糊，写入 dst 的同一位置。
     * S(x+1) = S(x) - Σp[x-r..x] + Σp[x+1..x+r+1]
     */
    private static void blurLine(int[] src, int[] dst, int base, int stride, int len, int r) {
        // The weights sum to (r+1)², for example r = 2 gives 1+2+3+2+1 = 9, so each quotient stays
        // within 0 to 255.
        int div = (r + 1) * (r + 1);
        int sumA = 0, sumR = 0, sumG = 0, sumB = 0;
        int outA = 0, outR = 0, outG = 0, outB = 0;
        int inA = 0, inR = 0, inG = 0, inB = 0;
        // Primes the state for x = 0: out sums p[x-r..x] and in sums p[x+1..x+r+1], which includes
        // the one pixel beyond the window that enters on the next step.
        for (int i = -r; i <= r + 1; i++) {
            int p = src[base + clamp(i, len) * stride];
            int a = p >>> 24, red = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            if (i <= r) {
                int weight = r + 1 - Math.abs(i);
                sumA += a * weight;
                sumR += red * weight;
                sumG += g * weight;
                sumB += b * weight;
            }
            if (i <= 0) {
                outA += a;
                outR += red;
                outG += g;
                outB += b;
            } else {
                inA += a;
                inR += red;
                inG += g;
                inB += b;
            }
        }
        for (int x = 0; x < len; x++) {
            dst[base + x * stride] = ((sumA / div) << 24) | ((sumR / div) << 16) | ((sumG / div) << 8) | (sumB / div);
            // 移到 x+1
            sumA += inA - outA;
            sumR += inR - outR;
            sumG += inG - outG;
            sumB += inB - outB;

            // Traced for one channel with r = 1 and the row 0, 0, 90: the outputs are 0, then 90/4
            // = 22, then 270/4 = 67, the last one using the clamped copy of 90 past the end.
            int leave = src[base + clamp(x - r, len) * stride];
            int move = src[base + clamp(x + 1, len) * stride];
            int enter = src[base + clamp(x + r + 2, len) * stride];

            outA += (move >>> 24) - (leave >>> 24);
            outR += ((move >> 16) & 0xff) - ((leave >> 16) & 0xff);
            outG += ((move >> 8) & 0xff) - ((leave >> 8) & 0xff);
            outB += (move & 0xff) - (leave & 0xff);

            inA += (enter >>> 24) - (move >>> 24);
            inR += ((enter >> 16) & 0xff) - ((move >> 16) & 0xff);
            inG += ((enter >> 8) & 0xff) - ((move >> 8) & 0xff);
            inB += (enter & 0xff) - (move & 0xff);
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
