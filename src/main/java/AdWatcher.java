import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.util.Hashtable;

import wildtangent.webdriver.WT;
import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTCamera;
import wildtangent.webdriver.WTDrop;
import wildtangent.webdriver.WTFile;

/**
 * Loads an ad image file through the webdriver, decodes it with AWT into m_Pixels and copies it
 * into a bitmap shown on a drop. Each new ad shrinks out, is swapped, then grows back in.
 */
public class  AdWatcher implements ImageConsumer
{

    private String 		    m_Path;
    private WTFile 		    m_File;
    private WTBitmap 		m_Bitmap;
    private Image 			m_JavaImage;
    private int[]			m_Pixels;
    private	Dimension		m_Size;

    private boolean			m_WaitingForFileOpen; //if our file is open for reading

    private WTDrop 			m_Drop;
    private int	   			m_DropX;
    private int   			m_DropY;
    private int 			m_CycleTime;
    private int 			m_CurCycleTime;
    private int				m_AdsServed; //number of ads loaded

    private WT				m_Wt; // webdriver pointer

    //states:
    // -1: fade out
    //  0: constant
    //  1: fade in
    private int 			m_AdState;
    private int 			m_FadeTime; //time to take to fade in or out
    private int				m_CurFadeTime; //how long we have been faded in/out

    private boolean			m_cycle;  //if false we don't cycle ads
    private boolean			m_firstAd;


    // 0: fade up
    // 1: fade to right
    // 2: fade to center
    private int 			m_FadeAnim;

    boolean	m_lastImageComplete;


    public void setHints(int i) {}

    public int GetAdCount(){	return m_AdsServed; }
    /**
     * time is the elapsed time since the last call. The fade is animated first, and while it runs
     * no new ad is started and the file is not polled.
     */
    public void Update(int time)
    {
        if(m_AdState != 0)
        {

            if(m_AdState == -1) //fade out
            {
                m_CurFadeTime -= time;
                if(m_CurFadeTime < 0)
                {
                    m_CurFadeTime = 0;
                    m_AdState = 0;
                }
            }
            else if(m_AdState == 1) //fade in
            {
                m_CurFadeTime += time;
                if(m_CurFadeTime >= m_FadeTime)
                {
                    m_CurFadeTime = m_FadeTime;
                    m_AdState = 0;
                }
            }

            //parametric
            float s =  ((float)m_CurFadeTime / (float)m_FadeTime);

            int w = m_Size.width;
            if(m_FadeAnim == 0 || m_FadeAnim == 2)
                w = (int)((float)w * s);

            int h = m_Size.height;
            if(m_FadeAnim == 1 || m_FadeAnim == 2)
                h = (int)((float)h * s);

            // s can exceed 1 just after GetNewAd, so the size is capped at the image size.
            if(w > m_Size.width)
                w = m_Size.width;
            if(h > m_Size.height)
                h = m_Size.height;
            // Keeps the drop at least 1x1 even when s is 0.
            if(w < 1)
                w = 1;
            if(h < 1)
                h = 1;


            // Keeps the shrunken drop centred on the full ad rectangle: width 200 and w 100 give x
            // = m_DropX + 50.
            int x = m_DropX + (m_Size.width-w)/2;
            int y = m_DropY + (m_Size.height-h)/2;


            m_Drop.setSize(w,h);
            m_Drop.setPosition(x, y);
        }



        if(m_AdState != 0)
            return;


        // m_firstAd lets a watcher built with cycletime -1 still load one ad. m_CurCycleTime
        // starts at 0, so that ad is requested on the first settled Update.
        if(m_cycle || m_firstAd)
        {
            m_CurCycleTime -= time;
            if(m_CurCycleTime < 0)
            {
                m_CurCycleTime = m_CycleTime;
                m_firstAd = false;
                GetNewAd();
            }
        }


        //if we have the file contents, start loading the image
        if(m_WaitingForFileOpen)
        {
            // Polled on every settled Update until status() returns 0; only then is the file read.
            if(m_File.status() == 0 )
            {
                byte[] bytes = m_File.readAll();

                //create new java image
                m_JavaImage =
                        Toolkit.getDefaultToolkit().createImage(bytes);


                // Decoding calls back setDimensions, setPixels and imageComplete on this object;
                // imageComplete starts the fade-in.
                m_JavaImage.getSource().startProduction(this);

                m_WaitingForFileOpen = false;

                // Counts files read, whether or not the image later decodes.
                m_AdsServed += 1; //report ad was loaded
            }
        }
    }

    public AdWatcher(){}

    public AdWatcher(WT wt, WTCamera camera,
                     int x, int y, String path, int cycletime)
    {
        m_Wt = wt;


        //where
        m_DropX = x;
        m_DropY = y;

        //how often
        if(cycletime ==-1)
            m_cycle = false;
        else
            m_cycle = true;
        m_firstAd = true;
        m_CurCycleTime = 0;
        m_CycleTime = cycletime;


        m_JavaImage = null;

        m_Size = null;

        m_FadeTime = 500; //default
        m_CurFadeTime = 0;
        // Starting in fade-out with m_CurFadeTime 0 ends the fade on the first Update.
        m_AdState = -1; //fading out

        m_Path = path;




        //0,0 size bitmap
        m_Bitmap = m_Wt.createBlankBitmap(0,0);
        m_Bitmap.setColor(0,0,0);

        m_Drop = camera.addDrop(m_Bitmap, true);
        m_Drop.bringToFront();
        m_Drop.setPosition(m_DropX, m_DropY);

        // Update reads m_Size before any image arrives, so it must exist from the start.
        setDimensions(1,1); //fix m_Pixels


        //who knows what it will be, but at least it won't cause any problems
        m_FadeAnim = 0;

    }

