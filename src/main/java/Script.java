/*
 * Reads WebDriver script files into a tree of named elements that each carry an optional data
 * string, then answers lookups by slash-separated path. addScriptFile walks the file one byte at a
 * time with a small name/data state machine and adds nodes under m_mainRoot. Repeated calls add to
 * the same tree. Every public getter drops the first character of the path it is given, so "/a/b"
 * looks up child b of top-level a. Children are kept newest-first, and getChildAt converts indexes
 * so that 0 is the first child defined.
 */
import wildtangent.webdriver.WT;
import wildtangent.webdriver.WTFile;

/** a pretty simple script reader for webdriver
 *
*/
public class Script {

	/**
	 * Root of the whole tree, with an empty name; every loaded file's top-level entries hang off
	 * it.
	 */
	private ScriptElement m_mainRoot;
	/**
	 * Message from the last failing addScriptFile; "no error" until then.
	 */
	private String lastError;
	final boolean DEBUG=false;

	/**
	 * Returns -1 when the path is not found.
	 */
	public int getScriptChildCount(String name)
	{
		ScriptElement tempElement=m_mainRoot.getElement(name.substring(1));
		if(tempElement!=null)
			return tempElement.getChildCount();
		return -1;
	}

	/**
	 * Counts the children of the index-th child of the element at the path; -1 if either step
	 * fails.
	 */
	public int getScriptChildCount(String name,int index)
	{
		ScriptElement tempElement=m_mainRoot.getElement(name.substring(1));
		if(tempElement!=null)
			tempElement=tempElement.getChildAt(index);
		if(tempElement!=null)
			return tempElement.getChildCount();
		return -1;
	}

	public String getScriptSetting(String name)
	{						
		ScriptElement tempElement=m_mainRoot.getElement(name.substring(1));
		if(tempElement!=null)
			return tempElement.getData();

		return null;
	}

	public Script()
	{
		m_mainRoot=new ScriptElement("","root");
		lastError="no error";
	}

	/**
	 * A missing setting passes null to Integer.valueOf, and non-numeric text also throws; both
	 * cases return 0.
	 */
	public int getScriptSettingInt(String name)
	{
		String s=getScriptSetting(name);
		int x=0;
		try {
			x=Integer.valueOf(s);
		}catch (Exception e) { x=0; };
		return x;
	}

	/**
	 * Index 0 is the first child defined in the file.
	 */
	public String getScriptSetting(String name,int index)
	{
		ScriptElement tempElement=m_mainRoot.getElement(name.substring(1));
		if(tempElement!=null)
			tempElement=tempElement.getChildAt(index);
		if(tempElement!=null)
			return tempElement.getData();
		return null;
	}

		public String getScriptSettingChildName(String name,int index)
	{
		ScriptElement tempElement=m_mainRoot.getElement(name.substring(1));
		if(tempElement!=null)
			tempElement=tempElement.getChildAt(index);
		if(tempElement!=null)
			return tempElement.getName();
		return null;
	}

	public String getLastError()
	{	return lastError;	}

