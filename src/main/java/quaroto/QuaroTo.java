package quaroto;

import java.util.Random;

import wildtangent.webdriver.WT;
import wildtangent.webdriver.WTBitmap;

/**
 * Static generator for plasma fractals, lightmaps and star fields. Every byte map holds four bytes
 * per pixel in the order blue, green, red, alpha. All state is static and shared by every call,
 * and Init must run before anything else.
 */
public class QuaroTo
{
	/**
	 * Created by Init and used only by the fractal passes; the star and pulsar methods use
	 * Math.random instead.
	 */
	private static Random rand;

	/**
	 * Each layer colour holds red, green, blue and alpha at indices 0 to 3.
	 */
	private static int[] color1;
	private static int[] color2;
	private static int[] color3;
	private static int[] color4;
	/**
	 * Running maximum and minimum of the values SetPixel writes during the current fractal. After
	 * CreateFloatFractalmap, normalize holds the span.
	 */
	private static float normalize, minimum;
	private static float smoothFactor = 0.9f;
	private static float roughnessFactor = 0.9f;
	/**
	 * Seeds for the two colour layers and the mixing map of Get2LayerByte, reapplied on every
	 * call.
	 */
	static long backup_seed;
	static long mixing_seed;
	static long random_seed2;

	/**
	 * Builds a grayscale gradient over rows, giving all four bytes of a pixel the same value,
	 * alpha included. The distance from the middle row is scaled by center and compared with half
	 * the height. The value falls along a cosine from 255 at the middle to 0 at that distance, or
	 * rises along a sine with inverted.
	 */
	public static byte[] GetVerticalLightmapBytes(int width, int height, double center, boolean inverted)
	{
		byte[] map = new byte[width * height * 4];
		if (map == null)
			return null;
		int radius = height / 2;

		for (int y = 0; y < height; ++y)
		{
			// Worked example: height 64, center 0.85, row 0. The distance is 32 * 0.85 = 27.2, the
			// ratio 0.85 and the angle 76.5 degrees. The cosine is 0.233, so the row gets 59. With
			// center 0 every row gets 255, or 0 when inverted.
			double distance = (Math.abs(y - radius)) * center;
			int color;
			if (inverted)
			{
				// The distance >= radius test also covers a height of 1, where radius is 0 and the
				// division is never reached.
				color = distance >= radius ? 255 : (int) (255.0 * Math.sin(Math.PI / 180 * ( ((distance / radius) * 90))));
			} else
			{
				color = distance >= radius ? 0 : (int) (255.0 * Math.cos(Math.PI / 180 * ((distance / radius) * 90)));
			}

			for (int x = 0; x < width; ++x)

			{
				map[(x + y * width) * 4] = (byte) color;
				map[(x + y * width) * 4 + 1] = (byte) color;
				map[(x + y * width) * 4 + 2] = (byte) color;
				map[(x + y * width) * 4 + 3] = (byte) color;
			}
		}
		return map;
	}

	/**
	 * Creates a new plasma like fractal map.
	 * 
	 * @param scene
	 *            The WT object to create the bitmap from.
	 * @param width
	 *            The width of the plasma map. Has to be a power of 2. The height
	 *            will automatically match the width.
	 */
	public static WTBitmap GetBitmap(WT scene, int width)
	{
		// Returns null when width is not a power of two.
		byte[] map = GetFractalMapBytes(width);
		if (map == null)
			return null;
		WTBitmap tmp = scene.createBlankBitmap(width, width);
		tmp.copyRectFromByteArray(map);
		map = null;
		return tmp;
	}

	/**
	 * Sets the seed for mixing the two layers together.
	 * 
	 * @param seed
	 *            The seed for mixing the layers.
	 */

	public static void SetMixingSeed(long seed)
	{
		// Only stored; it takes effect on the next Get2LayerByte, which reseeds rand with it
		// before generating the mixing map. Defaults to 0.
		mixing_seed = seed;
	}

	/**
	 * Records each written value in the running maximum (normalize) and minimum before storing it.
	 * The coordinates wrap exactly as in GetPixel.
	 */
	private static void SetPixel(float[] map, int width, int x, int y, float color)
	{
		if (color > normalize)
			normalize = color;
		if (color < minimum)
			minimum = color;
		if (y < 0)
			y = width + y;
		if (x < 0)
			x = width + x;

		map[Math.abs(x) % width + (Math.abs(y) % width) * width] = color;

	}

	/**
	 * Sets the red, green and blue component for the first layer. This is used
	 * in methods getting multilayered fractals (like Get2LayerByte).
	 * 
	 * @param red
	 *            the red component (0 - 255)
	 * @param green
	 *            the green component (0 - 255)
	 * @param blue
	 *            the blue component (0 - 255)
	 */
	public static void SetColor1(int red, int green, int blue)
	{
		SetColor1(red, green, blue, 255);
	}

	/**
	 * Sets the red, green, blue and transparency component for the first layer.
	 * This is used in methods getting multilayered fractals (like
	 * Get2LayerByte).
	 * 
	 * @param red
	 *            the red component (0 - 255)
	 * @param green
	 *            the green component (0 - 255)
	 * @param blue
	 *            the blue component (0 - 255)
	 * @param alpha
	 *            the alpha componente (0 - 255).
	 */
	public static void SetColor1(int red, int green, int blue, int alpha)
	{
		color1[0] = red;
		color1[1] = green;
		color1[2] = blue;
		color1[3] = alpha;
	}

	/**
	 * Adds stars to the given byte array.
	 * 
	 * @param map
	 *            The byte array to add stars to
	 * @param width
	 *            The width of the byte array
	 */
	public static void AddStars(byte[] map, int width)
	{
		// Draws width * 2 stars using Math.random rather than the seeded rand, so the seed setters
		// cannot reproduce their placement. Star positions fall in 1..width-2, which keeps the
		// cross of neighbours inside the map. About one star in five gets that cross, at half
		// brightness. Brightness is added to the existing value through max, and alpha bytes stay
		// unchanged. For width 2 every star lands on (1, 1) as a single pixel.
		for (int i = 0; i < width * 2; ++i)
		{
			int color = (int) (Math.random() * 150);
			int x = (int) (Math.random() * (width - 2) + 1);
			int y = (int) (Math.random() * (width - 2) + 1);
			if (Math.random() * 5 < 1 && x < width - 1 && y < width - 1)
			{

				map[(x + y * width) * 4] = max(color, map[(x + y * width) * 4]);
				map[(x + y * width) * 4 + 1] = max(color, map[(x + y * width) * 4 + 1]);
				map[(x + y * width) * 4 + 2] = max(color, map[(x + y * width) * 4 + 2]);
				map[(x + 1 + y * width) * 4] = max(color / 2, map[(x + 1 + y * width) * 4]);
				map[(x + 1 + y * width) * 4 + 1] = max(color / 2, map[(x + 1 + y * width) * 4 + 1]);
				map[(x + 1 + y * width) * 4 + 2] = max(color / 2, map[(x + 1 + y * width) * 4 + 2]);

				map[(x + (y + 1) * width) * 4] = max(color / 2, map[(x + (y + 1) * width) * 4]);
				map[(x + (y + 1) * width) * 4 + 1] = max(color / 2, map[(x + (y + 1) * width) * 4 + 1]);
				map[(x + (y + 1) * width) * 4 + 2] = max(color / 2, map[(x + (y + 1) * width) * 4 + 2]);
				map[(x - 1 + y * width) * 4] = max(color / 2, map[(x - 1 + y * width) * 4]);
				map[(x - 1 + y * width) * 4 + 1] = max(color / 2, map[(x - 1 + y * width) * 4 + 1]);
				map[(x - 1 + y * width) * 4 + 2] = max(color / 2, map[(x - 1 + y * width) * 4 + 2]);
				map[(x + (y - 1) * width) * 4] = max(color / 2, map[(x + (y - 1) * width) * 4]);
				map[(x + (y - 1) * width) * 4 + 1] = max(color / 2, map[(x + (y - 1) * width) * 4 + 1]);
				map[(x + (y - 1) * width) * 4 + 2] = max(color / 2, map[(x + (y - 1) * width) * 4 + 2]);

			} else
			{
				map[(x + y * width) * 4] = max(color, map[(x + y * width) * 4]);
				map[(x + y * width) * 4 + 1] = max(color, map[(x + y * width) * 4 + 1]);
				map[(x + y * width) * 4 + 2] = max(color, map[(x + y * width) * 4 + 2]);
			}
		}
	}

