/**
 * A spiked ball has one hit point and bursts into SPIKE_NUMBER spikes when it dies, spread evenly
 * around a full circle. It also plays a sound if sound is enabled and awards points scaled by
 * speed_comp.
 */
public class EnemySpikeBall extends BaseAsteroid {

	public static final byte key=(byte)112;

	int SPIKE_NUMBER=14;

	public EnemySpikeBall(Main mainp) {
		super(mainp);
	}

	public EnemySpikeBall(Main mainp,float xPos, float yPos,int pu) {
		super(mainp);
		_EnemySpikeBall(xPos,yPos,pu);
	}

	public EnemySpikeBall(Main mainp,float xPos, float yPos) {
		super(mainp);
		_EnemySpikeBall(xPos,yPos,0);
	}

	public void Die() {
		RemoveSelf();
		for(int i=0;i<SPIKE_NUMBER;i++){
			// With 14 spikes they leave about 25.7 degrees apart. The index i also selects each
			// spike's bitmap, so spike_2d needs SPIKE_NUMBER entries.
			pMain.main.asteroidList.Add(new EnemySpike(pMain.main, xPos, yPos, 360f/SPIKE_NUMBER*i, i));
		}
		// A sound failure is caught so it cannot interrupt the death sequence.
		try{
			if (pMain.main.use_sound)pMain.main.data.floopSound.start(0);
		}catch(Exception e){}
	
		if (powerup != 0) {
			pMain.main.powerupList.Add(new MiscPowerUp(pMain.main, powerup, xPos, yPos));
		}
		pMain.main.points+=(int)(gc.ENEMY_SPIKEBALL_POINTS*pMain.main.speed_comp);
		pMain.main.asteroidList.Del(this);
	}
	public void _EnemySpikeBall(float xPos, float yPos,int pu){
		hitPoints=1;
		radius = .16f;
		this.childpowerups=new int[SPIKE_NUMBER];
		for(int i=0;i<SPIKE_NUMBER;i++) childpowerups[i]=0;
		powerup = pu;
		this.xPos=xPos;
		this.yPos=yPos;
		xVel = ((float)((Math.random()*.02)-.01))*pMain.main.speed_comp;
		yVel = ((float)((Math.random()*.02)-.01))*pMain.main.speed_comp;
		CheckOffscreenPause();
	  //Create 3D model
		objectGroup = pMain.main.scene.createGroup();
		container = pMain.main.scene.createContainer();
		objectGroup.addObject(container);
		container.attach(pMain.main.data.spikeBallModel);
		// The ball spins about a random axis with components from 0 to 1, at a random rate of 60
		// to 110.
		container.setConstantRotation((float)(Math.random()*1),(float)(Math.random()*1),(float)(Math.random()*1),(float)((Math.random()*50))+60);
		radius*=1.2f;
		bitmap_2d = pMain.main.data.spike_ball_2d;
		ShowSelf();
	}

}
