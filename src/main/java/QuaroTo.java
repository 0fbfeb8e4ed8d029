/*
 * Builds images with four bytes per pixel and copies them into bitmaps made through wt. The images
 * are fractal noise maps blended between configured colours, round or row-based brightness masks,
 * and random dot patterns. All fields are static and shared. Init must run before any method that
 * reads the colours or draws from rand, because it allocates both; the Set* methods then change
 * colours, seeds and roughness for later calls. CreateFloatFractalmap fills a wrapping grid
 * through SquarePass and DiamondPass while SetPixel tracks the value range in normalize and
 * minimum. GetFractalMapBytes turns one grid into a colour1/colour2 blend, Get2LayerByte mixes two
 * such blends through a third grid, and the Get*Fractal* methods multiply the result by a
 * lightmap, sometimes after AddStars. Dot placement uses Math.random, so only the fractal part
 * follows the seeds.
 */
import java.util.Random;

import wildtangent.webdriver.WT;
import wildtangent.webdriver.WTBitmap;

public class QuaroTo {
    /**
     * Shared generator for every fractal grid; created in Init, reseeded by SetRandomSeed, and
     * reseeded by Get2LayerByte before each of its three grids.
     */
    private static Random rand;
    /**
     * color1..color4 each hold four ints set as ix, iy, iz, iw; every pixel writer stores
     * component [2] in byte 0, [1] in byte 1, [0] in byte 2 and [3] in byte 3. color1 is the
     * colour where a fractal reads 1 and color2 where it reads 0; color3 and color4 play the same
     * roles for the second layer of Get2LayerByte.
     */
    private static int color1[];
    private static int color2[];
    private static int color3[];
    private static int color4[];
    /**
     * Running maximum of every value passed to SetPixel; CreateFloatFractalmap then subtracts
     * minimum, so afterwards it holds the value range that GetFractalMapBytes divides by.
     */
    private static float normalize;
    /**
     * Running minimum from SetPixel; it is reset to 0 together with normalize before each grid, so
     * it never rises above 0.
     */
    private static float minimum;
    /**
     * Multiplied into the per-level reduction after each level, so the lower it is the faster the
     * noise shrinks at finer levels.
     */
    private static float smoothFactor = 0.9f;
    /**
     * Starting reduction; the noise width at the first level is wild times this value.
     */
    private static float roughnessFactor = 0.9f;
    /**
     * Last seed given to SetRandomSeed; Get2LayerByte reseeds from it so its first layer comes out
     * the same on every call.
     */
    static long backup_seed = 0;
    /**
     * Seed for the mixing grid of Get2LayerByte.
     */
    static long mixing_seed = 0;
    /**
     * Seed for the second-layer grid of Get2LayerByte; it has no initializer, so it starts at 0.
     */
    static long random_seed2;

    /**
     * Builds a w-by-h mask whose brightness depends only on how far the row is from the middle
     * row, scaled by mod, and puts the same value in all four bytes of each pixel. Normal mode
     * follows a cosine from 255 in the middle down to 0 at a scaled distance of half. Inverse mode
     * follows a sine from 0 up to 255. Anything at or beyond half is clamped to the end value. A
     * mod below 1 stretches the falloff, so the outer rows stay partly lit.
     */
    public static byte[] GetVerticalLightmapBytes(int w, int h, double mod, boolean inverse) {
        byte[] b = new byte[w * h * 4];
        if (b == null) return null;
        int col = 0;
        double dist;
        int i;
        int j;
        // half is h/2 truncated, e.g. 5 gives 2; it is both the middle row and the distance at
        // which the curve ends.
        int half = (int) (h / 2f);
        for (i = 0; i < h; i++) {
            // Example: h = 64, mod = 0.85, row 0: dist = 32 * 0.85 = 27.2, angle = 27.2 / 32 * 90
            // = 76.5 degrees, cos is about 0.233, so col = 59 in normal mode while the middle row
            // gets 255.
            dist = (Math.abs(i - half) * mod);
            if (inverse) {
                if (dist >= half) {
                    col = 255;
                } else {

                    // sin(90 degrees * dist / half) rises from 0 in the middle toward 255 at dist
                    // = half, so inverse masks are dark in the centre.
                    col = (int) (255 * Math.sin((Math.PI / 180) * ((dist / (half) * 90))));
                }
            } else {
                if (dist >= half) {
                    col = 0;
                } else {
                    col = (int) (255 * Math.cos((Math.PI / 180) * ((dist / (half) * 90))));
                }
            }


            // Storing 255 in a byte gives -1; readers turn it back into 255 with bytevalue or
            // bytetofloat.
            for (j = 0; j < w; j++) {
                b[(j + (i * w)) * 4] = (byte) col;
                b[(j + (i * w)) * 4 + 1] = (byte) col;
                b[(j + (i * w)) * 4 + 2] = (byte) col;
                b[(j + (i * w)) * 4 + 3] = (byte) col;
            }
        }
        return b;
    }


    /**
     * Renders one colour1/colour2 fractal of side size into a new bitmap; when size is not a power
     * of two, GetFractalMapBytes returns null first and wt is never called.
     */
    public static WTBitmap GetBitmap(WT wt, int size) {
        byte b[] = GetFractalMapBytes(size);
        if (b == null) return null;
        WTBitmap bmpFractal = wt.createBlankBitmap(size, size);
        bmpFractal.copyRectFromByteArray(b);
        b = null;
        return bmpFractal;

    }

    /**
     * Only stored; it takes effect on the next Get2LayerByte call, which seeds the mixing grid
     * from it.
     */
    public static void SetMixingSeed(long seed) {
        mixing_seed = seed;
    }

    /**
     * Widens the normalize/minimum range before storing v, so every written value counts toward
     * the range. A negative coordinate has size added once, then the index is reduced modulo size:
     * with size 8, x = -4 maps to 4 and x = 8 maps to 0.
     */
    private static void SetPixel(float[] map, int size, int x, int y, float v) {
        if (v > normalize) normalize = v;
        if (v < minimum) minimum = v;
        if (y < 0) y = size + y;
        if (x < 0) x = size + x;
        map[(Math.abs(x) % size) + ((Math.abs(y) % size) * size)] = v;
    }

    /**
     * The three-argument form sets the fourth component to 255.
     */
    public static void SetColor1(int ix, int iy, int iz) {
        SetColor1(ix, iy, iz, 255);
    }

    /**
     * Needs Init to have allocated color1. The values are not range-checked, and a component above
     * 255 wraps modulo 256 when a pixel is cast to byte.
     */
    public static void SetColor1(int ix, int iy, int iz, int iw) {
        color1[0] = ix;
        color1[1] = iy;
        color1[2] = iz;
        color1[3] = iw;
    }

