package wildtangent.webdriver;

/** Stand-in for the WildTangent Web Driver engine (not the engine): what it calls back. */
public interface WTEventCallback {
    void onKeyboardEvent(WTEvent e);

    void onMouseEvent(WTEvent e);

    void onRenderEvent(WTEvent e);
}
