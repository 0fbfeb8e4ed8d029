package wildtangent.webdriver;

/**
 * Stand-in for the WildTangent Web Driver engine (not the engine): the base of its objects.
 * An object is loaded as soon as it is made.
 */
public class WTObject {
    public boolean isLoaded() {
        return true;
    }
}
