/**
 * A plasma mine that drifts and loses 10% of its velocity each step. It spins at 100 divided by
 * its distance to the closest asteroid, e.g. 0.5 away gives 200, and keeps its last speed when
 * there is none. Hit(int) replaces it with a WeaponMineExplosion of growth 0.08; after MINE_LIFE
 * ms it calls Hit(1, this). Leaving the field removes it without exploding. The static count rises
 * in the constructor and falls in Die, floored at 0. Once its squared speed drops below 0.00001 it
 * updates every 80 ms, not 20.
 */
class WeaponPlasmaMine extends BaseWeaponProjectile {
	static int count = 0;
	long MINE_LIFE = 7000;
	float speed;
	long killTime;

	public void Die() {
		count--;
		if (count < 0)
			count = 0;
		super.Die();
	}

	public WeaponPlasmaMine(Main _pMain) {
		super(_pMain);
	}

	public WeaponPlasmaMine(Main _pMain, float x_set, float y_set,
			float xvel_set, float yvel_set) {
		super(_pMain);

		xPos = x_set;
		yPos = y_set;
		xVel = xvel_set;
		yVel = yvel_set;

		damage = 0;

		radius = 0.04f;

		objectGroup = pMain.main.scene.createGroup();
		container = pMain.main.scene.createContainer();
		objectGroup.addObject(container);

		container.attach(pMain.main.data.mineModel);
		objectGroup.setOrientation(0, 1, -1, 180);

		killTime = pMain.main.current_running_time + MINE_LIFE;

		bitmap_2d = pMain.main.data.mine_2d;

		ShowSelf();

		count++;
	}

	public void Hit(int _dam) {
		pMain.main.laserList.Add(new WeaponMineExplosion(pMain.main, xPos, yPos,
				1f, 0.08f));
		Die();
	}

	public void Update(long _time) {
		if (nextUpdateTime < _time) {
			xPos += xVel;
			yPos += yVel;

			xVel *= 0.9f;
			yVel *= 0.9f;

			if (IsOffEdge()) {
				Die();
				return;
			}

			SetPosition();

			// spin faster the closer the nearest asteroid is
			BaseAsteroid asteroid = (BaseAsteroid) pMain.main.asteroidList
					.GetClosest(xPos, yPos);
			if (asteroid != null) {
				float dist = (float) Math.sqrt((asteroid.xPos - xPos)
						* (asteroid.xPos - xPos) + (asteroid.yPos - yPos)
						* (asteroid.yPos - yPos));
				if (dist != 0)
					speed = 100 / dist;
				else
					speed = 100;
			}
			objectGroup.setConstantRotation(0f, 0f, 1f, speed);
			if (_time > killTime)
				Hit(1, this);
			if (xVel * xVel + yVel * yVel < 0.00001)
				// slow down update as it moves less
				nextUpdateTime = _time + 80;
			else
				nextUpdateTime = _time + 20;
		}
	}
}
