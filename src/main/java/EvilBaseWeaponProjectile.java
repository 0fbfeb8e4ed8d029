/**
 * An enemy projectile. Every 30 ms it moves by its velocity and redraws with its heading. It is
 * removed when it leaves an area 1.5 times the field size, when ten seconds pass after creation,
 * or on any hit. Die deletes it from enemyProjectiles.
 */
class EvilBaseWeaponProjectile extends BaseGameObject
{
    float direction;
    long dieTime;

    boolean IsOffEdge()
    {
        // The limit scales both the field and the radius by 1.5; for example, field_width 2 and
        // radius 0.1 put the edge at x = 3.15.
        if(xPos > ( field_width * 1.5f) + (radius * 1.5f) )     {   return true;   }
        if(yPos > ( field_height * 1.5f) + (radius * 1.5f) )    {   return true;   }
        if(xPos < -( ( field_width * 1.5f) + (radius * 1.5f) ) ) {   return true;   }
        if(yPos < -( ( field_height * 1.5f) + (radius * 1.5f) ) ) {   return true;   }
        return false;
    }
    
    public void Update( long p_current_running_time )
    {
        // see if it's time to update the position
        if ( nextUpdateTime < p_current_running_time )
        {
            // update the x & y position, rotation
            xPos += xVel;
            yPos += yVel;
            // see if the projectile has moved off screen
            if( IsOffEdge() )
            {
                // Returns straight away so the removed object's group is not touched again.
                Die();
                return;
            }
            objectGroup.setOrientation(0.0F, 1.0F, 0.0F, 180F);
            objectGroup.setRotation(0.0F, 0.0F, 1.0F, direction);
            SetPosition();
            // set the time for the next update
            nextUpdateTime = p_current_running_time + 30L;
        }
        
        // The lifetime check runs on every call, outside the 30 ms throttle.
        if ( dieTime < p_current_running_time )  {Die();}
    }
    
    public EvilBaseWeaponProjectile(Main init_main)
    {
        super( init_main );
        
        damage = 1;
        // The 10000 ms lifetime counts from main's running time at construction.
        dieTime = pMain.main.current_running_time + 10000L;
    }
    
    public void Die()
    {
        RemoveSelf();
        
        pMain.main.enemyProjectiles.Del(this);
    }
    
    /**
     * The damage value is ignored; any hit removes the projectile.
     */
    public void Hit(int damage)
    {
        Die();
    }
}