    /**
     * Scatters size*2 random dots over the first three bytes of each pixel and leaves the fourth
     * byte untouched. Each dot gets a brightness from 0 to 149. For sizes of 3 or more its
     * position runs from 1 to size-2 on both axes, so the one-pixel neighbours used below stay
     * inside the image. With a 1-in-5 chance a dot becomes a plus shape whose four neighbours rise
     * by half the brightness; otherwise it lights one pixel. Brightening goes through max, so
     * channels saturate at 255.
     */
    public static void AddStars(byte[] b, int size) {
        int xp;
        int yp;
        int brightness;
        for (int k = 0; k < size * 2; k++) {
            brightness = (int) (Math.random() * 150);
            xp = (int) (Math.random() * ((int) (size - 2)) + 1);
            yp = (int) (Math.random() * ((int) (size - 2)) + 1);
            // Example: brightness 120 on a channel already at 200 gives 255 at the centre, while a
            // neighbour at 100 rises by 60 to 160.
            if ((Math.random() * 5) < 1 && xp < size - 1 && yp < size - 1) {
                b[(xp + (yp * size)) * 4] = max(brightness, b[(xp + (yp * size)) * 4]);
                b[((xp) + ((yp) * size)) * 4 + 1] = max(brightness, b[((xp) + ((yp) * size)) * 4 + 1]);
                b[((xp) + ((yp) * size)) * 4 + 2] = max(brightness, b[((xp) + ((yp) * size)) * 4 + 2]);
                b[(xp + 1 + (yp * size)) * 4] = max((int) (brightness / 2), b[(xp + 1 + (yp * size)) * 4]);
                b[((xp + 1) + ((yp) * size)) * 4 + 1] = max((int) (brightness / 2), b[((xp + 1) + ((yp) * size)) * 4 + 1]);
                b[((xp + 1) + ((yp) * size)) * 4 + 2] = max((int) (brightness / 2), b[((xp + 1) + ((yp) * size)) * 4 + 2]);
                b[((xp) + ((yp + 1) * size)) * 4] = max((int) (brightness / 2), b[((xp) + ((yp + 1) * size)) * 4]);
                b[((xp) + ((yp + 1) * size)) * 4 + 1] = max((int) (brightness / 2), b[((xp) + ((yp + 1) * size)) * 4 + 1]);
                b[((xp) + ((yp + 1) * size)) * 4 + 2] = max((int) (brightness / 2), b[((xp) + ((yp + 1) * size)) * 4 + 2]);
                b[(xp - 1 + (yp * size)) * 4] = max((int) (brightness / 2), b[(xp - 1 + (yp * size)) * 4]);
                b[(xp - 1 + (yp * size)) * 4 + 1] = max((int) (brightness / 2), b[((xp - 1) + ((yp) * size)) * 4 + 1]);
                b[(xp - 1 + (yp * size)) * 4 + 2] = max((int) (brightness / 2), b[((xp - 1) + ((yp) * size)) * 4 + 2]);
                b[(xp + ((yp - 1) * size)) * 4] = max((int) (brightness / 2), b[((xp) + ((yp - 1) * size)) * 4]);
                b[((xp) + ((yp - 1) * size)) * 4 + 1] = max((int) (brightness / 2), b[((xp) + ((yp - 1) * size)) * 4 + 1]);
                b[((xp) + ((yp - 1) * size)) * 4 + 2] = max((int) (brightness / 2), b[((xp) + ((yp - 1) * size)) * 4 + 2]);
            } else {
                b[(xp + (yp * size)) * 4] = max(brightness, b[(xp + (yp * size)) * 4]);
                b[((xp) + ((yp) * size)) * 4 + 1] = max(brightness, b[((xp) + ((yp) * size)) * 4 + 1]);
                b[((xp) + ((yp) * size)) * 4 + 2] = max(brightness, b[((xp) + ((yp) * size)) * 4 + 2]);
            }

        }


    }

    // unsigned byte value scaled to [0, 1)
    private static float bytetofloat(byte z) {
        // Example: byte -128 is 128 unsigned and gives 0.5; byte -1 (255) gives about 0.996, so
        // even a full lightmap slightly darkens a pixel when wild is 1.
        return ((z < 0) ? (float) (bytevalue(z)) : ((float) z)) / 256.0f;
    }

    /**
     * Uses modifier 0.85.
     */
    public static WTBitmap GetVerticalFractalEx(WT wt, int size, float wild, boolean inverse) {
        return GetVerticalFractalEx(wt, size, wild, inverse, 0.85);
    }

    /**
     * Masks the two-layer colour fractal from Get2LayerByte row by row with a vertical lightmap
     * and scales it by wild. Each of the four bytes becomes its unsigned value times lightmap/256
     * times wild, clamped by maxcolor. Only byte 0 of the lightmap is read, because the lightmap
     * writes the same value to all four bytes. Example: a channel of 200 on a row whose mask is
     * 128, with wild 1.3, becomes 200 * 0.5 * 1.3 = 130.
     */
    public static WTBitmap GetVerticalFractalEx(WT wt, int size, float wild, boolean inverse, double modifier) {
        byte l[] = QuaroTo.GetVerticalLightmapBytes(size, size, modifier, inverse);
        byte b[];

        b = Get2LayerByte(size);
        if (b == null) return null;

        for (int i = 0; i < size * size; i++) {

            b[i * 4] = maxcolor(bytevalue(b[i * 4]) * bytetofloat(l[i * 4]) * wild);
            b[i * 4 + 1] = maxcolor(bytevalue(b[i * 4 + 1]) * bytetofloat(l[i * 4]) * wild);
            b[i * 4 + 2] = maxcolor(bytevalue(b[i * 4 + 2]) * bytetofloat(l[i * 4]) * wild);
            // The fourth byte is scaled the same way as the three colour bytes.
            b[i * 4 + 3] = maxcolor(bytevalue(b[i * 4 + 3]) * bytetofloat(l[i * 4]) * wild);

        }
        WTBitmap bmpFractal = wt.createBlankBitmap(size, size);
        bmpFractal.copyRectFromByteArray(b);
        l = null;
        b = null;
        return bmpFractal;
    }

    // unsigned value of a byte
    static float bytevalue(byte z) {
        return z < 0 ? (float) (z + 256) : (float) z;
    }

    /**
     * Remembers the seed for Get2LayerByte and reseeds the shared Random now, so the next
     * GetFractalMapBytes starts from it; rand is only created in Init, so Init must come first.
     */
    public static void SetRandomSeed(long seed) {
        backup_seed = seed;
        rand.setSeed(seed);
    }

