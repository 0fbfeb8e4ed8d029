package netscape.javascript;

import java.applet.Applet;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the browser's LiveConnect (not LiveConnect): the window of the page that hosts an applet.
 * JDK 17's own jdk.jsobject lacks getWindow(Applet): compile and run with --limit-modules java.se so that this one is used.
 */
public abstract class JSObject {
    private static final Map<Applet, JSObject> windows = new WeakHashMap<>();

    /** Made by the page that hosts the applet. */
    protected JSObject(Applet applet) {
        windows.put(applet, this);
    }

    public static JSObject getWindow(Applet applet) {
        return windows.get(applet);
    }

    public abstract Object call(String method, Object[] args);

    public abstract Object eval(String script);
}
