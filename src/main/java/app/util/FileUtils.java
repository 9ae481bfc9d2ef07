/*
 * Uses a flag file on external storage to tell a first run from later ones, and provides a
 * stream-reading helper. initFlagFile reads the file when it exists and is not empty. If nothing
 * was read, it writes "0" and returns true; otherwise it returns false.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {

    /**
     * Example: the first call with no file reads nothing, writes "0" and returns true; the next
     * call reads "0" and returns false. If an exception comes after b is set to true, the file is
     * deleted but true is still returned.
     */
    public static boolean initFlagFile(Context context) {
        boolean b = false;
        File dirFile = Environment.getExternalStorageDirectory();
        File flagFile = new File(dirFile,"");
        FileOutputStream fos = null;
        FileInputStream fis = null;
        String content = "";
        try {
            if (flagFile.exists() && flagFile.isFile() && flagFile.length() > 0) {
                fis = new FileInputStream(flagFile);
                content = FileUtils.readStream(fis);
            }
            if (TextUtils.isEmpty(content)) {
                b = true;
                fos = new FileOutputStream(flagFile);
                fos.write("0".getBytes());
            }
        } catch (Exception e) {
            try {
                flagFile.delete();
            }catch (Exception e1){
            }
        } finally {
            closeStreams(fos, fis);
        }
        return b;
    }

    /**
     * Closes the stream it is given. The bytes are decoded with the platform default charset. Any
     * read error gives an empty string, since content is set only after the loop finishes.
     */
    public static String readStream(InputStream is) {
        ByteArrayOutputStream baos = null;
        String content = "";
        try {
            baos = new ByteArrayOutputStream();
            byte[] data = new byte[1024];
            int len = -1;
            while ((len = is.read(data)) != -1) {
                baos.write(data, 0, len);
            }
            baos.close();
            is.close();
            content = String.valueOf(baos);
        } catch (Exception e) {

        }finally {
            try {
                if (baos != null)
                    baos.close();
            } catch (Exception e) {
            }
            try {
                if (is != null)
                    is.close();
            } catch (Exception e) {
            }
        }
        return content;
    }

    private static void closeStreams(FileOutputStream fos,FileInputStream fis) {
        try {
            if (fos != null)
                fos.close();
        } catch (Exception e) {
        }
        try {
            if (fis != null)
                fis.close();
        } catch (Exception e) {
        }
    }

}
