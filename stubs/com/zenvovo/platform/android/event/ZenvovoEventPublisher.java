package com.zenvovo.platform.android.event;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Zenvovo platform's event bus: post delivers an event's arguments to every
 * registered receiver's @Subscribe methods for that event, private ones too.
 */
public class ZenvovoEventPublisher {
	private static final ZenvovoEventPublisher sInstance = new ZenvovoEventPublisher();
	private final List<ZenvovoSDKEventReceiver> receivers = new ArrayList<ZenvovoSDKEventReceiver>();

	public static ZenvovoEventPublisher getInstance() {
		return sInstance;
	}

	public synchronized void register(ZenvovoSDKEventReceiver receiver) {
		if (!receivers.contains(receiver))
			receivers.add(receiver);
	}

	public synchronized void unregister(ZenvovoSDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	public synchronized void post(String event, Object... args) {
		for (ZenvovoSDKEventReceiver receiver : new ArrayList<ZenvovoSDKEventReceiver>(receivers)) {
			for (Method method : receiver.getClass().getDeclaredMethods()) {
				Subscribe subscribe = method.getAnnotation(Subscribe.class);
				if (subscribe == null || !subscribe.event().equals(event))
					continue;
				try {
					method.setAccessible(true);
					method.invoke(receiver, args);
				} catch (ReflectiveOperationException | IllegalArgumentException e) {
					Log.e("ZenvovoEventPublisher", "cannot deliver " + event + " to " + method, e);
				}
			}
		}
	}
}
