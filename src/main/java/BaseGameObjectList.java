/**
 * Doubly linked list threaded through each object's next and prev, so an object can be in only one
 * list at a time.
 */
public class BaseGameObjectList {
    private BaseGameObject pRoot; //literally, the last object added, as objects added go first in the list

    public boolean something_added; //set when an object is added

    private Misc pMain;

    static int objectCount = 0;

    /**
     * Removes every object from the scene and empties the list; objects are not cleaned up here.
     */
    public void Kill() {
        BaseGameObject pTemp = pRoot;
        BaseGameObject pNext = null;

        while (pTemp != null) {
            pNext = pTemp.next;
            pTemp.RemoveSelf(); //take it out nicely, and make sure the pointers aren't referenced...
            pTemp = null;
            pTemp = pNext;
        }

        pRoot = null;
        pTemp = null;
    }

    /**
     * Returns the first overlapping object, which is the most recently added one.
     */
    public BaseGameObject HitList(BaseGameObject aModel) {
        //needs to have position
        BaseGameObject pNext = pRoot;

        while (pNext != null) {
            //practical long hand version
            if (((aModel.xPos - pNext.xPos) * (aModel.xPos - pNext.xPos) +
                    (aModel.yPos - pNext.yPos) *
                            (aModel.yPos - pNext.yPos)) <
                    (pNext.radius + aModel.radius) *
                            (aModel.radius + pNext.radius)) {
                //object in list you're hitting
                return pNext;
            }

            pNext = pNext.next;
        }
        return null;
    }

    public BaseGameObject HitList(float x, float y, float hitRadius) {
        //needs to have position
        BaseGameObject pTemp = pRoot;
        BaseGameObject pNext = null;

        while (pTemp != null) {
            pNext = pTemp.next;
            if (((x - pTemp.xPos) * (x - pTemp.xPos) +
                    (y - pTemp.yPos) * (y - pTemp.yPos)) <
                    (pTemp.radius + hitRadius) * (hitRadius + pTemp.radius)) {
                //object in list hit, so treat
                return pTemp;
            }

            pTemp = pNext;
        }
        return null;
    }

    /**
     * Both sides receive the other's damage, captured before either Hit runs. It stops after the
     * first hit unless a mine explosion is involved, which hits everything it overlaps.
     */
    public void HitListEx(BaseGameObject aModel) {
        //needs to have position
        BaseGameObject pTemp = pRoot;
        BaseGameObject pNext = null;

        while (pTemp != null) {
            // Read before Hit, because a hit can lead to Del, which clears next.
            pNext = pTemp.next;

            if (pTemp == aModel) {
                pTemp = pNext;
                continue; //don't hit itself
            } else {
                if (((aModel.xPos - pTemp.xPos) * (aModel.xPos - pTemp.xPos) +
                        (aModel.yPos - pTemp.yPos) *
                                (aModel.yPos - pTemp.yPos)) <
                        (pTemp.radius + aModel.radius) *
                                (aModel.radius + pTemp.radius)) {
                    //notify each other of the hit
                    int tempDamage1 = pTemp.damage, tempDamage2 = aModel.damage;

                    //BUT NO DOUBLES
                    if ((aModel instanceof EnemyShip &&
                            pTemp instanceof EnemyBullet) || (aModel instanceof EnemyBullet &&
                            pTemp instanceof EnemyShip)) {
                        pTemp = pNext;
                        continue;
                    }

                    aModel.Hit(tempDamage1, pTemp);
                    pTemp.Hit(tempDamage2, aModel);


                    if (!(aModel instanceof WeaponMineExplosion) &&
                            !(pTemp instanceof WeaponMineExplosion)) {
                        //object in list hit, so treat
                        return;
                    }
                }
            }
            pTemp = pNext;
        }
    }