	/**
	 * Reads the byte as unsigned and divides by 256, so the brightest value 255 gives 0.99609375
	 * and never quite 1. A pixel of 200 under full light at intensity 1 ends up as 199.
	 */
	private static float bytetofloat(byte b)
	{
		float f = (b < 0) ? (b + 256) : b;
		return f / 256.0f;
	}

	/**
	 * Creates a new vertical two layer fractal map.
	 * 
	 * @param scene
	 *            The WT object to create the bitmap from.
	 * @param width
	 *            The width of the bitmap. Has to be a power of 2. The height
	 *            will automatically match the width.
	 * @param intensity
	 *            The brightness factor applied to the map.
	 * @param inverted
	 *            True to darken the center instead of the edges.
	 */
	public static WTBitmap GetVerticalFractalEx(WT scene, int width, float intensity, boolean inverted)
	{
		return GetVerticalFractalEx(scene, width, intensity, inverted, 0.85);
	}

	/**
	 * Creates a new vertical two layer fractal map.
	 * 
	 * @param scene
	 *            The WT object to create the bitmap from.
	 * @param width
	 *            The width of the vertical fractal.
	 * @param intensity
	 *            The brightness factor applied to the map.
	 * @param inverted
	 *            True to darken the center instead of the edges.
	 * @param vertical_hold
	 *            Scales the distance from the center; 0.0 gives no gradient at
	 *            all.
	 */
	public static WTBitmap GetVerticalFractalEx(WT scene, int width, float intensity, boolean inverted,
			double vertical_hold)
	{
		byte[] fmap = GetVerticalLightmapBytes(width, width, vertical_hold, inverted);
		byte[] map = Get2LayerByte(width);
		if (map == null)
			return null;

		// Only byte 0 of the lightmap is read, which suffices because the lightmap writes the same
		// value to all four bytes. Alpha is scaled too, so darker regions also become more
		// transparent. An intensity above 1 can push values past 255, where maxcolor saturates
		// them.
		for (int i = 0; i < width * width; ++i)
		{
			map[i * 4] = maxcolor(bytevalue(map[i * 4]) * bytetofloat(fmap[i * 4]) * intensity);
			map[i * 4 + 1] = maxcolor(bytevalue(map[i * 4 + 1]) * bytetofloat(fmap[i * 4]) * intensity);
			map[i * 4 + 2] = maxcolor(bytevalue(map[i * 4 + 2]) * bytetofloat(fmap[i * 4]) * intensity);
			map[i * 4 + 3] = maxcolor(bytevalue(map[i * 4 + 3]) * bytetofloat(fmap[i * 4]) * intensity);
		}

		WTBitmap tmp = scene.createBlankBitmap(width, width);
		tmp.copyRectFromByteArray(map);

		map = null;
		fmap = null;

		return tmp;
	}

	/**
	 * Reads a byte as unsigned (0..255); for example, -1 gives 255.
	 */
	static float bytevalue(byte v)
	{
		if (v < 0)
			return v + 256;
		else
			return v;
	}

	/**
	 * Sets the random seed for the first plasma layer and reseeds the random
	 * generator with it.
	 * 
	 * @param seed
	 *            The random seed to use.
	 */

	public static void SetRandomSeed(long seed)
	{
		// Also reseeds rand at once, so the next GetFractalMapBytes-based call uses this seed.
		// Get2LayerByte reseeds from backup_seed on every call.
		backup_seed = seed;
		rand.setSeed(seed);
	}

	/**
	 * Creates a new pulsar like bitmap (like stars at night in a radius).
	 * 
	 * @param scene
	 *            The WT object to create the bitmap from.
	 * @param width
	 *            The width of the bitmap. The height will automatically match
	 *            the width.
	 */
	public static WTBitmap GetRoundPulsarBitmap(WT scene, int width)
	{
		byte[] map = new byte[width * width * 4];
		if (map == null)
			return null;
		WTBitmap tmp = scene.createBlankBitmap(width, width);

		// Points are placed at a random angle and at a random radius below width / 2 around the
		// centre, so they cluster toward the middle. Truncation toward zero keeps x and y inside
		// the bitmap. Placement uses Math.random, so the seeds do not affect it.
		for (int i = 0; i < width * width; ++i)
		{
			int color = (int) (Math.random() * 255);
			double radius = Math.random() * (width / 2);
			double dir = Math.random() * 360;
			int x = (int) (Math.cos(dir * Math.PI / 180) * radius) + width / 2;
			int y = (int) (Math.sin(dir * Math.PI / 180) * radius) + width / 2;
			if (Math.random() * 5 < 1)
			{
				map[(x + y * width) * 4] = max(color, map[(x + y * width) * 4]);
				map[(x + y * width) * 4 + 1] = max(color, map[(x + y * width) * 4 + 1]);
				map[(x + y * width) * 4 + 2] = max(color, map[(x + y * width) * 4 + 2]);
				if (x < width - 1)
				{
					map[(x + 1 + y * width) * 4] = max(color / 2, map[(x + 1 + y * width) * 4]);
					map[(x + 1 + y * width) * 4 + 1] = max(color / 2, map[(x + 1 + y * width) * 4 + 1]);
					map[(x + 1 + y * width) * 4 + 2] = max(color / 2, map[(x + 1 + y * width) * 4 + 2]);
				}
				if (y < width - 1)
				{
					map[(x + (y + 1) * width) * 4] = max(color / 2, map[(x + (y + 1) * width) * 4]);
					map[(x + (y + 1) * width) * 4 + 1] = max(color / 2, map[(x + (y + 1) * width) * 4 + 1]);
					map[(x + (y + 1) * width) * 4 + 2] = max(color / 2, map[(x + (y + 1) * width) * 4 + 2]);
				}
				if (x > 0)
				{
					map[(x - 1 + y * width) * 4] = max(color / 2, map[(x - 1 + y * width) * 4]);
					map[(x - 1 + y * width) * 4 + 1] = max(color / 2, map[(x - 1 + y * width) * 4 + 1]);
					map[(x - 1 + y * width) * 4 + 2] = max(color / 2, map[(x - 1 + y * width) * 4 + 2]);
				}
				if (y > 0)
				{
					map[(x + (y - 1) * width) * 4] = max(color / 2, map[(x + (y - 1) * width) * 4]);
					map[(x + (y - 1) * width) * 4 + 1] = max(color / 2, map[(x + (y - 1) * width) * 4 + 1]);
					map[(x + (y - 1) * width) * 4 + 2] = max(color / 2, map[(x + (y - 1) * width) * 4 + 2]);
				}

			} else if ((x < width && y < width && y >= 0 && x >= 0))
			{
				map[(x + y * width) * 4] = max(color, map[(x + y * width) * 4]);
				map[(x + y * width) * 4 + 1] = max(color, map[(x + y * width) * 4 + 1]);
				map[(x + y * width) * 4 + 2] = max(color, map[(x + y * width) * 4 + 2]);
			}
		}
		tmp.copyRectFromByteArray(map);

		map = null;
		return tmp;
	}

