/*
 * Draws the game's 2D HUD and pulldown options menu with WildTangent drops, and turns mouse input
 * into menu, difficulty and link actions. Init must run first: it creates the overlay, the menu
 * button, the scratch menu bitmaps, the spinning weapon container and the labelled number boards
 * placed from script settings. The Set methods then push values into the boards, and setHUDGun
 * swaps the weapon model and icon. CheckUI is fed the mouse position plus press and release flags;
 * the flags menuActivated, diffSel and lastMenuSel carry its state from one call to the next.
 * refreshDrops re-creates every drop in place, and RebuildMenuBitmaps and RebuildDifficultyMenu
 * mark the enabled options on the scratch bitmaps.
 */
import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTDrop;

/**
 * EXITFULLSCREEN, ADCLICKED, ENTERFULLSCREEN and ADSERVED are used unqualified and are not
 * declared here, so they are reached through UsageData.
 */
public class MiscUI implements UsageData{

    /**
     * Creates the boards and text strings only; none of them has a position or text until Init
     * runs.
     */
    public MiscUI(Main main){
        pMain = main.misc;
        weaponPowerBoard = new MiscNumberFrame(pMain.main);
        lifeBoard = new MiscNumberFrame(pMain.main);
        levelBoard = new MiscNumberFrame(pMain.main);
        scoreBoard = new MiscNumberFrame(pMain.main);
        highestScore = new MiscNumberFrame(pMain.main);
        temp = new MiscTextString(pMain.main);
        textScore = new MiscTextString(pMain.main);
        textHiScore = new MiscTextString(pMain.main);
        textAmmo = new MiscTextString(pMain.main);
        textLives = new MiscTextString(pMain.main);
        textLevel = new MiscTextString(pMain.main);
    }

    /**
     * popupMenu, selPopupMenu, diffMenu and selDiffPopupMenu hold the source art. tempMenu and
     * tempDiffMenu are scratch copies that are reset from that art and redrawn on each mouse
     * update.
     */
    private WTBitmap popupMenu = null,selPopupMenu = null,tempMenu = null,diffMenu = null,selDiffPopupMenu = null,tempDiffMenu = null;
        /**
         * buttonDrop, overlayDrop, currentSpecial, adDrop and idDrop live on topDrop. menuDrop and
         * diffMenuDrop are added to the viewpoint only while the menu is open and are null
         * otherwise.
         */
        private WTDrop
                        buttonDrop = null,
                        overlayDrop = null,
                        menuDrop = null,
                        diffMenuDrop = null,
                        currentSpecial = null,
                        adDrop = null,
                        idDrop = null;
        private long nextAdUpdate;

    /**
     * True from the press on the menu button until the next release, which closes the menu.
     */
    private boolean menuActivated = false;
    private boolean need_drop_rebuild = false;

    private MiscTextString GameName = null,
        temp,
        textScore,
        textHiScore,
        textAmmo,
        textLives,
        textLevel;

    private WTContainer currentSpecialContainer = null;

    AdWatcher ad;
    WTDrop id = null;
    private String adlink = "null";
    private String idlink = "null";

    /* USER INTERFACE, MENUS, BUTTONS, HUD ETC. */

    int MENUITEMS = 10;
    int CHARACTERSWIDE = 16;
    final int MENU_Y_ADD = 21;
    final int MENU_Y_OFFSET = 37;
    final int MENU_ITEM_HEIGHT = 14;
    final int DIFFMENUX = 128;
    final int DIFFMENUY = 115;
    final int DIFFMENUY_OFFSET = 17;

    /**
     * Cached when the menu opens, because on release menuDrop is removed and nulled before the row
     * hit test needs the width.
     */
    private int menu_width;

    Misc pMain;
    public final static byte key = (byte)'%';

    private MiscNumberFrame weaponPowerBoard,
                        scoreBoard,lifeBoard,levelBoard,highestScore;

    private int
        MENUX,
        MENUY;

    private boolean fullscreen = false;

