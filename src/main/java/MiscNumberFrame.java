/*
 * Shows a fixed-width number on screen. It copies 8×12 digit glyphs from numbersTex into a blank
 * bitmap and displays that bitmap as a viewpoint drop at translated screen coordinates. Either use
 * the full constructor, or use the one-argument constructor and then call Init. SetNumber redraws
 * only when the value changes and can ease toward a target by halving the gap. Negative values
 * draw three special glyphs instead. RefreshDrop and UpgradeZOrder re-add the drop, and cleanup
 * removes it.
 */
import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTDrop;

class MiscNumberFrame
{
    public static final byte key = -12;
    int xPos;
    int yPos;
    int maxDigits;
    WTDrop drop;
    WTBitmap bitmap;
    Misc pMain;
    int NUMBERWIDTH;
    int NUMBERHEIGHT;
    /**
     * Starts at 1 so the first SetNumber(0) differs from it and draws the zeros.
     */
    int lastScore;

    /**
     * Leaves the bitmap and drop null; Init must run before SetNumber, RefreshDrop or
     * UpgradeZOrder.
     */
    public MiscNumberFrame( Main init_main )
    {
		NUMBERWIDTH = 8;
		NUMBERHEIGHT = 12;
        pMain = init_main.misc;
        lastScore = 1;
    }
    
    public MiscNumberFrame( Main init_main, int init_xPos, int init_yPos, int init_maxDigits )
    {
		
		NUMBERWIDTH = 8;
		NUMBERHEIGHT = 12;
        pMain = init_main.misc;
        
        maxDigits = init_maxDigits;
        xPos = init_xPos;
        yPos = init_yPos;
        
        lastScore = 1;

        bitmap = pMain.main.scene.createBlankBitmap( ( maxDigits * NUMBERWIDTH ), NUMBERHEIGHT );
        // Pixels of colour (66, 66, 66) become the colour key for this bitmap.
        bitmap.setColorKey( 66, 66, 66 );
        
        SetNumber( 0 );
        
        drop = pMain.main.viewpoint.addDrop( bitmap, true );
        drop.setPosition( pMain.main.translate_x( xPos ), pMain.main.translate_y( yPos ) );
    }

    public void SetNumber( int init_score )
    {
    	SetNumber( init_score, false );
    }
    
    public void SetNumber( int init_score, boolean init_smooth )
    {
    	if ( init_score >= 0 )
    	{
	    	if ( init_smooth )
	    	{
	    		// With smoothing, gaps above 10 move halfway using integer division; for example,
	    		// from 100 toward 200 the display goes 150, then 175, and so on until the gap is
	    		// 10 or less.
	    		int num_dif = ( init_score - lastScore );
	    		if ( Math.abs( num_dif ) > 10 )
	    		{
	    			init_score = lastScore + (int)( ( num_dif / 2 ) );
	    		}
	    	}
				
	        if ( init_score == lastScore )  {return;}
	        lastScore = init_score;
	        
	        String str_score = "" + init_score;
	        
	        // i is the place value from the left-hand slot down; for example, with maxDigits 5 the
	        // number 42 draws 0,0,0,4,2, and numbers longer than maxDigits lose their leading
	        // digits.
	        for ( int i = ( maxDigits - 1 );  i >= 0;  i-- )
	        {
				char char_num = 0;
	        	if ( i >= str_score.length() )	{	char_num = '0';	}
	        	else
	            {	char_num = str_score.charAt( ( ( str_score.length() - 1 ) - i ) );	}
	            // Digit d is taken from x = d×8 in numbersTex and copied to slot
	            // (maxDigits−1−i)×8.
	            if ( char_num >= '0' )	{	bitmap.copyRect( pMain.main.data.numbersTex, 0, ( ( char_num - '0' ) * NUMBERWIDTH ), 0, NUMBERWIDTH, NUMBERHEIGHT, ( maxDigits - 1 - i ) * NUMBERWIDTH, 0, NUMBERWIDTH, NUMBERHEIGHT );	}
	        }
	
    	}
    	else	// negative values draw special glyphs
    	{
	        // This branch leaves lastScore unchanged, so a later non-negative value always
	        // redraws.
	        for ( int i = ( maxDigits - 1 );  i >= 0;  i-- )
	        {
	        	// Only the rightmost three slots are drawn, with glyphs 10, 11 and 12 from left to
	        	// right; the other slots keep their old pixels.
	        	if ( i < 3 )	{	bitmap.copyRect( pMain.main.data.numbersTex, 0, ( ( 12 - i ) * NUMBERWIDTH ), 0, NUMBERWIDTH, NUMBERHEIGHT, ( maxDigits - 1 - i ) * NUMBERWIDTH, 0, NUMBERWIDTH, NUMBERHEIGHT );	}
	        }
    	}
    }
    
    /**
     * pMain becomes null, so no other method may be called after cleanup.
     */
    public void cleanup()
    {
        pMain.main.viewpoint.removeDrop( drop );
        drop = null;
        bitmap = null;
        
        pMain = null;
    }

    /**
     * Re-adds the same bitmap, restoring the drop's previous pixel size and position rather than
     * re-translating xPos/yPos.
     */
    public void RefreshDrop()
    {
        if ( drop == null )  {return;}
        WTBitmap dbit = drop.getBitmap();
        final int d_x = drop.getX();
        final int d_y = drop.getY();
        final int d_width = drop.getWidth();
        final int d_height = drop.getHeight();
        pMain.main.viewpoint.removeDrop( drop );
        drop = null;
        drop = pMain.main.viewpoint.addDrop( dbit, true );
        drop.setSize( d_width, d_height );
        drop.setPosition( d_x, d_y );
    }
    
    /**
     * Unlike RefreshDrop it does not check for a null drop and does not keep a custom size; the
     * position is re-translated from xPos/yPos.
     */
    public void UpgradeZOrder()
    {                                                                
        pMain.main.viewpoint.removeDrop( drop );
        
        drop = pMain.main.viewpoint.addDrop( bitmap, true );
		drop.setPosition( pMain.main.translate_x( xPos ), pMain.main.translate_y( yPos ) );
    }

    /**
     * Repeats the full constructor's setup for objects built with the one-argument constructor.
     */
    public void Init( int init_xPos, int init_yPos, int init_maxDigits )
    {
        maxDigits = init_maxDigits;
        xPos = init_xPos;
        yPos = init_yPos;

        bitmap = pMain.main.scene.createBlankBitmap( ( maxDigits * NUMBERWIDTH ), NUMBERHEIGHT );
        bitmap.setColorKey( 66, 66, 66 );
        
        SetNumber( 0 );
        
        drop = pMain.main.viewpoint.addDrop( bitmap, true );
        drop.setPosition( pMain.main.translate_x( xPos ), pMain.main.translate_y( yPos ) );
    }
}