	/**
	 * Creates a new vertical lightmap.
	 * 
	 * @param scene
	 *            The WT object to create the bitmap from.
	 * @param width
	 *            The width of the lightmap.
	 * @param height
	 *            The height of the lightmap.
	 * @param center
	 *            Scales the distance from the center; 0.0 gives no gradient at
	 *            all.
	 * @param inverted
	 *            True to darken the center instead of the edges.
	 */
	public static WTBitmap GetVerticalLightmap(WT scene, int width, int height, double center, boolean inverted)
	{
		byte[] map = GetVerticalLightmapBytes(width, height, center, inverted);
		if (map == null)
			return null;
		WTBitmap tmp = scene.createBlankBitmap(width, height);
		tmp.copyRectFromByteArray(map);

		map = null;
		return tmp;
	}

	/**
	 * Defaults: center 0.8, not inverted.
	 */
	public static WTBitmap GetRoundLightmap(WT scene, int width)
	{
		return GetRoundLightmap(scene, width, 0.8, false);
	}

	/**
	 * Creates a new round lightmap.
	 * 
	 * @param scene
	 *            The WT object to create the bitmap from.
	 * @param width
	 *            The width of the lightmap.
	 * @param center
	 *            Scales the distance from the center; 0.0 gives no gradient at
	 *            all.
	 * @param inverted
	 *            True to darken the center instead of the edges.
	 */
	public static WTBitmap GetRoundLightmap(WT scene, int width, double center, boolean inverted)
	{
		byte[] map = GetRoundLightmapBytes(width, center, inverted);
		WTBitmap tmp = scene.createBlankBitmap(width, width);
		tmp.copyRectFromByteArray(map);

		map = null;
		return tmp;
	}

	/**
	 * Clamps to 0..255 and truncates. Results above 127 are stored as negative bytes and read back
	 * as unsigned by bytevalue.
	 */
	private static byte maxcolor(float color)
	{
		if (color > 255)
			return (byte) 0xFF;
		else if (color < 0)
			return 0;
		return (byte) (int) color;
	}

	/**
	 * Creates a new vertical fractal map.
	 * 
	 * @param scene
	 *            The WT object to create the bitmap from.
	 * @param width
	 *            The width of the vertical fractal.
	 * @param intensity
	 *            The brightness factor applied to the map.
	 * @param inverted
	 *            True to darken the center instead of the edges.
	 */
	public static WTBitmap GetVerticalFractal(WT scene, int width, float intensity, boolean inverted)
	{
		return GetVerticalFractal(scene, width, intensity, inverted, 0.85);
	}

	/**
	 * Creates a new vertical fractal map.
	 * 
	 * @param scene
	 *            The WT object to create the bitmap from.
	 * @param width
	 *            The width of the vertical fractal.
	 * @param intensity
	 *            The brightness factor applied to the map.
	 * @param inverted
	 *            True to darken the center instead of the edges.
	 * @param vertical_hold
	 *            Scales the distance from the center; 0.0 gives no gradient at
	 *            all.
	 */
	public static WTBitmap GetVerticalFractal(WT scene, int width, float intensity, boolean inverted,
			double vertical_hold)
	{
		byte[] fmap = GetVerticalLightmapBytes(width, width, vertical_hold, inverted);
		byte[] map = GetFractalMapBytes(width);
		if (map == null)
			return null;

		for (int i = 0; i < width * width; ++i)
		{
			map[i * 4] = maxcolor(bytevalue(map[i * 4]) * bytetofloat(fmap[i * 4]) * intensity);
			map[i * 4 + 1] = maxcolor(bytevalue(map[i * 4 + 1]) * bytetofloat(fmap[i * 4]) * intensity);
			map[i * 4 + 2] = maxcolor(bytevalue(map[i * 4 + 2]) * bytetofloat(fmap[i * 4]) * intensity);
			map[i * 4 + 3] = maxcolor(bytevalue(map[i * 4 + 3]) * bytetofloat(fmap[i * 4]) * intensity);
		}

		WTBitmap tmp = scene.createBlankBitmap(width, width);
		tmp.copyRectFromByteArray(map);

		map = null;
		fmap = null;

		return tmp;

	}

	/**
	 * Creates a new Starfield like fractal bitmap.
	 * 
	 * @param scene
	 *            The WT object to create the bitmap from.
	 * @param width
	 *            The width of the bitmap. Has to be a power of 2. The height
	 *            will automatically match the width.
	 */

	public static WTBitmap GetStarBitmapEx(WT scene, int width)
	{
		byte[] map = Get2LayerByte(width);
		if (map == null)
			return null;

		WTBitmap tmp = scene.createBlankBitmap(width, width);

		// Same star pattern as AddStars, drawn onto the two-layer map.
		for (int i = 0; i < width * 2; ++i)
		{
			int color = (int) (Math.random() * 150);
			int x = (int) (Math.random() * (width - 2) + 1);
			int y = (int) (Math.random() * (width - 2) + 1);
			if (Math.random() * 5 < 1 && x < width - 1 && y < width - 1)
			{

				map[(x + y * width) * 4] = max(color, map[(x + y * width) * 4]);
				map[(x + y * width) * 4 + 1] = max(color, map[(x + y * width) * 4 + 1]);
				map[(x + y * width) * 4 + 2] = max(color, map[(x + y * width) * 4 + 2]);
				map[(x + 1 + y * width) * 4] = max(color / 2, map[(x + 1 + y * width) * 4]);
				map[(x + 1 + y * width) * 4 + 1] = max(color / 2, map[(x + 1 + y * width) * 4 + 1]);
				map[(x + 1 + y * width) * 4 + 2] = max(color / 2, map[(x + 1 + y * width) * 4 + 2]);

				map[(x + (y + 1) * width) * 4] = max(color / 2, map[(x + (y + 1) * width) * 4]);
				map[(x + (y + 1) * width) * 4 + 1] = max(color / 2, map[(x + (y + 1) * width) * 4 + 1]);
				map[(x + (y + 1) * width) * 4 + 2] = max(color / 2, map[(x + (y + 1) * width) * 4 + 2]);
				map[(x - 1 + y * width) * 4] = max(color / 2, map[(x - 1 + y * width) * 4]);
				map[(x - 1 + y * width) * 4 + 1] = max(color / 2, map[(x - 1 + y * width) * 4 + 1]);
				map[(x - 1 + y * width) * 4 + 2] = max(color / 2, map[(x - 1 + y * width) * 4 + 2]);
				map[(x + (y - 1) * width) * 4] = max(color / 2, map[(x + (y - 1) * width) * 4]);
				map[(x + (y - 1) * width) * 4 + 1] = max(color / 2, map[(x + (y - 1) * width) * 4 + 1]);
				map[(x + (y - 1) * width) * 4 + 2] = max(color / 2, map[(x + (y - 1) * width) * 4 + 2]);

			} else
			{
				map[(x + y * width) * 4] = max(color, map[(x + y * width) * 4]);
				map[(x + y * width) * 4 + 1] = max(color, map[(x + y * width) * 4 + 1]);
				map[(x + y * width) * 4 + 2] = max(color, map[(x + y * width) * 4 + 2]);
			}
		}
		tmp.copyRectFromByteArray(map);

		map = null;
		return tmp;
	}

