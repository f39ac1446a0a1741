/*
 * Builds and manages file paths under an IPruMF base directory, which lives in the external files
 * directory or, when that is null, in the internal files directory. Path getters join
 * getBaseDirPath, a fixed subfolder and a name taken from a URL, id or type. Several of them first
 * call createSubDir so the folder exists, and createSubDir in turn calls ensureBaseDir. Name
 * helpers split strings on "/" and the last "." to get the file names and extensions used in those
 * paths. Read, write and append helpers wrap FileReader and FileWriter, catch their exceptions and
 * report through AppLogger or logcat.
 */
package com.briteTo.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.briteTo.ui.media.MediaFormat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper class used to create and retrieve files/folders in the app's external files directory,
 * or its internal one while shared storage is unavailable.
 */
public class FileStorage {

	/**
	 * The existence check comes first, so a missing path is silently ignored.
	 */
	public static void deleteFile(String filePath){
		if (fileExists(filePath))
			new File(filePath).delete();
	}

	/**
	 * creates a sub directory in the base directory, IPruMF
	 */
	public static void createSubDir(Context context, String subDir) {
		StringBuilder path = new StringBuilder();
		// ensureBaseDir only creates the external base. When external storage is null, mkdirs
		// below still creates the internal base as a parent of the subdirectory.
		ensureBaseDir(context);
		// getBaseDirPath ends with a separator, so subDir is appended directly and may itself
		// contain separators, as "InvestCorrectly/Thumbnails" does.
		path.append(getBaseDirPath(context)).append(subDir);
		File dir = new File(path.toString());
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	public static void createDirectory(String parentDirPath, String dirName) {
		StringBuilder path = new StringBuilder();
		// parentDirPath must already end with a separator, because none is inserted before
		// dirName.
		path.append(parentDirPath).append(dirName);
		File dir = new File(path.toString());
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	public static void ensureBaseDir(Context context) {
		// A null result here means shared storage is unavailable. In that case nothing is created
		// and only a debug line is logged.
		if (context.getExternalFilesDir(null) != null) {
			StringBuilder path = new StringBuilder();
			path.append(context.getExternalFilesDir(null).getAbsolutePath())
					.append(File.separator).append("IPruMF");
			File file = new File(path.toString());
			if (!file.exists()) {
				file.mkdirs();
			}
		} else {
			AppLogger.debug(logTag, "SD card disconnected.");
		}
	}

	/**
	 * The result ends with a separator, so callers append a subdirectory name directly. While
	 * shared storage is unavailable (getExternalFilesDir gives null) the base lies in the app's
	 * internal files directory.
	 */
	public static String getBaseDirPath(Context context) {
		File filesDir = context.getExternalFilesDir(null);
		return (filesDir != null ? filesDir : context.getFilesDir()).getAbsolutePath()
				+ File.separator + "IPruMF" + File.separator;
	}

	public static boolean fileExists(String fileUrl) {
		return new File(fileUrl).exists();
	}

	/**
	 * Returns the last "/"-separated segment of the given string, or an empty
	 * string if it is null.
	 */
	public static String getFileName(String guidColumn) {
		// Splitting "media/videos/intro.mp4" on "/" gives three parts, and the last one,
		// "intro.mp4", is returned. A string with no "/" is returned whole.
		String fileName = "";
		if (guidColumn != null) {
			String[] parts = guidColumn.split("/");
			fileName = parts[parts.length - 1];
		}

		return fileName;
	}

	public static String getFileNameWithoutExtension(String guidColumn) {
		String fileName = "";
		if (guidColumn != null) {
			String[] parts = guidColumn.split("/");
			// At least one "/" is required, so a bare "intro.mp4" yields "". "media/intro.mp4"
			// yields "intro", while "media/intro" with no dot also yields "".
			if (parts.length > 1) {
				fileName = parts[parts.length - 1];
				if (fileName.contains(".")) {
					// Only the last dot is cut, so "a/clip.v2.mp4" becomes "clip.v2".
					fileName = fileName.substring(0, fileName.lastIndexOf("."));
				} else {
					fileName = "";
				}
			}
		}

		return fileName;
	}

	public static String getThumbnailPath(Context context, int type) {
		// The thumbnail file is named after the numeric type, for example type 3 gives
		// "Thumbnails/3.jpg" under the base.
		createSubDir(context, "Thumbnails");
		StringBuilder path = new StringBuilder();
		path.append(getBaseDirPath(context)).append("Thumbnails")
				.append(File.separator).append(type).append(".jpg");
		return path.toString();
	}

	public static String getNewsImagePath(Context context, String url,
			int newsid) {
		// Unlike getThumbnailPath, this creates no directory. It prefixes the URL's file name with
		// the news id, so news id 7 and ".../chart.png" give "News/7_chart.png".
		StringBuilder path = new StringBuilder();
		path.append(getBaseDirPath(context)).append("News")
				.append(File.separator).append(newsid).append("_")
				.append(getFileName(url));

		return path.toString();
	}
	
	public static String getDebtQuantPath(Context context, String url) {
	    createSubDir(context, "DebtQuant");
        StringBuilder path = new StringBuilder();
        path.append(getBaseDirPath(context)).append("DebtQuant")
                .append(File.separator)
                .append(getFileName(url));
        return path.toString();
    }

	/**
	 * Gets the extension from a file name. Starts the search from right,
	 * including the "."
	 */
	public static String getExtension(String guidColumn) {
		String extension = "";
		// The returned extension keeps its dot, for example "report.final.pdf" gives ".pdf". A
		// name with no dot gives "".
		if (guidColumn.contains(".")) {
			extension = guidColumn.substring(guidColumn.lastIndexOf('.'),
					guidColumn.length());
		}
		return extension;
	}

	/**
	 * Returns a list of all the files in a directory with the given name.
	 * 
	 * @param dirName
	 *            Name of the root directory where we are looking for files
	 * @param subDirName
	 *            Name of the sub-directory. Can be null
	 */
	public static File[] listFilesIn(Context context, String dirName,
			String subDirName) {
		// The directory, and the subdirectory when one is given, are created first, so listFiles
		// normally sees an existing folder. An empty folder gives an empty array.
		createSubDir(context, dirName);

		StringBuilder path = new StringBuilder();
		path.append(getBaseDirPath(context)).append(dirName)
				.append(File.separator);

		if (subDirName != null) {
			createDirectory(path.toString(), subDirName);
			path.append(subDirName).append(File.separator);
		}
		return new File(path.toString()).listFiles();
	}

	public static String getMessagePath(Context context, String guid, long msgId) {
		StringBuilder path = new StringBuilder();
		FileStorage.createSubDir(context, "Messages");
		path.append(FileStorage.getBaseDirPath(context)).append("Messages")
				.append(File.separator).append(msgId)
				.append(FileStorage.getExtension(guid));
		return path.toString();
	}

	public static void writeFile(File file, String filesContent) {
		// FileWriter without the append flag replaces any existing content.
		try (FileWriter fileOutputStream = new FileWriter(file)) {
			fileOutputStream.write(filesContent);
		} catch (Exception exception) {
			AppLogger.error(logTag, "Error while writing file " + file);
			// A partly written file would be read back as the saved data, so it is removed.
			file.delete();
		}
	}

	public static void appendToFile(File file, String filesContent) {
		try (FileWriter fileOutputStream = new FileWriter(file, true)) {
			fileOutputStream.append(filesContent);
		} catch (Exception exception) {
			// AppLogger's file output calls this method, so the failure goes to logcat only.
			Log.e(logTag, "Error while appending to file " + file);
		}
	}

	/**
	 * Lines are joined without their line breaks. A read failure is swallowed and returns whatever
	 * was read so far, which is "" when the file cannot be opened.
	 */
	public static String readFile(File file) {
		StringBuilder stringBuilder = new StringBuilder();
		try (FileReader fileReader = new FileReader(file);
				BufferedReader reader = new BufferedReader(fileReader)) {

			String stringLine;
			while ((stringLine = reader.readLine()) != null) {
				stringBuilder.append(stringLine);
			}
		} catch (Exception exception) {
		}

		return stringBuilder.toString();
	}
	
	public static void saveProgramList(Context context, String programs,
			File portfolioFileLocal) {
		// The old file is removed before a fresh one is created. Because writeFile deletes the
		// file on failure, a failed save leaves no program list file at all.
		if (portfolioFileLocal.exists())
			portfolioFileLocal.delete();
		try {
			portfolioFileLocal.createNewFile();
			FileStorage.writeFile(portfolioFileLocal, programs);
		} catch (IOException ex) {
			AppLogger.error(logTag,
					"Error while saving program list file...");
		}
	}

	public static void clearDirectory(Context context, String thumbnailsDir) {
		FileStorage.createSubDir(context, thumbnailsDir);
		String dirPath = FileStorage.getBaseDirPath(context) + thumbnailsDir;
		File dir = new File(dirPath);

		if (dir.isDirectory()) {
			String[] children = dir.list();
			// Only direct children are deleted. File.delete does not remove a non-empty
			// subdirectory, and such a failure is not logged.
			for (int i = 0; i < children.length; i++) {
				File file = new File(dir, children[i]);
				boolean isDeleted = file.delete();
				if (isDeleted != false)
					AppLogger.debug(logTag, "File deleted " + file);
			}
		}
	}

	private static final String logTag = FileStorage.class.getSimpleName();

	public static String buildMediaFilePath(Context context, String guid,
			String duration, int fundSchemeId, MediaFormat mediaFormat,
			String type, String catogery) {
		AppLogger.debug("TAG", "url : " + guid);
		AppLogger.debug("TAG", "duration : " + duration);
		StringBuilder path = new StringBuilder();
		FileStorage.createSubDir(context, type);
		path.append(FileStorage.getBaseDirPath(context)).append(type).append(File.separator);
		FileStorage.createDirectory(path.toString(),catogery);
		// A duration whose part before the first ":" is one character long is zero-padded, so
		// "5:30" becomes "05:30". A null or empty duration becomes "00:00".
		if(!TextUtils.isEmpty(duration)){
		String sub = duration.substring(0, duration.indexOf(":"));
		if(sub.length()==1){
			duration = "0"+duration;
		}
		}else{
			duration = "00:00";
		}
		// For example, guid "media/intro.mp4", duration "5:30", scheme 12, type "Videos" and
		// category "Funds" give "Videos/Funds/intro_05-30_12_" followed by the format's string
		// form and ".mp4". Colons become dashes in the name.
		path.append(catogery)
				.append(File.separator)
				.append(FileStorage.getFileNameWithoutExtension(guid))
				.append("_")
				.append(duration.replace(":", "-"))
				.append("_").append(fundSchemeId)
				.append("_").append(mediaFormat)
				.append(FileStorage.getExtension(guid));
		return path.toString();
	}

	public static String getInvestCorrectlyThumbnailPath(Context context, int type) {
		// The nested path is created in one mkdirs call, which also creates the InvestCorrectly
		// parent.
		FileStorage.createSubDir(context, "InvestCorrectly/Thumbnails");
		StringBuilder path = new StringBuilder();
		path.append(getBaseDirPath(context)).append("InvestCorrectly/Thumbnails")
				.append(File.separator).append(type).append(".jpg");
		return path.toString();
	}
	
	public static String getInvestCorrectlyNewsPath(Context context, String url,
								   int newsid) {
		StringBuilder path = new StringBuilder();
		// This matches getNewsImagePath but uses the InvestCorrectly/News folder, which is not
		// created here.
		path.append(getBaseDirPath(context)).append("InvestCorrectly/News")
				.append(File.separator).append(newsid).append("_")
				.append(getFileName(url));

		return path.toString();
	}

	public static String getBusinessSupportPath(Context context, String url) {
		StringBuilder path = new StringBuilder();
		path.append(getBaseDirPath(context)).append("BusinessSupport")
				.append(File.separator)
				.append(getFileName(url));

		return path.toString();
	}

	/**
	 * This builds the same "News/<id>_<name>" path as getNewsImagePath, so files saved through
	 * either one are found by listNewsFileNames.
	 */
	public static String getNewsFilePath(Context context, String url, int id){
		StringBuilder path = new StringBuilder();
		path.append(getBaseDirPath(context)).append("News")
				.append(File.separator).append(id).append("_")
				.append(getFileName(url));
		return path.toString();
	}

	public static List<String> listNewsFileNames(Context context){
		String newsPath = getBaseDirPath(context)+"News";
		File newsDirectory = new File(newsPath);
		List<String> fileNamesList = new ArrayList<>();

		// listFiles gives null when the News folder does not exist, and that case returns an empty
		// list.
		File[] files = newsDirectory.listFiles();
		if (files != null) {
			for (File file : files) {
				fileNamesList.add(getFileName(file.getPath()));
			}
		}

		return fileNamesList;
	}

	/**
	 * This is an alias of fileExists.
	 */
	public static boolean exists(String filePath) {
		return fileExists(filePath);
	}

	public static String getLocalPath(Context context, String guid, String duration, int fundSchemeId,
			MediaFormat mediaFormat, String type, String catogery) {
		// This delegates unchanged, so both names return identical paths for the same arguments.
		return buildMediaFilePath(context, guid, duration, fundSchemeId, mediaFormat, type, catogery);
	}
}