    public BaseGameObject GetClosest(float x, float y) {
        BaseGameObject pTemp = pRoot;
        BaseGameObject pNext = null;

        //default return null if no asteroids
        BaseGameObject tempBest = null;
        // The bound is a squared distance, so anything more than about 316 units away is never
        // returned.
        float bestlen = 99999.0f, tmplen = 0;

        while (pTemp != null) {
            pNext = pTemp.next;

            if (pTemp instanceof BaseAsteroid) //in case you actually add a shield to the list
            {
                tmplen = (x - pTemp.xPos) * (x - pTemp.xPos);
                tmplen += (y - pTemp.yPos) * (y - pTemp.yPos);

                if (tmplen < bestlen) {
                    bestlen = tmplen;
                    tempBest = pTemp;
                }
            }
            pTemp = pNext;
        }
        return tempBest;
    }

    public BaseGameObject GetClosestEx(float x, float y) {
        BaseGameObject pTemp = pRoot;
        BaseGameObject pNext = null;

        //default return null if no asteroids
        BaseGameObject tempBest = null;
        float bestlen = 99999.0f, tmplen = 0;

        while (pTemp != null) {
            pNext = pTemp.next;

            if (pTemp instanceof BaseAsteroid) {
                tmplen = (x - pTemp.xPos) * (x - pTemp.xPos);
                tmplen += (y - pTemp.yPos) * (y - pTemp.yPos);

                if (tmplen < bestlen) {
                    bestlen = tmplen;
                    tempBest = pTemp;
                }
            }
            pTemp = pNext;
        }
        return tempBest;
    }

    public BaseGameObjectList(Main max) {
        pMain = max.misc;
        pRoot = null;
    }

    /**
     * Pushes to the front. objectCount is static and shared by all lists.
     */
    public void Add(BaseGameObject obj) {
        objectCount++;

        something_added = true;

        if (pRoot != null) {
            obj.next = pRoot;
            pRoot.prev = obj;
            obj.prev = null;
            pRoot = obj; //new objects go first in the list
        } else {
            pRoot = obj;
            pRoot.next = null;
            pRoot.prev = null;
        }
    }

    public void UpdateList(long ms) {
        BaseGameObject pTemp = pRoot;
        BaseGameObject pNext = null;

        while (pTemp != null) {
            // Read before Update, because Update can end in Del, which clears next.
            pNext = pTemp.next;
            pTemp.Update(ms);
            pTemp = pNext;
        }
    }

    /**
     * Tests every object in this list against every object in objList.
     */
    public void CheckForCollisionList(BaseGameObjectList objList) {
        //only can hit the bullets and ships in me
        BaseGameObject pTemp = pRoot;
        BaseGameObject pNext = null;

        while (pTemp != null) {
            pNext = pTemp.next;

            objList.HitListEx(pTemp);

            pTemp = pNext;
        }
    }

    public boolean Empty() {
        if (pRoot == null)
            return true;
        return false;
    }

    /**
     * Reads and clears the flag in one call.
     */
    public boolean AnythingAdded() {
        if (something_added == true) {
            something_added = false;
            return true;
        } else {
            something_added = false;
            return false;
        }
    }

    /**
     * obj must belong to this list. cleanup clears its links, and any failure is reported rather
     * than thrown.
     */
    public void Del(BaseGameObject obj) {
        objectCount--;

        //next could be null here as well
        try {
            if (obj == pRoot) {
                if (obj.next != null)
                    obj.next.prev = null; //that's all, as you've now made the new root

                pRoot = obj.next; //easy access root

                if (pRoot != null)
                    pRoot.prev = null;

                obj.cleanup();
                obj = null;
                return;
            }

            // A non-root object must have a prev.
            obj.prev.next = obj.next;

            if (obj.next != null) //protect against running off the end of the list
                obj.next.prev = obj.prev;
            obj.cleanup();
            obj = null;
        } catch (Exception e) {
            pMain.main
                    .ErrorMessage("GameObjectList::Del error!  \n" + e.toString(), e);
        }
    }

    public void RebuildDrops() {

        BaseGameObject pTemp = pRoot;
        while (pTemp != null) {
            pTemp.RefreshDrops();
            pTemp = pTemp.next;
        }
    }

    public void Scramble() {
        BaseGameObject pTemp = pRoot;
        while (pTemp != null) {
            pTemp.Scramble();
            pTemp = pTemp.next;
        }
    }
}
