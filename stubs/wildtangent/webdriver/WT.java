package wildtangent.webdriver;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;

/**
 * Stand-in for the WildTangent Web Driver engine (not the engine): it makes plain objects that keep what
 * the game reads back, draws and plays nothing, and really reads files: a name with a protocol is opened
 * as a URL, any other name as a resource on the classpath. A bitmap made from a file it can't decode is
 * blank and 128x128. The page drives it (render, key, mouse); it calls back only the callbacks the game
 * registered, while their notify flag is on and between start() and shutdown(), at once, on the caller's thread.
 */
public class WT {
    private WTEventCallback onKeyboard, onMouse, onRender;
    private boolean notifyKeyboard, notifyRender, started, fullscreen;
    private int notifyMouse;

    public WTFile readFile(String name) {
        return readFile(name, 0);
    }

    public WTFile readFile(String name, int flags) {
        try (InputStream in = name.matches("[a-zA-Z][a-zA-Z0-9+.-]+:.*") ? new URL(name).openStream()
                : WT.class.getClassLoader().getResourceAsStream(name)) {
            return new WTFile(in == null ? null : in.readAllBytes());
        } catch (IOException e) {
            return new WTFile(null);
        }
    }

    public WTBitmap createBitmap(String name) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(readFile(name).readAll()));
            if (image != null)
                return new WTBitmap(image.getWidth(), image.getHeight());
        } catch (IOException e) {
        }
        return new WTBitmap(128, 128);
    }

    public WTBitmap createBlankBitmap(int width, int height) { return new WTBitmap(width, height); }
    public WTModel createModel(String name) { return new WTModel(); }
    public WTModel createPlane(float w, float h, boolean twoSided) { return new WTModel(); }
    public WTModel createPlane(float w, float h, boolean twoSided, float x, float y, int tiles) { return new WTModel(); }
    public WTContainer createContainer() { return new WTContainer(); }
    public WTGroup createGroup() { return new WTGroup(); }
    public WTLight createLight(int type) { return new WTLight(); }
    public WTStage createStage() { return new WTStage(); }
    public WTAudioClip createAudioClip(String name) { return new WTAudioClip(); }

    public int checkVersion(String version) { return 0; }

    /** Every check passes; 5 answers whether the full screen resolution is in force. */
    public boolean getInitStatus(int check) { return check == 5 && fullscreen; }

    public void setResolution(int width, int height) { fullscreen = true; }
    public void restoreResolution() { fullscreen = false; }

    public void setOnKeyboardEvent(WTEventCallback callback) { onKeyboard = callback; }
    public void setOnMouseEvent(WTEventCallback callback) { onMouse = callback; }
    public void setOnRenderEvent(WTEventCallback callback) { onRender = callback; }
    public void setNotifyKeyboardEvent(boolean on) { notifyKeyboard = on; }
    public void setNotifyMouseEvent(int mode) { notifyMouse = mode; }
    public void setNotifyRenderEvent(boolean on) { notifyRender = on; }

    public void focus() {}
    public void debugWindow(boolean show) {}
    public void start() { started = true; }
    public void shutdown() { started = false; }

    /** The page's side: one rendered frame of ms milliseconds. */
    public void render(int ms) {
        if (started && notifyRender && onRender != null)
            onRender.onRenderEvent(new WTEvent(ms, 0, 0, 0, 0, 0));
    }

    /** The page's side: a key down or up. */
    public void key(int code, boolean down) {
        if (started && notifyKeyboard && onKeyboard != null)
            onKeyboard.onKeyboardEvent(new WTEvent(0, code, down ? 1 : 0, 0, 0, 0));
    }

    /** The page's side: the mouse at x, y with its buttons (1 while the left one is down). */
    public void mouse(int x, int y, int buttons) {
        if (started && notifyMouse != 0 && onMouse != null)
            onMouse.onMouseEvent(new WTEvent(0, 0, 0, x, y, buttons));
    }
}
