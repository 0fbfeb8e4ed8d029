/*
 * Builds and tears down a generated 3D background for each episode, and fills each level with
 * enemies read from script settings. SpawnNextLevel is called over and over. The loadStage field
 * splits a background change across three calls: destroy the old scene and show a loading text,
 * build the new scene, then finish and spawn the level. DoIdleLevelAction runs the timed spawners
 * for ships, mines and detonators. Their counters rise on each spawn and fall through the
 * *Destroyed callbacks. It also animates the episode 5 boss. Each createEpisodeN stores its
 * bitmaps and scene nodes in fields, and the matching destroyEpisodeN releases them later.
 */
import wildtangent.webdriver.WT;
import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTDrop;
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTModel;

/**
 * Holds the per-level spawn state and the scene objects of the background now on screen. Values
 * persist from one create call to the matching destroy call, and from one level to the next unless
 * a script setting overwrites them.
 */
public class MainLevelList {
    /**
     * Turns off the three timed spawners. Objects already spawned stay alive, and counters and
     * timers are left as they are. SpawnNextLevel turns a spawner back on only when the level's
     * script sets use_ships, use_mines or use_detonators to "true".
     */
    public void RemoveLevelStuff() {
        use_ships = false;
        use_mines = false;
        use_detonators = false;
    }
    /**
     * Powerup codes that newEnemy maps from script names, 1 to 14. They are plain instance fields,
     * not constants. No script string in newEnemy maps to POWERUP_LEVELWARP.
     */
    int POWERUP_TRIPLESHOT = 1;
    int POWERUP_SEEKING= 2;
    int POWERUP_MINES = 3;
    int POWERUP_CHAINGUN = 4;
    int POWERUP_SHIELD = 5;
    int POWERUP_LEVELWARP = 6;
    int POWERUP_100POINTS = 7;
    int POWERUP_200POINTS = 8;
    int POWERUP_EXTRALIFE = 9;
    int POWERUP_FLAMETHROWER = 10;
    int POWERUP_RAILGUN = 11;
    int POWERUP_STOPMINE = 12;
    int POWERUP_TURRET = 13;
    int POWERUP_FLAIL = 14;

    /**
     * Same list object as pMain.main.asteroidList, cached by the constructor. Eyeball bosses and
     * timed ships and mines are added here. cleanup sets it to null.
     */
    BaseGameObjectList asteroidList;
    /**
     * Scene factory cached from main; every bitmap, container, group and plane built here comes
     * from it.
     */
    WT scene;

    /**
     * Every piece of shared game state (data, backGroup, middleDrop, level, sounds) is reached
     * through pMain.main.
     */
    Misc pMain;
    /**
     * Undoes createEpisode5. The steps run in order: stop the boss animation, drop the sky
     * texture, destroy the generated bitmap, then detach the 3D boss and its 2D drop.
     */
    public void destroyEpisode5() {
        // Cleared first so that DoIdleLevelAction skips its boss branch, which calls
        // bossGroup.setPosition on a field that is set to null a few lines below.
        updateBoss=false;
        // The texture is removed from the sky model before the bitmap it shows is destroyed.
        pMain.main.data.skyModel.removeTexture();
        if(pMain.main.data.starFieldBitmap!=null)
            pMain.main.data.starFieldBitmap.destroy();
        pMain.main.data.starFieldBitmap = null;

        pMain.main.backGroup.removeObject(bossGroup);
        // bossDrop is null when createEpisode5 has not run since the last call here, so the
        // removal is skipped.
        if(bossDrop!=null)
            pMain.main.middleDrop.removeDrop(bossDrop);
        bossDrop=null;
        bossGroup = null;
        bossContainerTop = null;
        bossContainerBottom = null;
    }

    private boolean endOfEpisode;
    /**
     * Set by createEpisode5 and cleared by destroyEpisode5. It gates the whole boss animation in
     * DoIdleLevelAction.
     */
    private boolean updateBoss;
    public void SpawnNextEpisode() {
    }
    /**
     * theMain.misc must already be set up: scene and asteroidList are both read through it, so
     * pMain has to be assigned first.
     */
    public MainLevelList(Main theMain) {
        pMain = theMain.misc;
        scene = pMain.main.scene;
        asteroidList = pMain.main.asteroidList;
    }
    /**
     * Releases only the sky star field. data.starFieldBitmap still refers to the destroyed bitmap
     * until a create method overwrites it, so Update2D must not run in between.
     */
    public void destroyEpisode7() {
        pMain.main.data.skyModel.removeTexture();

        if(pMain.main.data.starFieldBitmap!=null)
            pMain.main.data.starFieldBitmap.destroy();
    }
    /**
     * Builds a ringed planet, a second textured planet and a star sky. Unlike most episodes, the
     * star field and planet textures are seeded from the clock, so they differ on every load. Only
     * the ring uses a fixed seed.
     */
    public void createEpisode1() {
        // Start time for this load, used both in the log message and to take the load time back
        // out of current_running_time.
        long curTime = System.currentTimeMillis();
        // Three clock-based seeds that differ by one from each other, so the three generator
        // inputs are never equal.
        QuaroTo.SetRandomSeed(System.currentTimeMillis());
        QuaroTo.SetMixingSeed(System.currentTimeMillis()+1);
        QuaroTo.SetRandomSeed2(System.currentTimeMillis()-1);
        QuaroTo.SetColor1(75,0,25);
        QuaroTo.SetColor2(25,0,75);
        QuaroTo.SetColor3(0,0,0);
        QuaroTo.SetColor4(0,0,0);
        QuaroTo.SetRoughnessFactor(0.9f);
        QuaroTo.SetSmoothFactor(0.95f);
        // Size for the sky bitmap chosen from gc.SCREEN_X. For example, 1280 or 1024 gives 1024,
        // 800 gives 512, and exactly 512 gives 256 because the middle test is strictly greater
        // than 512.
        int textureQuality;
        if(gc.SCREEN_X>=1024)
            textureQuality=1024;
        else
        if(gc.SCREEN_X>512)
            textureQuality=512;
        else
            textureQuality=256;
        // Kept in shared data so that the destroy methods and Update2D can reach the same bitmap.
        pMain.main.data.starFieldBitmap = QuaroTo.GetStarBitmapEx(scene,textureQuality);
        pMain.main.data.skyModel.setTexture(pMain.main.data.starFieldBitmap);
        // curTime2 seeds both planetTex and planetAlphaTex, so the colour map and its opacity mask
        // come from the same seed value. Only the colours and factors differ between them.
        long curTime2 = System.currentTimeMillis();

        QuaroTo.SetRandomSeed(curTime2);
        QuaroTo.SetColor1(15,50,40);
        QuaroTo.SetColor2(255,255,255);
        QuaroTo.SetRoughnessFactor(0.9f);
        QuaroTo.SetSmoothFactor(0.94f);
        planetTex = QuaroTo.GetBitmap(scene,256);
        QuaroTo.SetRandomSeed(curTime2);
        QuaroTo.SetRoughnessFactor(0.9f);
        QuaroTo.SetSmoothFactor(0.9f);
        QuaroTo.SetColor1(0,0,0);
        QuaroTo.SetColor2(200,200,200);
        // Greyscale bitmap from black to 200, applied below as the opacity mask of planetTex.
        planetAlphaTex = QuaroTo.GetBitmap(scene,256);

        QuaroTo.SetRandomSeed(System.currentTimeMillis());
        QuaroTo.SetColor1(200,80,74);
        QuaroTo.SetColor2(20,15,200);
        QuaroTo.SetColor3(70,200,23);
        QuaroTo.SetColor4(100,140,200);
        QuaroTo.SetRoughnessFactor(0.99f);
        QuaroTo.SetSmoothFactor(0.93f);
        // Four-colour 128-pixel texture for planetModel2, the planet spun inside planetContainer.
        planetTex2 = QuaroTo.GetMulticoloredBitmap(scene,128);
        pMain.main.data.planetModel2.setTexture(planetTex2);

        // Translucency is switched on before the mask is set. planetAlphaTex must stay alive while
        // planetTex uses it; destroyEpisode1 destroys both.
        planetTex.enableTextureTranslucency(true);
        planetTex.setTextureOpacityMask(planetAlphaTex);
        pMain.main.data.planetModel.setTexture(planetTex);

        // Fixed seed, so the ring looks the same on every load, unlike the clock-seeded textures
        // above.
        QuaroTo.SetRandomSeed(1741555907);
        QuaroTo.SetColor1(200,180,216);
        QuaroTo.SetColor2(90,115,130);
        QuaroTo.SetRoughnessFactor(0.9f);
        QuaroTo.SetSmoothFactor(0.95f);
        // The ring colour bitmap is generated at the width of the ring alpha bitmap, so the colour
        // texture and its opacity mask have matching sizes.
        planetRingTex = QuaroTo.GetBitmap(scene,pMain.main.data.planetRingAlphaTex.GetBitmap(pMain.main.scene).getWidth());
        planetRingTex.enableTextureTranslucency(true);
        planetRingTex.setTextureOpacityMask(pMain.main.data.planetRingAlphaTex.GetBitmap(pMain.main.scene));
        pMain.main.data.planetRing.setTexture(planetRingTex);

        // One container per model. The group built below positions all three as a unit, while each
        // container keeps its own spin.
        planetContainer = scene.createContainer();
        planetContainer2 = scene.createContainer();
        planetRingContainer = scene.createContainer();

        planetRingContainer.attach(pMain.main.data.planetRing);

        // The ring is turned 90 about the X axis, scaled by 24 and given a slow constant spin of
        // -5 about Y, opposite to planetContainer's 14.
        planetRingContainer.setRotation(1,0,0,90);
        planetRingContainer.setAbsoluteScale(24,24,24);
        planetRingContainer.setConstantRotation(0,1,0,-5);
        planetContainer.attach(pMain.main.data.planetModel2);
        planetContainer.setConstantRotation(0,1,0,14);
        planetContainer.setAbsoluteScale(5,5,5);
        // Both planet models are set to white with the same material, so their textures show
        // unchanged colours under the light.
        pMain.main.data.planetModel.setColor(255,255,255);
        pMain.main.data.planetModel.setMaterial(0,0,0,0,100,100,100);
        pMain.main.data.planetModel2.setColor(255,255,255);
        pMain.main.data.planetModel2.setMaterial(0,0,0,0,100,100,100);

        planetContainer2.attach(pMain.main.data.planetModel);
        planetContainer2.setConstantRotation(0,1,0,-8);
        planetContainer2.setAbsoluteScale(5.2f,5.2f,5.2f);
        // The group is placed and tilted once, then attached to backGroup. destroyEpisode1 removes
        // it from there.
        planetGroup = scene.createGroup();
        planetGroup.setPosition(4.1f,-3.1f,15);
        planetGroup.setRotation(0,0,1,-10);
        planetGroup.setRotation(1,0,0,-6);
        planetGroup.addObject(planetContainer);
        planetGroup.addObject(planetContainer2);
        planetGroup.addObject(planetRingContainer); // add ring
        pMain.main.backGroup.addObject(planetGroup);
        pMain.main.Log("Loaded episode 3, " + (System.currentTimeMillis()-curTime)/1000f + " seconds");
        // The sky is set to a white material and colour so its star texture shows. Each destroy
        // method that resets the sky sets these back to zero.
        pMain.main.data.skyModel.setMaterial(255,255,255,0,0,0,0);
        pMain.main.data.skyModel.setColor(255,255,255);
        // The directional light is pointed for this episode. Every create method sets orientation,
        // rotation and colour, so nothing carries over from the previous episode.
        pMain.main.directionalLight.setOrientation(0,0,1,0);
        pMain.main.directionalLight.setRotation(1,-1,0,45);
        pMain.main.directionalLight.setColor(200,200,200);
        // Refreshes the 2D background from the new star field when 3D mode is off.
        Update2D();
        // loading time doesn't count as running time
        pMain.main.current_running_time -= (System.currentTimeMillis()-curTime);
    }
    /**
     * Episode 1 planet textures. destroyEpisode1 destroys all four.
     */
    private WTBitmap planetTex;
    private WTBitmap planetAlphaTex;
    private WTBitmap planetTex2;
    private WTBitmap planetRingTex;