    private boolean lastMenuSel = false;
    private boolean
                    diffSel,
                    firstDiffSel;

    private boolean mouseVisible = true;
    private long lastMouseMoveTime;

    private int current_gun=0;        // currently displayed weapon

    /**
     * Each non-null drop is replaced by a fresh drop with the same bitmap, size and position. Text
     * and number boards refresh themselves, and Switch3D restores the weapon icon's visibility, so
     * currentSpecial must not be null here.
     */
    public void refreshDrops(){
        buttonDrop = remakeDrop(buttonDrop);
        overlayDrop = remakeDrop(overlayDrop);
        menuDrop = remakeDrop(menuDrop);
        diffMenuDrop = remakeDrop(diffMenuDrop);
        currentSpecial = remakeDrop(currentSpecial);
        adDrop = remakeDrop(adDrop);
        idDrop = remakeDrop(idDrop);

        Switch3D();

        if(GameName != null) GameName.RefreshDrop();
        if(temp != null) temp.RefreshDrop();
        if(textScore != null) textScore.RefreshDrop();
        if(textHiScore != null) textHiScore.RefreshDrop();
        if(textAmmo != null) textAmmo.RefreshDrop();
        if(textLives != null) textLives.RefreshDrop();
        if(textLevel != null) textLevel.RefreshDrop();

        if(weaponPowerBoard != null) weaponPowerBoard.RefreshDrop();
        if(scoreBoard != null) scoreBoard.RefreshDrop();
        if(lifeBoard != null) lifeBoard.RefreshDrop();
        if(levelBoard != null) levelBoard.RefreshDrop();
        if(highestScore != null) highestScore.RefreshDrop();
    }

    /**
     * Places a loaded bitmap as the ad or the id image when its path matches adPath or idPath. Any
     * earlier drop for that slot is removed first, so repeated loads do not stack images.
     */
    public void onLoadBitmap(WTBitmap pBitmap,String path){
        if(path.equals(adPath)){
            if(adDrop != null){
                pMain.main.topDrop.removeDrop(adDrop);
            }
            adDrop = null;
            adDrop = pMain.main.topDrop.addDrop(pBitmap);
            // The ad sits at scaled (8,8) and the id at scaled (494,8); the click areas in CheckUI
            // test the same origins.
            adDrop.setPosition(pMain.main.translate_x(8),pMain.main.translate_y(8));
        }
        else if(path.equals(idPath)){
            if(idDrop != null){
                pMain.main.topDrop.removeDrop(idDrop);
            }
            idDrop = null;
            idDrop = pMain.main.topDrop.addDrop(pBitmap);
            idDrop.setPosition(pMain.main.translate_x(494),pMain.main.translate_y(8));
        }
    }

    /**
     * Remove-then-add gives the drop a new place on topDrop with the old bitmap, size and
     * position; a null input stays null.
     */
    private WTDrop remakeDrop(WTDrop input){
        WTDrop temp;

        if(input != null){
            WTBitmap bm = input.getBitmap();
            int x = input.getX();
            int y = input.getY();
            int w = input.getWidth();
            int h = input.getHeight();

            pMain.main.topDrop.removeDrop(input);

            temp = pMain.main.topDrop.addDrop(bm);
            temp.setSize(w,h);
            temp.setPosition(x,y);
            return(temp);
        }
        else{
            return(null);
        }
    }

    public void CheckDiffUI(int x,int y,boolean mouseDown){
    }

