/**
 * Short-lived pickup flash: the constructor puts a textured plane at the given point and gives it
 * a constant spin. Update then lowers its opacity by 20 every 60 ms and scales its group. It
 * removes itself once the main clock passes one second after creation.
 */
class EffectPowerupPickup extends BaseGameEffect { public static final byte key=1;

	long dieTime;
	float z;
	int opacity,frame;


	public void Update(long currentTime) { if(nextUpdateTime<currentTime&&currentTime<dieTime) {
			objectGroup.setScale(0.90F,0.90F,0.90F);				
			effectModel.setOpacity(opacity);
			opacity-=20;
			nextUpdateTime=currentTime+60;
		}else {if(currentTime>dieTime) {
			Die();
	}}}


	public EffectPowerupPickup(Main parent) { super(parent); }
	public EffectPowerupPickup(Main parent,float x,float y) { super(parent);
		
		xPos=x;yPos=y;
		framerate=50;

		// The lifetime is a fixed 1000 ms on the main running clock and does not depend on the
		// framerate set above.
		dieTime=pMain.main.current_running_time+1000;
		bitmap_2d=pMain.main.data.pickupTex.GetBitmap(pMain.main.scene);
		SetupGenericEffect(3,0.3F);

		effectModel=pMain.main.scene.createPlane(1,1,false,0,0,1);
		effectModel.setMaterial(255,255,255,0,0,0,0);
		effectModel.setTexture(pMain.main.data.pickupTex.GetBitmap(pMain.main.scene));
		objectGroup.attach(effectModel);
		objectGroup.setConstantRotation(0,0,1,400);
		SetPosition();
		frame=0;
		opacity=255;
}}
