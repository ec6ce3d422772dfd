/*
 * Bundles static device and file helpers with a small record of type, name, status, path, md5,
 * label and extra values that only its getters and setters touch. getApkDirectory chains
 * isExternalStorageMounted and fillStorageInfo to pick an APK folder only when enough external
 * space is free. getWifiSignalLevel runs only after isWifiConnected passes. decodeResponse
 * decrypts bytes before parseUniPacket parses them, and loadAssetDrawable reads an asset fully
 * before toDrawable decodes it. The Wi-Fi helpers take their context from AppContext.getContext(),
 * while getAppMemoryUsage uses AppContextHolder.context instead.
 */
package com.tencent.securedownload.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;

import com.b.a.a.e_2;
import com.b.a.a.c_2;
import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.securedownload.sdk.base.AppContext;
import com.tencent.securedownload.sdk.base.SdkConfig;
import com.tencent.securedownload.sdk.base.exception.InsufficientStorageException;
import com.tencent.securedownload.sdk.core.RootChecker;
import com.tencent.securedownload.sdk.util2.ByteCounter;
import com.tencent.wscl.common.EncryptTool;
import com.tencent.wscl.common.PLog;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DeviceUtil {
	private int type;

	private String name;

	private int status;

	private String path;

	private String md5;

	private String label;

	private String extra;

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final String getPath() {
		return path;
	}

	public final void setMd5(String md5) {
		this.md5 = md5;
	}

	public final String getMd5() {
		return md5;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getLabel() {
		return label;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final int getStatus() {
		return status;
	}

	public final String getExtra() {
		return extra;
	}

	/**
	 * Counts raw contacts that are not deleted and whose account name is null or is neither 'SIM'
	 * nor 'UIM'. Returns -1 on SQLiteException, and 0 if the cursor is null or any other Throwable
	 * is thrown. The cursor is closed in every case.
	 */
	public static int queryContactCount(Context context) {
		PLog.v("ContactUtil", "queryNumber start");
		int res = 0;
		Cursor cur = null;
		try {
			// Only _id is projected because only the row count is used.
			String[] projection = new String[1];
			projection[0] = "_id";
			cur = context
					.getContentResolver()
					.query(RawContacts.CONTENT_URI, projection,
							"deleted = 0 AND (" + RawContacts.ACCOUNT_NAME
									+ " is null or ("
									+ RawContacts.ACCOUNT_NAME + " <> 'SIM' AND "
									+ RawContacts.ACCOUNT_NAME + " <> 'UIM'))",
							null, null);
			if (cur != null) {
				res = cur.getCount();
			}
		} catch (SQLiteException e) {
			return -1;
		} catch (Throwable t) {
			PLog.e("ContactUtil", "queryNumber Throwable " + t.getMessage());
		} finally {
			if (cur != null) {
				try {
					cur.close();
				} catch (Throwable t) {
					PLog.e("ContactUtil", t.getMessage());
				}
			}
		}
		PLog.v("ContactUtil", "queryNumber end" + res);
		return res;
	}
	
	/**
	 * 根据手机屏幕密度将 dp 值转换为像素值
	 */
	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel, for example 3
		// dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
		return (int) (dp * scale + 0.5f);
	}
	
	/**
	 * Returns null if the asset cannot be opened or read. Otherwise the full byte content goes to
	 * toDrawable, so the result follows that method's null rules.
	 */
	public static Drawable loadAssetDrawable(Context context, String fileName) {
		Drawable img = null;
		AssetManager assetsManager = context.getAssets();
		ByteArrayOutputStream out = null;
		InputStream is = null;
		try {
			is = assetsManager.open(fileName);
			out = new ByteArrayOutputStream();
			final int MAX_TEMP_BUFFER_LEN = 32 * 1024; // 32K
			byte temp[] = new byte[MAX_TEMP_BUFFER_LEN];
			// Copies the stream in 32K chunks until read reports -1, so assets of any size end up
			// in one array.
			for (;;) {
				int len = is.read(temp);
				if (len == -1) {
					break;
				} else {
					out.write(temp, 0, len);
				}
			}
			byte[] png = out.toByteArray();
			img = DeviceUtil.toDrawable(png);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return img;
	}
	
	/**
	 * For null or empty data the bitmap stays null and a BitmapDrawable is still built around it.
	 * Null is returned only if building the drawable throws, and that exception is swallowed.
	 */
	public static Drawable toDrawable(byte[] data) {
		Bitmap bitmap = null;
		BitmapDrawable drawable = null;
		try {
			if (data == null || data.length == 0) {
				bitmap = null;
			} else {
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
			drawable = new BitmapDrawable(bitmap);
		} catch (Exception e) {
		}
		return drawable;
	}
	
	
    private static e_2 parseUniPacket(byte[] data, boolean flag)
    {
      // The "UTF-8" charset is set on the new object before any data is passed in, and this order
      // is kept here.
      e_2 encoder = new e_2();
      ((c_2) encoder).a("UTF-8");
      // Any exception while parsing is logged, and null is returned instead of a partly parsed
      // object.
      try
      {
        encoder.a(data);
        return encoder;
      }
      catch (Exception e)
      {
        PLog.e("WupUtils", "getUniPacketFromDataBytes(), " + e.toString());
      }
      return null;
    }
    
    /**
     * Returns null when bytes or pResp is null, when the decrypted packet fails to parse, or when
     * the "resp" lookup throws. Otherwise it returns what that lookup yields, which may itself be
     * null and is then only logged.
     */
    public static Object decodeResponse(byte[] bytes, Object pResp, boolean isDataEncrypted)
    {
      if ((bytes == null) || (pResp == null))
        return null;
      e_2 encoder = null;
      // The input always passes through EncryptTool.decrypt2 before parsing.
      encoder = parseUniPacket(EncryptTool.decrypt2(bytes), true);
      Object resp = null;
      if (encoder == null)
        resp = null;
      else {
        try {
        	resp = encoder.b("resp", pResp);
        } catch (Exception e) {
        	PLog.e("WupUtils", "getResp(), " + e.toString());
        	resp = null;
        }
        if (resp == null) {
        	PLog.i("WupUtils", "getResp resp == null");
        }
      }
      return resp;
    }
	
	
	
	/**
	 * Writes the free bytes of the file system holding file into size.count. If StatFs throws, the
	 * error is logged and size.count keeps its previous value.
	 */
	public static void fillStorageInfo(File file, ByteCounter size)
	{
		try
		{
			StatFs stats = new StatFs(file.getPath());

			// Casting to long before multiplying avoids int overflow: 4096-byte blocks times
			// 10,000,000 free blocks is 40,960,000,000, far above the int range.
			size.count = (long) stats.getBlockSize() * stats.getAvailableBlocks();

			stats.getBlockCount();
		} catch (Exception e) {
			PLog.e("PhoneInfoUtil", "getSizeInfo err:"
					+ e.getMessage(), e);
		}
	}
	
	/**
	 * Asks the system to open the APK with the package-archive MIME type. It returns false only if
	 * startActivity throws, for example when no activity handles the intent.
	 */
	public static boolean installApk(String fullName, Context context) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.fromFile(new File(fullName)),
				"application/vnd.android.package-archive");
		try {
			context.startActivity(i);
			return true;
		} catch (Exception e) {
			PLog.e("SoftwareInstall", "installApp():" + e.toString());
			return false;
		}
	}
	
	/**
	 * Returns -1 when Wi-Fi is not connected, and 0 when WifiManager is unavailable. Otherwise the
	 * current RSSI is mapped to a level from 0 to 4.
	 */
	public static int getWifiSignalLevel(int numLevels) {
		if (!isWifiConnected()) {
			return -1;
		}

		int resultLevel = 0;
		WifiManager wifiManager = (WifiManager) AppContext.getContext().getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null) {
			// 固定按 5 级计算信号强度
			resultLevel = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 5);
		}
		return resultLevel;
	}
	
	/**
	 * Returns the whole file content, or null for an empty path, a missing file or any read error.
	 * All read errors are swallowed.
	 */
	public static byte[] readFileBytes(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return null;
		}
		byte[] bytes = null;
		File file = new File(filePath);
		if (file.exists()) {
			FileInputStream fis = null;
			ByteArrayOutputStream bos = null;
			try {
				fis = new FileInputStream(file);
				bos = new ByteArrayOutputStream();
				byte[] b = new byte[32 * 1024];
				for (;;) {
					int len = fis.read(b);
					if (len == -1) {
						break;
					} else {
						bos.write(b, 0, len);
					}
				}
				bytes = bos.toByteArray();
			} catch (Exception e) {
			} finally {
				try {
					if (fis != null) {
						fis.close();
					}
					if (bos != null) {
						bos.close();
					}
				} catch (Exception e) {
				}
			}
		}

		return bytes;
	}
	
	/**
	 * Replaces the file's content with value and creates missing parent directories first. Returns
	 * false for an empty path, null value or any exception while opening or writing. Errors while
	 * closing are ignored.
	 */
	public static boolean writeFile(String filePath, byte[] value) {
		if (TextUtils.isEmpty(filePath) || value == null) {
			return false;
		}
		boolean result = false;

		BufferedOutputStream bw = null;
		FileOutputStream fw = null;
		File file = new File(filePath);

		File parentFile = file.getParentFile();
		if (parentFile != null) {
			// If a plain file sits where the parent directory should be, it is deleted so mkdirs
			// can create the directory in its place.
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			} else if (!parentFile.isDirectory()) {
				// 有同名文件，不合理，删掉后重新创建目录
				parentFile.delete();
				parentFile.mkdirs();
			}
		}

		try {
			fw = new FileOutputStream(file);
			bw = new BufferedOutputStream(fw);

			bw.write(value);

			result = true;
		} catch (Exception e) {
		} finally {
			try {
				if (bw != null) {
					bw.close();
				}
				if (fw != null) {
					fw.close();
				}
			} catch (Exception e) {
			}
		}

		return result;
	}
	
	/**
	 * Opens a single-quoted shell argument, which installSilently closes after the path; -r makes
	 * pm replace an installed package.
	 */
	private static final String APK_INSTALL_COMMAND = "pm install -r '";

	/**
	 * 通过silent方式安装软件
	 */
	public static boolean installSilently(String apkPath) {
		RootChecker rc = new RootChecker();
		// 转义单引号，避免路径中的引号破坏 shell 命令
		String quotedName = String.valueOf(apkPath).replace("'", "'\\''");
		return rc.runAsRoot(APK_INSTALL_COMMAND + quotedName + "'");
	}

	public static boolean isExternalStorageMounted()
	{
		// Only MEDIA_MOUNTED counts; a read-only mount or any other state returns false.
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}
	
	public static String getApkDirectory() throws InsufficientStorageException {// sd卡插了且有剩余空间在 20M可缓存
		// If storage is not mounted, free space is set to 0, which always leads to the exception
		// below.
		ByteCounter size = null;
		size = new ByteCounter();
		if (isExternalStorageMounted())
			fillStorageInfo(Environment.getExternalStorageDirectory(), size);
		else
			size.count = 0;
		
		// 20971520 is 20 * 1024 * 1024, so at least 20 MiB plus one byte must be free. The
		// returned path is not created here.
		if(size.count>20971520)
			return Environment.getExternalStorageDirectory().getPath()+"/secure/apks";

		throw new InsufficientStorageException();
	}
	
	/**
	 * Checks the Wi-Fi network entry rather than the active network. A NullPointerException from a
	 * missing context or manager is logged and yields false.
	 */
	public static boolean isWifiConnected() {
		NetworkInfo activeNetInfo = null;
		try {
			ConnectivityManager manager = (ConnectivityManager) AppContext.getContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			activeNetInfo = manager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI);	
		} catch (NullPointerException e) {
			Log.w("getActiveNetworkInfo"," getActiveNetworkInfo NullPointerException--- \n"+e.getMessage());
		}
		
		if (activeNetInfo == null) {
			return false;
		}
		
		return activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI && activeNetInfo.isConnected();
	}
	
	public static String getServerUrl() {
		// SdkConfig.isRelease picks between the release and test server base URLs.
		return SdkConfig.isRelease ? "http://server.example" : "http://test-server.example";
	}
	
	/**
	 * Returns this process's total private dirty memory from Debug.MemoryInfo, which reports
	 * kilobytes. It returns 0 if the lookup throws or gives a null array.
	 */
	public static int getAppMemoryUsage() {
		int mem = 0;
		try {
			int pid = android.os.Process.myPid();
			int[] pids = { pid };
			ActivityManager am = (ActivityManager) AppContextHolder.context
					.getSystemService(Context.ACTIVITY_SERVICE);
			Debug.MemoryInfo[] dinfos = am.getProcessMemoryInfo(pids);
			if (dinfos != null) {
				mem = dinfos[0].getTotalPrivateDirty();
			}
		} catch (Throwable t) {
			PLog.i("CpuAndMemoryUtil", "getMemory() t = " + t.toString());
		}
		return mem;
	}
	
	/**
	 * Sums the first seven counters of the aggregate cpu line in /proc/stat. The line starts with
	 * "cpu" and two spaces, so splitting on one space leaves an empty token at index 1 and the
	 * numbers start at index 2. For example "cpu  10 20 30 40 5 6 7 0" gives 10+20+30+40+5+6+7 =
	 * 118. It returns 0 on IOException or when fewer than nine tokens are found.
	 */
	public static long getCpuTotalJiffies() {
		long totalTime = 0;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream("/proc/stat")), 1000);
			String load = reader.readLine();
			String[] toks = null;
			if (load != null) {
				toks = load.split(" ");
			}
			if (toks != null && toks.length > 8) {
				totalTime = Long.parseLong(toks[2]) + Long.parseLong(toks[3])
						+ Long.parseLong(toks[4]) + Long.parseLong(toks[5])
						+ Long.parseLong(toks[6]) + Long.parseLong(toks[7])
						+ Long.parseLong(toks[8]);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return totalTime;
	}
	
	/**
	 * Sums tokens 13 to 16 of this process's /proc/<pid>/stat line, the 14th to 17th fields,
	 * giving user and system time of the process and its waited-for children. These are counted in
	 * the same clock ticks as getCpuTotalJiffies. It returns 0 on IOException or when the line is
	 * too short.
	 */
	public static long getProcessCpuTime() {
		long processTime = 0;
		BufferedReader reader = null;
		try {
			int pid = android.os.Process.myPid();
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream("/proc/" + pid + "/stat")), 1000);
			String load = reader.readLine();
			String[] toks = null;
			if (load != null) {
				toks = load.split(" ");
			}
			if (toks != null && toks.length > 16) {
				processTime = Long.parseLong(toks[13]) + Long.parseLong(toks[14])
						+ Long.parseLong(toks[15]) + Long.parseLong(toks[16]);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return processTime;
	}
	
	/**
	 * Reads the first line of /proc/meminfo, "MemTotal:" followed by a kB count, and shifts the
	 * value left by 10 to convert it to bytes. For example 2048000 kB gives 2,097,152,000 bytes.
	 * It returns 0 on IOException or when the file is empty.
	 */
	public static long getTotalMemory() {
		long totalMemorySize = 0;
		String dir = "/proc/meminfo";
		FileReader reader = null;
		BufferedReader br = null;
		try {
			reader = new FileReader(dir);
			br = new BufferedReader(reader, 8192);
			String line = br.readLine();
			if (line != null) {
				String[] parts = line.split("\\s+");
				totalMemorySize = Long.valueOf(parts[1]) << 10;
			}
		} catch (IOException e) {
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return totalMemorySize;
	}
}
