public class BaseException extends Throwable {

    Misc pMain; //no error in here should ever be called if pMain is invalid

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
        pMain.main.MessageBox(str);
    }
}
