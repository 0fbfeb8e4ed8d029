/*
 * Sends raw key commands to fly the ship and fire each weapon, then checks velocities, the turn
 * angle, shot counts and ammo. A down and an up command around some frames hold a key for that
 * much game time. onHud walks topDrop's drops looking for a weapon's icon bitmap.
 */
import static org.junit.Assert.*;

import org.junit.Test;

import wildtangent.webdriver.WTDrop;

/** Job 2: arrows or z thrust and turn, ctrl fires the plasma gun, shift the special weapon. */
public class FlyAndShootTest {
    @Test
    public void arrowsThrustAndTurnAndCtrlFires() throws Exception {
        Play play = Play.start();
        play.quiet();
        PlayerShip ship = play.main.playerObject;
        // Ctrl held while the ship is hidden first warps it in and then fires plasma shots.
        play.command("down 17");
        play.frames(100);
        assertFalse("ctrl warps the ship in", ship.hidden);
        assertTrue(WeaponPlasmaShot.count > 0);
        play.command("up 17");

        play.shipIn();
        play.command("down 38");
        play.frames(200);
        play.command("up 38");
        // Facing up from rest, thrust adds only y velocity, so xVel stays zero.
        assertTrue(ship.yVel > 0);
        assertEquals(0, ship.xVel, 1e-6);

        play.command("down 37");
        play.frames(100);
        play.command("up 37");
        // 100 ms of left turns the ship to between 180 and 360, so z's thrust then has a leftward
        // part.
        assertTrue(ship.turnAngle > 180 && ship.turnAngle < 360);
        play.command("down 90");
        play.frames(200);
        play.command("up 90");
        assertTrue("z thrusts towards the left now", ship.xVel < 0);
    }

    @Test
    public void shiftFiresEachSpecialGunWhileItHasAmmo() throws Exception {
        Play play = Play.start();
        play.shipIn();
        PlayerShip ship = play.main.playerObject;

        ship.PickupGun(1);
        shift(play);
        assertEquals(3, WeaponTriplePlasmaShot.count);
        assertEquals(29, ship.ammo);
        assertTrue("its icon on the HUD", onHud(play, 1) && !onHud(play, 0));
        // The 400 ms pause lets the shots go, so the next weapon's count sees only its own shots.
        play.frames(400);

        ship.PickupGun(2);
        shift(play);
        assertEquals(1, WeaponSeekingPlasmaShot.count);
        play.frames(400);

        ship.PickupGun(3);
        shift(play);
        assertEquals(1, WeaponPlasmaMine.count);
        assertEquals(19, ship.ammo);
        play.frames(400);

        ship.PickupGun(4);
        // The chain gun fires while shift is held for 300 ms, using up part of its 150 ammo.
        play.command("down 16");
        play.frames(300);
        play.command("up 16");
        assertTrue(Play.count(play.main.laserList, WeaponChainGunBullet.class) > 0);
        assertTrue(ship.ammo < 150);
        play.frames(400);

        // With no ammo, shift falls back to gun 0 and the HUD icon changes with it.
        ship.ammo = 0;
        shift(play);
        assertEquals("out of ammo, back to the plasma gun", 0, ship.specialGun);
        assertTrue(onHud(play, 0) && !onHud(play, 4));
    }

    private static boolean onHud(Play play, int gun) {
        for (WTDrop drop : play.main.topDrop.getDrops())
            if (drop.getBitmap() == play.main.data.weapIcons[gun])
                return true;
        return false;
    }

    private static void shift(Play play) throws InterruptedException {
        play.command("down 16");
        play.frames(60);
        play.command("up 16");
    }
}
