/**
 * Extends Throwable rather than Exception, so catch(Exception) blocks do not catch it.
 */
public class BaseException extends Throwable {

    Misc pMain; //not set by the message constructors: Show then prints the message

    public boolean fatal; //if true, the error is fatal
    String str;

    public static final byte key = '\\';

    public BaseException(Main max) {
        pMain = max.misc;
    }

    public BaseException(String prm_str, boolean fatal_error) {
        str = prm_str;

        fatal = fatal_error;
    }

    public BaseException(String prm_str) {
        str = prm_str;
        fatal = false;
    }

    public void Show() {
        if (pMain == null)
            System.out.println(str);
        else
            pMain.main.MessageBox(str);
    }
}