    // escapes a value for use inside a single-quoted JavaScript string
    private static String escapeJs(String s){
        // Puts a backslash before each backslash or single quote, so "it's" becomes "it\'s" and
        // cannot end the window.open string early; null input returns null.
        if(s == null) return null;
        StringBuffer sb = new StringBuffer();
        for(int i = 0;i < s.length();i++){
            char c = s.charAt(i);
            if(c == '\\' || c == '\'') sb.append('\\');
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * x and y are the mouse position, md means the button went down and mu means it was released.
     * The order matters: link clicks come first, then the difficulty submenu while diffSel is
     * still set, then the main menu.
     */
    public void CheckUI(int x,int y,boolean md,boolean mu){
        // Nothing is handled until loading finishes, because the bitmaps and drops used below may
        // not exist yet.
        if(!pMain.main.finishedLoading){
            return;
        }
        // check ad and id links
        if(mu){
            if((x > pMain.main.translate_x(8)) &&
               (y > pMain.main.translate_y(8)) && (x < pMain.main.translate_x(8 + 460) + pMain.main.translate_x(8)) && (y < pMain.main.translate_y(60) + pMain.main.translate_y(8))){
                if(pMain.main.scene.getInitStatus(5)){
                    pMain.main.scene.restoreResolution();
                    pMain.main.phoneHome(EXITFULLSCREEN);
                }
                if(pMain.main.use_ads){
                    pMain.main.phoneHome(ADCLICKED);
                }
                JSEval.eval(pMain.main.hostPage,"window.open( '" + escapeJs(adlink) + "', '' );");
            }
            if((x > pMain.main.translate_x(494)) &&
               (y > pMain.main.translate_y(8)) && (x < pMain.main.translate_x(137) + pMain.main.translate_x(494)) && (y < pMain.main.translate_y(60) + pMain.main.translate_y(8))){
                if(pMain.main.scene.getInitStatus(5)){
                    pMain.main.scene.restoreResolution();
                    pMain.main.phoneHome(EXITFULLSCREEN);
                }
                // The id link is opened only when idlink has more than one character, so an empty
                // link is ignored.
                if(idlink.length() > 1){
                    JSEval.eval(pMain.main.hostPage,"window.open( '" + escapeJs(idlink) + "', '' );");
                }
            }
        }
        try{
            if(diffSel){
                if(mu){
                    if((x > DIFFMENUX) && (y > DIFFMENUY) && (x < DIFFMENUX + diffMenu.getWidth()) && (y < DIFFMENUY + diffMenu.getHeight())){
                        // Picks the row under the cursor. For example, y = 150 gives (150 - 115 -
                        // 17) / 14 = 1, which sets medium difficulty; rows outside 0 to 2 do
                        // nothing.
                        switch((y - DIFFMENUY - DIFFMENUY_OFFSET) / MENU_ITEM_HEIGHT){
                            case 0:pMain.main.SetDifficulty(gc.DIFFICULTY_EASY);break;
                            case 1:pMain.main.SetDifficulty(gc.DIFFICULTY_MEDIUM);break;
                            case 2:pMain.main.SetDifficulty(gc.DIFFICULTY_HARD);break;
                        }
                    }
                }
                else{
                    // Resets the scratch copy to plain art before any highlight is drawn, so only
                    // one row looks selected.
                    tempDiffMenu.copyRect(diffMenu,0,0,0,diffMenu.getWidth(),diffMenu.getHeight());

                    if((x > DIFFMENUX) && (x < DIFFMENUX + selDiffPopupMenu.getWidth()) &&
                        (y > DIFFMENUY + DIFFMENUY_OFFSET) && (y < DIFFMENUY + DIFFMENUY_OFFSET + MENU_ITEM_HEIGHT * 3)){
                        // Copies one 14-pixel band of the highlighted art at the same offset. For
                        // y = 150 the band starts at (18 / 14 * 14) + 16 = 30.
                        tempDiffMenu.copyRect(selDiffPopupMenu,0,0,((y - (DIFFMENUY + DIFFMENUY_OFFSET)) / MENU_ITEM_HEIGHT * MENU_ITEM_HEIGHT) + 16,
                            selDiffPopupMenu.getWidth(),MENU_ITEM_HEIGHT,0,((y - (DIFFMENUY + DIFFMENUY_OFFSET)) / MENU_ITEM_HEIGHT * MENU_ITEM_HEIGHT) + 16,
                            selDiffPopupMenu.getWidth(),MENU_ITEM_HEIGHT);        /* selected menu item */
                    }

                }
            }

            if(!menuActivated){
                // The button's hit area is CHARACTERSWIDE scaled 8-pixel characters wide and one
                // scaled 12-pixel line tall, starting at MENUX and MENUY.
                if((x > MENUX) && (y > MENUY) && (x < MENUX + CHARACTERSWIDE * pMain.main.translate_x(8)) && (y < MENUY + pMain.main.translate_y(12))){
                    // lastMenuSel makes the selected or unselected art be attached only when the
                    // hover state changes, not on every call.
                    if(lastMenuSel != true){
                        buttonDrop.attach(pMain.main.data.selButton);
                        lastMenuSel = true;
                    }

                    // A press on the button opens the menu: the scratch bitmaps are reset and
                    // marked, then shown as viewpoint drops. The difficulty drop is added hidden
                    // until its row is hovered.
                    if(md){
                        try{
                        buttonDrop.attach(pMain.main.data.selButton);
                        menuActivated = true;

                        tempMenu.copyRect(popupMenu,0,0,0,popupMenu.getWidth(),popupMenu.getHeight());

                        RebuildMenuBitmaps(tempMenu);
                        tempDiffMenu.copyRect(diffMenu,0,0,0,diffMenu.getWidth(),diffMenu.getHeight());

                        menuDrop = pMain.main.viewpoint.addDrop(tempMenu,true);
                        menu_width = menuDrop.getWidth();
                        // The menu drop is placed MENU_Y_ADD pixels below the button.
                        menuDrop.setPosition(MENUX+pMain.main.translate_x(0),MENUY+MENU_Y_ADD);

                        diffMenuDrop = pMain.main.viewpoint.addDrop(tempDiffMenu,true);
                        diffMenuDrop.setPosition(DIFFMENUX,DIFFMENUY);
                        diffMenuDrop.setVisible(false);
                         }
                         catch(Exception e){
                            pMain.main.ErrorMessage("UserInteface::CheckUI-AddMenuDrop failed");
                        }
                    }
                }
                else{
                    if(lastMenuSel){
                        buttonDrop.attach(pMain.main.data.unselButton);
                        lastMenuSel = false;
                    }
                }
            }
            else{
                // Any release while the menu is open closes it. Both drops are removed before the
                // chosen row is acted on.
                if(mu){
                    menuActivated = false;
                    diffSel = false;
                    pMain.main.viewpoint.removeDrop(menuDrop);
                    pMain.main.viewpoint.removeDrop(diffMenuDrop);
                    menuDrop = null;
                    diffMenuDrop = null;
                    // Row index is (y - MENUY - 37) / 14. For example, with MENUY = 79 and y =
                    // 150, (150 - 79 - 37) / 14 = 2, which opens the high scores.
                    if((x > MENUX) && (x < MENUX + menu_width) && (y > MENUY + MENU_Y_OFFSET)){
                        switch((y - MENUY - MENU_Y_OFFSET) / MENU_ITEM_HEIGHT){
                            case 0:pMain.main.selNewGame = true;
                                   break;         // NEW GAME
                            // Row 1 is the difficulty submenu; its choice was already applied by
                            // the diffSel block above, before diffSel was cleared.
                            case 1:
                                   break;
                            case 2:pMain.main.ShowHiScores();
                                   break;
                            case 3:
                                   // Toggles the display mode. When getInitStatus(5) is true the
                                   // resolution is restored, and the drops are rebuilt if
                                   // need_drop_rebuild is set; otherwise the scene is set to
                                   // gc.SCREEN_X by gc.SCREEN_Y. The matching event is reported
                                   // either way.
                                   if(pMain.main.scene.getInitStatus(5)){
                                       pMain.main.scene.restoreResolution();
                                       pMain.main.phoneHome(EXITFULLSCREEN);
                                       if(need_drop_rebuild){
                                           pMain.main.RebuildDrops();
                                       }
                                   }
                                   else{
                                       pMain.main.scene.setResolution(gc.SCREEN_X,gc.SCREEN_Y);
                                       pMain.main.phoneHome(ENTERFULLSCREEN);
                                   }
                                   break;
                            case 4:
                                    // Sound, 3D and lighting toggle only when adpcm_support,
                                    // _3d_hardware or use_3d allows; otherwise the click changes
                                    // nothing.
                                    if(pMain.main.adpcm_support){
                                        pMain.main.use_sound = !pMain.main.use_sound;
                                    }
                                    break;
                            // Stereo switches between 0 and max_stereo; any positive value counts
                            // as on.
                            case 5:pMain.main.stereo_effect = pMain.main.stereo_effect > 0 ? 0 : pMain.main.max_stereo;
                                   break;
                            case 6:
                                   if(pMain.main._3d_hardware){
                                     pMain.main.use_3d = !pMain.main.use_3d;
                                     pMain.main.Switch3D();
                                   }
                                   break;
                            case 7:
                                   if(pMain.main.use_3d){
                                     pMain.main.use_lighting = !pMain.main.use_lighting;
                                   }
                                   break;
                            case 8:
                                    if(pMain.main.scene.getInitStatus(5)){
                                        pMain.main.scene.restoreResolution();
                                        pMain.main.phoneHome(EXITFULLSCREEN);
                                    }
                                    try {
                                    JSEval.eval(pMain.main.hostPage,"window.open( 'help/help.html', 'HELP' );");
                                    }
                                    catch (Exception e) {  }
                                    break;
                            case 9:
                                    if(pMain.main.scene.getInitStatus(5)){
                                        pMain.main.scene.restoreResolution();
                                        pMain.main.phoneHome(EXITFULLSCREEN);
                                    }
                                    try{
                                    // Closing the host page returns at once, so cookies are not
                                    // saved for this row.
                                    pMain.main.hostPage.eval("close()");
                                    return;
                                    }
                                    catch(Exception e){
                                    return;
                                    }
                            // A release below the last row returns without saving cookies.
                            default:return;
                        }
                        // After any handled row, settings are saved to cookies unless the ie flag
                        // is set.
                        if(!pMain.main.ie){
                            pMain.main.SaveCookies();
                        }
                    }
                }
                else{
                    // While hovering, diffSel is recomputed only inside the menu's width; outside
                    // it keeps its last value, so the submenu stays open when the cursor moves
                    // across to it.
                    if((x > MENUX) && (x < MENUX+pMain.main.translate_x(8*CHARACTERSWIDE)) && (y > MENUY + MENU_Y_OFFSET)){
                        diffSel = (((int)((y - MENUY - MENU_Y_OFFSET) / MENU_ITEM_HEIGHT)) == 1);
                    }
                    diffMenuDrop.setVisible(diffSel);
                    if(diffSel){
                        RebuildDifficultyMenu(tempDiffMenu);
                    }
                    // Resets the scratch menu before each hover redraw, so the old highlight is
                    // cleared.
                    tempMenu.copyRect(popupMenu,0,0,0,popupMenu.getWidth(),popupMenu.getHeight());
                    // Rows 4, 6 and 7 get no highlight when their option cannot be toggled; they
                    // are redrawn with check marks only.
                    if((((int)((y - MENUY - (MENU_Y_OFFSET)) / MENU_ITEM_HEIGHT)) == 4 && !pMain.main.adpcm_support) ||
                            (((int)((y - MENUY - (MENU_Y_OFFSET)) / MENU_ITEM_HEIGHT)) == 6 && !pMain.main._3d_hardware) ||
                                (((int)((y - MENUY - (MENU_Y_OFFSET)) / MENU_ITEM_HEIGHT)) == 7 && !pMain.main.use_3d)){
                        RebuildMenuBitmaps(tempMenu);
                    }
                    else{
                        // The highlighted band is copied only while the cursor is within the
                        // MENUITEMS rows. The check marks are drawn after it so they stay visible
                        // on the highlight.
                        if((x > MENUX) && (x < MENUX + selPopupMenu.getWidth()) &&
                                (y > MENUY + MENU_Y_OFFSET) && (y < MENUY + MENU_Y_OFFSET + MENUITEMS*MENU_ITEM_HEIGHT)){
                            tempMenu.copyRect(selPopupMenu,0,0,((y - (MENUY + MENU_Y_OFFSET)) / MENU_ITEM_HEIGHT * MENU_ITEM_HEIGHT) + 16,
                                selPopupMenu.getWidth(),MENU_ITEM_HEIGHT,0,((y - (MENUY + MENU_Y_OFFSET)) / MENU_ITEM_HEIGHT * MENU_ITEM_HEIGHT) + 16,
                                selPopupMenu.getWidth(),MENU_ITEM_HEIGHT);        /* selected menu item */
                        }

                        RebuildMenuBitmaps(tempMenu);
                    }
                }
            }
        }catch(Exception e){pMain.main.ErrorMessage("User Interface::UpdateUI failed!",e);}
    }

    String adPath,idPath;

    /**
     * Any earlier AdWatcher is destroyed before a new one is made at (8,8) with the given
     * lifetime, and adPath is recorded so onLoadBitmap can match the loaded ad.
     */
    public void ChangeAd(String szAdPath,int lifetime){
        try{
            adPath = szAdPath;
            if(ad!=null){
                ad.Destructor(pMain.main.viewpoint);
                ad = null;
            }
            ad = null;
            ad = new AdWatcher(pMain.main.scene,pMain.main.viewpoint,8,8,szAdPath,lifetime);
         }
        catch(Exception e){pMain.main.ErrorMessage("ChangeAd Error!",e);}
    }

    /**
     * Replaces the id drop on the viewpoint at unscaled (494,8), detaching and removing the old
     * one first.
     */
    public void SetID(String szIdPath){
        try{
            idPath = szIdPath;
            if(id!=null){
                id.detach();
                pMain.main.viewpoint.removeDrop(id);
                id = null;
            }
            id = pMain.main.viewpoint.addDrop(pMain.main.scene.createBitmap(szIdPath),true);
            id.setPosition(494,8);
         }
        catch(Exception e){pMain.main.ErrorMessage("ChangeId Error!",e);}
    }

    /**
     * Forwards the increment to the current AdWatcher; it does nothing when no ad is set.
     */
    public void UpdateAd(int inc){
        if(ad!=null){
            ad.Update(inc);
        }
    }

    /**
     * Reports ADSERVED with the AdWatcher's ad count as a string, only when an ad exists.
     */
    public void SendAdsServed(){
        if(ad != null){
            pMain.main.phoneHome(ADSERVED,"" + ad.GetAdCount());
        }
    }


    /**
     * Must run before CheckUI, setHUDGun and Switch3D, which use the drops, bitmaps and container
     * created here. Any exception is reported through ErrorMessage, leaving the later steps
     * undone.
     */
    public void Init(){
        MENUX = 0;
        // The menu button sits at the left edge, at scaled y 79; the menu hit tests use MENUX and
        // MENUY from here.
        MENUY = pMain.main.translate_y(79);

        try{
            overlayDrop = pMain.main.topDrop.addDrop(pMain.main.data.overlay);
            pMain.main.resize_drop(overlayDrop);
            buttonDrop = pMain.main.topDrop.addDrop(pMain.main.data.unselButton);
            pMain.main.resize_drop(buttonDrop);
            buttonDrop.setPosition(0,MENUY);

            popupMenu = pMain.main.data.pulldown_menu;
            selPopupMenu = pMain.main.data.pulldown_menu_h;
            tempMenu = pMain.main.scene.createBlankBitmap(popupMenu.getWidth(),popupMenu.getHeight());
            // Magenta is the transparent colour of the scratch menu, and (66,65,66) is the
            // transparent colour of the difficulty scratch.
            tempMenu.setColorKey(255,0,255);

            diffMenu = pMain.main.data.unselDiffMenu;
            selDiffPopupMenu = pMain.main.data.selDiffMenu;
            tempDiffMenu = pMain.main.scene.createBlankBitmap(diffMenu.getWidth(),diffMenu.getHeight());
            tempDiffMenu.setColorKey(66,65,66);

            //currentspecial
            currentSpecialContainer = pMain.main.scene.createContainer();
            // Tilts the weapon model container, spins it steadily about y, and places it in front
            // of the top group.
            currentSpecialContainer.setRotation(1,0,0,-10);
            currentSpecialContainer.setConstantRotation(0,1,0,40);
            currentSpecialContainer.setPosition(0,.420f,-.80f);
            pMain.main.topGroup.addObject(currentSpecialContainer);

            // Each HUD value is a text label plus a number board, with text and positions read
            // from script settings paths.
            textScore.Init(pMain.main.settings.getScriptSetting("/Text/ui/score"),pMain.main.settings.getScriptSettingInt("/Settings/textScoreX"),pMain.main.settings.getScriptSettingInt("/Settings/textScoreY"),false,true);
                scoreBoard.Init(pMain.main.settings.getScriptSettingInt("/Settings/scoreX"),pMain.main.settings.getScriptSettingInt("/Settings/scoreY"),8);

            textLives.Init(pMain.main.settings.getScriptSetting("/Text/ui/lives"),pMain.main.settings.getScriptSettingInt("/Settings/textLivesX"),pMain.main.settings.getScriptSettingInt("/Settings/textLivesY"),false,true);
                lifeBoard.Init(pMain.main.settings.getScriptSettingInt("/Settings/livesX"),pMain.main.settings.getScriptSettingInt("/Settings/livesY"),2);

            textAmmo.Init(pMain.main.settings.getScriptSetting("/Text/ui/ammo"),pMain.main.settings.getScriptSettingInt("/Settings/textAmmoX"),pMain.main.settings.getScriptSettingInt("/Settings/textAmmoY"),false,true);
                weaponPowerBoard.Init(pMain.main.settings.getScriptSettingInt("/Settings/ammoX"),pMain.main.settings.getScriptSettingInt("/Settings/ammoY"),3);

            textLevel.Init(pMain.main.settings.getScriptSetting("/Text/ui/level"),pMain.main.settings.getScriptSettingInt("/Settings/textLevelX"),pMain.main.settings.getScriptSettingInt("/Settings/textLevelY"),false,true);
                levelBoard.Init(pMain.main.settings.getScriptSettingInt("/Settings/levelX"),pMain.main.settings.getScriptSettingInt("/Settings/levelY"),2);

            textHiScore.Init(pMain.main.settings.getScriptSetting("/Text/ui/hiscore"),pMain.main.settings.getScriptSettingInt("/Settings/textHiScoreX"),pMain.main.settings.getScriptSettingInt("/Settings/textHiScoreY"),false,true);
                highestScore.Init(pMain.main.settings.getScriptSettingInt("/Settings/hiScoreX"),pMain.main.settings.getScriptSettingInt("/Settings/hiScoreY"),8);

                // Starts the HUD showing weapon 0.
                setHUDGun(0);
         }
         catch(Exception e){pMain.main.ErrorMessage("UserInterface::Init() Failed!\n" + e,e);}
    }


    /**
     * Weapons 8 and 10 are ignored, leaving the current display. Weapons 0 to 4 attach their model
     * to the spinning container and add a matching icon; any other value removes the old icon and
     * returns without adding one.
     */
    public void setHUDGun(int weapon){
        if(weapon == 8) return;
        if(weapon == 10) return;

        current_gun = weapon;

        if(currentSpecial != null){
            pMain.main.topDrop.removeDrop(currentSpecial);
        }
        switch(current_gun){
            case 0:currentSpecialContainer.attach(pMain.main.data.powerupSingleShotModel);
                break;
            case 1:currentSpecialContainer.attach(pMain.main.data.powerupTripleShotModel);
                break;
            case 2:currentSpecialContainer.attach(pMain.main.data.powerupMissileModel);
                break;
            case 3:currentSpecialContainer.attach(pMain.main.data.powerupMine);
                break;
            case 4:currentSpecialContainer.attach(pMain.main.data.powerupMachinegunModel);
                break;
            default:return;
        }
            currentSpecial = pMain.main.topDrop.addDrop(pMain.main.data.weapIcons[weapon]);
            // Centres the icon on a 640-wide layout before scaling; for example, a 40-pixel icon
            // is placed at 320 - 20 = 300.
            currentSpecial.setPosition(pMain.main.translate_x(320-(pMain.main.data.weapIcons[weapon].getWidth()/2)),pMain.main.translate_y(80));
            // Only the 2D icon or the spinning 3D model is meant to show; the icon is hidden while
            // use_3d is on.
            currentSpecial.setVisible(!pMain.main.use_3d);
            pMain.main.resize_drop(currentSpecial);
    }

    public void Switch3D(){
        currentSpecial.setVisible(!pMain.main.use_3d);
    }

    public void SetScore(int score){
        scoreBoard.SetNumber(score,true);
    }


    public void SetWeaponPower(int power){
        weaponPowerBoard.SetNumber(power,true);
    }

    public void SetLevel(int level){
        // The level board is set without the second flag that score, weapon power and high score
        // pass.
        levelBoard.SetNumber(level);
    }

    /**
     * Clamps the player's stored lives to 99 as well as the shown value, so 120 lives become 99 in
     * both places.
     */
    public void SetLifeBoard(int lives){
        if(pMain.main.playerObject.lives>99){
            pMain.main.playerObject.lives=99;
        }
        lifeBoard.SetNumber(Math.min(lives,99));
    }

    public void SetAdLink(String szLink){
        adlink = szLink;
    }

    public void SetHiScore(int hiscore){
        highestScore.SetNumber(hiscore,true);
    }

    public void SetIdLink(String szLink){
        idlink = szLink;
    }

    public void cleanup(){
        if(ad != null){
            ad.Destructor(pMain.main.viewpoint);
        }
    }

    /**
     * Returns true while the menu is open.
     */
    public boolean Update(){
        if(menuActivated){
            return(true);
        }
        return(false);
    }

    /**
     * Draws a small green mark beside the row of the current difficulty, found by comparing
     * speed_comp with the three gc levels; any other value draws nothing.
     */
    public void RebuildDifficultyMenu(WTBitmap pDiffMenu){
        try{
     pDiffMenu.setDrawColor(0,255,0);

    if(pMain.main.speed_comp == gc.DIFFICULTY_EASY){
            pDiffMenu.drawFillRect(4,21,3,5);
        }
        else
    if(pMain.main.speed_comp == gc.DIFFICULTY_MEDIUM){
            pDiffMenu.drawFillRect(4,35,3,5);
        }
        else
    if(pMain.main.speed_comp == gc.DIFFICULTY_HARD){
            pDiffMenu.drawFillRect(4,49,3,5);
        }
        else return;
    }
        catch(Exception e){
            pMain.main.ErrorMessage("Could not rebuild difficulty menu bitmap",e);
        }
    }

    /**
     * Draws green check bars on the given menu bitmap for each enabled option. Stereo and lighting
     * are marked only when sound or 3D, on which they depend, is also on.
     */
    public void RebuildMenuBitmaps(WTBitmap pMenu){
        try{

            pMenu.setDrawColor(0,255,0);

    /* draw the check marks of the enabled options */
    if(pMain.main.scene.getInitStatus(5))
            pMenu.drawFillRect(9,62,15,3);
    if(pMain.main.use_sound)
            pMenu.drawFillRect(9,76,15,3);
    if(pMain.main.stereo_effect > 0 && pMain.main.use_sound)
            pMenu.drawFillRect(9,90,15,3);
    if(pMain.main.use_3d)
      pMenu.drawFillRect(9,105,15,3);
    if(pMain.main.use_lighting && pMain.main.use_3d)
                            pMenu.drawFillRect(9,119,15,3);
        } catch(Exception e){pMain.main.ErrorMessage("Could not rebuild menu bitmaps",e);}
    }
}
