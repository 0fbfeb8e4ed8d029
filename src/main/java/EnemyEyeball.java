/*
 * An eyeball enemy circles a fixed anchor point. It turns at a limited rate to face the player,
 * fires eye bullets once lined up, and blinks on a timer. Update drives the orbit, aiming,
 * blinking and damage shading every 30 ms. Hit costs hit points only while the eye is open, and it
 * forces the eye shut every time. An optional EffectCord has one end pinned to the eyeball each
 * tick, and whichever of Die, RemoveSelf or cleanup runs first removes it.
 */
import wildtangent.webdriver.WTModel;

public class EnemyEyeball extends BaseAsteroid {

	public static final byte key=(byte)-92;

	/**
	 * Orbit radius around (oxPos, oyPos), fixed at construction between 0.2 and 0.45.
	 */
	private float moveradius;
	private float direction;
	private int redness;
	private float moveangle;
	private float moveSpeed;
	private float oxPos;
	private float oyPos;
	private EffectCord cord;
	private long nextShootTime;
	private int modelIndex;
	boolean eyesClosed=false;
	long eyeOpenTime;

	private void _EnemyEyeball(float xPos,float yPos,float angle,int mi){
		modelIndex=mi;
		maxHitPoints=5;
		hitPoints = maxHitPoints;
		radius = gc.ENEMY_EYEBALL_RADIUS;
		oxPos=xPos;
		oyPos=yPos;
		moveangle=angle;
		moveradius = .2f+(float)(Math.random()*.25);
		// Only the random part is scaled by speed_comp, so with speed_comp 2 the step per tick
		// ranges from 1 to 3.4.
		moveSpeed=1+(float)(Math.random()*1.2f)*pMain.main.speed_comp;
		this.xPos=oxPos+pMain.main.sin(moveangle)*moveradius;
		this.yPos=oyPos+pMain.main.cos(moveangle)*moveradius;
		xVel = ((float)((Math.random()*.02)-.01))*pMain.main.speed_comp;
		yVel = ((float)((Math.random()*.02)-.01))*pMain.main.speed_comp;
		CheckOffscreenPause();
	// Create 3D model
		objectGroup = pMain.main.scene.createGroup();
		container = pMain.main.scene.createContainer();
		objectGroup.addObject(container);
		container.attach(pMain.main.data.eyeballModel[modelIndex]);
		bitmap_2d=pMain.main.data.boss_eyeball_2d;
		ShowSelf();
	}

	public void Update(long current_time) {
		if (nextUpdateTime < current_time) {

			if (!eyesClosed&&pMain.main.playerObject!=null&&!pMain.main.playerObject.hidden) {
				// The target angle a is measured from +y toward +x, matching the sin/cos orbit;
				// for example xa=1, ya=-1 falls in the second branch and gives 90+45=135.
				float xa = pMain.main.playerObject.xPos - xPos;
				float ya = pMain.main.playerObject.yPos - yPos;
				// When the player sits exactly on either axis from the eye, it neither turns nor
				// fires that tick.
				if (xa != 0f && ya != 0f) {
					float a = 0;

					if (xa >= 0 && ya > 0) {
						a = ((float) (180 / Math.PI * Math.atan((Math.abs(xa) / Math.abs(ya)))));
					} else if (xa > 0 && ya <= 0) {
						a = 90 + ((float) (180 / Math.PI * Math.atan((Math.abs(ya) / Math.abs(xa)))));
					} else if (xa <= 0 && ya < 0) {
						a = 180 + ((float) (180 / Math.PI * Math.atan((Math.abs(xa) / Math.abs(ya)))));
					} else if (xa < 0 && ya >= 0) {
						a = 270 + ((float) (180 / Math.PI * Math.atan((Math.abs(ya) / Math.abs(xa)))));
					}

					float rot = a - direction;
					while (rot > 180) rot = -360f + rot;
					while (rot < -180) rot = 360f + rot;
					if (rot > 4) rot = 4;
					if (rot < -4) rot = -4;
					direction += rot;
					// A |rot| below 4 means the needed turn fit within this tick's limit, so the
					// eye only shoots when already facing the player.
					if(current_time>nextShootTime&&Math.abs(rot)<4){
						pMain.main.enemyProjectiles.Add(new EnemyEyeBullet(pMain.main,xPos,yPos,pMain.main.playerObject.xPos
									,pMain.main.playerObject.yPos));
						nextShootTime=(long)(current_time+200+(500+(Math.random()*500))/pMain.main.speed_comp);
					}
				}
			}
			// An open eye closes for ENEMY_EYEBALL_CLOSETIME plus up to 2000 ms, and a closed one
			// reopens for 500 to 1500 ms divided by speed_comp. The model and the 2D bitmap are
			// swapped together so both views agree.
			if(current_time>eyeOpenTime){
				if(eyesClosed){
					container.attach(pMain.main.data.eyeballModel[modelIndex]);
					bitmap_2d=pMain.main.data.boss_eyeball_2d;
					drop_2d.attach(bitmap_2d);
					eyesClosed=false;
					eyeOpenTime=(long)(current_time+(500+(Math.random()*1000))/pMain.main.speed_comp);
				} else {
					container.attach(pMain.main.data.eyeballModelClosed[modelIndex]);
					bitmap_2d=pMain.main.data.boss_eyeball_closed_2d;
					drop_2d.attach(bitmap_2d);
					eyesClosed=true;
					eyeOpenTime=current_time+gc.ENEMY_EYEBALL_CLOSETIME+(long)(Math.random()*2000);
				}
			}
			
			// Position is recomputed from the anchor each tick instead of integrated, so the orbit
			// cannot drift.
			xPos=oxPos+pMain.main.sin(moveangle)*moveradius;
			yPos=oyPos+pMain.main.cos(moveangle)*moveradius;

			if (cord != null) {
				cord.SetEnd1(xPos,yPos);
			}
			
			moveangle+=moveSpeed;

			SetPosition();
			objectGroup.setOrientation(0,1,0,0);
			objectGroup.setRotation(0,0,1,-direction+90);
			((WTModel)container.getAttached()).setColor((int)(255*(hitPoints/6f)), (int)(255*(hitPoints/6f)), (int)(255*(hitPoints/6f)));
			((WTModel)container.getAttached()).setMaterial(0,0,0,5,(int)(255*(hitPoints/6f)), (int)(255*(hitPoints/6f)), (int)(255*(hitPoints/6f)));
			nextUpdateTime = current_time + 30;
		}
	}

