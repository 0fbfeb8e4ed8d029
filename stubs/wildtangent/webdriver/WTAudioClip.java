package wildtangent.webdriver;

/** Stand-in for the WildTangent Web Driver engine (not the engine): a sound; it plays nothing. */
public class WTAudioClip extends WTObject {
    private boolean playing;

    /** A clip started with 1 loops until stop(); started with 0 it is done at once. */
    public void start(int loop) { playing = loop != 0; }
    public void stop() { playing = false; }
    public boolean isPlaying() { return playing; }
    public void setPan(int pan) {}
    public void setFrequency(int hz) {}
    public void setVolume(int volume) {}
}
