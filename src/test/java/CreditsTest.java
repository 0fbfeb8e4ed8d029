import static org.junit.Assert.*;

import org.junit.Test;

/** Job 9: y shows the credits, which a click or ctrl hides; the game waits while they show. */
public class CreditsTest {
    @Test
    public void yShowsTheCreditsAndAClickOrCtrlHidesThem() throws Exception {
        Play play = Play.start();
        Main main = play.main;
        play.key(89);
        assertNotNull(play.centred("C R E D I T S", 180));
        assertNotNull(play.centred("Click to Hide Credits", 340));
        // Frames keep rendering, but the game clock must not move while the credits show.
        long time = main.current_running_time;
        play.frames(100);
        assertEquals("the game waits", time, main.current_running_time);

        play.click(320, 300);
        assertNull(play.centred("C R E D I T S", 180));
        assertNull(play.centred("Click to Hide Credits", 340));

        play.key(89);
        // 17 is ctrl, which hides the credits just as a click does.
        play.key(17);
        assertNull(play.centred("C R E D I T S", 180));
    }
}
