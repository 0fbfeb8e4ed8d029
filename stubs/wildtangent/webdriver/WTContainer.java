package wildtangent.webdriver;

/**
 * Stand-in for the WildTangent Web Driver engine (not the engine): a placed object in the 3D scene.
 * It keeps its visibility and what is attached to it; the moves and turns draw nothing.
 */
public class WTContainer extends WTObject {
    private boolean visible = true;
    private WTObject attached;

    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isVisible() { return visible; }
    public void attach(WTObject object) { attached = object; }
    public WTObject getAttached() { return attached; }

    public void setPosition(float x, float y, float z) {}
    public void setAbsolutePosition(float x, float y, float z) {}
    public void setScale(float x, float y, float z) {}
    public void setAbsoluteScale(float x, float y, float z) {}
    public void setRotation(float x, float y, float z, float degrees) {}
    public void setConstantRotation(float x, float y, float z, float degreesPerSecond) {}
    public void setOrientation(float x, float y, float z, float degrees) {}
    public void setAbsoluteOrientation(float x, float y, float z, float degrees) {}
    public void setOrientationVector(float dx, float dy, float dz, float ux, float uy, float uz) {}
}
