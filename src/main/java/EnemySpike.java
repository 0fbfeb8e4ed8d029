/**
 * A spike travels outward in a fixed direction at 0.015 times speed_comp. If it starts past x
 * ±0.97 or y ±0.6305 while moving slower than OBJECT_MINIMUM_SPEED on that axis, it is flagged for
 * silent death. It is then removed on its next due Update with no explosion or points.
 */
public class EnemySpike extends BaseAsteroid {

	public static final byte key=(byte)38;
	private boolean silentDeath=false;

	private void _EnemySpike(float x,float y,float dir,int type){
		maxHitPoints=1;
		hitPoints = maxHitPoints;
		radius = 0.05f;
		xPos = x;
		yPos = y;
		xVel = ((float)(pMain.main.sin(dir)*.015))*pMain.main.speed_comp;
		yVel = ((float)(pMain.main.cos(dir)*.015))*pMain.main.speed_comp;
	//Create 3D model
		objectGroup = pMain.main.scene.createGroup();
		container = pMain.main.scene.createContainer();
		objectGroup.addObject(container);
		container.attach(pMain.main.data.spikeModel);
		container.setPosition(0,-.05f,0);
		container.setConstantRotation(0,1,0,100);
		objectGroup.setOrientation(0,0,1,-dir);
		// The collision radius becomes 0.06 after this scaling.
		radius*=1.2f;
		// This must come after the velocity is set, because the override compares velocity against
		// OBJECT_MINIMUM_SPEED.
		CheckOffscreenPause();
		bitmap_2d = pMain.main.data.spike_2d[type];
		ShowSelf();
	}

	public void Update(long current_time) {
		if (nextUpdateTime < current_time&&silentDeath) {
			Die();
		}
		super.Update(current_time);
	}



	public EnemySpike(Main mainp) {
		super(mainp);
	}
	public EnemySpike(Main mainp,float xPos, float yPos,float dir) {
		super(mainp);
		_EnemySpike(xPos,yPos,dir,0);
	}
	public EnemySpike(Main mainp,float xPos, float yPos,float dir,int type) {
		super(mainp);
		_EnemySpike(xPos,yPos,dir,type);
	}


	public void Die() {
		RemoveSelf();
		if(!silentDeath){
			pMain.main.effectList.Add(new EffectSmallExplosion(pMain.main,xPos,yPos));
			pMain.main.points+=(int)(gc.ENEMY_SPIKE_POINTS*pMain.main.speed_comp);
		}
		pMain.main.asteroidList.Del(this);
	}
	public void CheckOffscreenPause(){
		float maxvel=gc.OBJECT_MINIMUM_SPEED;
		if((xPos>.97f||xPos<-.97f)&&Math.abs(xVel)<maxvel) silentDeath=true;
		if((yPos>.6305f||yPos<-.6305f)&&Math.abs(yVel)<maxvel) silentDeath=true;
	}
}
