/**
 * A large asteroid has one hit point. On death it splits into three medium asteroids at its
 * position, each carrying one entry of childpowerups, and it drops its own powerup when that is
 * nonzero. The points it awards scale with speed_comp and are truncated to int.
 */
public class EnemyLargeAsteroid extends BaseAsteroid {

	public EnemyLargeAsteroid(Main mainp) {
		super(mainp);
	}

	public EnemyLargeAsteroid(Main mainp,float xPos, float yPos) {
		super(mainp);
		_EnemyLargeAsteroid(xPos,yPos,0);
	}

	public EnemyLargeAsteroid(Main mainp,float xPos, float yPos,int pu) {
		super(mainp);
		_EnemyLargeAsteroid(xPos,yPos,pu);
	}

	public void Die() {
		RemoveSelf();
		// childpowerups must hold at least three entries.
		for(int i=0;i<3;i++){
			pMain.main.asteroidList.Add(new EnemyMediumAsteroid(pMain.main, xPos, yPos,childpowerups[i]));
		}
		pMain.main.effectList.Add(new EffectLargeExplosion(pMain.main, xPos, yPos));
		if (powerup != 0) {
			pMain.main.powerupList.Add(new MiscPowerUp(pMain.main, powerup, xPos, yPos));
		}
		pMain.main.points+=(int)(gc.ENEMY_LARGEROID_POINTS*pMain.main.speed_comp);
		pMain.main.asteroidList.Del(this);
	}
	private void _EnemyLargeAsteroid(float xPos, float yPos,int pu){
		maxHitPoints=1;
		hitPoints = maxHitPoints;
		radius = gc.ENEMY_LARGEROID_RADIUS;
		powerup = pu;
		this.xPos=xPos;
		this.yPos=yPos;
		xVel = ((float)((Math.random()*.02)-.01))*pMain.main.speed_comp;
		yVel = ((float)((Math.random()*.02)-.01))*pMain.main.speed_comp;
		CheckOffscreenPause();
	  //Create 3D model
		objectGroup = pMain.main.scene.createGroup();
		container = pMain.main.scene.createContainer();
		objectGroup.addObject(container);
		container.attach(pMain.main.data.largeRoidModel);
		// Each axis gets its own random factor of 1 to 1.5, so the rock is stretched unevenly;
		// with radius r, an axis spans 0.45r to 0.675r.
		container.setAbsoluteScale(0.9f*(float)(radius*.5*(Math.random()*.5+1)),0.9f*(float)(radius*.5*(Math.random()*.5+1)),0.9f*(float)(radius*.5*(Math.random()*.5+1)));
		SetRandomRotation(90);
		bitmap_2d=pMain.main.data.large_roid_2d;
		ShowSelf();
	}

}