    /**
     * planetContainer, planetContainer2 and planetGroup are also reused by createEpisode2, and
     * destroyEpisode2 sets them to null.
     */
    private WTContainer planetContainer;
    private WTContainer planetRingContainer;
    private WTContainer planetContainer2;
    private WTGroup planetGroup;

    /**
     * Undoes createEpisode3. It calls destroy on starFieldBitmap without a null check, so it must
     * only run after a create method has set that bitmap.
     */
    public void destroyEpisode3() {
        pMain.main.backGroup.removeObject(stationGroup);
        pMain.main.data.skyModel.removeTexture();
        pMain.main.data.starFieldBitmap.destroy();
        pMain.main.data.starFieldBitmap = null;

        stationGroup = null;
        stationContainer = null;
        // Resets the sky to the zero material and colour, reversing the white set by
        // createEpisode3.
        pMain.main.data.skyModel.setMaterial(0,0,0,0,0,0,0);
        pMain.main.data.skyModel.setColor(0,0,0);
    }
    /**
     * Builds only a star sky from fixed seeds, so episode 10 looks the same on every load. The
     * light comes from the same rotation as in episodes 3 and 6 to 9.
     */
    public void createEpisode10() {
        long curTime = System.currentTimeMillis();
        QuaroTo.SetRandomSeed(1355565104);
        QuaroTo.SetMixingSeed(747565184);
        QuaroTo.SetRandomSeed2(1899365012);
        QuaroTo.SetColor1(153,53,41);
        QuaroTo.SetColor2(148,238,2);
        QuaroTo.SetColor3(0,0,0);
        QuaroTo.SetColor4(0,0,0);
        QuaroTo.SetRoughnessFactor(0.9f);
        QuaroTo.SetSmoothFactor(0.9f);
        int textureQuality;
        if(gc.SCREEN_X>=1024)
            textureQuality=1024;
        else
        if(gc.SCREEN_X>512)
            textureQuality=512;
        else
            textureQuality=256;
        pMain.main.data.starFieldBitmap = QuaroTo.GetStarBitmapEx(scene,textureQuality);
        pMain.main.data.skyModel.setMaterial(255,255,255,0,0,0,0);
        pMain.main.data.skyModel.setColor(255,255,255);
        pMain.main.data.skyModel.setTexture(pMain.main.data.starFieldBitmap);
        pMain.main.Log("Loaded episode 6, " + (System.currentTimeMillis()-curTime)/1000f + " seconds");
        pMain.main.directionalLight.setOrientation(0,0,1,0);
        pMain.main.directionalLight.setRotation(1,1,0,45);
        pMain.main.directionalLight.setColor(200,200,200);
        pMain.main.current_running_time -= (System.currentTimeMillis()-curTime);
        Update2D();
    }
    /**
     * Undoes createEpisode4. Each bitmap is destroyed only when non-null and then set to null. A
     * second call, or a call before createEpisode4 ran, skips them, but still removes the sky
     * texture.
     */
    public void destroyEpisode4() {

        if(quasarGroup!=null)
            pMain.main.backGroup.removeObject(quasarGroup);
        pMain.main.data.skyModel.removeTexture();
        if(pMain.main.data.starFieldBitmap!=null)
            pMain.main.data.starFieldBitmap.destroy();
        pMain.main.data.starFieldBitmap = null;

        // The containers and planes are only dereferenced. They left the scene when quasarGroup
        // was removed above.
        inner_Q=null;
        outer_Q=null;
        inner_Q2=null;
        outer_Q2=null;
        inner_Qplane=null;
        outer_Qplane=null;
        innerPlane=null;
        outerPlane=null;
        if(shaftTex!=null)
            shaftTex.destroy();
        shaftTex = null;

        if(shaftTexAlpha!=null)
            shaftTexAlpha.destroy();
        shaftTexAlpha = null;

        if(planeTex!=null)
            planeTex.destroy();
        planeTex = null;

        if(planeAlpha!=null)
            planeAlpha.destroy();
        planeAlpha = null;

        if(planeTex2!=null)
            planeTex2.destroy();
        planeTex2 = null;

        if(planeAlpha2!=null)
            planeAlpha2.destroy();
        planeAlpha2 = null;

        quasarGroup = null;
        pMain.main.data.skyModel.setMaterial(0,0,0,0,0,0,0);
        pMain.main.data.skyModel.setColor(0,0,0);
    }
    /**
     * Spawner switches set from script settings in SpawnNextLevel and read by DoIdleLevelAction.
     */
    private boolean use_ships;
    private boolean use_mines;
    private boolean use_detonators;
    /**
     * Absolute times on the current_running_time clock. A spawner fires once current_running_time
     * passes its time.
     */
    long next_ship_appear;
    long next_mine_appear;
    long next_detonator_appear;
    /**
     * Delays between timed spawns. They start at 0 and change only when a level sets mine_pause,
     * detonator_pause or ship_pause, so a value carries over to later levels.
     */
    long ship_pause;
    long mine_pause;
    long detonator_pause;
    /**
     * Live counts that cap the timed spawners. Spawns raise them, the *Destroyed callbacks lower
     * them, and SpawnNextLevel resets them to 0 at every level.
     */
    private int number_of_enemyships;
    private int number_of_trackingmines;
    private int number_of_detonators;
    /**
     * Only on level 25 does this start the boss eating cycle that DoIdleLevelAction plays out. On
     * any other level the call has no effect.
     */
    public void EatPlayer() {
        if(pMain.main.level==25) {
            bossEating = true;
        }
    }
    /**
     * One timed ship spawn adds 3 to number_of_enemyships, so three calls here balance one spawn.
     */
    public void EnemyShipDestroyed() {
        number_of_enemyships--;
    }
    public void TrackingMineDestroyed() {
        number_of_trackingmines--;
    }
    /**
     * Paired with the +1 done for each detonator that DoIdleLevelAction puts into neutralObjects.
     */
    public void DetonatorDestroyed() {
        number_of_detonators--;
    }
    /**
     * Has an effect only when 3D is off; then the 2D background is redrawn from the current star
     * field.
     */
    public void Switch3D() {
        if(!pMain.main.use_3d) {
            Update2D();
        }
    }
    /**
     * Copies the whole star field bitmap, full width and height from the origin, into a 640 by 480
     * destination at the origin of middleDrop's bitmap. It is skipped in 3D mode and on level 0.
     * starFieldBitmap must be live when it runs.
     */
    public void Update2D() {
        if(!pMain.main.use_3d&&pMain.main.level>0) {
            pMain.main.Log("Switching background to 2d mode");
            pMain.main.middleDrop.getBitmap().copyRect(pMain.main.data.starFieldBitmap,0,0,0,pMain.main.data.starFieldBitmap.getWidth(),pMain.main.data.starFieldBitmap.getHeight(),0,0,640,480);
        }
    }
    /**
     * Star sky only, from fixed seeds and a purple and orange palette; otherwise the same steps as
     * episodes 6 to 8 and 10.
     */
    public void createEpisode9() {
        long curTime = System.currentTimeMillis();
        QuaroTo.SetRandomSeed(922650433);
        QuaroTo.SetMixingSeed(192053450);
        QuaroTo.SetRandomSeed2(1435035063);
        QuaroTo.SetColor1(97,25,159);
        QuaroTo.SetColor2(238,102,74);
        QuaroTo.SetColor3(0,0,0);
        QuaroTo.SetColor4(0,0,0);
        QuaroTo.SetRoughnessFactor(0.9f);
        QuaroTo.SetSmoothFactor(0.9f);
        int textureQuality;
        if(gc.SCREEN_X>=1024)
            textureQuality=1024;
        else
        if(gc.SCREEN_X>512)
            textureQuality=512;
        else
            textureQuality=256;
        pMain.main.data.starFieldBitmap = QuaroTo.GetStarBitmapEx(scene,textureQuality);
        pMain.main.data.skyModel.setMaterial(255,255,255,0,0,0,0);
        pMain.main.data.skyModel.setColor(255,255,255);
        pMain.main.data.skyModel.setTexture(pMain.main.data.starFieldBitmap);
        pMain.main.Log("Loaded episode 6, " + (System.currentTimeMillis()-curTime)/1000f + " seconds");
        pMain.main.directionalLight.setOrientation(0,0,1,0);
        pMain.main.directionalLight.setRotation(1,1,0,45);
        pMain.main.directionalLight.setColor(200,200,200);
        pMain.main.current_running_time -= (System.currentTimeMillis()-curTime);
        Update2D();
    }
    /**
     * Turns off the spawners and drops the scene and list references. Methods that use scene or
     * asteroidList, such as the create methods or a spawn in DoIdleLevelAction, must not run after
     * this.
     */
    public void cleanup() {
        RemoveLevelStuff();
        scene=null;
        asteroidList=null;
    }

