import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import netscape.javascript.JSObject;
import wildtangent.webdriver.WT;
import wildtangent.webdriver.wt3dLib;

/**
 * Stand-in for the browser page that hosted the applet (not a browser). It gives Main its parameters
 * (name=value on the command line) and a file: document base, calls begin(window, "640", "480", "false"),
 * is the window that JSObject.getWindow answers: it keeps the cookies in a properties file and prints
 * each cookie set, alert, eval (window.open, close()). It reads commands from standard input, one a line:
 * "down CODE" or "up CODE" (a key, by the code TWTIO reads), "mouse X Y BUTTONS" (1 while the left
 * button is down), "wait MS" (MS of rendered frames, 20 ms each); # starts a comment. At the end of its
 * input it calls end().
 */
public class Page extends JSObject implements AppletStub {
    static final int FRAME_MS = 20;

    final Main applet;
    private final Properties params = new Properties();
    private final Properties cookies = new Properties();
    private final File cookieFile;
    boolean closed;

    public static void main(String[] args) throws Exception {
        Page page = new Page(new Main(), args, new File("cookies.properties"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; !page.closed && (line = in.readLine()) != null; )
            page.command(line);
        page.close();
        System.exit(0);
    }

    Page(Main applet, String[] args, File cookieFile) throws IOException {
        super(applet);
        this.applet = applet;
        this.cookieFile = cookieFile;
        for (String arg : args)
            params.setProperty(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
        if (cookieFile.exists())
            try (Reader reader = new FileReader(cookieFile)) {
                cookies.load(reader);
            }
        applet.setStub(this);
        applet.begin(this, "640", "480", "false");
    }

    void command(String line) throws InterruptedException {
        String[] w = line.trim().split("\\s+");
        if (w[0].isEmpty() || w[0].startsWith("#"))
            return;
        WT engine = wt3dLib.getWT(this);
        switch (w[0]) {
            case "down":
            case "up":
                engine.key(Integer.parseInt(w[1]), w[0].equals("down"));
                break;
            case "mouse":
                engine.mouse(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
                break;
            case "wait":
                for (int ms = 0; ms < Integer.parseInt(w[1]) && !closed; ms += FRAME_MS) {
                    engine.render(FRAME_MS);
                    Thread.sleep(FRAME_MS);
                }
                break;
            default:
                System.out.println("unknown command: " + line);
        }
    }

    void close() {
        if (!closed) {
            closed = true;
            applet.end();
        }
    }

    public Object call(String method, Object[] args) {
        switch (method) {
            case "GetCookie":
                return cookies.getProperty((String) args[0]);
            case "SetCookie":
                System.out.println("cookie " + args[0] + "=" + args[1]);
                cookies.setProperty((String) args[0], (String) args[1]);
                try (Writer writer = new FileWriter(cookieFile)) {
                    cookies.store(writer, "Space Rocks cookies");
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                return null;
            case "error":
                System.out.println("alert: " + args[0]);
                return null;
            default:
                System.out.println("call " + method + " (not on this page)");
                return null;
        }
    }

    public Object eval(String script) {
        System.out.println("eval " + script);
        if (script.equals("close()"))
            close();
        return null;
    }

    public boolean isActive() { return !closed; }
    public URL getDocumentBase() { return getCodeBase(); }
    public String getParameter(String name) { return params.getProperty(name); }
    public AppletContext getAppletContext() { return null; }
    public void appletResize(int width, int height) {}

    public URL getCodeBase() {
        try {
            return new File(".").getAbsoluteFile().toURI().toURL();
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }
}
