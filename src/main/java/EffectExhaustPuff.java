/**
 * A short exhaust puff that drifts by its velocity through frames up to index 4 at 50 ms each,
 * scaled 0.1. On death it removes itself from the scene and from the player puff list rather than
 * the general effect list.
 */
class EffectExhaustPuff extends BaseGameEffect
{
    public static final byte key = 1;

    public EffectExhaustPuff( Main ref )
    {
        super(ref);
    }

    public EffectExhaustPuff( Main ref, float x, float y, float xVel, float yVel )
    {
        super(ref);

        this.xPos = x;
        this.yPos = y;
        this.xVel = xVel;
        this.yVel = yVel;
        framerate = 50;

        SetupGenericEffect(4, 0.1f);
    }

    public void Die()
    {
        RemoveSelf();
        pMain.main.playerPuffList.Del(this);
    }

    public void SetFrame(int frame)
    {
        if (frame < pMain.main.data.exhaustPuff.length)
        {
            objectGroup.attach(pMain.main.data.exhaustPuffModel[frame]);
            bitmap_2d = pMain.main.data.exhaustPuff[frame].GetBitmap(pMain.main.scene);
        }
    }
}
