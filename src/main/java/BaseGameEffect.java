/*
 * Plays a visual effect frame by frame. SetupGenericEffect builds a scaled, rotated group, shows
 * frame 0 and adds it to the scene. Update then advances one frame every framerate ms until
 * maxFrames is reached, and Die then removes the effect from the scene and the effect list.
 * Subclasses supply the frames by overriding SetFrame, and cleanup releases the model texture
 * before the base cleanup.
 */
import wildtangent.webdriver.WTModel;

class BaseGameEffect extends BaseGameObject {

    int currentFrame = 0, maxFrames = 0, framerate = 50;
    WTModel effectModel;

    public void Update(long ms) {
        if (nextUpdateTime < ms) {
            // currentFrame counts up after each SetFrame call, so with maxFrames 4 the frames 0 to
            // 3 are shown and the fifth due tick calls Die.
            if (currentFrame >= maxFrames)
                Die();
            else {

                //for those effects that go flying off,
                //like for some reason the gibs effect
                if (xVel != 0 || yVel != 0) {
                    xPos += xVel;
                    yPos += yVel;
                    SetPosition();
                }

                nextUpdateTime = ms + framerate;
                try {
                    SetFrame(currentFrame);

                    //3d, rotating 2d
                    if (drop_2d != null)
                        drop_2d.attach(bitmap_2d);
                } catch (Exception e) {
                    pMain.main
                            .ErrorMessage("GameEffect::Update-SetFrame error... framelength may be set longer than animation",
                                    e);
                }
                currentFrame++;
            }
            return;
        }
    }


    public BaseGameEffect(Main max) {
        super(max);
        foreground_2d = false; //in background of 2d
    }

    public void Die() {
        RemoveSelf();
        pMain.main.effectList.Del(this);
    }

    public void cleanup() {
        //protect from being called twice, because we don't null out
        //   effect list
        if (effectModel != null)
            effectModel.removeTexture();
        effectModel = null;
        super.cleanup();
    }

    public void SetupGenericEffect(int frameamt, float scale) {
        // The rotation is a random angle in [0, 360) degrees.
        SetupGenericEffect(frameamt, scale, (float) (Math.random() * 360));
    }

    public void SetupGenericEffect(int frameamt, float scale, float rotation) {
        try {
            maxFrames = frameamt;

            objectGroup = pMain.main.scene.createGroup();

            objectGroup.setAbsoluteScale(scale, scale, 0);
            objectGroup.setRotation(1, 0, 0, 180);

            objectGroup.setRotation(0, 0, 1, rotation);


            SetFrame(0); //set animation frame 0
            SetPosition();

            ShowSelf();
        } catch (Exception e) {
            pMain.main.ErrorMessage("SetupGenericEffect error", e);
        }
    }

    public void SetFrame(int frame) //must be implemented, so let it be virtual
    {
    }
}
