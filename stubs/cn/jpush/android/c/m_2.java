// Plain stand-in for the push SDK (JPush), written for this project: writes a downloaded page.
package cn.jpush.android.c;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.content.Context;

public class m_2 {
	/** Writes content (UTF-8) to the file at path, making its folder; false on failure. */
	public static boolean a(String path, String content, Context context) {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(content.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
