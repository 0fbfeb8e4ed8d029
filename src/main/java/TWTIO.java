/*
 * Receives WebDriver keyboard, render and mouse events and forwards them to the game reached
 * through Misc.main. While a name is being entered, all key events go to name entry. Otherwise key
 * presses set player control flags and cheat actions, and releases clear those flags. Render
 * events run one GameLoop unless Main.isEnding, and mouse events are turned into press, release or
 * move calls to UI.CheckUI.
 */
import wildtangent.webdriver.WTEvent;
import wildtangent.webdriver.WTEventCallback;

public class TWTIO implements WTEventCallback {

	Misc pMain;

	public TWTIO(Main main)
	{
		pMain=main.misc;
	}

	private boolean shift_state;

	/**
	 * Progress through the typed sequence i, d, d, q, d. Each matching key increments it and
	 * returns before the reset at the end of the press handling; any other key press resets it to
	 * 0.
	 */
	int eventletters=0;
	private boolean debugMode=false;

	MiscTextString godMode;
	MiscTextString pauseString;

	public void onKeyboardEvent (WTEvent e )
	{
		if(pMain.main.isEnteringName())
		{
			// Shift is tracked on both press and release so typed letters can be shifted.
			if(e.getKey()==16)
				shift_state=e.getKeyState()!= 0;
			if(e.getKeyState()!= 0)
			{
				if(e.getKey()==8)
				{
					pMain.main.EnterNameSpecialCharacter(0);
				}else
				if(e.getKey()==13)
				{
					pMain.main.EnterNameSpecialCharacter(1);
				}else
				if(e.getKey()==16)
				{
				}else
				{
			// Remember here a non-ascii key (like an arrow) might be pressed
					pMain.main.EnterNameCharacter(Util.getKeyPressValue(e.getKey(),shift_state));
				}
			}
			// Name entry consumes every key event, so game controls are inactive.
			return;
		}

		int key;

		if(e.getKeyState()!= 0)
		{
			key = e.getKey();

	
		switch(key)
		{
			case 120:	// F9
	
				if(pMain.main.cheat_mode)
					pMain.main.LevelWarp();
				
				break;	
							
			case 68:	// d
	
				// A d is the second and third step of the sequence, or completes it at step 4.
				if(eventletters==1 || eventletters==2)
				{
					eventletters++;return;
				}else
				if(eventletters==4)
				{
					pMain.main.cheat_mode=!pMain.main.cheat_mode;
					// God mode follows cheat mode. The on-screen text is created when it turns on
					// and cleaned up when it turns off.
					pMain.main.god_mode=pMain.main.cheat_mode;
					
					if(pMain.main.cheat_mode)
						godMode=new MiscTextString(pMain.main,"Degreeless mode on!",0,456,false,true);
					else
					{
						godMode.cleanup();
						godMode=null;
					}

					try { 
					    if(pMain.main.use_sound)
					    pMain.main.data.buzzerSound.start(0); 
					}catch (Exception ce) { };

					eventletters=0;
				}
					break;	
		
			case 89: // Y

				pMain.main.ShowCredits();
				break;
			
			case 119:	// F8
	
				if(pMain.main.cheat_mode)
					pMain.main.playerObject.debugMode=!pMain.main.playerObject.debugMode;
			break;
						
			// Cheat mode only: keys 1 to 5 give guns 0 to 4, and key 0 adds a shield ball.
			case 49:
				if(pMain.main.cheat_mode)
					pMain.main.playerObject.PickupGun(0);
			break;
			case 50:
				if(pMain.main.cheat_mode)
					pMain.main.playerObject.PickupGun(1);
			break;
			case 51:
				if(pMain.main.cheat_mode)
					pMain.main.playerObject.PickupGun(2);
			break;
			case 52:
				if(pMain.main.cheat_mode)
					pMain.main.playerObject.PickupGun(3);
			break;
			case 53:
				if(pMain.main.cheat_mode)
					pMain.main.playerObject.PickupGun(4);
			break;
			case 48:
				if(pMain.main.cheat_mode)
					pMain.main.playerObject.AddShieldBall();
				break;

			// Each control flag set here is cleared by the matching release below.
			case 38: 	// up
			case 90:	// z
				pMain.main.playerObject.throttleOn=true;
				break;
			case 37:	// left
				pMain.main.playerObject.turnLeft=true;
				break;
			case 39:	// right
				pMain.main.playerObject.turnRight=true;
				break;
				
			case 73://i
				if(eventletters==0 )
				{
					eventletters++;return;
				}
			break;
			case 81://q
				if(eventletters==3)
				{
					eventletters++;return;
				}
			break;

			case 17: 	// ctrl
				pMain.main.playerObject.fire=true;


				break;
			case 16: 	// shift
				shift_state=true;
				pMain.main.playerObject.fireSpecial=true;
				break;
			default:
			break;
		}

		// Any press that did not return resets the sequence.
		eventletters=0;

	}else
	{
		key = e.getKey();
		switch(key){
			// Releasing key 19 rebuilds the drops.
			case 19:
				pMain.main.RebuildDrops();
				break;
			case 67:	// c
				pMain.main.playerObject.fire=false;
				break;
			// Releasing ctrl also closes the credits and high-score screens.
			case 17: 	// ctrl
				pMain.main.playerObject.fire=false;
				pMain.main.HideCredits();
				pMain.main.HideHiScores();

			break;

			case 16: 	// shift
				shift_state=false;
				pMain.main.playerObject.fireSpecial=false;
				break;

			case 38:		//up
			case 90:	// z
				pMain.main.playerObject.throttleOn=false;
				// Releasing thrust also turns off the thruster.
				pMain.main.playerObject.DisableThruster();
				break;

			case 37: 	//left
				pMain.main.playerObject.turnLeft=false;
				break;
			case 39:	// right
				pMain.main.playerObject.turnRight=false;
				break;
			default:	;
			}
			
			
		}
	}

	/**
	 * True only while GameLoop is running inside a render event.
	 */
	public boolean inREvent = false;

	public void onRenderEvent (WTEvent e )
	{

		if(!Main.isEnding)
		{
			inREvent = true;

			pMain.main.GameLoop(e);

			inREvent = false;
		}
	}

	private boolean mouseDown=false;

	// Forwards left-button presses, releases and plain moves to the UI
	public void onMouseEvent(WTEvent e)
	{
		// A state of exactly 1 closes the credits and high scores.
		if(e.getButtonState() == 1)
		{
			pMain.main.HideCredits();
			pMain.main.HideHiScores();
		}

		// Only transitions of bit 1 count as a press or release. Every other event, including
		// drags while held, is passed on as a plain move.
		if( !mouseDown && (e.getButtonState() & 1) != 0 )
		{
			pMain.main.UI.CheckUI(e.getX(),e.getY(),true,false);
			mouseDown = true;

		}
		else if( mouseDown && (e.getButtonState() & 1) == 0 )
		{
			pMain.main.UI.CheckUI(e.getX(),e.getY(),false,true);
			mouseDown = false;
		}else
		{
			pMain.main.UI.CheckUI(e.getX(),e.getY(),false,false);
		}
	}
	public void onExceptionEvent(WTEvent e){}
}
