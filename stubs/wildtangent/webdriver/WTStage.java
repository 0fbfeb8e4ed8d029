package wildtangent.webdriver;

/** Stand-in for the WildTangent Web Driver engine (not the engine): the stage, which holds the scene's objects. */
public class WTStage extends WTGroup {
    public void setBGColor(int r, int g, int b) {}
    public WTCamera createCamera() { return new WTCamera(); }
}
