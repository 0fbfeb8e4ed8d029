/**
 * The smallest asteroid has one hit point. On death it spawns no children, only a small explosion,
 * its powerup when nonzero, and points scaled by speed_comp.
 */
public class EnemySmallAsteroid extends BaseAsteroid {

	public EnemySmallAsteroid(Main mainp) {
		super(mainp);
	}

	public EnemySmallAsteroid(Main mainp,float xPos, float yPos,int pu) {
		super(mainp);
		_EnemySmallAsteroid(xPos,yPos,pu);
	}

	public EnemySmallAsteroid(Main mainp,float xPos, float yPos) {
		super(mainp);
		_EnemySmallAsteroid(xPos,yPos,0);
	}

	public void Die() {
		RemoveSelf();
		pMain.main.effectList.Add(new EffectSmallExplosion(pMain.main, xPos, yPos));
		if (powerup != 0) {
			pMain.main.powerupList.Add(new MiscPowerUp(pMain.main, powerup, xPos, yPos));
		}
		pMain.main.points+=(int)(gc.ENEMY_SMALLROID_POINTS*pMain.main.speed_comp);
		pMain.main.asteroidList.Del(this);
	}
	private void _EnemySmallAsteroid(float xPos, float yPos,int pu){
		maxHitPoints=1;
		hitPoints = maxHitPoints;
		radius = gc.ENEMY_SMALLROID_RADIUS;
		powerup = pu;
		this.xPos=xPos;
		this.yPos=yPos;
		// The drift is up to 0.01 per axis in either direction, scaled by speed_comp.
		xVel = ((float)((Math.random()*.02)-.01))*pMain.main.speed_comp;
		yVel = ((float)((Math.random()*.02)-.01))*pMain.main.speed_comp;
		CheckOffscreenPause();
	  //Create 3D model
		objectGroup = pMain.main.scene.createGroup();
		container = pMain.main.scene.createContainer();
		objectGroup.addObject(container);
		container.attach(pMain.main.data.smallRoidModel);
		// Each axis independently scales to 0.45 to 0.675 times the radius, so rocks differ in
		// shape.
		container.setAbsoluteScale(0.9f*(float)(radius*.5*(Math.random()*.5+1)),0.9f*(float)(radius*.5*(Math.random()*.5+1)),0.9f*(float)(radius*.5*(Math.random()*.5+1)));
		SetRandomRotation(110);
		bitmap_2d=pMain.main.data.small_roid_2d;
		ShowSelf();
	}

}
