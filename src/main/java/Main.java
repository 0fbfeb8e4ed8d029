/*
 * Runs an applet game: it sets up a 3D scene, loads assets behind a progress bar, then drives play
 * from a per-frame loop. begin reads the page parameters, checks the driver, and builds the stage,
 * camera, lights, layered groups and 2D drops. It registers a TWTIO object for keyboard, mouse and
 * render events, creates the object lists and resets the game. GameLoop first finishes loading: it
 * reads cookies, loads data and draws the bar; after that it advances time, checks collisions,
 * updates the lists, spawns levels and handles game over. Settings and high scores cross to the
 * host page as string keys through GetSetting and SetSetting, and the credits, high-score and
 * name-entry screens pause play while they show.
 */
import java.applet.Applet;

import netscape.javascript.JSObject;

import wildtangent.webdriver.WT;
import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTCamera;
import wildtangent.webdriver.WTConstants;
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTDrop;
import wildtangent.webdriver.WTEvent;
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTLight;
import wildtangent.webdriver.WTModel;
import wildtangent.webdriver.WTStage;
import wildtangent.webdriver.wt3dLib;

/**
 * Event ids such as ENDPROGRAM, NEWGAME, GAMEWON and BEGINPROGRAM_HARDWARE are used here without
 * qualification, so they come from the implemented interfaces.
 */
public class Main extends Applet implements WTConstants, UsageData {
    /**
     * Set in begin: only the exact string "false" makes it false. It decides whether end reports
     * and saves cookies, whether FixNetscapeBug runs, and whether a confirmed high-score name is
     * saved at once.
     */
    public boolean ie;
    private String product = "Space Rocks 2.0";
    private String version = "1.0";

    private String hs_url;
    String view_highscore_url;

    /**
     * A point threshold for the next bonus life. ResetGame sets it to EXTRA_LIFE_LEVEL times
     * speed_comp, and each life awarded raises it by the unscaled EXTRA_LIFE_LEVEL.
     */
    int nextExtraLifeLevel = 0;

    public boolean cheat_mode=false;
    /**
     * A pending request for a new game. The next play frame with no overlay showing runs
     * ResetGame(false) and clears it, so SetDifficulty takes effect through it.
     */
    public boolean selNewGame = false;

    Misc misc;
    /**
     * Set back to zero by ResetGame, LevelWarp and each level spawn in GameLoop.
     */
    int amoeba_count;
    WT scene = null;
    WTStage mainStage = null;
    WTCamera viewpoint = null;
    WTGroup backGroup = null;
    WTGroup middleGroup = null;
    WTGroup topGroup = null;

    private WTLight ambientLight = null;
    WTLight directionalLight = null;

    private WTContainer shipContainer = null;

    private TWTIO io = null;

    boolean use_extras = true;

    boolean gameOver = false;
    EffectTextObject gameOverObject;

    /**
     * Difficulty multiplier. It scales the first extra-life threshold, enemy deflector and bullet
     * speeds, and the level-clear bonus. Bonus lives are never given while it equals
     * DIFFICULTY_HARD.
     */
    float speed_comp = gc.DIFFICULTY_MEDIUM;
    /**
     * Holds either max_stereo or 0, as SetSetting assigns it. GetSetting reports "true" only when
     * it equals max_stereo.
     */
    int stereo_effect;
    int max_stereo = 50;
    int level, showLevel, points;

    /**
     * These three flags start true, false and true in begin. LoadCookies can then replace them,
     * and GameLoop can turn use_3d and use_sound off when the hardware checks fail.
     */
    boolean use_lighting;
    boolean use_sound;
    boolean use_3d;

    boolean god_mode = false;

    boolean adpcm_support = true;
    boolean _3d_hardware = false;

    boolean pause = false;
    boolean use_ads = true;

    /**
     * GameLoop checks asteroidList, persistantObjects, enemyProjectiles, neutralObjects and
     * selfPlayerCollide against the player, and these hurt it unless god_mode is set. powerupList
     * items always apply. laserList is checked against asteroids, persistent objects and neutral
     * objects.
     */
    BaseGameObjectList asteroidList = null;
    BaseGameObjectList effectList = null;
    BaseGameObjectList playerPuffList = null;
    BaseGameObjectList laserList = null;
    BaseGameObjectList powerupList = null;
    BaseGameObjectList enemyProjectiles = null;
    BaseGameObjectList persistantObjects = null;
    BaseGameObjectList neutralObjects = null;
    BaseGameObjectList textEffectList = null;
    BaseGameObjectList selfPlayerCollide = null;
    PlayerShip playerObject = null;
    MainLevelList levelList = null;
    MiscUI UI = null;
    MainGameData data = null;

    /**
     * current_running_time is game time, built by adding each event interval. It stops during
     * pause and overlays, and during game over and name entry it only advances the effect lists.
     * ResetGame does not clear it.
     */
    long current_running_time, elapsedTime;
    JSObject hostPage;
    String[] highscorenames;
    int[] highscorepoints;
    /**
     * Timestamp taken at the start of begin. It is used only to log total loading time.
     */
    long startcount;
    public WTDrop topDrop, middleDrop;
    /**
     * Static and set by end. Other classes can test it without a reference to this applet.
     */
    public static boolean isEnding = false;

    public int msgDisplay;
    String adsrc, adtarget, idsrc, idtarget;

    String service_id;
    String auth_url;
    String contextid;

    WTContainer skyBox;

    private WTBitmap loadingBitmap;
    private WTDrop loadingDrop;
    /**
     * Game time at or after which the next collision pass runs. It is set to current time plus 20,
     * and ResetGame zeroes it so the first frame checks at once.
     */
    private long nextCollisionTime;

    /**
     * False until the whole loading phase in GameLoop has finished. SetupLoadingScreen sets it
     * false again.
     */
    boolean finishedLoading;

    /**
     * True after a frame has drawn a partial bar. It gives one extra frame that draws the full
     * green bar before the post-load setup runs.
     */
    private boolean loadingData;
    private boolean firstload = true;
    private long loadingTime;

    /**
     * Overlay state: enteringScore with thisName and enterScoreText drives the name prompt,
     * showingHiscores drives the grey table, and creditsShowing drives the credits. Any of them
     * stops the normal play update.
     */
    private boolean enteringScore;
    private long nextView;
    private boolean viewing;
    private int thisScorePoints;
    private MiscTextString enterScoreText[];
    private String thisName;
    private boolean alreadyEnded = false;
    private boolean showingHiscores;
    private MiscTextString hiScores[];
    private WTContainer grayContainer;
    private WTModel grayModel;
    private boolean creditsShowing;
    private MiscTextString credits[];
    /**
     * Holds the last answer given by the page through setConfirm, and Confirm returns it.
     */
    private boolean m_confirm;
    /**
     * Latches after the first ErrorMessage, so later messages print stack traces but are not
     * logged.
     */
    private boolean error_one = false;
    private boolean need_auth = true;

    Script settings;

    int killCount = 0;

    /**
     * Whole-degree lookup tables, indexed 0 to 359. makeTables fills them during begin, so sin and
     * cos return 0 until then.
     */
    float[] m_sinTable = new float[360];
    float[] m_cosTable = new float[360];

