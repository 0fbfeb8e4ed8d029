/*
 * Types I D D Q D as KeyEvent codes and checks that cheat mode turns on, its keys work, and a
 * second IDDQD turns cheat and god mode off. Key 51 is pressed first to show it gives no special
 * gun until cheating is on.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 12: i d d q d toggles cheat mode; then F9, F8, 1-5 and 0 cheat. */
public class CheatsTest {
    @Test
    public void iddqdTogglesCheatModeAndItsKeys() throws Exception {
        Play play = Play.start();
        Main main = play.main;
        PlayerShip ship = main.playerObject;
        play.shipIn();
        play.key(51);
        assertEquals("no cheats yet", 0, ship.specialGun);

        iddqd(play);
        assertTrue(main.cheat_mode);
        assertNotNull(play.text("Degreeless mode on!", 0, 456));
        // One small rock on the ship at 0,0 for 100 ms must leave it visible with all five lives.
        play.only(new EnemySmallAsteroid(main, 0, 0), 0, 0);
        play.frames(100);
        assertFalse("the ship survives a rock", ship.hidden);
        assertEquals(5, ship.lives);

        play.key(51);
        assertEquals(2, ship.specialGun);
        play.key(48);
        assertEquals(1, ship.activeShieldBalls);
        play.key(120);
        // Key 120 is F9; 1000 ms run before the level is checked.
        play.frames(1000);
        assertEquals("warped", 2, main.level);
        play.key(119);
        assertTrue(ship.debugMode);
        play.key(119);

        iddqd(play);
        assertFalse(main.cheat_mode || main.god_mode);
        assertNull(play.text("Degreeless mode on!", 0, 456));
    }

    private static void iddqd(Play play) throws InterruptedException {
        for (int key : new int[] { 73, 68, 68, 81, 68 })
            play.key(key);
    }
}