    /**
     * Builds the boss episode. First it resets every boss animation value, so a repeated load
     * starts with the mouth shut and the boss back at its base depth. Unlike the other create
     * methods, it neither times itself nor changes current_running_time.
     */
    public void createEpisode5() {
        bossUpdatePos=0;
        mouthOpen=0;
        bossZ=0;
        bossEating=false;
        nextBossUpdateTime=0;
        bossPause=0;
        QuaroTo.SetRandomSeed(25234234);
        QuaroTo.SetMixingSeed(2);
        QuaroTo.SetRandomSeed2(952679755);
        QuaroTo.SetColor1(127,0,0);
        QuaroTo.SetColor2(60,35,12);
        QuaroTo.SetColor3(60,0,60);
        QuaroTo.SetColor4(32,0,32);
        QuaroTo.SetRoughnessFactor(0.9f);
        QuaroTo.SetSmoothFactor(0.9f);
        int textureQuality;
        if(gc.SCREEN_X>=1024)
            textureQuality=1024;
        else
        if(gc.SCREEN_X>512)
            textureQuality=512;
        else
            textureQuality=256;
        // The sky here uses a four-colour fractal bitmap instead of a star bitmap. The destroy and
        // 2D paths treat it the same way.
        pMain.main.data.starFieldBitmap = QuaroTo.GetMulticoloredBitmap(scene,textureQuality);
        pMain.main.data.skyModel.setMaterial(255,255,255,0,0,0,0);
        pMain.main.data.skyModel.setColor(255,255,255);
        pMain.main.data.skyModel.setTexture(pMain.main.data.starFieldBitmap);
        pMain.main.directionalLight.setOrientation(0,0,1,0);
        pMain.main.directionalLight.setRotation(1,1,0,45);
        pMain.main.directionalLight.setColor(200,200,200);
        // The boss is two separately animated halves. DoIdleLevelAction scales and turns the top
        // and bottom containers independently to open the mouth.
        bossContainerTop = scene.createContainer();
        bossContainerTop.attach(pMain.main.data.bossModelTop);
        bossContainerBottom = scene.createContainer();
        bossContainerBottom.attach(pMain.main.data.bossModelBottom);
        bossGroup = scene.createGroup();
        bossGroup.addObject(bossContainerTop);
        bossGroup.addObject(bossContainerBottom);
        // Start position only; the first boss update in DoIdleLevelAction replaces it with (0,
        // -0.3, 4 - bossZ*1.5/30).
        bossGroup.setPosition(0.5f,-1.5f,20);
        pMain.main.backGroup.addObject(bossGroup);
        bossDrop = pMain.main.middleDrop.addDrop(pMain.main.data.boss_2d);
        // Centres the 2D boss on the 640 by 480 screen and moves it 20 down. A 200 by 100 drop
        // lands at (320-100, 240-50+20) = (220, 210).
        bossDrop.setPosition(640/2-bossDrop.getWidth()/2,480/2-bossDrop.getHeight()/2+20);
        // From now on DoIdleLevelAction animates the boss.
        updateBoss = true;
        pMain.main.RebuildDrops();
        Update2D();
    }
    /**
     * Each call goes one step further. Example, moving from level 5 to a level 6 that has
     * ChangeBackground: call one raises level to 6, destroys the old scene and sets stage 1; call
     * two builds the scene and sets stage 2; call three returns to stage 0 and spawns level 6.
     * Without ChangeBackground, one call does everything.
     */
    public void SpawnNextLevel(Script cTable) {

        // The level advances only at stage 0, so the staged calls all stay on the same level.
        if(loadStage==0) {
            try {
                if(pMain.main.level>0&&pMain.main.use_sound) {
                    // Sound is skipped for level 0. Any exception from it is swallowed so the
                    // level still advances.
                    pMain.main.data.nextLevelSound.start(0);
                }
            }
            catch(Exception e) { }
            pMain.main.level += 1;
            pMain.main.showLevel += 1;
        }
        // On levels 1, 6, 11 and so on, where level % 5 is 1, a playing thruster sound is stopped.
        // This check runs again on every staged call.
        if (pMain.main.level % 5 == 1&&pMain.main.use_sound&&pMain.main.data.thrusterSound.isPlaying())
            pMain.main.data.thrusterSound.stop();
        // Enemy projectiles are cleared once, on the first call for such a level.
        if(pMain.main.level%5==1&&loadStage==0)
            pMain.main.enemyProjectiles.Kill();
        // During the build call the player's position, velocity and both angles are zeroed, so the
        // new level starts at the centre at rest.
        if(loadStage==1) {
            pMain.main.playerObject.yVel = pMain.main.playerObject.xVel = pMain.main.playerObject.yPos = pMain.main.playerObject.xPos = pMain.main.playerObject.turnAngle = pMain.main.playerObject.rollAngle = 0;
        }
        // background changes are spread over several calls: destroy, then create, then finish
        if(loadStage==0&&cTable.getScriptSetting("/Level/" + pMain.main.level + "/ChangeBackground")!=null) {
            // loadingBackground names the scene now built; it is null before the first change, so
            // nothing is destroyed then. A name outside Episode1 to Episode10 matches no branch.
            if(loadingBackground!=null) {
                if(loadingBackground.equals("Episode1"))
                    destroyEpisode1();
                if(loadingBackground.equals("Episode2"))
                    destroyEpisode2();
                if(loadingBackground.equals("Episode3"))
                    destroyEpisode3();
                if(loadingBackground.equals("Episode4"))
                    destroyEpisode4();
                if(loadingBackground.equals("Episode5"))
                    destroyEpisode5();
                if(loadingBackground.equals("Episode6"))
                    destroyEpisode6();
                if(loadingBackground.equals("Episode7"))
                    destroyEpisode7();
                if(loadingBackground.equals("Episode8"))
                    destroyEpisode8();
                if(loadingBackground.equals("Episode9"))
                    destroyEpisode9();
                if(loadingBackground.equals("Episode10"))
                    destroyEpisode10();
            }

            // Remembered so that the next call knows what to build and the next change knows what
            // to destroy.
            loadingBackground = cTable.getScriptSetting("/Level/" + pMain.main.level + "/ChangeBackground");
            // The duration of 9999999 keeps the generating text up until loading.Die() runs in the
            // build call.
            loading = new EffectTextObject(pMain.main,cTable.getScriptSetting("/Text/generating"), -1, 270,9999999);
            pMain.main.textEffectList.Add(loading);
            loadStage = 1;
            // Objects are hidden while the scene is rebuilt; the build call shows them again.
            pMain.main.HideAllObjects();
            return;
        } else if(loadStage==1) {
            pMain.main.Log("creating " + loadingBackground);
            // The names are distinct, so at most one create runs. An unknown name builds nothing,
            // but the stage still moves to 2.
            if(loadingBackground.equals("Episode1"))
                createEpisode1();
            if(loadingBackground.equals("Episode2"))
                createEpisode2();
            if(loadingBackground.equals("Episode3"))
                createEpisode3();
            if(loadingBackground.equals("Episode4"))
                createEpisode4();
            if(loadingBackground.equals("Episode5"))
                createEpisode5();
            if(loadingBackground.equals("Episode6"))
                createEpisode6();
            if(loadingBackground.equals("Episode7"))
                createEpisode7();
            if(loadingBackground.equals("Episode8"))
                createEpisode8();
            if(loadingBackground.equals("Episode9"))
                createEpisode9();
            if(loadingBackground.equals("Episode10"))
                createEpisode10();

            loading.Die();
            pMain.main.ShowAllObjects();
            loadStage = 2;
            return;
        } else if(loadStage==2) {
            // Stage 2 returns to 0 and, in the same call, carries on into spawning the level.
            pMain.main.Log("finished creating " + loadingBackground);
            loadStage = 0;
        }

        // Counts restart at 0 for each level, whatever is still alive from the last one.
        number_of_enemyships = 0;
        number_of_trackingmines = 0;
        number_of_detonators = 0;
        // Each child name is the text and its value an integer added to 240 for the fourth
        // constructor argument, so "20" gives 260. A value that is not a number throws, the
        // exception is caught, and that message is skipped.
        if(cTable.getScriptSetting("/Level/" + pMain.main.level + "/Messages")!=null) {
            int i_max = cTable.getScriptChildCount("/Level/" + pMain.main.level + "/Messages");
            for(int i=0;i<i_max;i++) {
                String option = cTable.getScriptSetting("/Level/" + pMain.main.level + "/Messages", i);
                String message = cTable.getScriptSettingChildName("/Level/" + pMain.main.level + "/Messages", i);
                try {
                    loading = new EffectTextObject(pMain.main,message, -1, 240+Integer.valueOf(option).intValue(),5000);
                    pMain.main.textEffectList.Add(loading);
                } catch(Exception silly) { }
            }
        }
        // End of the run: 2000 then 1000 times speed_comp are added before difficulty rises. With
        // a speed_comp of 1.5, 3000 + 1500 = 4500 points. Level returns to 0 and showLevel drops
        // by one. Easy becomes medium and medium becomes hard, while hard stays hard.
        if(cTable.getScriptSetting("/Level/" + pMain.main.level + "/EndOfGame")!=null) {
            pMain.main.points += 2000 * pMain.main.speed_comp;
            pMain.main.level=0;
            pMain.main.points += 1000 * pMain.main.speed_comp;
            pMain.main.showLevel--;
            if(pMain.main.speed_comp==gc.DIFFICULTY_EASY)
                pMain.main.speed_comp=gc.DIFFICULTY_MEDIUM;
            else
            if(pMain.main.speed_comp==gc.DIFFICULTY_MEDIUM)
                pMain.main.speed_comp=gc.DIFFICULTY_HARD;
        } else if(pMain.main.level%5!=1&&loadStage==0)
            pMain.main.textEffectList.Add(new EffectTextObject(pMain.main,"Level " + pMain.main.showLevel, -1,250,2000));
        // One object per child: the child name picks the enemy kind and the value its powerup.
        // set_positions runs before each, so every object gets its own random edge point.
        if (cTable.getScriptSetting("/Level/" + pMain.main.level + "/Enemy") != null) {
            int i_max = cTable.getScriptChildCount("/Level/" + pMain.main.level + "/Enemy");
            for (int i=0; i<i_max;i++) {
                String subject = cTable.getScriptSettingChildName("/Level/" + pMain.main.level + "/Enemy", i);
                String type= cTable.getScriptSetting("/Level/" + pMain.main.level + "/Enemy", i);
                BaseAsteroid ship;
                set_positions();
                ship = newEnemy(subject,type);
                if(ship==null)
                    System.out.println("Error adding enemy level " + pMain.main.level + ' ' + "\"" + subject + ", " + type + "\", script file error?");
                pMain.main.asteroidList.Add(ship);
            }
        }
        // The value times speed_comp, cut to an int, is the number of rounds, and each round
        // spawns every child once. A value of 4 at speed_comp 1.5 gives 6 rounds; with 3 children
        // that is 18 objects. The value must parse as an integer, because the exception is not
        // caught.
        if (cTable.getScriptSetting("/Level/" + pMain.main.level + "/EnemyList") != null) {
            int i_max = (int)(Integer.valueOf(cTable.getScriptSetting("/Level/" + pMain.main.level + "/EnemyList")).intValue()*pMain.main.speed_comp);
            for (int i=i_max;i>0; i--) {
                int i_count = cTable.getScriptChildCount("/Level/" + pMain.main.level + "/EnemyList");
                for (int i2=0; i2<i_count;i2++) {
                    String subject = cTable.getScriptSettingChildName("/Level/" + pMain.main.level + "/EnemyList", i2);
                    String type= cTable.getScriptSetting("/Level/" + pMain.main.level + "/EnemyList", i2);
                    BaseAsteroid ship;
                    set_positions();
                    ship = newEnemy(subject,type);
                    if(ship==null)
                        System.out.println("Error adding enemy level " + pMain.main.level + ' ' + "\"" + subject + ", " + type + "\", script file error?");
                    pMain.main.asteroidList.Add(ship);
                }
            }
        }
        // Same spawning as Enemy, but the objects go into persistantObjects instead of the
        // asteroid list.
        if (cTable.getScriptSetting("/Level/" + pMain.main.level + "/Persistant") != null) {
            int i_max = cTable.getScriptChildCount("/Level/" + pMain.main.level + "/Persistant");
            for (int i=0; i<i_max;i++) {
                String subject = cTable.getScriptSettingChildName("/Level/" + pMain.main.level + "/Persistant", i);
                String type= cTable.getScriptSetting("/Level/" + pMain.main.level + "/Persistant", i);
                BaseAsteroid ship;
                set_positions();
                ship = newEnemy(subject,type);
                if(ship==null)
                    System.out.println("Error adding persistant object level " + pMain.main.level + ' ' + "\"" + subject + ", " + type + "\", script file error?");
                pMain.main.persistantObjects.Add(ship);
            }
        }
        String tmpSetting;
        // Only the exact string "true" turns a spawner on; any other present value turns it off.
        // The timer restarts from the current pause.
        tmpSetting = cTable.getScriptSetting("/Level/" + pMain.main.level + "/use_mines");
        if(tmpSetting!=null) {
            use_mines = tmpSetting.equals("true");
            next_mine_appear = pMain.main.current_running_time + mine_pause;
        }
        tmpSetting = cTable.getScriptSetting("/Level/" + pMain.main.level + "/use_ships");
        if(tmpSetting!=null) {
            use_ships = tmpSetting.equals("true");
            next_ship_appear = pMain.main.current_running_time + ship_pause;
        }
        tmpSetting = cTable.getScriptSetting("/Level/" + pMain.main.level + "/use_detonators");
        if(tmpSetting!=null) {
            use_detonators = tmpSetting.equals("true");
            next_detonator_appear = pMain.main.current_running_time + detonator_pause;
        }
        // The pauses are read after the use_* flags, so a timer set above with the old pause is
        // reset here with the new one. The value must be an integer string.
        tmpSetting = cTable.getScriptSetting("/Level/" + pMain.main.level + "/mine_pause");
        if(tmpSetting!=null) {
            mine_pause=Integer.valueOf(tmpSetting).intValue();
            next_mine_appear = pMain.main.current_running_time + mine_pause;
        }
        tmpSetting = cTable.getScriptSetting("/Level/" + pMain.main.level + "/detonator_pause");
        if(tmpSetting!=null) {
            detonator_pause=Integer.valueOf(tmpSetting).intValue();
            next_detonator_appear = pMain.main.current_running_time + detonator_pause;
        }
        tmpSetting = cTable.getScriptSetting("/Level/" + pMain.main.level + "/ship_pause");
        if(tmpSetting!=null) {
            ship_pause=Integer.valueOf(tmpSetting).intValue();
            next_ship_appear = pMain.main.current_running_time + ship_pause;
        }
        // EyeballBoss turns off mines and detonators but leaves ships as they were. It adds four
        // eyeballs, one for each sign pair of ±0.5, each with its own cord and a last argument
        // from 0 to 3. The lower pair takes 180 where the upper pair takes 0.
        tmpSetting = cTable.getScriptSetting("/Level/" + pMain.main.level + "/Boss");
        if (tmpSetting != null&&tmpSetting.equals("EyeballBoss")) {
            use_mines = false;
            use_detonators = false;
            EffectCord cord = new EffectCord(pMain.main,5,3,0,pMain.main.data.cordModel,null);
            cord.SetEnd2(0.8f,0.4f,0.4f,0.4f);
            asteroidList.Add(new EnemyEyeball(pMain.main,0.5f,0.5f,0,cord,0));

            cord = new EffectCord(pMain.main,5,3,0,pMain.main.data.cordModel,null);
            cord.SetEnd2(-0.8f,0.4f,-0.4f,0.4f);
            asteroidList.Add(new EnemyEyeball(pMain.main,-0.5f,0.5f,0,cord,1));

            cord = new EffectCord(pMain.main,5,3,0,pMain.main.data.cordModel,null);
            cord.SetEnd2(0.8f,-1.2f,0.4f,-0.4f);
            asteroidList.Add(new EnemyEyeball(pMain.main,0.5f,-0.5f,180,cord,2));

            cord = new EffectCord(pMain.main,5,3,0,pMain.main.data.cordModel,null);
            cord.SetEnd2(-0.8f,-1.2f,-0.4f,-0.4f);
            asteroidList.Add(new EnemyEyeball(pMain.main,-0.5f,-0.5f,180,cord,3));
        }
        // Set last, so the first timed ship and mine of the level come one pause after this call,
        // whatever the settings above set. The detonator timer is left as set above.
        next_ship_appear = pMain.main.current_running_time + ship_pause;
        next_mine_appear = pMain.main.current_running_time + mine_pause;
    }
    /**
     * Star sky only, from fixed seeds and a cyan and magenta palette; the same steps as episodes
     * 6, 8, 9 and 10.
     */
    public void createEpisode7() {
        long curTime = System.currentTimeMillis();
        QuaroTo.SetRandomSeed(240939095);
        QuaroTo.SetMixingSeed(529081533);
        QuaroTo.SetRandomSeed2(585534848);
        QuaroTo.SetColor1(22,170,207);
        QuaroTo.SetColor2(226,90,216);
        QuaroTo.SetColor3(0,0,0);
        QuaroTo.SetColor4(0,0,0);
        QuaroTo.SetRoughnessFactor(0.9f);
        QuaroTo.SetSmoothFactor(0.9f);
        int textureQuality;
        if(gc.SCREEN_X>=1024)
            textureQuality=1024;
        else
        if(gc.SCREEN_X>512)
            textureQuality=512;
        else
            textureQuality=256;
        pMain.main.data.starFieldBitmap = QuaroTo.GetStarBitmapEx(scene,textureQuality);
        pMain.main.data.skyModel.setMaterial(255,255,255,0,0,0,0);
        pMain.main.data.skyModel.setColor(255,255,255);
        pMain.main.data.skyModel.setTexture(pMain.main.data.starFieldBitmap);
        pMain.main.Log("Loaded episode 6, " + (System.currentTimeMillis()-curTime)/1000f + " seconds");
        pMain.main.directionalLight.setOrientation(0,0,1,0);
        pMain.main.directionalLight.setRotation(1,1,0,45);
        pMain.main.directionalLight.setColor(200,200,200);
        pMain.main.current_running_time -= (System.currentTimeMillis()-curTime);
        Update2D();
    }
    /**
     * Releases only the sky star field; data.starFieldBitmap is left pointing at the destroyed
     * bitmap until the next create overwrites it.
     */
    public void destroyEpisode8() {
        pMain.main.data.skyModel.removeTexture();
        if(pMain.main.data.starFieldBitmap!=null)
            pMain.main.data.starFieldBitmap.destroy();
    }