    /**
     * Scales the drop from its bitmap's 640x480-based size to the screen. For example, a 128x128
     * bitmap on an 800x600 screen becomes 160x160.
     */
    public void resize_drop(WTDrop d) {
        try {
            d.setSize(translate_x(d.getBitmapWidth()), translate_y(d.getBitmapHeight()));
        } catch (Exception e) {
            ErrorMessage("Main::resize_drop failed!", e);
        }
    }

    public void Log(String s) {
    }

    /**
    Send variables from applet to parent page which will set cookies
    */
    public void SaveCookies() {
        try {
            String[] ss = new String[2];
            ss[0] = "EnableLighting";
            ss[1] = GetSetting(ss[0] );
            hostPage.call("SetCookie", ss);
            Log("Saving cookie [" + ss[0] + "] == [" + ss[1] + "]");
            ss[0] = "Enable3D";
            ss[1] = GetSetting(ss[0] );
            hostPage.call("SetCookie", ss);
            Log("Saving cookie [" + ss[0] + "] == [" + ss[1] + "]");
            ss[0] = "EnableAudio";
            ss[1] = GetSetting(ss[0] );
            hostPage.call("SetCookie", ss);
            Log("Saving cookie [" + ss[0] + "] == [" + ss[1] + "]");
            ss[0] = "EnableStereo";
            ss[1] = GetSetting(ss[0] );
            hostPage.call("SetCookie", ss);
            Log("Saving cookie [" + ss[0] + "] == [" + ss[1] + "]");
            ss[0] = "Difficulty";
            ss[1] = GetSetting(ss[0] );
            hostPage.call("SetCookie", ss);
            Log("Saving cookie [" + ss[0] + "] == [" + ss[1] + "]");
            String scores = "";
            // Packs the eight high scores as name|points| pairs. For example, entries ("AB", 6000)
            // and ("CD", 5000) start the string as "AB|6000|CD|5000|". LoadCookies splits on '|',
            // which is why EnterNameCharacter rejects that character.
            for (int i = 0; i < 8; i++) {
                scores += GetSetting("HN" + i);
                scores+= '|';
                scores+= GetSetting("HP" + i);
                scores+= '|';
            }
            Log("Saving highscores");
            ss[0] = "HighScores";
            ss[1] = scores;
            hostPage.call( "SetCookie", ss);
        } catch (Exception e) {
            ErrorMessage("Main::SaveCookies failed", e);
        }
    }

    /**
    Show credits
     */
    public void ShowCredits() {
        if (!creditsShowing) {
            credits = new MiscTextString[12];
            credits[0] = new MiscTextString(this, "C R E D I T S", center("C R E D I T S"),
                    180, false, true);
            credits[1] = new MiscTextString(this, "-------------------------",
                    center("-------------------------"), 190, false, true);
            credits[2] = new MiscTextString(this, "Programming, Design, Additional Art",
                    center("Programming, Design, Additional Art"), 210, false, true);
            credits[3] = new MiscTextString(this, "Sam Placeholder aka \"Pixel\"",
                    center("Sam Placeholder aka \"Pixel\""), 220, false, true);
            credits[4] = new MiscTextString(this, "Design Veto",
                    center("Design Veto"), 240, false, true);
            credits[5] = new MiscTextString(this, "Jordan Sample aka \"Echo\"",
                    center("Jordan Sample aka \"Echo\""), 250, false, true);
            credits[6] = new MiscTextString(this, "Art",
                    center("Art"), 270, false, true);
            credits[7] = new MiscTextString(this, "Riley",
                    center("Riley"), 280, false, true);
            credits[8] = new MiscTextString(this, "Additional Art",
                    center("Additional Art"), 300, false, true);
            credits[9] = new MiscTextString(this, "Casey Demo aka \"Sprocket\"",
                    center("Casey Demo aka \"Sprocket\""), 310, false, true);
            credits[10] = new MiscTextString(this, "-------------------------",
                    center("-------------------------"), 330, false, true);
            credits[11] = new MiscTextString(this, "Click to Hide Credits",
                    center("Click to Hide Credits"), 340, false, true);
            creditsShowing = true;
        }
    }

    /**
     * Index i is an angle in degrees converted to radians. For example, i=90 gives sin 1 and cos
     * about 0.
     */
    public void makeTables() {
        for (int i = 0; i < 360; i++) {
            m_sinTable[i] = (float) Math
                    .sin(Math.PI / 180 * ((float) i));
            m_cosTable[i] = (float) Math
                    .cos(Math.PI / 180 * ((float) i));
        }
    }

    /**
    Destroy all objects, and exit stage right
    */
    public void end() {
        try {
            isEnding = true;
            // Polls every 5 ms until TWTIO reports it is no longer inside an event, so shutdown
            // does not start while that flag is set.
            while (io.inREvent) {
                Thread.currentThread().sleep(5);
            }
            Log("End called");
            if (ie) {
                phoneHome(ENDPROGRAM);
                UI.SendAdsServed();
                SaveCookies();
            }
            // Ads are turned off before UI.cleanup runs.
            use_ads = false;
            if (UI != null)
                UI.cleanup();
            misc.main = null;
            Log("goodbye world!");
            if (scene != null)
                scene.shutdown();
        }
        catch (Exception e) {
            if (scene != null)
                scene.shutdown();
            misc.main = null;
            misc = null;
        }
    }

    /**
    @return returns true if java is enabled on the host machine, false if it is not.
    */
    public boolean CanRunJava() {
        try {
            new wt3dLib();
            return true;
        } catch (Exception | LinkageError e) {
            return false;
        }
    }

    /**
    Restart the game mode
    */
    public void ResetGame() {
        ResetGame(false);
    }

