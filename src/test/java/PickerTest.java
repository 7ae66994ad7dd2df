/*
 * Checks Picker directly: how dstName cuts the omit string off a source path, how many files
 * pickup counts, and what the batch file holds after a scan of a missing folder. Each Picker takes
 * the save folder, extension, omit string and batch path, all writing to one batch file, and is
 * closed before the next check.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PickerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test public void omittedPrefixExtensionAndMissingFolder() throws Exception {
        File in = tmp.newFolder("in"), out = tmp.newFolder("out"), bat = new File(tmp.getRoot(), "get.bat");
        new File(in, "a.txt").createNewFile();
        new File(in, "c.doc").createNewFile();
        String o = out.getPath(), b = bat.getPath(), src = new File(in, "a.txt").getPath();

        // A folder with or without its trailing separator leaves the same relative name.
        Picker bare = new Picker(o, ".txt", in.getPath(), b);
        Picker slash = new Picker(o, ".txt", in.getPath() + File.separator, b);
        // A string that is no folder is cut by its length alone.
        Picker noFolder = new Picker(o, ".txt", new File(in, "a").getPath(), b);
        assertEquals(new File(out, "a.txt").getPath(), bare.dstName(src));
        assertEquals(new File(out, "a.txt").getPath(), slash.dstName(src));
        // in/a is no folder, so only its length is cut: in/a.txt minus that prefix leaves .txt.
        assertEquals(new File(out, ".txt").getPath(), noFolder.dstName(src));
        bare.close();
        slash.close();
        noFolder.close();

        // An empty extension matches both a.txt and c.doc, giving 2.
        Picker all = new Picker(o, "", in.getPath(), b);
        assertEquals(2, all.pickup(in.getPath()));
        all.close();

        Picker missing = new Picker(o, ".txt", in.getPath(), b);
        assertEquals(0, missing.pickup(new File(tmp.getRoot(), "none").getPath()));
        missing.close();
        // Only the header is left, since the last Picker on the same batch path found no files to
        // copy.
        assertEquals(Arrays.asList("@echo off"), Files.readAllLines(bat.toPath()));
    }
}
