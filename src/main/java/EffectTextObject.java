/**
 * Timed on-screen text: it wraps a MiscTextString and removes itself from the text effect list
 * once its duration has passed. Messages built with adjustForStrings share Main's msgDisplay
 * counter, which pushes each later message 10 pixels further down.
 */
public class EffectTextObject extends BaseGameEffect {

	long killTime;
	MiscTextString textString;
	boolean adjustY=false;

	public void Update(long currentTime) {
		if(currentTime>killTime) {Die();}
	}

	public EffectTextObject(Main parent) {super(parent);}
	public EffectTextObject(Main parent,String text,int x,int y,int duration,boolean adjustForStrings){super(parent);
		adjustY=adjustForStrings;
		_EffectTextObject(parent,text,x,y,duration);
	}
	public EffectTextObject(Main parent,String text,int x,int y,int duration) {super(parent);
		adjustY=false;
		_EffectTextObject(parent,text,x,y,duration);
	}

	public void Die() {
		// Clearing adjustY means the shared counter is lowered only once, even if Die runs again.
		if(adjustY) {--(pMain.main.msgDisplay);adjustY=false;}
		textString.cleanup();
		pMain.main.textEffectList.Del(this);
	}

	void RemoveSelf() {Die();}
	public void cleanup() {
		textString=null;
		super.cleanup();
	}
	void RefreshDrops() {
		textString.RefreshDrop();
	}

	public void _EffectTextObject(Main parent,String text,int x,int y,int duration) {if(text==null) {text="null";}
		// An x of -1 centres the text around x=320 at 10 pixels per character, so a 20-character
		// text starts at x=220.
		if(x==-1) {x=(320-((text.length()*10)/2));}
		if(y==-1) {y=235;}

		if(adjustY) {
			if(pMain.main.msgDisplay>0) {
				y+=10*(pMain.main.msgDisplay);
			}
			++(pMain.main.msgDisplay);
		}
		textString=new MiscTextString(pMain.main,text,x,y,false,true);
		killTime=pMain.main.current_running_time+duration;
	}
	public void SetPosition(int x,int y) {textString.SetPosition(x,y);}
}
