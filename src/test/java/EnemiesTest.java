/*
 * Places single enemies with Play's helpers and drives them by frames, direct Hit and Die calls,
 * or reflection. Most tests first empty the asteroid list with quiet or only, so list counts show
 * just the placed objects and what they spawn. Scores are checked as base points times 0.65, the
 * speed_comp a first visit starts with.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

import wildtangent.webdriver.WTAudioClip;

/** Job 3: enemies move, shoot and are destroyed, the ship dies on contact and comes back, points are scored. */
public class EnemiesTest {
    @Test
    public void aShotRockSplitsScoresAndTheShipDiesOnContactAndComesBack() throws Exception {
        Play play = Play.start();
        Main main = play.main;
        play.shipIn();
        // The rock sits 0.4 above the ship, which is at the centre facing up, so ctrl's shots
        // travel straight into it.
        play.only(new EnemyLargeAsteroid(main, 0, 0), 0, 0.4f);
        play.command("down 17");
        play.frames(40);
        play.command("up 17");
        play.frames(300);

        // One large rock shot leaves three medium ones and one large explosion; 200 * 0.65 gives
        // 130 points.
        assertEquals(3, Play.count(main.asteroidList, EnemyMediumAsteroid.class));
        assertEquals((int) (200 * 0.65f), main.points);
        assertTrue(Play.count(main.effectList, EffectLargeExplosion.class) == 1);

        // A small rock placed on the ship at 0,0 kills it on contact, taking one of its five
        // lives.
        play.place(main.asteroidList, new EnemySmallAsteroid(main, 0, 0), 0, 0);
        play.frames(100);
        assertTrue(main.playerObject.hidden);
        assertEquals(4, main.playerObject.lives);

        // quiet empties the level again, so nothing meets the ship during the 500 ms before ctrl
        // brings it back.
        play.quiet();
        play.frames(500);
        play.command("down 17");
        play.frames(100);
        play.command("up 17");
        assertFalse("ctrl brings the ship back", main.playerObject.hidden);
    }

    @Test
    public void toughRocksTakeTwoHitsAndPlayTheirSound() throws Exception {
        Play play = Play.start();
        Main main = play.main;
        int[] started = new int[1];
        // An anonymous clip counts start calls, so the hit sound is checked without audio.
        main.data.roidHitSound = new WTAudioClip() {
            public void start(int loop) {
                started[0]++;
            }
        };
        EnemyToughLargeAsteroid rock = play.only(new EnemyToughLargeAsteroid(main, 0, 0), 0.5f, 0.5f);

        // The first hit only damages: the model becomes the damaged one and the rock stays. The
        // second hit splits it into three, scoring (int)(250 * 0.65) = 162.
        rock.Hit(1, main.playerObject);
        assertEquals(1, started[0]);
        assertSame(main.data.toughLargeRoidModelDamage, rock.container.getAttached());
        assertEquals(1, Play.count(main.asteroidList, EnemyToughLargeAsteroid.class));

        rock.Hit(1, main.playerObject);
        assertEquals(3, Play.count(main.asteroidList, EnemyToughMediumAsteroid.class));
        assertEquals((int) (250 * 0.65f), main.points);
    }

    @Test
    public void enemyShipsComeInThreeAndShootAtTheShip() throws Exception {
        Play play = Play.start();
        Main main = play.main;
        play.shipIn();
        // Moves the ship below the centre, away from the ships placed at 0.5,0.5.
        main.playerObject.yPos = -0.5f;
        // A single placement yields three EnemyShip objects in the list.
        EnemyShip head = play.place(main.asteroidList, new EnemyShip(main, 0.5f, 0.5f, 90), 0.5f, 0.5f);
        assertEquals(3, Play.count(main.asteroidList, EnemyShip.class));

        // A fire time of zero lets the head shoot within the 40 ms rather than waiting.
        head.nextFireTime = 0;
        play.frames(40);
        assertEquals(1, Play.count(main.enemyProjectiles, EnemyBullet.class));
        assertTrue("moves right", head.xPos > 0.5f);

        // One hit removes just the head; the other two ships remain.
        head.Hit(1, main.playerObject);
        assertEquals(2, Play.count(main.asteroidList, EnemyShip.class));
    }

