/*
 * Draws a cord as a chain of identical model segments strung between two ends, with an optional
 * matching row of 2D sprite drops. The constructor builds the segments along z and adds them to
 * the back group. SetEnd2 must come before SetEnd1, since SetEnd1 reads the end2 values to spread
 * the segments. setVisible, RefreshDrops and remove act on the same arrays, and remove takes the
 * group and drops out of the scene.
 */
import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTDrop;
import wildtangent.webdriver.WTGroup;
import wildtangent.webdriver.WTModel;

public class EffectCord
{

    private float PARTITION_WIDTH = 0.02f;

    WTContainer sectionContainers[];

    WTGroup mainGroup;
    
    WTDrop sectionDrops[];

    int partitions;

    float end1x, end1y;
    float end2x, end2y;

    /**
     * The 2D start point is used for the drops in place of end2x and end2y.
     */
    float end2dx, end2dy;

    float spacing;

    Misc pMain;
    
    /**
     * Screen pixels per field unit, used by ConvertX and ConvertY.
     */
    float field_height_2d_mul;
    float field_width_2d_mul;

    WTBitmap bitmap_2d;
    
    /**
     * Maps field y to a screen row measured from the translated row 280, with larger y placed
     * higher on the screen.
     */
    int ConvertY( float yPos )
    {
        return( pMain.main.translate_y( 280 ) - (int)( yPos * field_height_2d_mul) );
    }
    
    public void SetEnd1( float x, float y )
    {
        this.end1x = x;
        this.end1y = y;

        int i;

        float dx;
        float dy;

        // This is the step from end2 to end1 per segment. With 4 partitions, end2 (0,0) and end1
        // (8,4), the step is (2,1), so segment 0 sits on end1 and segment 3 at (2,1); no segment
        // sits on end2 itself.
        dx = (float)( end1x - end2x ) / (float)partitions;
        dy = (float)( end1y - end2y ) / (float)partitions;

        for( i = 0; i < partitions; i++ )
        {
            if( sectionContainers[i] != null )
            {
                sectionContainers[i].setPosition( end2x + (partitions-i)*dx, end2y + (partitions-i)*dy, spacing*i );
            }
            // The drops follow the same steps but start from the separate 2D point end2dx, end2dy.
            if( sectionDrops != null )
            {
                sectionDrops[i].setPosition( ConvertX( end2dx + (partitions-i)*dx ), ConvertY( end2dy + (partitions-i)*dy ) );
            }
        }

    }

    public EffectCord( Main ref, int partitions_, float end1z, float end2z, WTModel model, WTBitmap bitmap_2d_  )
    {
        int i;
        pMain = ref.misc;

        partitions = partitions_;
        bitmap_2d = bitmap_2d_;

        sectionContainers = new WTContainer[partitions];
        if( bitmap_2d_ != null )
        {
            sectionDrops = new WTDrop[partitions];
        }

        mainGroup = pMain.main.scene.createGroup();

        // Segment i sits at z spacing*i both here and after SetEnd1, and spacing is negative when
        // end1z is below end2z.
        spacing = (float)(end1z - end2z) / (float)partitions;

        // Both branches place the same segments and differ only in creation order, so the drops
        // are added to middleDrop in reverse when end1z is not below end2z. Each segment gets a
        // random spin about z.
        if( end1z < end2z )
        {
            for( i = 0; i < partitions; i++ )
            {
                sectionContainers[i] = pMain.main.scene.createContainer();
                sectionContainers[i].attach(model);

                sectionContainers[i].setPosition( 0.0f,0.0f,spacing*i );
                sectionContainers[i].setRotation(0.0f,0.0f,1.0f,(float)(Math.random()*360.0f));

                mainGroup.addObject( sectionContainers[i] );

                if( bitmap_2d_ != null )
                {
                    sectionDrops[i] = pMain.main.middleDrop.addDrop( bitmap_2d_ );
                }

            }
        }
        else
        {
            for( i = partitions-1; i >= 0; i-- )
            {
                sectionContainers[i] = pMain.main.scene.createContainer();
                sectionContainers[i].attach(model);

                sectionContainers[i].setPosition( 0.0f,0.0f,spacing*i );
                sectionContainers[i].setRotation(0.0f,0.0f,1.0f,(float)(Math.random()*360.0f));

                mainGroup.addObject( sectionContainers[i] );

                if( bitmap_2d_ != null )
                {
                    sectionDrops[i] = pMain.main.middleDrop.addDrop( bitmap_2d_ );
                }

            }
        }

        pMain.main.backGroup.addObject(mainGroup);
        
        // The field area maps onto half the screen width and half of the screen height less 80
        // pixels.
        field_height_2d_mul = (gc.SCREEN_Y-80)/2 / gc.FIELD_HEIGHT;
        field_width_2d_mul = gc.SCREEN_X/2 / gc.FIELD_WIDTH;

    }

    public void setVisible( boolean inp )
    {
        if( mainGroup != null )
        {
            mainGroup.setVisible(inp);
        }
        if( sectionDrops != null )
        {
            for( int i = 0;i < partitions; i++ )
            {
                sectionDrops[i].setVisible(inp);
            }
        }
    }

    /**
     * Maps field x to a screen column offset from the translated column 320.
     */
    int ConvertX( float xPos )
    {
        return( pMain.main.translate_x(320) + (int)( xPos * field_width_2d_mul) );
    }

    /**
     * This needs sectionDrops, which exists only when a bitmap was passed to the constructor. Each
     * drop is removed and added again with the same bitmap.
     */
    public void RefreshDrops()
    {
        int i;
        for( i = 0; i < sectionDrops.length; i++ )
        {
            pMain.main.middleDrop.removeDrop(sectionDrops[i]);
            sectionDrops[i] = pMain.main.middleDrop.addDrop( bitmap_2d );
        }
    }

    /**
     * Only stores the values; nothing moves until SetEnd1 is called.
     */
    public void SetEnd2( float x, float y, float dx, float dy )
    {
        this.end2x = x;
        this.end2y = y;
        this.end2dx = dx;
        this.end2dy = dy;
    }

    /**
     * The segment references and mainGroup are cleared after removal, so a later setVisible only
     * reaches the drops.
     */
    public void remove()
    {
        pMain.main.backGroup.removeObject(mainGroup);
        for(int i = 0;i<sectionContainers.length;i++)
        {
            sectionContainers[i] = null;
            if( sectionDrops != null )
            {
                pMain.main.middleDrop.removeDrop( sectionDrops[i] );
            }
        }

        mainGroup = null;

    }

}