    /**
     * Draws size*size random dots on a zeroed buffer, each at a random angle and at a distance
     * below size/2 from the centre. Every radius is equally likely, so the dots are densest near
     * the middle. Brightness runs from 0 to 254 and adds with saturation. A 1-in-5 dot also raises
     * its four neighbours by half, each behind its own bounds check. The fourth byte of each pixel
     * is never written and stays 0.
     */
    public static WTBitmap GetRoundPulsarBitmap(WT wt, int size) {
        byte b[] = new byte[size * size * 4];
        double angle;
        double dist;
        int xp;
        int yp;
        int brightness;

        if (b == null) return null;
        WTBitmap bmpStar = wt.createBlankBitmap(size, size);
        for (int k = 0; k < size * size; k++) {
            brightness = (int) (Math.random() * 255);
            dist = (Math.random() * (int) (size / 2));
            angle = Math.random() * 360;
            // Example: size 64, angle 0, dist 20.7 gives xp = 20 + 32 = 52 and yp = 0 + 32 = 32.
            // Because dist is below 32 and the cast truncates toward zero, the offsets stay within
            // -31..31.
            xp = (int) (Math.cos((angle * Math.PI) / 180) * dist) + ((int) size / 2);
            yp = (int) (Math.sin((angle * Math.PI) / 180) * dist) + ((int) size / 2);
            if ((Math.random() * 5) < 1) {
                b[(xp + (yp * size)) * 4] = max(brightness, b[(xp + (yp * size)) * 4]);
                b[((xp) + ((yp) * size)) * 4 + 1] = max(brightness, b[((xp) + ((yp) * size)) * 4 + 1]);
                b[((xp) + ((yp) * size)) * 4 + 2] = max(brightness, b[((xp) + ((yp) * size)) * 4 + 2]);
                if (xp < size - 1) {
                    b[(xp + 1 + (yp * size)) * 4] = max((int) (brightness / 2), b[(xp + 1 + (yp * size)) * 4]);
                    b[((xp + 1) + ((yp) * size)) * 4 + 1] = max((int) (brightness / 2), b[((xp + 1) + ((yp) * size)) * 4 + 1]);
                    b[((xp + 1) + ((yp) * size)) * 4 + 2] = max((int) (brightness / 2), b[((xp + 1) + ((yp) * size)) * 4 + 2]);
                }
                if (yp < size - 1) {
                    b[((xp) + ((yp + 1) * size)) * 4] = max((int) (brightness / 2), b[((xp) + ((yp + 1) * size)) * 4]);
                    b[((xp) + ((yp + 1) * size)) * 4 + 1] = max((int) (brightness / 2), b[((xp) + ((yp + 1) * size)) * 4 + 1]);
                    b[((xp) + ((yp + 1) * size)) * 4 + 2] = max((int) (brightness / 2), b[((xp) + ((yp + 1) * size)) * 4 + 2]);
                }
                if (xp > 0) {
                    b[(xp - 1 + (yp * size)) * 4] = max((int) (brightness / 2), b[(xp - 1 + (yp * size)) * 4]);
                    b[(xp - 1 + (yp * size)) * 4 + 1] = max((int) (brightness / 2), b[((xp - 1) + ((yp) * size)) * 4 + 1]);
                    b[(xp - 1 + (yp * size)) * 4 + 2] = max((int) (brightness / 2), b[((xp - 1) + ((yp) * size)) * 4 + 2]);
                }
                if (yp > 0) {
                    b[(xp + ((yp - 1) * size)) * 4] = max((int) (brightness / 2), b[((xp) + ((yp - 1) * size)) * 4]);
                    b[((xp) + ((yp - 1) * size)) * 4 + 1] = max((int) (brightness / 2), b[((xp) + ((yp - 1) * size)) * 4 + 1]);
                    b[((xp) + ((yp - 1) * size)) * 4 + 2] = max((int) (brightness / 2), b[((xp) + ((yp - 1) * size)) * 4 + 2]);
                }
            } else {
                if (xp < size && yp < size && yp >= 0 && xp >= 0) {
                    b[(xp + (yp * size)) * 4] = max(brightness, b[(xp + (yp * size)) * 4]);
                    b[((xp) + ((yp) * size)) * 4 + 1] = max(brightness, b[((xp) + ((yp) * size)) * 4 + 1]);
                    b[((xp) + ((yp) * size)) * 4 + 2] = max(brightness, b[((xp) + ((yp) * size)) * 4 + 2]);
                }
            }

        }


        bmpStar.copyRectFromByteArray(b);
        b = null;

        return bmpStar;
    }


    /**
     * Default round mask: modifier 0.8, normal mode, bright in the centre.
     */
    public static WTBitmap GetRoundLightmap(WT wt, int size) {
        return GetRoundLightmap(wt, size, 0.8, false);
    }

    /**
     * Wraps GetRoundLightmapBytes in a size-by-size bitmap; no fractal is involved, so size need
     * not be a power of two.
     */
    public static WTBitmap GetRoundLightmap(WT wt, int size, double modifier, boolean inverse) {
        byte b[] = GetRoundLightmapBytes(size, modifier, inverse);

        WTBitmap bmpFractal = wt.createBlankBitmap(size, size);
        bmpFractal.copyRectFromByteArray(b);
        b = null;
        return bmpFractal;
    }

    // clamps to the 0..255 range
    private static byte maxcolor(float z) {
        return z > 255 ? (byte) 255 : (z < 0 ? (byte) 0 : (byte) z);
    }

    /**
     * Uses modifier 0.85.
     */
    public static WTBitmap GetVerticalFractal(WT wt, int size, float wild, boolean inverse) {
        return GetVerticalFractal(wt, size, wild, inverse, 0.85);
    }

    /**
     * Same masking as the Ex variant, but applied to the single colour1/colour2 fractal from
     * GetFractalMapBytes instead of the two-layer blend; returns null when size is not a power of
     * two.
     */
    public static WTBitmap GetVerticalFractal(WT wt, int size, float wild, boolean inverse, double modifier) {
        byte l[] = QuaroTo.GetVerticalLightmapBytes(size, size, modifier, inverse);
        byte b[];

        b = GetFractalMapBytes(size);
        if (b == null) return null;

        for (int i = 0; i < size * size; i++) {

            b[i * 4] = maxcolor(bytevalue(b[i * 4]) * bytetofloat(l[i * 4]) * wild);
            b[i * 4 + 1] = maxcolor(bytevalue(b[i * 4 + 1]) * bytetofloat(l[i * 4]) * wild);
            b[i * 4 + 2] = maxcolor(bytevalue(b[i * 4 + 2]) * bytetofloat(l[i * 4]) * wild);
            b[i * 4 + 3] = maxcolor(bytevalue(b[i * 4 + 3]) * bytetofloat(l[i * 4]) * wild);
        }
        WTBitmap bmpFractal = wt.createBlankBitmap(size, size);
        bmpFractal.copyRectFromByteArray(b);
        l = null;
        b = null;
        return bmpFractal;
    }

