package wildtangent.webdriver;

/** Stand-in for the WildTangent Web Driver engine (not the engine): its constants, none of which the game reads. */
public interface WTConstants {
}
