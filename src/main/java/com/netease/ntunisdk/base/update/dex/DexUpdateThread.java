/*
 * Runs a dex update as a background task. It validates the base dex file and sends that result
 * code to the handler built from the callback. It then checks for and downloads an update, and
 * sends that code after a delay.
 */
package com.netease.ntunisdk.base.update.dex;

import com.netease.ntunisdk.base.update.common.TaskExecutor;
import com.netease.ntunisdk.base.update.common.UpdateCallback;
import com.netease.ntunisdk.base.update.common.UpdateHandler;

import java.io.File;

class DexUpdateThread implements Runnable {

	private UpdateHandler mHandler;
	private File mBaseDexFilePath;

	private DexUpdateThread(File baseDexFilePath, UpdateCallback callback) {
		mHandler = new UpdateHandler(callback);
		mBaseDexFilePath = baseDexFilePath;
	}

	static void startDexThread(File baseDexFilePath, UpdateCallback callback) {
		TaskExecutor.execute(new DexUpdateThread(baseDexFilePath, callback));
	}

	@Override
	public void run() {
		int msgcode = UniBaseUpdater.validateDex(mBaseDexFilePath);
		mHandler.sendEmptyMessage(msgcode);
		msgcode = UniBaseUpdater.checkAndDownload(mBaseDexFilePath);
		// The 5000 ms delay keeps the download result at least five seconds behind the validation
		// message.
		mHandler.sendEmptyMessageDelayed(msgcode, 5000L);
	}
}
