/*
 * Creates, finishes, tracks and releases the bitmaps, models, UberImages and sound clips the game
 * uses, all through the WT scene reached by pMain.main.scene. Loading takes two steps. LoadObjects
 * creates the UI, 3D and 2D assets, and the sound clips when adpcm_support is set. PostLoadSetup
 * then builds masks, planes and late textures from them. While assets stream in, the
 * Check...LoadPosition methods poll each asset through the LoadTest overloads, which share the
 * loaded and maxloaded counters, and GetLoadPosition averages three of those fractions. The
 * cleanup methods drop the references, destroying UberImages first.
 */
import wildtangent.webdriver.WT;
import wildtangent.webdriver.WTAudioClip;
import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTModel;
import wildtangent.webdriver.WTObject;

public class MainGameData {
   
   public static final byte key = 'W';
   
   /**
    * Route to the scene and to the adpcm_support setting through pMain.main. Every load and
    * post-load method, and both UberImage LoadTest overloads, dereference it, so they throw once
    * cleanup has set it to null.
    */
   Misc pMain;
   
   //flags so we know which things are currently loaded.
   boolean finished_ui      = false;
   /**
    * Each flag is set by its Check...LoadPosition method the first time every counted asset
    * reports loaded. From then on that method returns 1.0 without polling, and none of the cleanup
    * methods in this class clear the flags.
    */
   boolean finished_3d      = false;
   boolean finished_2d      = false;
   boolean finished_snd     = false;
   
   /**
    * Both shield UberImages are created in Load3D and masked in PostLoad3D, but only bshieldTex
    * becomes shieldModel's texture here.
    */
   UberImage ashieldTex ;
   UberImage bshieldTex ;
   WTBitmap starFieldBitmap;

   WTModel shipModel;
   WTModel enemyShipModel;
   WTModel largeRoidModel;
   WTModel mediumRoidModel;
   WTModel smallRoidModel;
   WTModel quasarModel;
   WTModel shieldModel;
   WTModel skyModel;
   WTModel smallLaserModel;
   WTModel tripleLaserModel;
   WTBitmap roidTex;
   WTBitmap toughRoidTex;
   WTBitmap toughDamageRoidTex;
   WTModel shieldSphereModel;
   WTModel stationModel;
   WTBitmap stationTex;
   WTModel planetModel;
   WTModel planetModel2;
   WTModel planetRing;
   WTModel amoebaModel;
   WTModel missileFlameModel;
   WTModel [] missileModel;
   WTModel cordModel;
   WTModel spikeModel;
   WTModel spikeBallModel;
   WTModel bossBlobBallModel;
   WTModel bossShotModel;
   WTModel toughLargeRoidModel;
   WTModel toughMediumRoidModel;
   WTModel toughSmallRoidModel;
   WTModel toughLargeRoidModelDamage;
   WTModel toughMediumRoidModelDamage;
   WTModel toughSmallRoidModelDamage;
   WTModel powerUpPart1;
   WTModel powerUpPart2;
   WTModel mineModel;
   WTModel detonatorBullet;
   WTModel detonatorModel;
   WTModel deflectorModel;
   WTModel enemyTrackingMine;
   WTModel bossModelTop;
   WTModel bossModelBottom;

   /**
    * Sized in Load3D: enemyShip holds 3 models, enemyBullet 2, and eyeballModel and
    * eyeballModelClosed 4 each.
    */
   WTModel []enemyShip;
   WTModel []enemyBullet;
   WTModel []eyeballModel;
   WTModel []eyeballModelClosed;
   
   /**
    * Created blank in Load2D at 32 by 32 instead of being read from a file.
    */
   WTBitmap temp_2d ;
   WTBitmap large_roid_2d;
   WTBitmap medium_roid_2d;
   WTBitmap small_roid_2d;
   WTBitmap tough_large_roid_2d;
   WTBitmap tough_large_roid_2d_damage;
   WTBitmap tough_medium_roid_2d;
   WTBitmap tough_medium_roid_2d_damage;
   WTBitmap tough_small_roid_2d;
   WTBitmap tough_small_roid_2d_damage;
   WTBitmap mine_2d;
   WTBitmap shot_2d;
   WTBitmap shot_3_2d;
   /**
    * ship_2d holds 20 frames and spike_2d holds 14; both are filled by Load2D and emptied by
    * Clean2D.
    */
   WTBitmap []ship_2d;
   WTBitmap spike_ball_2d;
   WTBitmap []spike_2d;
   WTBitmap pyramid_2d;
   WTBitmap detonator_2d;
   WTBitmap amoeba_2d;
   WTBitmap enemyBullet_2d;
   WTBitmap player_seeking_2d;
   WTBitmap enemy_ship_head_2d;
   WTBitmap enemy_ship_body_2d;
   WTBitmap enemy_trackingmine_2d;
   WTBitmap boss_2d;
   WTBitmap boss_eyeball_2d;
   WTBitmap boss_eyeball_closed_2d;
   WTBitmap shield_2d;
   WTBitmap machinegun_2d;
   
   WTBitmap letterTex;
   WTBitmap numbersTex;
   
   /**
    * Filled with three bitmaps by Load3D, but released by CleanupUICommon rather than by
    * Cleanup3D.
    */
   WTBitmap bossBlobBallTex[];
   WTBitmap detonatorTex;
   WTBitmap deflectorTex;
   WTBitmap amoebaTex;
   WTBitmap enemyTrackingMineTex;
   WTBitmap eyeballTex;
   WTBitmap eyeballClosedTex;
   WTBitmap bossTex;

   WTBitmap shipTex;
   WTBitmap enemyShipTex;
   WTBitmap cordTex;
   WTBitmap spikeTex;
   WTBitmap mineTex;
   WTBitmap gravityShotTex;
   
   /**
    * Each frame array pairs with a plane array. LoadUICommon creates the frames and only sizes the
    * model array; PostUICommon then puts into model[ii] a plane textured from frame ii.
    */
   UberImage exhaustPuff[];
   WTModel exhaustPuffModel[];
   UberImage plasmaPuffFrames[];
   WTModel plasmaPuffModel[];
   UberImage bigExplosionFrames[];
   WTModel bigExplosionModel[];
   WTModel smallExplosionModel[];
   UberImage smallExplosionFrames[];

   UberImage sparkFrames[];
   WTModel sparkModel[];
   UberImage bloodSplatTex[];
   WTModel bloodSplatModel[];
   UberImage bloodSplatDieTex[];
   WTModel bloodSplatDieModel[];
   /**
    * The boss splat sets load the same files as the regular splat sets, but as separate
    * UberImages, so PostUICommon can tint each set on its own.
    */
   UberImage bossBloodSplatTex[];
   WTModel bossBloodSplatModel[];
   UberImage bossBloodSplatDieTex[];
   WTModel bossBloodSplatDieModel[];
   
   WTModel powerupSingleShotModel;
   WTBitmap powerupSingleShotTex;
   WTModel powerupTripleShotModel;
   WTBitmap powerupTripleShotTex;
   WTModel powerupMachinegunModel;
   WTBitmap powerupMachinegunTex;
   WTModel powerupMissileModel;
   WTBitmap powerupMissileTex;
   WTModel powerup100pts;
   WTModel powerup200pts;
   WTModel powerupShield;
   WTModel powerupMine;
   WTBitmap powerupMineTex;
   WTModel powerupExtraLifeModel;
   WTBitmap extraLifeTex;
   
   WTBitmap shieldTex;
   WTBitmap points100;
   WTBitmap points200;
   WTBitmap weapIcons[];
   WTBitmap overlay;

