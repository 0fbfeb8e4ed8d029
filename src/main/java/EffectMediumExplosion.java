/*
 * A medium explosion animation with an optional fire ring. Both positioned constructors pass to
 * one setup method that runs setup, sound, lighting and the ring in separate try blocks, reporting
 * each failure and carrying on. Die turns off the light and removes the effect from the scene and
 * from the effect list directly.
 */
import wildtangent.webdriver.WTLight;

class EffectMediumExplosion extends BaseGameEffect
{

    WTLight explosionLight;

    /**
     * Raised in setup and lowered in Die; sound plays only while the count after raising it is
     * below three.
     */
    private static int numberOfExplosions = 0;

    int lightr;
    int lightg;

    /**
     * Holds the shared setup so that both positioned constructors run it after super(ref).
     */
    public void _EffectMediumExplosion( float xPos, float yPos, boolean withFireRing )
    {
        try
        {
            this.xPos = xPos;
            this.yPos = yPos;
            framerate = gc.EFFECT_MEDIUMEXPLOSION_FPS;

            numberOfExplosions++;

            SetupGenericEffect(pMain.main.data.smallExplosionFrames.length - 1, gc.EFFECT_MEDIUMEXPLOSION_SIZE);
        }
        catch (Exception e)
        {
            pMain.main.ErrorMessage("Medium Explosion constructor-init error" + e.toString(), e);
        }

        try
        {
            if (( pMain.main.use_sound ) && ( numberOfExplosions < 3 ))
            {
                // The pitch is 16537 plus a random share of gc.SOUND_FREQUENCY.
                pMain.main.data.medExplosionSound.setFrequency(16537 + (int)(gc.SOUND_FREQUENCY * Math.random()));
                try
                {
                    pMain.main.data.medExplosionSound.start(0);
                }
                catch (Exception e)
                {
                }
                pMain.main.data.medExplosionSound.setPan((int)(this.xPos * pMain.main.stereo_effect));
            }
        }
        catch (Exception e)
        {
            pMain.main.ErrorMessage("Medium Explosion constructor-sound error" + e.toString(), e);
        }

        try
        {
            if( pMain.main.use_lighting )
            {
                explosionLight = null;
                explosionLight = pMain.main.scene.createLight(1);
                // The starting light is dimmer than the large blast's, 150 red and 50 green, with
                // a higher quadratic attenuation.
                lightr = 150;
                lightg = 50;
                explosionLight.setColor(lightr,lightg, 0);
                pMain.main.mainStage.addObject( explosionLight );
                explosionLight.setQuadraticAttenuation( 1.5f );
                explosionLight.setPosition( this.xPos, this.yPos, 0.0f );
            }
        }
        catch (Exception e)
        {
            pMain.main.ErrorMessage("Medium Explosion constructor-lighting error" + e.toString(), e);
        }

        try
        {
            // Returning here only leaves the setup method; the ring is the last step, so nothing
            // else is skipped.
            if (!withFireRing)
            {
                return;
            }
            // The ring grows 0.21 per tick up to a random maxScale between 1.0 and 1.5.
            pMain.main.effectList.Add(new EffectFireRing( pMain.main, this.xPos, this.yPos, 1.0f+(float)Math.random() * 0.5f, 0.21f ));
        }
        catch (Exception e)
        {
            pMain.main.ErrorMessage("Medium Explosion constructor-firering error" + e.toString(), e);
        }

    }

    public EffectMediumExplosion( Main ref  )
    {
        super(ref);
    }

    /**
     * This shorter form never adds a fire ring.
     */
    public EffectMediumExplosion( Main ref, float xPos, float yPos )
    {
        super(ref);

        _EffectMediumExplosion(xPos,yPos,false);

    }

    public EffectMediumExplosion( Main ref, float xPos, float yPos, boolean withFireRing )
    {
        super(ref);
        
        _EffectMediumExplosion(xPos,yPos,withFireRing);
        
    }

    /**
     * Unlike the large explosion, this does not call the base Die; it removes itself and deletes
     * itself from effectList directly.
     */
    public void Die()
    {
        
        if( explosionLight != null )
        {
            explosionLight.setColor(0,0,0);
            pMain.main.mainStage.removeObject( explosionLight );
            explosionLight = null;
        }
        
        numberOfExplosions--;

        RemoveSelf();

        pMain.main.effectList.Del(this);
    }
    
    /**
     * The light is cleared before the base cleanup, as Die does, so that no light is left on the
     * stage.
     */
    public void cleanup()
    {
        if( explosionLight != null )
        {
            explosionLight.setColor(0,0,0);
            pMain.main.mainStage.removeObject( explosionLight );
            explosionLight = null;
        }
        super.cleanup();
    }

    public void SetFrame(int frame)
    {
        if (explosionLight != null )
        {
            explosionLight.setColor( lightr, lightg, 0 );
        }
        // With 8 frames, red falls by 18 and green by 6 after each frame is shown.
        lightr -= 150/pMain.main.data.smallExplosionFrames.length;
        lightg -= 50/pMain.main.data.smallExplosionFrames.length;

        if (frame < pMain.main.data.smallExplosionFrames.length)
        {
            objectGroup.attach(pMain.main.data.smallExplosionModel[frame]);
            bitmap_2d = pMain.main.data.smallExplosionFrames[frame].GetBitmap(pMain.main.scene);
        }
    }
}
