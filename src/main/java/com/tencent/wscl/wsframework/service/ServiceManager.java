/*
 * Singleton registry mapping ids to service objects and symbolic names to ServiceBundle entries,
 * starting bundles on demand. getService first uses a registered object, then tries to start a
 * known bundle of that id, and finally loads the bundle's info from WsServiceConfig and starts it.
 * Starting a bundle first starts and counts each bundle it references, then runs its activator.
 * Stopping undoes this, and cleanupBundles drops uninstalled bundles that nothing references.
 */
package com.tencent.wscl.wsframework.service;

import com.tencent.wscl.wsframework.access.BundleContext;
import com.tencent.wscl.wsframework.access.IBundleContext;
import com.tencent.wscl.wsframework.access.IWsActivator;
import com.tencent.wscl.wsframework.access.IWsService;
import com.tencent.wscl.wsframework.access.WsServiceConfig;
import com.tencent.wscl.wsframework.access.WsServiceException;
import com.tencent.wscl.wsframework.access.WsServiceInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Bundle states: 1 uninstalled, 2 loaded, 4 stopped, 8 starting, 16 stopping, 32 started.
 */
public class ServiceManager {
	private volatile static ServiceManager	sInstance	= null;

	private HashMap							services	= new HashMap();
	private HashMap							bundles		= new HashMap();

	public static ServiceManager getInstance() {
		if (sInstance == null) {
			synchronized (ServiceManager.class) {
				if (sInstance == null) {
					sInstance = new ServiceManager();
				}
			}
		}
		return sInstance;
	}

	// services manipulation -----------------
	public void unregisterService(String id) throws WsServiceException {
		if (id == null) {
			throw new WsServiceException("wrong args");
		}
		services.remove(id);
	}

	public void registerService(String id, Object service) throws WsServiceException {
		if (id == null || service == null) {
			throw new WsServiceException("wrong args");
		}
		services.put(id, service);
	}

	public final Object getService(String id) {
		Object service = resolveService(id);
		if (service == null) {
			IWsService bundle = loadFromConfig(id);
			if (bundle != null) {
				try {
					bundle.start();
					// The id is looked up again because a start does not return the service; it is
					// found only if starting registered something under this id.
					service = resolveService(id);
				} catch (WsServiceException e) {
					e.printStackTrace();
				}
			}
		}
		return service;
	}

	// bundle manipulation -----------------
	private IWsService loadBundle(WsServiceInfo serviceInfo) {
		ServiceBundle bundle = findBundle(serviceInfo.getSymbolicName());
		if (bundle == null) {
			bundle = new ServiceBundle(this, serviceInfo);
			bundle.setState(2);
			bundles.put(serviceInfo.getSymbolicName(), bundle);
		}
		// Only a bundle with an activator class reaches state 4, the one state startBundle can
		// start from. A new bundle without an activator stays at 2, and any attempt to start it
		// throws.
		if (hasActivator(serviceInfo)) {
			bundle.setState(4);
		}

		return bundle;
	}

	// private services -----------------
	private Object resolveService(String id) {
		Object service = findService(id);
		if (service == null) {
			ServiceBundle bundle = findBundle(id);
			try {
				// startBundle returns false for a null bundle without throwing, so an unknown id
				// just falls through to the second lookup.
				startBundle(bundle);
			} catch (WsServiceException e) {
				e.printStackTrace();
			}
			service = findService(id);
		}
		return service;
	}

	// private bundles-----------------
	private boolean hasActivator(WsServiceInfo serviceInfo) {
		return serviceInfo != null && serviceInfo.getActivator() != null;
	}

	private Object findService(String id) {
		return services.get(id);
	}

	private ServiceBundle findBundle(String id) {
		return (ServiceBundle) bundles.get(id);
	}

	private IWsService loadFromConfig(String id) {
		WsServiceInfo serviceInfo = WsServiceConfig.getServiceInfo(id);
		if (serviceInfo == null) {
			return null;
		} else {
			return loadBundle(serviceInfo);
		}
	}

	void uninstallBundle(ServiceBundle bundle) {
		stopBundle(bundle);
		bundle.setState(1);
		cleanupBundles();
	}

	private boolean deactivateBundle(ServiceBundle bundle) {
		IWsActivator bundleActivator = bundle.getActivator();
		try {
			if (bundleActivator != null) {
				// Any exception from the activator is swallowed and reported as false, so
				// stopBundle then leaves the bundle in state 16.
				bundleActivator.stop(bundle.getContext());
				bundle.setContext(null);
				releaseReferences(bundle.getServiceInfo().getReferences(), Integer.MAX_VALUE);
				return true;
			}

		} catch (Exception e) {
		}

		return false;
	}