	/**
	 * Grammar: name=data; adds a leaf, name; adds a leaf with empty data, and name { ... } or
	 * name=data { ... } opens a node whose entries become its children until }.
	 */
	public boolean addScriptFile( WT pmain1,String name )
	{
		  final int READING_NONE=0;
		final int READING_NAME=1;
		final int READING_DATA=2;

		int reading=READING_NAME;
		String curname="";
		String curdata="";
		boolean inquotes=false;
		final boolean expanding=true;
		boolean expandnext=false;

	   char currentChar=0;
		
		ScriptElement currentElement=m_mainRoot;
 
		// Returns false without touching the tree when the file cannot be opened.
		WTFile in = pmain1.readFile(name);
		if(in==null)
		 {
		  	lastError="Couldn't load script file!";
		  	return false;
		 }

	try{
		// Blocks, polling every 500 ms, until the file is loaded; exceptions are swallowed.
		while(!in.isLoaded())
			Thread.currentThread().sleep(500);
			}catch (Exception e){}

	while(!in.eof())
	{
		// Each byte becomes one char, so multi-byte characters are not combined.
		currentChar=(char) in.readByte();
		

	// are we expecting ending qoutes?

		if(inquotes)
		{
			// Inside quotes every character, including whitespace and separators, is kept; only a
			// closing quote ends the run.
			switch(currentChar)
			{
				case '\"': inquotes=false; break;
				default:
					switch(reading)
					{
						case READING_NAME: curname+=currentChar;break;
						case READING_DATA: curdata+=currentChar;break;
					}
			}
		}else
		{

		switch(currentChar)
		{
			case '\"':
				
				inquotes=true;
				
				break;
			// Unquoted whitespace is dropped, so a b=1; defines a key named ab.
			case '\n':
			case ' ':
			case '\t':
			case '\r':
				break;
			// A # skips the rest of the line.
			case '#':
				while(currentChar!='\n' && !in.eof())
					currentChar=(char) in.readByte();
				break;
			// A $ marks the current token for expansion. At its terminator the token is looked up
			// as a path with its first character dropped, so x=$/a/b; stores the value of a/b, or
			// null if absent. Only settings already in the tree can be referenced.
			case '$':
				if(expanding)
				{
					expandnext=true;
				}
				break;
			// The new element becomes current, so the entries that follow attach to it.
			case '{':
	// Create new current element
				switch(reading)
				{
				case READING_NONE: break;
				case READING_NAME:

					if(expandnext)
					{
						curname=getScriptSetting(curname);
						expandnext=false;
					}
									
					ScriptElement el=new ScriptElement(curname,"");
					currentElement.addElement(el);
	
				// next level
					curname="";
					curdata="";
					reading=READING_NAME;
				// advance
					currentElement=el;
					break;
				case READING_DATA:

					if(expandnext)
					{
						curdata=getScriptSetting(curdata);
						expandnext=false;
					}

					el=new ScriptElement(curname,curdata);
					currentElement.addElement(el);
					
				// next level
					curname="";
					curdata="";
					reading=READING_NAME;
				// advance
					currentElement=el;
					break;
				}
				break;
			// In data mode the pending name=data is added first, so the last entry before } needs
			// no ;. At the root the element stays put.
			case '}':
				switch(reading)
				{
				case READING_NONE: 
					break;
				case READING_NAME:
			// go up a level
					if(currentElement.parent!=null)
						currentElement=currentElement.parent;
					break;
				case READING_DATA:
					if(expandnext)
					{
						curdata=getScriptSetting(curdata);
						expandnext=false;
					}
					currentElement.addElement(new ScriptElement(curname,curdata));
					curdata="";
					curname="";
					reading=READING_NAME;
					if(currentElement.parent!=null)
						currentElement=currentElement.parent;
					break;
				}
				break;
			// The first = switches to data; later = signs in the same entry are ignored.
			case '=':

				if(expandnext)
				{
					curname=getScriptSetting(curname);
					expandnext=false;
				}

				switch(reading)
				{
				case READING_NONE: break;
				case READING_NAME: reading=READING_DATA; break;
				case READING_DATA: break;
				}
				break;
			// A leaf without = gets empty data.
			case ';':
				switch(reading)
				{
				case READING_NONE: break;
				case READING_NAME:
					if(expandnext)
					{
						curname=getScriptSetting(curname);
						expandnext=false;
					}
					
					currentElement.addElement(new ScriptElement(curname,""));
					curdata="";
					curname="";
					reading=READING_NAME;
					
					break;
				case READING_DATA:

					if(expandnext)
					{
						curdata=getScriptSetting(curdata);
						expandnext=false;
					}
					reading=READING_NAME;
					
					currentElement.addElement(new ScriptElement(curname,curdata));
					curdata="";
					curname="";
					break;
				}
				break;
			default:
				
				switch(reading)
				{
					case READING_NAME: curname+=currentChar;break;
					case READING_DATA: curdata+=currentChar;break;
				}
			}
		}
	}

	// An unmatched quote returns false, but everything parsed so far stays in the tree.
	if(inquotes)
	{
		lastError="error reading the file, the file has unmatched \"\"'s";
		return false;
	}
		   
	return true;
	}
	
	/**
	 * Tree node. Children form a linked list through next, starting at root, with the newest child
	 * at the head. Each child points back through parent.
	 */
	private class ScriptElement
	{
		private String m_name;
		private String m_data;
		private int m_childCount;
		
		public ScriptElement prev;
		public ScriptElement root;
		public ScriptElement next;

		public ScriptElement parent;

		/* returns a pointer to the element with the given name */
	   public ScriptElement getElement(String name)
		{
			String nodeSearch="";
			int len=name.length();
			for(int i=0;i<len;i++)
			{
				if(name.charAt(i)=='/') break;
				nodeSearch+=name.charAt(i);
			}
				
			if(nodeSearch.length()>0)
			{
				ScriptElement cur=root;

				while(cur!=null)
				{
					// With duplicate names the most recently added child matches, since new
					// children go to the head.
					if(nodeSearch.equals(cur.m_name))
					{
					// get the rest of the string:
						
						String rest="";
						// Skips the name and its '/'; "a" leaves rest empty, so the match itself
						// is returned.
						if(name.length()>cur.m_name.length())
							rest=name.substring(cur.m_name.length()+1);
					// return the sub item		
						
						return cur.getElement(rest);
					}
					cur=cur.next;
				}
				return null;
			}else 
				return this;
	   }

		public ScriptElement(String name,String data)
		{
			m_name=name;
			m_data=data;
			m_childCount=0;
			
			if(DEBUG) System.out.println("SCRIPT: new ["+m_name+"]["+m_data+"]");
			
			prev=null;
			next=null;
			root=null;
			parent=null;
		}

		/**
		 * Counts from the head, which is the newest child. With 3 children, num 0 gives i==2, the
		 * last node in the list, which is the first child added.
		 */
		public ScriptElement getChildAt(int num)
		{
			ScriptElement child=root;
			int i=0;

			while(child!=null)
			{
				if(i==m_childCount-1-num) return child;
				i++;
				child=child.next;
			}

			return null;
		}

		public String getData()
		{	return m_data;		   }
		
		/**
		 * Inserts at the head in constant time, which is why the list runs newest-first.
		 */
		public void addElement(ScriptElement nextEl)
		{
			if(root!=null)
				root.prev=nextEl;
			nextEl.next=root;
			nextEl.prev=null;
			nextEl.parent=this;
			
			m_childCount++;
			root=nextEl;
		}
		
		public int getChildCount()
		{	return m_childCount;	}
		
		public String getName()
		{	return m_name;	}
	}

}
