package wildtangent.webdriver;

/**
 * Stand-in for the WildTangent Web Driver engine (not the engine): a file it has read, whole.
 * One that could not be read has a non-zero status and is at its end.
 */
public class WTFile extends WTObject {
    private final byte[] data;
    private int pos;

    WTFile(byte[] data) {
        this.data = data;
    }

    public int status() { return data == null ? -1 : 0; }
    public boolean eof() { return data == null || pos >= data.length; }
    public int readByte() { return eof() ? -1 : data[pos++] & 0xff; }
    public byte[] readAll() { return data == null ? new byte[0] : data.clone(); }
    public void close() {}
}
