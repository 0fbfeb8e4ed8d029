package wildtangent.webdriver;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WildTangent Web Driver engine (not the engine): a 2D drop, a bitmap shown on the screen.
 * It keeps its bitmap, place, size (its bitmap's until setSize), visibility and the drops added to it.
 */
public class WTDrop extends WTObject {
    private final List<WTDrop> drops = new ArrayList<>();
    private WTBitmap bitmap;
    private int x, y, width = -1, height = -1;
    private boolean visible = true;

    WTDrop(WTBitmap bitmap) {
        this.bitmap = bitmap;
    }

    public WTDrop addDrop(WTBitmap bitmap) {
        WTDrop drop = new WTDrop(bitmap);
        drops.add(drop);
        return drop;
    }

    public void removeDrop(WTDrop drop) { drops.remove(drop); }
    public WTDrop[] getDrops() { return drops.toArray(new WTDrop[0]); }

    public void attach(WTBitmap bitmap) { this.bitmap = bitmap; }
    public void detach() { bitmap = null; }
    public WTBitmap getBitmap() { return bitmap; }
    public int getBitmapWidth() { return bitmap == null ? 0 : bitmap.getWidth(); }
    public int getBitmapHeight() { return bitmap == null ? 0 : bitmap.getHeight(); }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width < 0 ? getBitmapWidth() : width; }
    public int getHeight() { return height < 0 ? getBitmapHeight() : height; }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isVisible() { return visible; }
    public void bringToFront() {}
    public void sendToBack() {}
}
