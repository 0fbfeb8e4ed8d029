/**
 * Deflector enemy that glides to random targets away from the field centre, then drifts to a stop.
 * It bounces incoming shots off in random directions instead of taking damage. A ramming
 * PlayerBeretta is hurt instead unless god mode is on, mine explosions have no effect, and the
 * deflector removes itself on level 25.
 */
class EnemyDeflector extends BaseAsteroid { public static final byte key=-72;

	float target_x,target_y,MIN_DISTANCE=0.02F;

	public void Update(long currentTime) { if(nextUpdateTime<currentTime) {
		if(moving) {
			if(Math.abs(xPos-target_x)<MIN_DISTANCE&&Math.abs(yPos-target_y)<MIN_DISTANCE) {moving=false;}
		}else {
			// After arrival the velocity decays by 10% per update, so 0.01 falls to about 0.0035
			// after ten updates.
			xVel*=0.9F;
			yVel*=0.9F;
		}
		if(pMain.main.level==25) {Die();}
		super.Update(currentTime);
}}

	public EnemyDeflector(Main parent) { super(parent); }
	public EnemyDeflector(Main parent,float x,float y) { super(parent);
		xPos=x;yPos=y;
		damage=0;
		hitPoints=1;
		radius=0.05F;
		Scramble();
		objectGroup=pMain.main.scene.createGroup();
		container=pMain.main.scene.createContainer();
		container.attach(pMain.main.data.deflectorModel);
		container.setAbsoluteOrientation(1,0,0,-90);
		objectGroup.setConstantRotation(-1,0.5F,1,200);
		objectGroup.addObject(container);
		bitmap_2d=pMain.main.data.pyramid_2d;
		ShowSelf();
	}

	public void Die() {RemoveSelf();pMain.main.persistantObjects.Del(this);}

	float GetRandomXPos() {
		// The pick lies within 90% of the half-width either side, and anything inside 20% is
		// pushed out to that edge, so 0.1*width becomes 0.2*width.
		float x= (float)Math.random()*(field_width*0.90F)*2-(field_width*0.90F);
		if(Math.abs(x)<field_width*0.2F) {
			x=x>0?field_width*0.2F:-(field_width*0.2F);
		}
		return x;
	}
	float GetRandomYPos() {
		float y=(float)Math.random()*(field_height*0.9F)*2-(field_height*0.9F);
		if(Math.abs(y)<field_height*0.2F) {
			y=y>0?field_height*0.2F:-(field_height*0.2F);
		}
		return y;
	}

	public void Hit(int damage,BaseGameObject attacker) {super.Hit(damage,attacker);}
	public void Hit(int damage) {if(lastAttacker instanceof PlayerBeretta) {if(!pMain.main.god_mode) {lastAttacker.Hit(1);;}
		}else{if(lastAttacker instanceof WeaponMineExplosion) {
		}else{
			pMain.main.effectList.Add(new EffectSpark(pMain.main,lastAttacker.xPos,lastAttacker.yPos,0));
			try{if(pMain.main.use_sound) {pMain.main.data.deflectSound.start(0);}}catch(Exception e){}

			// The attacker keeps its speed but gets a random heading, and it is moved to 1.5 radii
			// from the centre so that it starts outside the deflector's radius.
			float speed=(float)Math.sqrt(lastAttacker.xVel*lastAttacker.xVel+lastAttacker.yVel*lastAttacker.yVel);
			float direction=(float)Math.random()*360;
			lastAttacker.xVel=speed*pMain.main.sin(direction);
			lastAttacker.yVel=speed*pMain.main.cos(direction);
			lastAttacker.xPos=xPos+radius*1.5F*pMain.main.sin(direction);
			lastAttacker.yPos=yPos+radius*1.5F*pMain.main.cos(direction);
			if(lastAttacker instanceof BaseWeaponProjectile) {((BaseWeaponProjectile)lastAttacker).direction=direction;}
	}}}

	 private boolean moving;
	public void Scramble() {
		target_x=GetRandomXPos();
		target_y=GetRandomYPos();
		xVel=target_x-xPos;
		yVel=target_y-yPos;
		float distance=(float)Math.sqrt(xVel*xVel+yVel*yVel);
		if(distance!=0) {xVel*=gc.ENEMY_DEFLECTOR_MOVESPEED/distance;
			yVel*=gc.ENEMY_DEFLECTOR_MOVESPEED/distance;}
		// Update checks for arrival only while this flag is set; once it is cleared, the velocity
		// only decays.
		moving=true;
}}
