package wildtangent.webdriver;

/** Stand-in for the WildTangent Web Driver engine (not the engine): one rendered frame, key or mouse event. */
public class WTEvent {
    private final int interval, key, keyState, x, y, buttons;

    WTEvent(int interval, int key, int keyState, int x, int y, int buttons) {
        this.interval = interval;
        this.key = key;
        this.keyState = keyState;
        this.x = x;
        this.y = y;
        this.buttons = buttons;
    }

    public int getInterval() { return interval; }
    public int getKey() { return key; }
    public int getKeyState() { return keyState; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getButtonState() { return buttons; }
}