    /**
     * Covers the two-layer colour fractal with the same random star pass as AddStars, written
     * inline, and copies the result to a bitmap. The bitmap is created only after the null check,
     * so an invalid size returns null without calling wt.
     */
    public static WTBitmap GetStarBitmapEx(WT wt, int size) {
        byte b[] = Get2LayerByte(size);
        int xp;
        int yp;
        int brightness;
        if (b == null) return null;
        WTBitmap bmpStar = wt.createBlankBitmap(size, size);
        for (int k = 0; k < size * 2; k++) {
            brightness = (int) (Math.random() * 150);
            xp = (int) (Math.random() * ((int) (size - 2)) + 1);
            yp = (int) (Math.random() * ((int) (size - 2)) + 1);
            if ((Math.random() * 5) < 1 && xp < size - 1 && yp < size - 1) {
                b[(xp + (yp * size)) * 4] = max(brightness, b[(xp + (yp * size)) * 4]);
                b[((xp) + ((yp) * size)) * 4 + 1] = max(brightness, b[((xp) + ((yp) * size)) * 4 + 1]);
                b[((xp) + ((yp) * size)) * 4 + 2] = max(brightness, b[((xp) + ((yp) * size)) * 4 + 2]);
                b[(xp + 1 + (yp * size)) * 4] = max((int) (brightness / 2), b[(xp + 1 + (yp * size)) * 4]);
                b[((xp + 1) + ((yp) * size)) * 4 + 1] = max((int) (brightness / 2), b[((xp + 1) + ((yp) * size)) * 4 + 1]);
                b[((xp + 1) + ((yp) * size)) * 4 + 2] = max((int) (brightness / 2), b[((xp + 1) + ((yp) * size)) * 4 + 2]);
                b[((xp) + ((yp + 1) * size)) * 4] = max((int) (brightness / 2), b[((xp) + ((yp + 1) * size)) * 4]);
                b[((xp) + ((yp + 1) * size)) * 4 + 1] = max((int) (brightness / 2), b[((xp) + ((yp + 1) * size)) * 4 + 1]);
                b[((xp) + ((yp + 1) * size)) * 4 + 2] = max((int) (brightness / 2), b[((xp) + ((yp + 1) * size)) * 4 + 2]);
                b[(xp - 1 + (yp * size)) * 4] = max((int) (brightness / 2), b[(xp - 1 + (yp * size)) * 4]);
                b[(xp - 1 + (yp * size)) * 4 + 1] = max((int) (brightness / 2), b[((xp - 1) + ((yp) * size)) * 4 + 1]);
                b[(xp - 1 + (yp * size)) * 4 + 2] = max((int) (brightness / 2), b[((xp - 1) + ((yp) * size)) * 4 + 2]);
                b[(xp + ((yp - 1) * size)) * 4] = max((int) (brightness / 2), b[((xp) + ((yp - 1) * size)) * 4]);
                b[((xp) + ((yp - 1) * size)) * 4 + 1] = max((int) (brightness / 2), b[((xp) + ((yp - 1) * size)) * 4 + 1]);
                b[((xp) + ((yp - 1) * size)) * 4 + 2] = max((int) (brightness / 2), b[((xp) + ((yp - 1) * size)) * 4 + 2]);
            } else {
                b[(xp + (yp * size)) * 4] = max(brightness, b[(xp + (yp * size)) * 4]);
                b[((xp) + ((yp) * size)) * 4 + 1] = max(brightness, b[((xp) + ((yp) * size)) * 4 + 1]);
                b[((xp) + ((yp) * size)) * 4 + 2] = max(brightness, b[((xp) + ((yp) * size)) * 4 + 2]);
            }

        }


        bmpStar.copyRectFromByteArray(b);
        b = null;

        return bmpStar;
    }

    /**
     * Square counterpart of GetVerticalLightmapBytes. It uses the Euclidean distance of each pixel
     * from (half, half), scaled by mod, which gives a round spot that is bright in the middle, or
     * dark in the middle when inverse is set. Example: w = 64, mod = 0.8: corner (0,0) is
     * sqrt(32*32*2) = 45.25 from the centre; times 0.8 that is 36.2, at least half (32), so it
     * gets 0. The centre pixel gets 255.
     */
    public static byte[] GetRoundLightmapBytes(int w, double mod, boolean inverse) {
        byte b[] = new byte[w * w * 4];
        if (b == null) return null;
        int col = 0;
        double dist;
        int i;
        int j;
        int half = (int) (w / 2f);
        for (i = 0; i < w; i++) {
            for (j = 0; j < w; j++) {

                // The squared offsets are computed in int before sqrt; i is the row and j the
                // column, matching the index j + i * w.
                dist = Math.sqrt(((i - half) * (i - half)) + ((j - half) * (j - half))) * mod;
                if (inverse) {
                    if (dist >= half) {
                        col = 255;
                    } else {

                        col = (int) (255 * Math.sin((Math.PI / 180) * ((dist / (half) * 90))));
                    }
                } else {
                    if (dist >= half) {
                        col = 0;
                    } else {
                        col = (int) (255 * Math.cos((Math.PI / 180) * ((dist / (half) * 90))));
                    }
                }


                b[(j + (i * w)) * 4] = (byte) col;
                b[(j + (i * w)) * 4 + 1] = (byte) col;
                b[(j + (i * w)) * 4 + 2] = (byte) col;
                b[(j + (i * w)) * 4 + 3] = (byte) col;
            }
        }
        return b;
    }

    /**
     * Only stored; Get2LayerByte seeds the second layer from it on each call.
     */
    public static void SetRandomSeed2(long seed) {
        random_seed2 = seed;
    }

    // subtracts the unsigned byte value from len, clamped at 0
    private static byte nmax(int len, int width) {
        if (width < 0) width = 256 + width;
        // Example: len 250 against byte -12 (244) gives 6, while len 100 gives 0.
        if ((len - width) <= 0) {
            return 0;
        } else {
            return (byte) (len - (width));
        }

    }

    public static void SetColor2(int ix, int iy, int iz) {
        SetColor2(ix, iy, iz, 255);
    }

    /**
     * color2 is the colour where the first fractal is 0. When its first three components equal
     * color1's, it is the only colour the first layer shows.
     */
    public static void SetColor2(int ix, int iy, int iz, int iw) {
        color2[0] = ix;
        color2[1] = iy;
        color2[2] = iz;
        color2[3] = iw;
    }

    /**
     * Defaults: wild 1.3, normal mask, modifier 0.85.
     */
    public static WTBitmap GetRoundStarFractalEx(WT wt, int size) {
        return GetRoundStarFractalEx(wt, size, 1.3f, false, 0.85);
    }

    /**
     * Builds the two-layer fractal, adds stars through AddStars, then multiplies in a round
     * lightmap scaled by wild. The stars go in before the mask, so they fade toward the edge along
     * with the background.
     */
    public static WTBitmap GetRoundStarFractalEx(WT wt, int size, float wild, boolean inverse, double mod) {
        byte l[] = QuaroTo.GetRoundLightmapBytes(size, mod, inverse);
        byte b[];
        b = Get2LayerByte(size);
        if (b == null) return null;

        AddStars(b, size);

        for (int i = 0; i < size * size; i++) {

            b[i * 4] = maxcolor(bytevalue(b[i * 4]) * bytetofloat(l[i * 4]) * wild);
            b[i * 4 + 1] = maxcolor(bytevalue(b[i * 4 + 1]) * bytetofloat(l[i * 4]) * wild);
            b[i * 4 + 2] = maxcolor(bytevalue(b[i * 4 + 2]) * bytetofloat(l[i * 4]) * wild);
            b[i * 4 + 3] = maxcolor(bytevalue(b[i * 4 + 3]) * bytetofloat(l[i * 4]) * wild);

        }
        WTBitmap bmpFractal = wt.createBlankBitmap(size, size);
        bmpFractal.copyRectFromByteArray(b);
        l = null;
        b = null;
        return bmpFractal;
    }

    /**
     * Default wild 1: with the lightmap factor below 1, the mask can only darken.
     */
    public static WTBitmap GetRoundFractalEx(WT wt, int size) {
        return GetRoundFractalEx(wt, size, 1, false, 0.85);
    }

