package wildtangent.webdriver;

import java.util.Map;
import java.util.WeakHashMap;

/** Stand-in for the WildTangent Web Driver engine (not the engine): its loader, one engine a page window. */
public class wt3dLib {
    private static final Map<Object, WT> engines = new WeakHashMap<>();

    public static synchronized WT getWT(Object window) {
        return engines.computeIfAbsent(window, w -> new WT());
    }
}
