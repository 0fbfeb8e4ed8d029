/**
 * Spark particle that flies off at a speed of 0.01 in the given direction, jittered by up to 25
 * degrees either way, and is animated through the spark frames.
 */
class EffectSpark extends BaseGameEffect {
	float direction; 
	
	public EffectSpark(Main parent) {super(parent);}
	public EffectSpark(Main parent,float x,float y,float direction) { super(parent);

		this.direction=direction;
		xPos=x;yPos=y;
		this.direction+=(float)Math.random()*50-25;
		// This keeps a negative jittered angle in range; an angle above 360 is left as is.
		if(this.direction<0) {this.direction+=360;}
		xVel=pMain.main.sin(this.direction)*0.01F;
		yVel=pMain.main.cos(this.direction)*0.01F;

		framerate=gc.EFFECT_SPARK_FPS;
		SetupGenericEffect(3,gc.EFFECT_SPARK_SIZE);
	}

	public void SetFrame(int frame) {if(frame<pMain.main.data.sparkFrames.length) {
		objectGroup.attach(pMain.main.data.sparkModel[frame]);
		bitmap_2d=pMain.main.data.sparkFrames[frame].GetBitmap(pMain.main.scene);
}}}