	/**
	 * Creates the bytes of a new round lightmap.
	 * 
	 * @param width
	 *            The width of the lightmap.
	 * @param center
	 *            Scales the distance from the center; 0.0 gives no gradient at
	 *            all.
	 * @param inverted
	 *            True to darken the center instead of the edges.
	 */
	public static byte[] GetRoundLightmapBytes(int width, double center, boolean inverted)
	{
		byte[] map = new byte[width * width * 4];
		if (map == null)
			return null;
		int radius = width / 2;

		for (int y = 0; y < width; ++y)
		{
			for (int x = 0; x < width; ++x)

			{
				// Same curve as the vertical lightmap, but measured as the distance from (width /
				// 2, width / 2). With width 64 and center 0.8, the corner pixel lies at 45.25 *
				// 0.8 = 36.2, beyond radius 32, so it gets 0 (255 when inverted).
				double distance = Math.sqrt((y - radius) * (y - radius) + (x - radius) * (x - radius));
				distance *= center;

				int color;
				if (inverted)
				{
					color = distance >= radius ? 255 : (int) (255.0 * Math.sin(Math.PI / 180 * ( ((distance / radius) * 90))));
				} else
				{
					color = distance >= radius ? 0 : (int) (255.0 * Math.cos(Math.PI / 180 * ((distance / radius) * 90)));
				}

				map[(x + y * width) * 4] = (byte) color;
				map[(x + y * width) * 4 + 1] = (byte) color;
				map[(x + y * width) * 4 + 2] = (byte) color;
				map[(x + y * width) * 4 + 3] = (byte) color;
			}
		}
		return map;
	}

	/**
	 * Sets the random seed for the second plasma layer.
	 * 
	 * @param seed
	 *            The random seed to use.
	 */
	public static void SetRandomSeed2(long seed)
	{
		// Only stored; it takes effect on the next Get2LayerByte, which reseeds rand with it.
		// Defaults to 0.
		random_seed2 = seed;
	}

	/**
	 * Returns color minus the existing byte, read as unsigned, or 0 when the existing value is at
	 * least as large. Over the 244 background of GetPulsarBitmap, color 250 gives 6 and color 100
	 * gives 0.
	 */
	private static byte nmax(int color, int color2)
	{
		if (color2 < 0)
			color2 += 256;
		if (color - color2 <= 0)
			return 0;
		return (byte) (color - color2);
	}

	/**
	 * Sets the red, green and blue component for the 2nd layer. This is used in
	 * methods getting multilayered fractals (like Get2LayerByte).
	 * 
	 * @param red
	 *            the red component (0 - 255)
	 * @param green
	 *            the green component (0 - 255)
	 * @param blue
	 *            the blue component (0 - 255)
	 */
	public static void SetColor2(int red, int green, int blue)
	{
		SetColor2(red, green, blue, 255);
	}

	/**
	 * Sets the red, green, blue and transparency component for the 2nd layer.
	 * This is used in methods getting multilayered fractals (like
	 * Get2LayerByte).
	 * 
	 * @param red
	 *            the red component (0 - 255)
	 * @param green
	 *            the green component (0 - 255)
	 * @param blue
	 *            the blue component (0 - 255)
	 * @param alpha
	 *            the alpha componente (0 - 255).
	 */
	public static void SetColor2(int red, int green, int blue, int alpha)
	{
		color2[0] = red;
		color2[1] = green;
		color2[2] = blue;
		color2[3] = alpha;
	}

	/**
	 * Creates a new YellowStone like fractal bitmap.
	 * 
	 * @param scene
	 *            The WT object to create the bitmap from.
	 * @param width
	 *            The width of the bitmap. Has to be a power of 2. The height
	 *            will automatically match the width.
	 */
	public static WTBitmap GetRoundStarFractalEx(WT scene, int width)
	{
		return GetRoundStarFractalEx(scene, width, 1.3f, false, 0.85);
	}

	/**
	 * Creates a new Yellowstone like fractal bitmap.
	 * 
	 * @param scene
	 *            The WT object to create the bitmap from.
	 * @param width
	 *            The width of the fractal.
	 * @param intensity
	 *            The brightness factor applied to the map.
	 * @param inverted
	 *            True to darken the center instead of the edges.
	 * @param round_hold
	 *            Scales the distance from the center; 0.0 gives no gradient at
	 *            all.
	 */
	public static WTBitmap GetRoundStarFractalEx(WT scene, int width, float intensity, boolean inverted,
			double round_hold)
	{
		byte[] fmap = GetRoundLightmapBytes(width, round_hold, inverted);
		byte[] map = Get2LayerByte(width);
		if (map == null)
			return null;

		// Stars are added before the lightmap is applied, so they fade with the gradient like the
		// rest of the map.
		AddStars(map, width);

		for (int i = 0; i < width * width; ++i)
		{
			map[i * 4] = maxcolor(bytevalue(map[i * 4]) * bytetofloat(fmap[i * 4]) * intensity);
			map[i * 4 + 1] = maxcolor(bytevalue(map[i * 4 + 1]) * bytetofloat(fmap[i * 4]) * intensity);
			map[i * 4 + 2] = maxcolor(bytevalue(map[i * 4 + 2]) * bytetofloat(fmap[i * 4]) * intensity);
			map[i * 4 + 3] = maxcolor(bytevalue(map[i * 4 + 3]) * bytetofloat(fmap[i * 4]) * intensity);
		}

		WTBitmap tmp = scene.createBlankBitmap(width, width);
		tmp.copyRectFromByteArray(map);

		map = null;
		fmap = null;

		return tmp;
	}

	/**
	 * Creates a new round fractal bitmap.
	 * 
	 * @param scene
	 *            The WT object to create the bitmap from.
	 * @param width
	 *            The width of the bitmap. Has to be a power of 2. The height
	 *            will automatically match the width.
	 */
	public static WTBitmap GetRoundFractalEx(WT scene, int width)
	{
		return GetRoundFractalEx(scene, width, 1.0f, false, 0.85);
	}