    /**
     * Masks the two-layer fractal with the round lightmap, using the same per-byte formula as the
     * vertical variants.
     */
    public static WTBitmap GetRoundFractalEx(WT wt, int size, float wild, boolean inverse, double mod) {
        byte l[] = QuaroTo.GetRoundLightmapBytes(size, mod, inverse);
        byte b[];
        b = Get2LayerByte(size);
        if (b == null) return null;

        for (int i = 0; i < size * size; i++) {

            b[i * 4] = maxcolor(bytevalue(b[i * 4]) * bytetofloat(l[i * 4]) * wild);
            b[i * 4 + 1] = maxcolor(bytevalue(b[i * 4 + 1]) * bytetofloat(l[i * 4]) * wild);
            b[i * 4 + 2] = maxcolor(bytevalue(b[i * 4 + 2]) * bytetofloat(l[i * 4]) * wild);
            b[i * 4 + 3] = maxcolor(bytevalue(b[i * 4 + 3]) * bytetofloat(l[i * 4]) * wild);

        }
        WTBitmap bmpFractal = wt.createBlankBitmap(size, size);
        bmpFractal.copyRectFromByteArray(b);
        l = null;
        b = null;
        return bmpFractal;
    }

    /**
     * Defaults to modifier 0.7, while the other vertical defaults use 0.85.
     */
    public static WTBitmap GetVerticalStarFractalEx(WT wt, int size, float wild, boolean inverse) {
        return GetVerticalStarFractalEx(wt, size, wild, inverse, 0.7);
    }

    /**
     * Builds the two-layer fractal, adds stars through AddStars, then applies the vertical mask
     * times wild.
     */
    public static WTBitmap GetVerticalStarFractalEx(WT wt, int size, float wild, boolean inverse, double modifier) {
        byte l[] = QuaroTo.GetVerticalLightmapBytes(size, size, modifier, inverse);
        byte b[] = Get2LayerByte(size);
        if (b == null) return null;
        AddStars(b, size);
        for (int i = 0; i < size * size; i++) {

            b[i * 4] = maxcolor(bytevalue(b[i * 4]) * bytetofloat(l[i * 4]) * wild);
            b[i * 4 + 1] = maxcolor(bytevalue(b[i * 4 + 1]) * bytetofloat(l[i * 4]) * wild);
            b[i * 4 + 2] = maxcolor(bytevalue(b[i * 4 + 2]) * bytetofloat(l[i * 4]) * wild);
            b[i * 4 + 3] = maxcolor(bytevalue(b[i * 4 + 3]) * bytetofloat(l[i * 4]) * wild);

        }
        WTBitmap bmpFractal = wt.createBlankBitmap(size, size);
        bmpFractal.copyRectFromByteArray(b);
        l = null;
        b = null;
        return bmpFractal;
    }

    /**
     * With the default wild 1.3 the centre can exceed the base colour until maxcolor clamps it:
     * 200 * 255/256 * 1.3 is about 259, so the result is 255.
     */
    public static WTBitmap GetRoundFractal(WT wt, int size) {
        return GetRoundFractal(wt, size, 1.3f, false, 0.85);
    }

    /**
     * Masks the single colour1/colour2 fractal with the round lightmap; returns null for a size
     * that is not a power of two.
     */
    public static WTBitmap GetRoundFractal(WT wt, int size, float wild, boolean inverse, double modifier) {
        byte l[] = QuaroTo.GetRoundLightmapBytes(size, modifier, inverse);
        byte b[];
        b = GetFractalMapBytes(size);
        if (b == null) return null;

        for (int i = 0; i < size * size; i++) {
            b[i * 4] = maxcolor(bytevalue(b[i * 4]) * bytetofloat(l[i * 4]) * wild);
            b[i * 4 + 1] = maxcolor(bytevalue(b[i * 4 + 1]) * bytetofloat(l[i * 4]) * wild);
            b[i * 4 + 2] = maxcolor(bytevalue(b[i * 4 + 2]) * bytetofloat(l[i * 4]) * wild);
            b[i * 4 + 3] = maxcolor(bytevalue(b[i * 4 + 3]) * bytetofloat(l[i * 4]) * wild);
        }
        WTBitmap bmpFractal = wt.createBlankBitmap(size, size);
        bmpFractal.copyRectFromByteArray(b);
        l = null;
        b = null;
        return bmpFractal;
    }

    /**
     * Uses modifier 0.85.
     */
    public static WTBitmap GetVerticalStarFractal(WT wt, int size, float wild, boolean inverse) {
        return GetVerticalStarFractal(wt, size, wild, inverse, 0.85);
    }

    /**
     * Builds the single colour1/colour2 fractal, adds stars, then applies the vertical mask times
     * wild.
     */
    public static WTBitmap GetVerticalStarFractal(WT wt, int size, float wild, boolean inverse, double modifier) {
        byte l[] = QuaroTo.GetVerticalLightmapBytes(size, size, modifier, inverse);
        byte b[] = GetFractalMapBytes(size);
        if (b == null) return null;
        AddStars(b, size);
        for (int i = 0; i < size * size; i++) {
            b[i * 4] = maxcolor(bytevalue(b[i * 4]) * bytetofloat(l[i * 4]) * wild);
            b[i * 4 + 1] = maxcolor(bytevalue(b[i * 4 + 1]) * bytetofloat(l[i * 4]) * wild);
            b[i * 4 + 2] = maxcolor(bytevalue(b[i * 4 + 2]) * bytetofloat(l[i * 4]) * wild);
            b[i * 4 + 3] = maxcolor(bytevalue(b[i * 4 + 3]) * bytetofloat(l[i * 4]) * wild);
        }
        WTBitmap bmpFractal = wt.createBlankBitmap(size, size);
        bmpFractal.copyRectFromByteArray(b);
        l = null;
        b = null;
        return bmpFractal;
    }

    // adds len to the unsigned byte value, clamped at 255
    private static byte max(int len, int width) {
        // A negative width is the signed view of a byte; adding 256 restores its unsigned value
        // from 128 to 255.
        if (width < 0) width = 256 + width;

        // Example: len 100 on byte -56 (200) gives 300, which is returned as 255; a sum of exactly
        // 255 takes this branch too, with the same result.
        if ((len + width) >= 255) {
            return (byte) (255);
        } else {
            return (byte) (len + width);
        }

    }

    /**
     * Returns the raw grid; normalize and minimum are left holding its range for the caller.
     */
    public static float[] CreateFloatFractalmap(int size, float wild) {
        return CreateFloatFractalmap(size, wild, false);
    }

    /**
     * Builds a diamond-square height grid of size*size floats that wraps at the edges, seeded with
     * one value in [-50, 50) from rand at (0,0). Each level halves the cell size: SquarePass fills
     * cell centres, then DiamondPass fills edge midpoints, each from four neighbours plus uniform
     * noise of width wildness. With smooth set the grid is rescaled to 0..1 by the tracked range;
     * otherwise it is returned raw. Returns null unless size is a power of two from 1 up to 2^29.
     */
    public static float[] CreateFloatFractalmap(int size, float wild, boolean smooth) {
        boolean tmp = false;
        float[] fractalmap;
        // Example: 48 never equals 2^i, so the method returns null; 1 matches at i = 0 and gives a
        // single-cell grid.
        for (int i = 0; i < 30 && tmp == false; i++) {
            if (size == (int) Math.pow(2, i)) {
                tmp = true;
            }
        }
        // check if size is 1 or a power of 2
        if (tmp == false) {
            return null;
        }

        // generate Array
        fractalmap = new float[size * size];

        // reset value range
        normalize = 0;
        // Starting both at 0 makes the tracked range always include 0, even when every generated
        // value has the same sign.
        minimum = 0;

        SetPixel(fractalmap, size, 0, 0, rand.nextFloat() * 100 - 50);

        float wildness = wild;
        float reduction = roughnessFactor;
        int numSteps = 0;
        // Runs log2(size) levels, with numSteps from 0 to log2(size)-1, so the smallest cell is 2
        // and the last level fills every remaining pixel. With the default factors and wild 10000
        // the noise widths are 9000, 7290, about 5314, then about 3487.
        while (Math.pow(2, numSteps) < size) {
            wildness *= reduction;
            reduction *= smoothFactor;
            SquarePass(numSteps, fractalmap, size, wildness);
            DiamondPass(numSteps, fractalmap, size, wildness);
            numSteps++;
        }
        // From here on normalize holds max minus min. Example: min -3000 and max 5000 give 8000,
        // and in the smooth branch a value of 1000 becomes (1000 + 3000) / 8000 = 0.5.
        normalize -= minimum;
        if (smooth) {
            for (int i = 0; i < size * size; i++) {
                fractalmap[i] -= minimum;
                fractalmap[i] /= normalize;
            }
            return fractalmap;
        } else {

            return fractalmap;


        }
    }

