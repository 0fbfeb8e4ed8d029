/**
 * A mine that homes in on the visible player ship. Every 30 ms Update turns its heading at most 5
 * degrees toward the ship, thrusts along that heading, caps and damps the velocity, then moves and
 * wraps. It spins faster the closer it gets. Any hit destroys it once, and Die puts a
 * WeaponMineExplosion into laserList, awards points and notifies levelList.
 */
class EnemyTrackingMine extends BaseAsteroid
{
    /**
     * Heading in degrees, measured from +y toward +x to match the quadrant math in Update; it is
     * never wrapped into 0..360.
     */
    float direction;
    /**
     * Spin rate derived from the distance to the player, 100 divided by that distance.
     */
    float speed;
    int MINE_POINTS = 10;
    /**
     * Keeps Hit from calling Die a second time.
     */
    boolean alreadyHit;

    public void Update( long curtime )
    {
        if (nextUpdateTime < curtime)
        {
            
            // Without a visible player no steering happens, but the damping and movement below
            // still run, so the mine coasts to a stop.
            if (pMain.main.playerObject != null && !pMain.main.playerObject.hidden)
            {
                // calculate the direction
                float dx = pMain.main.playerObject.xPos - xPos;
                float dy = pMain.main.playerObject.yPos - yPos;
                // When dx or dy is exactly zero the heading is left unchanged for this tick.
                if(dx != 0 && dy != 0)
                {
                    float quadrant_direction = 0;
                    // Maps the offset to a 0..360 bearing; for example, (1,1) gives 45, (1,-1)
                    // gives 135, (-1,-1) gives 225 and (-1,1) gives 315.
                    if(dx >= 0 && dy > 0)
                    {
                        quadrant_direction = (float) (180 / Math.PI * Math.atan(
                            Math.abs(dx) / Math.abs(dy)));
                    } else
                        if(dx > 0 && dy <= 0)
                        {
                            quadrant_direction = 90F + (float) (180 / Math.PI * Math.atan(
                                Math.abs(dy) / Math.abs(dx)));
                        } else
                            if(dx <= 0 && dy < 0)
                            {
                                quadrant_direction = 180F + (float) (180 / Math.PI * Math.atan(
                                    Math.abs(dx) / Math.abs(dy)));
                            } else
                                if(dx < 0 && dy >= 0)
                                {
                                    quadrant_direction = 270F + (float) (180 / Math.PI * Math.atan(
                                        Math.abs(dy) / Math.abs(dx)));
                                }
                    // adjust our current direction towards the calculated direction
                    float angle_dif = quadrant_direction - direction;
                    while(angle_dif > 180.F)
                    {
                        angle_dif = -360F + angle_dif;
                    }
                    while(angle_dif < -180.F)
                    {
                        angle_dif = 360F + angle_dif;
                    }
                    // Limits the turn rate to 5 degrees per 30 ms tick.
                    if(angle_dif > 5)
                    {
                        angle_dif = 5;
                    }
                    if(angle_dif < -5)
                    {
                        angle_dif = -5;
                    }
                    
                    direction += angle_dif;
                    xVel += (float)((pMain.main.sin(direction) * 0.004D));
                    yVel += (float)((pMain.main.cos(direction) * 0.004D));
                    // normalize speed
                    float total_speed = (xVel * xVel) + (yVel * yVel);
                    if (total_speed != 0.0F && total_speed > (0.003F * pMain.main.speed_comp) ) {
                        float speed_norm = (0.003F * pMain.main.speed_comp) / total_speed;
                        xVel *= speed_norm;
                        yVel *= speed_norm;
                    }
                }
                // Uses this tick's dx/dy even when steering was skipped; for example, a distance
                // of 0.5 gives speed 200, and zero distance falls back to 100.
                float dist = (float)Math.sqrt(dx * dx + dy * dy);
                if (dist != 0.0F) {
                    speed = 100F / dist;
                } else {
                    speed = 100F;
                }
            
            }
            
            // Damps the velocity by 20% every tick, after the thrust and cap.
            xVel *= 0.8F;
            yVel *= 0.8F;
            
            xPos += xVel;
            yPos += yVel;
            
            SetPosition();
            Wrap();
            
            // Spin is speed+100, so it is never slower than 100 while tracking.
            container.setConstantRotation(1.0F, 0.0F, 0.0F, speed + 100F);
            objectGroup.setOrientation(0.0F, 1.0F, 0.0F, 0.0F);
            // Turns the model about z so it faces its heading.
            objectGroup.setRotation(0.0F, 0.0F, 1.0F, -direction - 90F);
            
            nextUpdateTime = curtime + 30L;
        }
    }
    
    /**
     * Creates no scene objects and leaves direction and speed at zero.
     */
    public EnemyTrackingMine(Main init_main)
    {
        super( init_main );
        
        alreadyHit = false;
    }
    
    public EnemyTrackingMine(Main init_main, float initX, float initY)
    {
        super( init_main );
        
        alreadyHit = false;
        
        xPos = initX;
        yPos = initY;
        
        direction = 0.0F;
        
        damage =1;
        
        // The starting velocity follows the initial heading with magnitude 0.01 scaled by
        // speed_comp.
        xVel = (float)(pMain.main.sin(direction) * 0.01D) * pMain.main.speed_comp;
        yVel = (float)(pMain.main.cos(direction) * 0.01D) * pMain.main.speed_comp;
        
        radius = 0.05F;
        
        objectGroup = pMain.main.scene.createGroup();
        container = pMain.main.scene.createContainer();
        objectGroup.addObject( container );
        
        container.attach( pMain.main.data.enemyTrackingMine );
        
        objectGroup.setRotation(0.0F, 1.0F, 0.0F, direction);
        
        speed = 100F;
        container.setConstantRotation(1.0F, 0.0F, 0.0F, speed);

        bitmap_2d = pMain.main.data.enemy_trackingmine_2d;
        
        ShowSelf();
    }
    
    public void Die()
    {
        RemoveSelf();
        
        // The explosion goes into laserList rather than effectList.
        pMain.main.laserList.Add(new WeaponMineExplosion(pMain.main, xPos, yPos, 1.0F, 0.1F));
        // Fixed 10 points, scaled by speed_comp and truncated.
        pMain.main.points += (int)(MINE_POINTS * pMain.main.speed_comp);
        pMain.main.levelList.TrackingMineDestroyed();
        
        pMain.main.asteroidList.Del(this);
    }
    
    public void cleanup()
    {
        super.cleanup();
    }
    
    /**
     * The damage amount h is ignored; the first hit always kills.
     */
    public void Hit(int h)
    {
        if(!alreadyHit)
        {
            Die();
        }
        alreadyHit = true;
    }
}
