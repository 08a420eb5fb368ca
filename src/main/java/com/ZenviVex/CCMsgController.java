/*
 * Keeps a WebSocket session to a message service alive on its own Looper thread. The public entry
 * points only post Messages to mHandler, so connection state, subscriptions and timers change on
 * that one thread. Registering first makes sure AddressManager has addresses, whose listener
 * re-posts the registration, and then opens a client. Once the client opens, the registration is
 * sent, a 30-second heartbeat starts, and a successful server reply replays the cached
 * subscriptions. Server messages and local error notices go into a bounded cache that callers
 * drain with fetchUnreadMsgs. Drops trigger randomized reconnects up to a retry limit.
 */
package com.ZenviVex;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class CCMsgController {
	
	private static final int EVENT_WEB_SOCKET_CONNECTED = 1;
	private static final int EVENT_WEB_SOCKET_DISCONNECTED = 2;
	private static final int EVENT_WEB_SOCKET_ERROR = 3;
	private static final int EVENT_WEB_SOCKET_RECV_MSG = 4;
	private static final int EVENT_REGIST = 5;
	private static final int EVENT_SUB = 6;
	private static final int EVENT_UNSUB = 7;
	private static final int EVENT_RECONNECT = 8;
	
	/**
	 * The cache holds at most this many messages; beyond that the oldest is dropped.
	 */
	private static final int MAX_CACHE_COUNT = 100;
	/**
	 * Reconnect attempts allowed before a CONNECT_FAIL notice is cached and retries stop; the
	 * count resets on each successful open.
	 */
	private static final int MAX_REJOIN_TIMES = 5;
	private static final String VERSION = "1";
	
	private LooperThread mThread;
	private WebSocketClient mClient;
	private Handler mHandler;
	
	/**
	 * Last registration info and its context, replayed on every connect and after every successful
	 * address query.
	 */
	private RegistInfo mRegistInfo = new RegistInfo();
	private SubscribeInfo mSubInfo = new SubscribeInfo();
	private AddressManager mAddressManager = new AddressManager();
	private boolean mConnected;
	/**
	 * Cleared when the last group is unsubscribed or the server rejects registration, so a later
	 * disconnect does not reconnect.
	 */
	private boolean mNeedRejoin;
	private int mRejoinTimes;
	
	private List<String> mCacheMessageList;
	private List<ControlJob> mStockJobsList;
	private Handler mHeartBeatHandler;
	private Runnable mHeartBeatRunnable;
	private Handler mRejoinHandler;
	private Runnable mRejoinRunnable;
	
	/**
	 * A control command that arrived before mHandler existed, kept until the looper thread replays
	 * it.
	 */
	private class ControlJob {
		public JSONObject obj;
		public int context;
	}
	
	/**
	 * Creates mHandler and replays stocked jobs while holding the controller lock that control()
	 * also takes. A job is therefore either stocked before this block runs or handled directly
	 * afterwards, never lost.
	 */
	class LooperThread extends Thread {
		public void run() {
			Looper.prepare();

			synchronized (CCMsgController.this) {
				createHandler();
				handleStockedControlJobs();
			}
			
			Looper.loop();
		}
	}
	
	public CCMsgController() {
		// Runs on AddressManager's background thread and only posts to mHandler, which must
		// already exist. On success with no open connection, the saved registration is reposted;
		// it now finds addresses and connects.
		mAddressManager.setAddressListener(new AddressManager.AddressListener() {
			@Override
			public void onGetAddress(boolean success) {
				Log.i("[ZenviVex]", "onGetAddress");
				if (success) {
					if (!mConnected) {
						if (mRegistInfo.mInfo != null) {
							regist(mRegistInfo.mInfo, mRegistInfo.context);
						}
					}
				} else {
					Message message = mHandler.obtainMessage(EVENT_RECONNECT);
					message.obj = "http_error";
					mHandler.sendMessage(message);
				}
			}
		});
		
		mConnected = false;
		mNeedRejoin = true;
		mRejoinTimes = 0;
		mCacheMessageList = new ArrayList<String>();
		mStockJobsList = new ArrayList<ControlJob>();
		mThread = new LooperThread();
		mThread.start();
	}
	
	/**
	 * Example: adding the 101st message removes the one at index 0, keeping the newest 100.
	 */
	private synchronized void addCacheMessage(String message) {
		mCacheMessageList.add(message);
		if (mCacheMessageList.size() > MAX_CACHE_COUNT) {
			mCacheMessageList.remove(0);
		}
	}
	
	/**
	 * Nulling mClient lets createWebSocketClient build a fresh client on the next connect.
	 */
	private void closeConnection() {
		if (mClient != null) {
			mClient.close();
			mClient = null;
		}
	}
	
	private void createHandler() {
		mHandler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what) {
				// The registration is reposted rather than sent here, so it passes through
				// EVENT_REGIST and is sent there because mConnected is now true.
				case EVENT_WEB_SOCKET_CONNECTED: {
					mConnected = true;
					mRejoinTimes = 0;
					mNeedRejoin = true;
					if (mRegistInfo.mInfo != null) {
						regist(mRegistInfo.mInfo, mRegistInfo.context);
					}
					startHeartBeat(true);
				}
				break;
				case EVENT_WEB_SOCKET_DISCONNECTED:
				// Both cases cache a notice, stop the heartbeat and drop the client; a reconnect
				// is scheduled only while mNeedRejoin is set.
				case EVENT_WEB_SOCKET_ERROR: {
					String reason = (String)msg.obj;
					pushErrorMessage(msg.what == EVENT_WEB_SOCKET_DISCONNECTED ? "DISCONNECT" : "CONNECT_ERROR", reason);
					mConnected = false;
					mClient = null;
					startHeartBeat(false);
					if (mNeedRejoin) {
						reconnectInRandomInterval(reason);
					}
				}
				break;
				case EVENT_WEB_SOCKET_RECV_MSG: {
					String text = (String)msg.obj;
					try {
						handleServerMessage(text);
					} catch (Exception e) {
						Log.e("[ZenviVex]", "handleServerMessage exception" + e.toString());
					}
				}
				break;
				// Storing the info first lets later connects and address queries replay it. When
				// disconnected with no known addresses, the query's listener reposts this
				// registration. Otherwise a client is opened and the registration is sent from the
				// connected event.
				case EVENT_REGIST: {
					JSONObject info = (JSONObject)msg.obj;
					int context = msg.arg1;
					mRegistInfo.mInfo = info;
					mRegistInfo.context = context;
					if (mConnected) {
						sendData("regist", context, info);
					} else {
						if (mAddressManager.addressListEmpty()) {
							mAddressManager.queryAddressList();
						} else {
							createWebSocketClient();
						}
					}
				}
				break;
				// Groups merge into mSubInfo even while offline. In that case the registration is
				// redone, and the server's OK reply resubscribes the whole cached list. The break
				// in the catch leaves the switch without sending.
				case EVENT_SUB: {
					JSONArray groups = (JSONArray)msg.obj;
					int context = msg.arg1;
					mSubInfo.appendFromJSONArray(groups);
					mSubInfo.context = context;
					if (mConnected) {
						JSONObject data = new JSONObject();
						try {
							data.put("groups", groups);
						} catch (Exception e) {
							e.printStackTrace();
							break;
						}
						sendData("sub", context, data);
					} else {
						if (mRegistInfo.mInfo != null) {
							regist(mRegistInfo.mInfo, mRegistInfo.context);
						}
					}
				}
				break;
				case EVENT_UNSUB: {
					// Nothing is sent while no groups are subscribed. Emptying the list below
					// stops rejoining, and the server's unsub reply then closes the connection.
					if (mSubInfo.mSubList.size() == 0) {
						break;
					}
					JSONArray groups = (JSONArray)msg.obj;
					int context = msg.arg1;
					mSubInfo.removeFromJSONArray(groups);
					JSONObject data = new JSONObject();
					try {
						data.put("groups", groups);
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
					sendData("unsub", context, data);
					if (mSubInfo.mSubList.size() == 0) {
						mNeedRejoin = false;
					}
				}
				break;
				case EVENT_RECONNECT: {
					String reason = (String)msg.obj;
					reconnectInRandomInterval(reason);
				}
				break;
				default: {

				}
				}
			}
			
		};
	}
	
	/**
	 * Does nothing if a client already exists. The client's callbacks only post to mHandler, so
	 * every state change stays on the looper thread. Construction or connect exceptions are only
	 * printed and schedule no reconnect.
	 */
	private void createWebSocketClient() {
		String addr = mAddressManager.getWebSocketAddress();
		String urlString = String.format("ws://%s/websocket", addr);
		Log.i("[ZenviVex]", String.format("connect to %s", urlString));
		try {
			if (mClient == null) {
				
				mClient = new WebSocketClient(new URI(urlString)) {

					@Override
					public void onClose(int code, String reason, boolean remote) {
						Log.i("[ZenviVex]", "onClose");
						Message msg = mHandler.obtainMessage(EVENT_WEB_SOCKET_DISCONNECTED);
						msg.obj = String.format("code %d, reason %s", code, reason);
						mHandler.sendMessage(msg);
					}

					@Override
					public void onError(Exception e) {
						Log.e("[ZenviVex]", "onError");
						Message msg = mHandler.obtainMessage(EVENT_WEB_SOCKET_ERROR);
						msg.obj = e.toString();
						mHandler.sendMessage(msg);
					}

					@Override
					public void onMessage(String message) {
						Message msg = mHandler.obtainMessage(EVENT_WEB_SOCKET_RECV_MSG);
						msg.obj = message;
						mHandler.sendMessage(msg);
					}

					@Override
					public void onOpen(ServerHandshake handshake) {
						Log.i("[ZenviVex]", "onOpen");
						mHandler.sendEmptyMessage(EVENT_WEB_SOCKET_CONNECTED);
					}
					
				};
				mClient.connect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}
	
	/**
	 * Dispatches on "cmd" and requires that command's argument field; unknown commands or missing
	 * fields are ignored. "config-http" only changes the URL of the next address query, and
	 * "close" unsubscribes every cached group.
	 */
	private void handleControlMessage(JSONObject json, int context) {
		String cmd = json.optString("cmd");
		if (cmd.equals("regist") && json.opt("info") != null) {
			JSONObject obj = json.optJSONObject("info");
			regist(obj, context);
		} else if (cmd.equals("sub") && json.opt("groups") != null) {
			JSONArray arr = json.optJSONArray("groups");
			subscribe(arr, context);
		} else if (cmd.equals("unsub") && json.opt("groups") != null) {
			JSONArray arr = json.optJSONArray("groups");
			unsubscribe(arr, context);
		} else if (cmd.equals("config-http") && json.opt("address") != null) {
			String addr = json.optString("address");
			mAddressManager.setConfigUrl(addr);
		} else if (cmd.equals("close")) {
			unsubscribeAll(context);
		}
	}
	
	private void handleServerMessage(String text) {
		// Every raw server text is cached before parsing, so callers also receive texts that fail
		// to parse.
		addCacheMessage(text);

		JSONObject obj = null;
		String cmd = null;
		String code = null;
		try {
			obj = new JSONObject(text);
			cmd = obj.optString("cmd");
			code = obj.optString("code");
		} catch (Exception e) {
			Log.i("[ZenviVex]", String.format("server message error, %s", text));
			e.printStackTrace();
			return;
		}

		if (cmd.equals("regist")) {
			Log.i("[ZenviVex]", String.format("handleServerMessage %s", text));
			if (code.equals("OK")) {
				if (mSubInfo.mSubList.size() > 0) {
					subscribe(mSubInfo.toJSONArray(), mSubInfo.context);
				}
			} else {
				// The disconnect event from closing arrives through mHandler after this message
				// finishes. By then mNeedRejoin is already false, so no reconnect is scheduled.
				closeConnection();
				mNeedRejoin = false;
			}
		} else if (cmd.equals("kick")) {
			closeConnection();
			Log.i("[ZenviVex]", String.format("handleServerMessage %s", text));
		} else if (cmd.equals("unsub")) {
			Log.i("[ZenviVex]", String.format("handleServerMessage %s", text));
			if (mSubInfo.mSubList.size() == 0) {
				closeConnection();
			}
		}
	}
	
	/**
	 * Exceptions are caught per job so one bad command does not stop the rest.
	 */
	private void handleStockedControlJobs() {
		for (ControlJob job : mStockJobsList) {
			try {
				handleControlMessage(job.obj, job.context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mStockJobsList.clear();
	}
	
	/**
	 * Notices use the same JSON shape as server messages, with cmd "notify", so callers read both
	 * from one cache.
	 */
	private void pushErrorMessage(String code, String reason) {
		Log.i("[ZenviVex]", String.format("pushErrorMessage: %s--%s", code, reason));
		try {
			JSONObject obj = new JSONObject();
			obj.put("cmd", "notify");
			obj.put("code", code);
			obj.put("reason", reason);
			addCacheMessage(obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void reconnectInRandomInterval(String reason) {
		if (!mConnected) {
			mRejoinTimes++;
			
			// random delay in steps of 100 ms
			int delay = Math.abs(new Random().nextInt()) % 100 * 100;
			pushErrorMessage("RECONNECT", String.format("%s, reconnect in %d ms", reason, delay));
			Log.i("[ZenviVex]", String.format("reconnect: %dth, %s", mRejoinTimes, reason));
			// With MAX_REJOIN_TIMES at 5, attempts 1 to 5 schedule an address query and the sixth
			// caches CONNECT_FAIL instead. The RECONNECT notice above is cached for every attempt.
			// Each retry starts with an address query, whose listener reposts the registration.
			if (mRejoinTimes > MAX_REJOIN_TIMES) {
				pushErrorMessage("CONNECT_FAIL", reason);
			} else {
				// Created from the looper thread, so the delayed query runs on it too.
				if (mRejoinHandler == null) {
					mRejoinHandler = new Handler();
				}
				if (mRejoinRunnable == null) {
					mRejoinRunnable = new Runnable() {
						@Override
						public void run() {
							mAddressManager.queryAddressList();
						}
					};
				}
				mRejoinHandler.postDelayed(mRejoinRunnable, delay);
			}
		}
	}
	
	/**
	 * Example: sendData("sub", 3, data) builds an object with context 3, cmd "sub" and data.
	 * Context is left out when it is 0 or negative, and only regist carries the version.
	 */
	private void sendData(String cmd, int context, JSONObject data) {
		JSONObject obj = new JSONObject();
		String str = null;
		try {
			if (context > 0) {
				obj.put("context", context);
			}
			if (cmd.equals("regist")) {
				obj.put("version", VERSION);	
			}
			obj.put("cmd", cmd);
			obj.put("data", data);
			str = obj.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		Log.i("[ZenviVex]", String.format("send msg: %s", str));
		sendWebSocketMessage(str);
	}
	
	/**
	 * Messages are dropped silently while disconnected.
	 */
	private void sendWebSocketMessage(String data) {
		if (mConnected && mClient != null) {
			mClient.send(data);
		}
	}
	
	/**
	 * The runnable sends a heartbeat and reposts itself, so one runs every 30 seconds until
	 * stopped. Stopping removes pending posts and discards both objects, so the next start builds
	 * them again.
	 */
	private void startHeartBeat(boolean start) {
		if (start) {
			if (mHeartBeatHandler == null) {
				mHeartBeatHandler = new Handler();
			}
			if (mHeartBeatRunnable == null) {
				mHeartBeatRunnable = new Runnable() {
					@Override
					public void run() {
						JSONObject obj = new JSONObject();
						try {
							obj.put("cmd", "heartbeat");
						} catch(Exception e) {
							e.printStackTrace();
							return;
						}
						
						sendWebSocketMessage(obj.toString());
						startHeartBeat(true);
					}
				};
			}
			mHeartBeatHandler.postDelayed(mHeartBeatRunnable, 1000 * 30);
		} else {
			if (mHeartBeatHandler != null && mHeartBeatRunnable != null) {
				mHeartBeatHandler.removeCallbacks(mHeartBeatRunnable);
				mHeartBeatRunnable = null;
				mHeartBeatHandler = null;
			}
		}
	}
	
	/**
	 * Unsubscribing everything empties mSubInfo, which disables rejoining and lets the server's
	 * unsub reply close the connection.
	 */
	private void unsubscribeAll(int context) {
		Log.i("[ZenviVex]", "unsubscribeAll");
		if (mSubInfo.mSubList.size() > 0) {
			unsubscribe(mSubInfo.toJSONArray(), context);
		}
	}
	
	/**
	 * Shares the lock with LooperThread's startup block. Once mHandler exists, the command is
	 * handled on the caller's thread, and regist, sub and unsub are then only posted to the
	 * looper.
	 */
	public synchronized void control(JSONObject obj, int context) {
		if (mHandler == null) {
			ControlJob job = new ControlJob();
			job.obj = obj;
			job.context = context;
			mStockJobsList.add(job);
		} else {
			try {
				handleControlMessage(obj, context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns a copy and clears the cache, so each message is delivered once.
	 */
	public synchronized List<String> fetchUnreadMsgs() {
		List<String> unreadMsgs = new ArrayList<String>();
		for (String msg : mCacheMessageList) {
			unreadMsgs.add(msg);
		}
		mCacheMessageList.clear();
		
		return unreadMsgs;
	}
	
	/**
	 * Posts to mHandler, so it must only be called after the looper thread has created it;
	 * subscribe and unsubscribe follow the same pattern.
	 */
	public void regist(JSONObject info, int context) {
		Log.i("[ZenviVex]", "regist");
		Message message = mHandler.obtainMessage(EVENT_REGIST);
		message.obj = info;
		message.arg1 = context;
		mHandler.sendMessage(message);
	}
	
	public void subscribe(JSONArray groups, int context) {
		Log.i("[ZenviVex]", "subscribe");
		Message message = mHandler.obtainMessage(EVENT_SUB);
		message.obj = groups;
		message.arg1 = context;
		mHandler.sendMessage(message);
	}
	
	public void unsubscribe(JSONArray groups, int context) {
		Log.i("[ZenviVex]", "unsubscribe");
		Message message = mHandler.obtainMessage(EVENT_UNSUB);
		message.obj = groups;
		message.arg1 = context;
		mHandler.sendMessage(message);
	}
}