	/**
	 * Creates a new plasma round fractalmap.
	 * 
	 * @param scene
	 *            The WT object to create the bitmap from.
	 * @param width
	 *            The width of the fractal.
	 * @param intensity
	 *            The brightness factor applied to the map.
	 * @param inverted
	 *            True to darken the center instead of the edges.
	 * @param round_hold
	 *            Scales the distance from the center; 0.0 gives no gradient at
	 *            all.
	 */
	public static WTBitmap GetRoundFractalEx(WT scene, int width, float intensity, boolean inverted, double round_hold)
	{
		byte[] fmap = GetRoundLightmapBytes(width, round_hold, inverted);
		byte[] map = Get2LayerByte(width);
		if (map == null)
			return null;

		for (int i = 0; i < width * width; ++i)
		{
			map[i * 4] = maxcolor(bytevalue(map[i * 4]) * bytetofloat(fmap[i * 4]) * intensity);
			map[i * 4 + 1] = maxcolor(bytevalue(map[i * 4 + 1]) * bytetofloat(fmap[i * 4]) * intensity);
			map[i * 4 + 2] = maxcolor(bytevalue(map[i * 4 + 2]) * bytetofloat(fmap[i * 4]) * intensity);
			map[i * 4 + 3] = maxcolor(bytevalue(map[i * 4 + 3]) * bytetofloat(fmap[i * 4]) * intensity);
		}

		WTBitmap tmp = scene.createBlankBitmap(width, width);
		tmp.copyRectFromByteArray(map);

		map = null;
		fmap = null;

		return tmp;
	}

	/**
	 * Creates a new vertical fractal map with stars.
	 * 
	 * @param scene
	 *            The WT object to create the bitmap from.
	 * @param width
	 *            The width of the vertical fractalmap.
	 * @param intensity
	 *            The brightness factor applied to the map.
	 * @param inverted
	 *            True to darken the center instead of the edges.
	 */

	public static WTBitmap GetVerticalStarFractalEx(WT scene, int width, float intensity, boolean inverted)
	{
		return GetVerticalStarFractalEx(scene, width, intensity, inverted, 0.7);
	}

	/**
	 * Creates a new vertical fractal map with stars.
	 * 
	 * @param scene
	 *            The WT object to create the bitmap from.
	 * @param width
	 *            The width of the vertical fractalmap.
	 * @param intensity
	 *            The brightness factor applied to the map.
	 * @param inverted
	 *            True to darken the center instead of the edges.
	 * @param vertical_hold
	 *            Scales the distance from the center; 0.0 gives no gradient at
	 *            all.
	 */
	public static WTBitmap GetVerticalStarFractalEx(WT scene, int width, float intensity, boolean inverted,
			double vertical_hold)
	{
		byte[] fmap = GetVerticalLightmapBytes(width, width, vertical_hold, inverted);
		byte[] map = Get2LayerByte(width);
		if (map == null)
			return null;

		AddStars(map, width);

		for (int i = 0; i < width * width; ++i)
		{
			map[i * 4] = maxcolor(bytevalue(map[i * 4]) * bytetofloat(fmap[i * 4]) * intensity);
			map[i * 4 + 1] = maxcolor(bytevalue(map[i * 4 + 1]) * bytetofloat(fmap[i * 4]) * intensity);
			map[i * 4 + 2] = maxcolor(bytevalue(map[i * 4 + 2]) * bytetofloat(fmap[i * 4]) * intensity);
			map[i * 4 + 3] = maxcolor(bytevalue(map[i * 4 + 3]) * bytetofloat(fmap[i * 4]) * intensity);
		}

		WTBitmap tmp = scene.createBlankBitmap(width, width);
		tmp.copyRectFromByteArray(map);

		map = null;
		fmap = null;

		return tmp;

	}

	/**
	 * Creates a new round fractalmap.
	 * 
	 * @param scene
	 *            The WT object to create the bitmap from.
	 * @param width
	 *            The width of the round fractalmap.
	 */
	public static WTBitmap GetRoundFractal(WT scene, int width)
	{
		return GetRoundFractal(scene, width, 1.3f, false, 0.85);
	}

	/**
	 * Creates a new round fractal map.
	 * 
	 * @param scene
	 *            The WT object to create the bitmap from.
	 * @param width
	 *            The width of the round fractal.
	 * @param intensity
	 *            The brightness factor applied to the map.
	 * @param inverted
	 *            True to darken the center instead of the edges.
	 * @param round_hold
	 *            Scales the distance from the center; 0.0 gives no gradient at
	 *            all.
	 */
	public static WTBitmap GetRoundFractal(WT scene, int width, float intensity, boolean inverted, double round_hold)
	{
		byte[] fmap = GetRoundLightmapBytes(width, round_hold, inverted);
		byte[] map = GetFractalMapBytes(width);
		if (map == null)
			return null;

		for (int i = 0; i < width * width; ++i)
		{
			map[i * 4] = maxcolor(bytevalue(map[i * 4]) * bytetofloat(fmap[i * 4]) * intensity);
			map[i * 4 + 1] = maxcolor(bytevalue(map[i * 4 + 1]) * bytetofloat(fmap[i * 4]) * intensity);
			map[i * 4 + 2] = maxcolor(bytevalue(map[i * 4 + 2]) * bytetofloat(fmap[i * 4]) * intensity);
			map[i * 4 + 3] = maxcolor(bytevalue(map[i * 4 + 3]) * bytetofloat(fmap[i * 4]) * intensity);
		}

		WTBitmap tmp = scene.createBlankBitmap(width, width);
		tmp.copyRectFromByteArray(map);

		map = null;
		fmap = null;

		return tmp;
	}

	/**
	 * Creates a new vertical plasma fractal map with stars.
	 * 
	 * @param scene
	 *            The WT object to create the bitmap from.
	 * @param width
	 *            The width of the vertical fractal.
	 * @param intensity
	 *            The brightness factor applied to the map.
	 * @param inverted
	 *            True to darken the center instead of the edges.
	 */
	public static WTBitmap GetVerticalStarFractal(WT scene, int width, float intensity, boolean inverted)
	{
		return GetVerticalStarFractal(scene, width, intensity, inverted, 0.85);
	}

	/**
	 * Creates a vertical plasma fractal map with stars.
	 * 
	 * @param scene
	 *            The WT object to create the bitmap from.
	 * @param width
	 *            The vertical width of the fractal.
	 * @param intensity
	 *            The brightness factor applied to the map.
	 * @param inverted
	 *            True to darken the center instead of the edges.
	 * @param vertical_hold
	 *            Scales the distance from the center; 0.0 gives no gradient at
	 *            all.
	 */
	public static WTBitmap GetVerticalStarFractal(WT scene, int width, float intensity, boolean inverted,
			double vertical_hold)
	{
		byte[] fmap = GetVerticalLightmapBytes(width, width, vertical_hold, inverted);
		byte[] map = GetFractalMapBytes(width);
		if (map == null)
			return null;

		AddStars(map, width);

		for (int i = 0; i < width * width; ++i)
		{
			map[i * 4] = maxcolor(bytevalue(map[i * 4]) * bytetofloat(fmap[i * 4]) * intensity);
			map[i * 4 + 1] = maxcolor(bytevalue(map[i * 4 + 1]) * bytetofloat(fmap[i * 4]) * intensity);
			map[i * 4 + 2] = maxcolor(bytevalue(map[i * 4 + 2]) * bytetofloat(fmap[i * 4]) * intensity);
			map[i * 4 + 3] = maxcolor(bytevalue(map[i * 4 + 3]) * bytetofloat(fmap[i * 4]) * intensity);
		}

		WTBitmap tmp = scene.createBlankBitmap(width, width);
		tmp.copyRectFromByteArray(map);

		map = null;
		fmap = null;

		return tmp;
	}