    /**
     * Blends two colour fractals through a third grid. For each channel, layer A = m1*color1 +
     * (1-m1)*color2, layer B = m2*color3 + (1-m2)*color4, and the pixel is mix*A + (1-mix)*B. Each
     * grid starts from its own stored seed (backup_seed, random_seed2, mixing_seed), so repeated
     * calls with the same settings give the same image. Returns null when size is not a power of
     * two.
     */
    public static byte[] Get2LayerByte(int size) {


        // This reseed makes layer A repeatable; it also discards whatever state earlier calls left
        // in rand.
        SetRandomSeed(backup_seed);
        float fractalmap1[], fractalmap2[];
        // When color1 and color2 share their first three components, the grid stays all zero, so
        // layer A is color2 and no random numbers are drawn; the fourth component is not compared.
        if (color1[0] == color2[0] && color1[1] == color2[1] && color1[2] == color2[2]) {
            fractalmap1 = new float[size * size];
        } else {
            fractalmap1 = CreateFloatFractalmap(size, 10000f, true);
        }
        if (fractalmap1 == null) return null;
        rand.setSeed(random_seed2);
        if (color3[0] == color4[0] && color3[1] == color4[1] && color3[2] == color4[2]) {
            fractalmap2 = new float[size * size];
        } else {
            fractalmap2 = CreateFloatFractalmap(size, 10000f, true);
        }
        if (fractalmap2 == null) return null;
        // The mixing grid is always generated, so an invalid size still returns null here even
        // when both layers were skipped.
        rand.setSeed(mixing_seed);
        float fractalmap_mix[] = CreateFloatFractalmap(size, 10000f, true);
        if (fractalmap_mix == null) return null;
        byte b1[] = new byte[size * size * 4];
        for (int i = 0; i < size * size; i++) {
            // Example for one channel: m1 = 0.25 between color1 0 and color2 255 gives 191.25.
            // With layer B at 100 and mix 0.5, the byte is 0.5*191.25 + 0.5*100 = 145.6, cast to
            // 145. Smooth grids lie in 0..1, so the result stays between the component values.
            b1[i * 4] = (byte) (((fractalmap1[i] * color1[2]) + ((1 - fractalmap1[i]) * color2[2])) * fractalmap_mix[i] +
                    ((fractalmap2[i] * color3[2]) + ((1 - fractalmap2[i]) * color4[2])) * (1 - fractalmap_mix[i]));
            b1[i * 4 + 1] = (byte) (((fractalmap1[i] * color1[1]) + ((1 - fractalmap1[i]) * color2[1])) * fractalmap_mix[i] +
                    ((fractalmap2[i] * color3[1]) + ((1 - fractalmap2[i]) * color4[1])) * (1 - fractalmap_mix[i]));
            b1[i * 4 + 2] = (byte) (((fractalmap1[i] * color1[0]) + ((1 - fractalmap1[i]) * color2[0])) * fractalmap_mix[i] +
                    ((fractalmap2[i] * color3[0]) + ((1 - fractalmap2[i]) * color4[0])) * (1 - fractalmap_mix[i]));
            b1[i * 4 + 3] = (byte) (((fractalmap1[i] * color1[3]) + ((1 - fractalmap1[i]) * color2[3])) * fractalmap_mix[i] +
                    ((fractalmap2[i] * color3[3]) + ((1 - fractalmap2[i]) * color4[3])) * (1 - fractalmap_mix[i]));
        }
        return b1;
    }

    /**
     * Takes effect on the next grid; a value above 1 makes the reduction grow from level to level
     * instead of shrink.
     */
    public static void SetSmoothFactor(float wild) {
        smoothFactor = wild;
    }

    /**
     * Takes effect on the next grid as the first-level multiplier of wild.
     */
    public static void SetRoughnessFactor(float wild) {
        roughnessFactor = wild;
    }

    /**
     * Three-argument form: fourth component 255.
     */
    public static void SetColor3(int ix, int iy, int iz) {
        SetColor3(ix, iy, iz, 255);
    }

    /**
     * Like the other colour setters, this needs Init to have run first.
     */
    public static void SetColor3(int ix, int iy, int iz, int iw) {
        color3[0] = ix;
        color3[1] = iy;
        color3[2] = iz;
        color3[3] = iw;
    }

    /**
     * Reads with the same wraparound as SetPixel, so samples past the right or bottom edge come
     * from column or row 0.
     */
    private static float GetPixel(float[] map, int size, int x, int y) {
        if (y < 0) y = size + y;
        if (x < 0) x = size + x;
        return (float) map[(Math.abs(x) % size) + ((Math.abs(y) % size) * size)];
    }

    /**
     * Generates a raw grid with wild 10000 from the current state of rand without reseeding, so
     * consecutive calls differ unless SetRandomSeed runs between them. Each value is then
     * normalised to 0..1 using the range CreateFloatFractalmap left in minimum and normalize, and
     * blended from color2 at 0 to color1 at 1.
     */
    public static byte[] GetFractalMapBytes(int size) {
        float fractalmap[] = CreateFloatFractalmap(size, 10000f);
        if (fractalmap == null) return null;
        byte b1[] = new byte[size * size * 4];
        for (int i = 0; i < size * size; i++) {
            // Example: with minimum -3000 and range 8000, a raw 5000 becomes 1.0 and takes exactly
            // color1.
            fractalmap[i] -= minimum;
            fractalmap[i] /= normalize;
            b1[i * 4] = (byte) (((fractalmap[i] * color1[2]) + ((1 - fractalmap[i]) * color2[2])));
            b1[i * 4 + 1] = (byte) (((fractalmap[i] * color1[1]) + ((1 - fractalmap[i]) * color2[1])));
            b1[i * 4 + 2] = (byte) (((fractalmap[i] * color1[0]) + ((1 - fractalmap[i]) * color2[0])));
            b1[i * 4 + 3] = (byte) (((fractalmap[i] * color1[3]) + ((1 - fractalmap[i]) * color2[3])));
        }
        fractalmap = null;
        return b1;
    }

