/*
 * A large explosion animation that also plays a randomly pitched sound, adds an orange point light
 * that dims frame by frame, and starts a fire ring at the same point. Each stage sits in its own
 * try block, so a failure in setup, sound or lighting is reported and the later stages still run.
 * Die and cleanup both turn the light off and take it off the main stage.
 */
import wildtangent.webdriver.WTLight;

class EffectLargeExplosion extends BaseGameEffect
{

    WTLight explosionLight;

    /**
     * A shared count of live large explosions. It is raised before the sound check, so sound plays
     * only when this explosion makes the count 1 or 2.
     */
    private static int numberOfExplosions = 0;

    int lightr;
    int lightg;

    public EffectLargeExplosion( Main ref )
    {
        super(ref);
    }

    public EffectLargeExplosion( Main ref, float xPos, float yPos )
    {
        super(ref);

        try
        {
            this.xPos = xPos;
            this.yPos = yPos;
            framerate = gc.EFFECT_LARGEEXPLOSION_FPS;

            numberOfExplosions++;

            SetupGenericEffect(pMain.main.data.bigExplosionFrames.length - 1, gc.EFFECT_LARGEEXPLOSION_SIZE);
        }
        catch( Exception e )
        {
            pMain.main.ErrorMessage("Large Explosion Constructor - init error", e);
        }

        try
        {
            if (( pMain.main.use_sound ) && ( numberOfExplosions < 3 ))
            {
                // The frequency is 8268 plus up to 5512, so each blast plays at a slightly
                // different pitch.
                pMain.main.data.bigExplosionSound.setFrequency(8268 + (int)(5512.0 * Math.random()));
                try
                {
                    pMain.main.data.bigExplosionSound.start(0);
                }
                catch (Exception e)
                {
                }
                // The pan follows xPos scaled by stereo_effect.
                pMain.main.data.bigExplosionSound.setPan((int)(this.xPos * pMain.main.stereo_effect));
            }
        }
        catch (Exception e)
        {
            pMain.main.ErrorMessage("Large Explosion Constructor - sound error", e);
        }

        try
        {
            if( pMain.main.use_lighting )
            {
                explosionLight = null;
                explosionLight = pMain.main.scene.createLight(1);
                lightr = 255;
                lightg = 100;
                explosionLight.setColor(lightr,lightg, 0);
                pMain.main.mainStage.addObject( explosionLight );
                explosionLight.setQuadraticAttenuation( 1.1f );
                explosionLight.setPosition( this.xPos, this.yPos, 0.0f );
            }
            // The ring grows 0.15 per tick up to a random maxScale between 2.0 and 2.5.
            pMain.main.effectList.Add(new EffectFireRing( pMain.main, this.xPos, this.yPos, 2.0f+(float)Math.random() * 0.5f, 0.15f ));
        }
        catch (Exception e)
        {
            pMain.main.ErrorMessage("Large explosion constructor - lighting/firering error", e);
        }
    }

    public void Die()
    {
        numberOfExplosions--;
        if( explosionLight != null )
        {
            explosionLight.setColor(0,0,0);
            pMain.main.mainStage.removeObject( explosionLight );
        }
        explosionLight = null;
        super.Die();
    }

    public void cleanup()
    {
        super.cleanup();
        if( explosionLight != null )
        {
            explosionLight.setColor( 0,0,0 );
            pMain.main.mainStage.removeObject( explosionLight );
            explosionLight = null;
        }
    }

    public void SetFrame(int frame)
    {
        if (explosionLight != null )
        {
            explosionLight.setColor( lightr, lightg, 0 );
        }
        // The light dims after each frame is shown. With 10 frames, integer division makes red
        // fall by 25 and green by 10 each step.
        lightr -= 255/pMain.main.data.bigExplosionFrames.length;
        lightg -= 100/pMain.main.data.bigExplosionFrames.length;

        if (frame < pMain.main.data.bigExplosionFrames.length)
        {
            objectGroup.attach(pMain.main.data.bigExplosionModel[frame]);
            bitmap_2d = pMain.main.data.bigExplosionFrames[frame].GetBitmap(pMain.main.scene);
        }
    }
}