    /**
     * Call once when finished. It unhooks from the image producer before the drop, file and bitmap
     * are released.
     */
    public void Destructor(WTCamera camera)
    {
        //since image loading may still be running asynchronously
        m_lastImageComplete = false;
        //destructor
        try
        {
            if(m_JavaImage != null)
            {

                m_JavaImage.flush();

                m_JavaImage.getSource().removeConsumer(this);

                m_JavaImage = null;
            }
        }
        catch(Exception e)
        {

        }

        camera.removeDrop(m_Drop);
        m_Drop = null;
        if(m_File != null)
            m_File.close();
        m_File = null;

        if(m_Bitmap != null)
            m_Bitmap.destroy();
        m_Bitmap = null;
        m_Path = null;
        m_Size = null;
        m_Pixels = null;
        m_Wt = null;
    }


    /**
     * Unhooks from the old image and closes the old file, then reopens m_Path and starts a
     * fade-out from full size.
     */
    private void GetNewAd()
    {

        if(m_JavaImage != null)
        {

            m_JavaImage.getSource().removeConsumer(this);
            m_JavaImage = null;
        }

        if(m_File != null)
        {
            m_File.close();
            m_File = null;
        }

        //open file to get pixels, set him to true
        m_File = m_Wt.readFile(m_Path, 1);
        m_WaitingForFileOpen = true;


        //set cur fade time to max, fade time to rand value
        //set state to fade out
        //and we're set!
        m_CurFadeTime = m_FadeTime;
        m_AdState = -1;


        //random fade animation
        m_FadeAnim = (int)(Math.random() * 3);

        //rand amount of time
        m_FadeTime = (int)(Math.random() * 800 + 200);

        //clean up
        System.gc();
    }



    /**
     * Bytes are indices into the colour model, so negative values are shifted into 0..255 (-1
     * becomes 255). The row offset j*scansize wraps modulo the array length.
     */
    public void setPixels(int x, int y, int w, int h, ColorModel color,
                          byte[] pixels, int offset, int scansize)
    {
        //byte format, store temporarily
        for(int i=0;i<w;i++)
            for(int j=0;j<h;j++)
                m_Pixels[(x+i)+m_Size.width*(y+j)] =
                        color.getRGB( (int)(pixels[offset + i + ((j*scansize) % pixels.length) ]<0 ? pixels[offset + i + ((j*scansize) % pixels.length) ]+256 :                                  pixels[offset + i + ((j*scansize) % pixels.length) ] ));

    } //setPixels
    public void setPixels(int x, int y, int w, int h, ColorModel color, int[] pixels, int offset, int scansize)
    {

        try
        {
            for(int i=0;i<w;i++)
                for(int j=0;j<h;j++)
                    m_Pixels[(x+i)+m_Size.width*(y+j)] =
                            color.getRGB ( pixels[offset + i + ((j*scansize) % pixels.length) ]);
        }
        catch(Exception e)
        {

            e.printStackTrace();
        }


    } //setPixels


    /**
     * Replaces both buffers, discarding the pixels of any earlier image.
     */
    public void setDimensions(int width, int height)
    {
        m_Size = null;
        m_Pixels = null;
        m_Size = new Dimension(width, height);
        m_Pixels = new int[width*height];

    }
    public void setProperties(Hashtable dict)
    {
        //not required for us


    } //setProperties
    public void imageComplete(int status)
    {
        //status is one of the statics of ImageConsumer
        try
        {

            // Main.isEnding is checked between each webdriver call so a shutdown during this
            // callback stops touching the drop and bitmap.
            if(Main.isEnding == true)
                return;

            if(status != ImageConsumer.IMAGEABORTED && status != ImageConsumer.IMAGEERROR)
            {
                //recreate the bitmap if its size doesn't match the image
                if(m_Bitmap != null && (m_Bitmap.getWidth() != m_Size.width || m_Bitmap.getHeight() != m_Size.height))
                {
                    //delete it and make a new one
                    if(Main.isEnding == true)
                        return;


                    // The drop is detached before its bitmap is destroyed and attached again to
                    // the new one.
                    m_Drop.detach();
                    m_Bitmap.destroy();
                    m_Bitmap = null;

                    if(Main.isEnding == true)
                        return;


                    m_Bitmap = m_Wt.createBlankBitmap(m_Size.width, m_Size.height);

                    m_Drop.attach(m_Bitmap);

                    if(Main.isEnding == true)
                        return;


                    m_Drop.bringToFront();
                    if(Main.isEnding == true)
                        return;


                }

                if(Main.isEnding == true)
                    return;


                m_Bitmap.copyRectFromIntArray(m_Pixels);


                if(Main.isEnding == true)
                    return;

                //set ad state to fade in
                m_AdState = 1;
            }

            if(Main.isEnding == true)
                return;


            // Set even when the image aborted or failed.
            m_lastImageComplete = true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    } //imageComplete
    public void setColorModel(ColorModel colormodel)
    {

    }
}
