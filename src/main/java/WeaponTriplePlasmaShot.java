/**
 * A plasma bolt launched at a random speed from 0.01 to 0.04 units per step along direction, plus
 * the shooter's velocity. It uses the triple laser model; its rotation is set about y before
 * ShowSelf and about z after. The static count goes up here and down in Die, floored at 0.
 * Deflector hits are ignored; other hits add a plasma puff when ie is set, then Die.
 */
class WeaponTriplePlasmaShot extends BaseWeaponProjectile {
	static int count = 0;

	public WeaponTriplePlasmaShot(Main _pMain) {
		super(_pMain);
	}

	public WeaponTriplePlasmaShot(Main _pMain, float x_set, float y_set,
			float xvel_set, float yvel_set, float _direction) {
		super(_pMain);

		xPos = x_set;
		yPos = y_set;
		direction = _direction;

		damage = 1;

		radius = 0.02f;

		float mf = (float) (Math.random() * 0.03 + 0.01);
		xVel = xvel_set + pMain.main.sin(direction) * mf;
		yVel = yvel_set + pMain.main.cos(direction) * mf;

		objectGroup = pMain.main.scene.createGroup();
		container = pMain.main.scene.createContainer();
		objectGroup.addObject(container);

		objectGroup.setOrientation(0, 1, 0, 180);
		objectGroup.setRotation(0, 1, 0, direction);

		container.attach(pMain.main.data.tripleLaserModel);

		bitmap_2d = pMain.main.data.shot_3_2d;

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
