/**
 * Amoeba enemy that grows, pulses, wanders toward random targets and splits in two past a size
 * limit while the global amoeba count is under its cap. Update runs every 30 ms: it grows the
 * amoeba, moves and wraps it, and wobbles its three scale axes out of phase. Hit shrinks growth,
 * and below 0.6 the amoeba dies, dropping any powerup and adding points scaled by speed_comp.
 * Main.amoeba_count goes up in setup and down in Die.
 */
public class EnemyAmoeba extends BaseAsteroid {


	float rotation,target_x,target_y,MIN_DISTANCE=0.02F;
	int points;
	float xScale=1,yScale=1,zScale=1,update,growth;
	long nextVelocityShiftTime;

	public void Update(long currentTime) { if(nextUpdateTime<currentTime) {
		growth+=0.005F*pMain.main.speed_comp;
		// The collision radius follows growth, so growth 2.0 gives a radius of 0.12.
		radius=growth*0.06F;
		xPos+=xVel;
		yPos+=yVel;
		Wrap();
		SetPosition();
		if(Math.abs(xPos-target_x)<MIN_DISTANCE) {xVel=0;}
		if(Math.abs(yPos-target_y)<MIN_DISTANCE) {yVel=0;}
		// Once both axes are within MIN_DISTANCE of the target, a new random target is picked.
		if(xVel==0&&yVel==0) {Scramble();}
		
		// Past growth 2.4, while another amoeba may still spawn, x swells ahead of the split:
		// growth 2.5 gives 2.5+1.0*2.5=5.0, plus the wobble.
		if(growth>2.4F&&pMain.main.amoeba_count<gc.ENEMY_AMOEBA_MAXAMOEBAS) {xScale=growth+((growth-2.4F)/0.1F)*growth+pMain.main.sin(update)*0.3F;
		}else {
			xScale=growth+pMain.main.sin(update)*0.3F;
		}
		yScale=growth+pMain.main.sin(-update)*0.3F;
		zScale=growth+pMain.main.cos(update)*0.3F;
		container.setAbsoluteScale(xScale*0.5F,yScale*0.5F,zScale*0.5F);
		if(drop_2d!=null) {drop_2d.setSize((int)(bitmap_2d.getWidth()*xScale*0.6F),(int)(bitmap_2d.getHeight()*yScale*0.6F));}

		container.setAbsoluteOrientation(0,0,1,rotation);
		container.setRotation(1,0,0,-90);

		// Rotation is reduced before it is advanced, so it can briefly sit above 360.
		rotation-=rotation>360?360:0;
		rotation+=gc.ENEMY_AMOEBA_ROTATIONSPEED;
		update+=16;
		if(update>=360) {update-=360;}

		if(growth>gc.ENEMY_AMOEBA_MAXSIZE) {
			if(pMain.main.amoeba_count<gc.ENEMY_AMOEBA_MAXAMOEBAS) {
				try{if(hitPoints>0&&pMain.main.use_sound) {pMain.main.data.fleshExplodeSound.start(0);}}catch(Exception e){}
				// The parent steps back one radius along its heading and the child is placed one
				// radius forward, so the two start apart; without 3D the split uses a fixed
				// 180-degree angle.
				xPos-=pMain.main.cos(pMain.main.use_3d?rotation:180)*radius;
				yPos-=pMain.main.sin(pMain.main.use_3d?rotation:180)*radius;
				pMain.main.asteroidList.Add(new EnemyAmoeba(pMain.main
																			,xPos+pMain.main.cos(pMain.main.use_3d?rotation:180)*radius
																			,yPos+pMain.main.sin(pMain.main.use_3d?rotation:180)*radius
																			,0,0
				));
				// After a split the parent restarts at a random growth between 1.5 and 2.0; at the
				// cap it is held at 2.5 and tries again on later updates.
				growth=1.5F+0.5F*(float)Math.random();
			}else {growth=2.5F;}
		}
		nextUpdateTime=currentTime+30;
}}
	
