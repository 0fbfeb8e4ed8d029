/**
 * Enemy shot fired along a given angle in degrees at ENEMY_BULLET_SPEED, with the model flipped
 * and turned to face that angle. Any hit sparks and removes it.
 */
class EnemyBullet2 extends BaseWeaponProjectile {

	public EnemyBullet2(Main parent) { super(parent); }
	public EnemyBullet2(Main parent,float x,float y,float direction) { super(parent);
		xPos=x;yPos=y;
		damage=1;
		this.direction=direction;
		radius=0.06F;
		// Sine feeds x and cosine feeds y, so 0 degrees moves along +y and 90 degrees along +x.
		xVel=pMain.main.sin(this.direction)*gc.ENEMY_BULLET_SPEED;
		yVel=pMain.main.cos(this.direction)*gc.ENEMY_BULLET_SPEED;
		objectGroup=pMain.main.scene.createGroup();
		container=pMain.main.scene.createContainer();
		
		container.attach(pMain.main.data.detonatorBullet);
		objectGroup.addObject(container);	
		objectGroup.setOrientation(0,1,0,180);
		objectGroup.setRotation(0,0,1,this.direction);
		bitmap_2d=pMain.main.data.enemyBullet_2d;
		ShowSelf();
	}

	public void Die() {RemoveSelf();
		pMain.main.enemyProjectiles.Del(this);
	}

	public void Hit(int damage) {
		pMain.main.effectList.Add(new EffectSpark(pMain.main,xPos,yPos,direction));
		Die();
	}
}
