import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;

import wildtangent.webdriver.WT;
import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTFile;

/**
 * An image file (PNG) read through webdriver, decoded into pixels by the java toolkit
 * and shown as a webdriver bitmap of the image's size
 */
public class UberImage
{
    private WTFile          m_File;     // until its bytes go to the toolkit
    private PixelGrabber    m_Grabber;  // decodes the bytes asynchronously
    int[]                   m_Pixels;   // the image, 0xAARRGGBB
    int[]                   m_Mask;     // its opacity mask, 0xAARRGGBB
    private WTBitmap        m_Bitmap;
    private WTBitmap        m_MaskBitmap;

    public UberImage(){}

    public UberImage(WT scene, String path)
    {
        m_File = scene.readFile(path);
    }

    public boolean isLoaded(WT scene)
    {
        //once the file is read, start decoding it
        if(m_File != null && m_File.status() == 0)
        {
            m_Grabber = new PixelGrabber(Toolkit.getDefaultToolkit().createImage(m_File.readAll()), 0, 0, -1, -1, true);
            m_Grabber.startGrabbing();
            m_File = null;
        }

        //once decoded, show the pixels as a bitmap
        if(m_Bitmap == null && m_Grabber != null && (m_Grabber.getStatus() & ImageObserver.ALLBITS) != 0)
        {
            m_Pixels = (int[])m_Grabber.getPixels();
            m_Bitmap = scene.createBlankBitmap(m_Grabber.getWidth(), m_Grabber.getHeight());
            m_Bitmap.copyRectFromIntArray(m_Pixels);
        }
        return m_Bitmap != null;
    }

    public WTBitmap GetBitmap(WT scene)
    {
        isLoaded(scene);
        return m_Bitmap;
    }

    //the image's own brightness, times intensity, becomes its opacity
    public void MakeSelfOpacityMask(WT scene, float intensity)
    {
        m_Mask = new int[m_Pixels.length];
        for(int i=0;i<m_Pixels.length;i++)
        {
            int p = m_Pixels[i];
            int v = scale(((p >> 16 & 0xff) + (p >> 8 & 0xff) + (p & 0xff)) / 3, intensity);
            m_Mask[i] = 0xff000000 | v << 16 | v << 8 | v;
        }
        m_MaskBitmap = scene.createBlankBitmap(m_Bitmap.getWidth(), m_Bitmap.getHeight());
        m_MaskBitmap.copyRectFromIntArray(m_Mask);
        m_Bitmap.enableTextureTranslucency(true);
        m_Bitmap.setTextureOpacityMask(m_MaskBitmap);
    }

    public void Tint(WT scene, float r, float g, float b)
    {
        for(int i=0;i<m_Pixels.length;i++)
        {
            int p = m_Pixels[i];
            m_Pixels[i] = (p & 0xff000000) | scale(p >> 16 & 0xff, r) << 16 | scale(p >> 8 & 0xff, g) << 8 | scale(p & 0xff, b);
        }
        m_Bitmap.copyRectFromIntArray(m_Pixels);
    }

    //a color value times factor, capped at 255
    private static int scale(int value, float factor)
    {
        return Math.min(255, (int)(value * factor));
    }

    public void destroy()
    {
        if(m_Bitmap != null)
            m_Bitmap.destroy();
        if(m_MaskBitmap != null)
            m_MaskBitmap.destroy();
        m_Bitmap = null;
        m_MaskBitmap = null;
        m_Pixels = null;
        m_Mask = null;
        m_Grabber = null;
        m_File = null;
    }
}
