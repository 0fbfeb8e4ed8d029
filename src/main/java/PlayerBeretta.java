/**
 * Handles the player ship's weapons. ApplyWeapons runs with the fire and fireSpecial flags already
 * set and checks cooldowns against the main running time. It adds shot objects to the main laser
 * list, plays sounds, and records in firedSomething what fired. Slot 0 is the plasma gun, which
 * never touches ammo; slots 1 to 4 are special guns whose cooldowns and pickup ammo come from the
 * tables Init builds. PickupGun switches or refills the special gun. The chain-gun flame
 * container, flare and drop are shown and hidden in step with firing and are hidden by KillFlame.
 */
public class PlayerBeretta extends PlayerShip
{
	long next_gun_fire;
	long next_special_gun_fire;
	/**
	 * Cooldown in milliseconds added to the running time after each special shot, indexed by gun
	 * number.
	 */
	int specialGunPower[];
	/**
	 * Ammo granted on pickup, indexed by gun number; gun 0 gets -1.
	 */
	int specialGunPickupAmmo[];
	/**
	 * True while the chain-gun flame is shown. Chain-gun firing flips it on each call, so the
	 * flame flickers.
	 */
	boolean lastFire;
	
	
	public PlayerBeretta(Main pmain)
	{
		super(pmain);
	}
	
	public void Die()
	{
		super.Die();
	}
	/**
	 * Hides the chain-gun visuals only if they are showing. PickupGun calls it so switching guns
	 * never leaves the flame visible.
	 */
	public void KillFlame()
	{
		if(lastFire)
		{
			lastFire=false;
			chainGunContainer.setVisible(false);
			if(chainGunFlare!=null)
				pMain.main.mainStage.removeObject(chainGunFlare);
			if(chainGunDrop!=null)
				chainGunDrop.setVisible(false);
		}
	}
	public void ApplyWeapons()
	{
		float ox2;
		float oy2;

		// -1 means nothing fired this call, 0 means the plasma gun fired, and any other value is
		// the special gun number.
		firedSomething=-1;

	// Are we firing?
		if((fire || (fireSpecial && specialGun==0))&&pMain.main.current_running_time>next_gun_fire)
		{
			// Because the special branch is an else-if, it is only tried when this plasma
			// condition fails, for example when the plasma cooldown has not run out.
			firedSomething=0;

			// Shots start 0.1 units ahead of the ship along its heading.
			ox2=pMain.main.sin(turnAngle)*.1f;
			oy2=pMain.main.cos(turnAngle)*.1f;

			// At 8 live plasma shots nothing spawns and next_gun_fire is not moved, so the gun
			// tries again on the very next call.
			if(WeaponPlasmaShot.count<8)
			{
				// The cooldown is 200 ms through the special key and 300 ms through fire. For
				// example, firing at time 1000 with fire gives a next shot after 1300.
				next_gun_fire=pMain.main.current_running_time + 
					((fireSpecial&&specialGun==0)?200:300);
			
				pMain.main.laserList.Add(new WeaponPlasmaShot(pMain.main,
					xPos+ox2,yPos+oy2,xVel,yVel,turnAngle));
		
				if(pMain.main.use_sound)
				try
				{
					pMain.main.data.shootSound.setPan((int)(((xPos+ox2)*pMain.main.stereo_effect)));
					// Pitch is randomised within 2000 either side of SOUND_FREQUENCY.
					pMain.main.data.shootSound.setFrequency(gc.SOUND_FREQUENCY+(int)(4000.0*Math.random()-2000.0));
					pMain.main.data.shootSound.start(0);
				}catch (Exception e){}
			}

			// With no special gun, the special key yields one plasma shot and fireSpecial must be
			// set again for another.
			if(specialGun==0)
				fireSpecial=false;
		
		// Are we firing our special gun?
		}else if(specialGun>0&&(fireSpecial)&&pMain.main.current_running_time>next_special_gun_fire)
		{
			firedSomething=specialGun;

			ox2=pMain.main.sin(turnAngle)*.1f;
			oy2=pMain.main.cos(turnAngle)*.1f;

			// The cooldown advances before the ammo and shot-count checks, so a call that returns
			// early still waits out the cooldown.
			next_special_gun_fire=pMain.main.current_running_time + 
			specialGunPower[specialGun];

			// Out of ammo: the buzzer sounds, the ship reverts to gun 0 with ammo -1, and the
			// method returns before the final decrement. If the chain-gun flame was up, it is
			// hidden and ammo ends at 0.
			if(ammo<1)
			{
				try { 
				if(pMain.main.use_sound)
		  			pMain.main.data.buzzerSound.start(0); 
				}catch (Exception e) {}
	
				ammo=-1;	
				if(specialGun==4)
				if(lastFire)
				{
					lastFire=false;
					chainGunContainer.setVisible(false);
					if(chainGunFlare!=null)
						pMain.main.mainStage.removeObject(chainGunFlare);
					chainGunDrop.setVisible(false);
					ammo++;
				}
			
				specialGun=0;
				pMain.main.UI.setHUDGun(specialGun);
				return;
			}
		
			switch(specialGun)
			{
			case 1:
				// Each cap check returns before the ammo decrement, so no ammo is spent while the
				// cap is reached.
				if(WeaponTriplePlasmaShot.count>20) return;
				// Three shots fan out at heading +5, -5 and straight ahead.
				pMain.main.laserList.Add(new WeaponTriplePlasmaShot(pMain.main,xPos+ox2,yPos+oy2,xVel,yVel,turnAngle+5));
				pMain.main.laserList.Add(new WeaponTriplePlasmaShot(pMain.main,xPos+ox2,yPos+oy2,xVel,yVel,turnAngle-5));
				pMain.main.laserList.Add(new WeaponTriplePlasmaShot(pMain.main,xPos+ox2,yPos+oy2,xVel,yVel,turnAngle));
				if(pMain.main.use_sound)
				try { 
	    				pMain.main.data.shoot2Sound.setPan((int)(((xPos+ox2)*pMain.main.stereo_effect)));
	    				pMain.main.data.shoot2Sound.start(0);
					}catch (Exception e) { }
	    		fireSpecial=false;

			break;
	case 2:
				if(WeaponSeekingPlasmaShot.count>8) return;
				pMain.main.laserList.Add(new WeaponSeekingPlasmaShot(pMain.main,xPos,yPos,turnAngle));
				if(pMain.main.use_sound)
				try { 
					pMain.main.data.floopSound.setPan((int)(((xPos+ox2)*pMain.main.stereo_effect)));
					pMain.main.data.floopSound.start(0); 
				}catch (Exception e) { }
	    		fireSpecial=false;
				break;
	case 3:
				if(WeaponPlasmaMine.count>5) return;
				pMain.main.laserList.Add(new WeaponPlasmaMine(pMain.main,xPos,yPos,xVel,yVel));
				if(pMain.main.use_sound)
				{
				try { 
				pMain.main.data.floopSound.setPan((int)(((xPos+ox2)*pMain.main.stereo_effect)));
				pMain.main.data.floopSound.start(0); 
				}catch (Exception e) {}
				}
				fireSpecial=false;
				break;
		case 4:
				
				// Calls alternate between two states. One shows the flame and fires a bullet; the
				// other hides the flame and adds one ammo, which the decrement below cancels.
				// Trace from 150: fire gives 149, then hide gives 150-1=149.
				if(!lastFire )
				{
					chainGunContainer.setVisible(true);
					if(pMain.main.use_lighting)
						pMain.main.mainStage.addObject(chainGunFlare);
					chainGunDrop.setVisible(true);
				
					pMain.main.laserList.Add(new WeaponChainGunBullet(pMain.main,xPos,yPos,xVel,yVel,turnAngle));
					if(pMain.main.use_sound)
					{
					try { 
						pMain.main.data.chainGunSound.setPan((int)(((xPos+ox2)*pMain.main.stereo_effect)));
						pMain.main.data.chainGunSound.start(0); 
					}catch (Exception e) {}
					}
					
					lastFire=true;
				}else
				{
					lastFire=false;
					chainGunContainer.setVisible(false);
					if(chainGunFlare!=null)
						pMain.main.mainStage.removeObject(chainGunFlare);
					chainGunDrop.setVisible(false);
					ammo++;
				}
				break;

	}
	// Only calls that reach here spend ammo, one per call.
	ammo--;
	}
}

