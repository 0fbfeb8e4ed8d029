/*
 * Runs the player's ship as a per-tick state machine that drives two views at once: a 3D scene
 * group (objectGroup holding shipGroup, the boss-blob group and the shield group) and a set of
 * flat 2D drops positioned from the same coordinates. Update, throttled to 30 ms, reads the
 * control flags, turns, thrusts, wraps and moves the ship, then syncs models, sprites and the
 * chain gun. The flags can come from the built-in debug autopilot. Hit routes incoming damage to
 * the shield, to boss-blob capture on level 25, to Die, or, for negative codes, to pickups. Init
 * must run before anything else because it builds the groups, drops and shield. After Die or Reset
 * the ship stays hidden until HiddenUpdate calls Show.
 */
import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTDrop;
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTLight;

public class PlayerShip extends BaseGameObject {
  public static final byte key = 13;
  int firedSomething;
  boolean turnLeft;
  boolean turnRight;
  boolean throttleOn;
  boolean hidden;
  boolean fading_in;
  boolean fireSpecial;
  boolean fire;
  /**
   * Visual bank in degrees. ApplyTurning clamps it to ±60 and lets it decay toward zero when the
   * ship is not turning.
   */
  float rollAngle;
  /**
   * Heading in degrees, kept in [0, 360) by ApplyTurning. At 0 the nose points along +y, because x
   * uses sin and y uses cos.
   */
  float turnAngle;
  /**
   * Set by Die to 500 ms after death, and Show refuses to respawn before then.
   */
  long nextSpawnTime;
  /**
   * Ship model opacity during the spawn fade-in. It rises by 5 per update from 0 to 255.
   */
  int opacity;
  long nextThrustPuff;

  int lives;


  int ammo;
  boolean chainGunFire;
  int specialGun;
  boolean debugMode;
  boolean have_control;
  boolean firstEaten;
  /**
   * Deadline for the delayed shield-ball loss that RemoveShieldBall schedules and Update carries
   * out.
   */
  long nextShieldLossTime;
  long bossEatenTime;


  /**
   * Flips on every visible update to alternate the two shield textures.
   */
  boolean shield_frame;
  /**
   * Z offset of objectGroup. It climbs by 0.2/6 per update once the boss has eaten the ship.
   */
  float player_z;

	
  WTContainer bossBlobBalls[];
  WTContainer chainGunContainer;
  WTGroup bossBlobGroup;
  WTGroup shipGroup;
  /**
   * Number of blob balls in use, 0 to 3. It is also the index of the next ball to add, so add and
   * remove work like a stack.
   */
  int activeBossBlobBalls;
  WTLight chainGunFlare;
  int max_gun;

  WTDrop chainGunDrop;
  WTDrop shield_drop;
  /**
   * One 2D drop per active blob ball, created only when 3D is off. Slots that are not in use hold
   * null.
   */
  WTDrop bossBlobDrops[] = new WTDrop[3];

  /**
   * Next autopilot heading change. It is used only in debugMode, as is nextWeaponSwitch.
   */
  long nextTurnTime;
  long nextWeaponSwitch;
  float boss_suck_x;
  float boss_suck_y;
  float boss_suck_z;
  float boss_suck_xvel;
  float boss_suck_yvel;
  float boss_suck_zvel;
  WTGroup shieldGroup;
  WTContainer shieldContainer[];
  /**
   * Visible shield rings, 0 to 3. Rings are shown in index order and hidden from the top.
   */
  int activeShieldBalls;
  /**
   * Set by RemoveShieldBall so that the ring is dropped only after nextShieldLossTime.
   */
  boolean shieldHit;
  WTContainer shieldSphereContainer;


  public void ApplyBossBlob() {

  }

