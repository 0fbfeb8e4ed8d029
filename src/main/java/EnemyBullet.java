import wildtangent.webdriver.WTContainer;

/**
 * Enemy shot aimed from a start point toward a target point, drawn with two containers that spin
 * in opposite directions. When it is hit, it spawns a spark and removes itself from the enemy
 * projectile list.
 */
class EnemyBullet extends BaseWeaponProjectile { public static final byte key=2;
	
	WTContainer container2;
	public EnemyBullet(Main parent) { super(parent); }
	public EnemyBullet(Main parent,float x,float y,float target_x,float target_y) { super(parent);
		xPos=x;yPos=y;
		damage=1;
		radius=0.01F;
		xVel=target_x-x;
		yVel=target_y-y;
		float D=(float)Math.sqrt(xVel*xVel+yVel*yVel);
		// Speed is capped at ENEMY_BULLET_SPEED; a target closer than that leaves the raw offset
		// as a slower velocity, and a zero offset leaves the shot still.
		if (D!=0&&D>gc.ENEMY_BULLET_SPEED) {	
			xVel*=gc.ENEMY_BULLET_SPEED/D;
			yVel*=gc.ENEMY_BULLET_SPEED/D;
		}
		objectGroup=pMain.main.scene.createGroup();
		container=pMain.main.scene.createContainer();
		container.attach(pMain.main.data.enemyBullet[0]);
		container.setPosition(0,0,-0.001F);
		container.setConstantRotation(0,0,1,-300);
		objectGroup.addObject(container);
		container2=pMain.main.scene.createContainer();
		container2.attach(pMain.main.data.enemyBullet[1]);
		container2.setConstantRotation(0,0,1,300);
		objectGroup.addObject(container2);
		bitmap_2d=pMain.main.data.enemyBullet_2d;
		ShowSelf();
	}

	public void Die() {RemoveSelf();pMain.main.enemyProjectiles.Del(this);}
	public void cleanup() {container2=null; super.cleanup();}
	public void Hit(int damage) {
		pMain.main.effectList.Add(new EffectSpark(pMain.main,xPos,yPos,direction));
		Die();
}}
