/*
 * Uses Play.menu to press on the menu bar, drag to an item's y and release there. Each test then
 * checks the field the item sets and, where one is saved, the cookie file read back by cookies.
 * Both tests use the same y values for items; an x of 150 reaches the difficulty choices.
 * CookiesTest also uses cookies, to compare whole files.
 */
import static org.junit.Assert.*;

import java.io.FileReader;
import java.io.Reader;
import java.util.Properties;

import org.junit.Test;

/** Job 7: the menu at the top left; each choice is made and saved to the cookies. */
public class MenuTest {
    @Test
    public void eachChoiceIsMadeAndSaved() throws Exception {
        Play play = Play.start();
        Main main = play.main;
        play.menu(10, 179);
        assertFalse(main.use_sound);
        assertEquals("false", cookies(play).getProperty("EnableAudio"));
        play.menu(10, 193);
        assertEquals(0, main.stereo_effect);
        assertEquals("false", cookies(play).getProperty("EnableStereo"));
        play.menu(10, 221);
        assertTrue(main.use_lighting);
        assertEquals("true", cookies(play).getProperty("EnableLighting"));
        play.menu(10, 165);
        // getInitStatus(5) is read as the full-screen state; help turns it off before opening its
        // window.
        assertTrue("full screen", main.scene.getInitStatus(5));

        play.menu(10, 235);
        assertFalse("help leaves the full screen", main.scene.getInitStatus(5));
        play.until(() -> play.printed().contains("eval window.open( 'help/help.html', 'HELP' );"), 2000);

        play.menu(10, 151);
        assertNotNull(play.centred("H I G H   S C O R E S", 160));
        play.click(320, 300);
        assertNull(play.centred("H I G H   S C O R E S", 160));

        main.points = 500;
        // The new game takes effect on a later frame, so 20 ms run before the points are checked.
        play.menu(10, 123);
        play.frames(20);
        assertEquals("new game", 0, main.points);
    }

    @Test
    public void theDifficultyIsChosenOnceAndALaterClickThereLeavesTheGame() throws Exception {
        Play play = Play.start();
        Main main = play.main;
        main.points = 500;
        // This difficulty sets speed_comp to 0.4 and starts a new game, which clears the 500
        // points.
        play.menu(150, 139);
        assertEquals(0.4f, main.speed_comp, 0);
        play.frames(20);
        assertEquals("a new game", 0, main.points);

        main.points = 500;
        // A plain click there, without a press on the menu first, must change neither the
        // difficulty nor the score.
        play.click(150, 153);
        play.frames(20);
        assertEquals(0.4f, main.speed_comp, 0);
        assertEquals(500, main.points);
    }

    /**
     * Reads the file from disk on each call, so it returns what the latest save wrote.
     */
    static Properties cookies(Play play) throws Exception {
        Properties cookies = new Properties();
        try (Reader reader = new FileReader(play.cookies)) {
            cookies.load(reader);
        }
        return cookies;
    }
}
