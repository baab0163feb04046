/*
 * A lazily created singleton that resolves where the SDK keeps files. init chooses a root
 * directory and creates its Download subfolder. Game folders then sit under root/Games/<gameId>,
 * and native libraries sit in the app's private lib directory per game id and version. init must
 * run before any getter, because the getters read mContext and mAppExternalDir. Directory getters
 * create folders as a side effect, while file getters only build paths.
 */
package com.lannoria.gamelib.basic;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.lannoria.common.utils.PermissionUtils;
import com.lannoria.gamelib.GameSDKJava;
import com.melrevo.annotation.Keep;

import java.io.File;

/**
 * 路径管理器，所有跟路径有关的事情，都在这里处理
 */
@Keep
public class PathManager {
	public static final String ASSETS_ZIP= "assets.zip";
	private static final String DOWNLOAD = "Download";
	public static final String GAME = "game";
	private static final String GAMES = "Games";
	private static final String LIB = "lib";
	
	private static PathManager sInstance;
	
	private Context mContext;
	private File mAppDownloadDir;
	private File mAppExternalDir;
	private File loadLib, loadAssets;

	/**
	 * Synchronized so threads calling at the same moment share one instance; init itself is not
	 * guarded.
	 */
	public synchronized static PathManager getInstance() {
		if (sInstance == null) {
			sInstance = new PathManager();
		}
		return sInstance;
	}
	
	public void init(Context context) {
		init(context, null);
	}
	
	/**
	 * A null appExternalDir lets buildAppExternalFilesDir choose the root, and the Download folder
	 * is created at once.
	 */
	public void init(Context context, File appExternalDir) {
		mContext = context;

		mAppExternalDir = (appExternalDir == null ? buildAppExternalFilesDir() : appExternalDir);
		
		mAppDownloadDir = new File(mAppExternalDir, DOWNLOAD);
		mAppDownloadDir = mkdirs(mAppDownloadDir);
	}
	