    public void destroyEpisode6() {
        pMain.main.data.skyModel.removeTexture();
        if(pMain.main.data.starFieldBitmap!=null)
            pMain.main.data.starFieldBitmap.destroy();
    }
    /**
     * Number of boss updates to hold still before the boss moves back. It is set to 5 when the
     * mouth is fully open and to 20 after the player is eaten.
     */
    long bossPause;
    /**
     * Phase fed to pMain.main.sin and cos; it advances by 5 on each boss update.
     */
    private float bossUpdatePos;
    /**
     * Mouth opening from 0 to 30 during eating; it falls by 11 per update while closing.
     */
    float mouthOpen;
    /**
     * Forward travel, clamped to 0 to 30. It maps to group z = 4 - bossZ*1.5/30.
     */
    float bossZ;
    boolean bossEating;
    /**
     * Compared with current_running_time. Nothing in this class sets it above 0, so the boss
     * updates on every call once running time is positive.
     */
    long nextBossUpdateTime;
    /**
     * Nothing happens when the game is over or while a staged background load is in progress
     * (loadStage not 0).
     */
    public void DoIdleLevelAction() {
            if(!pMain.main.gameOver) {
                if(loadStage==0) {
                    // Each ship spawn adds 3 against a cap of 6, so the count goes 0, 3, 6 and
                    // then stops until destroyed ships bring it under 6. The heading is random
                    // from 0 to 360.
                    if(use_ships&&(next_ship_appear < pMain.main.current_running_time)&&number_of_enemyships<6) {
                        number_of_enemyships+=3;
                        set_positions();
                        asteroidList.Add(new EnemyShip(pMain.main,spawn_x,spawn_y,(float)Math.random()*360));
                        next_ship_appear = pMain.main.current_running_time + ship_pause;
                    }
                    // At most 3 tracking mines are counted as alive at once; each spawn waits
                    // mine_pause after the last one.
                    if(use_mines&&(next_mine_appear < pMain.main.current_running_time)&&number_of_trackingmines<3) {
                        number_of_trackingmines += 1;
                        set_positions();
                        asteroidList.Add(new EnemyTrackingMine(pMain.main,spawn_x,spawn_y));
                        next_mine_appear = pMain.main.current_running_time + mine_pause;
                    }
                    // Detonators go into neutralObjects rather than the asteroid list, with a cap
                    // of 5.
                    if (use_detonators&&(next_detonator_appear < pMain.main.current_running_time)&&number_of_detonators<5) {
                        set_positions();
                        number_of_detonators += 1;
                        pMain.main.neutralObjects.Add(new EnemyDetonator(pMain.main,spawn_x,spawn_y));
                        next_detonator_appear = pMain.main.current_running_time + detonator_pause;
                    }
                    if(updateBoss&&pMain.main.current_running_time > nextBossUpdateTime) {
                        // wobble the boss halves and open the mouth
                        if(bossContainerTop!=null&&bossContainerBottom!=null) {
                            // Base scale 0.8 with a wobble of 0.05. X uses half the amplitude, so
                            // it stays between 0.775 and 0.825, while Y and Z move between 0.75
                            // and 0.85.
                            float ray=0.8f;
                            float squeeze=0.05f;
                            bossUpdatePos+=5f;
                            bossContainerBottom.setAbsoluteScale((float)(ray+pMain.main.sin(bossUpdatePos)*squeeze/2),(float)(ray+pMain.main.sin(-bossUpdatePos)*squeeze),(float)(ray+pMain.main.cos(bossUpdatePos)*squeeze));
                            bossContainerTop.setAbsoluteScale((float)(ray+pMain.main.sin(bossUpdatePos)*squeeze/2),(float)(ray+pMain.main.sin(-bossUpdatePos)*squeeze),(float)(ray+pMain.main.cos(bossUpdatePos)*squeeze));
                            // mouthOpen turns the halves in opposite directions: bottom by
                            // -mouthOpen + mouthOpen/8, top by +mouthOpen + mouthOpen/8. At 16
                            // that is -14 and +18, plus the small sin and cos wobble.
                            bossContainerBottom.setAbsoluteOrientation(1,0,0,pMain.main.sin(bossUpdatePos)*2-mouthOpen+mouthOpen/8);
                            bossContainerTop.setAbsoluteOrientation(1,0,0,pMain.main.cos(bossUpdatePos)*2+mouthOpen+mouthOpen/8);
                            // The group moves toward the viewer as bossZ grows: bossZ 0 gives z 4,
                            // and 30 gives z 2.5.
                            bossGroup.setPosition((float)(0),(float)(-0.3f),(float)(4-bossZ*1.5f/30));
                        }
                        // During eating, each update opens the mouth by 1 and moves the boss
                        // forward by 1. At 30 eating ends and a pause of 5 updates is set.
                        if(bossEating) {
                            mouthOpen+=1;
                            bossZ+=1;
                            if(bossZ>30)
                                bossZ=30;
                            if(mouthOpen>=30) {
                                bossEating=false;
                                bossPause = 5;
                            }
                        } else {
                            // From fully open the mouth closes 30, 19, 8, -3. The step below 0
                            // kills the player. A mouth already at 0 stays at 0 and kills no one.
                            if(mouthOpen>0)
                                mouthOpen-=11;
                            // mouth snapped shut: the player is eaten
                            if(mouthOpen<0) {
                                // After a kill the boss holds for 20 updates before moving back.
                                bossPause=20;
                                mouthOpen=0;
                                if(pMain.main.use_sound) {
                                    pMain.main.data.fleshExplodeSound.start(0);
                                    pMain.main.data.bigExplosionSound.start(0);
                                }
                                pMain.main.playerObject.Die();
                            }
                            // The boss moves back by 1 per update only once the pause has run out,
                            // so from 30 it takes 30 updates to return to depth 0.
                            if(bossPause>0) {
                                bossPause-=1;
                            } else {
                                if(bossZ>0)
                                    bossZ-=1;
                                if(bossZ<0)
                                    bossZ=0;
                            }
                        }
                    }
                }
            }
    }
    /**
     * Builds a star sky plus one slowly spinning station model. The station is shrunk to 0.007 of
     * its size and placed slightly down and forward.
     */
    public void createEpisode3() {
        long curTime = System.currentTimeMillis();
        QuaroTo.SetRandomSeed(260443647);
        QuaroTo.SetMixingSeed(563988599);
        QuaroTo.SetRandomSeed2(416706306);
        QuaroTo.SetColor1(0,40,60);
        QuaroTo.SetColor2(0,75,40);
        QuaroTo.SetColor3(0,0,0);
        QuaroTo.SetColor4(0,0,0);
        QuaroTo.SetRoughnessFactor(0.9f);
        QuaroTo.SetSmoothFactor(0.92f);
        int textureQuality;
        if(gc.SCREEN_X>=1024)
            textureQuality=1024;
        else
        if(gc.SCREEN_X>512)
            textureQuality=512;
        else
            textureQuality=256;
        pMain.main.data.starFieldBitmap = QuaroTo.GetStarBitmapEx(scene,textureQuality);
        pMain.main.data.skyModel.setMaterial(255,255,255,0,0,0,0);
        pMain.main.data.skyModel.setColor(255,255,255);
        pMain.main.data.skyModel.setTexture(pMain.main.data.starFieldBitmap);
        stationContainer = scene.createContainer();
        stationGroup = scene.createGroup();
        // stationModel is shared data; its colour and material are set here on every load, so
        // changes made elsewhere do not carry into this episode.
        stationContainer.attach(pMain.main.data.stationModel);

        pMain.main.data.stationModel.setColor(170,150,150);
        pMain.main.data.stationModel.setMaterial(0,0,0,20,90,90,90);

        stationGroup.addObject(stationContainer);
        stationGroup.setScale(0.007f,0.007f,0.007f);
        stationGroup.setPosition(1,-1.5f,7);
        stationGroup.setRotation(0,1,1,10);
        stationContainer.setConstantRotation(0,1,0,10);
        pMain.main.backGroup.addObject(stationGroup);
        pMain.main.Log("Loaded episode 1, " + (System.currentTimeMillis()-curTime)/1000f + " seconds");
        pMain.main.directionalLight.setOrientation(0,0,1,0);
        pMain.main.directionalLight.setRotation(1,1,0,45);
        pMain.main.directionalLight.setColor(200,200,200);
        pMain.main.data.skyModel.setMaterial(255,255,255,0,0,0,0);
        pMain.main.data.skyModel.setColor(255,255,255);
        pMain.main.current_running_time -= (System.currentTimeMillis()-curTime);
        Update2D();
    }
    /**
     * Undoes createEpisode2. Every bitmap is destroyed without a null check, so it must only
     * follow createEpisode2.
     */
    public void destroyEpisode2() {
            // Removing novaGroup also takes the planet containers and nova planes out of the
            // scene, since all were added under it.
            pMain.main.backGroup.removeObject(novaGroup);
            pMain.main.data.skyModel.removeTexture();
            novaTex1.destroy();
            novaTex2.destroy();
            novaTex1 = null;
            novaTex2 = null;
            novaPlane1 = null;
            novaPlane2= null;
            nova1Container=null;
            nova2Container=null;
            planetContainer=null;
            planetContainer2=null;
            planetGroup=null;
            novaGroup=null;
            novaAlpha1.destroy();
            novaAlpha1 = null;
            novaAlpha2.destroy();
            novaAlpha2 = null;
            pMain.main.data.starFieldBitmap.destroy();
            pMain.main.data.starFieldBitmap = null;
            pMain.main.data.skyModel.setMaterial(0,0,0,0,0,0,0);
            pMain.main.data.skyModel.setColor(0,0,0);
    }
    /**
     * Spawn point written by set_positions and read by newEnemy and DoIdleLevelAction;
     * set_positions must run before each spawn.
     */
    float spawn_x;
    float spawn_y;

