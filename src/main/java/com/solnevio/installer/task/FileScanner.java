/*
 * Runs as a background thread that finds apk and zpk packages and known app data folders on
 * external storage, or reloads them from a database, and reports progress to a Handler. One of
 * scanDatabase, scanStorage or unpack sets the mode and starts the thread, and run then branches
 * on that mode. A scan walks the tree, and each regular file passes through parseApk, parseZpk and
 * matchScanRoot. These fill results with package files and directoryItems with data folders, while
 * seenPaths keeps each folder from being listed twice. Unpack first handles one chosen file,
 * extracting a zip into the temp directory with progress messages, then scans the root. Setting
 * the shared cancelled flag stops every loop at its next check.
 */
package com.solnevio.installer.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.solnevio.installer.MyApplication;
import com.solnevio.installer.c.StoragePaths;
import com.solnevio.installer.d.SearchedAppDbHelper;
import com.solnevio.installer.model.ApkItem;
import com.solnevio.installer.model.AppInfo2;
import com.solnevio.installer.model.DataFileEntry;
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
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class FileScanner extends Thread {

	// 存放结果列表
	private ArrayList results;
	// 目录结果列表
	private ArrayList directoryItems;
	private final Context context;
	private final Handler handler;
	protected MyApplication app;
	/**
	 * Set by stopUnpack and polled by the directory walk, the zip size sum and both extraction
	 * loops, each of which stops at its next check.
	 */
	private boolean cancelled;
	// 指定路径
	private String rootPath;
	/**
	 * Read only in mode 1, where it names the apk, zip or zpk to handle before the scan.
	 */
	private String filePath;

	private SearchedAppDbHelper database;
	// 0 - 搜索,1 - 处理指定文件后搜索,2 - 从数据库读取上次保存
	private int mode = 0;

	/**
	 * Entries from the application, each with a path relative to the external storage root that
	 * marks an app data folder.
	 */
	private final ArrayList scanRoots;
	/**
	 * Data folder paths already turned into directory items, so a folder holding many files yields
	 * one item.
	 */
	private Set seenPaths;
	/**
	 * Pulls icon.png and solnevio.dat out of zpk archives, and stopUnpack cancels it.
	 */
	private ZipEntryExtractor zpkReader;

	public FileScanner(Activity activity, Handler handler) {
		this.context = activity;
		this.app = ((MyApplication) activity.getApplication());
		this.database = new SearchedAppDbHelper(activity);
		this.zpkReader = new ZipEntryExtractor();
		this.handler = handler;
		this.scanRoots = app.getDataFileEntries();
		this.seenPaths = new HashSet();
		this.results = new ArrayList();
		this.directoryItems = new ArrayList();
	}

	/**
	 * A null item is ignored; otherwise it is marked type 1 (apk), its state is refreshed by the
	 * application and it is appended to results.
	 */
	private void addItem(ApkItem item) {
		if (item != null) {
			item.type = 1;
			this.app.updateItemState(item);
			this.results.add(item);
		}
	}

	/**
	 * The suffix check is case-sensitive, and a parse that returns null adds nothing.
	 */
	private void parseApk(String path) {
		if (path.endsWith(".apk")) {
			AppInfo2 appInfo = ApkUtil.parseApkFile(this.context,
					path);
			if (appInfo != null)
				addItem(appInfo);
		}
	}

	/**
	 * 分析zpk的方法
	 * 
	 * @param path zpk文件路径
	 */
	private void parseZpk(String path) {
		if (path.endsWith(".zpk")) {
			try {
				ApkItem item;
				// Both files are extracted into the shared temp directory, so a later zpk
				// overwrites the ones from the previous zpk.
				String iconPath = this.zpkReader.extractFile(path,
						StoragePaths.getTempDirPath(), "icon.png");
				String datPath = this.zpkReader.extractFile(path,
						StoragePaths.getTempDirPath(), "solnevio.dat");
				// A zpk lacking either icon.png or solnevio.dat is silently skipped.
				if ((datPath == null) || (iconPath == null))
					return;
				File zpkFile = new File(path);
				item = new ApkItem();
				item.path = path;
				// The dat file is stored encoded, so its decoded text is written back over the
				// extracted copy before Properties loads it.
				String encodedText = TextFileReader.readFileText(new File(datPath),
						"UTF-8");
				String decodedText = StringCodec.decodeString(encodedText);
				TextFileWriter.writeFileText(decodedText, new File(datPath), "UTF-8");
				FileInputStream datStream = new FileInputStream(datPath);
				Properties properties = new Properties();
				properties.load(datStream);
				datStream.close();
				// 安装路径
				item.installPath = (Environment.getExternalStorageDirectory()
						.getAbsolutePath() + PropertiesUtil
						.getPropertyDecoded(properties, "path", "/",
								"UTF-8"));
				if (!item.installPath.endsWith("/"))
					item.installPath = (item.installPath + "/");
				item.appName = PropertiesUtil.getPropertyDecoded(
						properties, "appName", "unknown", "UTF-8");
				item.versionName = PropertiesUtil.getPropertyDecoded(
						properties, "appVersionName", "unknown", "UTF-8");

				// Unlike the other fields this one is not decoded, and a non-numeric value throws
				// NumberFormatException, which the catch below logs before dropping the zpk.
				item.versionCode = Integer.valueOf(properties.getProperty(
						"appVersionCode", "0"));
				item.packageName = PropertiesUtil.getPropertyDecoded(
						properties, "packageName", "unknown", "UTF-8");
				item.iconBitmap = BitmapFactory.decodeFile(iconPath);
				// Type 2 marks a zpk package.
				item.type = 2;
				this.app.updateItemState(item);
				item.size = zpkFile.length();
				this.results.add(item);
				return;
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	/**
	 * Walks depth-first and returns the absolute paths of every regular file below path, and a
	 * directory whose listing is null adds nothing. Each file is parsed, matched against the scan
	 * roots and announced to the handler with message 90002 carrying the path.
	 */
	private List scanPath(String path) {
		File file = new File(path);
		List paths = new ArrayList();
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files == null) {
				paths = new ArrayList();
			} else {
				for (int i = 0; i < files.length; i++) {
					if (this.cancelled)
						break;
					try {
						// A 2 ms pause per child slows the walk, leaving CPU time to other
						// threads.
						Thread.sleep(2L);
					} catch (Exception ignored) {
					}
					String childPath = files[i].getAbsolutePath();
					List childPaths = scanPath(childPath);
					paths.addAll(childPaths);
				}
			}
		} else {
			// A path that is neither directory nor file, or any file reached after cancelling, is
			// skipped.
			if (!file.isFile() || this.cancelled)
				return paths;
			String absolutePath = file.getAbsolutePath();
			paths.add(absolutePath);
			parseApk(absolutePath);
			parseZpk(absolutePath);
			matchScanRoot(absolutePath);
			Message message = new Message();
			message.what = 90002;
			message.obj = absolutePath;
			this.handler.sendMessage(message);
		}
		return paths;
	}

	/**
	 * A root that does not exist is a silent no-op, and other exceptions are only logged.
	 */
	private void scanRoot() {
		try {
			if (new File(this.rootPath).exists())
				scanPath(this.rootPath);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * 匹配指定的列表
	 * 
	 * @param path 文件路径
	 */
	private void matchScanRoot(String path) {
		// Only the first matching entry counts because of the breaks, and entries with path "/"
		// are skipped since they would match every file.
		for (Iterator iterator = this.scanRoots.iterator(); iterator
				.hasNext();) {
			DataFileEntry entry = (DataFileEntry) iterator
					.next();
			if (entry.path.equals("/"))
				continue;
			// A match at the storage root gives inStorageRoot true; for example, with root /sdcard
			// and entry /Android/obb/com.x, the file /sdcard/Android/obb/com.x/a.obb yields
			// dataPath /sdcard/Android/obb/com.x.
			if (path.startsWith(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ entry.path)) {
				String dataPath = path.substring(0,
						path.indexOf(entry.path)
								+ entry.path.length());
				if (!this.seenPaths.contains(dataPath)) {
					ApkItem item = new ApkItem();
					item.appName = entry.name;
					item.path = dataPath;
					item.packageName = entry.packageName;
					item.type = 3;
					item.inStorageRoot = true;
					item.installPath = (Environment
							.getExternalStorageDirectory().getAbsolutePath() + entry.path);
					item.size = FileUtils.getFileSize(new File(dataPath));
					ApkUtil.loadInstalledInfo(this.context, item, true);
					this.directoryItems.add(item);
					this.seenPaths.add(dataPath);
				}
				break;
			}
			// An entry path found deeper still matches, so /sdcard/bak/Android/obb/com.x/a.obb
			// yields dataPath /sdcard/bak/Android/obb/com.x with inStorageRoot false, though
			// installPath still points at the root location.
			if (!path.contains(entry.path))
				continue;
			String dataPath = path.substring(0,
					path.indexOf(entry.path)
							+ entry.path.length());
			if (!this.seenPaths.contains(dataPath)) {
				ApkItem item = new ApkItem();
				item.appName = entry.name;
				item.path = dataPath;
				item.packageName = entry.packageName;
				item.type = 3;
				item.inStorageRoot = false;
				item.installPath = (Environment.getExternalStorageDirectory()
						.getAbsolutePath() + entry.path);
				item.size = FileUtils.getFileSize(new File(dataPath));
				ApkUtil.loadInstalledInfo(this.context, item, true);
				this.directoryItems.add(item);
				this.seenPaths.add(dataPath);
			}
			break;
		}
	}

	/**
	 * Sums the uncompressed entry sizes to serve as the progress total, and a cancel stops the sum
	 * early, leaving only a partial total.
	 */
	private synchronized long zipTotalSize(String path) throws IOException {
		long total = 0L;
		ZipFile zipFile = new ZipFile(path);
		Enumeration entries = zipFile.entries();
		while (entries.hasMoreElements() && !this.cancelled) {
			total += ((ZipEntry) entries.nextElement()).getSize();
		}
		zipFile.close();
		return total;
	}

	/**
	 * Canonical paths resolve ".." and symlinks before comparison, and the added separator keeps
	 * /tmp/ab from counting as inside /tmp/a.
	 */
	private static boolean isInsideDirectory(File dir, File file)
			throws IOException {
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}

	/**
	 * A Thread can be started only once, so each FileScanner serves a single call among
	 * scanDatabase(), scanStorage(String) and unpack(String, String).
	 */
	public final void scanDatabase() {
		this.mode = 2;
		start();
	}

	/**
	 * 设定rootpath
	 * 
	 * @param path 根路径
	 */
	public final void scanStorage(String path) {
		this.rootPath = path;
		this.mode = 0;
		start();
	}

	/**
	 * Handles filePath first, then scans rootPath the same way scanStorage does.
	 */
	public final void unpack(String rootPath, String filePath) {
		this.rootPath = rootPath;
		this.filePath = filePath;
		this.mode = 1;
		start();
	}

	/**
	 * Returns the same list the thread appends to, not a copy.
	 */
	public final ArrayList getResults() {
		return this.results;
	}

	public final ArrayList getDirectoryItems() {
		return this.directoryItems;
	}

	/**
	 * Sends 90007 at once, and run sends 90007 again when it finishes cancelled, so the handler
	 * can receive it twice.
	 */
	public final void stopUnpack() {
		this.cancelled = true;
		if (this.zpkReader != null)
			this.zpkReader.cancel();
		this.handler.sendEmptyMessage(90007);
	}

	@Override
	public final void interrupt() {
		stopUnpack();
		super.interrupt();
	}

	@Override
	public final void run() {
		// Any mode other than 0, 1 or 2 ends the thread without sending messages.
		switch (this.mode) {
		default:
			return;
		case 2:// 从数据库读取已保存结果
			// Message 90001 marks the start of loading from the database, and 90003 marks its end.
			this.handler.sendEmptyMessage(90001);
			try {
				Iterator iterator = this.database.loadApps().iterator();
				while (iterator.hasNext()) {
					ApkItem item = (ApkItem) iterator.next();
					try {
						// Rows with a null appName are not listed as packages but go on to folder
						// matching.
						if ((item.path.endsWith(".apk"))
								&& (item.appName != null))
							addItem(item);
						if ((item.path.endsWith(".zpk"))
								&& (item.appName != null)) {
							item.type = 2;
							this.app.updateItemState(item);
							this.results.add(item);
						}
						// An apk or zpk listed above is no data folder; the folder has its own row
						if (this.results.contains(item))
							continue;
						String itemPath = item.path;
						// Matches the row the way matchScanRoot does, except that a root match
						// uses the root folder itself and the database row is reused as the
						// directory item.
						for (int k = 0; k < this.scanRoots.size(); k++) {
							DataFileEntry entry = (DataFileEntry) this.scanRoots
									.get(k);
							if (itemPath.startsWith(Environment
									.getExternalStorageDirectory()
									.getAbsolutePath()
									+ entry.path)) {
								String dirPath = Environment
										.getExternalStorageDirectory()
										.getAbsolutePath()
										+ entry.path;
								if (!this.seenPaths.contains(dirPath)) {
									item.type = 3;
									item.inStorageRoot = true;
									item.installPath = Environment
											.getExternalStorageDirectory()
											.getAbsolutePath()
											+ entry.path;
									item.size = FileUtils
											.getFileSize(new File(dirPath));
									ApkUtil.loadInstalledInfo(this.context,
											item, false);
									this.directoryItems.add(item);
									this.seenPaths.add(dirPath);
								}
								break;
							}
							if (!itemPath.contains(entry.path))
								continue;
							String dirPath = itemPath
									.substring(
											0,
											itemPath.indexOf(entry.path)
													+ entry.path
															.length());
							if (!this.seenPaths.contains(dirPath)) {
								item.type = 3;
								item.inStorageRoot = false;
								item.installPath = Environment
										.getExternalStorageDirectory()
										.getAbsolutePath()
										+ entry.path;
								item.size = FileUtils.getFileSize(new File(dirPath));
								ApkUtil.loadInstalledInfo(this.context,
										item, false);
								this.directoryItems.add(item);
								this.seenPaths.add(dirPath);
							}
							break;
						}
					} catch (Exception ignored) {
					}
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			this.handler.sendEmptyMessage(90003);
			return;
		case 0:// 全部搜索
			this.handler.sendEmptyMessage(90000);
			scanRoot();
			// The table is cleared only after the walk ends, so a cancelled scan replaces the
			// saved rows with its partial lists.
			this.database.clearTable("app");
			this.database.saveApps(this.results);
			this.database.saveApps(this.directoryItems);
			if (this.cancelled) {
				this.handler.sendEmptyMessage(90007);
			} else {
				this.handler.sendEmptyMessage(90006);
			}
			break;
		case 1:// 处理指定文件(apk/zip/zpk)后搜索
			this.handler.sendEmptyMessage(90000);
			try {
				// Emptying the temp directory first clears files left from an earlier extraction
				// or zpk parse.
				FileUtils.deleteFile(StoragePaths.getTempDirPath());
				// These suffix checks lowercase the path, unlike the checks inside parseApk and
				// parseZpk.
				if (this.filePath.toLowerCase().endsWith(".apk")) {
					parseApk(this.filePath);
				} else if (this.filePath.toLowerCase().endsWith(".zip")) {
					String zipPath = this.filePath;
					try {
						String tempDirPath = StoragePaths.getTempDirPath();
						long copied = 0L;
						// The total is computed before extraction so each progress message can
						// carry a percentage.
						long total = zipTotalSize(zipPath);
						File tempDir = new File(tempDirPath);
						if (!tempDir.exists())
							tempDir.mkdirs();
						ZipFile zipFile = new ZipFile(zipPath);
						Enumeration entries = zipFile.entries();
						while (true) {
							BufferedInputStream bufferedIn;
							InputStream entryIn;
							FileOutputStream fileOut;
							if ((!entries.hasMoreElements())
									|| (this.cancelled))
								break;
							ZipEntry zipEntry = (ZipEntry) entries
									.nextElement();
							if (zipEntry.isDirectory()) {
								String dirName = zipEntry.getName();
								// Directory entry names end with "/", and dropping that last
								// character gives the folder name.
								dirName = dirName.substring(0, dirName.length() - 1);
								File dir = new File(
										tempDir.getPath()
												+ File.separator + dirName);
								// An entry that would resolve outside the temp directory, such as
								// "../x", is not created.
								if (isInsideDirectory(tempDir, dir))
									dir.mkdirs();
							} else {
								File outFile = new File(
										tempDir.getPath()
												+ File.separator
												+ zipEntry.getName());
								// File entries resolving outside the temp directory are skipped in
								// the same way.
								if (!isInsideDirectory(tempDir, outFile))
									continue;
								if (!outFile.getParentFile()
										.exists())
									outFile.getParentFile()
											.mkdirs();
								outFile.createNewFile();
								entryIn = zipFile
										.getInputStream(zipEntry);
								fileOut = new FileOutputStream(
										outFile);
								bufferedIn = new BufferedInputStream(
										entryIn);
								try {
									byte[] buffer = new byte[51200];
									while (true) {
										int read = bufferedIn
												.read(buffer);
										if ((read == -1) || (this.cancelled))
											break;
										fileOut
												.write(buffer, 0, read);
										copied += read;
										String progressText = StorageUtil
												.formatSize(copied)
												+ "/"
												+ StorageUtil.formatSize(total);
										// The percentage is the running byte count over the summed
										// size, so 25600 bytes of 102400 give 25.
										int percent = (int) (100L * copied / total);
										// Message 90008 carries the percentage in arg1 and a text
										// like "25 KB/100 KB" in obj.
										Message progressMessage = this.handler
												.obtainMessage(90008, percent, 0,
														progressText);
										this.handler
												.sendMessage(progressMessage);
									}
								} finally {
									// The buffered stream only wraps entryIn, so closing entryIn
									// and fileOut releases this entry's resources.
									fileOut.close();
									entryIn.close();
								}
							}
						}
					} catch (Exception zipException) {
						// A full-storage failure is reported to the handler with 90009 as well as
						// being logged.
						if (zipException.getMessage().contains(
								"No space left on device"))
							this.handler.sendEmptyMessage(90009);
						zipException.printStackTrace();
					}
				} else if (this.filePath.toLowerCase().endsWith(".zpk")) {
					parseZpk(this.filePath);
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			// The scan runs even when handling the chosen file failed or was cancelled, and the
			// walk itself stops at once if cancelled.
			scanRoot();
			if (this.cancelled)
				this.handler.sendEmptyMessage(90007);
			else
				this.handler.sendEmptyMessage(90006);
			break;
		}
	}
}