	/**
	 * Adds color to the existing byte, read as unsigned, and saturates at 255. For example, 100 +
	 * 50 gives 150 and 150 + 200 gives 255. color is expected to be non-negative.
	 */
	private static byte max(int color, int color2)
	{
		if (color2 < 0)
			color2 += 256;
		if (color + color2 >= 0xff)
			return (byte) 0xFF;
		return (byte) (color + color2);
	}

	/**
	 * Creates a float array, each element representing a pixel of a plasma
	 * based fractal.
	 * 
	 * @param width
	 *            The width of the fractal. Has to be a power of 2.
	 * @param scale
	 *            The amplitude scale to use while generating the fractal.
	 */
	public static float[] CreateFloatFractalmap(int width, float scale)
	{
		return CreateFloatFractalmap(width, scale, false);
	}

	/**
	 * Creates a float array, each element representing a pixel of a plasma
	 * based fractal.
	 * 
	 * @param width
	 *            The width of the fractal. Has to be a power of 2.
	 * @param scale
	 *            The amplitude scale to use while generating the fractal.
	 * @param normal
	 *            If set to true, the values will be normalized (between 0-1)
	 */
	public static float[] CreateFloatFractalmap(int width, float scale, boolean normal)
	{

		boolean ok = false;
		int i = 0;

		while (i < 30 && !ok)
		{
			// Only 1, 2, 4 and so on up to 2^29 are accepted. Any other width, including 0 and
			// negatives, returns null, and every caller passes that on as a null bitmap or byte
			// array.
			if (width == (int) Math.pow((double) 2, (double) i))
				ok = true;
			i++;
		}

		if (!ok)
			return null;

		float[] map = new float[width * width];

		// Both trackers start at 0, so the tracked range always includes 0, even when every value
		// has the same sign.
		normalize = 0;
		minimum = 0;

		// The seed pixel at (0, 0) is the only value not derived from neighbours; it lies in [-50,
		// 50). Because lookups wrap, it serves as all four corners of the first square pass.
		SetPixel(map, width, 0, 0, ((rand.nextFloat()) * 100) - 50);

		float ammount = scale;

		float ammountdec = roughnessFactor;

		// One square pass and one diamond pass run for each halving of the cell size. Width 8 runs
		// passes 0, 1 and 2 with cell sizes 8, 4 and 2. The loop stops before the cell size
		// reaches 1, which keeps passwidth / 2 above 0 in DiamondPass, where a zero step would
		// never advance.
		for (i = 0; (Math.pow((double) 2, (double) i) < width); i++)
		{
			// The noise amplitude shrinks each pass. With scale 10000 and both factors at 0.9, the
			// passes get 9000, 7290 and 5314.41. Each pixel receives an offset in [-amount/2,
			// amount/2).
			ammount *= ammountdec;
			ammountdec *= smoothFactor;
			// The square pass must run first, because the diamond pass reads the cell centres it
			// writes.
			SquarePass(i, map, width, ammount);
			DiamondPass(i, map, width, ammount);
		}

		// From here on, normalize holds the span between maximum and minimum. With minimum -3000
		// and maximum 5000 the span is 8000, and a value of 1000 normalizes to 0.5.
		normalize -= minimum;

		if (normal)
		{
			for (i = 0; i < width * width; ++i)
			{
				map[i] -= minimum;
				map[i] /= normalize;
			}
			return map;
		}

		return map;
	}

	/**
	 * Creates the bytes of a bitmap from two plasma layers.
	 * 
	 * @param width
	 *            The width of the plasma map. Has to be a power of 2. The height
	 *            will automatically match the width.
	 */

	public static byte[] Get2LayerByte(int width)
	{
		float[] map0;
		// Each layer reseeds rand from its own seed. The result therefore depends only on the
		// seeds, colours and factors, and repeated calls return the same map. Skipping a layer
		// does not shift the random sequence of the layers after it.
		SetRandomSeed(backup_seed);
		// When the two colours match in red, green and blue, the layer cannot vary, so a zero map
		// replaces the fractal. A zero map selects color2 everywhere, including its alpha.
		if (color1[0] == color2[0] && color1[1] == color2[1] && color1[2] == color2[2])
			map0 = new float[width * width];
		else
			map0 = CreateFloatFractalmap(width, 10000, true);
		if (map0 == null)
			return null;
		float[] map1;
		rand.setSeed(random_seed2);
		if (color3[0] == color4[0] && color3[1] == color4[1] && color3[2] == color4[2])
			map1 = new float[width * width];
		else
			map1 = CreateFloatFractalmap(width, 10000, true);
		if (map1 == null)
			return null;
		float[] fmap;
		rand.setSeed(mixing_seed);
		// The mixing map is always generated. A value of 1 shows only the color1/color2 layer, and
		// 0 shows only the color3/color4 layer.
		fmap = CreateFloatFractalmap(width, 10000, true);
		if (fmap == null)
			return null;

		byte[] map = new byte[width * width * 4];
		int i = 0;
		for (i = 0; i < width * width; ++i)
		{
			// Worked example for blue with fmap 0.5. Map0 at 0.25 between blue 0 and 255 gives
			// 191.25, and map1 at 1.0 with color3 blue 100 gives 100. The pixel is 191.25 * 0.5 +
			// 100 * 0.5 = 145.625, stored as 145.
			map[i * 4] = (byte) (int) ((map0[i] * color1[2] + (1.0f - map0[i]) * color2[2]) * fmap[i] + (map1[i]
					* color3[2] + ((1.0f - map1[i]) * color4[2])) * (1.0f - fmap[i]));
			map[i * 4 + 1] = (byte) (int) ((map0[i] * color1[1] + (1.0f - map0[i]) * color2[1]) * fmap[i]
					+ (map1[i] * color3[1] + ((1.0f - map1[i]) * color4[1])) * (1.0f - fmap[i]));
			map[i * 4 + 2] = (byte) (int) ((map0[i] * color1[0] + (1.0f - map0[i]) * color2[0]) * fmap[i]
					+ (map1[i] * color3[0] + ((1.0f - map1[i]) * color4[0])) * (1.0f - fmap[i]));
			map[i * 4 + 3] = (byte) (int) ((map0[i] * color1[3] + (1.0f - map0[i]) * color2[3]) * fmap[i]
					+ (map1[i] * color3[3] + ((1.0f - map1[i]) * color4[3])) * (1.0f - fmap[i]));
		}

		return map;
	}

	/**
	 * Sets the smoothness factor of the fractal maps.
	 * 
	 * @param smoothness
	 *            The smoothness factor.
	 */
	public static void SetSmoothFactor(float smoothness)
	{
		// Applied to the decay factor after each pass. At 0.9 the decay runs 0.9, 0.81, 0.729, so
		// fine detail fades faster; 1.0 keeps the decay constant.
		smoothFactor = smoothness;
	}

