/**
 * A plasma puff played at a fixed point through the plasma frame set using the generic effect
 * setup, with setup errors reported rather than thrown. When currentFrame is 1 during SetFrame, it
 * sets the next update time to 140 ms past the current running time.
 */
class EffectPlasmaPuff extends BaseGameEffect
{

    public EffectPlasmaPuff( Main ref )
    {
        super(ref);
    }

    public EffectPlasmaPuff( Main ref, float x, float y )
    {
        super(ref);

        try
        {
            this.xPos = x;
            this.yPos = y;
            framerate = gc.EFFECT_PLASMAPUFF_FPS;
            SetupGenericEffect(pMain.main.data.plasmaPuffFrames.length - 1, gc.EFFECT_PLASMAPUFF_SIZE);
        }
        catch( Exception e )
        {
            pMain.main.ErrorMessage("Effect Plasma Puff Error", e);
        }

    }

    public void SetFrame(int frame)
    {
        if (frame < pMain.main.data.plasmaPuffFrames.length)
        {
            objectGroup.attach(pMain.main.data.plasmaPuffModel[frame]);
            bitmap_2d = pMain.main.data.plasmaPuffFrames[frame].GetBitmap(pMain.main.scene);

            if( currentFrame == 1 )
            {
                nextUpdateTime = pMain.main.current_running_time+140;
            }

        }
    }
}
