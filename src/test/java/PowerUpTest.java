/*
 * Checks power-ups end to end: a scripted enemy drops one when hit, the ship takes it by sitting
 * on it through rendered frames, and ship.Hit with a negative amount applies a power-up code
 * directly, with each test reading the game's lists and HUD text afterwards.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 4: an enemy carrying a power-up drops it; flying into it gives what it holds, with its message. */
public class PowerUpTest {
    @Test
    public void aRockDropsItsShieldAndTheShipTakesIt() throws Exception {
        Play play = Play.start();
        Main main = play.main;
        play.shipIn();
        BaseAsteroid rock = play.only(main.levelList.newEnemy("LargeAsteroid", "POWERUP_SHIELD"), 0.5f, 0.5f);
        rock.Hit(1, main.playerObject);
        MiscPowerUp powerup = (MiscPowerUp) Play.objects(main.powerupList).get(0);
        // The dropped power-up carries the shield's code 5 as negative damage, the same code the
        // script gives POWERUP_SHIELD below.
        assertEquals(-5, powerup.damage);
        play.quiet();

        // The ship is placed on the power-up so that the 40 frames which follow bring about the
        // pickup.
        main.playerObject.xPos = powerup.xPos;
        main.playerObject.yPos = powerup.yPos;
        play.frames(40);

        assertTrue(main.powerupList.Empty());
        assertEquals(1, main.playerObject.activeShieldBalls);
        assertNotNull(play.centred("Shield!", 110));
        assertEquals(1, Play.count(main.effectList, EffectPowerupPickup.class));
    }

    @Test
    public void eachPowerUpGivesWhatItHolds() throws Exception {
        Play play = Play.start();
        Main main = play.main;
        play.shipIn();
        PlayerShip ship = main.playerObject;
        MiscPowerUp any = new MiscPowerUp(main, 1, 0.5f, 0.5f);

        // An amount of -n hands over what code n holds; one MiscPowerUp serves as the source for
        // every code, since the amount alone picks the effect here.
        ship.Hit(-9, any);
        assertEquals(6, ship.lives);
        for (int gun = 1; gun <= 4; gun++) {
            ship.Hit(-gun, any);
            assertEquals(gun, ship.specialGun);
        }
        assertEquals(150, ship.ammo);
        ship.Hit(-7, any);
        ship.Hit(-8, any);
        // Codes 7 and 8 add 1000 and 2000 points, 3000 together.
        assertEquals(3000, main.points);
        // Each pickup's message is centred 10 pixels below the one before, from y 110, so the
        // seventh sits at 170.
        String[] messages = { "Extra life!", "Triple shot!", "Seeking missiles!", "Plasma mines!", "Chain gun!",
                "1000 points!", "2000 points!" };
        for (int i = 0; i < messages.length; i++)
            assertNotNull("one under the other", play.centred(messages[i], 110 + 10 * i));

        ship.Hide();
        ship.Hit(-9, any);
        assertEquals("a hidden ship takes nothing", 6, ship.lives);
    }
    @Test
    public void theScriptNamesTheEnemyAndThePowerUpItOrItsFirstChildCarries() throws Exception {
        Play play = Play.start();
        MainLevelList levels = play.main.levelList;
        assertEquals(5, levels.newEnemy("ToughLargeAsteroid", "POWERUP_SHIELD").powerup);
        assertEquals(9, levels.newEnemy("Amoeba", "POWERUP_EXTRALIFE").powerup);
        BaseAsteroid parent = levels.newEnemy("LargeAsteroid", "CHILD_POWERUP_CHAINGUN");
        assertEquals(0, parent.powerup);
        assertEquals(4, parent.childpowerups[0]);
        assertEquals(0, levels.newEnemy("SpikeBall", "none").powerup);
        assertNull(levels.newEnemy("Dragon", "none"));

        play.main.speed_comp = 0.95f;
        // With speed_comp at 0.95 the script gives code 8, the 2000-point power-up, where it gave
        // the extra life's 9.
        assertEquals("no extra lives when hard", 8, levels.newEnemy("MediumAsteroid", "POWERUP_EXTRALIFE").powerup);
    }
}
