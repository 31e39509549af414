// Replacement for the APK expansion zip helper: opens the app's expansion files of the given
// versions from its OBB folder (<external storage>/Android/obb/<package>/main.<version>.<package>.obb
// and patch.<version>.<package>.obb) with java.util.zip.
package com.android.vending.expansion.zipfile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Environment;

public class APKExpansionSupport {

	/**
	 * Returns the main file with the patch file laid over it (a version of 0 or below asks for none).
	 * When neither file exists it throws FileNotFoundException, the IOException its caller handles.
	 */
	public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion) throws IOException {
		String packageName = ctx.getPackageName();
		File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName);
		List<File> files = new ArrayList<File>();
		File main = new File(obbDir, "main." + mainVersion + "." + packageName + ".obb");
		addIfPresent(files, main, mainVersion);
		addIfPresent(files, new File(obbDir, "patch." + patchVersion + "." + packageName + ".obb"), patchVersion);
		if (files.isEmpty()) {
			throw new FileNotFoundException("No expansion file " + main);
		}
		return new ZipResourceFile(files);
	}

	private static void addIfPresent(List<File> files, File file, int version) {
		if (version > 0 && file.isFile()) {
			files.add(file);
		}
	}
}