   UberImage mineRingTex;
   /**
    * Default intensity passed to MakeSelfOpacityMask. Explosion frames use 1.0 instead, blood
    * splats 2.5 and the two shields 1.5.
    */
   private float OPACITYMASK_INTENSITY = 1.1f;
   UberImage fireRing;
   UberImage chaingunTex;
   UberImage planetRingAlphaTex;
   UberImage laserTex;
   UberImage tripleLaserTex;
   UberImage detonatorBulletTex;
   UberImage missileFlameTex;
   UberImage enemyBulletTex[];
   WTModel chaingunFlame;
   UberImage pickupTex;
   UberImage shockWaveTex;

   WTBitmap selButton;
   WTBitmap selDiffMenu;
   WTBitmap unselButton;
   WTBitmap unselDiffMenu;
   WTBitmap pulldown_menu;
   WTBitmap pulldown_menu_h;

   /**
    * Keeps only w.misc. The scene is read through it at each call, so main and its scene must be
    * in place by the time any load method runs.
    */
   public MainGameData(Main w){ pMain = w.misc; }

   /**
    * Used for model and bitmap arrays. These get no destroy call, unlike UberImages: each slot is
    * simply set to null. Null slots are not dereferenced, so running it again on the same array
    * does nothing harmful.
    */
   public void clean(WTObject [] list){
      for (int ii=0; ii<list.length; ii++){
         list[ii] = null;
      }
      list = null;
   }

   /**
    * Destroys each frame before nulling its slot, since the slot is the only reference reached
    * here. A slot that is already null throws, so each UberImage array can be cleaned only once
    * per load.
    */
   public void clean(UberImage [] list){
      for (int ii=0; ii<list.length; ii++){
         list[ii].destroy();
         list[ii] = null;
      }
   }
   
   /**
    * First loading step. It creates the UI, 3D and 2D assets in that order, and the sound clips
    * only when adpcm_support is set. Without that flag the clip fields are not assigned, so
    * CheckSoundLoadPosition must not run.
    */
   public void LoadObjects(){
      LoadUICommon();
      Load3D();
      Load2D();
      if (pMain.main.adpcm_support)
         LoadSounds();
   }

   /**
    * Second loading step. It dereferences fields that LoadObjects assigned, so it must follow it.
    * 2D assets have no post step, and the sound step is gated on adpcm_support exactly as in
    * LoadObjects.
    */
   public void PostLoadSetup(){
      PostUICommon();
      PostLoad3D();
      if (pMain.main.adpcm_support)
         PostSoundLoad();
   }

   /**
    * Creates the font, menu and HUD bitmaps, giving the overlay and HUD images color key
    * (64,64,64), the setting that makes that pixel color transparent. It also creates every effect
    * frame set as UberImages; their model arrays are allocated here but stay empty until
    * PostUICommon.
    */
   public void LoadUICommon (){
      WT scene = pMain.main.scene;
      
      letterTex = scene.createBitmap("images/ui/font.wpg");
      numbersTex = scene.createBitmap("images/ui/numbers.wpg");
      overlay = scene.createBitmap("images/ui/topframe.wpg");
      overlay.setColorKey (64,64,64);
      selButton = scene.createBitmap("images/ui/menu-h.wpg");
      unselButton = scene.createBitmap("images/ui/menu.wpg");
      selDiffMenu = scene.createBitmap("images/ui/difficulty-h.wpg");
      unselDiffMenu = scene.createBitmap("images/ui/difficulty.wpg");
      pulldown_menu = scene.createBitmap("images/ui/pulldown.wpg");
      pulldown_menu_h = scene.createBitmap("images/ui/pulldown-h.wpg");
      shieldTex = scene.createBitmap("images/2d/hud/shield.wpg");
      shieldTex.setColorKey (64,64,64);
      points100 = scene.createBitmap("images/2d/hud/1k.wpg");
      points100.setColorKey (64,64,64);
      points200 = scene.createBitmap("images/2d/hud/2k.wpg");
      points200.setColorKey (64,64,64);
      extraLifeTex = scene.createBitmap("images/2d/hud/extralife.wpg");
      extraLifeTex.setColorKey (64,64,64);
      // File numbers start at 1: ii=0 loads gun1.wpg and ii=4 loads gun5.wpg.
      weapIcons = new WTBitmap[5];
      for (int ii=0; ii<weapIcons.length; ii++){
         weapIcons[ii] = scene.createBitmap("images/2d/hud/gun"+(ii+1)+".wpg");
         weapIcons[ii].setColorKey(64, 64, 64);
      }
      // PostUICommon indexes each model array with the matching frame array's ii, so a model array
      // must be at least as long as its frame array.
      plasmaPuffFrames = new UberImage[4];
      plasmaPuffModel = new WTModel[4];
      for (int ii=0; ii<plasmaPuffFrames.length; ii++){
         plasmaPuffFrames[ii] = new UberImage(scene, "images/puff/puff"+(ii+1)+".png");
      }
      bigExplosionFrames = new UberImage[10];
      bigExplosionModel = new WTModel[10];
      for (int ii=0; ii<bigExplosionFrames.length; ii++){
         bigExplosionFrames[ii] = new UberImage(scene, "images/medium_exp/exp"+(ii+1)+".png");
      }
      pickupTex = new UberImage(scene, "images/powerup.png");

      smallExplosionFrames = new UberImage[8];
      smallExplosionModel = new WTModel[8];
      for (int ii=0; ii<smallExplosionFrames.length; ii++){
         smallExplosionFrames[ii] = new UberImage(scene, "images/small_exp/exp"+(ii+1)+".png");
      }
      sparkFrames = new UberImage[6];
      sparkModel = new WTModel[6];
      for (int ii=0; ii<sparkFrames.length; ii++){
         sparkFrames[ii] = new UberImage(scene, "images/spark/spark"+(ii+1)+".png");
      }
      mineRingTex = new UberImage(scene, "images/minering.png");

      exhaustPuff = new UberImage[5];
      exhaustPuffModel = new WTModel[5];
      for (int ii=0; ii<exhaustPuff.length; ii++){
         exhaustPuff[ii] = new UberImage(scene, "images/exhaust/ex"+(ii+1)+".png");
      }

      bloodSplatTex = new UberImage[8];
      bloodSplatModel = new WTModel[8];
      for (int ii=0; ii<bloodSplatTex.length; ii++){
         bloodSplatTex[ii] = new UberImage(scene, "images/bloodsplat/side/side"+(ii+1)+".png");
      }
      // The die sets have 7 frames (die1 to die7), while the side sets have 8.
      bloodSplatDieTex = new UberImage[7];
      bloodSplatDieModel = new WTModel[8];
      for (int ii=0; ii<bloodSplatDieTex.length; ii++){
         bloodSplatDieTex[ii] = new UberImage(scene, "images/bloodsplat/die/die"+(ii+1)+".png");
      }

      bossBloodSplatTex = new UberImage[8];
      bossBloodSplatModel = new WTModel[8];
      for (int ii=0; ii<bossBloodSplatTex.length; ii++){
         bossBloodSplatTex[ii] = new UberImage(scene, "images/bloodsplat/side/side"+(ii+1)+".png");
      }
      bossBloodSplatDieTex = new UberImage[7];
      bossBloodSplatDieModel = new WTModel[7];
      for (int ii=0; ii<bossBloodSplatDieTex.length; ii++){
         bossBloodSplatDieTex[ii] = new UberImage(scene, "images/bloodsplat/die/die"+(ii+1)+".png");
      }
   }
   
