// Part of the stand-in for android-gif-drawable (pl.droidsonroids.gif), written for this project:
// the served library decodes with native code built only for Android, which cannot load on a plain
// JVM / Robolectric. A small plain-Java GIF87a/89a decoder: LZW, local/global colour tables,
// interlacing, transparency, frame delays, disposal methods and the NETSCAPE loop count. Each frame
// comes out fully composed as ARGB pixels of the logical screen.
package pl.droidsonroids.gif;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes the whole GIF up front in plain Java and keeps every frame as a full logical-screen ARGB
 * array in frames, with its delay in milliseconds in delays. The library's GifDecoder instead
 * takes an InputSource and renders one frame at a time into a bitmap on request. All fields are
 * filled by the constructor alone, which throws IOException when the header is missing, the size
 * is zero or no frame is found.
 */
final class GifDecoder {
    int width, height, loopCount = 1;
    final List<int[]> frames = new ArrayList<>();
    final List<Integer> delays = new ArrayList<>();

    private final byte[] d;
    private int p;

    GifDecoder(byte[] data) throws IOException {
        d = data;
        if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') throw new IOException("Not a GIF");
        p = 6;
        width = u16();
        height = u16();
        int packed = u8();
        p += 2; // background index, aspect ratio
        if (width <= 0 || height <= 0) throw new IOException("Bad GIF size");
        int[] global = (packed & 0x80) != 0 ? colors(2 << (packed & 7)) : null;
        int[] canvas = new int[width * height];
        int delay = 100, disposal = 0, trans = -1;
        while (p < d.length) {
            int b = u8();
            if (b == 0x21) {
                int label = u8();
                byte[] ext = subBlocks();
                if (label == 0xF9 && ext.length >= 4) {
                    disposal = (ext[0] >> 2) & 7;
                    trans = (ext[0] & 1) != 0 ? ext[3] & 0xff : -1;
                    int cs = ((ext[1] & 0xff) | (ext[2] & 0xff) << 8) * 10;
                    delay = cs < 20 ? 100 : cs;
                } else if (label == 0xFF && ext.length >= 14 && new String(ext, 0, 8, "ISO-8859-1").equals("NETSCAPE")) {
                    loopCount = (ext[12] & 0xff) | (ext[13] & 0xff) << 8; // 0 = forever
                }
            } else if (b == 0x2C) {
                int ix = u16(), iy = u16(), iw = u16(), ih = u16(), ip = u8();
                int[] table = (ip & 0x80) != 0 ? colors(2 << (ip & 7)) : global;
                int minCode = u8();
                byte[] idx = lzw(subBlocks(), minCode, iw * ih);
                int[] saved = disposal == 3 ? canvas.clone() : null;
                for (int r = 0; r < ih; r++) {
                    int y = iy + ((ip & 0x40) != 0 ? interlacedRow(r, ih) : r);
                    if (y >= height) continue;
                    for (int c = 0; c < iw; c++) {
                        int x = ix + c, ci = idx[r * iw + c] & 0xff;
                        if (x >= width || ci == trans || table == null || ci >= table.length) continue;
                        canvas[y * width + x] = table[ci];
                    }
                }
                frames.add(canvas.clone());
                delays.add(delay);
                if (disposal == 2) {
                    for (int y = iy; y < Math.min(height, iy + ih); y++)
                        for (int x = ix; x < Math.min(width, ix + iw); x++) canvas[y * width + x] = 0;
                } else if (saved != null) {
                    canvas = saved;
                }
                delay = 100;
                disposal = 0;
                trans = -1;
            } else {
                break; // 0x3B trailer or garbage
            }
        }
        if (frames.isEmpty()) throw new IOException("GIF without frames");
    }

    private int u8() {
        return p < d.length ? d[p++] & 0xff : 0;
    }

    private int u16() {
        return u8() | u8() << 8;
    }

    private int[] colors(int n) {
        int[] t = new int[n];
        for (int i = 0; i < n; i++) t[i] = 0xFF000000 | u8() << 16 | u8() << 8 | u8();
        return t;
    }

    private byte[] subBlocks() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int n;
        while (p < d.length && (n = u8()) > 0) {
            int len = Math.min(n, d.length - p);
            out.write(d, p, len);
            p += len;
        }
        return out.toByteArray();
    }

    private static int interlacedRow(int r, int h) {
        int pass1 = (h + 7) / 8, pass2 = (h + 3) / 8, pass3 = (h + 1) / 4;
        if (r < pass1) return r * 8;
        r -= pass1;
        if (r < pass2) return 4 + r * 8;
        r -= pass2;
        if (r < pass3) return 2 + r * 4;
        return 1 + (r - pass3) * 2;
    }

    private static byte[] lzw(byte[] data, int minCode, int n) {
        byte[] out = new byte[n];
        if (minCode < 1 || minCode > 11) return out;
        int clear = 1 << minCode, eoi = clear + 1, size = minCode + 1, next = clear + 2;
        int[] prefix = new int[4096];
        byte[] suffix = new byte[4096], stack = new byte[4097];
        for (int i = 0; i < clear; i++) suffix[i] = (byte) i;
        int datum = 0, bits = 0, pos = 0, old = -1, first = 0, top = 0, o = 0;
        while (o < n) {
            if (top == 0) {
                while (bits < size && pos < data.length) {
                    datum |= (data[pos++] & 0xff) << bits;
                    bits += 8;
                }
                if (bits < size) break;
                int code = datum & ((1 << size) - 1);
                datum >>>= size;
                bits -= size;
                if (code == clear) {
                    size = minCode + 1;
                    next = clear + 2;
                    old = -1;
                    continue;
                }
                if (code == eoi) break;
                if (old == -1) {
                    if (code >= clear) continue;
                    first = suffix[code] & 0xff;
                    stack[top++] = (byte) first;
                    old = code;
                } else {
                    int in = code;
                    if (code >= next) {
                        stack[top++] = (byte) first;
                        code = old;
                    }
                    while (code >= clear && top < 4096) {
                        stack[top++] = suffix[code];
                        code = prefix[code];
                    }
                    first = suffix[code] & 0xff;
                    stack[top++] = (byte) first;
                    if (next < 4096) {
                        prefix[next] = old;
                        suffix[next] = (byte) first;
                        next++;
                        if (next >= (1 << size) && size < 12) size++;
                    }
                    old = in;
                }
            }
            out[o++] = stack[--top];
        }
        return out;
    }
}
