/*
 * A mine's expanding blue ring. The constructor builds a textured plane inside a scene group,
 * plays the big explosion sound and, with lighting on, adds a blue light. Every 20 ms Update
 * enlarges the ring by scaleVel and fades both the plane and the light. Die runs once the scale
 * passes 2.6 times the starting radius and removes the light, the visuals and the laserList entry.
 */
import wildtangent.webdriver.WTLight;
import wildtangent.webdriver.WTModel;

class WeaponMineExplosion extends BaseWeaponProjectile {
	long killTime;
	/**
	 * radius2 keeps the starting radius after Update zeroes radius, and sets both the fade rate
	 * and the size at which the ring ends.
	 */
	float scaleVel, scale, radius2;
	WTModel model;
	WTLight light;
	/**
	 * light_level0 and light_level1 are the green and blue channels; each fades at its own rate.
	 */
	int light_level0;
	int light_level1;
	boolean updatedOnce = false;

	public WeaponMineExplosion(Main _pMain) {
		super(_pMain);
	}

	public WeaponMineExplosion(Main _pMain, float x_set, float y_set,
			float dir_set, float size) {
		super(_pMain);

		xPos = x_set;
		yPos = y_set;
		xVel = 0;
		yVel = 0;

		foreground_2d = false;

		radius = 0.6f;
		radius2 = radius;
		damage = 1;

		scale = 0.1f;
		scaleVel = size;

		objectGroup = pMain.main.scene.createGroup();
		container = pMain.main.scene.createContainer();
		objectGroup.addObject(container);
		model = pMain.main.scene.createPlane(1.0f, 1.0f, true, 0, 0, 1);
		container.attach(model);
		model.setMaterial(255, 255, 255, 0, 0, 0, 0);
		model.setTexture(pMain.main.data.mineRingTex.GetBitmap(pMain.main.scene));
		model.setOpacity(255);
		container.setOrientation(0, 1, 0, 0);

		killTime = pMain.main.current_running_time + 1000;

		// A failing sound start is swallowed, so the explosion is still built and shown.
		try {
			if (pMain.main.use_sound)
				pMain.main.data.bigExplosionSound.start(0);
		} catch (Exception e) {
		}

		light = null;
		if (pMain.main.use_lighting) {
			light_level0 = 200;
			light_level1 = 255;
			light = pMain.main.scene.createLight(1);
			light.setColor(0, light_level0, light_level1);// blue
			pMain.main.mainStage.addObject(light);
			light.setQuadraticAttenuation(1.1f);
			light.setPosition(xPos, yPos, 0);
		}

		objectGroup.setAbsoluteScale(scale, scale, scale);
		bitmap_2d = pMain.main.data.mineRingTex.GetBitmap(pMain.main.scene);
		// The first Update comes 30 ms after creation, so the 0.6 damage radius is in force only
		// during that window.
		nextUpdateTime = pMain.main.current_running_time + 30;
		ShowSelf();
	}

	public void Die() {
		if (light != null)
			pMain.main.mainStage.removeObject(light);
		RemoveSelf();
		pMain.main.laserList.Del(this);
	}

	public void cleanup() {
		super.cleanup();
		light = null;
		model = null;
	}

	public void Hit(int _dam) {
	}

	public void Update(long time) {
		if (time > nextUpdateTime) {
			// The ring deals damage only before its first update; from here on it is visual only.
			radius = 0; // no damage
			scale += scaleVel;
			objectGroup.setAbsoluteScale(scale, scale, scale);
			// Opacity falls linearly toward 0 at the end size. With radius2 0.6 the limit is 1.56,
			// so at scale 0.9 opacity is (int)(255 - 255*0.9/1.56) = 107.
			model.setOpacity((int) (255 - 255
					* (scale / (radius2 * 2.6f))));
			if (!pMain.main.use_3d && drop_2d != null) { // update size for 2D
				drop_2d.sendToBack(); // just make sure it's last graphic on
										// screen
				drop_2d.setSize((int) (400f * scale), (int) (400f * scale));
				SetPosition();
			}

			// Blue fades 11 per step and green 10; clamping stops negative colour values. Green
			// reaches 0 from 200 after 20 steps.
			light_level0 -= 10;
			light_level1 -= 11;
			if (light_level0 < 0)
				light_level0 = 0;
			if (light_level1 < 0)
				light_level1 = 0;
			if (light != null)
				light.setColor(0, light_level0, light_level1);

			SetPosition();

			// From scale 0.1 with scaleVel 0.08, the scale first exceeds 1.56 on the 19th update
			// (1.62), and Die is called then.
			if (scale > radius2 * 2.6f) {
				Die();
			} else
				nextUpdateTime = time + 20;
		}
	}
}
