/**
 * A medium asteroid has one hit point and splits into two small asteroids when it dies. It passes
 * them the first two childpowerups entries and spawns its own powerup if that is nonzero. Setup
 * follows the large asteroid but uses a smaller model scale.
 */
public class EnemyMediumAsteroid extends BaseAsteroid {


	private void _EnemyMediumAsteroid(float xPos, float yPos,int pu){
		maxHitPoints=1;
		hitPoints = maxHitPoints;
		radius = gc.ENEMY_MEDROID_RADIUS;
		powerup = pu;
		this.xPos=xPos;
		this.yPos=yPos;
		// Each velocity component is uniform in -0.01 to 0.01, then scaled by speed_comp.
		xVel = ((float)((Math.random()*.02)-.01))*pMain.main.speed_comp;
		yVel = ((float)((Math.random()*.02)-.01))*pMain.main.speed_comp;
		CheckOffscreenPause();
	  //Create 3D model
		objectGroup = pMain.main.scene.createGroup();
		container = pMain.main.scene.createContainer();
		objectGroup.addObject(container);
		container.attach(pMain.main.data.mediumRoidModel);
		// The scale on each axis is radius times 0.35 times a separate random 1 to 1.5, so the
		// model is deformed unevenly.
		container.setAbsoluteScale((float)(radius*.35*(Math.random()*.5+1)),(float)(radius*.35*(Math.random()*.5+1)),(float)(radius*.35*(Math.random()*.5+1)));
		SetRandomRotation(100);
		bitmap_2d=pMain.main.data.medium_roid_2d;
		ShowSelf();
	}

	public EnemyMediumAsteroid(Main mainp) {
		super(mainp);
	}

	public EnemyMediumAsteroid(Main mainp,float xPos, float yPos,int pu) {
		super(mainp);
		_EnemyMediumAsteroid(xPos,yPos,pu);
	}

	public EnemyMediumAsteroid(Main mainp,float xPos, float yPos) {
		super(mainp);
		_EnemyMediumAsteroid(xPos,yPos,0);
	}

	public void Die() {
		RemoveSelf();
		for(int i=0;i<2;i++){
			pMain.main.asteroidList.Add(new EnemySmallAsteroid(pMain.main, xPos, yPos,childpowerups[i]));
		}
		pMain.main.effectList.Add(new EffectMediumExplosion(pMain.main, xPos, yPos, false));
		if (powerup != 0) {
			pMain.main.powerupList.Add(new MiscPowerUp(pMain.main, powerup, xPos, yPos));
		}
		pMain.main.points+=(int)(gc.ENEMY_MEDROID_POINTS*pMain.main.speed_comp);
		pMain.main.asteroidList.Del(this);
	}

}
