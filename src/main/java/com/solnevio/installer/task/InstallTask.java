/*
 * Runs on its own thread and installs from a package archive that holds solnevio.dat, icon.png and
 * pjgames.apk. startLoad extracts the icon and the description to the temp directory, reads the
 * details into an AppInfo2 and registers it with the application. startWithMode does the install
 * path instead, either unpacking the whole archive to the package's folder or only the apk to
 * temp, then installs or opens it. Progress and outcome reach the handler as integer message
 * codes. interrupt sets a flag that the copy loops poll and deletes files already written. Because
 * a Thread can be started only once, each task runs a single job.
 */
package com.solnevio.installer.task;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.solnevio.installer.MyApplication;
import com.solnevio.installer.c.StoragePaths;
import com.solnevio.installer.model.AppInfo2;
import com.solnevio.installer.helper.InstallHelper;
import com.solnevio.installer.util.ApkUtil;
import com.solnevio.installer.util.FileUtils;
import com.solnevio.installer.util.PropertiesUtil;
import com.solnevio.installer.util.StorageUtil;
import com.solnevio.installer.util.StringCodec;
import com.solnevio.installer.util.TextFileReader;
import com.solnevio.installer.util.TextFileWriter;
import com.solnevio.installer.util.ZipEntryExtractor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class InstallTask extends Thread {

	protected MyApplication app;
	private final Activity activity;
	private ZipEntryExtractor extractor;
	private final Handler handler;
	private AppInfo2 info;
	/**
	 * Read only when state is 1: 0 unpacks everything then installs, 1 unpacks only the apk to
	 * temp then installs, 2 unpacks everything without installing.
	 */
	private int mode;

	private String path;
	/**
	 * Picks the job in run: 0 loads details, 1 installs; each start method sets it before calling
	 * start.
	 */
	private int state = 0;
	/**
	 * Volatile because interrupt writes it on the caller's thread while the copy loops read it on
	 * this thread.
	 */
	private volatile boolean cancelled = false;

	public InstallTask(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		this.extractor = new ZipEntryExtractor();
		this.app = ((MyApplication) activity.getApplication());
	}

	// Extracts a single entry of the archive into the destination directory
	private synchronized String extractEntry(String sourceFilePath,
			String destinationPath, String entry) throws IOException

	{
		InputStream in = null;
		FileOutputStream out = null;
		long curSize = 0;
		long totalSize = 0;
		File destinationDir = new File(destinationPath);

		if (!destinationDir.exists()) {
			destinationDir.mkdirs();
		}

		ZipFile zf = new ZipFile(sourceFilePath);
		ZipEntry en = zf.getEntry(entry);
		// The uncompressed size becomes the denominator for progress.
		totalSize = en.getSize();
		File file = entryFile(destinationDir, en.getName());
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}

		file.createNewFile();

		in = zf.getInputStream(en);

		out = new FileOutputStream(file);

		BufferedInputStream bin = new BufferedInputStream(in);

		try {
			int c;
			byte buffer[] = new byte[50 * 1024];

			// Copying stops at end of stream or as soon as cancelled is set, and the path is
			// returned either way.
			while ((c = bin.read(buffer)) != -1 && cancelled == false) {
				out.write(buffer, 0, c);
				curSize += c;
				reportProgress(curSize, totalSize);

			}
		} finally {
			out.close();
			in.close();
			zf.close();
		}
		return file.getAbsolutePath();
	}
	

	// Resolves an entry name against the destination directory, keeping it inside that directory
	private static File entryFile(File destinationDir, String name)
			throws IOException {
		// Both paths are made canonical so ".." segments are resolved before comparing. For
		// example, with base /sdcard/x and name "../y", the target /sdcard/y fails the prefix test
		// and the method throws.
		File file = new File(destinationDir.getPath() + File.separator + name);
		String base = destinationDir.getCanonicalPath();
		String target = file.getCanonicalPath();
		// The trailing separator keeps a sibling such as /sdcard/xy from passing as inside
		// /sdcard/x.
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		if (!target.equals(base) && !target.startsWith(prefix)) {
			throw new IOException("Entry is outside of the target directory: "
					+ name);
		}
		return file;
	}

	private void reportProgress(long curSize, long totalSize) {
		String message = StorageUtil.formatSize(curSize) + "/"
				+ StorageUtil.formatSize(totalSize);
		// Multiplying by 100 before dividing keeps precision in integer maths: 512000 of 2048000
		// bytes gives 51200000 / 2048000 = 25.
		int percent = (int) (100L * curSize / totalSize);
		// arg1 carries the percent and obj carries the "done/total" size text.
		Message msg = handler.obtainMessage(60007, percent, 0, message);
		handler.sendMessage(msg);
	}

	// Decodes the description file in place and reads the package details from it
	private void loadInfo(AppInfo2 appInfo, String datPath)
			throws IOException {
		// The file is read in the platform encoding, decoded, and written back as UTF-8, so
		// Properties then loads the decoded text.
		String txt = TextFileReader.readFileText(new File(datPath),
				System.getProperty("file.encoding"));
		txt = StringCodec.decodeString(txt);
		TextFileWriter.writeFileText(txt, new File(datPath), "UTF-8");
		FileInputStream datStream = new FileInputStream(datPath);
		Properties properties = new Properties();
		properties.load(datStream);
		datStream.close();
		// The save folder is the external storage root plus the "path" property, defaulting to
		// "/". For example, "/games/foo" becomes "<root>/games/foo/" after the slash is appended.
		appInfo.savePath = (Environment.getExternalStorageDirectory()
				.getAbsolutePath() + PropertiesUtil.getPropertyDecoded(
				properties, "path", "/", "UTF-8"));
		if (!appInfo.savePath.endsWith("/"))
			appInfo.savePath = (appInfo.savePath + "/");
		// The package's folder must lie inside external storage
		String storage = Environment.getExternalStorageDirectory().getCanonicalPath() + File.separator;
		// A path such as "/../x" resolves above the storage root, so the load fails with
		// IOException.
		if (!(new File(appInfo.savePath).getCanonicalPath() + File.separator).startsWith(storage))
			throw new IOException("Save path is outside of external storage: " + appInfo.savePath);
		appInfo.appName = PropertiesUtil.getPropertyDecoded(
				properties, "appName", "unknown", "UTF-8");
		appInfo.versionName = PropertiesUtil.getPropertyDecoded(
				properties, "appVersionName", "unknown", "UTF-8");
		// A non-numeric value throws NumberFormatException, which the callers' catch blocks turn
		// into failure messages.
		appInfo.versionCode = Integer.valueOf(properties
				.getProperty("appVersionCode", "0"));
		appInfo.packageName = PropertiesUtil.getPropertyDecoded(
				properties, "packageName", "unknown", "UTF-8");
		appInfo.sdk = Integer.valueOf(properties.getProperty("sdk",
				"0"));
		appInfo.updateDate = PropertiesUtil.getPropertyDecoded(
				properties, "updateDate", "unknown", "UTF-8");
		appInfo.modes = PropertiesUtil.getPropertyDecoded(properties,
				"modes", "all", "UTF-8");
		// Stored so that extractAll can report progress against the whole archive.
		appInfo.zipTotalSize = totalSize(appInfo.zipPath);
		ZipFile zipFile = new ZipFile(appInfo.zipPath);
		appInfo.size = zipFile.getEntry("pjgames.apk").getSize();
		zipFile.close();
	}

	// Extracts every entry of the archive into the destination directory
	private void extractAll(String zipPath, String destinationPath)
			throws IOException {
		FileOutputStream out = null;
		InputStream in = null;
		// Depends on loadInfo having filled info first, which prepareFiles ensures by calling it
		// beforehand.
		long total = info.zipTotalSize;
		long curSize = 0L;
		File destinationDir = new File(destinationPath);
		if (!destinationDir.exists())
			destinationDir.mkdirs();
		ZipFile zipFile = new ZipFile(zipPath);
		Enumeration entries = zipFile.entries();
		// Cancellation is checked between entries as well as inside each copy, so a cancelled run
		// leaves later entries unwritten.
		while ((entries.hasMoreElements()) && (cancelled == false)) {
			ZipEntry entry = (ZipEntry) entries.nextElement();
			if (entry.isDirectory()) {
				String name = entry.getName();
				// Drops the trailing "/" of a directory entry, so "res/" becomes "res".
				String dirName = name.substring(0, name.length() - 1);
				File dir = entryFile(destinationDir, dirName);
				dir.mkdirs();
				continue;
			}
			File file = entryFile(destinationDir, entry.getName());
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			file.createNewFile();
			in = zipFile.getInputStream(entry);
			out = new FileOutputStream(file);
			BufferedInputStream bin = new BufferedInputStream(
					in);
			try {
				int read;
				byte[] buffer = new byte[51200];
				while (((read = bin.read(buffer)) != -1)
						&& (cancelled == false)) {

					out.write(buffer, 0, read);
					curSize += read;
					// curSize accumulates across all entries, so the percent reflects the whole
					// archive rather than one file.
					reportProgress(curSize, total);
				}
			} finally {
				out.close();
				in.close();
			}
		}
		zipFile.close();
	}

	// Sum of the uncompressed sizes of all entries in the archive
	private synchronized long totalSize(String zipPath) throws IOException {
		ZipFile zipFile = new ZipFile(zipPath);
		Enumeration entries = zipFile.entries();
		long size = 0L;
		// If cancelled, summing stops early and a partial total is returned.
		while ((entries.hasMoreElements()) && (cancelled == false))
			size += ((ZipEntry) entries.nextElement()).getSize();
		zipFile.close();
		return size;
	}

	private boolean prepareFiles() {
		try {
			handler.sendEmptyMessage(60004);
			// The temp directory is emptied first so that files from an earlier archive do not mix
			// in.
			FileUtils.deleteFile(StoragePaths.getTempDirPath());
			String datFilePath = extractor.extractFile(path,
					StoragePaths.getTempDirPath(), "solnevio.dat");

			info = new AppInfo2();
			info.zipPath = path;
			loadInfo(info, datFilePath);
			// Target paths are fixed from savePath before extraction, and extractAll then writes
			// into that same folder.
			info.apkPath = (info.savePath + "pjgames.apk");
			info.iconPath = (info.savePath + "icon.png");
			info.datPath = (info.savePath + "solnevio.dat");

			extractAll(path, info.savePath);

			info.apkPath = FileUtils.resolvePath(info.apkPath);
			info.iconPath = FileUtils.resolvePath(info.iconPath);
			info.datPath = FileUtils.resolvePath(info.datPath);
			// 60008 marks successful extraction, and the caller goes on to install only after a
			// true return.
			handler.sendEmptyMessage(60008);
			return true;
		} catch (Exception e) {
			// A full disk is recognised only by the exception text and reported as 60011. Every
			// other failure is reported as 60012, and false is returned.
			if (e.getMessage() != null
					&& e.getMessage().contains("No space left on device")) {
				handler.sendEmptyMessage(60011);
			} else {
				handler.sendEmptyMessage(60012);
			}
			e.printStackTrace();
		}
		return false;
	}

	public final AppInfo2 getPackageInfo() {
		return info;
	}

	/**
	 * Runs the detail-loading job (state 0) on this thread.
	 */
	public final void startLoad(String path) {
		this.path = path;
		state = 0;
		start();
	}

	public final void startWithMode(String path, int mode) {
		this.path = path;
		this.mode = mode;
		state = 1;
		start();
	}

	
	/**
	 * The extraction loops observe the cancelled flag rather than the thread interrupt, so setting
	 * it is what stops copying.
	 */
	@Override
	public final void interrupt() {
		super.interrupt();
		cancelled = true;

		if (extractor != null) {
			extractor.cancel();
		}

		// info is still null before details are loaded, and then only the extractor is cancelled.
		if (info != null) {

			try {
				FileUtils.deleteFile(info.apkPath);
				FileUtils.deleteFile(info.iconPath);
				FileUtils.deleteFile(info.datPath);
				FileUtils.deleteFile(StoragePaths.getTempDirPath());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public final void run() {

		switch (state) {
		case 0:

			try {
				// 60000 announces loading. The info is built only when both the icon and the
				// description were extracted, but 60001 is sent either way.
				handler.sendEmptyMessage(60000);
				String iconFilePath = extractor.extractFile(path,
						StoragePaths.getTempDirPath(), "icon.png");

				String datFilePath = extractor.extractFile(path,
						StoragePaths.getTempDirPath(), "solnevio.dat");
				if (datFilePath != null && iconFilePath != null) {
					info = new AppInfo2();
					info.zipPath = path;
					loadInfo(info, datFilePath);
					info.iconBitmap = BitmapFactory.decodeFile(iconFilePath);
					info.checked = true;
					info.installData = true;
					info.local = true;
					info.ready = true;
					info.source = 1;

					// Registers the loaded package with the application-wide list.
					app.addAppInfo(info);
				}
				handler.sendEmptyMessage(60001);
			} catch (Exception e) {
				handler.sendEmptyMessage(60012);
				e.printStackTrace();
			}
			break;
		case 1:
			handler.sendEmptyMessage(60002);
			switch (mode) {
			case 0:
				// Skips installing when a cancel came during preparation. The failure codes were
				// already sent by prepareFiles.
				if (prepareFiles() && cancelled == false) {
					handler.sendEmptyMessage(60006);
					boolean installed = true;
					// The stored preference chooses between a direct install, whose result picks
					// 60009 or 60013, and opening the apk through the activity, which always
					// reports 60009.
					if (InstallHelper
							.getBoolean(activity,
									"com.solnevio.installer.activities.KEY_AUTO_INSATLL"))
						installed = ApkUtil.installPackage(info.apkPath);
					else
						ApkUtil.openApkFile(activity, info.apkPath);

					handler.sendEmptyMessage(installed ? 60009 : 60013);
				}
				break;
			case 1:
				try {
					handler.sendEmptyMessage(60005);

					String apkPath = extractEntry(path,
							StoragePaths.getTempDirPath(), "pjgames.apk");
					handler.sendEmptyMessage(60006);
					boolean installed = true;
					if (InstallHelper
							.getBoolean(activity,
									"com.solnevio.installer.activities.KEY_AUTO_INSATLL"))
						installed = ApkUtil.installPackage(apkPath);
					else
						ApkUtil.openApkFile(activity, apkPath);

					handler.sendEmptyMessage(installed ? 60009 : 60013);
				} catch (Exception e) {
					if (e.getMessage() != null
							&& e.getMessage().contains("No space left on device")) {
						handler.sendEmptyMessage(60011);
					} else {
						handler.sendEmptyMessage(60012);
					}
					e.printStackTrace();
				}
				break;
			// Extraction only; prepareFiles has already reported any failure, so only success
			// needs a message here.
			case 2:
				if (prepareFiles())
					handler.sendEmptyMessage(60009);
				break;
			}

			break;
		}
	}

}