	public EnemyEyeball(Main mainp) {
		super(mainp);
	}

	public EnemyEyeball(Main mainp, float xPos, float yPos,float angle,int mi) {
		super(mainp);
		cord = null;
		_EnemyEyeball(xPos,yPos,angle,mi);
	}

	public EnemyEyeball(Main mainp, float xPos, float yPos,float angle,EffectCord c,int mi) {
		super(mainp);
		cord = c;
		_EnemyEyeball(xPos,yPos,angle,mi);
	}

	public void Die() {
		if (cord != null) {
			cord.remove();
		}
		// Nulling here stops RemoveSelf, called next, from removing the cord a second time.
		cord = null;
		RemoveSelf();
		pMain.main.effectList.Add(new EffectBloodSplatDie(pMain.main, xPos, yPos, radius, true));
		pMain.main.points += (int) (gc.ENEMY_EYEBALL_POINTS * pMain.main.speed_comp);
		pMain.main.asteroidList.Del(this);
		try{
			if(pMain.main.use_sound)pMain.main.data.fleshExplodeSound.start(0);
		} catch(Exception e){}
	}

	public void RemoveSelf() {
		if (cord != null) {
			cord.remove();
		}
		cord = null;
		super.RemoveSelf();
	}

	public void cleanup() {    
		if (cord != null) {
			cord.remove();
		}
		cord = null;
		super.cleanup();
	}

	public void Hit(int damage){
		// Hits from enemy shots neither deal damage nor close the eye.
		if(lastAttacker instanceof EnemyEyeBullet||lastAttacker instanceof EnemyBullet)return;
		if(!eyesClosed) {
			// Any positive damage costs exactly one hit point, whatever its size.
			hitPoints -= (damage>0?1:0);
	// Play a sound
			try{
				if(hitPoints>0&&pMain.main.use_sound)pMain.main.data.fleshHitSound.start(0);
			} catch(Exception e){}
			if(damage>0){
				// A projectile hit in 3D sprays blood along the projectile's heading, varied by up
				// to 10 degrees either way.
				if(lastAttacker instanceof BaseWeaponProjectile&&!(lastAttacker instanceof WeaponMineExplosion)&&pMain.main.use_3d){
					float direction_local=((BaseWeaponProjectile)lastAttacker).direction;
					pMain.main.effectList.Add(new EffectBloodSplat(pMain.main, xPos, yPos, radius*1.3f, direction_local-10f+(float)(Math.random()*20),true));
				} else {
					pMain.main.effectList.Add(new EffectBloodSplatDie(pMain.main, xPos, yPos, radius, true));
				}
			}
		}
		// This runs even if the eye was already closed, restarting the closed period with no
		// random extra, so steady fire keeps it shut.
		eyesClosed=true;
		eyeOpenTime=pMain.main.current_running_time+gc.ENEMY_EYEBALL_CLOSETIME;
		bitmap_2d=pMain.main.data.boss_eyeball_closed_2d;
		drop_2d.attach(bitmap_2d);
		container.attach(pMain.main.data.eyeballModelClosed[modelIndex]);
		pMain.main.data.eyeballModelClosed[modelIndex].setMaterial(0,0,0,5,100, 100, 100);
		if (hitPoints < 1) Die();
	}
}
