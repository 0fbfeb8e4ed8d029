/*
 * Checks that settings and high scores come from the cookie file at start-up and go back to it.
 * The first test writes a Properties file, starts the game on it and checks the fields. It then
 * deletes the file, so SaveCookies must recreate it with equal contents. The second starts with no
 * file, checks the defaults, then checks that "undefined" or null leaves a setting as it was.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.Properties;

import org.junit.Test;

/** Job 8: the page's cookies restore the settings and the high scores at the first frame; SaveCookies writes them. */
public class CookiesTest {
    @Test
    public void theCookiesComeBackAtTheFirstFrameAndAreWrittenBack() throws Exception {
        File file = File.createTempFile("cookies", ".properties");
        Properties cookies = new Properties();
        cookies.setProperty("EnableLighting", "true");
        cookies.setProperty("Enable3D", "false");
        cookies.setProperty("EnableAudio", "false");
        cookies.setProperty("EnableStereo", "false");
        cookies.setProperty("Difficulty", "0.95");
        // Eight name and score pairs, each ended by a bar, fill table entries 0 to 7.
        cookies.setProperty("HighScores", "ann|900|bob|800|cy|700|di|600|ed|500|flo|400|gus|300|hal|200|");
        try (Writer writer = new FileWriter(file)) {
            cookies.store(writer, null);
        }
        Play play = Play.start(file);
        Main main = play.main;

        assertTrue(main.use_lighting);
        assertFalse(main.use_3d);
        assertFalse(main.use_sound);
        assertEquals(0, main.stereo_effect);
        assertEquals(0.95f, main.speed_comp, 0);
        assertEquals("ann", main.highscorenames[0]);
        assertEquals(200, main.highscorepoints[7]);

        // With the file gone, the equality below can only hold if SaveCookies writes every key
        // anew.
        file.delete();
        main.SaveCookies();
        assertEquals(cookies, MenuTest.cookies(play));
    }

    @Test
    public void aFirstVisitGetsTheDefaultsAndUndefinedLeavesThem() throws Exception {
        Play play = Play.start();
        Main main = play.main;
        // A first visit's table starts at 48000 in entry 0, holds 42000 in entry 3 and falls to
        // 6000 in entry 7.
        assertEquals("nobody", main.highscorenames[0]);
        assertEquals(48000, main.highscorepoints[0]);
        assertEquals(6000, main.highscorepoints[7]);
        assertTrue(main.use_3d && main.use_sound && !main.use_lighting);
        assertEquals("true", main.GetSetting("EnableStereo"));

        // Each call passes a value the game must ignore, so the asserts below expect the start-up
        // values unchanged.
        main.SetSetting("Enable3D", "undefined");
        main.SetSetting("Difficulty", "undefined");
        main.SetSetting("HP3", null);
        assertTrue(main.use_3d);
        assertEquals(0.65f, main.speed_comp, 0);
        assertEquals(42000, main.highscorepoints[3]);
    }
}
