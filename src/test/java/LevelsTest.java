/*
 * Drives level changes by emptying the asteroid list with Kill and running frames, often after
 * setting the level fields first. Each test starts a fresh game at level 1 through Play.start.
 * Checks cover the next level's spawns and bonus, each episode's backdrop and title, and
 * repeatable seeded generation in both QuaroTo classes. They also cover the boss group, the wrap
 * after level 50, extra lives, and the idle spawns of late levels. idle advances the clock and
 * calls the idle action without rendering.
 */
import static org.junit.Assert.*;

import org.junit.Test;

import wildtangent.webdriver.WTBitmap;

/** Job 5: the levels of script.wdat, their backdrops, the boss, and the end of the game. */
public class LevelsTest {
    @Test
    public void clearingALevelBringsTheNextWithItsMessageAndBonus() throws Exception {
        Play play = Play.start();
        Main main = play.main;
        // Emptying the list ends level 1; the clear bonus is (int)(1000 * 0.65) = 650 points.
        main.asteroidList.Kill();
        play.frames(40);

        assertEquals(2, main.level);
        assertNotNull(play.centred("Level 2", 250));
        assertEquals((int) (1000 * 0.65f), main.points);
        assertEquals(2, Play.count(main.asteroidList, EnemyLargeAsteroid.class));
        assertEquals(1, Play.count(main.asteroidList, EnemyMediumAsteroid.class));
    }

    @Test
    public void eachEpisodeBuildsItsBackdropOnItsFirstLevel() throws Exception {
        Play play = Play.start();
        Main main = play.main;
        for (int episode = 2; episode <= 10; episode++) {
            WTBitmap before = main.data.starFieldBitmap;
            // Level 5 * episode - 5, once cleared, becomes 5 * episode - 4, an episode's first
            // level; for episode 2 that is level 6.
            main.level = 5 * episode - 5;
            main.asteroidList.Kill();
            play.frames(20);
            // Generating shows after 20 ms while the new backdrop is built; 40 ms more bring the
            // level.
            assertNotNull(play.centred("Generating...", 270));
            play.frames(40);

            assertEquals(5 * episode - 4, main.level);
            // The previous episode's bitmap object must be replaced, not redrawn in place.
            assertNotSame(before, main.data.starFieldBitmap);
            assertNotNull(play.centred("Episode " + episode, 220));
            assertFalse(main.asteroidList.Empty());
        }
    }

    @Test
    public void theSameSeedsGiveTheSameBackdropEachTime() {
        QuaroTo.Init(120);
        QuaroTo.SetRandomSeed(1);
        QuaroTo.SetMixingSeed(2);
        QuaroTo.SetRandomSeed2(3);
        // Two calls in a row after one seeding must match, in the default-package class and in the
        // quaroto one alike.
        assertArrayEquals(QuaroTo.Get2LayerByte(16), QuaroTo.Get2LayerByte(16));

        quaroto.QuaroTo.Init(120);
        quaroto.QuaroTo.SetRandomSeed(1);
        quaroto.QuaroTo.SetMixingSeed(2);
        quaroto.QuaroTo.SetRandomSeed2(3);
        assertArrayEquals(quaroto.QuaroTo.Get2LayerByte(16), quaroto.QuaroTo.Get2LayerByte(16));
    }

    @Test
    public void theEyeballBossComesOnLevelTwentyFive() throws Exception {
        Play play = Play.start();
        Main main = play.main;
        main.level = 20;
        main.asteroidList.Kill();
        play.frames(60);
        // Clearing level 20 puts the boss group into backGroup within 60 ms.
        assertTrue(main.backGroup.contains(main.levelList.bossGroup));

        main.level = 24;
        main.asteroidList.Kill();
        play.frames(20);
        assertEquals(25, main.level);
        // Level 25 holds four eyeballs and no other object at all.
        assertEquals(4, Play.count(main.asteroidList, EnemyEyeball.class));
        assertEquals(4, Play.count(main.asteroidList, BaseGameObject.class));
    }

    @Test
    public void afterLevelFiftyTheGameStartsOverOneDifficultyHarder() throws Exception {
        Play play = Play.start();
        Main main = play.main;
        // Clearing level 50 wraps level to 1 while showLevel counts on to 51, and speed_comp steps
        // from 0.65 to 0.95. A second wrap leaves it at 0.95.
        main.level = main.showLevel = 50;
        main.asteroidList.Kill();
        play.frames(100);

        assertEquals(1, main.level);
        assertEquals(51, main.showLevel);
        assertEquals(0.95f, main.speed_comp, 0);
        assertNotNull(play.centred("Episode 1", 220));

        main.level = 50;
        main.asteroidList.Kill();
        play.frames(100);
        assertEquals("the hardest stays", 0.95f, main.speed_comp, 0);
    }

    @Test
    public void anExtraLifeComesEverySoManyPoints() throws Exception {
        Play play = Play.start();
        Main main = play.main;
        play.quiet();
        // One point past the threshold gives one life; a second 20 ms must not give another.
        main.points = main.nextExtraLifeLevel + 1;
        play.frames(20);
        assertEquals(6, main.playerObject.lives);
        assertNotNull(play.centred("Extra life!", 110));
        play.frames(20);
        assertEquals(6, main.playerObject.lives);
    }

    @Test
    public void shipsMinesAndDetonatorsComeWhereALevelTurnsThemOnAndGoWithANewGame() throws Exception {
        Play play = Play.start();
        Main main = play.main;
        play.quiet();
        // Level 46 plus three SpawnNextLevel calls reaches level 49 without rendering, so only the
        // idle action adds the ships, mines and detonators.
        main.level = 46;
        for (int level = 47; level <= 49; level++)
            main.levelList.SpawnNextLevel(main.settings);
        idle(main, 200);

        assertEquals("two ships of three", 6, Play.count(main.asteroidList, EnemyShip.class));
        assertEquals(3, Play.count(main.asteroidList, EnemyTrackingMine.class));
        assertEquals(5, Play.count(main.neutralObjects, EnemyDetonator.class));

        // A new game goes back to level 1, whose idle action adds no ships or mines, and
        // neutralObjects ends empty.
        main.selNewGame = true;
        play.frames(100);
        assertEquals(1, main.level);
        idle(main, 200);
        assertEquals(0, Play.count(main.asteroidList, EnemyShip.class) + Play.count(main.asteroidList, EnemyTrackingMine.class));
        assertTrue(main.neutralObjects.Empty());
    }

    /** seconds of the level's idle action, nothing else moving */
    private static void idle(Main main, int seconds) {
        // Each pass adds 1000 to current_running_time and calls the idle action once, so timed
        // spawns happen with nothing else moving.
        for (int s = 0; s < seconds; s++) {
            main.current_running_time += 1000;
            main.levelList.DoIdleLevelAction();
        }
    }
}
