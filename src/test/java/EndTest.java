import static org.junit.Assert.*;

import org.junit.Test;

/** Job 13: Quit on the menu closes the page, which ends the game: the UI goes, the engine shuts down. */
public class EndTest {
    @Test
    public void quitEndsTheGame() throws Exception {
        Play play = Play.start();
        Main main = play.main;
        // Quit is the menu row at y 249.
        play.menu(10, 249);

        assertTrue(play.printed().contains("eval close()"));
        assertTrue(play.page.closed);
        assertTrue(Main.isEnding);
        assertFalse(main.use_ads);
        // The game's misc object no longer points back to the Main.
        assertNull(main.misc.main);
        long time = main.current_running_time;
        // A render after the end must not advance the game clock.
        play.engine.render(20);
        assertEquals("no more frames", time, main.current_running_time);
    }
}
