/*
 * An AWT window that collects a source folder, a destination folder, a prefix to strip, a batch
 * file path and an extension, then hands them to Picker. Picker does not copy anything itself; it
 * writes a batch script of copy commands, and the window reports how many files went into it.
 * Every button and menu item is registered with this frame, so all clicks arrive in
 * actionPerformed, which picks the branch by comparing the event source with the stored
 * components. A Picker must be closed after pickup so that its buffered script reaches the disk.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

class FileGetter extends Frame implements ActionListener, TextListener {
    static final String TITLE = "ファイルゲッター";
    static final String VERSION = "1.00";

    TextField tf_loadDir;
    TextField tf_saveDir;
    TextField tf_delString;
    TextField tf_batFile;
    TextField tf_extension;

    MenuItem mi_close;
    MenuItem mi_about;

    Button b_load;
    Button b_save;
    Button b_batFile;

    Button b_do;
    Button b_clear;

    /**
     * Last file chosen in any of the three browse dialogs; it is shared by all of them and used as
     * the starting point when a field's text names neither a folder nor a file.
     */
    File f_open;

    FileGetter() {
        super(TITLE);

        addWindowListener(new CloseWindow(this));

        // メニュー生成
        MenuBar mb = new MenuBar();
        setMenuBar(mb);
        Menu m_file = new Menu("ファイル");
        mb.add(m_file);
        Menu m_help = new Menu("ヘルプ");
        mb.add(m_help);
        mi_close = addNewMenuItem(m_file, "終了");
        mi_about = addNewMenuItem(m_help, "アバウト");

        // Each addNewTextField call below appends one panel as a new grid row, so the order of the
        // calls sets the top-to-bottom order of the rows.
        setLayout(new GridLayout(0, 1));    // 行数は可変, 列は1
        setBackground(Color.lightGray);

        // The buttons start without labels because addNewTextField gives them their text, and
        // actionPerformed later reuses that text as the file dialog title.
        b_load     = new Button();
        b_save     = new Button();
        b_batFile  = new Button();
        tf_loadDir   = addNewTextField("読み出しフォルダ", b_load);
        tf_saveDir   = addNewTextField("書き出しフォルダ", b_save);
        tf_delString = addNewTextField("　省略する文字列");
        tf_batFile   = addNewTextField("　バッチファイル", b_batFile);
        tf_extension = addNewTextField("　　　　　拡張子");

        // Only the source folder field is watched, so any edit to it overwrites whatever was typed
        // into the prefix field.
        tf_loadDir.addTextListener(this);

        Panel p = new Panel();
        b_do    = addNewButton(p, "実行");
        b_clear = addNewButton(p, "消去");
        add(p);
    }

    /**
     * Any exception from any branch, such as an IOException while the batch file is being created,
     * is caught at the bottom and shown in an error dialog instead of propagating into the AWT
     * event thread.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            if (e.getSource() == mi_about) {

                new MessageDialog(this, TITLE,
                            TITLE+" ver."+VERSION+" (c)SampleAuthor 2000").show();

            } else if (e.getSource() == b_load) {

                File f = openDaialogShow(b_load.getLabel(),tf_loadDir.getText());
                // The dialog selects a file, but only its parent is kept, so the user picks a
                // folder by choosing any file inside it; choosing C:\a\b.txt stores C:\a.
                if (f != null) tf_loadDir.setText(f.getParent());

            } else if (e.getSource() == b_save) {

                File f = openDaialogShow(b_save.getLabel(),tf_saveDir.getText());
                if (f != null) tf_saveDir.setText(f.getParent());

            } else if (e.getSource() == b_batFile) {

                File f = openDaialogShow(b_batFile.getLabel(),
                                             tf_batFile.getText());
                // Unlike the two folder fields, the batch file field keeps the full path of the
                // chosen file.
                if (f != null) tf_batFile.setText(f.getPath());

            } else if (e.getSource() == b_do) {

                String    saveDir   = tf_saveDir.getText();
                String    extension = tf_extension.getText();
                String    delString = tf_delString.getText();
                String    batFile   = tf_batFile.getText();
                // The constructor opens the batch file at once, so if it fails, the exception is
                // thrown before the try block and there is no Picker to close.
                Picker    pk        = new Picker(saveDir,extension,delString,
                                                        batFile);
                int       c;
                try {
                    // The source folder is read when the button is clicked, and pickup returns the
                    // number of files that matched the extension anywhere under it.
                    c = pk.pickup(tf_loadDir.getText());
                } finally {
                    // Closing flushes the buffered lines to disk, so it must follow pickup, and it
                    // also runs when pickup fails.
                    pk.close();
                }
                new MessageDialog(this, TITLE,c+"個のファイルが取り出されました。")
                                                                    .show();


            } else if (e.getSource() == b_clear) {

                tf_loadDir.setText("");
                tf_saveDir.setText("");
                tf_extension.setText("");

            } else if (e.getSource() == mi_close) {

                // The frame is disposed before the JVM exits, which is the same end the window
                // close button reaches through CloseWindow.
                this.dispose();
                System.exit(0);
            }

        } catch (Exception ex) {
            new MessageDialog(this, TITLE + ": エラー", ex.toString()).show();
        }
    }

    //ボタン追加用のメソッド
    Button addNewButton(Panel p, String label)
    {
        Button b =new Button(label);
        // Registering this frame as the listener sends every button press to actionPerformed.
        b.addActionListener(this);
        p.add(b);
        return b;
    }

    //メニュー追加用のメソッド
    MenuItem addNewMenuItem(Menu m, String label)
    {
        MenuItem mi =new MenuItem(label);
        mi.addActionListener(this);
        m.add(mi);
        return mi;
    }

    //テキストフィールド追加用のメソッド
    TextField addNewTextField(String label) {
        Container tfs = new Panel();
        Label     l   = new Label(label);
        TextField tf  = new TextField(20);

        tfs.add(l);
        tfs.add(tf);
        add(tfs);
        return tf;
    }

    //テキストフィールド（ボタン付き）追加用のメソッド
    TextField addNewTextField(String label, Button b) {
        Container tfs = new Panel();
        // The button takes the place of the label, and its text doubles as the title of the dialog
        // it opens.
        b.setLabel(label);
        b.addActionListener(this);
        TextField tf  = new TextField(20);

        tfs.add(b);
        tfs.add(tf);
        add(tfs);
        return tf;
    }

    public static void main(String args[])
    {
        Frame f;
        f = new FileGetter();
        f.show();
        // The frame is sized after it has been shown, at 400 by 250 pixels.
        f.setSize(400,250);
    }

    /**
     * FileDialogを表示してファイルパスを選択させる
     *
     * param title ウィンドウのタイトル
     * param defaultPath デフォルトのファイルパス
     * return 選択されたファイル（未選択ならnull）
     */
    File openDaialogShow(String title, String defaultPath) {
        FileDialog fd = new FileDialog(this, title, FileDialog.LOAD);
        File       f  = new File(defaultPath);
        // The start location is chosen by precedence: a folder named in the field, then an
        // existing file, then the last chosen file; if none applies, the dialog keeps its own
        // default.
        if (f.isDirectory()) {
            fd.setDirectory(f.getPath());                   // フォルダなら
        } else if (f.isFile()) {
            fd.setFile(f.getName());                        // ファイルなら
            fd.setDirectory(f.getParent());
        } else if (f_open != null) {
            fd.setFile(f_open.getName());                   // 前回開いたファイル
            fd.setDirectory(f_open.getParent());
        }
        // FileDialog is modal, so show blocks until the user confirms or cancels.
        fd.show();                                          // ファイルダイアログ表示
        if (fd.getFile() == null) {
            return null;                                    // 未選択
        }
        // Only a confirmed choice updates f_open, so cancelling leaves the previous fallback in
        // place.
        f_open = new File(fd.getDirectory(),fd.getFile());  // 選択されたファイル
        return f_open;
    }

    /**
     * This runs on each change to the source folder field and copies its whole text into the
     * prefix field, so by default the source folder itself is the prefix that gets stripped.
     */
    public void textValueChanged(TextEvent e) {
        tf_delString.setText(tf_loadDir.getText());         // 省略する文字列の自動入力
    }

     static class CloseWindow extends WindowAdapter {
        private final FileGetter owner;

        CloseWindow(FileGetter owner) {
            this.owner=owner;
        }

        public void windowClosing(WindowEvent e) {
            // Closing the main window ends the process directly, without a dispose call.
            System.exit(0);
        }
    }
}