    /**
     * The first call, from begin, skips the level cleanup, player reset, new-game report and HUD
     * gun reset. Later calls do all of them, and every call clears the object lists and the score
     * state.
     */
    public void ResetGame(boolean firstTime) {
        try {
            System.gc();
            Log("ResetGame called" + (firstTime ? " for the first time" : ""));
            if (!firstTime) {
                levelList.RemoveLevelStuff();
            }
            if (!firstTime) {
                // Failures of the player reset and of the report are swallowed, so the rest of the
                // reset still runs.
                try {
                    playerObject.Reset();
                }
                catch (Exception e) {
                }
                try {
                    phoneHome(scene.getInitStatus(5) ? NEWGAME_FULLSCREEN : NEWGAME);
                }
                catch (Exception e) {
                }

            }
            // Turns the sky sphere black by giving it a zero material and colour.
            if (data.skyModel != null) {
                data.skyModel.setMaterial(0, 0, 0, 0.0f, 0, 0, 0);
                data.skyModel.setColor(0, 0, 0);
            }
            // Removes a name prompt that was still showing, so a reset during name entry leaves no
            // text behind.
            if (enterScoreText != null) {
           		for (int i = 0; i < enterScoreText.length; i++) {
               		 enterScoreText[i].cleanup();
               	}
            	enterScoreText = null;
            }
            // Each list is killed through killList, so one failing list does not stop the others.
            killList(asteroidList);
            killList(playerPuffList);
            killList(effectList);
            killList(neutralObjects);
            killList(persistantObjects);
            killList(powerupList);
            killList(laserList);
            killList(enemyProjectiles);
            killList(textEffectList);
            amoeba_count = 0;
            gameOver = false;
            // Zeroes the static shot counters on the weapon classes, since they are shared across
            // games.
            WeaponTriplePlasmaShot.count = 0;
            WeaponSeekingPlasmaShot.count = 0;
            WeaponPlasmaShot.count = 0;
            WeaponPlasmaMine.count = 0;
            levelList.loadStage = 0;
            // For example, with speed_comp 1.5 and an EXTRA_LIFE_LEVEL of 10000, the first bonus
            // life comes after 15000 points.
            nextExtraLifeLevel = (int) (gc.EXTRA_LIFE_LEVEL * speed_comp);
            // Enemy deflector and bullet speeds are rebuilt from fixed bases each reset, so a
            // difficulty change does not compound on the earlier values.
            gc.ENEMY_DEFLECTOR_MOVESPEED = 0.008f * speed_comp;
            gc.ENEMY_BULLET_SPEED = 0.015f * speed_comp;
            if (!firstTime)
                UI.setHUDGun(0);
            gameOverObject = null;
            level = 0;
            showLevel = 0;
            points = 0;
            nextCollisionTime = 0;
            Log("Objects Reset");
        }
        catch (Exception e) {
            ErrorMessage("Main::ResetGame Error!", e);
        }
    }

    /**
    Returns true if in the entering high scores mode
    */
    public boolean isEnteringName() {
        return enteringScore;
    }

    /**
     * Maps an x in 640-wide layout units to screen pixels, truncating toward zero. For example,
     * SCREEN_X 800 and x 64 give 80.
     */
    public int translate_x(int x) {
        return (int)(((float) x ) *  gc.SCREEN_X / 640);
    }

    /**
     * Hide all 3d objects.
     */
    public void HideAllObjects() {
        backGroup.setVisible(false);
        middleGroup.setVisible(false);
        topGroup.setVisible(false);
        middleDrop.setVisible(false);
    }

    /**
    Kill the objects in specifed list
    Used internally
    */
    private void killList(BaseGameObjectList list) {
        try {
            list.Kill();
        }
        catch (Exception e) {
            System.out.println("Error killing list " + (killCount % 9));
            killCount++;
        }
    }

    /**
    Display an error message in an alert box
    @param msg Error message to display
    */
    public void MessageBox(String msg) {
        try {
            String ss[] = new String[1];
	    ss[0]=msg;
	    Log(msg);
            hostPage.call("error", ss);
        } catch (Exception e) {}
    }

    /**
    Make the loading screen
    */
    public void SetupLoadingScreen() {
        loadingBitmap = scene.createBitmap("images/ui/loading128x128.wpg");
        loadingBitmap.setColorKey(0, 0, 0);
        loadingDrop = viewpoint.addDrop(loadingBitmap, true);
        // Centres the image. On a 640x480 screen it sits at (256, 176).
        loadingDrop.setPosition(gc.SCREEN_X / 2 - 128 / 2, gc.SCREEN_Y / 2 - 128 / 2);
        firstload = true;
        finishedLoading = false;
    }

    /**
     * Maps a y in 480-tall layout units to screen pixels. For example, SCREEN_Y 600 and y 48 give
     * 60.
     */
    public int translate_y(int y) {
        return (int)(((float) y ) *  gc.SCREEN_Y / 480);
    }

    /**
    Create and destroy objects so the netscape garbage collector
    will flush out application garbage
    */
    public void FixNetscapeBug() {
        try {
            AdWatcher aw;
            aw = new AdWatcher();
            aw = null;
            BaseException ex; ex = new BaseException(this);
            ex = null;

            UberImage img; img = new UberImage();
            img = null;

            EnemyLargeAsteroid ela;  ela = new EnemyLargeAsteroid(this);
            EnemyMediumAsteroid ema;  ema = new EnemyMediumAsteroid(this);
            EnemySmallAsteroid esa;  esa = new EnemySmallAsteroid(this);
            EnemyToughLargeAsteroid etla;  etla = new EnemyToughLargeAsteroid(this);
            EnemyToughMediumAsteroid etma;  etma = new EnemyToughMediumAsteroid(this);
            EnemyToughSmallAsteroid etsa;  etsa = new EnemyToughSmallAsteroid(this);
            EnemySpikeBall esb; esb = new EnemySpikeBall(this);
            EnemySpike es; es = new EnemySpike(this);
            EnemyBullet eb; eb = new EnemyBullet(this);
            EnemyTrackingMine em; em = new EnemyTrackingMine(this);
            EnemyShip eship; eship = new EnemyShip(this);
            EnemyBullet2 eb2; eb2 = new EnemyBullet2(this);
            EnemyDeflector ed;  ed = new EnemyDeflector(this);
            EnemyDetonator edet;  edet = new EnemyDetonator(this);
            EnemyAmoeba ea;  ea = new EnemyAmoeba(this);
            EnemyEyeball ei;  ei = new EnemyEyeball(this);
            WeaponPlasmaShot wp;  wp = new WeaponPlasmaShot(this);
            WeaponPlasmaMine wpm;  wpm = new WeaponPlasmaMine(this);
            WeaponSeekingPlasmaShot wsp;  wsp = new WeaponSeekingPlasmaShot(this);
            WeaponChainGunBullet wcgb;  wcgb = new WeaponChainGunBullet(this);
            WeaponMineExplosion wme;   wme = new WeaponMineExplosion(this);
            Script sc; sc = new Script();
            EffectLargeExplosion es1;  es1 = new EffectLargeExplosion(this);
            EffectPlasmaPuff es2; es2 = new EffectPlasmaPuff(this);
            EffectMediumExplosion es3;  es3 = new EffectMediumExplosion(this);
            EffectSmallExplosion es4;  es4 = new EffectSmallExplosion(this);
            EffectFireRing es5;  es5 = new EffectFireRing(this);
            EffectBloodSplat es6;  es6 = new EffectBloodSplat(this);
            EffectBloodSplatDie es7;  es7 = new EffectBloodSplatDie(this);
            EffectExhaustPuff es8; es8 = new EffectExhaustPuff(this);
            EffectSpark es9; es9 = new EffectSpark(this);
            EffectTextObject eto;  eto = new EffectTextObject(this);
            sc = null;
            ela = null;
            ema = null;
            esa = null;
            etla = null;
            etma = null;
            etsa = null;
            esb = null;
            es = null;
            eb = null;
            eship = null;
            eb2 = null;
            ed = null;
            edet = null;
            ea = null;
            ei = null;
            wme = null;
            es1 = null;
            es2 = null;
            es3 = null;
            es4 = null;
            es7 = null;
            es6 = null;
            es5 = null;
            eto = null;
            wp = null;
            wpm = null;
            wsp = null;
            em = null;
            wcgb = null;
            es8 = null;
            es9 = null;
            Log("FixNextscapeBug finished");
        }
        catch (Exception e) {
            ErrorMessage("Main::FixNetscapeBug() Failed", e);
        }
    }

