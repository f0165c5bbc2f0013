package com.privevel.common.jcs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The process-wide cache of loaded tables, shared by every instance. An absent key gives null.
 */
public class CatchManager {
	private static final Map store = new ConcurrentHashMap();
	private static final CatchManager instance = new CatchManager();

	public CatchManager() {
	}

	public static CatchManager getInstance() {
		return instance;
	}

	/** Stores a value under key; a map is kept as a LinkedHashMap in its own order. */
	public void putCatch(String key, Object value) {
		if (value instanceof Map && !(value instanceof LinkedHashMap)) {
			value = new LinkedHashMap((Map) value);
		}
		store.put(key, value);
	}

	public LinkedHashMap getMapFromCache(String key) {
		return (LinkedHashMap) store.get(key);
	}

	public ArrayList getListFromCache(String key) {
		return (ArrayList) store.get(key);
	}

	public Object getObjFromCache(String key) {
		return store.get(key);
	}
}