   /**
    * Handles every frame set in the same order. Blood splats are tinted first, then
    * MakeSelfOpacityMask runs, then a 1 by 1 plane from createPlane takes the frame's GetBitmap
    * result as its texture. The frames come from LoadUICommon, so that must run first.
    */
   public void PostUICommon(){
      WT scene = pMain.main.scene;
      
      // mineRingTex and pickupTex get masks here but no plane model.
      mineRingTex.MakeSelfOpacityMask(scene, OPACITYMASK_INTENSITY);
      for (int ii=0; ii<exhaustPuff.length; ii++){
         exhaustPuff[ii].MakeSelfOpacityMask(scene, OPACITYMASK_INTENSITY);
         exhaustPuffModel[ii] = scene.createPlane(1.0f, 1.0f, false, 0.0f, 0.0f, 1);
         exhaustPuffModel[ii].setMaterial(255,255,255, 0.0f,0,0,0);
         exhaustPuffModel[ii].setTexture(exhaustPuff[ii].GetBitmap(scene));
      }
      pickupTex.MakeSelfOpacityMask(scene, OPACITYMASK_INTENSITY);

      for (int ii=0; ii<bigExplosionFrames.length; ii++){
         // Explosion frames are masked at 1.0 rather than the 1.1 default.
         bigExplosionFrames[ii].MakeSelfOpacityMask(scene, 1.0f);
         bigExplosionModel[ii] = scene.createPlane(1.0f, 1.0f, false, 0.0f, 0.0f, 1);
         bigExplosionModel[ii].setTexture(bigExplosionFrames[ii].GetBitmap(scene));
         bigExplosionModel[ii].setMaterial(255,255,255, 0.0f,0,0,0);
      }
      for (int ii=0; ii<smallExplosionFrames.length; ii++){
         smallExplosionFrames[ii].MakeSelfOpacityMask(scene, 1.0f);
         smallExplosionModel[ii] = scene.createPlane(1.0f, 1.0f, false, 0.0f, 0.0f, 1);
         smallExplosionModel[ii].setTexture(smallExplosionFrames[ii].GetBitmap(scene));
         smallExplosionModel[ii].setMaterial(255,255,255, 0.0f,0,0,0);
      }
      for (int ii=0; ii<plasmaPuffFrames.length; ii++){
         plasmaPuffFrames[ii].MakeSelfOpacityMask(scene, OPACITYMASK_INTENSITY);
         plasmaPuffModel[ii] = scene.createPlane(1.0f, 1.0f, false, 0.0f, 0.0f, 1);
         plasmaPuffModel[ii].setTexture(plasmaPuffFrames[ii].GetBitmap(scene));
         plasmaPuffModel[ii].setMaterial(255,255,255, 0.0f,0,0,0);
      }
      for (int ii=0; ii<sparkFrames.length; ii++){
         sparkFrames[ii].MakeSelfOpacityMask(scene, OPACITYMASK_INTENSITY);
         sparkModel[ii] = scene.createPlane(1.0f, 1.0f, false, 0.0f, 0.0f, 1);
         sparkModel[ii].setTexture(sparkFrames[ii].GetBitmap(scene));
         sparkModel[ii].setMaterial(255,255,255, 0.0f,0,0,0);
      }
      for (int ii=0; ii<bloodSplatTex.length; ii++){
         // Regular splats are tinted with factors (0, 0.5, 1.2) and boss splats with (1, 0, 0).
         // All four splat sets are then masked at 2.5, well above the default.
         bloodSplatTex[ii].Tint(scene, 0.0f, 0.5f, 1.2f);
         bloodSplatTex[ii].MakeSelfOpacityMask(scene, 2.5f);
         bloodSplatModel[ii] = scene.createPlane(1.0f, 1.0f, false, 0.0f, 0.0f, 1);
         bloodSplatModel[ii].setTexture(bloodSplatTex[ii].GetBitmap(scene));
         bloodSplatModel[ii].setMaterial(255,255,255, 0.0f,0,0,0);
      }
      for (int ii=0; ii<bloodSplatDieTex.length; ii++){
         bloodSplatDieTex[ii].Tint(scene, 0.0f, 0.5f, 1.2f);
         bloodSplatDieTex[ii].MakeSelfOpacityMask(scene, 2.5f);
         bloodSplatDieModel[ii] = scene.createPlane(1.0f, 1.0f, false, 0.0f, 0.0f, 1);
         bloodSplatDieModel[ii].setTexture(bloodSplatDieTex[ii].GetBitmap(scene));
         bloodSplatDieModel[ii].setMaterial(255,255,255, 0.0f,0,0,0);
      }
      for (int ii=0; ii<bossBloodSplatTex.length; ii++){
         bossBloodSplatTex[ii].Tint(scene, 1.0f, 0.0f, 0.0f);
         bossBloodSplatTex[ii].MakeSelfOpacityMask(scene, 2.5f);
         bossBloodSplatModel[ii] = scene.createPlane(1.0f, 1.0f, false, 0.0f, 0.0f, 1);
         bossBloodSplatModel[ii].setTexture(bossBloodSplatTex[ii].GetBitmap(scene));
         bossBloodSplatModel[ii].setMaterial(255,255,255, 0.0f,0,0,0);
      }
      for (int ii=0; ii<bossBloodSplatDieTex.length; ii++){
         bossBloodSplatDieTex[ii].Tint(scene, 1.0f, 0.0f, 0.0f);
         bossBloodSplatDieTex[ii].MakeSelfOpacityMask(scene, 2.5f);
         bossBloodSplatDieModel[ii] = scene.createPlane(1.0f, 1.0f, false, 0.0f, 0.0f, 1);
         bossBloodSplatDieModel[ii].setTexture(bossBloodSplatDieTex[ii].GetBitmap(scene));
         bossBloodSplatDieModel[ii].setMaterial(255,255,255, 0.0f,0,0,0);
      }
   }
   
   /**
    * Releases what LoadUICommon created, plus starFieldBitmap and bossBlobBallTex. Plain bitmaps
    * are only nulled, while UberImages are destroyed before being nulled. bossBlobBallTex comes
    * from Load3D, so Load3D must have run. A second call throws at mineRingTex.destroy().
    */
   public void CleanupUICommon(){
      unselDiffMenu = null;
      selDiffMenu = null;
      unselButton = null;
      selButton = null;
      pulldown_menu_h = null;
      pulldown_menu = null;
      extraLifeTex = null;
      overlay = null;
      points200 = null;
      points100 = null;
      shieldTex = null;
      numbersTex = null;
      letterTex = null;
      starFieldBitmap = null;
      mineRingTex.destroy();
      mineRingTex = null;
      pickupTex.destroy();
      pickupTex = null;

      clean(bossBlobBallTex);
      clean(weapIcons);
      clean(plasmaPuffFrames);
      clean(bigExplosionFrames);
      clean(bloodSplatTex);
      clean(bloodSplatDieTex);
      clean(bossBloodSplatTex);
      clean(bossBloodSplatDieTex);
      clean(smallExplosionFrames);
      clean(sparkFrames);
      clean(exhaustPuff);
   }
   
   /**
    * Only pMain is cleared; asset fields keep whatever the other cleanup methods left in them.
    */
   public void cleanup(){
      pMain = null;
   }

   /**
    * Shared scratch counters. Each Check...LoadPosition zeroes both, then LoadTest adds one to
    * maxloaded per asset and one to loaded per asset that reports ready. Between calls they hold
    * the last phase counted.
    */
   int loaded = 0;   //how many are loaded
   int maxloaded = 0; //maximum number to load (1 per object), denominator

   //the load is split into phases (UI, 3D, 2D, sounds).
   //  the CheckXLoadPosition() for each phase of the load
   //  returns the fraction loaded in that phase (0-1).
   
