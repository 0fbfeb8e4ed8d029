/**
 * Game object that drifts across the wrapping playfield on a 30 ms tick, spins about a random
 * axis, and loses hit points when hit, calling Die once they fall below one; it also stores a
 * powerup value for itself and one for each of three children.
 */
public class BaseAsteroid extends BaseGameObject {
    int hitPoints, maxHitPoints; //how many times you must hit it to kill it
    int childpowerups[] = new int[3];
    int powerup;
    float lastRandomSpeed;
    long nextFrozenUpdate;
    float temp;


    public void Update(long ms) {
        if (nextUpdateTime < ms) {
            xPos += xVel;
            yPos += yVel;

            Wrap();
            SetPosition();

            temp += 0.01f;
            if (temp > 1.0f) temp = 1.0f;

            // temp climbs back toward 1.0 by 0.01 per tick, so only a value pushed below zero
            // costs a hit point, after which temp restarts at 1.0.
            if (temp < 0.0f) {
                hitPoints--;
                temp = 1.0f;
                if (hitPoints < 1) Die();
            }
            nextUpdateTime = ms + 30;
        }
    }


    public BaseAsteroid(Main max) {
        super(max);
        childpowerups[0] = childpowerups[1] = childpowerups[2] = 0;
        powerup = 0;
        temp = 1.0f;
    }

    public void SetRandomRotation(float speed) {
        lastRandomSpeed = speed;

        // Each axis component falls in [-1, 1) and the spin speed in [speed/2, speed), so a speed
        // of 2 gives between 1 and 2.
        container.setConstantRotation((float) (Math.random() * 2) - 1,
                (float) (Math.random() * 2) - 1,
                (float) (Math.random() * 2) - 1,
                (float) (Math.random() * (speed / 2) + speed / 2));
    }

    public void ResumeRandomRotation() {
        SetRandomRotation(lastRandomSpeed);
    }

    public void SetChildPowerup(int i, int p) {
        childpowerups[i] = p;
    }

    public void SetPowerup(int p) {
        powerup = p;
    }

    public void Hit(int d) {
        hitPoints -= d;
        if (hitPoints < 1)
            Die();

        // Die has already run when hit points drop below one, so the hit sound plays only for an
        // asteroid that survives the hit and only when sound is enabled.
        if (hitPoints > 0 && pMain.main.use_sound == true) {
            try {
                if (pData.roidHitSound == null) return;
                pData.roidHitSound.start(0);
            } catch (Exception e) {
            }
        }
    }
}