    /**
    Set the game difficulty.  This does now force a new game

    @param d Difficulty.
    */
    public void SetDifficulty(float d) {
        speed_comp = d;
        selNewGame = true;
    }

    /**
    Process keys pressed during name typing while entering a hiscore.
    Append a unicode character to the player's name

    @param ch Character typed by player
        
    */
    public void EnterNameCharacter(char ch) {
        if (thisName.length() < 20 && ch != '|') {
            thisName = thisName + ch;
            enterScoreText[3].SetPosition(320 - thisName.length() * 10 / 2, 250);
            enterScoreText[3].SetText("\"" + thisName + "\"");
        }
    }

    /**
    Process keys pressed during name typing while entering a hiscore.
    Act on special keys

    @param code Special code of the key: 0 deletes the last character, 1 confirms the name
        
    */
    public void EnterNameSpecialCharacter(int code) {
        switch (code) {
            case 0:
                if (thisName.length() > 0)
                    thisName = thisName.substring(0, thisName.length() - 1);
                enterScoreText[3].SetPosition(320 - thisName.length() * 10 / 2, 250);
                enterScoreText[3].SetText("\"" + thisName + "\"");
                break;
            case 1:
                // Frees the four prompt lines before the name is stored, so the table replaces
                // them on screen.
                for (int i = 0; i < enterScoreText.length; i++) {
                    enterScoreText[i].cleanup();
                    enterScoreText[i] = null;
                }
                enterScoreText = null;
                thisName = thisName.trim();
                // Finds the first of the eight slots the score beats, shifts the slots from there
                // down by one (dropping slot 7), and writes the entry. For example, with 9000,
                // 8000, 7000 and a score of 7500, the loop stops at i=2 and 7000 moves to slot 3.
                int i = 0;
                do {
                    if (points > highscorepoints[i]) {
                        for (int j = 7; j > i; j--) {
                        	highscorenames[j] = highscorenames[j - 1];
                        	highscorepoints[j] = highscorepoints[j - 1];
                        }
                        highscorenames[i] = thisName;
                        highscorepoints[i] = thisScorePoints;
                        // When ie is false the new table is saved now. When ie is true, end saves
                        // it at shutdown.
                        if (!ie) {
                            SaveCookies();
                        }
                        break;
                    }
                } while (++i < 8);
                ShowHiScores();
                enteringScore = false;
                break;
        }
    }

    /**
     * Show all the 3d objects.
     */
    public void ShowAllObjects() {
        if (use_3d) {
            backGroup.setVisible(true);
            middleGroup.setVisible(true);
            topGroup.setVisible(true);
            middleDrop.setVisible(false);
        }
        else {
            backGroup.setVisible(false);
            middleGroup.setVisible(false);
            topGroup.setVisible(false);
            middleDrop.setVisible(true);
        }
    }

    /**
    Set an applet setting / variable / option

    @param id id of the setting
    @param value Value to set
        
    */
    public void SetSetting(String id, String value) {
        try {
            Log("Loading cookie [" + id + "] == [" + (value == null ? "NULL" : value) + "]");
            if (id.equals("EnableLighting")) {
                if (value != null && !value.equals("undefined") )
                    use_lighting = value.equals("true");
                return;
            }
            if (id.equals("Enable3D")) {
                if (value != null && !value.equals("undefined") )
                    use_3d = value.equals("true");
                return;
            }
            if (id.equals("EnableAudio")) {
                if (value != null && !value.equals("undefined") )
                    use_sound = value.equals("true");
                return;
            }
            if (id.equals("EnableStereo")) {
                if (value != null && !value.equals("undefined") )
                    stereo_effect = (value.equals("true") ? max_stereo : 0);
                return;
            }
            if (id.equals("Difficulty")) {
                // Non-numeric text makes Float.valueOf throw, and the catch below reports it with
                // the id and value.
                if (value != null && !value.equals("undefined") )
                    speed_comp  = Float.valueOf(value).floatValue();
                else
                    speed_comp = gc.DIFFICULTY_MEDIUM;

                return;
            }
            // High-score keys are HN0 to HN7 and HP0 to HP7. A missing name becomes "Unnamed
            // Player" and missing points become (10 - i) * 6000, for example 60000 for slot 0 and
            // 18000 for slot 7. Unknown ids are ignored.
            int i = 0;
            do {
                if (id.equals("HN" + i))
                    highscorenames[i] = (value == null || value.equals("undefined") ? "Unnamed Player" : value);
                if (id.equals("HP" + i))
                    highscorepoints[i] = (value == null || value.equals("undefined") ? (10 - i) * 6000 : Integer.valueOf(value).intValue());
            } while (++i < 8);
        }
        catch (Exception e) {
            ErrorMessage("Main::SetSetting( " + id + ", " + value + " ) failed!", e);
        }
    }

    /**
    Set the level to be the next one in the list ( for skipping levels )
    */
    public void LevelWarp() {
        asteroidList.Kill();
        playerObject.xPos = 0;
        playerObject.yPos = 0;
        playerObject.xVel = 0;
        playerObject.yVel = 0;
        amoeba_count = 0;
    }

    /**
     * Adds 360 to negative angles until they are non-negative, then truncates the fraction and
     * wraps. For example, -30 uses entry 330, and 725.5 uses entry 5.
     */
    public float cos( float theta ) {
        while ( theta < 0 ) theta += 360;
        return m_cosTable[ (int) theta % 360 ];
    }

    /**
     * Shows the message through the page's jConfirm function. It returns the m_confirm flag that
     * setConfirm stores, or false if the page call throws.
     */
    public boolean Confirm( String message ) {
        try {
            String ms[] = new String[1];
            ms[0] = message;
            String reply = (String) hostPage.call( "jConfirm", ms );
            return m_confirm;
        } catch( Exception e ) {
            return false;
        }
    }

    public void SetFocus()
    {
    }