   public float GetLoadPosition(){
      // A plain mean of three phase fractions, each weighted equally whatever its asset count;
      // sound is left out. Example: 3D at 0.5, 2D at 1.0 and UI at 0.75 give 2.25 / 3 = 0.75. Each
      // call returns its own fraction before the next one resets the counters, so they don't
      // interfere.
      return (Check3DLoadPosition() + Check2DLoadPosition() + CheckUICommonLoadPosition()) / 3.0f;
   }

   //counts one object towards maxloaded, and towards loaded if it is ready
   private void LoadTest(WTObject obj){
      // A null obj throws here, so a phase may be checked only after its Load method has assigned
      // its fields. WTBitmap and WTAudioClip fields also come through this overload.
      if (obj.isLoaded()){
         loaded++;
      }
      maxloaded++;
   }

   private void LoadTest(UberImage image){
      // UberImages report readiness through the scene instead of their own isLoaded().
      if (image.isLoaded(pMain.main.scene)){
         loaded++;
      }
      maxloaded++;
   }

   /**
    * Each element counts as one object, so the 20-frame ship_2d array adds 20 to maxloaded.
    */
   private void LoadTest(WTObject [] list){
      for (int ii=0; ii<list.length; ii++){
         if (list[ii].isLoaded()){
            loaded++;
         }
         maxloaded++;
      }
   }

   private void LoadTest(UberImage [] list){
      for (int ii=0; ii<list.length; ii++){
         if (list[ii].isLoaded(pMain.main.scene)){
            loaded++;
         }
         maxloaded++;
      }
   }
   
   /**
    * Fraction of UI assets ready. The 15 single objects plus arrays of 5, 6, 4, 10, 8, 8, 7, 8 and
    * 7 make maxloaded 78, so 39 ready assets give 0.5.
    */
   public float CheckUICommonLoadPosition(){
      if (finished_ui){
         return 1.0f;
      }
      maxloaded = 0; loaded =0;
      LoadTest(letterTex);
      LoadTest(shieldTex);
      LoadTest(overlay);
      LoadTest(points100);
      LoadTest(points200);
      LoadTest(extraLifeTex);
      LoadTest(numbersTex);
      LoadTest(mineRingTex);

      LoadTest(selButton);
      LoadTest(unselButton);
      LoadTest(pulldown_menu);
      LoadTest(pulldown_menu_h);
      LoadTest(selDiffMenu);
      LoadTest(unselDiffMenu);
      
      LoadTest(pickupTex);
      LoadTest(weapIcons);
      LoadTest(sparkFrames);
      LoadTest(plasmaPuffFrames);
      LoadTest(bigExplosionFrames);
      LoadTest(smallExplosionFrames);
      LoadTest(bloodSplatTex);
      LoadTest(bloodSplatDieTex);
      LoadTest(bossBloodSplatTex);
      LoadTest(bossBloodSplatDieTex);
      
      // Equality holds only when every counted asset is ready; the flag then skips all polling on
      // later calls.
      if (loaded == maxloaded){
         finished_ui = true;
      }
      return ((float)loaded/(float)maxloaded);
   }

   /**
    * Fraction of 3D assets ready: 64 single objects plus arrays of 2, 3, 2, 2, 5 and 3, so 81 in
    * all. It also counts the exhaustPuff frames that LoadUICommon creates, so that method must
    * have run before this one.
    */
   public float Check3DLoadPosition(){
      if (finished_3d){
         return 1.0f;
      }
      loaded =0;
      maxloaded = 0;
      LoadTest(shipModel);
      LoadTest(enemyShipModel);
      LoadTest(largeRoidModel);
      LoadTest(mediumRoidModel);
      LoadTest(smallRoidModel);
      LoadTest(missileModel);
      LoadTest(planetModel);
      LoadTest(planetRing);

      LoadTest(bossBlobBallModel);
      LoadTest(spikeModel);
      LoadTest(spikeBallModel);
      LoadTest(toughLargeRoidModel);
      LoadTest(toughMediumRoidModel);
      LoadTest(toughSmallRoidModel);
      LoadTest(toughLargeRoidModelDamage);
      LoadTest(toughMediumRoidModelDamage);
      LoadTest(toughSmallRoidModelDamage);
      LoadTest(shieldSphereModel);
      LoadTest(stationModel);
      LoadTest(stationTex);
      LoadTest(enemyShipTex);
      LoadTest(detonatorModel);
      LoadTest(deflectorModel);
      LoadTest(enemyTrackingMine);
      LoadTest(shieldModel);
      LoadTest(cordTex);
      LoadTest(spikeTex);
      LoadTest(shipTex);
      LoadTest(chaingunTex);
      LoadTest(laserTex);
      LoadTest(tripleLaserTex);
      LoadTest(fireRing);
      LoadTest(planetRingAlphaTex);
      LoadTest(bossBlobBallTex);
      LoadTest(roidTex);
      LoadTest(toughRoidTex);
      LoadTest(toughDamageRoidTex);
      LoadTest(detonatorBulletTex);
      LoadTest(detonatorTex);
      LoadTest(deflectorTex);
      LoadTest(enemyTrackingMineTex);
      LoadTest(amoebaTex);
      LoadTest(gravityShotTex);
      LoadTest(missileFlameTex);
      LoadTest(mineTex);
      LoadTest(powerUpPart1);
      LoadTest(powerUpPart2);
      
      LoadTest(enemyBulletTex);
      LoadTest(enemyBullet);
      LoadTest(amoebaModel);
      LoadTest(mineModel);
      LoadTest(exhaustPuff);

      LoadTest(enemyShip);
      LoadTest(powerupSingleShotModel);
      LoadTest(powerupSingleShotTex);
      LoadTest(powerupTripleShotModel);
      LoadTest(powerupTripleShotTex);
      LoadTest(powerupMachinegunModel);
      LoadTest(powerupMachinegunTex);
      LoadTest(powerupMissileModel);
      LoadTest(powerupMissileTex);
      LoadTest(powerup100pts);
      LoadTest(powerup200pts);
      LoadTest(powerupShield);
      LoadTest(powerupMine);
      LoadTest(powerupMineTex);
      LoadTest(powerupExtraLifeModel);
      LoadTest(quasarModel);
      LoadTest(ashieldTex);
      LoadTest(bshieldTex);

      if (loaded == maxloaded){
         finished_3d = true;
      }
      return ((float)loaded/(float)maxloaded);
   }

   /**
    * Fraction of 2D assets ready: 23 single bitmaps plus ship_2d (20) and spike_2d (14), so 57 in
    * all. With 57 ready it returns 1.0 and sets finished_2d.
    */
   public float Check2DLoadPosition(){
      if (finished_2d){
         return 1.0f;
      }
      maxloaded = 0; loaded =0;
      LoadTest(large_roid_2d);
      LoadTest(medium_roid_2d);
      LoadTest(small_roid_2d);
      LoadTest(tough_large_roid_2d);
      LoadTest(tough_large_roid_2d_damage);
      LoadTest(tough_medium_roid_2d);
      LoadTest(tough_medium_roid_2d_damage);
      LoadTest(tough_small_roid_2d);
      LoadTest(tough_small_roid_2d_damage);
      LoadTest(enemy_ship_body_2d);
      LoadTest(enemy_ship_head_2d);
      LoadTest(enemyBullet_2d);
      LoadTest(mine_2d);
      LoadTest(shot_2d);
      LoadTest(shot_3_2d);
      LoadTest(enemy_trackingmine_2d);
      LoadTest(ship_2d);
      LoadTest(spike_ball_2d);
      LoadTest(spike_2d);
      LoadTest(pyramid_2d);
      LoadTest(detonator_2d);
      LoadTest(player_seeking_2d);
      LoadTest(amoeba_2d);
      LoadTest(machinegun_2d);
      LoadTest(shield_2d);

      if (loaded == maxloaded){
         finished_2d = true;
      }
      return ((float)loaded/(float)maxloaded);
   }

