/*
 * Covers startup: the page parameters load the game to level 1, a missing first parameter stops
 * the start with a printed message, CanRunJava answers false when the engine library can't be
 * loaded, and BaseException prints its text when there is no game.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

import org.junit.Test;

import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTDrop;
import wildtangent.webdriver.wt3dLib;

/** Job 1: the page calls begin, the game loads, level 1 begins. */
public class StartTest {
    @Test
    public void theGameLoadsAndLevelOneBegins() throws Exception {
        Play play = new Play(File.createTempFile("cookies", ".properties"), Play.PARAMS);
        Main main = play.main;
        // The last drop on the viewpoint at this point is the loading screen, checked at x 256 and
        // expected gone once loading ends.
        WTDrop loading = main.viewpoint.getDrops()[main.viewpoint.getDrops().length - 1];
        assertEquals(256, loading.getX());
        assertFalse(main.finishedLoading);

        // Waits, up to a limit of 20000, until loading has finished, the level list is back at
        // stage 0 and asteroids exist.
        play.until(() -> main.finishedLoading && main.levelList.loadStage == 0 && !main.asteroidList.Empty(), 20000);

        assertEquals(1, main.level);
        assertFalse(Arrays.asList(main.viewpoint.getDrops()).contains(loading));
        assertTrue(main.topGroup.contains(main.playerObject.objectGroup));
        assertTrue(main.playerObject.hidden);
        assertEquals(5, main.playerObject.lives);
        assertNotNull("the HUD", play.text("SCORE", 150, 84));
        assertNotNull("the episode's message", play.centred("The Asteroid Belt", 240));
        assertNotNull("the ad", main.UI.ad);
    }

    @Test
    public void aPageWithoutAParameterGetsTheGamesMessageAndNothingStarts() throws Exception {
        // Dropping the first of Play.PARAMS leaves adsource unset, so neither the scene nor the
        // level list is made.
        Play play = new Play(File.createTempFile("cookies", ".properties"),
                Arrays.copyOfRange(Play.PARAMS, 1, Play.PARAMS.length));
        play.command("wait 100");

        assertTrue(play.printed().contains("param adsource is not set!"));
        assertNull(play.main.scene);
        assertNull(play.main.levelList);
    }

    @Test
    public void withoutTheEnginesLibraryCanRunJavaAnswersFalse() throws Exception {
        URL classes = Main.class.getProtectionDomain().getCodeSource().getLocation();
        // This loader sees only the game's own classes over the platform loader, and its findClass
        // refuses wt3dLib by name, so the engine library can't be loaded through it.
        ClassLoader withoutLibrary = new URLClassLoader(new URL[] { classes }, ClassLoader.getPlatformClassLoader()) {
            protected Class<?> findClass(String name) throws ClassNotFoundException {
                if (name.equals(wt3dLib.class.getName()))
                    throw new ClassNotFoundException(name);
                return super.findClass(name);
            }
        };
        Object main = withoutLibrary.loadClass("Main").getConstructor().newInstance();
        assertEquals(false, main.getClass().getMethod("CanRunJava").invoke(main));
    }

    @Test
    public void anErrorWithoutTheGameIsPrinted() throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        new BaseException("no game here").Show();
        assertTrue(printed.toString().contains("no game here"));
    }
}