    /**
     * Three-argument form: fourth component 255.
     */
    public static void SetColor4(int ix, int iy, int iz) {
        SetColor4(ix, iy, iz, 255);
    }

    public static void SetColor4(int ix, int iy, int iz, int iw) {
        color4[0] = ix;
        color4[1] = iy;
        color4[2] = iz;
        color4[3] = iw;
    }

    /**
     * Single-layer fractal with the inline star pass; no lightmap is applied, unlike
     * GetRoundStarFractal.
     */
    public static WTBitmap GetStarBitmap(WT wt, int size) {
        byte b[] = GetFractalMapBytes(size);
        int xp;
        int yp;
        int brightness;

        if (b == null) return null;
        WTBitmap bmpStar = wt.createBlankBitmap(size, size);

        for (int k = 0; k < size * 2; k++) {

            brightness = (int) (Math.random() * 150);
            xp = (int) (Math.random() * ((int) (size - 2)) + 1);
            yp = (int) (Math.random() * ((int) (size - 2)) + 1);
            if ((Math.random() * 5) < 1 && xp < size - 1 && yp < size - 1) {
                b[(xp + (yp * size)) * 4] = max(brightness, b[(xp + (yp * size)) * 4]);
                b[((xp) + ((yp) * size)) * 4 + 1] = max(brightness, b[((xp) + ((yp) * size)) * 4 + 1]);
                b[((xp) + ((yp) * size)) * 4 + 2] = max(brightness, b[((xp) + ((yp) * size)) * 4 + 2]);
                b[(xp + 1 + (yp * size)) * 4] = max((int) (brightness / 2), b[(xp + 1 + (yp * size)) * 4]);
                b[((xp + 1) + ((yp) * size)) * 4 + 1] = max((int) (brightness / 2), b[((xp + 1) + ((yp) * size)) * 4 + 1]);
                b[((xp + 1) + ((yp) * size)) * 4 + 2] = max((int) (brightness / 2), b[((xp + 1) + ((yp) * size)) * 4 + 2]);
                b[((xp) + ((yp + 1) * size)) * 4] = max((int) (brightness / 2), b[((xp) + ((yp + 1) * size)) * 4]);
                b[((xp) + ((yp + 1) * size)) * 4 + 1] = max((int) (brightness / 2), b[((xp) + ((yp + 1) * size)) * 4 + 1]);
                b[((xp) + ((yp + 1) * size)) * 4 + 2] = max((int) (brightness / 2), b[((xp) + ((yp + 1) * size)) * 4 + 2]);
                b[(xp - 1 + (yp * size)) * 4] = max((int) (brightness / 2), b[(xp - 1 + (yp * size)) * 4]);
                b[(xp - 1 + (yp * size)) * 4 + 1] = max((int) (brightness / 2), b[((xp - 1) + ((yp) * size)) * 4 + 1]);
                b[(xp - 1 + (yp * size)) * 4 + 2] = max((int) (brightness / 2), b[((xp - 1) + ((yp) * size)) * 4 + 2]);
                b[(xp + ((yp - 1) * size)) * 4] = max((int) (brightness / 2), b[((xp) + ((yp - 1) * size)) * 4]);
                b[((xp) + ((yp - 1) * size)) * 4 + 1] = max((int) (brightness / 2), b[((xp) + ((yp - 1) * size)) * 4 + 1]);
                b[((xp) + ((yp - 1) * size)) * 4 + 2] = max((int) (brightness / 2), b[((xp) + ((yp - 1) * size)) * 4 + 2]);
            } else {
                b[(xp + (yp * size)) * 4] = max(brightness, b[(xp + (yp * size)) * 4]);
                b[((xp) + ((yp) * size)) * 4 + 1] = max(brightness, b[((xp) + ((yp) * size)) * 4 + 1]);
                b[((xp) + ((yp) * size)) * 4 + 2] = max(brightness, b[((xp) + ((yp) * size)) * 4 + 2]);
            }

        }


        bmpStar.copyRectFromByteArray(b);
        b = null;
        return bmpStar;
    }

    /**
     * Allocates the four colours, with color1 and color3 black, color2 and color4 white, all with
     * fourth component 255, and creates the shared Random from seed. Calling it again resets any
     * colours set earlier. backup_seed is not touched here, so Get2LayerByte still reseeds with
     * the last value given to SetRandomSeed, or 0.
     */
    public static void Init(long seed) {
        color1 = new int[4];
        color1[0] = 0;
        color1[1] = 0;
        color1[2] = 0;
        color1[3] = 255;

        color2 = new int[4];
        color2[0] = 255;
        color2[1] = 255;
        color2[2] = 255;
        color2[3] = 255;

        color3 = new int[4];
        color3[0] = 0;
        color3[1] = 0;
        color3[2] = 0;
        color3[3] = 255;

        color4 = new int[4];
        color4[0] = 255;
        color4[1] = 255;
        color4[2] = 255;
        color4[3] = 255;
        rand = new Random(seed);
    }

    /**
     * Copies the two-layer blend into a bitmap without any mask; returns null for an invalid size.
     */
    public static WTBitmap GetMulticoloredBitmap(WT wt, int size) {
        byte b[] = QuaroTo.Get2LayerByte(size);
        if (b == null) return null;
        WTBitmap bmpFractal = wt.createBlankBitmap(size, size);
        bmpFractal.copyRectFromByteArray(b);
        b = null;
        return bmpFractal;
    }

