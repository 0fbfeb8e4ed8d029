/**
 * An expanding blood splat played once at a point. Its own Update advances one frame per framerate
 * interval, drifts by velocity if it has any, reapplies a 1.1 scale on each frame, and dies after
 * the last frame. The boss flag picks which texture and model arrays supply the frames.
 */
class EffectBloodSplatDie extends BaseGameEffect
{

    private static int numberOfSplats = 0;

    private float direction;

    private boolean boss;

    public void Update(long time)
    {
        if (nextUpdateTime < time)
        {
            // currentFrame is tested before SetFrame, so death comes one interval after the final
            // frame is shown.
            if( currentFrame >= maxFrames )
            {
                Die();
                return;
            }
        
            // Position is only recomputed when the splat actually moves, which avoids a
            // SetPosition call for still splats.
            if( xVel != 0.0f || yVel != 0.0f )
            {
                xPos += xVel;
                yPos += yVel;
                SetPosition();
            }

            // The 1.1 scale step is applied again on every frame, not set once at construction.
            objectGroup.setScale( 1.1f, 1.1f, 1.1f );

            nextUpdateTime = time + framerate;

            // A frame lookup failure is reported through ErrorMessage rather than thrown, and
            // currentFrame still advances.
            try
            {
                SetFrame(currentFrame);
                // The 2D drop is optional; when it is set, it receives the bitmap of the current
                // frame.
                if( drop_2d != null )
                {
                    drop_2d.attach(bitmap_2d);
                }
            }
            catch (Exception e)
            {
                pMain.main.ErrorMessage("GameEffect::Update-SetFrame error... framelength may be set longer than animation", e);
            }

            currentFrame ++;
        }
    }

    public EffectBloodSplatDie( Main ref )
    {
        super(ref);
    }

    public EffectBloodSplatDie( Main ref, float xPos, float yPos, float scale, boolean boss )
    {
        super(ref);

        this.xPos = xPos;
        this.yPos = yPos;
        this.boss = boss;
        framerate = gc.EFFECT_BLOODSPLATDIE_FPS;

        numberOfSplats++;

        if( this.boss )
        {
            // The scale passed in is doubled, so a caller's 1.0 gives a size of 2.
            SetupGenericEffect(pMain.main.data.bossBloodSplatDieTex.length - 1, 2 * scale );
        }
        else
        {
            SetupGenericEffect(pMain.main.data.bloodSplatDieTex.length - 1, 2 * scale );
        }
    }

    public void Die()
    {
        numberOfSplats--;
        super.Die();
    }

    public void SetFrame(int frame)
    {
        // This bound check uses the normal array for the boss set too.
        if (frame < pMain.main.data.bloodSplatDieTex.length)
        {
            if( boss )
            {
                objectGroup.attach(pMain.main.data.bossBloodSplatDieModel[frame]);
                bitmap_2d = pMain.main.data.bossBloodSplatDieTex[frame].GetBitmap(pMain.main.scene);
            }
            else
            {
                objectGroup.attach(pMain.main.data.bloodSplatDieModel[frame]);
                bitmap_2d = pMain.main.data.bloodSplatDieTex[frame].GetBitmap(pMain.main.scene);
            }
        }
    }
}
