package wildtangent.webdriver;

/** Stand-in for the WildTangent Web Driver engine (not the engine): a light; it lights nothing. */
public class WTLight extends WTContainer {
    public void setColor(int r, int g, int b) {}
    public void setQuadraticAttenuation(float a) {}
}