    /**
     * Fills every byte, the fourth included, with 244, then makes width*height random hits at
     * positions anywhere in the width-by-height image. Each hit replaces the first three bytes of
     * a pixel with nmax(brightness, current), that is brightness minus the current value, floored
     * at 0. A 1-in-5 hit does the same with half brightness on its in-bounds neighbours.
     */
    public static WTBitmap GetPulsarBitmap(WT wt, int width, int height) {
        byte b[] = new byte[width * height * 4];

        int xp;
        int yp;
        int brightness;

        if (b == null) return null;
        WTBitmap bmpStar = wt.createBlankBitmap(width, height);
        for (int k = 0; k < width * height * 4; k++) {
            b[k] = (byte) 244;
        }

        for (int k = 0; k < width * height; k++) {

            brightness = (int) (Math.random() * 255);
            xp = (int) (Math.random() * width);
            yp = (int) (Math.random() * height);
            if ((Math.random() * 5) < 1) {
                // Example: brightness 250 on a byte still at 244 gives 6, brightness 100 gives 0,
                // and a later hit of 120 on that byte now at 6 gives 114.
                b[(xp + (yp * width)) * 4] = nmax(brightness, b[(xp + (yp * width)) * 4]);
                b[((xp) + ((yp) * width)) * 4 + 1] = nmax(brightness, b[((xp) + ((yp) * width)) * 4 + 1]);
                b[((xp) + ((yp) * width)) * 4 + 2] = nmax(brightness, b[((xp) + ((yp) * width)) * 4 + 2]);
                if (xp < width - 1) {
                    b[(xp + 1 + (yp * width)) * 4] = nmax((int) (brightness / 2), b[(xp + 1 + (yp * width)) * 4]);
                    b[((xp + 1) + ((yp) * width)) * 4 + 1] = nmax((int) (brightness / 2), b[((xp + 1) + ((yp) * width)) * 4 + 1]);
                    b[((xp + 1) + ((yp) * width)) * 4 + 2] = nmax((int) (brightness / 2), b[((xp + 1) + ((yp) * width)) * 4 + 2]);
                }
                if (yp < height - 1) {
                    b[((xp) + ((yp + 1) * width)) * 4] = nmax((int) (brightness / 2), b[((xp) + ((yp + 1) * width)) * 4]);
                    b[((xp) + ((yp + 1) * width)) * 4 + 1] = nmax((int) (brightness / 2), b[((xp) + ((yp + 1) * width)) * 4 + 1]);
                    b[((xp) + ((yp + 1) * width)) * 4 + 2] = nmax((int) (brightness / 2), b[((xp) + ((yp + 1) * width)) * 4 + 2]);
                }
                if (xp > 0) {
                    b[(xp - 1 + (yp * width)) * 4] = nmax((int) (brightness / 2), b[(xp - 1 + (yp * width)) * 4]);
                    b[(xp - 1 + (yp * width)) * 4 + 1] = nmax((int) (brightness / 2), b[((xp - 1) + ((yp) * width)) * 4 + 1]);
                    b[(xp - 1 + (yp * width)) * 4 + 2] = nmax((int) (brightness / 2), b[((xp - 1) + ((yp) * width)) * 4 + 2]);
                }
                if (yp > 0) {
                    b[(xp + ((yp - 1) * width)) * 4] = nmax((int) (brightness / 2), b[((xp) + ((yp - 1) * width)) * 4]);
                    b[((xp) + ((yp - 1) * width)) * 4 + 1] = nmax((int) (brightness / 2), b[((xp) + ((yp - 1) * width)) * 4 + 1]);
                    b[((xp) + ((yp - 1) * width)) * 4 + 2] = nmax((int) (brightness / 2), b[((xp) + ((yp - 1) * width)) * 4 + 2]);
                }
            } else {
                if (xp < width && yp < height && yp >= 0 && xp >= 0) {
                    b[(xp + (yp * width)) * 4] = nmax(brightness, b[(xp + (yp * width)) * 4]);
                    b[((xp) + ((yp) * width)) * 4 + 1] = nmax(brightness, b[((xp) + ((yp) * width)) * 4 + 1]);
                    b[((xp) + ((yp) * width)) * 4 + 2] = nmax(brightness, b[((xp) + ((yp) * width)) * 4 + 2]);
                }
            }

        }


        bmpStar.copyRectFromByteArray(b);
        b = null;

        return bmpStar;
    }

    /**
     * Wraps the vertical mask of any width and height in a bitmap; no fractal is involved, so no
     * power-of-two rule applies.
     */
    public static WTBitmap GetVerticalLightmap(WT wt, int w, int h, double mod, boolean inverse) {
        byte b[] = GetVerticalLightmapBytes(w, h, mod, inverse);
        if (b == null) return null;
        WTBitmap bmpFractal = wt.createBlankBitmap(w, h);
        bmpFractal.copyRectFromByteArray(b);
        b = null;
        return bmpFractal;
    }

    /**
     * Defaults: wild 1, normal mask, modifier 0.85.
     */
    public static WTBitmap GetRoundStarFractal(WT wt, int size) {
        return GetRoundStarFractal(wt, size, 1, false, 0.85);
    }

    /**
     * Builds the single colour1/colour2 fractal, adds stars through AddStars, then multiplies in
     * the round mask times wild.
     */
    public static WTBitmap GetRoundStarFractal(WT wt, int size, float wild, boolean inverse, double modifier) {
        byte l[] = QuaroTo.GetRoundLightmapBytes(size, modifier, inverse);
        byte b[] = GetFractalMapBytes(size);
        if (b == null) return null;
        AddStars(b, size);
        for (int i = 0; i < size * size; i++) {

            b[i * 4] = maxcolor(bytevalue(b[i * 4]) * bytetofloat(l[i * 4]) * wild);
            b[i * 4 + 1] = maxcolor(bytevalue(b[i * 4 + 1]) * bytetofloat(l[i * 4]) * wild);
            b[i * 4 + 2] = maxcolor(bytevalue(b[i * 4 + 2]) * bytetofloat(l[i * 4]) * wild);
            b[i * 4 + 3] = maxcolor(bytevalue(b[i * 4 + 3]) * bytetofloat(l[i * 4]) * wild);

        }
        WTBitmap bmpFractal = wt.createBlankBitmap(size, size);
        bmpFractal.copyRectFromByteArray(b);
        l = null;
        b = null;
        return bmpFractal;
    }

    /**
     * For every cell of side stepSize = size / 2^numSteps, sets the centre to the average of the
     * four corners plus noise in [-wildness/2, wildness/2). Corners at x + stepSize or y +
     * stepSize wrap to 0 on the last column or row, so at numSteps 0 all four corners are (0,0).
     */
    private static void SquarePass(int numSteps, float[] fractalmap, int size, float wildness) {
        int stepSize = (size) / (int) Math.pow(2, numSteps);
        for (int x = 0; x < size; x += stepSize) {
            for (int y = 0; y < size; y += stepSize) {
                float halfStep = stepSize / 2;

                // The corner sum is cast to int and divided as an integer before the float noise
                // is added, so the average is truncated: corners summing to 10 give 2, not 2.5.
                SetPixel(fractalmap,
                        size,
                        x + (int) halfStep,
                        y + (int) halfStep,
                        (int) (GetPixel(fractalmap, size, x, y) +
                                GetPixel(fractalmap, size, x + stepSize, y) +
                                GetPixel(fractalmap, size, x, y + stepSize) +
                                GetPixel(fractalmap, size, x + stepSize, y + stepSize)) /
                                4 + (rand.nextFloat() * wildness - (wildness / 2)));
            }
        }
    }

    /**
     * Sets each edge midpoint from its four neighbours at distance stepSize/2 (left, right, above,
     * below), using the same noise and truncated average as SquarePass. Example: size 4 at
     * numSteps 0 sets (2,0) and (0,2), each averaging (0,0) twice and the centre (2,2) twice
     * through wraparound.
     */
    private static void DiamondPass(int numSteps, float[] fractalmap, int size, float wildness) {
        // Iterate over the array, square by square
        int stepSize = (size) / (int) Math.pow(2, numSteps);
        boolean oddRow = true;
        // Rows advance by half a cell. Rows on cell boundaries start at stepSize/2 and hit the
        // midpoints of horizontal edges; the rows between start at 0 and hit the midpoints of
        // vertical edges. Corners and centres set earlier are skipped.
        for (int y = 0; y < size; y += (stepSize / 2)) {
            for (int x = ((oddRow) ? (stepSize / 2) : (0)); x < size; x += stepSize) {

                SetPixel(fractalmap, size, x, y, (int) (GetPixel(fractalmap, size, x + ((int) (stepSize / 2)), y) +
                        GetPixel(fractalmap, size, x - ((int) (stepSize / 2)), y) +
                        GetPixel(fractalmap, size, x, y + ((int) (stepSize / 2))) +
                        GetPixel(fractalmap, size, x, y - ((int) (stepSize / 2)))) /
                        4 + (rand.nextFloat() * wildness - (wildness / 2)));
            }
            // Switches the starting column for the next half-step row.
            oddRow = (oddRow) ? false : true;
        }
    }


}
