/*
 * Loads colours.png through the engine, polling isLoaded for up to 5000 ms, then checks the
 * decoded pixels, the tint and the self opacity mask; a missing file never loads.
 */
import static org.junit.Assert.*;

import org.junit.Test;

import wildtangent.webdriver.WT;
import wildtangent.webdriver.wt3dLib;

/** UberImage: a PNG read through the engine, decoded, tinted, and made its own opacity mask. */
public class UberImageTest {
    @Test
    public void tintScalesTheColoursAndTheMaskIsTheBrightnessTimesTheIntensity() throws Exception {
        WT scene = wt3dLib.getWT(this);
        UberImage image = new UberImage(scene, "colours.png");
        for (int t = 0; !image.isLoaded(scene); t += 10) {
            assertTrue(t < 5000);
            Thread.sleep(10);
        }
        assertEquals(2, image.GetBitmap(scene).getWidth());
        assertArrayEquals(new int[] { 0xffc86432, 0xff0a141e, 0xffffffff, 0xff000000 }, image.m_Pixels);

        image.Tint(scene, 0.5f, 2.0f, 1.2f);
        // Each channel is scaled and capped at 255: 200, 100, 50 become 100, 200, 60, and white
        // becomes 127, 255, 255.
        assertArrayEquals(new int[] { 0xff64c83c, 0xff052824, 0xff7fffff, 0xff000000 }, image.m_Pixels);

        image.MakeSelfOpacityMask(scene, 1.5f);
        // The channel average times 1.5 fills all three channels: (100 + 200 + 60) / 3 × 1.5 =
        // 180, hex b4.
        assertArrayEquals(new int[] { 0xffb4b4b4, 0xff282828, 0xffffffff, 0xff000000 }, image.m_Mask);
    }

    @Test
    public void anImageThatIsNotThereNeverLoads() throws Exception {
        WT scene = wt3dLib.getWT(this);
        UberImage image = new UberImage(scene, "images/none.png");
        Thread.sleep(100);
        assertFalse(image.isLoaded(scene));
        assertNull(image.GetBitmap(scene));
    }
}