   /**
    * Fraction of the 18 sound clips ready, one count each; 9 ready gives 0.5. GetLoadPosition does
    * not call it. A null clip throws, so call it only after LoadSounds has run.
    */
   public float CheckSoundLoadPosition(){
      if (finished_snd){
         return 1.0f;
      }
      loaded =0;
      maxloaded = 0;
      LoadTest(bigExplosionSound);
      LoadTest(medExplosionSound);
      LoadTest(buzzerSound);
      LoadTest(nextLevelSound);
      LoadTest(roidHitSound);
      LoadTest(shieldSound);
      LoadTest(shootSound);
      LoadTest(smallExplosionSound);
      LoadTest(warpinSound);
      LoadTest(pickupSound);
      LoadTest(thrusterSound);
      LoadTest(floopSound);
      LoadTest(chainGunSound);
      LoadTest(evilLaugh);
      LoadTest(deflectSound);
      LoadTest(shoot2Sound);
      LoadTest(fleshExplodeSound);
      LoadTest(fleshHitSound);

      if (loaded == maxloaded){
         finished_snd = true;
      }
      return ((float)loaded/(float)maxloaded);
   }

   /**
    * Creates models and bitmaps and attaches most textures at once. Textures that come from
    * UberImages, along with amoebaTex, cordTex and bossShotModel's texture, are attached only in
    * PostLoad3D.
    */
   public void Load3D(){
      WT scene = pMain.main.scene;

      // Player and enemy ship are two separate instances of spaceship.wt that differ only in
      // texture; the enemy's eviltwin bitmap is not kept in a field.
      shipModel = scene.createModel("model/spaceship.wt");
      shipTex = scene.createBitmap("model/spaceship.wpg");
      enemyShipModel = scene.createModel("model/spaceship.wt");
      enemyShipModel.setTexture(scene.createBitmap("model/eviltwin.wpg"));
      shipModel.setTexture(shipTex);
      shipModel.setMaterial(0,0,0,20,200,200,200);
      shipModel.setColor(255,255,255);

      // All three plain roid sizes share the one roidTex bitmap.
      roidTex = scene.createBitmap("model/regularroid.wpg");
      largeRoidModel = scene.createModel("model/bigroid.wt");
      largeRoidModel.setTexture(roidTex);
      mediumRoidModel = scene.createModel("model/medroid.wt");
      mediumRoidModel.setTexture(roidTex);
      smallRoidModel = scene.createModel("model/smallroid.wt");
      smallRoidModel.setTexture(roidTex);

      toughRoidTex = scene.createBitmap("model/toughroid.wpg");
      toughDamageRoidTex = scene.createBitmap("model/damagedroid.wpg");

      // Each tough size loads its .wt file twice: one instance gets toughRoidTex and the other
      // toughDamageRoidTex.
      toughLargeRoidModel = scene.createModel("model/tbigroid.wt");
      toughLargeRoidModelDamage = scene.createModel("model/tbigroid.wt");
      toughLargeRoidModel.setTexture(toughRoidTex);
      toughLargeRoidModelDamage.setTexture(toughDamageRoidTex);
      toughMediumRoidModel = scene.createModel("model/tmedroid.wt");
      toughMediumRoidModelDamage = scene.createModel("model/tmedroid.wt");
      toughMediumRoidModel.setTexture(toughRoidTex);
      toughMediumRoidModelDamage.setTexture(toughDamageRoidTex);
      toughSmallRoidModel = scene.createModel("model/tsmallroid.wt");
      toughSmallRoidModelDamage = scene.createModel("model/tsmallroid.wt");
      toughSmallRoidModel.setTexture(toughRoidTex);
      toughSmallRoidModelDamage.setTexture(toughDamageRoidTex);

      // The laser planes get their textures in PostLoad3D, after each UberImage is masked.
      laserTex = new UberImage(scene, "images/shot1.png");
      smallLaserModel = scene.createPlane(0.06f, 0.09f, true, 0.0f, 0.0f, 1);
      smallLaserModel.setMaterial(255,255,255, 0,0,0,0);

      tripleLaserTex = new UberImage(scene, "images/shot2.png");
      tripleLaserModel = scene.createPlane(0.04f, 0.07f, true, 0.0f, 0.0f, 1);
      tripleLaserModel.setMaterial(255,255,255, 0,0,0,0);

      planetRingAlphaTex = new UberImage(scene, "images/planetringmask.png");

      // sphere.wt is loaded as four independent models: two planets, the shield sphere and
      // powerupShield.
      planetModel = scene.createModel("model/sphere.wt");
      planetModel.setColor(255,255,255);
      planetModel2 = scene.createModel("model/sphere.wt");
      planetModel2.setColor(255,255,255);
      shieldSphereModel = scene.createModel("model/sphere.wt");
      shieldSphereModel.setOpacity(80);
      shieldSphereModel.setMaterial(30,30,30, 5,100,100,100);
      shieldSphereModel.setColor(0,0,255);

      planetRing = scene.createPlane(1.0f, 1.0f, true);

      
      shieldModel = scene.createModel("model/shield.wt");
      shieldModel.setMaterial(255,255,255, 0,0,0,0);
      shieldModel.setOpacity(200);
      
      // Both missile models share gravityShotTex.
      missileModel = new WTModel[2];
      missileModel[0] = scene.createModel("model/pmineclose.wt");
      gravityShotTex = scene.createBitmap("model/pmine.wpg");
      missileModel[0].setTexture(gravityShotTex);
      missileModel[1] = scene.createModel("model/pmine.wt");
      missileModel[1].setTexture(gravityShotTex);

      spikeTex = scene.createBitmap("model/spike.wpg");
      spikeBallModel = scene.createModel("model/spikeball.wt");
      spikeBallModel.setTexture(spikeTex);
      spikeModel = scene.createModel("model/spike.wt");
      spikeModel.setTexture(spikeTex);

      // Three grub bitmaps keyed on (32,32,32). The plane starts on frame 0, and PostLoad3D also
      // gives bossShotModel frame 0.
      bossBlobBallTex = new WTBitmap[3];
      bossBlobBallModel = scene.createPlane(0.8f, 0.8f, true, 0.0f, 0.0f, 1);
      bossBlobBallTex[0] = scene.createBitmap("images/grub1.wpg");
      bossBlobBallTex[0].setColorKey(32, 32, 32);
      bossBlobBallTex[1] = scene.createBitmap("images/grub2.wpg");
      bossBlobBallTex[1].setColorKey(32, 32, 32);
      bossBlobBallTex[2] = scene.createBitmap("images/grub3.wpg");
      bossBlobBallTex[2].setColorKey(32, 32, 32);
      bossBlobBallModel.setMaterial(255,255,255, 0,0,0,0);
      bossBlobBallModel.setTexture(bossBlobBallTex[0]);
      bossBlobBallModel.setTextureRect("", 0, 1, 1 , 0);
      
      chaingunTex = new UberImage(scene, "images/chaingunflame.png");
      chaingunFlame = scene.createPlane(0.15f, 0.3f, true, 0.0f, 0.0f, 1);
      chaingunFlame.setMaterial(255,255,255, 0,0,0,0);

      fireRing = new UberImage(scene, "images/firering.png");
      enemyShipTex = scene.createBitmap("model/cent.wpg");
      // ii=0 loads cent1.wt and ii=2 loads cent3.wt; all three models share enemyShipTex.
      enemyShip = new WTModel[3];
      for (int ii=0; ii<3; ii++){
         enemyShip[ii] = scene.createModel("model/cent"+(ii+1)+".wt");
         enemyShip[ii].setTexture(enemyShipTex);
         enemyShip[ii].setColor(255,255,255);
      }
      
      mineModel = scene.createModel("model/mine.wt");
      mineTex = scene.createBitmap("model/mine.wpg");
      mineModel.setTexture(mineTex);

      // Two 0.10 planes. PostLoad3D textures index 0 from red.png and index 1 from yellow.png,
      // each after masking.
      enemyBullet = new WTModel[2];
      enemyBulletTex = new UberImage[2];
      enemyBullet[0] = scene.createPlane(0.10f, 0.10f, true, 0.0f, 0.0f, 1);
      enemyBullet[1] = scene.createPlane(0.10f, 0.10f, true, 0.0f, 0.0f, 1);
      enemyBullet[0].setMaterial(255,255,255, 0,0,0,0);
      enemyBullet[1].setMaterial(255,255,255, 0,0,0,0);

      enemyBulletTex[0] = new UberImage(scene, "images/enemybullet/red.png");
      enemyBulletTex[1] = new UberImage(scene, "images/enemybullet/yellow.png");
      
      bossShotModel = scene.createPlane(0.15f, 0.15f, true, 0.0f, 0.0f, 1);
      
      detonatorBullet = scene.createPlane(0.10f, 0.20f, true, 0.0f, 0.0f, 1);
      detonatorBullet.setMaterial(255,255,255, 0,0,0,0);
      detonatorBulletTex = new UberImage(scene, "images/enemybullet/detonator.png");

      detonatorModel = scene.createModel("model/detonator.wt");
      detonatorTex = scene.createBitmap("model/detonate.wpg");
      detonatorModel.setTexture(detonatorTex);
      deflectorModel = scene.createModel("model/deflector.wt");
      deflectorTex = scene.createBitmap("model/deflector.wpg");
      deflectorModel.setTexture(deflectorTex);
      
      enemyTrackingMine = scene.createModel("model/tracking.wt");
      enemyTrackingMineTex = scene.createBitmap("model/tracking.wpg");
      enemyTrackingMine.setTexture(enemyTrackingMineTex);

      amoebaModel = scene.createModel("model/amoeba.wt");
      amoebaTex = scene.createBitmap("model/amoeba.wpg");

      // cordTex gets its key here, then again in PostLoad3D after its opacity mask is set.
      cordModel = scene.createPlane(0.20f, 0.20f, true, 0.0f, 0.0f, 1);
      cordTex = scene.createBitmap("model/bosscord.wpg");
      cordTex.setColorKey(66,65,66);

      missileFlameModel = scene.createPlane(0.10f, 0.10f, true, 0.0f, 0.0f, 1);
      missileFlameModel.setMaterial(255,255,255, 0,0,0,0);
      missileFlameTex = new UberImage(scene, "images/missileflame/missileflame.png");

      stationModel = scene.createModel("model/station.wt");
      stationModel.setColor(255,255,255);
      stationTex = scene.createBitmap("images/backgrounds/station5.wpg");
      stationModel.setTexture(stationTex);

      powerupSingleShotModel = scene.createModel("model/powerups/single.wt");
      powerupSingleShotTex = scene.createBitmap("model/powerups/single.wpg");
      powerupSingleShotModel.setTexture(powerupSingleShotTex);
      powerupSingleShotModel.setMaterial(127,127,127, 5,255,255,255);
      powerupTripleShotModel = scene.createModel("model/powerups/triple.wt");
      powerupTripleShotTex = scene.createBitmap("model/powerups/triple.wpg");
      powerupTripleShotModel.setTexture(powerupTripleShotTex);
      powerupTripleShotModel.setMaterial(127,127,127, 5,255,255,255);
      powerupMissileModel = scene.createModel("model/powerups/missile.wt");
      powerupMissileTex = scene.createBitmap("model/powerups/missile.wpg");
      powerupMissileModel.setTexture(powerupMissileTex);
      powerupMissileModel.setMaterial(127,127,127, 5,255,255,255);
      powerupMachinegunModel = scene.createModel("model/powerups/machinegun.wt");
      powerupMachinegunTex = scene.createBitmap("model/powerups/machinegun.wpg");
      powerupMachinegunModel.setTexture(powerupMachinegunTex);
      powerupMachinegunModel.setMaterial(127,127,127, 5,255,255,255);
      powerup100pts = scene.createModel("model/powerups/1k.wt");
      powerup200pts = scene.createModel("model/powerups/2k.wt");
      powerup100pts.setColor(255,0,0);
      powerup200pts.setColor(255,255,0);
      // The sphere model is reused and scaled to 0.75 on all three axes.
      powerupShield = scene.createModel("model/sphere.wt");
      powerupShield.setAbsoluteScale(0.75f,0.75f,0.75f);
      powerupShield.setMaterial(100,100,100, 2,255,255,255);
      powerupMine = scene.createModel("model/powerups/mine.wt");
      powerupMineTex = scene.createBitmap("model/powerups/mine.wpg");
      powerupMine.setTexture(powerupMineTex);
      powerupExtraLifeModel = scene.createModel("model/powerups/extralife.wt");
      powerUpPart1 = scene.createModel("model/powerups/glassball.wt");
      powerUpPart2 = scene.createModel("model/powerups/glassring.wt");
      powerUpPart1.setMaterial(63,63,63, 5,255,255,255);
      powerUpPart1.setOpacity(63);
      
      quasarModel = scene.createModel("model/quasar.wt");      
      quasarModel.setMaterial(255,255,255, 0,0,0,0);

      eyeballTex = scene.createBitmap("model/eyeball.wpg");
      eyeballClosedTex = scene.createBitmap("model/eyeballclosed.wjp");
      // Four open and four closed eyeball instances come from the same eyeball.wt and differ only
      // in texture.
      eyeballModel = new WTModel[4];
      eyeballModelClosed = new WTModel[4];
      for (int ii=0; ii<4; ii++){
         eyeballModel[ii] = scene.createModel("model/eyeball.wt");
         eyeballModelClosed[ii] = scene.createModel("model/eyeball.wt");
         eyeballModel[ii].setTexture(eyeballTex);
         eyeballModelClosed[ii].setTexture(eyeballClosedTex);
      }
      bossModelTop = scene.createModel("model/boss-top.wt");
      bossModelBottom = scene.createModel("model/boss-bottom.wt");
      bossTex = scene.createBitmap("model/boss.wjp");
      bossModelTop.setTexture(bossTex);
      bossModelBottom.setTexture(bossTex);
      
      ashieldTex = new UberImage(scene, "images/shield/shield1.png");
      bshieldTex = new UberImage(scene, "images/shield/shield2.png");
   }