  /**
   * Builds six ball containers but attaches none of them to the group yet; AddBossBlobBall adds
   * them one at a time. The group spins about z and sits just behind the ship at z = -0.001.
   */
  public void CreateBossBlob() {
    bossBlobBalls = new WTContainer[6];
    int i;
    bossBlobGroup = pMain.main.scene.createGroup();
    bossBlobGroup.setAbsoluteScale(.35f, .35f, .35f);
    bossBlobGroup.setConstantRotation(0.0f, 0.0f, 1.0f, -100);
    i = 0;
    do {
      bossBlobBalls[i] = pMain.main.scene.createContainer();
      bossBlobBalls[i].attach(pMain.main.data.bossBlobBallModel);
    } while (++i < 6);
    bossBlobGroup.setPosition(0, 0, -.001f);
    objectGroup.addObject(bossBlobGroup);
  }

  /**
   * Does nothing until nextUpdateTime has passed, so all per-tick rates below (turn 10°, fade +5,
   * z drift) are per 30 ms step.
   */
  public void Update(long now) {
    if (nextUpdateTime < now) {
      // The debug autopilot overwrites the control flags every tick. It unlocks every gun,
      // switches guns every 5 to 25 s and flips turn direction every 0.5 to 1.5 s.
      if (debugMode) {
        max_gun = 4;
        if (now > nextWeaponSwitch) {
          // Math.random() is below 1, so the cast yields gun 0 to 4.
          PickupGun((int) (Math.random() * 5.0));
          nextWeaponSwitch = now + (long) (Math.random() * 20000L) + 5000L;
        }
        if (now > nextTurnTime) {
          if ((Math.random() * 10.0) > 5.0) {
            turnLeft = true;
            turnRight = false;
          } else {
            turnLeft = false;
            turnRight = true;
          }
          nextTurnTime = now + (long) (Math.random() * 1000L) + 500L;
        }
        // Roughly 20% of ticks fire the normal gun. The rest fire the special.
        if ((Math.random() * 10.0) > 8.0) {
          fire = true;
          fireSpecial = false;
        } else {
          fire = false;
          fireSpecial = true;
        }
        // With gun 4 (the chain gun) both fire flags are set together.
        if (specialGun == 4) fire = true;
        // Thrust is on about 30% of ticks. Otherwise the thruster sound is stopped.
        if ((Math.random() * 10.0) > 7.0)
          throttleOn = true;
        else {
          DisableThruster();
          throttleOn = false;
        }
      }
      // A hidden ship only checks for respawn here; movement and steering are skipped.
      if (hidden) {
        HiddenUpdate(now);
      } else {
        ApplyBossBlob();
        if (have_control) {
          ApplyWeapons();
          ApplyTurning();
          ApplyThrusters();
        } else if (bossEatenTime < now && !hidden)
          player_z += .2f / 6.0f;

        ApplyMisc();
      }
      // The 2D sprite shows only in 2D mode and while the ship is not hidden.
      if (drop_2d != null) drop_2d.setVisible(!hidden && !pMain.main.use_3d);

      if (shield_drop != null)
        shield_drop.setVisible(!hidden && (activeShieldBalls > 0));

      for (int i = 0; i < bossBlobDrops.length; i++)
        if (bossBlobDrops[i] != null)
          bossBlobDrops[i].setVisible(!hidden);

      // Hidden ships stop here, after their drop visibility has been refreshed, and keep their
      // current position.
      if (hidden) return;

      xPos += xVel;
      yPos += yVel;

      Wrap();
      shield_frame = !shield_frame;

      pMain.main.data.shieldModel.setTexture(
        shield_frame
          ? pMain.main.data.ashieldTex.GetBitmap(pMain.main.scene)
          : pMain.main.data.bshieldTex.GetBitmap(pMain.main.scene));

      // Blob balls exist only on level 25. On any other level they are stripped every tick.
      if (pMain.main.level != 25)
        while (activeBossBlobBalls > 0)
          RemoveBossBlobBall();

      // setOrientation resets the model to its base pose each tick before yaw (turnAngle + 180)
      // and roll are applied. Without the reset the rotations would accumulate.
      if (have_control) {
        shipGroup.setOrientation(0.0f, 1.0f, -1.0f, 180.0f);
        shipGroup.setRotation(0.0f, 1.0f, 0.0f, turnAngle + 180.0f);
        shipGroup.setRotation(0.0f, 0.0f, 1.0f, -rollAngle);
      } else if ((bossEatenTime < now) && firstEaten) {
        firstEaten = false;
        xVel = -xPos / 30.0f;
        yVel = -yPos / 30.0f;
        if (pMain.main.use_sound)
          pMain.main.data.evilLaugh.start(0);
        pMain.main.levelList.EatPlayer();
      }

      // Picks one of 20 sprite frames of 18° each, with +9 rounding to the nearest frame. At 100°
      // it gives 109/18 → frame 6; at 355° it gives 364/18 → 20, which wraps to frame 0.
      int i = (int) ((turnAngle + 9.0f) / 18.0f);
      if (i == 20) i = 0;

      bitmap_2d = pMain.main.data.ship_2d[i];
      // Applies a shield loss scheduled by RemoveShieldBall once its delay has run out.
      if (shieldHit && now > nextShieldLossTime) {
        shieldHit = false;
        ReallyRemoveShieldBall();
      }

      if (drop_2d != null) drop_2d.attach(bitmap_2d);
      SetPosition();

      // The fade-in lasts 51 updates, about 1.5 s, from 0 to 255 in steps of 5.
      if (fading_in) {
        opacity += 5;
        if (opacity >= 255) {
          fading_in = false;
          opacity = 255;
          pMain.main.data.shipModel.setOpacity(255);
        }
        pMain.main.data.shipModel.setOpacity(opacity);
      }

      // Keeps the chain gun model and its light 0.12 units ahead of the nose along the heading.
      if (specialGun == 4) {

        chainGunContainer.setPosition(
          xPos + pMain.main.sin(turnAngle) * 0.12f,
          yPos + pMain.main.cos(turnAngle) * 0.12f,
          0.0f);

        chainGunContainer.setOrientation(0.0f, 0.0f, 1.0f, -turnAngle);
        if (pMain.main.use_lighting)
          chainGunFlare.setPosition(
            xPos + pMain.main.sin(turnAngle) * 0.12f,
            yPos + pMain.main.cos(turnAngle) * 0.12f,
            0.0f);

        // The chain gun and its flare are shown only while the special fire flag is held.
        if (!fireSpecial) {
          chainGunContainer.setVisible(false);
          if (chainGunFlare != null) pMain.main.mainStage.removeObject(chainGunFlare);
          chainGunDrop.setVisible(false);
        }
      }

      nextUpdateTime = now + 30L;
    }
  }

