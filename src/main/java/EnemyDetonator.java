/**
 * Detonator enemy that drifts toward a random target and stops each axis as it arrives; any hit
 * kills it. On death it fires eight EnemyBullet2 shots in a ring, adds points and reports to the
 * level list.
 */
class EnemyDetonator extends BaseAsteroid { public static final byte key=(byte)'M';


	float target_x,target_y,MIN_DISTANCE=0.02F;
	public void Update(long currentTime) { if(nextUpdateTime<currentTime)  {
		
		super.Update(currentTime);
		if(Math.abs(xPos-target_x)<MIN_DISTANCE) {xVel=0;}
		if(Math.abs(yPos-target_y)<MIN_DISTANCE) {yVel=0;}
	}}

	public EnemyDetonator (Main parent) { super(parent); }
	public EnemyDetonator (Main parent,float x,float y) {super(parent);
		// The target is pulled 10% further in toward the centre than the random position.
		target_x=GetRandomXPos()*0.90F;
		target_y=GetRandomYPos()*0.90F;
		
		xPos=x;yPos=y;
		damage=1;
		hitPoints=1;
		radius=0.06F;
		xVel=target_x-xPos;
		yVel=target_y-yPos;
		float distance=(float)Math.sqrt(xVel*xVel+yVel*yVel);
		// Speed is capped at ENEMY_DEFLECTOR_MOVESPEED, so a nearer target gives a slower
		// approach.
		if(distance!=0&&distance>gc.ENEMY_DEFLECTOR_MOVESPEED) {xVel*=gc.ENEMY_DEFLECTOR_MOVESPEED/distance;
			yVel*=gc.ENEMY_DEFLECTOR_MOVESPEED/distance;}
		objectGroup=pMain.main.scene.createGroup();
		container=pMain.main.scene.createContainer();
		container.attach(pMain.main.data.detonatorModel);
		container.setAbsoluteOrientation(1,0,0,-90);
		objectGroup.setConstantRotation(0,0,1,-50);
		objectGroup.addObject(container);
		bitmap_2d=pMain.main.data.detonator_2d;
		ShowSelf();
}

	public void Die() {RemoveSelf();
		int shot=0;
		// The do-while fires at 0, 45, and so on up to 315 degrees: eight shots in all, 45 degrees
		// apart.
		do{pMain.main.enemyProjectiles.Add(new EnemyBullet2(pMain.main,xPos,yPos,shot*45F));
		}while(++shot<8);

		pMain.main.points+=gc.ENEMY_DETONATOR_POINTS;
		pMain.main.levelList.DetonatorDestroyed();
		pMain.main.neutralObjects.Del(this);
}

	public void Hit(int damage) {
		Die();
}}
