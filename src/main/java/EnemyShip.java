/**
 * One segment of a three-part snake ship that weaves around a fixed heading, wraps at the screen
 * edges and fires at the player every FIRE_SPACING ms. The five-argument constructor builds one
 * segment of the given level. The four-argument one builds the head and adds two tail segments,
 * using Shift to advance each by a different number of ticks along the same path so they trail one
 * another.
 */
public class EnemyShip extends BaseAsteroid {

	private int level;
	private float speed;
	long FIRE_SPACING;
	private float shift=0;

	float turnAngle;
	float turnShift=-7;
	float direction;
	long nextFireTime;
	long nextFrozenUpdate;

	public void Update(long current_time) {
		if(hitPoints<1) {Die();return;}
		if (nextUpdateTime < current_time) {
			// turnAngle steps 7 degrees per tick and reverses once it passes 45 from direction.
			// With direction 0 it runs 0, -7, ..., -49, then climbs back toward 49.
			turnAngle+=turnShift;
			if(turnAngle>=direction+45)turnShift=-turnShift;
			if(turnAngle<=direction-45)turnShift=-turnShift;
			float oxPos=xPos;
			float oyPos=yPos;
			xPos+=pMain.main.sin(turnAngle)*speed;
			yPos+=pMain.main.cos(turnAngle)*speed;

			container.setOrientationVector(xPos-oxPos,yPos-oyPos,0,0,0,-1);
			container.setRotation(0,1,0,-90);

			Wrap();
			SetPosition();
			// The timer resets even when the player is hidden or fading in, so a skipped shot
			// waits a full interval.
			if(nextFireTime<current_time){
				nextFireTime=current_time+FIRE_SPACING;
				if(!pMain.main.playerObject.hidden&&!pMain.main.playerObject.fading_in){
					pMain.main.enemyProjectiles.Add(new EnemyBullet(pMain.main,xPos,yPos,pMain.main.playerObject.xPos,pMain.main.playerObject.yPos));
				}
			}

			nextUpdateTime = current_time + 30;
		}
	}

	public EnemyShip(Main mainp) {
		super(mainp);
	}
	public EnemyShip(Main mainp,float xPos, float yPos,float turnAngle1) {
		super(mainp);
		_EnemyShip(xPos,yPos,0,turnAngle1);
		// The head runs 15 ticks ahead, the first tail 10 and the second none, which strings the
		// segments out along the weave.
		Shift(15);
		EnemyShip tail1=new EnemyShip(pMain.main,xPos, yPos,1,turnAngle1);
		tail1.Shift(10);
		pMain.main.asteroidList.Add(tail1);
		EnemyShip tail2=new EnemyShip(pMain.main,xPos, yPos,2,turnAngle1);
		pMain.main.asteroidList.Add(tail2);
	}

	public EnemyShip(Main mainp,float xPos, float yPos,int level1,float turnAngle1) {
		super(mainp);
		_EnemyShip(xPos,yPos,level1,turnAngle1);
	}

	public void Die() {
		pMain.main.levelList.EnemyShipDestroyed();
		RemoveSelf();
		pMain.main.effectList.Add(new EffectMediumExplosion(pMain.main, xPos, yPos));
		if (powerup != 0)pMain.main.powerupList.Add(new MiscPowerUp(pMain.main, powerup, xPos, yPos));
		pMain.main.points+=(int)(gc.ENEMY_SHIP_POINTS*pMain.main.speed_comp);
		pMain.main.asteroidList.Del(this);
	}

	public void _EnemyShip(float xPos, float yPos,int level1,float turnAngle1) {
		hitPoints=1;
		radius = .1f;
		turnAngle=turnAngle1;
		direction=turnAngle1;
		speed=.025f*pMain.main.speed_comp;
		level=level1;
		FIRE_SPACING=(long)(4000/pMain.main.speed_comp);
		switch(level){
			case 0: bitmap_2d = pMain.main.data.enemy_ship_head_2d; break;
			case 1: bitmap_2d = pMain.main.data.enemy_ship_body_2d; break;
			case 2: bitmap_2d = pMain.main.data.enemy_ship_body_2d; break;
		}
		nextFireTime=pMain.main.current_running_time+FIRE_SPACING;
		this.xPos = xPos;
		this.yPos = yPos;
	// Create 3D model
		objectGroup = pMain.main.scene.createGroup();
		container = pMain.main.scene.createContainer();
		container.attach(pMain.main.data.enemyShip[level]);
		objectGroup.addObject(container);

		ShowSelf();
		SetPosition();
		
	}
	public void Shift(int amount){
		for(int i=0;i<amount;i++){
			// Setting -1 lets the due-time check pass even for Update(0). The fake times i*30
			// drive each step, and resetting to 0 afterwards lets the next real Update run at
			// once.
			nextUpdateTime=-1;
			Update(i*30);
		}
		nextUpdateTime=0;
	}
}