    /**
    Load webdriver and game resources.
    Do main stuff here.
    */
    public void begin(Object window, String x, String y, String ie) {
        System.out.println("" + product + " Started");
        misc = new Misc(this);
        startcount = System.currentTimeMillis();
        settings = new Script();
        try {
            // If this fails, hostPage stays null, and the later page calls are each wrapped in
            // their own try blocks.
            hostPage = JSObject.getWindow(this);
        } catch (Exception e){}
        try {
            if( getParameter("no_auth") != null)
                need_auth = false;

            // The four ad and id parameters are required: if any is missing, begin returns before
            // the scene is created.
            adsrc = getParameter("adsource");
            if (adsrc == null) {
                System.out.println("param adsource is not set!");
                return;
            }
            adtarget = getParameter("adtarget");
            if (adtarget == null) {
                System.out.println("param adtarget is not set!");
                return;
            }
            idsrc = getParameter("idsource");
            if (idsrc == null) {
                System.out.println("param idsource is not set!");
                return;
            }
            idtarget = getParameter("idtarget");
            if (idtarget == null) {
                System.out.println("param idtarget is not set!");
                return;
            }
            // A missing product parameter is reported but not fatal, and a default name is used.
            product = getParameter("product");
            if (product == null) {
                System.out.println("param product is not set!");
		        product = "MeteorMadness";
            }

            try {
                Log("x = " + x + " y = " + y + " ie = " + ie + "");

                // Bad size or flag strings are reported, and begin goes on with the sizes it had
                // before.
                gc.SCREEN_X = Integer.valueOf(x).intValue();
                gc.SCREEN_Y = Integer.valueOf(y).intValue();

                if (ie.equals("false"))
                    this.ie = false;
                else
                    this.ie = true;
                Log(this.ie ? "Running internet explorer" : "Running netscape navigator");
            }
            catch (Exception e) {
                ErrorMessage("Error grabbing console values( " + x + "x" + y + ".", e);
            }

            // All later webdriver objects come from this scene, and script.wdat is loaded into
            // settings right after, so getScriptSetting texts are available.
            scene = wt3dLib.getWT(window);
            Log("Scene created OK");
            settings.addScriptFile(scene, "script.wdat");
            QuaroTo.Init(120);
            // Sized ten, but only indices 0 to 7 are read or written in this class.
            highscorenames = new String[10];
            highscorepoints = new int[10];
            // Default options. LoadCookies later overrides them on the first loaded frame.
            use_sound = true;
            use_lighting = false;
            stereo_effect = max_stereo;
            use_3d = true;
            msgDisplay = 0;

            // A missing version parameter stops begin. The value "download" turns ads off.
            String msg = getParameter("version");
            if (msg == null) {
                System.out.println("param mode is NULL!");
                return;
            }
            if (msg.equals("download"))
                use_ads = false;

            // This status only shows a warning. The three checks after it end begin.
            if (scene.getInitStatus(6) == true) {
			MessageBox(settings.getScriptSetting("/Text/error/non16bit"));
            }

            // if the webdriver version is older than 1.2.2.0, quit
            if (scene.checkVersion("1.2.2.0") < 0) {
                MessageBox(settings.getScriptSetting("/Text/error/olddriver"));
                Log("Fatal error on hardware tests, returning");
                return;
            }

            // if If they have an old version of dx, quit
            if (scene.getInitStatus(0) == true) {
                MessageBox(settings.getScriptSetting("/Text/error/olddx"));
                Log("Fatal error on hardware tests, returning");
                return;
            }

            // if color issue, quit
            if (scene.getInitStatus(1) == true) {
                MessageBox(settings.getScriptSetting("/Text/error/badcolor"));
                Log("Fatal error on hardware tests, returning");
                return;
            }
            Log("Passed all hardware tests");

            mainStage = scene.createStage();
            mainStage.setBGColor(0, 0, 0);
            Log("Created stage");
            viewpoint = mainStage.createCamera();
            // The camera sits two units back on z and slightly raised, and CreateStarfield places
            // the sky box at the same z.
            viewpoint.setPosition(0, 0.15F, -2);
            Log("Created viewpoint");
            ambientLight = scene.createLight(0);
            mainStage.addObject(ambientLight);
            directionalLight = scene.createLight(3);
            mainStage.addObject(directionalLight);
            ambientLight.setColor(50, 50, 50);
            directionalLight.setColor(200, 200, 200);
            directionalLight.setRotation(1.0F, -1.0F, 0, 45);
            Log("Created Lights");
            // Three groups hold the layered 3D objects. middleDrop is a black 640x480 backdrop for
            // 2D mode. topDrop is 640x130 and filled with magenta, which is also its colour key,
            // so it starts see-through.
            backGroup = scene.createGroup();
            middleGroup = scene.createGroup();
            topGroup = scene.createGroup();
            middleDrop = viewpoint.addDrop(scene.createBlankBitmap(640, 480), true);
            topDrop = viewpoint.addDrop(scene.createBlankBitmap(640, 130), true);
            topDrop.getBitmap().setColor(255, 0, 255);
            middleDrop.getBitmap().setColor(0, 0, 0);
            topDrop.getBitmap().setColorKey(255, 0, 255);
            mainStage.addObject(backGroup);
            mainStage.addObject(middleGroup);
            mainStage.addObject(topGroup);
            // One TWTIO object receives keyboard, mouse and render events from the scene.
            io = new TWTIO(this);
            scene.setOnKeyboardEvent(io);
            scene.setNotifyKeyboardEvent(true);
            scene.setOnMouseEvent(io);
            scene.setNotifyMouseEvent(1);
            scene.setOnRenderEvent(io);
            scene.setNotifyRenderEvent(true);
            // When that status is set, sound is marked unsupported, and GameLoop later forces
            // use_sound off.
            adpcm_support = !scene.getInitStatus(3);
            if (!adpcm_support) {
                MessageBox("No ADPCM support.  Sound effects will be disabled.");
            }
            Log("adpcm support = " + (adpcm_support ? "true" : "false"));
            // data must exist before CreateStarfield, which stores the sky model in it.
            data = new MainGameData(this);
            UI = new MiscUI(this);
            UI.SetAdLink(adtarget);
            UI.SetIdLink(idtarget);
            Log("finished creating misc");
            if (use_extras) {
                CreateStarfield();
                SetupLoadingScreen();
            }
            // The lists must exist before ResetGame(true), which kills each of them.
            asteroidList = new BaseGameObjectList(this);
            effectList = new BaseGameObjectList(this);
            textEffectList = new BaseGameObjectList(this);
            playerPuffList = new BaseGameObjectList(this);
            laserList = new BaseGameObjectList(this);
            enemyProjectiles = new BaseGameObjectList(this);
            powerupList = new BaseGameObjectList(this);
            persistantObjects = new BaseGameObjectList(this);
            neutralObjects = new BaseGameObjectList(this);
            selfPlayerCollide = new BaseGameObjectList(this);
            levelList = new MainLevelList(this);
            playerObject = new PlayerBeretta(this);
            Log("Created all player/game objects");
            if (!this.ie)
                FixNetscapeBug();
            ResetGame(true);
            scene.focus();
            // The trig tables are filled before scene.start, so frames that follow can use sin and
            // cos.
            makeTables();
            Log("Starting scene");
            scene.start();
        } catch (Exception e) {
            if (scene != null)
                scene.debugWindow(true);
            ErrorMessage("Main::begin() failed!", e);
        }
    }

    /**
     * Same wrapping and truncation as cos. For example, sin(-90) uses entry 270 and gives -1.
     */
    public float sin( float theta ) {
        while ( theta < 0 ) theta += 360;
        return m_sinTable[ (int) theta % 360 ];
    }

