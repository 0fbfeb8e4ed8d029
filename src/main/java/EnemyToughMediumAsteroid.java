/**
 * A tough medium asteroid that takes two hits, built the same way as the large one but with a 0.35
 * scale factor. Hit switches it to a damaged model and bitmap at one hit point left. Die replaces
 * it with two tough small asteroids carrying childpowerups[0] and [1], plus a medium explosion,
 * its powerup if any, and points scaled by speed_comp.
 */
public class EnemyToughMediumAsteroid extends BaseAsteroid
{
    public static final byte key = 95;
    
    public EnemyToughMediumAsteroid( Main init_main )
    {
        // Leaves every field at its base-class default; no model is created.
        super( init_main );
    }
    
    public EnemyToughMediumAsteroid( Main init_main, float init_xPos, float init_yPos )
    {
        super( init_main );
        
        _EnemyToughMediumAsteroid( init_xPos, init_yPos, 0 );
    }
    
    public EnemyToughMediumAsteroid( Main init_main, float init_xPos, float init_yPos, int init_powerup )
    {
        super( init_main );
        
        _EnemyToughMediumAsteroid( init_xPos, init_yPos, init_powerup );
    }
    
    public void Die()
    {
        RemoveSelf();
        
        // Needs at least two childpowerups entries; both children spawn at this asteroid's last
        // position.
        for ( int i = 0;  i < 2;  i++ ) {   pMain.main.asteroidList.Add( new EnemyToughSmallAsteroid( pMain.main, xPos, yPos, childpowerups[i] ) );  }
        
        // The explosion's final flag is false only when the killing blow came from a
        // WeaponMineExplosion, as recorded in lastAttacker.
        pMain.main.effectList.Add( new EffectMediumExplosion( pMain.main, xPos, yPos, !(lastAttacker instanceof WeaponMineExplosion) ) );
        if ( powerup != 0 )  {   pMain.main.powerupList.Add( new MiscPowerUp( pMain.main, powerup, xPos, yPos ) );  }
        // The points are truncated after scaling, so a speed_comp below 1 can round small awards
        // down.
        pMain.main.points += (int)( ( gc.ENEMY_TOUGHMEDROID_POINTS * pMain.main.speed_comp ) );
        pMain.main.asteroidList.Del( this );
    }
    
    public void Hit( int hitdamage )
    {
        super.Hit( hitdamage );
        if ( hitPoints == 1 )
        {
            container.attach( pMain.main.data.toughMediumRoidModelDamage );
            bitmap_2d = pMain.main.data.tough_medium_roid_2d_damage;
            if ( drop_2d != null )  {   drop_2d.attach( bitmap_2d );  }
        }
    }
    
    private void _EnemyToughMediumAsteroid( float init_xPos, float init_yPos, int init_powerup )
    {
        maxHitPoints = 2;
        hitPoints = maxHitPoints;
        
        radius = gc.ENEMY_TOUGHMEDROID_RADIUS;
        
        powerup = init_powerup;
        xPos = init_xPos;
        yPos = init_yPos;
        // Random drift per axis in [-0.01, 0.01), multiplied by speed_comp.
        xVel = ( (float)( Math.random() * 0.02D - 0.01D ) ) * pMain.main.speed_comp;
        yVel = ( (float)( Math.random() * 0.02D - 0.01D ) ) * pMain.main.speed_comp;
        
        CheckOffscreenPause();
        
        objectGroup = pMain.main.scene.createGroup();
        container = pMain.main.scene.createContainer();
        objectGroup.addObject( container );
        
        container.attach( pMain.main.data.toughMediumRoidModel );
        
        // Uses 0.35 of the radius rather than 0.5, with an independent random factor in [1, 1.5)
        // per axis.
        container.setAbsoluteScale(
            0.9F * (float)( ( radius * 0.35D ) * ( Math.random() * 0.5D + 1D ) ),
            0.9F * (float)( ( radius * 0.35D ) * ( Math.random() * 0.5D + 1D ) ),
            0.9F * (float)( ( radius * 0.35D ) * ( Math.random() * 0.5D + 1D ) )
        );
        
        SetRandomRotation( 100 );
        
        // The hit radius is enlarged only after the scale above has been computed.
        radius *= 1.2f;
        
        bitmap_2d = pMain.main.data.tough_medium_roid_2d;
        
        ShowSelf();
    }
}
