/*
 * Part of the stand-in for the app's own server (see StandInServer). Draws the captcha the server
 * hands out: a random digit string rendered into a PNG with a small built-in pixel font, a noisy
 * background and a slanted baseline, so no font or graphics library is needed.
 */
package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

final class Captcha {

    /** Digits 0 to 9 in a 5x7 grid, one string of 35 cells per digit, row by row. */
    private static final String[] DIGITS = {
            " ### #   ##  ### # ###  ##   # ### ",
            "  #   ##    #    #    #    #   ### ",
            " ### #   #    #   #   #   #   #####",
            "#####   #   #     #     ##   # ### ",
            "   #   ##  # # #  # #####   #    # ",
            "######    ####     #    ##   # ### ",
            "  ##  #   #    #### #   ##   # ### ",
            "#####    #   #   #   #    #    #   ",
            " ### #   ##   # ### #   ##   # ### ",
            " ### #   ##   # ####    #   #  ##  ",
    };

    private static final int WIDTH = 160;
    private static final int HEIGHT = 60;
    private static final int SCALE = 4;

    final String answer;
    final byte[] png;

    Captcha(Random random, int length) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append((char) ('0' + random.nextInt(10)));
        }
        this.answer = text.toString();
        this.png = draw(answer, random);
    }

    private static byte[] draw(String text, Random random) {
        int[] pixels = new int[WIDTH * HEIGHT];
        for (int i = 0; i < pixels.length; i++) {
            int shade = 225 + random.nextInt(31);
            pixels[i] = (shade << 16) | (shade << 8) | (shade - random.nextInt(20));
        }
        // Noise lines behind the text.
        for (int n = 0; n < 6; n++) {
            line(pixels, random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH),
                    random.nextInt(HEIGHT), 0x9090a0);
        }
        int glyphWidth = 5 * SCALE;
        int x0 = (WIDTH - text.length() * (glyphWidth + 6)) / 2;
        for (int c = 0; c < text.length(); c++) {
            String glyph = DIGITS[text.charAt(c) - '0'];
            int color = (random.nextInt(90) << 16) | (random.nextInt(90) << 8) | (60 + random.nextInt(120));
            int left = x0 + c * (glyphWidth + 6);
            int top = 14 + random.nextInt(12) - 6;
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 5; col++) {
                    if (glyph.charAt(row * 5 + col) != '#') {
                        continue;
                    }
                    for (int dy = 0; dy < SCALE; dy++) {
                        for (int dx = 0; dx < SCALE; dx++) {
                            int y = top + row * SCALE + dy;
                            // Slant: each row sits a little left of the one above it.
                            int x = left + col * SCALE + dx + (7 - row) * SCALE / 4;
                            if (x >= 0 && x < WIDTH && y >= 0 && y < HEIGHT) {
                                pixels[y * WIDTH + x] = color;
                            }
                        }
                    }
                }
            }
        }
        for (int n = 0; n < 3; n++) {
            line(pixels, 0, random.nextInt(HEIGHT), WIDTH - 1, random.nextInt(HEIGHT), 0x505060);
        }
        return png(pixels, WIDTH, HEIGHT);
    }

    private static void line(int[] pixels, int x0, int y0, int x1, int y1, int color) {
        int steps = Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0));
        for (int i = 0; i <= steps; i++) {
            int x = x0 + (steps == 0 ? 0 : (x1 - x0) * i / steps);
            int y = y0 + (steps == 0 ? 0 : (y1 - y0) * i / steps);
            pixels[y * WIDTH + x] = color;
        }
    }

    /** Encodes 24-bit RGB pixels as a PNG: signature, IHDR, one zlib IDAT, IEND. */
    static byte[] png(int[] pixels, int width, int height) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw, new Deflater(9))) {
                for (int y = 0; y < height; y++) {
                    z.write(0);
                    for (int x = 0; x < width; x++) {
                        int p = pixels[y * width + x];
                        z.write(p >> 16 & 0xff);
                        z.write(p >> 8 & 0xff);
                        z.write(p & 0xff);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(out);
            data.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[] {8, 2, 0, 0, 0});
            chunk(data, "IHDR", header.toByteArray());
            chunk(data, "IDAT", raw.toByteArray());
            chunk(data, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        byte[] name = type.getBytes("US-ASCII");
        out.writeInt(body.length);
        out.write(name);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        out.writeInt((int) crc.getValue());
    }
}
