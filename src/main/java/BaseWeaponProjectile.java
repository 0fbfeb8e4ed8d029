/**
 * A weapon shot that moves by its velocity on each tick at least 30 ms apart and turns its model
 * to face direction. It removes itself from the scene and the main laser list once it leaves the
 * enlarged play area, is hit, or outlives its ten-second span.
 */
class BaseWeaponProjectile extends BaseGameObject
{

    float direction = 0.0f;

    long dieTime;

    boolean IsOffEdge()
    {

        // The limit is 1.5 times the field size plus 1.5 radii, so field_width 10 and radius 1
        // allow xPos up to 16.5 on either side.
        if( xPos > field_width*1.5f + radius*1.5f )
        {
            return true;
        }
        if( yPos > field_height*1.5f + radius*1.5f )
        {
            return true;
        }
        if( xPos < (-(field_width*1.5f + radius*1.5f)) )
        {
            return true;
        }
        if( yPos < (-(field_height*1.5f + radius*1.5f)) )
        {
            return true;
        }
        return false;
    }

    public void Update(long time)
    {
        if( nextUpdateTime < time )
        {
            xPos += xVel;
            yPos += yVel;

            if( IsOffEdge() )
            {
                Die();
                return;
            }

            objectGroup.setOrientation(0.0f,1.0f,0.0f, 180f);
            objectGroup.setRotation(0.0f,0.0f,1.0f,direction);
            SetPosition();
            nextUpdateTime = time + 30;
        }
        // This is checked on every call, outside the tick test, so the lifetime can end even
        // between movement ticks.
        if( dieTime < time )
        {
            Die();
        }
    }

    public BaseWeaponProjectile( Main ref )
    {
        super(ref);
        damage = 1;
        dieTime  = pMain.main.current_running_time + 10000;
    }

    public void Die()
    {
        RemoveSelf();
        pMain.main.laserList.Del(this);
    }

    public void Hit(int damage)
    {
        Die();
    }

}