  /**
   * Adds thrust along the heading and spawns an exhaust puff 0.05 behind the nose, drifting
   * backwards, at most every 60 ms. It also starts the looping thruster sound and pans it by x.
   */
  public void ApplyThrusters() {
    if (throttleOn) {
      xVel += pMain.main.sin(turnAngle) * gc.SHIP_THRUSTER;
      yVel += pMain.main.cos(turnAngle) * gc.SHIP_THRUSTER;
      if (pMain.main.current_running_time > nextThrustPuff) {
        pMain.main.playerPuffList.Add(new EffectExhaustPuff(pMain.main, xPos - pMain.main.sin(turnAngle) * 0.05f, yPos - pMain.main.cos(turnAngle) * 0.05f, -(float) (pMain.main.sin(turnAngle) * 0.01), -(float) (pMain.main.cos(turnAngle) * 0.01)));
        nextThrustPuff = pMain.main.current_running_time + 60L;
      }

      try {
        if (pMain.main.use_sound && (!pMain.main.data.thrusterSound.isPlaying()))
          pMain.main.data.thrusterSound.start(1);
      } catch (Exception e) {
      }

      if (pMain.main.use_sound)
        pMain.main.data.thrusterSound.setPan((int) (xPos * pMain.main.stereo_effect));
    }
    // Rescales the velocity by 0.01/speedSq once speedSq exceeds 0.01. For example xVel 0.2, yVel
    // 0 gives speedSq 0.04, a factor of 0.25 and an xVel of 0.05.
    float speedSq = xVel * xVel + yVel * yVel;
    if (speedSq != 0.0f && speedSq > 0.01f) {
      xVel *= 0.01f / speedSq;
      yVel *= 0.01f / speedSq;
    }
  }

  public void KillFlame() {
  }

