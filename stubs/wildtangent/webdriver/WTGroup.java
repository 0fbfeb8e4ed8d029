package wildtangent.webdriver;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the WildTangent Web Driver engine (not the engine): a group of containers. */
public class WTGroup extends WTContainer {
    private final List<WTContainer> objects = new ArrayList<>();

    public void addObject(WTContainer object) { objects.add(object); }
    public void removeObject(WTContainer object) { objects.remove(object); }
    public boolean contains(WTContainer object) { return objects.contains(object); }
}