    /**
    Given a setting id, return its current value

    @param id id of setting
    @return value of setting
        
    */
    public String GetSetting(String id) {
        try {
            if (id.equals("EnableLighting"))
                if (use_lighting)
                    return "true";
                else
                    return "false";
            if (id.equals("Enable3D"))
                if (use_3d)
                    return "true";
                else
                    return "false";
            if (id.equals("EnableAudio"))
                if (use_sound)
                    return "true";
                else
                    return "false";
            if (id.equals("EnableStereo"))
                if (stereo_effect == max_stereo)
                    return "true";
                else
                    return "false";
            if (id.equals("Difficulty"))
                return "" + speed_comp;
            // Walks HN0 to HN7 and HP0 to HP7. Points come back as decimal text.
            int i = 0;
            do {
                if (id.equals("HN" + i))
                    return highscorenames[i];
                if (id.equals("HP" + i))
                    return "" + highscorepoints[i];
            } while (++i < 8);
        }
        catch (Exception e) {
            ErrorMessage("Main::GetSetting( " + id + " error!", e);
        }
        return null;
    }

    /**
     * Toggle ON or OFF 3D View.
     */
    public void Switch3D() {
        try {
            levelList.Switch3D();
            UI.Switch3D();
            ShowAllObjects();
            if (use_3d) {
                middleDrop.setVisible(false);
            }
            else {
                topGroup.setVisible(false);
                middleGroup.setVisible(false);
                backGroup.setVisible(false);
            }
        }
        catch (Exception e) {
            ErrorMessage("Main::Switch3D Failed!\n" + e.toString(), e);
        }
    }

    /**
     * Set the value of one of the popup confirm dialogs
     *
     * @param _yes Confirmation value as an integer string, nonzero meaning yes
     */
    public void setConfirm( String _yes ) {
        m_confirm = Integer.valueOf( _yes ).intValue() != 0;
    }

    /**
     * Create stars in the background
     */
    public void CreateStarfield() {
        try {
             // create sky sphere model
            data.skyModel = scene.createModel("model/skysphere.wt");
            skyBox = scene.createContainer();
            skyBox.attach(data.skyModel);
            skyBox.setAbsolutePosition(0, 0, -2);
            skyBox.setRotation(1, 0, 0, 90);
            skyBox.setScale(2, 2, 2);
            skyBox.setConstantRotation(0, 1, 0, -0.5f);
            backGroup.addObject(skyBox);
        }
        catch (Exception e) {
            ErrorMessage("Main::CreateStarfield failed\n "  + e.toString(), e);
        }
    }

    // x position that centers a string on a 640 wide screen
    private int center(String s) {
        // Assumes 10 pixels per character. For example, "Art" is 30 wide and starts at x=305.
        return 320 - ((s.length() * 10) / 2);
    }

    /**
    Read stored cookies from parent page, and use them to set current settings and options
    */
    public void LoadCookies() {
        try {
            String ss[] = new String[1];
            ss[0] = "EnableLighting";
            SetSetting(ss[0], (String)hostPage.call("GetCookie",ss));
            ss[0] = "Enable3D";
            SetSetting(ss[0], (String)hostPage.call("GetCookie",ss));
            ss[0] = "EnableAudio";
            SetSetting(ss[0], (String)hostPage.call("GetCookie",ss));
            ss[0] = "EnableStereo";
            SetSetting(ss[0], (String)hostPage.call("GetCookie",ss));
            ss[0] = "Difficulty";
            SetSetting(ss[0], (String)hostPage.call("GetCookie",ss));
            ss[0] = "HighScores";
            String scores = (String)hostPage.call( "GetCookie", ss );
            // With no stored table, eight "nobody" entries are made with (8 - i) * 6000 points,
            // from 48000 down to 6000.
            if (scores == null || scores.equals("undefined") || scores.equals("null")) {
                Log("no highscores - creating defaults");
                int i = 0;
                do {
                    SetSetting("HN" + i, "nobody");
                    SetSetting("HP" + i, "" + (8 - i) * 6000);
                } while (++i < 8);
                return;
            }
            // Each entry reads characters up to '|' and then skips it, so 16 separators are
            // needed. A shorter string runs past the array end, and the catch reports it after the
            // earlier entries have been set.
            char[] cs = scores.toCharArray();
            int i = 0;
            String hn, hp;
            Log("Loading highscores from cookie");
            int j = 0;
            do {
                hn = "";
                hp = "";
                for (; cs[i] != '|'; i++)
                    hn += "" + cs[i];
                i++;
                for (; cs[i] != '|'; i++)
                    hp += "" + cs[i];
                i++;
                SetSetting("HN" + j, hn);
                SetSetting("HP" + j, hp);
            } while (++j < 8);
        } catch (Exception e) {
            ErrorMessage("Main::LoadCookies failed", e);
        }
    }

    /**
     * Reports the event with the description "null".
     */
    public void phoneHome(int eventid) {
	phoneHome(eventid,"null");
    }

    /**
     * Does nothing when the page is loaded from a file URL. Otherwise it requests a usage URL
     * through scene.readFile with the page address, product, version, current time, event id and
     * description.
     */
    public void phoneHome(int eventid,String description) {
        if( !getDocumentBase().getProtocol().equals( "file" )) {
            scene.readFile("http://usage.example/tracking/counter.php3?referer_url=" + getDocumentBase() + "&product=" + product + "&version=" + version + "&" + System.currentTimeMillis() + "&data_key=" + eventid + "&data_value=" + description,1);
        }
    }

    /**
     * Clears text effects, including the game-over text, and puts a black plane at opacity 160
     * behind the table. It then builds a title, a rule, eight ranked rows and a hint line, only if
     * the table is not already showing.
     */
    public void ShowHiScores() {
        if (!showingHiscores) {
            textEffectList.Kill();
            gameOverObject = null;
            grayModel = scene.createPlane(0.65f, 0.40f, true);
            grayModel.setColor(0, 0, 0);
            grayModel.setMaterial(0, 0, 0, 0.0f, 0, 0, 0);
            grayModel.setOpacity(160);
            grayContainer = scene.createContainer();
            grayContainer.setPosition(0.0f, 0.10f, -1.0f);
            grayContainer.attach(grayModel);
            topGroup.addObject(grayContainer);
            hiScores = new MiscTextString[12];
            hiScores[0] = new MiscTextString(this, settings.getScriptSetting("/Text/hiscoretitle"), center(settings.getScriptSetting("/Text/hiscoretitle")), 160, false, true);
            hiScores[1] = new MiscTextString(this, "---------------------------", center("---------------------------"), 170, false, true);
            int i = 0;
            String name;
            String point;
            // Pads between name and score with dashes so the two together fill 32 characters. For
            // example, "AB" with 6000 gets 26 dashes.
            do {
                name = "";
                point = "" + highscorepoints[i];
                for (int j = 0; j < 32 - (highscorenames[i].length() + point.length()); j++)
                    name += "-";
                point = (i + 1) + ". " + highscorenames[i] + " " + name + " " + highscorepoints[i];
                hiScores[i + 2] = new MiscTextString(this, point, center(point), 190 + i * 20, false, true);
            } while (++i < 8);
            hiScores[10] = new MiscTextString(this, "---------------------------", center("---------------------------"), 350, false, true);
            hiScores[11] = new MiscTextString(this, settings.getScriptSetting("/Text/hidescoretext"), center(settings.getScriptSetting("/Text/hidescoretext")), 360, false , true );
            showingHiscores = true;
        }
    }

    public void ErrorMessage( String msg ) {
        ErrorMessage( msg, null );
    }

