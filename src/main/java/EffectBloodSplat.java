/**
 * A blood splat effect placed at a point pushed out along a direction. It picks the boss or normal
 * texture set once at construction and keeps a count of live splats in a shared static.
 */
class EffectBloodSplat extends BaseGameEffect
{

    private static int numberOfSplats = 0;

    private float direction;

    private boolean boss;

    public EffectBloodSplat( Main ref )
    {
        super(ref);
    }
    
    public EffectBloodSplat( Main ref, float xPos, float yPos, float offset, float direction, boolean boss )
    {
        super(ref);

        this.boss = boss;
        this.xPos = xPos;
        this.yPos = yPos;
        framerate = gc.EFFECT_BLOODSPLAT_FPS;

        numberOfSplats++;
        
        this.direction = direction;
        // The offset uses sin for x and cos for y, so direction 0 puts the whole offset into yPos.
        this.xPos += pMain.main.sin( direction )* offset;
        this.yPos += pMain.main.cos( direction )* offset;
    
        if( this.boss )
        {
            // The last texture index is passed as the frame limit, and the splat is scaled 0.2 and
            // turned by direction plus 135.
            SetupGenericEffect(pMain.main.data.bossBloodSplatTex.length - 1, 0.2f, (direction+135) );
        }
        else
        {
            SetupGenericEffect(pMain.main.data.bloodSplatTex.length - 1, 0.2f, (direction+135) );
        }
    }

    public void Die()
    {
        numberOfSplats--;
        super.Die();
    }

    public void SetFrame(int frame)
    {
        // The bound is the normal array length for both variants, so boss frames at or past that
        // length are never attached.
        if (frame < pMain.main.data.bloodSplatTex.length)
        {
            if( boss )
            {
                objectGroup.attach(pMain.main.data.bossBloodSplatModel[frame]);
                bitmap_2d = pMain.main.data.bossBloodSplatTex[frame].GetBitmap(pMain.main.scene);
            }
            else
            {
                objectGroup.attach(pMain.main.data.bloodSplatModel[frame]);
                bitmap_2d = pMain.main.data.bloodSplatTex[frame].GetBitmap(pMain.main.scene);
            }
        }
    }
}
