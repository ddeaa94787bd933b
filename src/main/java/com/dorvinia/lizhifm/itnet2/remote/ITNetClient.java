/*
 * A single client per process that binds to the networking service and feeds it tasks. Callers
 * queue tasks with submit, and a SenderThread started by init drains the queue whenever a service
 * binder is held, asking for a bind otherwise. Settings such as app config, net types, auth
 * status, foreground state and network activation are kept in fields and sent again in
 * onServiceConnected, so calls made before the bind take effect once the service connects.
 * notifyCallback routes the service's events to the auth handler, the push handlers and the
 * net-state listener. init must run first, since bindRemoteService uses appContext and the service
 * names.
 */
package com.dorvinia.lizhifm.itnet2.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.itnet2.ITNetNotify;
import com.dorvinia.lizhifm.itnet2.ITNetService;
import com.dorvinia.lizhifm.itnet2.ITNetTaskWrapper;
import com.dorvinia.lizhifm.itnet2.service.ITNetSvcNative;

import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ITNetClient implements ServiceConnection {
	static final Logger LOG = LoggerFactory.getLogger(ITNetClient.class);

	public static ITNetClient getInstance() {
		return InstanceHolder.instance;
	}
	
	/**
	 * Holder idiom: the instance is created on the first getInstance call, under the JVM's
	 * class-initialisation locking.
	 */
	private static class InstanceHolder {
		static final ITNetClient instance = new ITNetClient();
	}

	private Context appContext;
	private String servicePackage;
	private String serviceClass;

	private IPushHandler defaultPushHandler;
	private INetStateListener netStateListener;

	private String netTypes;
	private String appConfig;
	/**
	 * When true, a DNS expiry request is waiting to be sent once the service connects.
	 */
	private boolean dnsExpired = false;
	/**
	 * null means never set; otherwise it holds 2 for authenticated, 3 for not authenticated and 0
	 * for cleared, and onServiceConnected sends it again.
	 */
	private Integer authStatus = null;

	private SenderThread senderThread;
	private IAuthHandler authHandler;
	/**
	 * null means never set, so onServiceConnected skips sending it.
	 */
	private Boolean networkActivated = null;
	private Boolean foreground = null;
	private final AtomicReference<ITNetService> serviceRef = new AtomicReference<>();
	private String netConfig;

	/**
	 * Holds at most 32 tasks; once full, submit waits up to 60 s for space.
	 */
	private BlockingDeque<ITNetTaskWrapper> taskQueue = new LinkedBlockingDeque<>(32);
	/**
	 * Maps a cgiPath to a cmdId that replaces the task's own when it is sent. reset clears it.
	 */
	private ConcurrentHashMap<String, Integer> cmdIdMap = new ConcurrentHashMap<>();

	private Map<Integer, IPushHandler> pushHandlers = new ConcurrentHashMap<Integer, IPushHandler>();

	/**
	 * The handler fields are read at the moment each callback runs, so a handler that is null at
	 * that time means the event is dropped.
	 */
	private ITNetNotify notifyCallback = new ITNetNotify.Stub() {

		@Override
		public void doAuth() throws RemoteException {
			if (authHandler != null) {
				authHandler.doAuth();
			}
		}

		@Override
		public boolean onPush(int cmdId, byte[] buffer) throws RemoteException {
			boolean processed = false;
			// A handler registered for this cmdId wins over the default one. Returning false tells
			// the service that nothing handled the push.
			IPushHandler pushHandler = pushHandlers.get(cmdId);
			if (pushHandler == null) {
				pushHandler = defaultPushHandler;
			}
			if (pushHandler != null) {
				LOG.info("processing push message, cmdId ={}", cmdId);
				pushHandler.process(new PushMessage(cmdId, buffer));
				processed = true;
			} else {
				LOG.info("no push message listener set for cmdId = {}, just ignored", cmdId);
			}

			return processed;
		}

		@Override
		public void onNetState(int netState) throws RemoteException {
			if (netStateListener != null) {
				netStateListener.onNetState(netState);
			}
		}
	};

	private ITNetClient() {}
	
	public void init(Context context, String packageName) {
		appContext = context.getApplicationContext();
		// A null packageName falls back to the app's own package.
		servicePackage = packageName == null ? context.getPackageName() : packageName;
		serviceClass = ITNetSvcNative.class.getName();

		// Each call to init starts another SenderThread on the same queue.
		senderThread = new SenderThread();
		senderThread.start();
	}

	public ITNetClient setNetStateListener(INetStateListener netStateListener) {
		this.netStateListener = netStateListener;
		return this;
	}

	public ITNetClient setAuthHandler(IAuthHandler authHandler) {
		this.authHandler = authHandler;
		return this;
	}

	// set cmdId to negative to set default push message handler
	public ITNetClient setPushHandler(int cmdId, IPushHandler handler) {
		// For example, (-1, h) sets the default handler, (5, null) removes cmdId 5's handler, and
		// (-1, null) clears the default.
		if (cmdId < 0) {
			this.defaultPushHandler = handler;
		} else if (handler == null) {
			pushHandlers.remove(cmdId);
		} else {
			pushHandlers.put(cmdId, handler);
		}
		return this;
	}

	public boolean submit(ITNetTaskWrapper task) {
		try {
			// If the queue stays full for 60000 ms, or the wait is interrupted, control falls
			// through to the failure report below.
			if (taskQueue.offerLast(task, 60000, TimeUnit.MILLISECONDS)) {
				return true;
			}
		} catch (InterruptedException e) {

		}
		try {
			// PBRxTask turns this into a TaskException with errType=9 and errCode=-3.
			task.onTaskEnd(-1, 9, -3);
		} catch (RemoteException e) {

		}
		return false;
	}

	public void cancel(ITNetTaskWrapper task) {
		if (task != null) {
			cancelTask(task);
		}
	}

	public boolean isForeground() {
		// A value that was never set counts as not in the foreground.
		return foreground != null && foreground == true;
	}

	/**
	 * <p>
	 * **IMPORTANT!** even if invoked when itnet server is not ready, it will
	 * be reached the server finally<br>
	 * after service launch and bind, setForeground will be invoked again in onServiceConnected
	 * </p>
	 * 
	 * @param isForeground
	 */
	public ITNetClient setForeground(boolean isForeground) {
		// The value is stored before the service check so onServiceConnected can send it again
		// after a bind.
		foreground = isForeground;
		LOG.info("Try to setForeground={}", isForeground);
		try {
			ITNetService service = serviceRef.get();
			if (service == null) {
				// With no service, this call only asks for a bind; the value reaches the service
				// when it connects.
				bindRemoteService();
			} else {
				service.onForeground(isForeground);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return this;
	}

	public ITNetClient activateNet() {
		return setNetActivated(true);
	}
	
	public ITNetClient reset() {
		LOG.info("Try to reset={}");
		// Queued tasks are thrown away here and get no onTaskEnd callback.
		taskQueue.clear();
		cmdIdMap.clear();
		ITNetService service = serviceRef.get();
		if (service == null) {
			bindRemoteService();
		} else {
			try {
				service.reset();
			} catch (RemoteException e) {
				LOG.warn("reset failed", e);
			}
		}
		return this;
	}

	ITNetClient setNetActivated(boolean netActivated) {
		LOG.info("Try to activateNet={}", netActivated);
		networkActivated = netActivated;
		ITNetService service = serviceRef.get();
		if (service == null) {
			bindRemoteService();
		} else {
			try {
				service.activateNet(netActivated);
			} catch (RemoteException e) {
				LOG.warn("activateNet failed", e);
			}
		}
		return this;
	}

	public ITNetClient setNetTypes(String types) {
		LOG.info("Try to enableNetTypes={}", types);
		netTypes = types;
		ITNetService service = serviceRef.get();
		if (service == null) {
			bindRemoteService();
		} else {
			try {
				service.enableNetTypes(types);
			} catch (RemoteException e) {
				LOG.warn("enableNetTypes failed", e);
			}
		}
		return this;
	}

	public ITNetClient setAppConfig(String conf) {
		LOG.info("Try to setAppConfig");
		appConfig = conf;
		ITNetService service = serviceRef.get();
		if (service == null) {
			bindRemoteService();
		} else {
			try {
				service.setAppConfig(conf);
			} catch (RemoteException e) {
				LOG.warn("setAppConfig failed", e);
			}
		}
		return this;
	}

	public ITNetClient setServerConfig(String conf) {
		LOG.info("Try to serverConfig");
		netConfig = conf;
		ITNetService service = serviceRef.get();
		if (service == null) {
			bindRemoteService();
		} else {
			try {
				service.updateNetConf(conf);
			} catch (RemoteException e) {
				LOG.warn("updateNetConf failed", e);
			}
		}
		return this;
	}

	public ITNetClient expireDns() {
		ITNetService service = serviceRef.get();
		if (service == null) {
			bindRemoteService();
			// The flag makes onServiceConnected send dnsExpired once. If the remote call below
			// fails, the flag is left as it was.
			dnsExpired = true;
		} else {
			try {
				service.dnsExpired();
				dnsExpired = false;
			} catch (RemoteException e) {
				LOG.warn("dnsExpired failed", e);
			}
		}
		return this;
	}

	public ITNetClient setAuthenticated(boolean authenticated) {
		// For example, true gives 2 and false gives 3.
		authStatus = authenticated ? 2 : 3;
		return applyAuthStatus(authStatus);
	}

	public ITNetClient clearAuthStatus() {
		authStatus = 0;
		return applyAuthStatus(authStatus);
	}

	@NonNull
	private ITNetClient applyAuthStatus(int authStatus) {
		ITNetService service = serviceRef.get();
		if (service == null) {
			bindRemoteService();
		} else {
			try {
				service.setAuthStatus(authStatus);
			} catch (RemoteException e) {
				LOG.warn("setAuthStatus failed", e);
			}
		}
		return this;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		LOG.info("remote itnet service connected");
		try {
			// serviceRef is set first so the sender thread can start using the service. The notify
			// callback is registered before the cached settings are sent.
			ITNetService cService = ITNetService.Stub.asInterface(service);

			serviceRef.set(cService);
			cService.registerNetNotify(notifyCallback);

			// If foreground was never set, this true stands; if it was set, the cached value sent
			// further down replaces it.
			cService.onForeground(true);
			if (appConfig != null) {
				cService.setAppConfig(appConfig);
			}
			if (netConfig != null) {
				cService.updateNetConf(netConfig);
			}
			if (netTypes != null) {
				cService.enableNetTypes(netTypes);
			}
			if (authStatus != null) {
				cService.setAuthStatus(authStatus);
			}
			if (foreground != null) {
				cService.onForeground(foreground);
			}
			if (networkActivated != null) {
				cService.activateNet(networkActivated);
			}
			if (dnsExpired) {
				cService.dnsExpired();
				dnsExpired = false;
			}
		} catch (Exception e) {
			// Any failure drops the binder and unbinds, so the next call that finds no service
			// asks for a bind again.
			LOG.warn("remote itnet service setup failed", e);
			serviceRef.set(null);
			appContext.unbindService(this);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		try {
			ITNetService service = serviceRef.get();
			if (service != null) {
				service.unregisterNetNotify(notifyCallback);
			}
		} catch (RemoteException e) {
			LOG.warn("unregisterNetNotify failed", e);
		}
		// With the reference cleared, the next SenderThread pass asks for a new bind.
		serviceRef.set(null);
		LOG.info("remote itnet service disconnected");
	}

	private void cancelTask(final ITNetTaskWrapper task) {
		// A successful remove means the sender thread never took the task, so its end is reported
		// here as (-1, -1, -1). Otherwise the service is asked to cancel the task by the taskId
		// stored in its Bundle; if that key was never written, getInt returns 0.
		if (taskQueue.remove(task)) { // not sent yet, cancel & report myself
			try {
				task.onTaskEnd(-1, -1, -1);
			} catch (RemoteException e) { // should not happen!
				LOG.warn("cancel itnet task wrapper in client, should not catch RemoteException", e);
			}
		} else { // maybe sent to remote, just cancel
			try {
				ITNetService service = serviceRef.get();
				if (service != null) {
					service.cancel(task.getProperties().getInt("taskId"));
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				// should not happen!
				LOG.warn("cancel itnet task wrapper in remote service failed, I'll make itnetTaskWrapper.onTaskEnd");
			}
		}
	}

	/**
	 * Returns false only when there is no service, after asking for a bind, which makes
	 * SenderThread sleep 100 ms. It returns true otherwise, even after an empty 100 ms poll, so
	 * the inner loop keeps going.
	 */
	private boolean sendPendingTask() throws InterruptedException {
		ITNetService service = serviceRef.get();
		if (service == null) {
			bindRemoteService();
			return false;
		} else {
			ITNetTaskWrapper task = taskQueue.pollFirst(100, TimeUnit.MILLISECONDS);
			if (task == null) {
				return true;
			}
			try {
				LOG.info("sending task = {}", task);
				// a global cmdId mapped to the task's cgiPath overrides its own cmdId
				String cgiPath = null;
				Integer cgiCmdId = null;
				if ((cgiPath = task.getProperties().getString("cgiPath")) != null
						&& (cgiCmdId = cmdIdMap.get(cgiPath)) != null) {
					task.getProperties().putInt("cmdId", cgiCmdId);
					LOG.info("overwrite cmdId with global cmdId Map: {} -> {}", cgiPath, cgiCmdId);
				}
				int taskId = service.send(task, task.getProperties());
				// cancelTask reads this taskId to cancel the task on the service side.
				task.getProperties().putInt("taskId", taskId);
			} catch (Exception e) {
				LOG.warn("send task to remote fail!", e);
				// The failed task goes back to the head of the queue for the next pass; putFirst
				// blocks while the queue is full.
				taskQueue.putFirst(task);
			}
		}
		return true;
	}

	private void bindRemoteService() {
		Intent intent = new Intent().setClassName(servicePackage, serviceClass);
		if (!appContext.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
			LOG.warn("remote itnet service bind failed");
		}
	}

	/**
	 * Runs for as long as the process lives. Interrupts and runtime errors are caught, so neither
	 * ends the loop.
	 */
	private class SenderThread extends Thread {
		@Override
		public void run() {
			while (true) {
				try {
					while (sendPendingTask()) ;
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// do nothing
				} catch (RuntimeException e) {
					LOG.error("fatal error!", e);
				}
			}
		}
	}
}
