/**
 * A basic plasma bolt launched at 0.05 units per step along direction, plus the shooter's
 * velocity. It uses the small laser model, with orientation and rotation set both before and after
 * ShowSelf. The static count goes up here and down in Die, never below 0. Hits from an
 * EnemyDeflector are ignored; other hits add a plasma puff when ie is set, then Die.
 */
class WeaponPlasmaShot extends BaseWeaponProjectile {
	static int count = 0;

	public WeaponPlasmaShot(Main _pMain) {
		super(_pMain);
	}

	public WeaponPlasmaShot(Main _pMain, float x_set, float y_set,
			float xvel_set, float yvel_set, float _direction) {
		super(_pMain);

		xPos = x_set;
		yPos = y_set;
		direction = _direction;

		damage = 1;

		radius = 0.02f;

		xVel = xvel_set + pMain.main.sin(direction) * 0.05f;
		yVel = yvel_set + pMain.main.cos(direction) * 0.05f;

		objectGroup = pMain.main.scene.createGroup();
		container = pMain.main.scene.createContainer();
		objectGroup.addObject(container);
		container.attach(pMain.main.data.smallLaserModel);

		objectGroup.setOrientation(0, 1, 0, 180);
		objectGroup.setRotation(0, 0, 1, direction);

		bitmap_2d = pMain.main.data.shot_2d;

		ShowSelf();

		objectGroup.setOrientation(0, 1, 0, 180);
		objectGroup.setRotation(0, 0, 1, direction);
		count++;
	}

	public void Die() {
		count--;
		if (count < 0)
			count = 0;
		super.Die();
	}

	public void Hit(int _dam) {
		if (lastAttacker instanceof EnemyDeflector)
			return;
		if (pMain.main.ie)
			pMain.main.effectList.Add(new EffectPlasmaPuff(pMain.main, xPos, yPos));
		Die();
	}
}