   /**
    * Must follow Load3D, because it reads bossBlobBallTex, cordTex and the UberImages created
    * there. Each UberImage has MakeSelfOpacityMask applied before its GetBitmap result is set on a
    * plane.
    */
   public void PostLoad3D(){
      bossShotModel.setTexture(bossBlobBallTex[0]);
      WT scene = pMain.main.scene;
      
      // Turns on translucency, sets both QuaroTo colors, then installs the GetRoundFractal result,
      // sized to cordTex's width, as the opacity mask. The color key is set again after that, and
      // only then is cordTex attached to cordModel.
      cordTex.enableTextureTranslucency(true);
      QuaroTo.SetColor1(255, 255, 255);
      QuaroTo.SetColor2(255, 255, 255);
      cordTex.setTextureOpacityMask(QuaroTo.
            GetRoundFractal(scene, cordTex.getWidth(), 1.5f, false, 0.85));
      cordTex.setColorKey(66, 65, 66);
      cordModel.setTexture(cordTex);

      // Both shields are masked at 1.5, but only bshieldTex is put on shieldModel.
      ashieldTex.MakeSelfOpacityMask(scene, 1.5f);
      bshieldTex.MakeSelfOpacityMask(scene, 1.5f);

      shieldModel.setTexture(bshieldTex.GetBitmap(scene));

      fireRing.MakeSelfOpacityMask(scene, OPACITYMASK_INTENSITY);
      laserTex.MakeSelfOpacityMask(scene, OPACITYMASK_INTENSITY);
      smallLaserModel.setTexture(laserTex.GetBitmap(scene));

      tripleLaserTex.MakeSelfOpacityMask(scene, OPACITYMASK_INTENSITY);
      tripleLaserModel.setTexture(tripleLaserTex.GetBitmap(scene));
      
      chaingunTex.MakeSelfOpacityMask(scene, OPACITYMASK_INTENSITY);
      chaingunFlame.setTexture(chaingunTex.GetBitmap(scene));

      enemyBulletTex[0].MakeSelfOpacityMask(scene, OPACITYMASK_INTENSITY);
      enemyBulletTex[1].MakeSelfOpacityMask(scene, OPACITYMASK_INTENSITY);
      enemyBullet[0].setTexture(enemyBulletTex[0].GetBitmap(scene));
      enemyBullet[1].setTexture(enemyBulletTex[1].GetBitmap(scene));

      detonatorBulletTex.MakeSelfOpacityMask(scene, OPACITYMASK_INTENSITY);
      detonatorBullet.setTexture(detonatorBulletTex.GetBitmap(scene));

      amoebaModel.setTexture(amoebaTex);

      missileFlameTex.MakeSelfOpacityMask(scene, OPACITYMASK_INTENSITY);
      missileFlameModel.setTexture(missileFlameTex.GetBitmap(scene));
   }

