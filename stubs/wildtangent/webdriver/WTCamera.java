package wildtangent.webdriver;

/** Stand-in for the WildTangent Web Driver engine (not the engine): the camera, on which the 2D drops are shown. */
public class WTCamera extends WTContainer {
    private final WTDrop screen = new WTDrop(null);

    public WTDrop addDrop(WTBitmap bitmap, boolean front) { return screen.addDrop(bitmap); }
    public void removeDrop(WTDrop drop) { screen.removeDrop(drop); }
    public WTDrop[] getDrops() { return screen.getDrops(); }
}
