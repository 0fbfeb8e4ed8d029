/*
 * A homing missile. It waits 350 ms, then adds its flame and swaps in its second model. Every 30
 * ms after that it turns toward the asteroid returned by GetClosestEx, thrusts along its heading,
 * is damped and wraps past twice the field size. Any hit spawns a medium explosion and calls Die.
 * The static count tracks live shots.
 */
import wildtangent.webdriver.WTContainer;

class WeaponSeekingPlasmaShot extends BaseWeaponProjectile {
	static int count = 0;
	BaseGameObject target = null;
	long nextSmokePuffTime;
	/**
	 * Set false in the constructor and flipped on the first update, so the flame and the second
	 * model are attached exactly once.
	 */
	private boolean activated;
	private WTContainer flameContainer;

	public WeaponSeekingPlasmaShot(Main _pMain) {
		super(_pMain);
	}

	public WeaponSeekingPlasmaShot(Main _pMain, float x_set, float y_set,
			float _direction) {
		super(_pMain);
		xPos = x_set;
		yPos = y_set;
		direction = _direction;

		damage = 2;

		xVel = 0;
		yVel = 0;
		radius = 0.02f;

		objectGroup = pMain.main.scene.createGroup();
		container = pMain.main.scene.createContainer();
		objectGroup.addObject(container);
		container.attach(pMain.main.data.missileModel[0]);

		container.setConstantRotation(0f, 0f, 1f, 100.0f);

		flameContainer = pMain.main.scene.createContainer();
		flameContainer.attach(pMain.main.data.missileFlameModel);
		flameContainer.setPosition(0.0f, 0.0f, -0.085f);
		flameContainer.setRotation(1.0f, 0.0f, 0.0f, 90.0f);

		objectGroup.setOrientation(0, 1, -1, 180);
		objectGroup.setRotation(0, 1, 0, direction + 180.0f);
		nextUpdateTime = pMain.main.current_running_time + 350;
		activated = false;

		bitmap_2d = pMain.main.data.player_seeking_2d;
		nextSmokePuffTime = 0;

		ShowSelf();
		count++;
	}

	public void Die() {
		count--;
		if (count < 0)
			count = 0;
		super.Die();
	}

	public void cleanup() {
		super.cleanup();
		flameContainer = null;
		target = null;
	}

	public void Hit(int _dam) {
		pMain.main.effectList.Add(new EffectMediumExplosion(pMain.main, xPos, yPos,
				false));
		Die();
	}

	public void Update(long _time) {
		if (nextUpdateTime < _time) {
			if (!activated) {
				activated = true;
				objectGroup.addObject(flameContainer);
				container.attach(pMain.main.data.missileModel[1]);
			}
			// Each axis of the flame gets its own random scale between 0.6 and 1.2 every step,
			// which makes it flicker.
			flameContainer.setAbsoluteScale(0.6f + (float) Math.random()
					* 0.6f, 0.6f + (float) Math.random() * 0.6f,
					0.6f + (float) Math.random() * 0.6f);
			target = pMain.main.asteroidList.GetClosestEx(xPos, yPos);
			if (target != null) {
				float angle;
				float x = target.xPos - xPos;
				float y = target.yPos - yPos;
				// The bearing is measured in degrees clockwise from +y, matching sin for x and cos
				// for y: x=1, y=1 gives 45, and x=1, y=-1 gives 90+45=135. A target exactly level
				// with the missile on either axis skips steering for that step.
				if (x != 0 && y != 0) {
					angle = 0;
					if (x >= 0 && y > 0)
						angle = (float) (180 / Math.PI * Math.atan(Math
								.abs(x) / Math.abs(y)));
					else if (x > 0 && y <= 0)
						angle = 90 + (float) (180 / Math.PI * Math.atan(Math
								.abs(y) / Math.abs(x)));
					else if (x <= 0 && y < 0)
						angle = 180 + (float) (180 / Math.PI * Math.atan(Math
								.abs(x) / Math.abs(y)));
					else if (x < 0 && y >= 0)
						angle = 270 + (float) (180 / Math.PI * Math.atan(Math
								.abs(y) / Math.abs(x)));
					// The change is wrapped into -180..180 so the turn takes the shorter way, then
					// capped at 7 degrees. With direction 350 and a bearing of 10, the change of
					// -340 becomes 20 and is capped to 7.
					float change = angle - direction;
					if (change > 180)
						change = -360 + change;
					if (change < -180)
						change = 360 + change;
					if (change > 7)
						change = 7;
					if (change < -7)
						change = -7;
					direction += change;
					while (direction < 0)
						direction += 360;
					while (direction >= 360)
						direction -= 360;

					xVel += pMain.main.sin(direction) * 0.003f;
					yVel += pMain.main.cos(direction) * 0.003f;

					// angle is reused here as the squared speed. Above 0.01 both components are
					// multiplied by 0.01 divided by it; squared speed 0.02 gives a factor of 0.5
					// and leaves 0.005.
					angle = xVel * xVel + yVel * yVel;
					// resize
					if (angle != 0 && angle > 0.01f) {
						xVel *= 0.01f / angle;
						yVel *= 0.01f / angle;
					}
				}
			}
			// Damping applies every step, even with no target, so an unsteered missile slows to a
			// stop.
			xVel *= 0.9f;
			yVel *= 0.9f;
			xPos += xVel;
			yPos += yVel;

			// Passing twice the field width or height sends the missile to the opposite edge at
			// the same distance.
			if (xPos > field_width * 2)
				xPos = -field_width * 2;
			if (yPos > field_height * 2)
				yPos = -field_height * 2;
			if (xPos < -field_width * 2)
				xPos = field_width * 2;
			if (yPos < -field_height * 2)
				yPos = field_height * 2;

			objectGroup.setOrientation(0, 1, -1, 180);
			objectGroup.setRotation(0, 1, 0, direction + 180);
			SetPosition();
			nextUpdateTime = _time + 30;
		}
	}
}
