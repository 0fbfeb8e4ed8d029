/*
 * A flat fire ring that grows from the explosion point, fades as it grows, and dies once its scale
 * passes maxScale. The ring texture is split across two half planes in separate groups, one in the
 * back group and one in the top group, and both share the same tilt, spin and scale. Update drives
 * size and opacity on ticks at least 30 ms apart.
 */
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTModel;

class EffectFireRing extends BaseGameEffect
{

    float scaleVel;
    float scale;
    float maxScale;

    WTContainer container2;
    WTGroup objectGroup2;

    WTModel fireRingModel[];

    public void Update(long time)
    {
        if (time > nextUpdateTime)
        {
            scale += scaleVel;
            objectGroup.setAbsoluteScale(scale,scale,scale);
            objectGroup2.setAbsoluteScale(scale,scale,scale);

            // Opacity falls linearly with growth: maxScale 2 and scale 1 give (2-1)/2*255, which
            // is cast to 127.
            fireRingModel[0].setOpacity( (int)(((maxScale-scale)/maxScale) * 255.0f ));
            fireRingModel[1].setOpacity( (int)(((maxScale-scale)/maxScale) * 255.0f ));

            // Scale starts at 0.1, so with maxScale 2 and scaleVel 0.15 the thirteenth tick
            // reaches 2.05 and ends the ring.
            if( scale > maxScale )
            {
                Die();
            }

            nextUpdateTime = time + 30;
        }
    }

    public EffectFireRing(Main ref)
    {
        super(ref);
    }

    public EffectFireRing( Main ref, float xPos, float yPos, float maxScale, float scaleVel )
    {
        super(ref);

        this.xPos = xPos;
        this.yPos = yPos;
        xVel = 0.0f;
        yVel = 0.0f;
        framerate = 20;
        maxFrames = 20;

        scale = 0.1f;
        this.scaleVel = scaleVel;

        fireRingModel = new WTModel[2];

        // The first plane is offset -0.25 in y and shows texture rows 0 to 0.5, and the second is
        // offset +0.25 and shows rows 0.5 to 1, so together they form one full ring.
        fireRingModel[0] = pMain.main.scene.createPlane( 1.0f,0.5f, true, 0.0f,-0.25f, 1);
        fireRingModel[0].setMaterial( 255, 255, 255, 0.0f,0,0,0);
        fireRingModel[0].setTexture( pMain.main.data.fireRing.GetBitmap(pMain.main.scene) );
        fireRingModel[0].setTextureRect( "", 0.0f,0.0f, 1.0f,0.5f );

        fireRingModel[1] = pMain.main.scene.createPlane( 1.0f,0.5f, true, 0.0f,0.25f, 1);
        fireRingModel[1].setMaterial( 255, 255, 255, 0.0f,0,0,0);
        fireRingModel[1].setTexture( pMain.main.data.fireRing.GetBitmap(pMain.main.scene) );
        fireRingModel[1].setTextureRect( "", 0.0f,0.5f, 1.0f,1.0f );

        objectGroup = pMain.main.scene.createGroup();
        container = pMain.main.scene.createContainer();
        objectGroup.addObject( container );
        container.attach( fireRingModel[0] );

        objectGroup2 = pMain.main.scene.createGroup();
        container2 = pMain.main.scene.createContainer();
        objectGroup2.addObject( container2 );
        container2.attach( fireRingModel[1] );

        // Tilt about x and spin about z are drawn once and applied to both halves so that they
        // stay aligned.
        float tilt = (float)Math.random() * 90.0f;
        float spin = (float)Math.random() * 360.0f;

        objectGroup.setAbsoluteScale(0.01f,0.01f,0.01f);
        objectGroup2.setAbsoluteScale(0.01f,0.01f,0.01f);

        objectGroup.setScale(scale,scale,scale);
        objectGroup.setPosition(this.xPos,this.yPos,0.0f);
        objectGroup2.setScale(scale,scale,scale);
        objectGroup2.setPosition(this.xPos,this.yPos,0.0f);

        container.setRotation(1.0f,0.0f,0.0f, tilt);
        objectGroup.setRotation(0.0f,0.0f,1.0f, spin);

        container2.setRotation(1.0f,0.0f,0.0f, tilt);
        objectGroup2.setRotation(0.0f,0.0f,1.0f, spin);

        // The halves go to different parent groups, which is why RemoveSelf is overridden to take
        // each one from its own parent.
        pMain.main.topGroup.addObject(objectGroup2);
        pMain.main.backGroup.addObject(objectGroup);

        this.maxScale = maxScale;
    }

    public void RemoveSelf()
    {
        if( objectGroup2 != null )
        {
            pMain.main.topGroup.removeObject(objectGroup2);
        }
        if( objectGroup != null )
        {
            pMain.main.backGroup.removeObject(objectGroup);
        }
    }

    /**
     * Clears the second half's references before calling the base cleanup.
     */
    public void cleanup()
    {

        fireRingModel[0] = null;
        fireRingModel[1] = null;
        container2 = null;
        objectGroup2 = null;

        super.cleanup();
    }
}
