/**
 * The smallest tough asteroid. It takes two hits, switches to its damaged model at one hit point,
 * and on death spawns no children. Its Die adds only a small explosion, its powerup if it has one,
 * and points scaled by speed_comp before removing itself from asteroidList.
 */
public class EnemyToughSmallAsteroid extends BaseAsteroid
{
    public EnemyToughSmallAsteroid( Main init_main )
    {
        // Sets nothing beyond the base constructor; no position or model.
        super( init_main );
    }
    
    public EnemyToughSmallAsteroid( Main init_main, float init_xPos, float init_yPos )
    {
        super( init_main );
        
        _EnemyToughSmallAsteroid( init_xPos, init_yPos, 0 );
    }
    
    public EnemyToughSmallAsteroid( Main init_main, float init_xPos, float init_yPos, int init_powerup )
    {
        super( init_main );
        
        _EnemyToughSmallAsteroid( init_xPos, init_yPos, init_powerup );
    }
    
    public void Die()
    {
        // Scene objects are released before the explosion and powerup are queued at the stored
        // xPos/yPos.
        RemoveSelf();
        
        pMain.main.effectList.Add( new EffectSmallExplosion( pMain.main, xPos, yPos ) );
        if ( powerup != 0 )  {   pMain.main.powerupList.Add( new MiscPowerUp( pMain.main, powerup, xPos, yPos ) );  }
        pMain.main.points += (int)( ( gc.ENEMY_TOUGHSMALLROID_POINTS * pMain.main.speed_comp ) );
        pMain.main.asteroidList.Del( this );
    }
    
    private void _EnemyToughSmallAsteroid( float init_xPos, float init_yPos, int init_powerup )
    {
        maxHitPoints = 2;
        hitPoints = maxHitPoints;
        
        radius = gc.ENEMY_TOUGHSMALLROID_RADIUS;
        
        powerup = init_powerup;
        xPos = init_xPos;
        yPos = init_yPos;
        // Drift on each axis is in [-0.01, 0.01) times speed_comp.
        xVel = ( (float)( Math.random() * 0.02D - 0.01D ) ) * pMain.main.speed_comp;
        yVel = ( (float)( Math.random() * 0.02D - 0.01D ) ) * pMain.main.speed_comp;
        
        CheckOffscreenPause();
        
        objectGroup = pMain.main.scene.createGroup();
        container = pMain.main.scene.createContainer();
        objectGroup.addObject( container );
        
        container.attach( pMain.main.data.toughSmallRoidModel );
        
        // Scale per axis is 0.9 × radius × 0.5 × a random factor in [1, 1.5).
        container.setAbsoluteScale(
            0.9F * (float)( ( radius * 0.5D ) * ( Math.random() * 0.5D + 1D ) ),
            0.9F * (float)( ( radius * 0.5D ) * ( Math.random() * 0.5D + 1D ) ),
            0.9F * (float)( ( radius * 0.5D ) * ( Math.random() * 0.5D + 1D ) )
        );
        SetRandomRotation( 110 );
        
        // Places the group at the spawn point before ShowSelf, so the model appears there at once.
        objectGroup.setPosition( xPos, yPos, 0.0F );
        
        // Enlarges the collision radius by 20% after the visual scale is set.
        radius *= 1.2f;
        
        bitmap_2d = pMain.main.data.tough_small_roid_2d;
        
        ShowSelf();
    }
    
    public void Hit( int hitdamage )
    {
        super.Hit( hitdamage );
        // Only the transition to one remaining hit point changes the look; the base Hit handles
        // the damage itself.
        if ( hitPoints == 1 )
        {
            container.attach( pMain.main.data.toughSmallRoidModelDamage );
            bitmap_2d = pMain.main.data.tough_small_roid_2d_damage;
            if ( drop_2d != null )  {   drop_2d.attach( bitmap_2d );  }
        }
    }
}
