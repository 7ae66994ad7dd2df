/*
 * Writes a Windows batch script instead of copying files. pickup walks a tree recursively and, for
 * each file whose path ends with the extension (ignoring case), adds one copy line to a flattened
 * destination name in the save folder. The constructor opens the script and writes its header,
 * pickup adds the lines, and close must come last to flush them.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

class Picker {
    String            saveDir;
    String            extension;
    int               delStringLength = 0;
    BufferedWriter    f_bat;

    Picker(String saveDir,String extension,String delString,String batFile)
                                                       throws IOException  {
        this.saveDir   = saveDir;
        this.extension = extension;
        f_bat = new BufferedWriter(new FileWriter(batFile));
        f_bat.write("@echo off");f_bat.newLine();

        // A folder prefix without a trailing separator has one extra character stripped. For
        // example, C:\src gives 7, so C:\src\a\b.txt becomes a\b.txt.
        if (new File(delString).isDirectory() && !delString.endsWith(""+File.separatorChar)) {
            delStringLength = delString.length()+1;     // +1はseparator
        } else {
            delStringLength = delString.length();       // 末尾がseparatorかフォルダ以外
        }
    }

     void close() throws IOException {
        f_bat.close();
    }

    void copy(String cFrom,String cTo) throws IOException {
        // 空白や記号を含むパスのため引用符で囲む
        f_bat.write("copy\t\""+cFrom+"\"\t\""+cTo+"\"\t> nul");
        f_bat.newLine();
    }

    String dstName(String srcName) {
        // The cut is made by length alone, so each source path must be at least delStringLength
        // characters long; the code does not check that the path actually starts with the prefix.
        srcName = srcName.substring(delStringLength);
        return new File(saveDir,yenToDollar(srcName)).getPath();
    }

    boolean endsWithIgnoreCase(String target,String word) {
        return (target.toLowerCase()).endsWith(word.toLowerCase());
    }

    public int pickup(String srcDir) throws IOException {
        File   srcFile = new File(srcDir);
        int    i,total;
        String list[];

        if (!srcFile.exists()) return 0;

        // もし指定したファイルまたはフォルダがフォルダである場合
        if (srcFile.isDirectory()) {
            total = 0;    // Contentsの総数
            list = srcFile.list();
            if (list == null) return 0;    // 読めないフォルダは飛ばす
            
            for (i=0; i<list.length; i++) {
                // Each entry is handled by the same method, so folders recurse and files add 0 or
                // 1 to the total.
                total += pickup(new File(srcDir,list[i]).getPath());
            }
            return total;
        }
        // もし指定したファイルまたはフォルダがファイルである場合, 拡張子が一致すればコピー
        else {
            if (endsWithIgnoreCase(srcDir,extension)) {
                copy(srcDir,dstName(srcDir));
                return 1;
            }
            else
                return 0;
        }
    }

    String yenToDollar(String s) {
        // Rewrites the path one character per recursive call, turning each separator into $ and
        // each $ into $$, so a\b$c becomes a$b$$c. Doubling the $ keeps the flattened names of
        // different subpaths distinct.
        if (s.length() == 0) {
            return "";
        } else if (s.charAt(0) == File.separatorChar) {
            return "$"+yenToDollar(s.substring(1));
        } else if (s.charAt(0) == '$' ) {
            return "$$"+yenToDollar(s.substring(1));
        } else {
            return s.charAt(0)+yenToDollar(s.substring(1));
        }
    }

}