  /**
   * Adds at most three balls. In 2D mode it also adds a drop with that index's texture, then
   * spaces the balls evenly.
   */
  public void AddBossBlobBall() {
    if (activeBossBlobBalls < 3) {
      bossBlobGroup.addObject(bossBlobBalls[activeBossBlobBalls]);
      if (!pMain.main.use_3d)
        bossBlobDrops[activeBossBlobBalls] =
          pMain.main.middleDrop.addDrop(
          pMain.main.data.bossBlobBallTex[activeBossBlobBalls]);

      activeBossBlobBalls++;
      ArrangeBossBlobBalls();
    }
  }

  /**
   * Detaches the 3D group and removes every 2D drop, nulling each reference so that ShowSelf can
   * rebuild them without leaving duplicates behind.
   */
  void RemoveSelf() {
    pMain.main.topGroup.removeObject(objectGroup);
    if (drop_2d != null)
      pMain.main.middleDrop.removeDrop(drop_2d);
    drop_2d = null;

    if (shield_drop != null)
      pMain.main.middleDrop.removeDrop(shield_drop);
    shield_drop = null;

    if (chainGunDrop != null)
      pMain.main.middleDrop.removeDrop(chainGunDrop);
    chainGunDrop = null;

    int i;
    for (i = 0; i < bossBlobDrops.length; i++)
      if (bossBlobDrops[i] != null) {
        pMain.main.middleDrop.removeDrop(bossBlobDrops[i]);
        bossBlobDrops[i] = null;
      }
  }

  public void ApplyWeapons() {
  }

  public void UnlockNextWeapon() {
  }

  /**
   * Hides the highest visible ring. At zero rings it hides the sphere and shrinks the collision
   * radius from the shielded 0.08 back to 0.05.
   */
  public void ReallyRemoveShieldBall() {
    if (activeShieldBalls > 0) {
      shieldContainer[activeShieldBalls - 1].setVisible(false);
      activeShieldBalls--;
    }
    if (activeShieldBalls == 0) {
      shieldSphereContainer.setVisible(false);
      radius = .05f;
    }
  }

  /**
   * In 2D mode this needs drop_2d to exist, which ShowSelf provides during Init.
   */
  public void Hide() {
    KillFlame();
    hidden = true;
    objectGroup.setVisible(false);
    if (!pMain.main.use_3d)
      drop_2d.setVisible(false);
  }

  /**
   * Removes the newest ball, along with its 2D drop when 3D is off, and then respreads the rest.
   */
  public void RemoveBossBlobBall() {
    if (activeBossBlobBalls > 0) {
      bossBlobGroup.removeObject(bossBlobBalls[activeBossBlobBalls - 1]);

      if (!pMain.main.use_3d) {
        pMain.main.middleDrop.removeDrop(bossBlobDrops[activeBossBlobBalls - 1]);
        bossBlobDrops[activeBossBlobBalls - 1] = null;
      }
      activeBossBlobBalls--;
      ArrangeBossBlobBalls();
    }

  }

  /**
   * RemoveSelf runs first so that the group and the drops are never added twice. Every drop is
   * recreated hidden, and Update or Show decides visibility.
   */
  void ShowSelf() {
    RemoveSelf();
    pMain.main.topGroup.addObject(objectGroup);
    if (shield_drop != null) pMain.main.middleDrop.removeDrop(shield_drop);
    shield_drop = pMain.main.middleDrop.addDrop(pMain.main.data.shield_2d);
    shield_drop.setVisible(false);

    if (drop_2d != null) pMain.main.middleDrop.removeDrop(drop_2d);
    drop_2d = pMain.main.middleDrop.addDrop(bitmap_2d);
    drop_2d.setVisible(false);

    if (chainGunDrop != null) pMain.main.middleDrop.removeDrop(chainGunDrop);
    chainGunDrop = pMain.main.middleDrop.addDrop(pMain.main.data.machinegun_2d);
    chainGunDrop.setVisible(false);
    SetPosition();
  }

