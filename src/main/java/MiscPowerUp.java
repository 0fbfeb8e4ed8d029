/*
 * A floating pickup created where an enemy died. Its kind is stored as negative damage and picks
 * the icon model and 2D bitmap. Every 30 ms it shows the 2D drop only outside 3D mode, drifts
 * toward the field origin, dies off the edge and re-orients. A hit from a visible player ship
 * plays a sound and calls Die, which adds a pickup effect and removes it from powerupList.
 */
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTGroup;

class MiscPowerUp extends BaseGameObject
{
    float direction;
    WTContainer container2;
    WTGroup iconContainer;
	
    public void Update( long p_current_running_time )
    {
        // see if it's time to update the position
        if ( nextUpdateTime < p_current_running_time )
        {

			// Keeps the 2D drop in step with the 3D setting on every tick.
			if ( drop_2d != null )  {   drop_2d.setVisible( !pMain.main.use_3d );  }

            // update the x & y position, rotation
            xPos += xVel;
            yPos += yVel;
            // see if the powerup has moved off screen
            if( IsOffEdge() )
            {
                Die();
                return;
            }
			objectGroup.setOrientation(0.0F, 1.0F, 1.0F, 0.0F);
			objectGroup.setRotation(0.0F, 1.0F, 0.0F, direction + 180F);
			SetPosition();
            // set the time for the next update
            nextUpdateTime = p_current_running_time + 30L;
        }
    }

    public MiscPowerUp( Main init_main, int init_powerup, float initX, float initY )
    {
        super( init_main );
		
		foreground_2d = true;
		
        xPos = initX;
        yPos = initY;
		
        // -initX/|initX| is the sign, so each axis heads toward 0 at 1/(200..350) per tick; for
        // example, initX 0.5 with a random value of 0 gives -0.005.
        xVel = ( - initX ) / ( 200F + (float)( Math.random() * 150D ) ) / Math.abs( initX );
        yVel = ( - initY ) / ( 200F + (float)( Math.random() * 150D ) ) / Math.abs( initY );
        direction = 0.0F;
        radius = 0.1f;
        // Stores the kind negated; for example, powerup 9 becomes -9, the extra life.
        damage = - init_powerup;
                        
        objectGroup = pMain.main.scene.createGroup();
		iconContainer = pMain.main.scene.createGroup();
		// The icon tumbles about a random axis in the x/y plane at a rate of -(100 to 200).
		iconContainer.setConstantRotation( (float)Math.random() * 2F - 1F, (float)Math.random() * 2F - 1F, 0F, -( 	(float)Math.random() * 100F + 100F) );
		objectGroup.addObject( iconContainer );
			
		container2 = pMain.main.scene.createContainer();
		container2.attach( pMain.main.data.powerUpPart2 );
		container2.setConstantRotation( 1.0F, 1.0F, 0.0F, 200F );
		objectGroup.addObject( container2 );
		
        container = pMain.main.scene.createContainer();
        container.attach( pMain.main.data.powerUpPart1 );
        container.setConstantRotation( 1.0F, 1.0F, 0.0F, 200F );
        objectGroup.addObject( container );

        // -6 and 0 attach no icon and set no bitmap, and any value outside -9..0 matches no case.
        switch( damage )
        {
            case -9:
                iconContainer.attach( pMain.main.data.powerupExtraLifeModel );	
               	bitmap_2d = pMain.main.data.extraLifeTex;
            break;
            case -8:
                iconContainer.attach( pMain.main.data.powerup200pts );
                bitmap_2d = pMain.main.data.points200;
            	break;
            case -7:
    			iconContainer.attach( pMain.main.data.powerup100pts );
            	bitmap_2d = pMain.main.data.points100;
            	break;
            case -6:
            	break;
            case -5:
    			iconContainer.attach( pMain.main.data.powerupShield );
               	// Only the shield icon is scaled down, to 0.05.
               	iconContainer.setScale( 0.05F, 0.05F, 0.05F );
                bitmap_2d = pMain.main.data.shieldTex;
            	break;
            case -4:
    			iconContainer.attach( pMain.main.data.powerupMachinegunModel );
               	bitmap_2d = pMain.main.data.weapIcons[4];
            	break;
            case -3:
    			iconContainer.attach( pMain.main.data.powerupMine );
               	bitmap_2d = pMain.main.data.weapIcons[3];
            	break;
            case -2:
    			iconContainer.attach( pMain.main.data.powerupMissileModel );
                bitmap_2d = pMain.main.data.weapIcons[2];
            	break;
            case -1:
    			iconContainer.attach( pMain.main.data.powerupTripleShotModel );
               	bitmap_2d = pMain.main.data.weapIcons[1];
            	break;
            case 0:
            	break;
    	}
		
        ShowSelf();
    }
    
    public void Die()
    {
        RemoveSelf();
		
		pMain.main.effectList.Add( new EffectPowerupPickup( pMain.main, xPos, yPos ) );
        
        pMain.main.powerupList.Del( this );
    }
    
    public void cleanup()
    {
    	// Drops the extra scene references before the base class releases the shared ones.
    	container2 = null;
    	iconContainer = null;
		
        super.cleanup();
    }
    
    /**
     * Casts lastAttacker to PlayerShip, so only a player ship may hit a powerup; hit_power is
     * ignored.
     */
    public void Hit( int hit_power )
    {
        // if ship is hidden, ignore all hits
        if(!( (PlayerShip)lastAttacker ).hidden)
        {
            // play sound
            if ( pMain.main.use_sound )
            {
                try
                {
                    // -8 and -7 play the pickup sound, -6 and -5 play the shield sound, and every
                    // other kind plays the pickup sound.
                    if ( ( ( damage == -8 ) || ( damage == -7 ) ) ) {   pMain.main.data.pickupSound.start(0);	}
                    else if ( damage <= -5 && damage > -7 ) {   pMain.main.data.shieldSound.start(0);  }
					else	{	pMain.main.data.pickupSound.start(0);	}
                } catch ( Exception e ) {}
            }
            
            // Die runs even if sound playback threw, since that exception is swallowed above.
            Die();
        }
    }
}
