/*
 * Switches 3D off through the menu and checks that the three 3D groups hide while the middle drop
 * shows the rock's 2D drop, then switches back.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

/** Job 10: with 3D off the game draws with drops in the middle drop, the backdrop copied into it. */
public class TwoDTest {
    @Test
    public void with3DOffTheGameDrawsWithDrops() throws Exception {
        Play play = Play.start();
        Main main = play.main;
        BaseAsteroid rock = play.only(new EnemyLargeAsteroid(main, 0, 0), 0.5f, 0.3f);
        play.menu(10, 207);
        play.frames(40);

        assertFalse(main.use_3d);
        assertFalse(main.backGroup.isVisible() || main.middleGroup.isVisible() || main.topGroup.isVisible());
        assertTrue(main.middleDrop.isVisible());
        assertTrue(Arrays.asList(main.middleDrop.getDrops()).contains(rock.drop_2d));
        // For the rock at 0.5, 0.3: x is 320 + 160 - 64 = 416, and y is 280 - 92 - 64 = 124, since
        // 0.3 × 200 / 0.65 ≈ 92.3 is cut to 92.
        assertEquals(320 + 160 - 64, rock.drop_2d.getX());
        assertEquals(280 - (int) (0.3f * 200 / 0.65f) - 64, rock.drop_2d.getY());

        play.menu(10, 207);
        assertTrue(main.use_3d);
        assertTrue(main.backGroup.isVisible() && main.middleGroup.isVisible() && main.topGroup.isVisible());
        assertFalse(main.middleDrop.isVisible());
    }
}