	void stopBundle(ServiceBundle bundle) {
		if (bundle.getState() != 32) {
			return;
		}
		bundle.setState(16);
		if (deactivateBundle(bundle)) {
			bundle.setState(4);
			cleanupBundles();
		}
	}

	public boolean startBundle(ServiceBundle bundle) throws WsServiceException {
		if (bundle == null) {
			return false;
		}
		boolean started = false;
		WsServiceInfo serviceInfo = bundle.getServiceInfo();
		String id = serviceInfo.getSymbolicName();
		if (bundle.getState() == 32) {
			started = true;
		} else if (bundle.getState() == 4) {
			bundle.setState(8);
			boolean referencesStarted = false;
			try {
				referencesStarted = serviceInfo.getReferences() == null || startReferences(serviceInfo.getReferences());
			} finally {
				// This runs even when startReferences throws, so a failed start never leaves the
				// bundle in state 8.
				if (!referencesStarted) {
					bundle.setState(4);
				}
			}
			if (referencesStarted) {
				if (activateBundle(bundle)) {
					bundle.setState(32);
					started = true;
				} else {
					// Every reference was counted up before activation failed, so all of them are
					// released again.
					releaseReferences(serviceInfo.getReferences(), Integer.MAX_VALUE);
					bundle.setContext(null);
					bundle.setState(4);
				}
			}
		}
		
		// State 1, 2, 8 or 16, and any failed start, end in this exception rather than in a false
		// return.
		if(!started){
			throw new WsServiceException("startService ["+id+"] failed");
		}
		return started;
	}

	private boolean startReferences(String[] refs) throws WsServiceException {
		if (refs != null) {
			// taken counts handled entries, nulls included, so releaseReferences(refs, taken)
			// undoes exactly that prefix. For [B, null, C] with C failing, taken is 2, so only B
			// is decremented; getBundle skips the null.
			int taken = 0;
			for (String ref : refs) {
				if (ref == null) {
					taken++;
					continue;
				}
				ServiceBundle bundle = (ServiceBundle) bundles.get(ref);
				try {
					if (bundle == null || !startBundle(bundle) || bundle.getState() != 32) {
						releaseReferences(refs, taken);
						return false;
					}
				} catch (WsServiceException e) {
					releaseReferences(refs, taken);
					throw e;
				}
				bundle.incrementRef();
				taken++;
			}
		}
		return true;
	}

	private void releaseReferences(String[] refs, int count) {
		if (refs == null) {
			return;
		}
		for (int i = 0; i < refs.length && i < count; i++) {
			ServiceBundle refBundle = (ServiceBundle) getBundle(refs[i]);
			if (refBundle != null) {
				refBundle.decrementRef();
			}
		}
	}

	private boolean activateBundle(ServiceBundle bundle) {
		try {
			// The activator class is named in the service info and built through its no-arg
			// constructor. A missing class, a failed construction or an exception from start all
			// yield false.
			IWsActivator activator = (IWsActivator) Class.forName(bundle.getServiceInfo().getActivator()).newInstance();

			bundle.setActivator(activator);
			IBundleContext context = new BundleContext(bundle);
			bundle.setContext(context);
			activator.start(context);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	IWsService getBundle(String id) {
		if (id != null) {
			return (IWsService) bundles.get(id);
		}
		return null;
	}

	void cleanupBundles() {
		Iterator iterator = bundles.entrySet().iterator();
		while (iterator.hasNext()) {
			Object entry = iterator.next();
			Object bundle = ((Map.Entry) entry).getValue();
			// Removing through the iterator avoids a ConcurrentModificationException from changing
			// the map while walking it.
			if (isRemovable((ServiceBundle) bundle))
				iterator.remove();
		}
	}

	boolean isRemovable(ServiceBundle bundle) {
		String id = bundle.getServiceInfo().getSymbolicName();
		// The mask 0x5 matches states 1 and 4. With no references left, a stopped or uninstalled
		// bundle loses its registered service, but only state 1 removes the bundle itself; 32 & 5
		// is 0, so a started bundle keeps both.
		if (bundle.getRefCount() == 0) {
			// uninstalled or stopped
			if ((bundle.getState() & 0x5) > 0) {
				services.remove(id);
			}
			if (bundle.getState() == 1) {
				return true;
			}
		}
		return false;
	}
}