  /**
   * A fourth or later shield pickup turns into an extra life. The collision radius grows to 0.08
   * even when the rings are already full.
   */
  public void AddShieldBall() {
    if (activeShieldBalls < 3) {
      shieldContainer[activeShieldBalls].setVisible(true);
      activeShieldBalls++;
    } else {
      lives++;
    }
    if (activeShieldBalls == 1) shieldSphereContainer.setVisible(true);

    radius = .08f;
  }

  public void ShowActiveGuns() {
  }

  /**
   * Turns 10° and banks 5° per tick. Holding both directions cancels out. With no input the roll
   * decays by 10% per tick: 60 → 54 → 48.6. A single wrap is enough because one step is at most
   * 10°.
   */
  public void ApplyTurning() {
    if (turnLeft) {
      turnAngle -= 10.0f;
      rollAngle -= 5.0f;
    }
    if (turnRight) {
      turnAngle += 10.0f;
      rollAngle += 5.0f;
    }
    if (rollAngle > 60.0f) rollAngle = 60.0f;
    if (rollAngle < -60.0f) rollAngle = -60.0f;
    if (!turnLeft && !turnRight) rollAngle = (float) (rollAngle - rollAngle * 0.1);
    if (turnAngle < 0.0f)
      turnAngle += 360.0f;

    if (turnAngle >= 360.0f)
      turnAngle -= 360.0f;
  }

  /**
   * Builds three hidden shield rings with different tilts and spin axes and speeds, around a
   * hidden sphere. AddShieldBall reveals them in index order.
   */
  public void CreateShield() {
    shieldGroup = pMain.main.scene.createGroup();
    shieldContainer = new WTContainer[3];

    shieldSphereContainer = pMain.main.scene.createContainer();
    shieldSphereContainer.attach(pMain.main.data.shieldSphereModel);
    shieldSphereContainer.setAbsoluteScale(.1f, .1f, .1f);
    shieldSphereContainer.setVisible(false);
    shieldGroup.addObject(shieldSphereContainer);

    int i;
    for (i = 0; i < shieldContainer.length; i++) {
      shieldContainer[i] = pMain.main.scene.createContainer();
      shieldContainer[i].attach(pMain.main.data.shieldModel);
      shieldContainer[i].setVisible(false);
      shieldContainer[i].setAbsoluteScale(.15f, .05f, .15f);
      shieldContainer[i].setPosition(0.0f, 0.0f, 0.0f);
      shieldGroup.addObject(shieldContainer[i]);
    }
    shieldContainer[0].setConstantRotation(1.0f, 0.0f, 0.0f, 750);
    shieldContainer[1].setRotation(-.5f, 1.0f, 0.0f, 90.0f);
    shieldContainer[1].setConstantRotation(0.0f, 0.0f, 1.0f, 600.0f);
    shieldContainer[2].setRotation(0.0f, 1.0f, 0.0f, 90.0f);
    shieldContainer[2].setRotation(0.0f, 0.0f, 1.0f, -90.0f);
    shieldContainer[2].setConstantRotation(0.0f, 1.0f, 0.0f, 500.0f);
    activeShieldBalls = 0;
    shieldGroup.setAbsolutePosition(0.0f, 0.0f, 0.0f);
    objectGroup.addObject(shieldGroup);
  }

  /**
   * Creates no scene objects; Init must follow before Update, Show or Hit are used.
   */
  public PlayerShip(Main main) {
    super(main);
  }

  /**
   * Schedules a respawn 500 ms out and spawns an explosion. The laugh plays only with ADPCM
   * support and when it is not already playing. Debug mode keeps lives.
   */
  public void Die() {
    nextSpawnTime = pMain.main.current_running_time + 500;
    pMain.main.effectList.Add(
      new EffectLargeExplosion(
      pMain.main,
      xPos,
      yPos));

    if (pMain.main.adpcm_support)
      if (!pMain.main.data.evilLaugh.isPlaying())
        try {
          if (pMain.main.use_sound)
            pMain.main.data.evilLaugh.start(0);
        } catch (Exception e) {
        }

    if (!debugMode)
      lives--;

    DisableThruster();
    Hide();
  }

