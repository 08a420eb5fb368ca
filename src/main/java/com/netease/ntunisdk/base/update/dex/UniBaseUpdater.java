package com.netease.ntunisdk.base.update.dex;

import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.base.update.common.CommonUpdater;
import com.netease.ntunisdk.base.update.common.UniSp;
import com.netease.ntunisdk.base.update.common.UpdateCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

/**
 * Keeps the base dex up to date. The "DEX_UPDATE_URL" prop names a JSON object
 * {"version": number, "url": dex address, "md5": hex digest of the dex}.
 */
public class UniBaseUpdater {

	private static final String TAG = "UniSDK UniBaseUpdater";
	private static final String SP_NAME = "unisdk_dex_update";
	private static final String SP_VERSION = "version";
	private static final byte[] DEX_MAGIC = {'d', 'e', 'x', '\n'};

	/** validateDex: the dex is there and is a dex. */
	public static final int DEX_VALID = 1;
	/** validateDex: the dex is missing or not a dex; the next check downloads it again. */
	public static final int DEX_INVALID = 2;
	/** checkAndDownload: the kept dex is the server's version. */
	public static final int UPDATE_NONE = 3;
	/** checkAndDownload: a newer dex was downloaded and kept. */
	public static final int UPDATE_DONE = 4;
	/** checkAndDownload: the server could not be read or the download did not match its MD5. */
	public static final int UPDATE_FAILED = 5;

	/**
	 * Checks baseDexFile off the caller's thread, then updates it; callback receives validateDex's
	 * code, then checkAndDownload's.
	 */
	public static void update(File baseDexFile, UpdateCallback callback) {
		DexUpdateThread.startDexThread(baseDexFile, callback);
	}

	static int validateDex(File dexFile) {
		byte[] magic = new byte[DEX_MAGIC.length];
		try (InputStream in = new FileInputStream(dexFile)) {
			if (in.read(magic) == magic.length && MessageDigest.isEqual(magic, DEX_MAGIC)) {
				return DEX_VALID;
			}
		} catch (IOException e) {
			UniSdkUtils.w(TAG, "" + e);
		}
		UniSp.setSpLong(SP_NAME, SP_VERSION, 0L, true);
		return DEX_INVALID;
	}

	static int checkAndDownload(File dexFile) {
		try {
			JSONObject version = CommonUpdater.getVersion(SdkMgr.getInst().getPropStr("DEX_UPDATE_URL"));
			long latest = version.optLong("version");
			if (latest <= UniSp.getSpLong(SP_NAME, SP_VERSION, 0L)) {
				return UPDATE_NONE;
			}
			File tmp = new File(dexFile.getPath() + ".tmp");
			if (CommonUpdater.download(version.optString("url"), tmp.getPath())
					&& version.optString("md5").equalsIgnoreCase(fileMD5(tmp))
					&& tmp.renameTo(dexFile)) {
				UniSp.setSpLong(SP_NAME, SP_VERSION, latest, true);
				return UPDATE_DONE;
			}
			UniSdkUtils.w(TAG, "dex " + latest + " not kept");
			tmp.delete();
		} catch (IOException e) {
			UniSdkUtils.w(TAG, "" + e);
		}
		return UPDATE_FAILED;
	}

	private static String fileMD5(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				md.update(buffer, 0, len);
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : md.digest()) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			return "";
		}
	}
}