	private File buildAppExternalFilesDir() {

		// Falls back to the internal files dir when runtime permissions apply and storage read
		// permission has not been granted.
		if (mContext != null && PermissionUtils.needCheckPermissions(mContext)
				&& !PermissionUtils.hasPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
			return mContext.getFilesDir();
		}

		File appFileDirs;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String mSDPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			char sep = File.separatorChar;
			
			// Needs GameSDKJava.sGameBaseInfo set before init; for example, game type "h5" and
			// package "com.example.app" give <sdcard>/h5Game/com.example.app.
			String packageType = GameSDKJava.sGameBaseInfo.getGameType() + "Game";

			String packageName = mContext.getPackageName();
			appFileDirs = new File(mSDPath + sep + packageType + sep + packageName);
			// The result of mkdirs is not checked, so the path is returned even if it could not be
			// created.
			appFileDirs = mkdirs(appFileDirs);
		} else {
			//做一个判断如果SDCard无法使用，统一放在data/data 目录下面。
			appFileDirs = mContext.getFilesDir();
		}
		return appFileDirs;
	}
	
	/**
	 * 在SDK根目录Download下创建一个file
	 * @param name
	 * @return
	 */
	public File getDownloadFile(String name) {
		File file = new File(mAppDownloadDir, name);
		return file;
	}
	
	/**
	 * ZGSDK的跟目录
	 * @param name
	 * @return
	 */
	public File getExternalFile(String name) {
		File file = new File(mAppExternalDir, name);
		return file;
	}
	
	/**
	 * ZGSDK的 Download目录
	 * @return
	 */
	public File getDownloadDir() {
		return mAppDownloadDir;
	}
	
	/**
	 * ZGSDK的跟目录
	 * @return
	 */
	public File getExternalDir() {
		return mAppExternalDir;
	}
	
	/**
	 * 获取系统安装的lib库，默认的libgame.so
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public File getDefaultLib() {
		File internalDefaultLib;
		// nativeLibraryDir exists from API 9; older devices use dataDir/lib. On Android,
		// mapLibraryName("game") gives "libgame.so".
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			internalDefaultLib = new File(mContext.getApplicationInfo().nativeLibraryDir,
					System.mapLibraryName(GAME));
			
		} else {
			internalDefaultLib = new File(mContext.getApplicationInfo().dataDir
					+ File.separatorChar + LIB, System.mapLibraryName(GAME));
		}
		
		return internalDefaultLib;
	}
	

	/**
	 * 需要load的lib库
	 * @return
	 */
	public File getLoadLib() {
		return loadLib;
	}

	/**
	 * Only stores the reference; the file is neither created nor checked.
	 */
	public void setLoadLib(File loadLib) {
		this.loadLib = loadLib;
	}

	/**
	 * 需要load的资源文件
	 * @return
	 */
	public File getLoadAssets() {
		return loadAssets;
	}

	/**
	 * 在SDK根目录新建Games文件夹，返回游戏根目录
	 */
	public File getGameRootDir() {
		File gameRootFiles = new File(mAppExternalDir, GAMES);
		gameRootFiles = mkdirs(gameRootFiles);
		return gameRootFiles;
	}
	
	
	
	/**
	 * 获取指定游戏版本的lib文件
	 * {app lib目录}/{ gameId }/{ gameVersion }/libgame
	 * @param gamid
	 * @param version
	 * @return
	 */
	public File getGameLib(int gamid,int version) {
		File gameLib = new File(getGameLibDir(gamid,version), System.mapLibraryName(GAME));
		return gameLib;
	}
	
	
	/**
	 * 获取指定游戏版本的lib目录
	 * {app lib目录}/{ gameId }/{ gameVersion }
	 * @param gamid
	 * @param version
	 * @return
	 */
	public File getGameLibDir(int gamid,int version) {
		File gameDir = buildGameLibDir(gamid,version);
		gameDir = mkdirs(gameDir);
		return gameDir;
	}

	/**
	 * 通过游戏ID 获取具体资源文件
	 * @param gameId
	 * @param gameVersion
	 * @return
     */
	public File getGameUpdateAssets(int gameId,int gameVersion){
		// For gameId 12 and version 3 this gives <root>/Games/12/assets_3.zip; the game folder is
		// created, but the zip is not.
		File assetsFile = new File(getGameDir(gameId),String.format("assets_%s.zip",gameVersion));
		return assetsFile;
	}

	
	
	/**
	 * 获取指定game的游戏目录
	 * @return
	 */
	public File getGameDir(int gamid) {
		File gameDir = new File(getGameRootDir(), String.valueOf(gamid));
		gameDir = mkdirs(gameDir);
		return gameDir;
	}
	
	
	/**
	 * 获取默认的游戏资源包
	 * @param gamid
	 * @return
	 */
	public File getGameAssets(int gamid) {
		File assets = new File(getGameDir(gamid), ASSETS_ZIP);
		return assets;
	}

	/**
	 * Stores the reference only, like setLoadLib.
	 */
	public void setLoadAssets(File loadAssets) {
		this.loadAssets = loadAssets;
	}
	
	/**
	 * 创建一个游戏lib的路径
	 * @return
	 */
	private File buildGameLibDir(int gamid,int gameVersion) {
		// Context.getDir creates an "app_lib" folder in the app's private data; gameId 12 and
		// version 3 give .../app_lib/12/3.
		File dir = mContext.getDir(LIB, Context.MODE_PRIVATE);
		return new File(dir.getAbsolutePath() + File.separator + gamid + File.separator + gameVersion);
	}

	
	private File mkdirs(String pathname) {
		File file = new File(pathname);
		return mkdirs(file);
	}
	
	/**
	 * 创建一个文件目录
	 * @param dir
	 * @return
	 */
	private File mkdirs(File dir) {
		// Creation failures are ignored, and the same File is returned either way.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
