/*
 * Exercises Script, which reads script.wdat text into a tree of named settings addressed by slash
 * paths; tests write small scripts to temporary files, load them through addScriptFile and query
 * values, child names and counts, and one loads the game's own script.wdat.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import wildtangent.webdriver.wt3dLib;

/** Script: the reader of script.wdat. */
public class ScriptTest {
    @Test
    public void readsNestingQuotesCommentsExpansionAndChildrenInFileOrder() throws Exception {
        // The comment line hides x=1, a quoted name may hold a space, the bare name e gets an
        // empty value, list has both a value and children, and $ takes another path's value.
        Script script = read("# a comment; x=1;\n"
                + "a=1;\n"
                + "\"long name\"=\"x y\";\n"
                + "group{ b = 2 ; c{ d=3; } e; }\n"
                + "list=3{ first=1; second=2; }\n"
                + "ref=$/group/c/d;\n");

        assertEquals("1", script.getScriptSetting("/a"));
        assertNull(script.getScriptSetting("/x"));
        assertEquals("x y", script.getScriptSetting("/long name"));
        assertEquals("3", script.getScriptSetting("/group/c/d"));
        assertEquals(2, script.getScriptSettingInt("/group/b"));
        assertEquals("", script.getScriptSetting("/group/e"));
        // The three children of group are b, c and e, indexed in file order, so index 0 is b with
        // value 2.
        assertEquals(3, script.getScriptChildCount("/group"));
        assertEquals("b", script.getScriptSettingChildName("/group", 0));
        assertEquals("2", script.getScriptSetting("/group", 0));
        assertEquals("3", script.getScriptSetting("/list"));
        assertEquals("second", script.getScriptSettingChildName("/list", 1));
        assertEquals("3", script.getScriptSetting("/ref"));
        assertNull(script.getScriptSetting("/group/none"));
        // A missing path answers null for its value and -1 for its child count.
        assertEquals(-1, script.getScriptChildCount("/none"));
        // A value that is not a number reads as 0 through getScriptSettingInt.
        assertEquals(0, script.getScriptSettingInt("/long name"));
    }

    @Test
    public void anUnmatchedQuoteIsAnError() throws Exception {
        Script script = new Script();
        assertFalse(script.addScriptFile(wt3dLib.getWT(this), file("a=\"open;\n")));
        assertTrue(script.getLastError().contains("unmatched"));
    }

    @Test
    public void theGamesScriptHoldsEveryLevel() throws Exception {
        Script script = new Script();
        // A name with no protocol is read by the engine's readFile as a classpath resource.
        assertTrue(script.addScriptFile(wt3dLib.getWT(this), "script.wdat"));
        for (int level = 1; level <= 50; level++)
            assertTrue("level " + level, script.getScriptSetting("/Level/" + level + "/Enemy") != null
                    || script.getScriptSetting("/Level/" + level + "/Boss") != null);
        assertEquals("EyeballBoss", script.getScriptSetting("/Level/25/Boss"));
        assertNotNull(script.getScriptSetting("/Level/51/EndOfGame"));
        assertEquals("Episode10", script.getScriptSetting("/Level/46/ChangeBackground"));
    }

    private static Script read(String text) throws Exception {
        Script script = new Script();
        assertTrue(script.addScriptFile(wt3dLib.getWT(ScriptTest.class), file(text)));
        return script;
    }

    private static String file(String text) throws Exception {
        File file = File.createTempFile("script", ".wdat");
        Files.writeString(file.toPath(), text);
        // A file: URI has a protocol, so the engine's readFile opens it as a URL.
        return file.toURI().toString();
    }
}