	/**
	 * Sets the roughness factor of the fractal maps.
	 * 
	 * @param roughness
	 *            The roughness factor.
	 */
	public static void SetRoughnessFactor(float roughness)
	{
		// The starting per-pass decay factor. The first pass already scales the amplitude by it,
		// so scale 10000 at 0.9 gives 9000.
		roughnessFactor = roughness;
	}

	/**
	 * Sets the red, green and blue component for the third layer. This is used
	 * in methods getting multilayered fractals (like Get2LayerByte).
	 * 
	 * @param red
	 *            the red component (0 - 255)
	 * @param green
	 *            the green component (0 - 255)
	 * @param blue
	 *            the blue component (0 - 255)
	 */
	public static void SetColor3(int red, int green, int blue)
	{
		SetColor3(red, green, blue, 255);
	}

	/**
	 * Sets the red, green, blue and transparency component for the third layer.
	 * This is used in methods getting multilayered fractals (like
	 * Get2LayerByte).
	 * 
	 * @param red
	 *            the red component (0 - 255)
	 * @param green
	 *            the green component (0 - 255)
	 * @param blue
	 *            the blue component (0 - 255)
	 * @param alpha
	 *            the alpha componente (0 - 255).
	 */
	public static void SetColor3(int red, int green, int blue, int alpha)
	{
		color3[0] = red;
		color3[1] = green;
		color3[2] = blue;
		color3[3] = alpha;
	}

	/**
	 * Coordinates wrap at both edges, so the fractal tiles without seams. With width 8, x = -2
	 * reads column 6 and x = 8 reads column 0. A negative coordinate is shifted by width only
	 * once, so it must not be below -width.
	 */
	private static float GetPixel(float[] map, int width, int x, int y)
	{
		if (y < 0)
			y = width + y;
		if (x < 0)
			x = width + x;

		return map[Math.abs(x) % width + (Math.abs(y) % width) * width];
	}

	/**
	 * Creates the bytes of a plasma like fractal map (like clouds).
	 * 
	 * @param width
	 *            The width of the plasma map. Has to be a power of 2. The height
	 *            will automatically match the width.
	 */
	public static byte[] GetFractalMapBytes(int width)
	{
		// This map is not normalized here. The loop below normalizes it with the static minimum
		// and normalize left by this call, so no other fractal may be generated between the two
		// steps. rand is not reseeded, so successive calls give different maps unless
		// SetRandomSeed is called in between.
		float[] map = CreateFloatFractalmap(width, 10000);

		if (map == null)
			return null;

		byte[] bytemap = new byte[width * width * 4];

		for (int i = 0; i < width * width; ++i)

		{
			map[i] -= minimum;
			map[i] /= normalize;
			// Bytes are written blue, green, red, alpha, while the colour arrays hold red, green,
			// blue, alpha. A normalized value of 1 gives color1 and 0 gives color2. Results from
			// 128 to 255 become negative bytes, which readers convert back with bytevalue or
			// bytetofloat.
			bytemap[i * 4] = (byte) (int) (map[i] * color1[2] + (1.0f - map[i]) * color2[2]);
			bytemap[i * 4 + 1] = (byte) (int) (map[i] * color1[1] + (1.0f - map[i]) * color2[1]);
			bytemap[i * 4 + 2] = (byte) (int) (map[i] * color1[0] + (1.0f - map[i]) * color2[0]);
			bytemap[i * 4 + 3] = (byte) (int) (map[i] * color1[3] + (1.0f - map[i]) * color2[3]);
		}
		map = null;
		return bytemap;
	}

	/**
	 * Sets the red, green and blue component for the fourth layer. This is used
	 * in methods getting multilayered fractals (like Get2LayerByte).
	 * 
	 * @param red
	 *            the red component (0 - 255)
	 * @param green
	 *            the green component (0 - 255)
	 * @param blue
	 *            the blue component (0 - 255)
	 */
	public static void SetColor4(int red, int green, int blue)
	{
		SetColor4(red, green, blue, 255);
	}

	/**
	 * Sets the red, green, blue and transparency component for the fourth
	 * layer. This is used in methods getting multilayered fractals (like
	 * Get2LayerByte).
	 * 
	 * @param red
	 *            the red component (0 - 255)
	 * @param green
	 *            the green component (0 - 255)
	 * @param blue
	 *            the blue component (0 - 255)
	 * @param alpha
	 *            the alpha componente (0 - 255).
	 */
	public static void SetColor4(int red, int green, int blue, int alpha)
	{
		color4[0] = red;
		color4[1] = green;
		color4[2] = blue;
		color4[3] = alpha;
	}

	/**
	 * Creates a new Starfield like fractal bitmap.
	 * 
	 * @param scene
	 *            The WT object to create the bitmap from.
	 * @param width
	 *            The width of the bitmap. Has to be a power of 2. The height
	 *            will automatically match the width.
	 */
	public static WTBitmap GetStarBitmap(WT scene, int width)
	{
		byte[] map = GetFractalMapBytes(width);

		if (map == null)
			return null;
		WTBitmap tmp = scene.createBlankBitmap(width, width);

		// Same star pattern as AddStars, drawn onto the single-layer map.
		for (int i = 0; i < width * 2; ++i)
		{
			int color = (int) (Math.random() * 150);
			int x = (int) (Math.random() * (width - 2) + 1);
			int y = (int) (Math.random() * (width - 2) + 1);
			if (Math.random() * 5 < 1 && x < width - 1 && y < width - 1)
			{

				map[(x + y * width) * 4] = max(color, map[(x + y * width) * 4]);
				map[(x + y * width) * 4 + 1] = max(color, map[(x + y * width) * 4 + 1]);
				map[(x + y * width) * 4 + 2] = max(color, map[(x + y * width) * 4 + 2]);
				map[(x + 1 + y * width) * 4] = max(color / 2, map[(x + 1 + y * width) * 4]);
				map[(x + 1 + y * width) * 4 + 1] = max(color / 2, map[(x + 1 + y * width) * 4 + 1]);
				map[(x + 1 + y * width) * 4 + 2] = max(color / 2, map[(x + 1 + y * width) * 4 + 2]);

				map[(x + (y + 1) * width) * 4] = max(color / 2, map[(x + (y + 1) * width) * 4]);
				map[(x + (y + 1) * width) * 4 + 1] = max(color / 2, map[(x + (y + 1) * width) * 4 + 1]);
				map[(x + (y + 1) * width) * 4 + 2] = max(color / 2, map[(x + (y + 1) * width) * 4 + 2]);
				map[(x - 1 + y * width) * 4] = max(color / 2, map[(x - 1 + y * width) * 4]);
				map[(x - 1 + y * width) * 4 + 1] = max(color / 2, map[(x - 1 + y * width) * 4 + 1]);
				map[(x - 1 + y * width) * 4 + 2] = max(color / 2, map[(x - 1 + y * width) * 4 + 2]);
				map[(x + (y - 1) * width) * 4] = max(color / 2, map[(x + (y - 1) * width) * 4]);
				map[(x + (y - 1) * width) * 4 + 1] = max(color / 2, map[(x + (y - 1) * width) * 4 + 1]);
				map[(x + (y - 1) * width) * 4 + 2] = max(color / 2, map[(x + (y - 1) * width) * 4 + 2]);

			} else
			{
				map[(x + y * width) * 4] = max(color, map[(x + y * width) * 4]);
				map[(x + y * width) * 4 + 1] = max(color, map[(x + y * width) * 4 + 1]);
				map[(x + y * width) * 4 + 2] = max(color, map[(x + y * width) * 4 + 2]);
			}
		}
		tmp.copyRectFromByteArray(map);

		map = null;
		return tmp;
	}

