/**
 * Aimed boss shot that moves toward a target point at up to ENEMY_BULLET_SPEED, using the spinning
 * boss-shot model flipped about the y axis.
 */
class EnemyEyeBullet extends BaseWeaponProjectile { public static final byte key=6;

	public EnemyEyeBullet(Main parent) { super(parent); }

	public EnemyEyeBullet(Main parent,float x,float y,float target_x,float target_y) {  super(parent);
		xPos=x;yPos=y;
		damage=1;
		radius=0.06F;
		xVel=target_x-x;
		yVel=target_y-y;
		float D=(float)Math.sqrt(xVel*xVel+yVel*yVel);
		if (D!=0&&D>gc.ENEMY_BULLET_SPEED) {
			xVel*=gc.ENEMY_BULLET_SPEED/D;
			yVel*=gc.ENEMY_BULLET_SPEED/D;
		}
		objectGroup=pMain.main.scene.createGroup();
		container=pMain.main.scene.createContainer();
		container.attach(pMain.main.data.bossShotModel);
		objectGroup.addObject(container);

		objectGroup.setOrientation(0,1,0,180);
		container.setConstantRotation(0,0,1,320);
		bitmap_2d=pMain.main.data.bossBlobBallTex[0];
		ShowSelf();
	}

	public void Die() {
		RemoveSelf();pMain.main.enemyProjectiles.Del(this);
	}

	/**
	 * Hits whose last attacker is an EnemyEyeball are ignored, so the shot passes through it; any
	 * other hit removes the shot without a spark.
	 */
	public void Hit(int damage) {if(lastAttacker instanceof EnemyEyeball) {return;}else{ Die();}}
}
