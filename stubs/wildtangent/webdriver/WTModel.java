package wildtangent.webdriver;

/** Stand-in for the WildTangent Web Driver engine (not the engine): a 3D model (a file's or a plane); it draws nothing. */
public class WTModel extends WTContainer {
    public void setColor(int r, int g, int b) {}
    public void setMaterial(int r, int g, int b, float power, int sr, int sg, int sb) {}
    public void setOpacity(int opacity) {}
    public void setTexture(WTBitmap bitmap) {}
    public void removeTexture() {}
    public void setTextureRect(String name, float u1, float v1, float u2, float v2) {}
}
