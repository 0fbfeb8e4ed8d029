/**
 * Holds the shared Main reference that other objects, such as MiscNumberFrame, reach through its
 * main field.
 */
public class Misc
{
	public Main main;
	
	public Misc( Main init_main )
	{
		main = init_main;
	}
}
