/*
 * Drives the ad bar through a started game, and separately feeds one AdWatcher raw pixels. The
 * first test finds the ad drop by its 460x60 bitmap. It waits for the second ad and, while that ad
 * grows back in, checks the drop stays centred on its 8,8 origin. It then clicks the ad and the id
 * and looks for both window.open evals in the captured output. The second test reads the private
 * pixel array by reflection.
 */
import static org.junit.Assert.*;

import java.awt.image.ColorModel;
import java.lang.reflect.Field;

import org.junit.Test;

import wildtangent.webdriver.WTDrop;

/** Job 11: the ad cycles and fades in the top bar; a click on the ad or the id opens its target. */
public class AdsTest {
    @Test
    public void theAdFadesInCyclesAndOpensItsTarget() throws Exception {
        Play play = Play.start();
        Main main = play.main;
        // Waits in real time, up to 5 s, because the image arrives asynchronously; the size check
        // also requires the drop to be at full size.
        play.until(() -> ad(play) != null && ad(play).getWidth() == 460 && ad(play).getHeight() == 60, 5000);
        assertEquals(1, main.UI.ad.GetAdCount());
        WTDrop ad = ad(play);

        // The drop shrinking below 460x60 marks the first ad fading out; t counts 20 ms steps only
        // to bound the wait at 16 s.
        for (int t = 0; ad.getWidth() == 460 && ad.getHeight() == 60; t += 20) {
            assertTrue("the next ad within 15 s", t < 16000);
            play.frames(20);
        }
        for (int t = 0; main.UI.ad.GetAdCount() < 2 || ad.getWidth() < 460 || ad.getHeight() < 60; t += 20) {
            assertTrue("faded out and in within 5 s", t < 5000);
            // Example: at width 300 the drop must sit at x = 8 + 80 = 88, so it grows from its
            // centre.
            assertEquals("centred as it fades", 8 + (460 - ad.getWidth()) / 2, ad.getX());
            assertEquals(8 + (60 - ad.getHeight()) / 2, ad.getY());
            play.command("wait 20");
        }

        play.click(100, 30);
        play.click(550, 30);
        play.until(() -> play.printed().contains("eval window.open( 'http://ads.example/', '' );")
                && play.printed().contains("eval window.open( 'http://id.example/', '' );"), 2000);
    }

    @Test
    public void anImageDeliveredInAWiderRectangleKeepsItsPixels() throws Exception {
        AdWatcher watcher = new AdWatcher();
        watcher.setDimensions(2, 2);
        // A scan size of 3 for a 2-wide image makes each row's third int padding: rows {1,2,0} and
        // {3,4,0} must leave exactly 1,2,3,4.
        watcher.setPixels(0, 0, 2, 2, ColorModel.getRGBdefault(), new int[] { 1, 2, 0, 3, 4, 0 }, 0, 3);
        Field pixels = AdWatcher.class.getDeclaredField("m_Pixels");
        pixels.setAccessible(true);
        assertArrayEquals(new int[] { 1, 2, 3, 4 }, (int[]) pixels.get(watcher));
    }

    /** The drop showing the ad's image, once it is there. */
    private static WTDrop ad(Play play) {
        for (WTDrop drop : play.main.viewpoint.getDrops())
            if (drop.getBitmapWidth() == 460 && drop.getBitmapHeight() == 60)
                return drop;
        return null;
    }
}
