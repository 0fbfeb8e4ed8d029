/**
 * Animated small explosion whose sound gets a randomised frequency and a stereo pan taken from its
 * x position. A static counter of live explosions stops the sound once two or more are already
 * playing. SetFrame swaps in the model and 2D bitmap for each frame.
 */
class EffectSmallExplosion extends BaseGameEffect {
	private static int numberOfExplosions=0;

	public EffectSmallExplosion(Main parent) { super(parent); }
	public EffectSmallExplosion(Main parent,float x,float y) {super(parent); try {
		
		xPos=x;yPos=y;
		
		framerate=gc.EFFECT_SMALLEXPLOSION_FPS;
		SetupGenericEffect(pMain.main.data.smallExplosionFrames.length-1,gc.EFFECT_SMALLEXPLOSION_SIZE);
		++numberOfExplosions;

		// The counter already includes this explosion, so sound plays only while at most two are
		// live.
		if(pMain.main.use_sound&&numberOfExplosions<3) {
			pMain.main.data.smallExplosionSound.setFrequency(24806+(int)(gc.SOUND_FREQUENCY*Math.random()));
			try {pMain.main.data.smallExplosionSound.start(0);}catch(Exception e){}
			pMain.main.data.smallExplosionSound.setPan((int)(xPos*pMain.main.stereo_effect));
	}}catch(Exception e) {pMain.main.ErrorMessage("Small explosion constructor error");}}

	public void Die() {super.Die();
		--numberOfExplosions;
	}

	public void SetFrame(int frame) {if(frame<pMain.main.data.smallExplosionFrames.length) {
		objectGroup.attach(pMain.main.data.smallExplosionModel[frame]);
		bitmap_2d=pMain.main.data.smallExplosionFrames[frame].GetBitmap(pMain.main.scene);
}}}