    @Test
    public void spikeBallsAndDetonatorsBurstWhenDestroyed() throws Exception {
        Play play = Play.start();
        Main main = play.main;
        play.quiet();
        // Die is called directly, with no hit, and the spike ball leaves 14 spikes in the asteroid
        // list.
        play.place(main.asteroidList, new EnemySpikeBall(main, 0.5f, 0.5f), 0.5f, 0.5f).Die();
        assertEquals(14, Play.count(main.asteroidList, EnemySpike.class));

        // The detonator lives in neutralObjects; one hit fires 8 bullets and leaves that list
        // empty.
        EnemyDetonator detonator = play.place(main.neutralObjects, new EnemyDetonator(main, 0.5f, 0.5f), 0.5f, 0.5f);
        detonator.Hit(1, main.playerObject);
        assertEquals(8, Play.count(main.enemyProjectiles, EnemyBullet2.class));
        assertTrue(main.neutralObjects.Empty());
    }

    @Test
    public void deflectorsTurnShotsAsideAndAmoebasGrowAndSplit() throws Exception {
        Play play = Play.start();
        Main main = play.main;
        play.quiet();
        EnemyDeflector deflector = play.place(main.persistantObjects, new EnemyDeflector(main, 0.5f, 0.5f), 0.5f, 0.5f);
        // The shot starts 0.05 below the deflector, moving up at 0.05.
        WeaponPlasmaShot shot = play.place(main.laserList, new WeaponPlasmaShot(main, 0, 0, 0, 0, 0), 0.5f, 0.45f);
        shot.yVel = 0.05f;
        deflector.Hit(1, shot);
        // The shot survives the deflection with its speed still 0.05 and ends 0.075 from the
        // deflector's centre, further out than its start.
        assertEquals("still there", 1, WeaponPlasmaShot.count);
        assertEquals(0.05f, Math.hypot(shot.xVel, shot.yVel), 1e-4);
        assertEquals(0.075f, Math.hypot(shot.xPos - 0.5f, shot.yPos - 0.5f), 1e-3);

        EnemyAmoeba amoeba = play.place(main.asteroidList, new EnemyAmoeba(main, -0.5f, 0), -0.5f, 0);
        // Growth above 2.5 makes the amoeba split within 40 ms into two, its own growth dropping
        // below 2.5.
        amoeba.growth = 2.6f;
        play.frames(40);
        assertEquals(2, Play.count(main.asteroidList, EnemyAmoeba.class));
        assertTrue(amoeba.growth < 2.5f);
    }

    @Test
    public void trackingMinesAndTheEyeballTurnTheShortWayTowardsTheShip() throws Exception {
        Play play = Play.start();
        Main main = play.main;
        play.shipIn();
        EnemyTrackingMine mine = play.place(main.asteroidList, new EnemyTrackingMine(main, 0.5f, 0.3f), 0.5f, 0.3f);
        play.frames(400);
        // Placed above the ship at 0.5,0.3, the mine turns to a negative direction and drifts
        // left.
        assertTrue(mine.direction < 0);
        assertTrue(mine.xPos < 0.5f);

        // facing 350 degrees, the ship at a bearing of 10: a turn through 0
        float x = -main.sin(10) / 2, y = -main.cos(10) / 2;
        // x, y = -sin(10)/2, -cos(10)/2 puts both objects half a unit from the ship, on the
        // bearing the comment above gives.
        mine = play.only(new EnemyTrackingMine(main, x, y), x, y);
        mine.direction = 350;
        EnemyEyeball eyeball = play.place(main.asteroidList, new EnemyEyeball(main, 0, 0, 0, 0), x, y);
        Field direction = EnemyEyeball.class.getDeclaredField("direction");
        direction.setAccessible(true);
        direction.setFloat(eyeball, 350);
        play.frames(20);
        // In 20 ms the mine turns +5 degrees from 350 to 355, through 360 rather than back through
        // 180; the eyeball turns +4 to 354. The modulo brings either sign into 0 to 360.
        assertEquals(355, (mine.direction + 360) % 360, 1e-3);
        assertEquals(354, (direction.getFloat(eyeball) + 360) % 360, 1e-3);
    }
}
