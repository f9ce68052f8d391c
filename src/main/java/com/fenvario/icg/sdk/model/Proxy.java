/*
 * Keeps one process-wide table of route rewrites, guarded by a fair read-write lock so lookups run
 * together while add runs alone. add fills the table, and getByOld resolves an original
 * destination. isProxy tests whether an address is a rewrite target, and getRouterStr writes out
 * the whole table.
 */
package com.fenvario.icg.sdk.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class Proxy implements Serializable {
	private static List<RouterItem> routerItemList = new ArrayList<RouterItem>();
	private static ReentrantReadWriteLock mLock = new ReentrantReadWriteLock(true);

	public static void add(RouterItem routerItem) {
		mLock.writeLock().lock();
		try {
			// Duplicates are judged by RouterItem.equals over all six fields, so entries that
			// differ only in xhost or reg are both kept.
			if (!routerItemList.contains(routerItem)) {
				routerItemList.add(routerItem);
			}
		} finally {
			mLock.writeLock().unlock();
		}
	}

	/**
	 * The IP matches case-insensitively. With no match the method returns a new route that keeps
	 * the same IP and port, and that route is not added to the table.
	 */
	public static RouterItem getByOld(String old_dest_ip, int old_dest_port) {
		mLock.readLock().lock();
		try {
			for (RouterItem item : routerItemList) {
				if (item.getOldDest_IP().equalsIgnoreCase(old_dest_ip) && item.getOldDest_Port() == old_dest_port) {
					return item;
				}
			}

			RouterItem item = new RouterItem();
			item.setOldDest_IP(old_dest_ip);
			item.setOldDest_Port(old_dest_port);
			item.setNewDest_IP(old_dest_ip);
			item.setNewDest_Port(old_dest_port);
			return item;
		} finally {
			mLock.readLock().unlock();
		}
	}

	// entries are joined by "|", each written as [reg,]oldIp[:oldPort,xhost],newIp:newPort
	public static String getRouterStr()
	{
		StringBuilder builder = new StringBuilder();
		mLock.readLock().lock();
		try {
			for (RouterItem item : routerItemList) {
				if (!TextUtils.isEmpty(item.getReg())) {
					builder.append(item.getReg());
					builder.append(",");
				}
				builder.append(item.getOldDest_IP());
				// Port 0, as left by the reg constructor, means the port and the xhost are both
				// skipped.
				if (item.getOldDest_Port() != 0) {
					builder.append(":");
					builder.append(item.getOldDest_Port());
					builder.append(",");
					builder.append(item.getXhost());
				}
				builder.append(",");
				builder.append(item.getNewDest_IP());
				builder.append(":");
				builder.append(item.getNewDest_Port());
				builder.append("|");
			}
		} finally {
			mLock.readLock().unlock();
		}
		if (builder.toString().length() > 0) {
			return builder.toString().substring(0, builder.toString().length() - 1);
		} else {
			return builder.toString();
		}
	}

	/**
	 * Returns 1 when an entry's new IP (case-insensitive) and port match, else -1.
	 */
	public static int isProxy(String new_dest_ip, int new_dest_port) {
		mLock.readLock().lock();
		try {
			for (RouterItem item : routerItemList) {
				if (item.getNewDest_IP().equalsIgnoreCase(new_dest_ip) && item.getNewDest_Port() == new_dest_port) {
					return 1;
				}
			}
			return -1;
		} finally {
			mLock.readLock().unlock();
		}
	}
}