   /**
    * Nulls the 3D model and bitmap fields and the slots of the model arrays. It destroys each
    * UberImage before nulling it, so the image is still reachable when destroyed. A second call
    * throws at laserTex.destroy().
    */
   public void Cleanup3D(){
      shieldSphereModel = null;
      bossModelBottom = null;
      bossModelTop = null;
      powerupMine = null;
      powerupShield = null;
      powerup200pts = null;
      powerup100pts = null;
      powerupExtraLifeModel = null;
      powerupMissileModel = null;
      powerupMachinegunModel = null;
      powerupTripleShotModel = null;
      powerupSingleShotModel = null;
      planetModel2 = null;
      planetModel = null;
      stationModel = null;
      shieldModel = null;
      quasarModel = null;
      skyModel = null;
      missileFlameModel = null;
      cordModel = null;
      amoebaModel = null;
      enemyTrackingMine = null;
      deflectorModel = null;
      detonatorModel = null;
      detonatorBullet = null;
      bossShotModel = null;
      mineModel = null;
      powerUpPart2 = null;
      powerUpPart1 = null;
      toughSmallRoidModelDamage = null;
      toughMediumRoidModelDamage = null;
      toughLargeRoidModelDamage = null;
      toughSmallRoidModel = null;
      toughMediumRoidModel = null;
      toughLargeRoidModel = null;
      bossBlobBallModel = null;
      spikeBallModel = null;
      spikeModel = null;
      chaingunFlame = null;
      planetRing = null;
      tripleLaserModel = null;
      smallLaserModel = null;
      smallRoidModel = null;
      mediumRoidModel = null;
      largeRoidModel = null;
      shipModel = null;

      // These arrays only have their slots nulled; the models themselves get no destroy call.
      clean(missileModel);
      clean(eyeballModel);
      clean(eyeballModelClosed);
      clean(enemyShip);
      clean(enemyBullet);

      bossTex = null;
      eyeballClosedTex = null;
      eyeballTex = null;
      powerupMineTex = null;
      powerupMissileTex = null;
      powerupMachinegunTex = null;
      powerupTripleShotTex = null;
      powerupSingleShotTex = null;
      stationTex = null;
      cordTex = null;
      amoebaTex = null;
      mineTex = null;
      gravityShotTex = null;
      enemyTrackingMineTex = null;
      deflectorTex = null;
      detonatorTex = null;
      enemyShipTex = null;
      shipTex = null;
      spikeTex = null;
      toughDamageRoidTex = null;
      toughRoidTex = null;
      roidTex = null;

      laserTex.destroy();
      tripleLaserTex.destroy();
      detonatorBulletTex.destroy();
      missileFlameTex.destroy();
      fireRing.destroy();
      chaingunTex.destroy();
      planetRingAlphaTex.destroy();
      ashieldTex.destroy();
      bshieldTex.destroy();
      laserTex = null;
      tripleLaserTex = null;
      detonatorBulletTex = null;
      missileFlameTex = null;
      fireRing = null;
      chaingunTex = null;
      planetRingAlphaTex = null;
      ashieldTex = null;
      bshieldTex = null;

      // Uses the UberImage overload, so both bullet images are destroyed, not just dropped.
      clean(enemyBulletTex);
   }
      

   /**
    * medExplosionSound and smallExplosionSound load the same bigexplosion.wwv as
    * bigExplosionSound, but as separate clips, so PostSoundLoad can give each its own volume.
    */
   public void LoadSounds(){
      WT scene = pMain.main.scene;
      bigExplosionSound = scene.createAudioClip("sounds/bigexplosion.wwv");
      shootSound = scene.createAudioClip("sounds/shoot.wwv");
      roidHitSound = scene.createAudioClip("sounds/roidhit.wwv");
      shieldSound = scene.createAudioClip("sounds/shield.wwv");
      buzzerSound = scene.createAudioClip("sounds/buzzer.wwv");
      nextLevelSound = scene.createAudioClip("sounds/nextlevel.wwv");
      warpinSound = scene.createAudioClip("sounds/warpin.wwv");
      floopSound = scene.createAudioClip("sounds/floop.wwv");
      evilLaugh = scene.createAudioClip("sounds/die.wwv");
      pickupSound = scene.createAudioClip("sounds/pickup.wwv");
      thrusterSound = scene.createAudioClip("sounds/thruster.wwv");
      chainGunSound = scene.createAudioClip("sounds/chaingun.wwv");
      fleshHitSound = scene.createAudioClip("sounds/fleshhit.wwv");
      fleshExplodeSound = scene.createAudioClip("sounds/fleshexplode.wwv");
      deflectSound = scene.createAudioClip("sounds/deflect.wwv");
      shoot2Sound = scene.createAudioClip("sounds/shoot2.wwv");
      medExplosionSound = scene.createAudioClip("sounds/bigexplosion.wwv");
      smallExplosionSound = scene.createAudioClip("sounds/bigexplosion.wwv");
   }

   public void PostSoundLoad(){
      // Volumes of 127, 90 and 70 set the three explosion clips apart. Only these four clips get a
      // volume here.
      bigExplosionSound.setVolume(127);
      medExplosionSound.setVolume(90);
      smallExplosionSound.setVolume(70);
      shootSound.setVolume(100);
   }

   /**
    * Only drops references: nothing is stopped or destroyed here, and finished_snd stays set.
    */
   public void CleanupSound(){
      deflectSound = null;
      shoot2Sound = null;
      fleshExplodeSound = null;
      fleshHitSound = null;
      chainGunSound = null;
      floopSound = null;
      thrusterSound = null;
      pickupSound = null;
      warpinSound = null;
      smallExplosionSound = null;
      shootSound = null;
      shieldSound = null;
      roidHitSound = null;
      nextLevelSound = null;
      evilLaugh = null;
      buzzerSound = null;
      medExplosionSound = null;
      bigExplosionSound = null;
   }

