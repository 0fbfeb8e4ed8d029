/*
 * Ends a game from a chosen score and checks either the high-score path or plain game over.
 * loseTheLastLife sets the points and a single life, then puts a small rock on the ship at the
 * centre. The first test types a name as KeyEvent codes and commits it with enter. It then reads
 * the table back from memory and from the cookie file.
 */
import static org.junit.Assert.*;

import java.nio.file.Files;

import org.junit.Test;

/** Job 6: the last life lost, game over; a score that beats the table asks for a name, enters and saves it. */
public class GameOverTest {
    @Test
    public void aHighScoreAsksForTheNameEntersItAndSavesTheTable() throws Exception {
        Play play = Play.start();
        Main main = play.main;
        // 25000 beats the default entry 4 of 24000, so the name goes in at index 4.
        loseTheLastLife(play, 25000);
        assertTrue(main.gameOver);
        assertTrue(main.isEnteringName());
        int score = main.points;
        assertNotNull(play.centred("You got a high score with " + score + " points!", 220));

        // A, B, backspace, C leaves the typed name "ac".
        for (int key : new int[] { 65, 66, 8, 67 })
            play.key(key);
        assertNotNull("the name as it is typed", play.text("\"ac\"", 310, 250));
        play.key(13);

        assertFalse(main.isEnteringName());
        assertEquals("ac", main.highscorenames[4]);
        assertEquals(score, main.highscorepoints[4]);
        // The old entries move down one place: 24000 goes from index 4 to 5, and 12000 ends at
        // index 7.
        assertEquals(24000, main.highscorepoints[5]);
        assertEquals(12000, main.highscorepoints[7]);
        assertTrue(Files.readString(play.cookies.toPath()).contains("ac|" + score + "|nobody|24000|"));
        assertNotNull("the table", play.centred("H I G H   S C O R E S", 160));

        play.click(320, 300);
        assertNull(play.centred("H I G H   S C O R E S", 160));
        assertNotNull(play.centred("G A M E   O V E R", 235));
    }

    @Test
    public void aLowScoreEndsTheGameWithoutAName() throws Exception {
        Play play = Play.start();
        // 100 points beats no entry, so no name is asked for.
        loseTheLastLife(play, 100);
        assertTrue(play.main.gameOver);
        assertFalse(play.main.isEnteringName());
        assertNotNull(play.centred("G A M E   O V E R", 235));
    }

    private static void loseTheLastLife(Play play, int points) throws InterruptedException {
        play.shipIn();
        play.main.points = points;
        play.main.playerObject.lives = 1;
        play.only(new EnemySmallAsteroid(play.main, 0, 0), 0, 0);
        play.frames(100);
    }
}
