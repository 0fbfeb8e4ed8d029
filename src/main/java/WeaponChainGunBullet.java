/**
 * A chain-gun bullet launched at 0.16 units per step along direction, with the shooter's velocity
 * added. It moves every 20 ms and deletes itself from laserList after 1000 ms or once off the
 * edge. Hits from an EnemyDeflector are ignored; other hits add a reversed spark when ie is set.
 */
class WeaponChainGunBullet extends BaseWeaponProjectile {

	public WeaponChainGunBullet(Main _pMain) {
		super(_pMain);
	}

	public WeaponChainGunBullet(Main _pMain, float x_set, float y_set,
			float xvel_set, float yvel_set, float _direction) {
		super(_pMain);
		xPos = x_set;
		yPos = y_set;
		direction = _direction;
		dieTime = pMain.main.current_running_time + 1000;
		radius = 0.04f;

		damage = 1;

		xVel = (float) (pMain.main.sin(direction) * 0.16 + xvel_set);
		yVel = (float) (pMain.main.cos(direction) * 0.16 + yvel_set);
	}

	public void Die() {
		pMain.main.laserList.Del(this);
	}

	public void Hit(int _dam) {
		if (lastAttacker instanceof EnemyDeflector)
			return;
		if (pMain.main.ie)
			pMain.main.effectList.Add(new EffectSpark(pMain.main, xPos, yPos,
					direction + 180));
		Die();
	}

	public void Update(long _time) {
		if (nextUpdateTime < _time) {
			xPos += xVel;
			yPos += yVel;
			nextUpdateTime = _time + 20;
			if (dieTime < _time || IsOffEdge())
				Die();
		}
	}
}