   /**
    * Assigned by LoadSounds in this class, so they stay null when adpcm_support is off.
    */
   WTAudioClip shootSound;
   WTAudioClip bigExplosionSound;
   WTAudioClip medExplosionSound, smallExplosionSound;
   WTAudioClip roidHitSound;
   WTAudioClip buzzerSound;
   WTAudioClip nextLevelSound;
   WTAudioClip shieldSound ;
   WTAudioClip thrusterSound ; 
   WTAudioClip warpinSound ;
   WTAudioClip evilLaugh ;
   WTAudioClip pickupSound ;
   WTAudioClip floopSound;
   WTAudioClip chainGunSound;
   WTAudioClip fleshHitSound;
   WTAudioClip fleshExplodeSound;
   WTAudioClip shoot2Sound;
   WTAudioClip deflectSound;

   /**
    * 2D sprites are plain bitmaps whose color keys are set at load; there is no 2D post step. Most
    * use key (64,64,64). The tough roids, enemy bullet, machinegun and shield use (255,0,255), the
    * two shots use (0,0,0), and the spikes and enemy ship parts use (66,66,66).
    */
   public void Load2D(){
      WT scene = pMain.main.scene;

      // Built blank at 32 by 32, then given a color and the usual (64,64,64) key.
      temp_2d = scene.createBlankBitmap(32, 32);
      temp_2d.setColor(50, 255, 50);
      temp_2d.setColorKey(64,64,64);

      large_roid_2d = scene.createBitmap("images/2d/large_roid.wpg");
      large_roid_2d.setColorKey(64,64,64);
      medium_roid_2d = scene.createBitmap("images/2d/medium_roid.wpg");
      medium_roid_2d.setColorKey(64,64,64);
      small_roid_2d = scene.createBitmap("images/2d/small_roid.wpg");
      small_roid_2d.setColorKey(64,64,64);
      enemy_trackingmine_2d = scene.createBitmap("images/2d/trackingmine.wpg");
      enemy_trackingmine_2d.setColorKey(64,64,64);

      tough_large_roid_2d = scene.createBitmap("images/2d/tough_large_roid.wpg");
      tough_large_roid_2d.setColorKey(255,0,255);
      tough_large_roid_2d_damage = scene.createBitmap("images/2d/tough_large_roid_damage.wpg");
      tough_large_roid_2d_damage.setColorKey(255,0,255);
      tough_medium_roid_2d = scene.createBitmap("images/2d/tough_medium_roid.wpg");
      tough_medium_roid_2d.setColorKey(255,0,255);
      tough_medium_roid_2d_damage = scene.createBitmap("images/2d/tough_medium_roid_damage.wpg");
      tough_medium_roid_2d_damage.setColorKey(255,0,255);
      tough_small_roid_2d = scene.createBitmap("images/2d/tough_small_roid.wpg");
      tough_small_roid_2d.setColorKey(255,0,255);
      tough_small_roid_2d_damage = scene.createBitmap("images/2d/tough_small_roid_damage.wpg");
      tough_small_roid_2d_damage.setColorKey(255,0,255);

      mine_2d = scene.createBitmap("images/2d/mine.wpg");
      mine_2d.setColorKey(64,64,64);
      shot_2d = scene.createBitmap("images/2d/shot.wpg");
      shot_2d.setColorKey(0,0,0);
      enemyBullet_2d = scene.createBitmap("images/detbullet.wpg");
      enemyBullet_2d.setColorKey(255,0,255);
      player_seeking_2d = scene.createBitmap("images/2d/pmine.wpg");
      player_seeking_2d.setColorKey(64,64,64);
      shot_3_2d = scene.createBitmap("images/2d/3shot.wpg");
      shot_3_2d.setColorKey(0,0,0);

      // Frame names start at 0, unlike the other numbered files: ii=0 loads ship0.wpg and ii=19
      // loads ship19.wpg.
      ship_2d = new WTBitmap[20];
      for (int ii=0; ii<20; ii++){
         ship_2d[ii] = scene.createBitmap("images/2d/ship/ship"+ii+".wpg");
         ship_2d[ii].setColorKey(64,64,64);
      }

      spike_ball_2d = scene.createBitmap("images/2d/spikeball.wpg");
      spike_ball_2d.setColorKey(64,64,64);

      //spike frames are numbered with two digits: 01..14
      spike_2d = new WTBitmap[14];
      for (int ii=0; ii<14; ii++){
         // The padding applies below 10: ii=8 builds 09.wpg, ii=9 builds 10.wpg and ii=13 builds
         // 14.wpg.
         spike_2d[ii] = scene.createBitmap("images/2d/spikes/"+(ii+1<10 ? "0" : "")+(ii+1)+".wpg");
         spike_2d[ii].setColorKey(66,66,66);
      }

      pyramid_2d = scene.createBitmap("images/2d/pyramid.wpg");
      pyramid_2d.setColorKey(64,64,64);
      detonator_2d = scene.createBitmap("images/2d/detonator.wpg");
      detonator_2d.setColorKey(64,64,64);
      amoeba_2d = scene.createBitmap("images/2d/amoeba/amoeba-l.wpg");
      amoeba_2d.setColorKey(64,64,64);
      enemy_ship_head_2d = scene.createBitmap("images/2d/enemyhead.wpg");
      enemy_ship_head_2d.setColorKey(66,66,66);
      enemy_ship_body_2d = scene.createBitmap("images/2d/enemysection.wpg");
      enemy_ship_body_2d.setColorKey(66,66,66);
      boss_2d = scene.createBitmap("images/2d/boss/boss.wpg");
      boss_2d.setColorKey(64,64,64);
      boss_eyeball_2d = scene.createBitmap("images/2d/boss/eye-open.wpg");
      boss_eyeball_2d.setColorKey(64,64,64);
      boss_eyeball_closed_2d = scene.createBitmap("images/2d/boss/eye-closed.wpg");
      boss_eyeball_closed_2d.setColorKey(64,64,64);
      machinegun_2d = scene.createBitmap("images/2d/machinegun.wpg");
      machinegun_2d.setColorKey(255,0,255);
      shield_2d = scene.createBitmap("images/2d/shield.wpg");
      shield_2d.setColorKey(255,0,255);
   }
   
   /**
    * Nulls the 2D bitmap fields and the slots of ship_2d and spike_2d without destroying anything.
    * A second call is harmless because neither this method nor clean(WTObject[]) dereferences the
    * nulled entries.
    */
   public void Clean2D(){
      machinegun_2d = null;
      shield_2d = null;
      boss_eyeball_closed_2d = null;
      boss_eyeball_2d = null;
      boss_2d = null;
      enemy_trackingmine_2d = null;
      enemy_ship_body_2d = null;
      enemy_ship_head_2d = null;
      player_seeking_2d = null;
      amoeba_2d = null;
      detonator_2d = null;
      pyramid_2d = null;
      spike_ball_2d = null;
      shot_3_2d = null;
      shot_2d = null;
      mine_2d = null;
      tough_small_roid_2d_damage = null;
      tough_small_roid_2d = null;
      tough_medium_roid_2d_damage = null;
      tough_medium_roid_2d = null;
      tough_large_roid_2d_damage = null;
      tough_large_roid_2d = null;
      small_roid_2d = null;
      medium_roid_2d = null;
      large_roid_2d = null;
      temp_2d = null;
      
      clean(ship_2d);
      clean(spike_2d);
   }

}
