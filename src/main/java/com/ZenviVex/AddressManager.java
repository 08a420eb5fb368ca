/*
 * Fetches a list of WebSocket server addresses over HTTP and hands them out in rotation.
 * queryAddressList clears the list, marks a query in flight and starts QueryAddressTask. That
 * task's background thread downloads the JSON reply and parses it in handleHttpResponse, which
 * then tells the AddressListener whether any address came back. getWebSocketAddress and
 * addressListEmpty read the same list under the object lock. The mQuerying flag stops a second
 * query from starting until the first one has reported.
 */
package com.ZenviVex;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressManager {
	
	/**
	 * Default endpoint, used until setConfigUrl supplies another one.
	 */
	private static final String DISTMSG_URL = "http://api.msgservice.example/v1/distroommsg/serviceip";
	
	private List<String> mAddressList = new ArrayList<String>();
	/**
	 * Index of the next address getWebSocketAddress returns; it wraps to 0 once it passes the end
	 * of the list.
	 */
	private int mLastSelectedIndex = 0;
	private String mConfigUrl = null;
	private boolean mQuerying = false;
	private AddressListener mListener = null;
	
	public interface AddressListener {
		public void onGetAddress(boolean success);
	}
	
	/**
	 * Stores addresses only when "code" is "OK", taking the entries of data.addr_list in order. If
	 * the data object or its array is missing, the exception is printed and swallowed. The finally
	 * block always clears mQuerying and notifies the listener, reporting success exactly when at
	 * least one address was stored. The listener is called on the task's background thread.
	 */
	private synchronized void handleHttpResponse(String response) {
		mAddressList.clear();
		try {
			JSONObject json = new JSONObject(response);
			String code = json.optString("code");
			JSONObject dataObj = json.optJSONObject("data");
			
			if (code.equals("OK")) {
				JSONArray arr = dataObj.optJSONArray("addr_list");
				for (int i = 0; i < arr.length(); i++) {
					String addr = arr.optString(i);
					mAddressList.add(addr);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mQuerying = false;
			if (mListener != null) {
				mListener.onGetAddress(mAddressList.size() > 0);
			}
		}
	}
	
	/**
	 * Reads the whole stream in 1024-char chunks using the platform default charset, then closes
	 * the reader chain and the stream; a null stream yields "".
	 */
	private static String inputStream2String(InputStream in) throws IOException {   
		if (in != null) {
			StringBuilder out = new StringBuilder();
			InputStreamReader reader = new InputStreamReader(in);
			BufferedReader br = new BufferedReader(reader);
			char[] buf = new char[1024];
			int count = -1;
			while (-1 != (count = br.read(buf))) {
				out.append(buf, 0, count);
			}
	        if (br != null) {
	        	br.close();
	        }
	        if (reader != null) {
	        	reader.close();
	        }
	        if (in != null) {
	        	in.close();
	        }
	        return out.toString();
		}
        return "";
    }
	
	/**
	 * Runs from QueryAddressTask, so the blocking connect and read happen off the caller's thread.
	 * URL, connect or read failures clear mQuerying here and report false. Parse failures instead
	 * report through handleHttpResponse.
	 */
	private void queryAddressListInSubThread() {
		HttpURLConnection conn = null;

		try {
			String urlString = (mConfigUrl == null) ? DISTMSG_URL : mConfigUrl;
			URL url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
			conn.connect();

         	InputStream inputStream = new BufferedInputStream(conn.getInputStream());
         	String response = AddressManager.inputStream2String(inputStream);
         	Log.i("[ZenviVex]", String.format("http response: %s", response));
         	handleHttpResponse(response);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("[ZenviVex]", e.toString());
			mQuerying = false;
			if (mListener != null) {
				mListener.onGetAddress(false);
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
	
	public class QueryAddressTask extends AsyncTask<String, TextView, Double>{
        @Override
        protected Double doInBackground(String... params) {
        	queryAddressListInSubThread();
            return 0.0;
        }

        @Override
        protected void onPostExecute(Double result) {
            super.onPostExecute(result);
            System.out.println("postExecute---double---"+result);
        }

        @Override
        protected void onPreExecute() {
            System.out.println("pretExecute------");
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(TextView... values) {
            values[0].setText(values[0].getText() + "1");
            super.onProgressUpdate(values);
        }

    }
	
	public synchronized boolean addressListEmpty() {
		return mAddressList.size() == 0;
	}
	
	/**
	 * Round-robin: with three addresses, successive calls return entries 0, 1, 2 and then 0 again;
	 * with an empty list it returns null.
	 */
	public synchronized String getWebSocketAddress() {
		if (mLastSelectedIndex >= mAddressList.size()) {
			mLastSelectedIndex = 0;
		}
		
		String address = null;
		if (mAddressList.size() > 0) {
			address = mAddressList.get(mLastSelectedIndex);
			mLastSelectedIndex++;
		}
		return address;
	}
	
	public synchronized void queryAddressList() {
		// Ignored while a query is in flight; the index reset makes the first address of the new
		// list the next one handed out.
		if (!mQuerying) {
			Log.i("[ZenviVex]", "queryAddressList");
			mQuerying = true;
			mAddressList.clear();
			mLastSelectedIndex = 0;
			
			new QueryAddressTask().execute();
			
		}
	}
	
	public void setAddressListener(AddressListener listener) {
		mListener = listener;
	}
	
	public void setConfigUrl(String configUrl) {
		mConfigUrl = configUrl;
	}
	
}