    /**
     * A stack trace prints every time, but only the first message is logged, because error_one
     * stays set.
     */
    public void ErrorMessage( String msg, Exception e ) {
        try {
            if( e != null )
               e.printStackTrace();
            if( error_one )
                return;
            error_one = true;
            Log("ERROR: " + (msg==null ? "NULL" : msg));
        } catch( Exception e2 ) {
        }
    }

    /**
     * Until finishedLoading is set, each frame runs one step of loading and returns. After that,
     * each frame runs either the name entry, the overlays, game over, pause or a full play update.
     */
    public void GameLoop(WTEvent event) {
        try {
            if (!finishedLoading) {
                // Nothing happens until the loading image itself has loaded.
                if (!loadingBitmap.isLoaded())
                    {return;}
                // The first loaded frame reads cookies, applies the 3D hardware check, reports
                // start-up and begins data.LoadObjects.
                if (firstload) {
                    Log("First render-event called");
                    loadingTime = System.currentTimeMillis();
                    LoadCookies();
                    Log("Finished Loading Cookies, " + (System.currentTimeMillis() - loadingTime) / 1000f + " seconds");
                    // This runs after the cookies load, so a saved Enable3D of true is overridden
                    // when the hardware check fails.
                    if (scene.getInitStatus(2) == true) {
                        Log("3d hardware not reported");
                        use_3d = false;
                        MessageBox("No 3d hardware detected, running in 2D mode");
                        _3d_hardware = false;
                    }
                    else {
                        Log("3d hardware reported");
                        _3d_hardware = true;
                    }
                    phoneHome(use_3d ? BEGINPROGRAM_HARDWARE : BEGINPROGRAM_SOFTWARE);
                    if (use_sound)
                        use_sound = adpcm_support;
                    loadingTime = System.currentTimeMillis();
                    data.LoadObjects();
                    firstload = false;
                    viewing = false;
                    return;
                }
                // The progress bar is redrawn at most every 300 ms.
                if (System.currentTimeMillis() > nextView) {
                    float p = data.GetLoadPosition();
                    if (p < 1.0f) {
                        if (viewing) {
                            viewing = false;
                        }
                        if (System.currentTimeMillis() > nextView) {
                            viewing = true;
                            if (loadingBitmap != null && loadingBitmap.isLoaded()) {
                                // Colour moves from red to green as p rises. For example, p=0.25
                                // draws colour (191, 63, 0) and a bar 14 pixels wide,
                                // (int)(52*0.25)+1.
                                loadingBitmap.setDrawColor((int) (255 * (1.0f - p)), (int) (255 * (p)), 0);
                                try {
                                    if (p <= 1.0f && p > 0f)
                                        loadingBitmap.drawFillRect(38, 101, (int) (52 * p) + 1, 3);
                                }
                                catch (Exception e) {
                                }
                            }
                            loadingData = true;

                            nextView = System.currentTimeMillis() + 300;
                            return;
                        }
                    }
                    else if (loadingData) {
                        if (loadingBitmap != null) {
                            loadingBitmap.setDrawColor(0, 255, 0);
                            try {
                                if (p <= 1.0f && p > 0f)
                                    loadingBitmap.drawFillRect(38, 101, 52, 3);
                            }
                            catch (Exception e) {
                                Log("fillRectFailed!");
                            }
                        }
                        loadingData = false;
                        return;
                    }
                    else {
                        Log("Finished loading all static objects, " + (System.currentTimeMillis() - loadingTime) / 1000f + " seconds");
                        loadingTime = System.currentTimeMillis();
                        data.PostLoadSetup();
                        Log("Finished Post loading setup, " + (System.currentTimeMillis() - loadingTime) / 1000f + " seconds");
                        finishedLoading = true;
                        viewpoint.removeDrop(loadingDrop);
                        if (use_sound)
                            use_sound = adpcm_support;
                        playerObject.Init();
                        UI.Init();
                        Log("Total Loading Time, " + (System.currentTimeMillis() - startcount) / 1000f + " seconds");
                        Switch3D();
                        if (use_ads)
                            UI.ChangeAd(adsrc, gc.AD_TIME);
                        else {
                            UI.ChangeAd(adsrc, -1);
                        }
                        UI.SetID(idsrc);
                    }
                    return;
                }
                else
                    return;
            }
            // Play phase: the event interval is the frame's elapsed time and drives both the ad
            // timer and game time.
            elapsedTime = event.getInterval();
            UI.UpdateAd((int)elapsedTime);
            // When UI.Update returns true, the rest of the frame is skipped.
            if (UI.Update()) {
                return;
            }
            // During name entry only explosions, puffs and the idle level action advance. Input
            // goes to the name methods.
            if (enteringScore) {
                current_running_time += elapsedTime;
                effectList.UpdateList(current_running_time);
                playerPuffList.UpdateList(current_running_time);
                levelList.DoIdleLevelAction();
                return;
            }
            // While the high-score table or credits show, nothing below runs, so game time stops.
            if (!(showingHiscores || creditsShowing)) {
                if (selNewGame)
                    ResetGame(false);
                selNewGame = false;
                // After game over, effects keep animating but nothing else updates until a new
                // game.
                if (gameOver) {
                    current_running_time += elapsedTime;
                    effectList.UpdateList(current_running_time);
                    playerPuffList.UpdateList(current_running_time);
                    return;
                }
                if (pause)
                    return;
                current_running_time += elapsedTime;
                try {
                    // Collisions are checked at most once every 20 ms of game time, not every
                    // frame.
                    if (nextCollisionTime < current_running_time) {
                        // A hidden or fading-in player is skipped, but the list-against-list
                        // checks below still run.
                        if (!(playerObject.hidden || playerObject.fading_in)) {
                            // detect collisions with playership
                        	BaseGameObject hit = null;
                            // Each list gives at most one hit per pass. Both sides take the
                            // other's damage, and god_mode protects only the player.
                            hit = asteroidList.HitList(playerObject);
                            if (hit != null) {
                                if (!god_mode)
                            		playerObject.Hit(hit.damage, hit);
                            	hit.Hit(playerObject.damage, playerObject);
                            }
                            hit = persistantObjects.HitList(playerObject);
                            if (hit != null) {
                                if (!god_mode)
                            		playerObject.Hit(hit.damage, hit);
                            	hit.Hit(playerObject.damage, playerObject);
                            }
                            if (!enemyProjectiles.Empty()) {
                                hit = enemyProjectiles.HitList(playerObject);
                                if (hit != null) {
                                    if (!god_mode)
                                		playerObject.Hit(hit.damage, hit);
                                	hit.Hit(playerObject.damage, playerObject);
                                }
                            }
                            hit = neutralObjects.HitList(playerObject);
                            if (hit != null) {
                                if (!god_mode)
                            		playerObject.Hit(hit.damage, hit);
                            	hit.Hit(playerObject.damage, playerObject);
                            }
                            // Powerups always apply to the player, even in god_mode, and take a
                            // fixed 10 in return.
                            hit = powerupList.HitList(playerObject);
                            if (hit != null) {
                                playerObject.Hit(hit.damage, hit);
                                hit.Hit(10, playerObject);
                            }
                            hit = selfPlayerCollide.HitList(playerObject);
                            if (hit != null) {
                                if (!god_mode)
                                    playerObject.Hit(hit.damage, hit);
                                hit.Hit(playerObject.damage, playerObject);
                            }
                        }
                        // Lasers are checked against asteroids, persistent and neutral objects.
                        // Enemy projectiles and neutral objects are checked against asteroids, and
                        // selfPlayerCollide against itself.
                        laserList.CheckForCollisionList(asteroidList);
                        laserList.CheckForCollisionList(persistantObjects);
                        laserList.CheckForCollisionList(neutralObjects);
                        enemyProjectiles.CheckForCollisionList(asteroidList);
                        neutralObjects.CheckForCollisionList(asteroidList);
                        selfPlayerCollide.CheckForCollisionList(selfPlayerCollide);
                        nextCollisionTime = current_running_time + 20;
                    }
                }
                catch (Exception e) {
                    ErrorMessage( "Collision list error", e );
                }
                try {
                    asteroidList.UpdateList(current_running_time);
                    persistantObjects.UpdateList(current_running_time);
                    laserList.UpdateList(current_running_time);
                    enemyProjectiles.UpdateList(current_running_time);
                    textEffectList.UpdateList(current_running_time);
                    effectList.UpdateList(current_running_time);
                    playerPuffList.UpdateList(current_running_time);
                    neutralObjects.UpdateList(current_running_time);
                    powerupList.UpdateList(current_running_time);
                    selfPlayerCollide.UpdateList(current_running_time);
                    playerObject.Update(current_running_time);
                    // The score is clamped at zero after updates that may have lowered it.
                    if (points < 0)
                        points = 0;
                    // Only one life can be awarded per frame, because the threshold rises by one
                    // step each time.
                    if (points > nextExtraLifeLevel && speed_comp != gc.DIFFICULTY_HARD) {
                        if (use_sound)
                            data.shieldSound.start(0);
                        playerObject.lives++;
                        nextExtraLifeLevel += gc.EXTRA_LIFE_LEVEL;
                        textEffectList.Add(new EffectTextObject(this, settings.getScriptSetting("/Text/lifebonus"), -1, 110, 2000, true));
                    }
                    UI.SetScore(points);
                    // The displayed high score is the larger of the stored best and the current
                    // score.
                    UI.SetHiScore(Math.max(highscorepoints[0], points));
                    UI.SetWeaponPower(playerObject.ammo);
                    UI.SetLifeBoard(playerObject.lives);
                }
                catch (Exception e) {
                    ErrorMessage( "GameLoop-update error", e );
                }
                try {
                    // A level is done when no asteroids or effects remain and the player has
                    // control. The next level spawns and the persistent objects are scrambled.
                    if (asteroidList.Empty() && effectList.Empty() && playerObject.have_control) {
                        levelList.SpawnNextLevel(settings);
                        persistantObjects.Scramble();
                        // Level-clear bonus from level 2 on. The compound assignment truncates the
                        // float product into the int score.
                        if (level > 1) {
                            points += (gc.LEVEL_POINTS * speed_comp);
                        }
                        amoeba_count = 0;
                        System.gc();
                        UI.SetLevel(showLevel);
                    }
                    levelList.DoIdleLevelAction();
                    // With no lives left, game over is set and shown, and the score is compared
                    // with the eight stored slots in order.
                    if (playerObject.lives == 0) {
                        gameOver = true;
                        gameOverObject = new EffectTextObject(this, settings.getScriptSetting("/Text/gameover"), -1, -1, 1);
                        textEffectList.Add(gameOverObject);
                        UI.SetLifeBoard(0);
                        int i = 0;
                        // The first slot the score beats starts name entry, with built-in texts
                        // used for any script text that is missing. The actual insert happens when
                        // the name is confirmed.
                        do {
                            if (points > highscorepoints[i]) {
                                textEffectList.Kill();
                                thisName = "";
                                thisScorePoints = points;
                                enterScoreText = new MiscTextString[4];
                                String text1, text2, text2a, text3;
                                text1 = settings.getScriptSetting("/Text/scoretext1");
                                text2 = settings.getScriptSetting("/Text/scoretext2");
                                text2a = settings.getScriptSetting("/Text/scoretext2a");
                                text3 = settings.getScriptSetting("/Text/scoretext3");
                                if (text1 == null || text1.equals("undefined"))
                                    text1 = "CONGRATULATIONS!";
                                if (text2a == null || text2a.equals("undefined"))
                                    text2a = "points!";
                                if (text2 == null || text2.equals("undefined"))
                                    text2 = "You got a high score with " + points + " points!";
                                else
                                    text2 = text2 + points + text2a;
                                if (text3 == null || text3.equals("undefined"))
                                    text3 = "Type your name. Press enter when done.";
                                enterScoreText[0] = new MiscTextString(this, text1, center(text1), 200, false, true);
                                enterScoreText[1] = new MiscTextString(this, text2, center(text2), 220, false, true);
                                enterScoreText[2] = new MiscTextString(this, text3, center(text3), 230, false, true);
                                // The name starts empty, so center gives 320. EnterNameCharacter
                                // re-centres as the name grows.
                                enterScoreText[3] = new MiscTextString(this, "\"" + thisName + "\"", center(thisName), 250, false, true);
                                enteringScore = true;
                                break;
                            }
                        } while (++i < 8);

                        // game over
                        phoneHome( enteringScore ? GAMEWON : GAMELOST );
                    }
                }
                catch (Exception e) {
                    ErrorMessage( "GameLoop misc update error", e );
                }
            }
        }
        catch (Exception e) {
            ErrorMessage( "Game error", e );
        }
    }

