/*
 * Runs a JavaScript string against a browser page object on a new thread, so the caller does not
 * wait for the script. Any exception from the evaluation is discarded.
 */
import netscape.javascript.JSObject;

public class JSEval extends Thread
{
    JSObject page;
    String function;
    JSEval( JSObject init_page, String init_function )
    {
        function = init_function;
        page = init_page;
    }
    
    public void run()
    {
        // A failing script simply ends the thread with nothing reported.
        try {  page.eval( function );  } catch ( Exception e ) {}
    }
    
    /**
     * Each call starts its own thread, so the order in which several scripts run is not
     * guaranteed.
     */
    public static void eval( JSObject page, String function )
    {
        ( new JSEval( page, function ) ).start();
    }
}