  /**
   * Replaces a drop with a fresh one that has the same bitmap, size and position, and passes null
   * through. Visibility is not copied, so callers set it afterwards.
   */
  private WTDrop remakeDrop(WTDrop drop) {
    if (drop != null) {
      WTBitmap bitmap = drop.getBitmap();
      int ox = drop.getX();
      int oy = drop.getY();
      int owidth = drop.getWidth();
      int oheight = drop.getHeight();
      pMain.main.middleDrop.removeDrop(drop);
      drop = pMain.main.middleDrop.addDrop(bitmap);
      drop.setSize(owidth, oheight);
      drop.setPosition(ox, oy);
      return drop;
    } else
      return null;

  }

  /**
   * Only clears references to the shield objects.
   */
  public void CleanupShield() {
    for (int i = 0; i < shieldContainer.length; i++)
      shieldContainer[i] = null;
    shieldContainer = null;
    shieldSphereContainer = null;
    shieldGroup = null;
  }

  /**
   * Clears references to this class's scene objects and drops, then lets the base class clean up.
   */
  public void cleanup() {
    for (int i = 0; i < bossBlobBalls.length; i++)
      bossBlobBalls[i] = null;
    bossBlobBalls = null;

    chainGunContainer = null;
    bossBlobGroup = null;
    shipGroup = null;
    chainGunFlare = null;

    chainGunDrop = null;
    shield_drop = null;
    for (int i = 0; i < bossBlobDrops.length; i++)
      bossBlobDrops[i] = null;
    CleanupShield();

    super.cleanup();
  }

  /**
   * Returns the ship to a hidden, full-lives state with no shield or blob balls, and creates a
   * fresh chain-gun flare. Damage is set to 10 here, whereas Init uses 30.
   */
  public void Reset() {
    Hide();
    DisableThruster();

    while (activeBossBlobBalls > 0)
      RemoveBossBlobBall();
    while (activeShieldBalls > 0)
      ReallyRemoveShieldBall();
    debugMode = false;
    damage = 10;
    turnLeft = false;
    turnRight = false;
    throttleOn = false;
    fire = false;
    fireSpecial = false;
    fading_in = false;
    nextSpawnTime = 0L;
    lives = 5;
    shipGroup.setConstantRotation(1.0f, 1.0f, 1.0f, 0);
    have_control = true;
    player_z = 0.0f;
    rollAngle = 0.0f;
    turnAngle = 0.0f;
    activeBossBlobBalls = 0;
    chainGunFire = false;
    hidden = true;
    chainGunFlare = pMain.main.scene.createLight(1);
    chainGunFlare.setColor(100, 100, 0);
    chainGunFlare.setQuadraticAttenuation(1.5f);
    chainGunFlare.setPosition(xPos, yPos, 0.0f);
    nextUpdateTime = 0L;
    nextThrustPuff = 0L;
    nextTurnTime = 0L;
    nextWeaponSwitch = 0L;
  }

  /**
   * Spaces the active balls evenly around z. Three balls sit at 0°, 120° and 240°; two sit at 0°
   * and 180°.
   */
  public void ArrangeBossBlobBalls() {
    if (activeBossBlobBalls > 0) {
      int i = 0;
      do {
        bossBlobBalls[i].setOrientation(
          0.0f,
          0.0f,
          1.0f,
          360.0f / activeBossBlobBalls * i);
      } while (++i < activeBossBlobBalls);
    }
  }

  /**
   * Rebuilds every existing drop through remakeDrop. chainGunDrop and drop_2d must already exist,
   * because setVisible is called on the results.
   */
  public void RefreshDrops() {
    chainGunDrop = remakeDrop(chainGunDrop);
    shield_drop = remakeDrop(shield_drop);
    chainGunDrop.setVisible(false);
    for (int i = 0; i < bossBlobDrops.length; i++)
      if (bossBlobDrops[i] != null)
        bossBlobDrops[i] = remakeDrop(bossBlobDrops[i]);
    drop_2d = remakeDrop(drop_2d);
    drop_2d.setVisible(false);
  }

  public void DisableThruster() {
    if (pMain.main.data.thrusterSound != null)
      pMain.main.data.thrusterSound.stop();
  }