    // spawn point on the right edge or on the top edge of the playfield
    public void set_positions() {
        // About even odds. The right edge uses x 1.12 with y in [-0.75, 0.75); for example random
        // 0.25 gives 0.375 - 0.75 = -0.375. The top edge uses y 0.75 with x in [-1.12, 1.12).
        if(Math.random()*10>5) {
            spawn_x = 1.12f;
            spawn_y = (float)(Math.random()*0.75f*2)-0.75f;
        } else {
            spawn_x = (float)(Math.random()*1.12f*2)-1.12f;
            spawn_y = 0.75f;
        }
    }

    /**
     * subject picks the enemy class at the current spawn point, and an unknown subject returns
     * null. type names the powerup. An unknown powerup name returns the enemy with no powerup set.
     * Example: "CHILD_POWERUP_SHIELD" gives POWERUP_SHIELD (5) on child 0.
     */
    public BaseAsteroid newEnemy(String subject,String type) {
        int powerup = 0;
        String ptype=null;
        BaseAsteroid ship = null;
        if(subject.equals("LargeAsteroid"))
            ship = new EnemyLargeAsteroid(pMain.main,spawn_x,spawn_y);
        else if(subject.equals("MediumAsteroid"))
            ship = new EnemyMediumAsteroid(pMain.main,spawn_x,spawn_y);
        else if(subject.equals("SmallAsteroid"))
            ship = new EnemySmallAsteroid(pMain.main,spawn_x,spawn_y);
        else if(subject.equals("Amoeba"))
            ship = new EnemyAmoeba(pMain.main,spawn_x,spawn_y);
        else if(subject.equals("ToughLargeAsteroid"))
            ship = new EnemyToughLargeAsteroid(pMain.main,spawn_x,spawn_y);
        else if(subject.equals("ToughMediumAsteroid"))
            ship = new EnemyToughMediumAsteroid(pMain.main,spawn_x,spawn_y);
        else if(subject.equals("ToughSmallAsteroid"))
            ship = new EnemyToughSmallAsteroid(pMain.main,spawn_x,spawn_y);
        else if(subject.equals("SpikeBall"))
            ship = new EnemySpikeBall(pMain.main,spawn_x,spawn_y);
        else if(subject.equals("Spike"))
            ship = new EnemySpike(pMain.main,spawn_x,spawn_y,(float)Math.random()*360);
        else if(subject.equals("Deflector"))
            ship = new EnemyDeflector(pMain.main,spawn_x,spawn_y);

        else
            return null;
            
        boolean isChild=false;
        // a CHILD_ prefix gives the powerup to the object's first child instead
        if(type.startsWith("CHILD_")) {
            // 6 is the length of "CHILD_", so "CHILD_POWERUP_MINES" becomes "POWERUP_MINES".
            ptype = type.substring(6);
            isChild=true;
        } else ptype = type;
        if(ptype.equals("POWERUP_SHIELD"))
            powerup = POWERUP_SHIELD;
        else if(ptype.equals("POWERUP_TRIPLESHOT"))
            powerup = POWERUP_TRIPLESHOT;
        else if(ptype.equals("POWERUP_SEEKING"))
            powerup = POWERUP_SEEKING;
        else if(ptype.equals("POWERUP_MINES"))
            powerup = POWERUP_MINES;
        else if(ptype.equals("POWERUP_CHAINGUN"))
            powerup = POWERUP_CHAINGUN;
        else if(ptype.equals("POWERUP_100POINTS"))
            powerup = POWERUP_100POINTS;
        else if(ptype.equals("POWERUP_200POINTS"))
            powerup = POWERUP_200POINTS;
        else if(ptype.equals("POWERUP_EXTRALIFE"))
            powerup = POWERUP_EXTRALIFE;
        else if(ptype.equals("POWERUP_FLAMETHROWER"))
            powerup = POWERUP_FLAMETHROWER;
        else if(ptype.equals("POWERUP_RAILGUN"))
            powerup = POWERUP_RAILGUN;
        else if(ptype.equals("POWERUP_TURRET"))
            powerup = POWERUP_TURRET;
        else if(ptype.equals("POWERUP_FLAIL"))
            powerup = POWERUP_FLAIL;
        else if(ptype.equals("POWERUP_STOPMINE"))
            powerup = POWERUP_STOPMINE;
        else
            return ship;
        // On hard difficulty an extra life is turned into a 200 point pickup.
        if(powerup==POWERUP_EXTRALIFE) {
            if(pMain.main.speed_comp==gc.DIFFICULTY_HARD) {
                powerup = POWERUP_200POINTS;
            }
        }
        // A child powerup always goes to child index 0.
        if(isChild)
            ship.SetChildPowerup(0,powerup);
        else
            ship.SetPowerup(powerup);

        return ship;
    }
    /**
     * Builds the quasar: four shaft containers sharing one model, two spinning textured planes,
     * and a star sky. Several fixed seeds give the same look on each load.
     */
    public void createEpisode4() {
        long curTime = System.currentTimeMillis();
        QuaroTo.SetRandomSeed(409658216);
        QuaroTo.SetMixingSeed(1155740057);
        QuaroTo.SetRandomSeed2(681218628);
        QuaroTo.SetColor1(46,54,75);
        QuaroTo.SetColor2(75,50,25);
        QuaroTo.SetColor3(0,0,0);
        QuaroTo.SetColor4(0,0,0);
        QuaroTo.SetRoughnessFactor(0.9f);
        QuaroTo.SetSmoothFactor(0.94f);
        int textureQuality;
        if(gc.SCREEN_X>=1024)
            textureQuality=1024;
        else
        if(gc.SCREEN_X>512)
            textureQuality=512;
        else
            textureQuality=256;
        pMain.main.data.starFieldBitmap = QuaroTo.GetStarBitmapEx(scene,textureQuality);
        pMain.main.data.skyModel.setMaterial(255,255,255,0,0,0,0);
        pMain.main.data.skyModel.setColor(255,255,255);
        pMain.main.data.skyModel.setTexture(pMain.main.data.starFieldBitmap);
        // inner_Q, outer_Q, inner_Q2 and outer_Q2 all attach the same quasarModel, so the texture
        // and opacity set once below apply to all four shafts.
        inner_Q = scene.createContainer();
        outer_Q = scene.createContainer();
        inner_Q2 = scene.createContainer();
        outer_Q2 = scene.createContainer();
        inner_Qplane = scene.createContainer();
        outer_Qplane = scene.createContainer();
        innerPlane = scene.createPlane(1.5f,1.5f,true,0,0,4);
        outerPlane = scene.createPlane(3f,3f,true,0,0,4);
        innerPlane.setMaterial(255,255,255,0,0,0,0);
        outerPlane.setMaterial(255,255,255,0,0,0,0);

        QuaroTo.SetRandomSeed(982747737);
        QuaroTo.SetMixingSeed(275658481);
        QuaroTo.SetRandomSeed2(327819666);
        QuaroTo.SetColor1(255,255,255);
        QuaroTo.SetColor2(255,255,255);
        QuaroTo.SetColor3(200,200,150);
        QuaroTo.SetColor4(150,150,150);
        QuaroTo.SetRoughnessFactor(0.9f);
        QuaroTo.SetSmoothFactor(0.9f);
        shaftTex = QuaroTo.GetMulticoloredBitmap(scene,64);
        QuaroTo.SetColor1(255,255,255);
        QuaroTo.SetColor2(64,64,64);
        QuaroTo.SetRoughnessFactor(0.93f);
        QuaroTo.SetSmoothFactor(0.93f);
        // A vertical fractal used as the opacity mask for the shaft texture.
        shaftTexAlpha = QuaroTo.GetVerticalFractal(scene,64,1.1f,false);
        shaftTex.enableTextureTranslucency(true);
        shaftTex.setTextureOpacityMask(shaftTexAlpha);
        QuaroTo.SetRandomSeed(242334310);
        QuaroTo.SetMixingSeed(62021274);
        QuaroTo.SetRandomSeed2(1050885565);
        QuaroTo.SetColor1(255,255,255);
        QuaroTo.SetColor2(255,255,255);
        QuaroTo.SetColor3(200,200,150);
        QuaroTo.SetColor4(150,150,150);
        QuaroTo.SetRoughnessFactor(0.9f);
        QuaroTo.SetSmoothFactor(0.9f);
        planeTex = QuaroTo.GetMulticoloredBitmap(scene,128);
        QuaroTo.SetRandomSeed(378446336);
        QuaroTo.SetMixingSeed(223603693);
        QuaroTo.SetRandomSeed2(246573992);
        QuaroTo.SetColor1(237,243,209);
        QuaroTo.SetColor2(100,150,150);
        QuaroTo.SetColor3(200,200,150);
        QuaroTo.SetColor4(150,150,150);
        QuaroTo.SetRoughnessFactor(0.9f);
        planeTex2 = QuaroTo.GetMulticoloredBitmap(scene,256);
        QuaroTo.SetRandomSeed(7164974);
        QuaroTo.SetColor1(255,255,255);
        QuaroTo.SetColor2(64,64,64);
        QuaroTo.SetRoughnessFactor(0.9f);
        QuaroTo.SetSmoothFactor(0.9f);
        // Round fractal masks sized to match their colour bitmaps: 128 for planeTex and 256 for
        // planeTex2.
        planeAlpha = QuaroTo.GetRoundFractal(scene,128,1.1f,false,1);
        QuaroTo.SetRandomSeed(1840004158);
        planeAlpha2 = QuaroTo.GetRoundFractal(scene,256,1.1f,false,1);
        planeTex.enableTextureTranslucency(true);
        planeTex.setTextureOpacityMask(planeAlpha);
        planeTex2.enableTextureTranslucency(true);
        planeTex2.setTextureOpacityMask(planeAlpha2);
        innerPlane.setTexture(planeTex);
        outerPlane.setTexture(planeTex2);
        pMain.main.data.quasarModel.setTexture(shaftTex);
        pMain.main.data.quasarModel.setOpacity(160);
        inner_Q.attach(pMain.main.data.quasarModel);
        outer_Q.attach(pMain.main.data.quasarModel);
        inner_Q2.attach(pMain.main.data.quasarModel);
        outer_Q2.attach(pMain.main.data.quasarModel);
        inner_Qplane.attach(innerPlane);
        outer_Qplane.attach(outerPlane);
        inner_Qplane.setConstantRotation(0,0,1,15);
        outer_Qplane.setConstantRotation(0,0,1,5);
        // The two shaft pairs are mirrored. The first pair turns about +X and sits at negative z
        // (-0.32, -0.18); the second turns about -X at positive z and spins the other way.
        inner_Q.setRotation(1,0,0,90);
        outer_Q.setRotation(1,0,0,90);
        inner_Q2.setRotation(-1,0,0,90);
        outer_Q2.setRotation(-1,0,0,90);
        inner_Q.setPosition(0,0,-0.32f);
        outer_Q.setPosition(0,0,-0.18f);
        inner_Q2.setPosition(0,0,0.32f);
        outer_Q2.setPosition(0,0,0.18f);
        inner_Q.setConstantRotation(0,0,1,-10);
        outer_Q.setConstantRotation(0,0,1,-5);
        inner_Q2.setConstantRotation(0,0,1,10);
        outer_Q2.setConstantRotation(0,0,1,5);
        outer_Qplane.setPosition(0,0,0.1f);
        inner_Qplane.setPosition(0,0,0.009f);
        // The inner shafts are taller and narrower than the outer ones, with Y scale 0.003 against
        // 0.0015.
        inner_Q.setScale(0.0035f,0.003f,0.0035f);
        outer_Q.setScale(0.005f,0.0015f,0.005f);
        inner_Q2.setScale(0.0035f,0.003f,0.0035f);
        outer_Q2.setScale(0.005f,0.0015f,0.005f);
        quasarGroup = scene.createGroup();
        quasarGroup.addObject(inner_Q2);
        quasarGroup.addObject(outer_Q2);
        quasarGroup.addObject(outer_Qplane);
        quasarGroup.addObject(inner_Qplane);
        quasarGroup.addObject(inner_Q);
        quasarGroup.addObject(outer_Q);
        quasarGroup.setPosition(-2,0,7);
        quasarGroup.setScale(5,5,5);
        quasarGroup.setOrientation(1,-0.2f,0,80);
        // destroyEpisode4 detaches quasarGroup from backGroup.
        pMain.main.backGroup.addObject(quasarGroup);
        pMain.main.Log("Loaded episode 4, " + (System.currentTimeMillis()-curTime)/1000f + " seconds");
        pMain.main.directionalLight.setOrientation(0,0,1,0);
        // Unlike the other episodes, the light is rotated 90 about Y and tinted yellow.
        pMain.main.directionalLight.setRotation(0,1,0,90);
        pMain.main.directionalLight.setColor(255,255,200);
        pMain.main.current_running_time -= (System.currentTimeMillis()-curTime);
        Update2D();
    }
    /**
     * Episode 4 bitmaps and nodes, released and set to null by destroyEpisode4.
     */
    WTBitmap shaftTex;
    WTBitmap shaftTexAlpha;
    WTBitmap planeTex;
    WTBitmap planeTex2;
    WTBitmap planeAlpha;
    WTBitmap planeAlpha2;
    WTContainer inner_Q;
    WTContainer outer_Q;
    WTContainer inner_Qplane;
    WTContainer outer_Qplane;
    WTContainer inner_Q2;
    WTContainer outer_Q2;
    WTModel innerPlane;
    WTModel outerPlane;
    WTGroup quasarGroup;
    /**
     * Episode 5 boss nodes, created by createEpisode5 and cleared by destroyEpisode5.
     */
    WTGroup bossGroup;
    WTContainer bossContainerTop;
    WTContainer bossContainerBottom;
    WTDrop bossDrop;
    /**
     * Releases only the sky star field, like destroyEpisode6, 7, 8 and 10.
     */
    public void destroyEpisode9() {
        pMain.main.data.skyModel.removeTexture();
        if(pMain.main.data.starFieldBitmap!=null)
            pMain.main.data.starFieldBitmap.destroy();
    }
    public void destroyEpisode10() {
        pMain.main.data.skyModel.removeTexture();
        if(pMain.main.data.starFieldBitmap!=null)
            pMain.main.data.starFieldBitmap.destroy();
    }
    /**
     * Star sky only, from fixed seeds and a blue and violet palette.
     */
    public void createEpisode6() {
        long curTime = System.currentTimeMillis();
        QuaroTo.SetRandomSeed(271150176);
        QuaroTo.SetMixingSeed(244898109);
        QuaroTo.SetRandomSeed2(257511387);
        QuaroTo.SetColor1(88,134,199);
        QuaroTo.SetColor2(217,108,228);
        QuaroTo.SetColor3(0,0,0);
        QuaroTo.SetColor4(0,0,0);
        QuaroTo.SetRoughnessFactor(0.9f);
        QuaroTo.SetSmoothFactor(0.92f);
        int textureQuality;
        if(gc.SCREEN_X>=1024)
            textureQuality=1024;
        else
        if(gc.SCREEN_X>512)
            textureQuality=512;
        else
            textureQuality=256;
        pMain.main.data.starFieldBitmap = QuaroTo.GetStarBitmapEx(scene,textureQuality);
        pMain.main.data.skyModel.setMaterial(255,255,255,0,0,0,0);
        pMain.main.data.skyModel.setColor(255,255,255);
        pMain.main.data.skyModel.setTexture(pMain.main.data.starFieldBitmap);
        pMain.main.Log("Loaded episode 6, " + (System.currentTimeMillis()-curTime)/1000f + " seconds");
        pMain.main.directionalLight.setOrientation(0,0,1,0);
        pMain.main.directionalLight.setRotation(1,1,0,45);
        pMain.main.directionalLight.setColor(200,200,200);
        pMain.main.current_running_time -= (System.currentTimeMillis()-curTime);
        Update2D();
    }
    /**
     * The station nodes belong to episode 3; the nova fields below belong to episode 2.
     */
    WTGroup stationGroup;
    WTContainer stationContainer;
    WTGroup novaGroup;
    WTModel novaPlane1;
    WTModel novaPlane2;
    WTContainer nova1Container;
    WTContainer nova2Container;
    WTBitmap novaTex1;
    WTBitmap novaTex2;
    WTBitmap novaAlpha1;
    WTBitmap novaAlpha2;
    /**
     * Builds two counter-rotating masked nova planes, three copies of planetModel and a star sky,
     * all under novaGroup. The star field is generated after the scene objects, so the logged time
     * covers the whole build.
     */
    public void createEpisode2() {
        long curTime = System.currentTimeMillis();
        QuaroTo.SetRandomSeed(553941432);
        QuaroTo.SetMixingSeed(953247290);
        QuaroTo.SetRandomSeed2(1996353575);
        QuaroTo.SetColor1(236,87,243);
        QuaroTo.SetColor2(210,10,27);
        QuaroTo.SetColor3(100,37,150);
        QuaroTo.SetColor4(143,49,43);
        QuaroTo.SetRoughnessFactor(0.94f);
        QuaroTo.SetSmoothFactor(0.9f);
        novaTex1 = QuaroTo.GetMulticoloredBitmap(scene,128);
        QuaroTo.SetRandomSeed(49219453);
        QuaroTo.SetMixingSeed(4594687);
        QuaroTo.SetRandomSeed2(1250470604);
        QuaroTo.SetColor1(222,17,175);
        QuaroTo.SetColor2(111,12,161);
        QuaroTo.SetColor3(182,90,122);
        QuaroTo.SetColor4(250,117,146);
        QuaroTo.SetRoughnessFactor(0.94f);
        QuaroTo.SetSmoothFactor(0.9f);
        novaTex2 = QuaroTo.GetMulticoloredBitmap(scene,128);
        QuaroTo.SetRandomSeed(1715780418);
        QuaroTo.SetColor1(255,255,255);
        QuaroTo.SetColor2(64,64,64);
        QuaroTo.SetRoughnessFactor(0.9f);
        QuaroTo.SetSmoothFactor(0.9f);
        novaAlpha1 = QuaroTo.GetRoundFractal(scene,128,1.1f,false,1);
        QuaroTo.SetRandomSeed(1246334460);
        QuaroTo.SetColor1(255,255,255);
        QuaroTo.SetColor2(64,64,64);
        novaAlpha2 = QuaroTo.GetRoundFractal(scene,128,1.1f,false,1);
        // Planes 13 and 22 units wide, placed at z 0 and z 1, spinning at +10 and -10.
        novaPlane1 = scene.createPlane(13f,13f,true);
        novaPlane2 = scene.createPlane(22f,22f,true);
        novaPlane1.setMaterial(255,255,255,0,0,0,0);
        novaPlane2.setMaterial(255,255,255,0,0,0,0);
        nova1Container = scene.createContainer();
        nova2Container = scene.createContainer();
        nova1Container.attach(novaPlane1);
        nova2Container.attach(novaPlane2);
        nova1Container.setConstantRotation(0,0,1,10);
        nova2Container.setConstantRotation(0,0,1,-10);
        nova1Container.setAbsolutePosition(0,0,0);
        nova2Container.setAbsolutePosition(0,0,1);
        novaTex1.enableTextureTranslucency(true);
        novaTex2.enableTextureTranslucency(true);
        novaTex1.setTextureOpacityMask(novaAlpha1);
        novaTex2.setTextureOpacityMask(novaAlpha2);
        novaPlane1.setTexture(novaTex1);
        novaPlane2.setTexture(novaTex2);
        planetContainer = scene.createContainer();
        planetContainer.attach(pMain.main.data.planetModel);
        // planetModel is shared with episode 1, whose texture may still be on it, so the texture
        // is removed and the model made dark green.
        pMain.main.data.planetModel.removeTexture();
        pMain.main.data.planetModel.setMaterial(0,0,0,5,100,0,100);
        pMain.main.data.planetModel.setColor(0,20,0);
        // planetContainer2 and planetContainer3 hold half-size copies at x ±2.2; their group spins
        // at 20 about Z, so the two small planets circle together.
        planetContainer2 = scene.createContainer();
        planetContainer2.attach(pMain.main.data.planetModel);
        planetContainer2.setScale(0.5f,0.5f,0.5f);
        planetContainer2.setPosition(2.2f,0,0);
        planetContainer3 = scene.createContainer();
        planetContainer3.attach(pMain.main.data.planetModel);
        planetContainer3.setScale(0.5f,0.5f,0.5f);
        planetContainer3.setPosition(-2.2f,0,0);
        planetGroup = scene.createGroup();
        planetGroup.addObject(planetContainer2);
        planetGroup.addObject(planetContainer3);
        planetGroup.setPosition(-2,0,-10);
        planetGroup.setConstantRotation(0,0,1,20);
        planetGroup.setScale(0.6f,0.6f,0.6f);
        planetContainer.setPosition(-2,0,-10);
        planetContainer.setScale(0.8f,0.8f,0.8f);
        novaGroup = scene.createGroup();
        novaGroup.addObject(planetGroup);
        novaGroup.addObject(planetContainer);
        novaGroup.addObject(nova2Container);
        novaGroup.addObject(nova1Container);
        novaGroup.setAbsoluteScale(2,2,2);
        novaGroup.setPosition(8,0,40);
        pMain.main.backGroup.addObject(novaGroup);
        QuaroTo.SetRandomSeed(1097621152);
        QuaroTo.SetMixingSeed(939716442);
        QuaroTo.SetRandomSeed2(208899122);
        QuaroTo.SetColor1(36,35,90);
        QuaroTo.SetColor2(75,50,38);
        QuaroTo.SetColor3(0,0,0);
        QuaroTo.SetColor4(0,0,0);
        QuaroTo.SetRoughnessFactor(0.9f);
        QuaroTo.SetSmoothFactor(0.94f);
        int textureQuality;
        if(gc.SCREEN_X>=1024)
            textureQuality=1024;
        else
        if(gc.SCREEN_X>512)
            textureQuality=512;
        else
            textureQuality=256;
        pMain.main.data.starFieldBitmap = QuaroTo.GetStarBitmapEx(scene,textureQuality);
        pMain.main.Log("Loaded Episode 2, " + (System.currentTimeMillis()-curTime)/1000f + " seconds");
        pMain.main.data.skyModel.setTexture(pMain.main.data.starFieldBitmap);
        pMain.main.data.skyModel.setMaterial(255,255,255,0,0,0,0);
        pMain.main.data.skyModel.setColor(255,255,255);
        pMain.main.current_running_time -= (System.currentTimeMillis()-curTime);
        pMain.main.directionalLight.setOrientation(0,0,1,0);
        pMain.main.directionalLight.setRotation(0,1,0,-45);
        pMain.main.directionalLight.setColor(255,200,255);
        Update2D();
    }
    /**
     * Star sky only, from fixed seeds and a purple and green palette.
     */
    public void createEpisode8() {
        long curTime = System.currentTimeMillis();
        QuaroTo.SetRandomSeed(938293232);
        QuaroTo.SetMixingSeed(1885380073);
        QuaroTo.SetRandomSeed2(806662061);
        QuaroTo.SetColor1(141,25,223);
        QuaroTo.SetColor2(165,200,155);
        QuaroTo.SetColor3(0,0,0);
        QuaroTo.SetColor4(0,0,0);
        QuaroTo.SetRoughnessFactor(0.9f);
        QuaroTo.SetSmoothFactor(0.9f);
        int textureQuality;
        if(gc.SCREEN_X>=1024)
            textureQuality=1024;
        else
        if(gc.SCREEN_X>512)
            textureQuality=512;
        else
            textureQuality=256;
        pMain.main.data.starFieldBitmap = QuaroTo.GetStarBitmapEx(scene,textureQuality);
        pMain.main.data.skyModel.setMaterial(255,255,255,0,0,0,0);
        pMain.main.data.skyModel.setColor(255,255,255);
        pMain.main.data.skyModel.setTexture(pMain.main.data.starFieldBitmap);
        pMain.main.Log("Loaded episode 6, " + (System.currentTimeMillis()-curTime)/1000f + " seconds");
        pMain.main.directionalLight.setOrientation(0,0,1,0);
        pMain.main.directionalLight.setRotation(1,1,0,45);
        pMain.main.directionalLight.setColor(200,200,200);
        pMain.main.current_running_time -= (System.currentTimeMillis()-curTime);
        Update2D();
    }
    /**
     * Undoes createEpisode1. It destroys without null checks, so it must only follow
     * createEpisode1.
     */
    public void destroyEpisode1() {
        pMain.main.data.skyModel.removeTexture();
        pMain.main.data.starFieldBitmap.destroy();
        pMain.main.data.starFieldBitmap = null;
        planetTex.destroy();
        planetAlphaTex.destroy();
        planetTex2.destroy();
        planetRingTex.destroy();
        pMain.main.backGroup.removeObject(planetGroup);
        planetGroup = null;
        planetContainer = null;
        planetRingContainer = null;
        pMain.main.data.skyModel.setMaterial(0,0,0,0,0,0,0);
        pMain.main.data.skyModel.setColor(0,0,0);
    }

    /**
     * Third planet container, used only by createEpisode2.
     */
    WTContainer planetContainer3;

    /**
     * 0 means idle, 1 means old scene destroyed and waiting for the build, and 2 means built and
     * waiting for the finishing call. DoIdleLevelAction spawns only at 0.
     */
    public int loadStage=0;
    /**
     * Also reassigned by each level message. The generating text is assigned last before stage 1,
     * so the build call kills that one.
     */
    private EffectTextObject loading;
    /**
     * Name of the background now built, as read from the ChangeBackground setting; null until the
     * first change.
     */
    private String loadingBackground;
}