	/**
	 * Clears firing state without rebuilding the tables and models that Init creates. Fields are
	 * set before super.Reset runs.
	 */
	public void Reset()
		{
			specialGun=0;
			ammo=-1;
			next_gun_fire=0;
			next_special_gun_fire=0;

			lastFire=false;
			damage=10;
			
			super.Reset();
		}
			
	public void Init()
	{
		super.Init();

		radius=0.05f;

		specialGun=0;
		
		// Only indexes 0 to 4 are filled; Java leaves the rest 0.
		specialGunPower=new int[10];
		specialGunPower[0]=100;
		specialGunPower[1]=200;
		specialGunPower[2]=200;
		specialGunPower[3]=350;
		specialGunPower[4]=10;

		specialGunPickupAmmo=new int[5];
		specialGunPickupAmmo[0]=-1;
		specialGunPickupAmmo[1]=30;
		specialGunPickupAmmo[2]=30;
		specialGunPickupAmmo[3]=20;
		specialGunPickupAmmo[4]=150;

		ammo=-1;
		next_gun_fire=0;
		next_special_gun_fire=0;

		lastFire=false;

		damage=10;

		container.attach(pMain.main.data.shipModel);
		// The flame has its own container in the middle group and starts hidden; the chain-gun
		// case shows it.
		chainGunContainer=pMain.main.scene.createContainer();
		chainGunContainer.attach(pMain.main.data.chaingunFlame);
		pMain.main.middleGroup.addObject(chainGunContainer);
	
		chainGunContainer.setVisible(false);

	// Set 2d image
		bitmap_2d=pMain.main.data.ship_2d[0];
		ShowSelf();
		Hide();

		pMain.main.middleDrop.addDrop(pMain.main.data.machinegun_2d);
	}

	/**
	 * Picking up the same gun adds to the current ammo, while a different gun replaces it. For
	 * example, gun 1 with 5 ammo plus gun 1 gives 35; picking up gun 3 instead gives 20.
	 */
	public void PickupGun(int gun)
	{
		KillFlame();

		if(gun==specialGun)
		{
		ammo+=specialGunPickupAmmo[gun];
		}else
		{
		ammo=specialGunPickupAmmo[gun];
		}
		specialGun=gun;
		pMain.main.UI.setHUDGun(specialGun);
	}
}