  /**
   * Does not remove a ring right away; Update drops one after gc.SHIELD_LAST_TIME. Further hits
   * before then only push the deadline out and still cost one ring.
   */
  public void RemoveShieldBall() {
    shieldHit = true;
    nextShieldLossTime = pMain.main.current_running_time + gc.SHIELD_LAST_TIME;
  }


  public void ApplyMisc() {
  }

  /**
   * Respawns at the origin with zero velocity and heading and starts the fade-in. Nothing happens
   * when out of lives or before nextSpawnTime.
   */
  public void Show(long now) {
    if (lives <= 0)
      return;
    if (nextSpawnTime < now) {
      xPos = 0.0f;
      yPos = 0.0f;
      xVel = 0.0f;
      yVel = 0.0f;
      hidden = false;
      opacity = 0;
      turnAngle = 0.0f;
      rollAngle = 0.0f;
      shipGroup.setConstantRotation(1.0f, 1.0f, 1.0f, 0);
      shipGroup.setOrientation(0.0f, 1.0f, -1.0f, 180.0f);
      shipGroup.setRotation(0.0f, 1.0f, 0.0f, turnAngle);
      shipGroup.setRotation(0.0f, 0.0f, 1.0f, rollAngle);
      while (activeBossBlobBalls > 0)
        RemoveBossBlobBall();
      SetPosition();
      have_control = true;
      player_z = 0.0f;
      fading_in = true;

      try {
        if (pMain.main.use_sound)
          pMain.main.data.warpinSound.start(0);
      } catch (Exception e) {
      }
      objectGroup.setVisible(true);
      if (!pMain.main.use_3d)
        drop_2d.setVisible(true);
      ShowActiveGuns();
    }
  }

  /**
   * Order matters. The groups must exist before CreateBossBlob and CreateShield attach to
   * objectGroup, and ShowSelf must create drop_2d before it is hidden at the end.
   */
  public void Init() {
    debugMode = false;
    damage = 30;
    turnLeft = false;
    turnRight = false;
    throttleOn = false;
    fire = false;
    fireSpecial = false;
    fading_in = false;
    nextSpawnTime = 0L;
    lives = 5;

    player_z = 0.0f;
    have_control = true;
    activeBossBlobBalls = 0;
    chainGunFire = false;
    hidden = true;
    chainGunFlare = pMain.main.scene.createLight(1);
    chainGunFlare.setColor(100, 100, 0);
    chainGunFlare.setQuadraticAttenuation(1.5f);
    chainGunFlare.setPosition(xPos, yPos, 0.0f);
    objectGroup = pMain.main.scene.createGroup();
    shipGroup = pMain.main.scene.createGroup();
    container = pMain.main.scene.createContainer();
    shipGroup.addObject(container);
    objectGroup.addObject(shipGroup);
    CreateBossBlob();
    bitmap_2d = pMain.main.data.ship_2d[0];
    ShowSelf();
    CreateShield();
    objectGroup.setVisible(false);
    drop_2d.setVisible(false);
  }

