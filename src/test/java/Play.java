import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import wildtangent.webdriver.WT;
import wildtangent.webdriver.WTDrop;
import wildtangent.webdriver.wt3dLib;

/** A game started by the page, as the README starts it, and played through the page and the engine. */
class Play {
    /**
     * The parameters the page passes to the game.
     */
    static final String[] PARAMS = { "adsource=page/ad.png", "adtarget=http://ads.example/", "idsource=page/id.png",
            "idtarget=http://id.example/", "product=SpaceRocks", "version=1.0" };

    final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    final File cookies;
    final Page page;
    final Main main;
    final WT engine;

    Play(File cookies, String... params) throws IOException {
        this.cookies = cookies;
        PrintStream console = System.out;
        // Everything printed goes into the buffer, and println(String) is also echoed to the real
        // console.
        System.setOut(new PrintStream(printed, true) {
            public void println(String s) {
                super.println(s);
                console.println(s);
            }
        });
        page = new Page(new Main(), params, cookies);
        main = page.applet;
        engine = wt3dLib.getWT(page);
    }

    /** A game loaded, with level 1 begun and the ship waiting to warp in. */
    static Play start() throws Exception {
        File cookies = File.createTempFile("cookies", ".properties");
        // Deleting the temp file leaves a path with no file behind it, which is a first visit with
        // no cookies.
        cookies.delete();
        return start(cookies);
    }

    static Play start(File cookies) throws Exception {
        Play play = new Play(cookies, PARAMS);
        // Allows up to 20 s of real time for loading and the first level.
        play.until(() -> play.main.finishedLoading && play.main.level == 1 && play.main.levelList.loadStage == 0, 20000);
        while (play.main.current_running_time <= 0) // set back by the time the backdrop took to build
            play.frames(Page.FRAME_MS);
        return play;
    }

    void command(String line) throws InterruptedException {
        page.command(line);
    }

    void key(int code) throws InterruptedException {
        command("down " + code);
        command("up " + code);
    }

    void click(int x, int y) throws InterruptedException {
        command("mouse " + x + " " + y + " 1");
        command("mouse " + x + " " + y + " 0");
    }

    /** Press on the menu, move to y (x, for the difficulties), let go there. */
    void menu(int x, int y) throws InterruptedException {
        // Presses on the menu title at 10, 85, drags down to row y, then across to x, and lets go
        // there.
        command("mouse 10 85 1");
        command("mouse 10 " + y + " 1");
        command("mouse " + x + " " + y + " 1");
        command("mouse " + x + " " + y + " 0");
    }

    /** ms of game time, in 20 ms frames, as fast as they render. */
    void frames(int ms) {
        // Each render advances 20 ms of game time whatever the wall clock does. A ms that is not a
        // multiple of 20 rounds up, so 30 gives two frames.
        for (int t = 0; t < ms; t += Page.FRAME_MS)
            engine.render(Page.FRAME_MS);
    }

    /** Frames in real time until the condition holds. */
    void until(BooleanSupplier condition, int maxMs) throws InterruptedException {
        // Each "wait" passes 20 ms of real time; once more than maxMs has passed, the test fails.
        for (int t = 0; !condition.getAsBoolean(); t += Page.FRAME_MS) {
            if (t > maxMs)
                throw new AssertionError("not within " + maxMs + " ms");
            command("wait " + Page.FRAME_MS);
        }
    }

    /** The level quiet, the ship warped in and faded in, at the centre, at rest, facing up. */
    void shipIn() throws InterruptedException {
        quiet();
        command("down 17");
        frames(100);
        command("up 17");
        PlayerShip ship = main.playerObject;
        // The fade-in must finish before the ship is set at rest below.
        while (ship.fading_in)
            frames(Page.FRAME_MS);
        ship.xPos = ship.yPos = ship.xVel = ship.yVel = ship.turnAngle = 0;
    }

    /** The level's enemies gone, but for one far off, at rest, so that the level goes on. */
    BaseAsteroid quiet() {
        // The far rock keeps the level from counting as cleared.
        return only(new EnemyLargeAsteroid(main), -0.9f, -0.6f);
    }

    /** The level's enemies gone, and only this one, at x, y, at rest. */
    <T extends BaseGameObject> T only(T enemy, float x, float y) {
        // Kills the level's enemies first, so the new one is the only one.
        main.asteroidList.Kill();
        return place(main.asteroidList, enemy, x, y);
    }

    <T extends BaseGameObject> T place(BaseGameObjectList list, T object, float x, float y) {
        object.xPos = x;
        object.yPos = y;
        object.xVel = object.yVel = 0;
        list.Add(object);
        return object;
    }

    String printed() {
        return printed.toString();
    }

    /** The drop showing a text of that length at x, y of the 640x480 screen, or null. */
    WTDrop text(String text, int x, int y) {
        // Texts are matched by position and by a width of 10 pixels per character, both drawn and
        // in the bitmap. For example, "Shield!" is 70 wide.
        for (WTDrop drop : main.viewpoint.getDrops())
            if (drop.getX() == x && drop.getY() == y && drop.getWidth() == text.length() * 10
                    && drop.getBitmapWidth() == text.length() * 10)
                return drop;
        return null;
    }

    /** The same, centred as the game centres texts. */
    WTDrop centred(String text, int y) {
        // x = 320 - length * 5, so "Level 2" starts at 285.
        return text(text, 320 - text.length() * 10 / 2, y);
    }

    static List<BaseGameObject> objects(BaseGameObjectList list) {
        try {
            // Walks the list's private chain from pRoot along next.
            Field root = BaseGameObjectList.class.getDeclaredField("pRoot");
            root.setAccessible(true);
            List<BaseGameObject> objects = new ArrayList<>();
            for (BaseGameObject o = (BaseGameObject) root.get(list); o != null; o = o.next)
                objects.add(o);
            return objects;
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    static long count(BaseGameObjectList list, Class<?> type) {
        return objects(list).stream().filter(type::isInstance).count();
    }
}
