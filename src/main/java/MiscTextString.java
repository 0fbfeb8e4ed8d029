/** a line of text drawn from the font bitmap, shown as a drop as MiscNumberFrame shows its digits */
class MiscTextString extends MiscNumberFrame
{
    int LETTERWIDTH;    // a glyph in the font bitmap, which holds 16 a row in ascii order
    int LETTERHEIGHT;
    int LETTERSPACING;  // characters stand this far apart

    public MiscTextString( Main init_main )
    {
        super( init_main );
        LETTERWIDTH = 8;
        LETTERHEIGHT = 8;
        LETTERSPACING = 10;
    }

    public MiscTextString( Main init_main, String init_text, int init_xPos, int init_yPos, boolean init_flag1, boolean init_flag2 )
    {
        this( init_main );
        Init( init_text, init_xPos, init_yPos, init_flag1, init_flag2 );
    }

    public void Init( String init_text, int init_xPos, int init_yPos, boolean init_flag1, boolean init_flag2 )
    {
        xPos = init_xPos;
        yPos = init_yPos;

        SetText( init_text );

        // SetText must run first so the bitmap exists for the drop; during that first call drop is
        // still null, so its attach step is skipped.
        drop = pMain.main.viewpoint.addDrop( bitmap, true );
        drop.setPosition( pMain.main.translate_x( xPos ), pMain.main.translate_y( yPos ) );
    }

    public void SetText( String init_text )
    {
        // Each character gets a cell LETTERSPACING wide, so "HI" gives a 20 by 8 bitmap, and each
        // 8-pixel glyph leaves a 2-pixel gap.
        bitmap = pMain.main.scene.createBlankBitmap( init_text.length() * LETTERSPACING, LETTERHEIGHT );
        bitmap.setColor( 66, 66, 66 );
        // The colour key matches the set colour, so pixels of that colour show as transparent.
        bitmap.setColorKey( 66, 66, 66 );

        for ( int i = 0;  i < init_text.length();  i++ )
        {
            char ch = init_text.charAt( i );
            // Spaces, control characters and codes of 256 or above are left blank; 'A' (65) is
            // read from column 1, row 4, at x 8, y 32.
            if ( ch > ' ' && ch < 256 )	{	bitmap.copyRect( pMain.main.data.letterTex, 0, ( ch % 16 ) * LETTERWIDTH, ( ch / 16 ) * LETTERHEIGHT, LETTERWIDTH, LETTERHEIGHT, i * LETTERSPACING, 0, LETTERWIDTH, LETTERHEIGHT );	}
        }

        if ( drop != null )
        {
            drop.attach( bitmap );
            drop.setSize( bitmap.getWidth(), bitmap.getHeight() );
        }
    }

    public void SetPosition( int init_xPos, int init_yPos )
    {
        xPos = init_xPos;
        yPos = init_yPos;
        // The drop exists only after Init.
        drop.setPosition( pMain.main.translate_x( xPos ), pMain.main.translate_y( yPos ) );
    }
}