  /**
   * Positive damage is absorbed by a shield ring if there is one. On level 25 an eye bullet
   * instead adds a blob ball, and the third ball means capture. Any other positive hit kills the
   * ship. Zero or negative values are pickup codes.
   */
  public void Hit(int damage) {
    if (have_control) {
      if ((activeShieldBalls > 0) && (damage > 0))
        RemoveShieldBall();
      else if (damage > 0) {
        if (lastAttacker instanceof EnemyEyeBullet && pMain.main.level == 25) {
          AddBossBlobBall();
          if (activeBossBlobBalls >= 3) {
            have_control = false;
            firstEaten = true;
            bossEatenTime = pMain.main.current_running_time + 1000L;
            DisableThruster();
            shipGroup.setConstantRotation(0.0f, 0.0f, 1.0f, -320.0f);
          }
          return;
        }
        if (damage >= 0) {
          Die();
          return;
        }
      } else {
        // Pickups are ignored while the ship is hidden.
        if (hidden) return;
        // Codes -1 to -4 select guns 1 to 4; -5 is a shield, -6 a level warp, -7 and -8 award
        // points, and -9 an extra life.
        switch (damage) {
          case -9:
            pMain.main.textEffectList.Add(new EffectTextObject(pMain.main, pMain.main.settings.getScriptSetting("/Text/pow_life"), -1, 110, 2000, true));
            lives++;
            return;
          case -1:
            PickupGun(1);
            pMain.main.textEffectList.Add(new EffectTextObject(pMain.main, pMain.main.settings.getScriptSetting("/Text/weapon_tripleshot"), -1, 110, 2000, true));
            return;
          case -2:
            PickupGun(2);
            pMain.main.textEffectList.Add(new EffectTextObject(pMain.main, pMain.main.settings.getScriptSetting("/Text/weapon_missiles"), -1, 110, 2000, true));
            return;
          case -3:
            PickupGun(3);
            pMain.main.textEffectList.Add(new EffectTextObject(pMain.main, pMain.main.settings.getScriptSetting("/Text/weapon_mines"), -1, 110, 2000, true));
            return;
          case -4:
            PickupGun(4);
            pMain.main.textEffectList.Add(new EffectTextObject(pMain.main, pMain.main.settings.getScriptSetting("/Text/weapon_machinegun"), -1, 110, 2000, true));
            return;
          case -5:
            pMain.main.textEffectList.Add(new EffectTextObject(pMain.main, pMain.main.settings.getScriptSetting("/Text/pow_shield"), -1, 110, 2000, true));
            AddShieldBall();
            return;
          case -6:
            pMain.main.LevelWarp();
            return;
          case -7:
            pMain.main.points += 1000;
            pMain.main.textEffectList.Add(new EffectTextObject(pMain.main, pMain.main.settings.getScriptSetting("/Text/pow_1000pts"), -1, 110, 2000, true));
            return;
          case -8:
            pMain.main.points += 2000;
            pMain.main.textEffectList.Add(new EffectTextObject(pMain.main, pMain.main.settings.getScriptSetting("/Text/pow_2000pts"), -1, 110, 2000, true));
            return;
        }
      }
    }
  }

  /**
   * Pressing fire while hidden doubles as the respawn request.
   */
  public void HiddenUpdate(long now) {
    if (fire)
      Show(now);
  }

  public void PickupGun(int gun) {

  }

  /**
   * Maps field coordinates to screen space with the origin at translate_x(320), translate_y(280).
   * The 2D y axis is flipped, and each drop is centred by half its size. The chain gun drop is
   * offset 0.1 ahead of the nose.
   */
  void SetPosition() {
    if (objectGroup != null)
      objectGroup.setPosition(xPos, yPos, player_z);

    if (drop_2d != null)
      drop_2d.setPosition(
        pMain.main.translate_x(320) + (int) (xPos * field_width_2d_mul) - (drop_2d.getWidth() / 2),
        pMain.main.translate_y(280) - (int) (yPos * field_height_2d_mul) - (drop_2d.getHeight() / 2));

    if (shield_drop != null)
      shield_drop.setPosition(
        pMain.main.translate_x(320) + (int) (xPos * field_width_2d_mul) - (shield_drop.getWidth() / 2),
        pMain.main.translate_y(280) - (int) (yPos * field_height_2d_mul) - (shield_drop.getHeight() / 2));

    if (chainGunDrop != null) {
      float new_x = xPos + pMain.main.sin(turnAngle) * 0.1f;
      float new_y = yPos + pMain.main.cos(turnAngle) * 0.1f;
      chainGunDrop.setPosition(
        pMain.main.translate_x(320) + (int) (new_x * field_width_2d_mul) - (chainGunDrop.getWidth() / 2),
        pMain.main.translate_y(280) - (int) (new_y * field_height_2d_mul) - (chainGunDrop.getHeight() / 2));
    }
    for (int i = 0; i < bossBlobDrops.length; i++)
      if (bossBlobDrops[i] != null)
        bossBlobDrops[i].setPosition(
          pMain.main.translate_x(320) + (int) (xPos * field_width_2d_mul) - (bossBlobDrops[i].getWidth() / 2),
          pMain.main.translate_y(280) - (int) (yPos * field_height_2d_mul) - (bossBlobDrops[i].getHeight() / 2));

  }

}