	public EnemyAmoeba (Main parent) { super(parent); }
	public EnemyAmoeba (Main parent,float x,float y) { super(parent); _Amoeba(x,y,0); }
	public EnemyAmoeba (Main parent,float x,float y,int powerup,int points) { super(parent); _Amoeba(x,y,powerup); this.points=points; }
	public EnemyAmoeba (Main parent,float x,float y,int powerup) { super(parent); _Amoeba(x,y,powerup); }

	public void Die() {RemoveSelf();
		--(pMain.main.amoeba_count);
		try{if(pMain.main.use_sound) {pMain.main.data.fleshExplodeSound.start(0);}}catch(Exception e){}
		if(powerup!=0) {pMain.main.powerupList.Add(new MiscPowerUp(pMain.main,powerup,xPos,yPos));}
		pMain.main.points+=(int)(points*pMain.main.speed_comp);
		pMain.main.asteroidList.Del(this);
}
	private BaseGameObject lastAttacker2;
	public void cleanup() {
		lastAttacker2=null;
		super.cleanup();
	}
	/**
	 * A repeat hit from the same mine explosion that hit last time is ignored, so one blast
	 * shrinks the amoeba only once in a row.
	 */
	public void Hit(int damage) {if(!(lastAttacker instanceof WeaponMineExplosion) || lastAttacker2!=lastAttacker) {
		// Each point of damage removes 0.9 growth, so a damage-1 hit on growth 1.5 leaves 0.6,
		// which survives the check below.
		growth-=0.9F*damage;
		if(lastAttacker instanceof BaseWeaponProjectile&&growth>=0.6F&&!(lastAttacker instanceof WeaponMineExplosion)&&pMain.main.use_3d) {
			float direction=((BaseWeaponProjectile)lastAttacker).direction;
			pMain.main.effectList.Add(new EffectBloodSplat(
				pMain.main,xPos,yPos,radius,direction,false
			));
		}else {
			pMain.main.effectList.Add(new EffectBloodSplatDie(pMain.main,xPos,yPos,radius,false));
		}
		if(growth<0.6F) {Die();}
		try{if(growth>0.6F&&pMain.main.use_sound) {pMain.main.data.fleshHitSound.start(0);}}catch(Exception e){}
	}
	// This is recorded after every call, ignored ones included, so the mine check compares against
	// the previous hit.
	lastAttacker2=lastAttacker;
}

	private void _Amoeba(float x,float y,int powerup) {
			maxHitPoints=1;hitPoints=maxHitPoints;
			radius=0.12F;
			this.powerup=powerup;
			xPos=x;yPos=y;
			
			// Each starting velocity component lies within plus or minus 0.01, scaled by
			// speed_comp.
			xVel=(float)(Math.random()*0.02-0.01)*pMain.main.speed_comp;
			yVel=(float)(Math.random()*0.02-0.01)*pMain.main.speed_comp;
			CheckOffscreenPause();
			objectGroup=pMain.main.scene.createGroup();
			container=pMain.main.scene.createContainer();
			objectGroup.addObject(container);
			container.attach(pMain.main.data.amoebaModel);
			container.setAbsoluteScale(0.5F,0.5F,0.5F);
			objectGroup.setAbsoluteScale(1,1,1);
			rotation=(float)(Math.random()*360);
			bitmap_2d=pMain.main.data.amoeba_2d;

			container.setRotation(1,0,0,-90);
			// The starting radius becomes 0.12*1.2=0.144, but the first Update replaces it with a
			// value taken from growth.
			radius*=1.2F;
			++(pMain.main.amoeba_count);
			update=0;
			growth=1.5F+0.5F*(float)Math.random();
			points=(int)gc.ENEMY_AMOEBA_POINTS;
			ShowSelf();
	}

	public void Scramble() {
		target_x=GetRandomXPos();
		target_y=GetRandomYPos();
		xVel=target_x-xPos;
		yVel=target_y-yPos;
		float distance=(float)Math.sqrt(xVel*xVel+yVel*yVel);
		// Scaling by the move speed over the distance gives a fixed speed; a target equal to the
		// current position leaves the velocity at zero.
		if(distance!=0) {xVel*=gc.ENEMY_DEFLECTOR_MOVESPEED/distance;
			yVel*=gc.ENEMY_DEFLECTOR_MOVESPEED/distance;
}}}
