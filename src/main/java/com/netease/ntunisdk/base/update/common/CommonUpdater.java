/*
 * Downloads a URL into a file and fetches a JSON version document, both through NetUtil.doHttpReq
 * with a stream handler. In resumable mode, download and CommonDownloadDealer each read the byte
 * count and timestamp stored under the file path in the download_cont_info store. That count is
 * sent as the START request property and used as the file seek offset. It drops to zero when the
 * timestamp is more than 24 hours old.
 */
package com.netease.ntunisdk.base.update.common;

import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.base.utils.NetUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUpdater {

    private static final String TAG = "CommonUpdater";

    private static final String SP_NAME = "download_cont_info";

    /**
     * Plain download that overwrites the file from the start; it reads and writes no stored
     * progress.
     */
    public static boolean download(String url, String path) throws IOException {
        return download(url, path, false);
    }

    public static boolean download(String url, String path, boolean cont) throws IOException {
        Map<String, Long> reqProperties = null;
        if (cont) {
            reqProperties = new HashMap<String, Long>();
            long lastTime = UniSp.getSpLong(SP_NAME, path + "time", 0L);
            long lastSize = UniSp.getSpLong(SP_NAME, path + "size", 0L);
            // 24*60*60*1000 is 86,400,000 ms; for example, a record saved 25 hours ago gives a
            // larger difference, so the transfer restarts at offset 0.
            if (24 * 60 * 60 * 1000 < System.currentTimeMillis() - lastTime) { // 超过24小时不继续
                lastSize = 0;
            }
            // Set only in resumable mode; otherwise reqProperties stays null and no START value is
            // passed.
            reqProperties.put("START", lastSize);
        }
        return NetUtil.doHttpReq(url, null, "GET", reqProperties, new CommonDownloadDealer(path, cont));
    }

    /**
     * Joins the response lines with newlines and parses the result as one JSON object; a body that
     * is not a JSON object makes the constructor throw JSONException.
     */
    public static JSONObject getVersion(String url) throws IOException {
        return NetUtil.doHttpReq(url, null, "GET", null, new NetUtil.InputStreamDealer<JSONObject>() {
            @Override
            public JSONObject process(InputStream in) throws IOException, JSONException {
                BufferedReader reader = null;
                String content = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while (null != (line = reader.readLine())) {
                        sb.append(line).append("\n");
                    }
                    reader.close();
                    content = sb.toString();
                } catch (IOException e) {
                    UniSdkUtils.w(TAG, "" + e);
                    throw e;
                }
                return new JSONObject(content);
            }
        });
    }

    static class CommonDownloadDealer implements NetUtil.InputStreamDealer<Boolean> {
    	private String mFilePath;
    	private boolean mIsCont;
    	public CommonDownloadDealer(String filepath, boolean cont) {
    		mFilePath = filepath;
    		mIsCont = cont;
    	}
		@Override
		public Boolean process(InputStream in) throws IOException, JSONException {
	    	int bufferSize = 4096;
			byte[] buffer = new byte[bufferSize];
			boolean result = false;
			// In overwrite mode, IO errors are logged and false is returned; in resumable mode
			// they propagate to the caller.
			if (!mIsCont) {
				long totalFileSize = 0;
				try (FileOutputStream out = new FileOutputStream(mFilePath)) {
					int len = 0;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						totalFileSize += len;
						UniSdkUtils.d(TAG, "download " + mFilePath + ":" + totalFileSize);
					}
					result = true;
				} catch (FileNotFoundException e) {
					UniSdkUtils.w(TAG, "" + e);
				} catch (IOException e) {
					UniSdkUtils.w(TAG, "" + e);
				}
			} else {
				long lastTime = UniSp.getSpLong(SP_NAME, mFilePath + "time", 0L);
				long lastSize = UniSp.getSpLong(SP_NAME, mFilePath + "size", 0L);
				// Uses the same 24-hour rule as download, so the seek offset matches the START
				// offset that was sent with the request.
				if (24 * 60 * 60 * 1000 < System.currentTimeMillis() - lastTime) { // 超过24小时不继续
					lastSize = 0;
				}
				// The file is not truncated, so bytes before lastSize are kept; rwd mode writes
				// content updates synchronously.
				RandomAccessFile raf = new RandomAccessFile(mFilePath, "rwd");
				try {
					raf.seek(lastSize);
					int len = 0;
					while ((len = in.read(buffer)) != -1) {
						raf.write(buffer, 0, len);
						lastSize += len;
						// Progress is stored after every chunk, so an interrupted transfer can
						// resume from the last written byte count.
						UniSp.setSpLong(SP_NAME, mFilePath + "time", System.currentTimeMillis(), false);
						UniSp.setSpLong(SP_NAME, mFilePath + "size", lastSize, true);
						UniSdkUtils.d(TAG, "download " + mFilePath + ":" + lastSize);
					}
				} finally {
					raf.close();
				}
				result = true;
				// Once a transfer completes, the stored size is zeroed, so the next resumable
				// download starts at offset 0.
				UniSp.setSpLong(SP_NAME, mFilePath + "size", 0L, true); // clear size
			}
			return result;
		}
    }
}