    /**
    Hide the credits
    */
    public void HideCredits() {
        if (creditsShowing) {
            creditsShowing = false;
            for (int i = 0; i < credits.length; i++)
                credits[i].cleanup();
            credits = null;
        }
    }

    /**
    Hide the high scores
    */
    public void HideHiScores() {
        if (showingHiscores) {
            topGroup.removeObject(grayContainer);
            grayContainer = null;
            grayModel = null;
            int i = 0;
            do
                hiScores[i].cleanup();
            while (++i < 12);
            hiScores = null;
            showingHiscores = false;
            if (gameOver) {
                gameOverObject = new EffectTextObject(this, settings.getScriptSetting("/Text/gameover"), -1, -1, 1);
                textEffectList.Add(gameOverObject);
            }
        }
    }

    /**
     * Asks each object list, the player and the UI to rebuild their 2D drops.
     */
    public void RebuildDrops() {
        asteroidList.RebuildDrops();
        effectList.RebuildDrops();
        textEffectList.RebuildDrops();
        playerPuffList.RebuildDrops();
        laserList.RebuildDrops();
        enemyProjectiles.RebuildDrops();
        powerupList.RebuildDrops();
        persistantObjects.RebuildDrops();
        neutralObjects.RebuildDrops();
        playerObject.RefreshDrops();
        UI.refreshDrops();
    }
}