	/**
	 * Initializes the default layer colors and the random generator.
	 * 
	 * @param seed
	 *            The initialization seed.
	 */
	public static void Init(long seed)
	{
		// Must run before any other method, because the colour arrays and rand do not exist until
		// then. The defaults run from opaque black (color1, color3) to opaque white (color2,
		// color4), replacing any colours set before. The three layer seeds are left as they are,
		// so Get2LayerByte reseeds from them and does not use the seed given here.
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
	 * Creates a new multilayered bitmap.
	 * 
	 * @param scene
	 *            The WT object to create the bitmap from.
	 * @param width
	 *            The width of the plasma map. Has to be a power of 2. The height
	 *            will automatically match the width.
	 */
	public static WTBitmap GetMulticoloredBitmap(WT scene, int width)
	{
		byte[] map = Get2LayerByte(width);
		if (map == null)
			return null;

		WTBitmap tmp = scene.createBlankBitmap(width, width);
		tmp.copyRectFromByteArray(map);

		map = null;
		return tmp;
	}

	/**
	 * Creates a new pulsar like bitmap (like stars at night).
	 * 
	 * @param scene
	 *            The WT object to create the bitmap from.
	 * @param width
	 *            The width of the bitmap.
	 * @param height
	 *            The height of the bitmap.
	 */
	public static WTBitmap GetPulsarBitmap(WT scene, int width, int height)
	{
		byte[] map = new byte[width * height * 4];
		if (map == null)
			return null;
		WTBitmap tmp = scene.createBlankBitmap(width, height);
		// Every byte, alpha included, starts at 0xF4 (244). nmax then leaves a non-zero value only
		// where the star colour exceeds 244, so most touched pixels drop to 0.
		for (int i = 0; i < width * height * 4; ++i)
		{
			map[i] = (byte) 0xF4;
		}
		for (int i = 0; i < width * height; ++i)
		{
			int color = (int) (Math.random() * 255);
			int x = (int) (Math.random() * width);
			int y = (int) (Math.random() * height);
			if (Math.random() * 5 < 1)
			{
				map[(x + y * width) * 4] = nmax(color, map[(x + y * width) * 4]);
				map[(x + y * width) * 4 + 1] = nmax(color, map[(x + y * width) * 4 + 1]);
				map[(x + y * width) * 4 + 2] = nmax(color, map[(x + y * width) * 4 + 2]);
				if (x < width - 1)
				{
					map[(x + 1 + y * width) * 4] = nmax(color / 2, map[(x + 1 + y * width) * 4]);
					map[(x + 1 + y * width) * 4 + 1] = nmax(color / 2, map[(x + 1 + y * width) * 4 + 1]);
					map[(x + 1 + y * width) * 4 + 2] = nmax(color / 2, map[(x + 1 + y * width) * 4 + 2]);
				}
				if (y < height - 1)
				{
					map[(x + (y + 1) * width) * 4] = nmax(color / 2, map[(x + (y + 1) * width) * 4]);
					map[(x + (y + 1) * width) * 4 + 1] = nmax(color / 2, map[(x + (y + 1) * width) * 4 + 1]);
					map[(x + (y + 1) * width) * 4 + 2] = nmax(color / 2, map[(x + (y + 1) * width) * 4 + 2]);
				}
				if (x > 0)
				{
					map[(x - 1 + y * width) * 4] = nmax(color / 2, map[(x - 1 + y * width) * 4]);
					map[(x - 1 + y * width) * 4 + 1] = nmax(color / 2, map[(x - 1 + y * width) * 4 + 1]);
					map[(x - 1 + y * width) * 4 + 2] = nmax(color / 2, map[(x - 1 + y * width) * 4 + 2]);
				}
				if (y > 0)
				{
					map[(x + (y - 1) * width) * 4] = nmax(color / 2, map[(x + (y - 1) * width) * 4]);
					map[(x + (y - 1) * width) * 4 + 1] = nmax(color / 2, map[(x + (y - 1) * width) * 4 + 1]);
					map[(x + (y - 1) * width) * 4 + 2] = nmax(color / 2, map[(x + (y - 1) * width) * 4 + 2]);
				}

			} else if ((x < width && y < height && y >= 0 && x >= 0))
			{
				map[(x + y * width) * 4] = nmax(color, map[(x + y * width) * 4]);
				map[(x + y * width) * 4 + 1] = nmax(color, map[(x + y * width) * 4 + 1]);
				map[(x + y * width) * 4 + 2] = nmax(color, map[(x + y * width) * 4 + 2]);
			}
		}
		tmp.copyRectFromByteArray(map);

		map = null;
		return tmp;
	}

	/**
	 * Sets the centre of every cell of size passwidth from its four corners plus noise. At pass 0
	 * the cell is the whole map, and all four corners wrap to (0, 0).
	 */
	private static void SquarePass(int pass, float[] map, int width, float ammount)
	{
		int passwidth = width / (int) Math.pow((double) 2, (double) pass);

		for (int x = 0; x < width; x += passwidth)
		{
			for (int y = 0; y < width; y += passwidth)
			{
				// the corner sum is truncated to int before averaging
				SetPixel(map, width, x + passwidth / 2, y + passwidth / 2,
						((int) (GetPixel(map, width, x, y) + GetPixel(map, width, x + passwidth, y)
								+ GetPixel(map, width, x, y + passwidth) + GetPixel(map, width, x + passwidth, y
								+ passwidth))
								/ 4 + ((rand.nextFloat() * ammount) - (ammount / 2))));
			}
		}
	}

	/**
	 * Sets the edge midpoints. Rows step by half a cell and alternate between starting at
	 * passwidth / 2 and at 0, so each written point lies between two points already known.
	 */
	private static void DiamondPass(int pass, float[] map, int width, float ammount)
	{
		int passwidth = width / (int) Math.pow((double) 2, (double) pass);

		boolean offset = true;

		for (int y = 0; y < width; y += passwidth / 2)
		{
			for (int x = offset ? passwidth / 2 : 0; x < width; x += passwidth)
			{
				// As in SquarePass, the neighbour sum is cast to int and then divided by 4 in
				// integer arithmetic, rounding toward zero twice. A sum of -7.5 becomes -7 and
				// then -1.
				SetPixel(
						map,
						width,
						x,
						y,
						((int) (GetPixel(map, width, x + passwidth / 2, y) + GetPixel(map, width, x - passwidth / 2, y)
								+ GetPixel(map, width, x, y + passwidth / 2) + GetPixel(map, width, x, y - passwidth / 2)) / 4 + ((rand
								.nextFloat() * ammount) - (ammount / 2))));
			}
			offset = !offset;
		}
	}
}
