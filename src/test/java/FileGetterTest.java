/*
 * Tests the FileGetter window by calling main(), picking out the live FileGetter frame, filling
 * its text fields and firing ActionEvents at its handler as if its buttons and menu items were
 * used. Each test gets a fresh window from open(), a fresh temporary folder from the rule, and has
 * its window disposed by close(). The run and about controls open a modal MessageDialog, so
 * pressForDialog presses from a side thread, polls for the showing dialog, reads its title and the
 * label inside its first component, then presses OK until that thread ends.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Drives the window that main() opens through its own components. */
public class FileGetterTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    FileGetter fg;

    /**
     * Frame.getFrames also returns frames disposed by earlier tests, so only a displayable
     * FileGetter is kept.
     */
    @Before public void open() {
        FileGetter.main(new String[0]);
        for (Frame f : Frame.getFrames())
            if (f instanceof FileGetter && f.isDisplayable()) fg = (FileGetter) f;
    }

    @After public void close() {
        fg.dispose();
    }

    void press(Object source) {
        fg.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, ""));
    }

    /** Presses source on a thread of its own, since the modal dialog blocks it; returns the dialog's title and text after pressing its OK. */
    String[] pressForDialog(Object source) throws Exception {
        Thread t = new Thread(() -> press(source));
        t.start();
        MessageDialog d = null;
        // Polls up to 500 times with 10 ms sleeps, about five seconds, for a showing
        // MessageDialog.
        for (int i = 0; d == null && i < 500; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof MessageDialog && w.isShowing()) d = (MessageDialog) w;
            if (d == null) Thread.sleep(10);
        }
        assertNotNull("no dialog shown", d);
        Label message = (Label) ((Container) d.getComponent(0)).getComponent(0);
        String[] shown = {d.getTitle(), message.getText()};
        // The dialog shows before show() enters its modal loop, and an OK pressed in between leaves
        // that loop waiting; a later dispose ends it, so OK is pressed until show() returns.
        for (int i = 0; t.isAlive() && i < 50; i++) {
            // Each press waits up to 100 ms for the pressing thread, so 50 tries give show() about
            // five seconds to return.
            d.actionPerformed(new ActionEvent(d.ok, ActionEvent.ACTION_PERFORMED, ""));
            t.join(100);
        }
        assertFalse(t.isAlive());
        return shown;
    }

    void setLoadDir(String text) throws Exception {
        fg.tf_loadDir.setText(text);
        // Waiting on an empty task lets events queued before it run first, so listeners on the
        // text change, such as the one filling tf_delString, have acted before this returns.
        EventQueue.invokeAndWait(() -> {});
    }

    @Test public void runWritesOneCopyLinePerMatchingFile() throws Exception {
        // Three of the four files end in .txt, including B.TXT in a subfolder, so the extension
        // match ignores case, while c.doc is left out.
        File in = tmp.newFolder("in"), out = tmp.newFolder("out"), bat = new File(tmp.getRoot(), "get.bat");
        new File(in, "sub").mkdir();
        for (String name : new String[] {"a.txt", "sub/B.TXT", "x$y.txt", "c.doc"})
            new File(in, name).createNewFile();
        setLoadDir(in.getPath());
        fg.tf_saveDir.setText(out.getPath());
        fg.tf_batFile.setText(bat.getPath());
        fg.tf_extension.setText(".txt");

        String[] shown = pressForDialog(fg.b_do);

        assertEquals(FileGetter.TITLE, shown[0]);
        assertEquals("3個のファイルが取り出されました。", shown[1]);
        List<String> lines = Files.readAllLines(bat.toPath());
        // The batch file holds one header line plus one copy line per match, 1 + 3 = 4 lines; copy
        // order is not checked, so the copy lines are compared as a set.
        assertEquals("@echo off", lines.get(0));
        assertEquals(4, lines.size());
        // The separator in sub/B.TXT becomes $ in the flat destination name, and an existing $ is
        // doubled, so x$y.txt becomes x$$y.txt.
        assertEquals(new HashSet<>(Arrays.asList(
                copyLine(in, "a.txt", out, "a.txt"),
                copyLine(in, "sub/B.TXT", out, "sub$B.TXT"),
                copyLine(in, "x$y.txt", out, "x$$y.txt"))),
            new HashSet<>(lines.subList(1, lines.size())));
    }

    /**
     * Expected copy line: the word copy, the quoted source, the quoted destination and > nul,
     * separated by tabs.
     */
    static String copyLine(File in, String src, File out, String dst) {
        return "copy\t\"" + new File(in, src).getPath() + "\"\t\"" + new File(out, dst).getPath() + "\"\t> nul";
    }

    @Test public void runWithBatchFileInMissingFolderShowsError() throws Exception {
        // The folder none is never created, so the batch file cannot be opened and the error
        // dialog shows the exception text, starting with FileNotFoundException and the path.
        String bat = new File(tmp.getRoot(), "none/get.bat").getPath();
        fg.tf_batFile.setText(bat);

        String[] shown = pressForDialog(fg.b_do);

        assertEquals("ファイルゲッター: エラー", shown[0]);
        assertTrue(shown[1], shown[1].startsWith("java.io.FileNotFoundException: " + bat));
    }

    @Test public void typingLoadFolderFillsOmitString() throws Exception {
        setLoadDir("C:\\in");
        // Typing the load folder copies the same text into the omit string field.
        assertEquals("C:\\in", fg.tf_delString.getText());
    }

    @Test public void clearEmptiesFieldsButBatchFile() throws Exception {
        setLoadDir("in");
        fg.tf_saveDir.setText("out");
        fg.tf_extension.setText(".txt");
        fg.tf_batFile.setText("get.bat");

        press(fg.b_clear);
        EventQueue.invokeAndWait(() -> {});

        assertEquals("", fg.tf_loadDir.getText());
        assertEquals("", fg.tf_saveDir.getText());
        assertEquals("", fg.tf_extension.getText());
        assertEquals("", fg.tf_delString.getText());
        // Clear empties the four other fields but keeps the batch file path.
        assertEquals("get.bat", fg.tf_batFile.getText());
    }

    @Test public void aboutShowsVersion() throws Exception {
        String[] shown = pressForDialog(fg.mi_about);
        // The about dialog is titled with the bare program name, unlike the error dialog's title.
        assertEquals("ファイルゲッター", shown[0]);
        assertEquals("ファイルゲッター ver.1.00 (c)SampleAuthor 2000", shown[1]);
    }
}
