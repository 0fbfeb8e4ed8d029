import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTDrop;
import wildtangent.webdriver.WTGroup;

/**
 * Base for everything kept in a BaseGameObjectList. Positions and velocities are in field units,
 * drawn either as a 3D group or as a 2D drop.
 */
public class BaseGameObject {
    float xPos, yPos, xVel, yVel;
    float radius; //for collision detection
    int damage; //for collision detection
    long nextUpdateTime;

    Misc pMain;

    MainGameData pData;

    public void Scramble() {
    }

    boolean firstTimeShow = true;

    BaseGameObject next, prev;

    BaseGameObject lastAttacker; //for points and telefrag and all kinds of stuff

    //3d engine stuff
    WTGroup objectGroup;
    WTContainer container;

    //2d engine stuff...
    protected WTDrop drop_2d = null; //for all 2d objects
    protected WTBitmap bitmap_2d = null; //ship bitmap

    boolean foreground_2d = true; //by default? is in foreground

    public void MakeObjects() {
        objectGroup = pMain.main.scene.createGroup();
        container = pMain.main.scene.createContainer();

        objectGroup.addObject(container);
    }


    int stop_mine_effect = 10000; //create an effect to show time left

    //we must be able to handle fields 2.0 x 1.2 from the origin,
    //  perhaps this will need to be less?
    float field_height, field_width; //4:3

    float offscreen_check; //offscreen is x times scr_width (offscreen_check)


    //multiplier for X and y to convert it from 3d coordinates to 2d screen coords
    float field_height_2d_mul; //80: bottom version info
    float field_width_2d_mul;

    public BaseGameObject(Main max) {
        pMain = max.misc;
        pData = pMain.main.data;

        next = null;
        prev = null;

        damage = 1; //default, so it is always set

        field_height = gc.FIELD_HEIGHT;
        field_width = gc.FIELD_WIDTH;

        offscreen_check = gc.OFFSCREEN_PAUSE_CHECK;

        // Pixels per field unit. The 80-pixel strip at the bottom is left out, and half the screen
        // spans half the field.
        field_height_2d_mul = (float) ((gc.SCREEN_Y - 80) / 2) / field_height;
        field_width_2d_mul = (float) (gc.SCREEN_X / 2) / field_width;

        // Starts with the shared temp_2d bitmap from the game data.
        bitmap_2d = pMain.main.data.temp_2d;
    }


    public void Die() {
    } //virtual

    /**
     * Takes the object out of the scene but keeps its references; cleanup clears them.
     */
    void RemoveSelf() {

        if (objectGroup != null)
            pMain.main.middleGroup.removeObject(objectGroup);

        if (drop_2d != null)
            pMain.main.middleDrop.removeDrop(drop_2d);
    }

    public void cleanup() {
        container = null;

        objectGroup = null;

        drop_2d = null;
        bitmap_2d = null;

        lastAttacker = null;

        next = null;
        prev = null;
        pMain = null;
    }


    //0,0 of screen is the top-left (where you expect)
    int ConvertX(float fx) { //virtual
        // Screen y grows downward, so field y is subtracted around the 2D centre point.
        return pMain.main.translate_x(320) + (int) (fx * field_width_2d_mul);
    }

    int ConvertY(float fx) { //virtual
        return pMain.main.translate_y(280) -
                (int) (fx * field_height_2d_mul);
    }

    /**
     * Off the edge means the whole object, radius included, is past the field boundary.
     */
    boolean IsOffEdge() {
        if (xPos > (field_width) + radius)
            return true;

        if (yPos > (field_height) + radius)
            return true;

        if (xPos < -((field_width) + radius))
            return true;

        if (yPos < -((field_height) + radius))
            return true;

        return false;
    }

