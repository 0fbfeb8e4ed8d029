package wildtangent.webdriver;

/**
 * Stand-in for the WildTangent Web Driver engine (not the engine): a bitmap.
 * It keeps its size; the fills, copies and masks draw nothing.
 */
public class WTBitmap extends WTObject {
    private final int width, height;

    WTBitmap(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }

    public void setColor(int r, int g, int b) {}
    public void setColorKey(int r, int g, int b) {}
    public void setDrawColor(int r, int g, int b) {}
    public void drawFillRect(int x, int y, int w, int h) {}
    public void copyRect(WTBitmap source, int flags, int x, int y, int w, int h) {}
    public void copyRect(WTBitmap source, int flags, int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh) {}
    public void copyRectFromIntArray(int[] pixels) {}
    public void copyRectFromByteArray(byte[] pixels) {}
    public void enableTextureTranslucency(boolean on) {}
    public void setTextureOpacityMask(WTBitmap mask) {}
    public void destroy() {}
}