    /**
     * Moves the object to just beyond the opposite edge so it re-enters from outside. With
     * field_width 2 and radius 0.1, x 2.11 becomes -2.1.
     */
    void Wrap() {
        if (xPos > (field_width) + radius)
            xPos = -((field_width) + radius);


        if (yPos > (field_height) + radius)
            yPos = -((field_height) + radius);


        if (xPos < -(field_width) - radius)
            xPos = (field_width) + radius;


        if (yPos < -(field_height) - radius)
            yPos = (field_height) + radius;
    }

    /**
     * The default moves every 100 ms without wrapping and needs objectGroup to be set.
     */
    public void Update(long ms) {
        if (nextUpdateTime < ms) {
            xPos += xVel;
            yPos += yVel;
            //no wrapping here, that's something for a real enemy
            objectGroup.setPosition(xPos, yPos, 0);
            nextUpdateTime = ms + 100;
        }
    }


    /**
     * Uniform over -field_width..field_width, but pushed out to at least 20% of the width from
     * centre. With width 2, 0.1 becomes 0.4.
     */
    float GetRandomXPos() {
        float kk =
                (float) Math.random() * (field_width) * 2 - (field_width);
        //too close to center?
        if (Math.abs(kk) < (field_width) * 0.2f)
            kk = (kk > 0) ? (field_width) * 0.2f : -((field_width) * 0.2f);
        return kk;
    }


    //refresh drops after a maxengine context resetting event, if needed
    void RefreshDrops() {
        if (drop_2d == null || bitmap_2d == null) return;

        int x = drop_2d.getX();
        int y = drop_2d.getY();
        int w = drop_2d.getWidth();
        int h = drop_2d.getHeight();

        // The drop is replaced, not updated, keeping its previous position and size.
        pMain.main.middleDrop.removeDrop(drop_2d);
        drop_2d = null;
        drop_2d = pMain.main.middleDrop.addDrop(bitmap_2d);

        drop_2d.setSize(w, h);
        drop_2d.setPosition(x, y);
    }

    float GetRandomYPos() {
        float kk =
                (float) Math.random() * (field_height) * 2 - (field_height);
        //too close to center?
        if (Math.abs(kk) < (field_height) * 0.2f)
            kk = (kk > 0) ? (field_height) * 0.2f : -((field_height) * 0.2f);
        return kk;
    }

    void ShowSelf() {
        pMain.main.middleGroup.addObject(objectGroup);

        drop_2d = pMain.main.middleDrop.addDrop(bitmap_2d);

        SetPosition();
    }

    /**
     * Keeps each velocity component at least minspeed in size. A zero component becomes -minspeed.
     */
    public void CheckOffscreenPause() {
        //if ships get too close to the edge, in schmover much slower than really moving away from that edge, they get pushed off the screen
        //here we have them overcome the roid to ensure that they get off

        float minspeed = gc.OBJECT_MINIMUM_SPEED;


        //bounce aware
        if (Math.abs(xVel) < minspeed)
            xVel = (xVel > 0) ? minspeed : -minspeed;

        if (Math.abs(yVel) < minspeed)
            yVel = (yVel > 0) ? minspeed : -minspeed;
    }

    public void Hit(int hitpower, BaseGameObject theoneim) {
        lastAttacker = theoneim;
        Hit(hitpower);
    }


    public void Hit(int hitpower) {
        //show the hit, shove the object around
    }


    /**
     * Only one of the 3D group or the 2D drop is moved, depending on use_3d. The drop is centred
     * on the point.
     */
    void SetPosition() {
        if (objectGroup != null && pMain.main.use_3d == true)
            objectGroup.setPosition(xPos, yPos, 0);

        if (drop_2d != null && pMain.main.use_3d == false)
            drop_2d.setPosition(
                    pMain.main.translate_x(320) +
                            (int) (xPos *
                                    field_width_2d_mul) -
                            drop_2d.getWidth() / 2,
                    pMain.main.translate_y(280) -
                            (int) (yPos *
                                    field_height_2d_mul) -
                            drop_2d.getHeight() / 2);
    }
}
