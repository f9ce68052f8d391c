/*
 * Holds two independent checks. isNetworkAvailable asks the system ConnectivityManager through the
 * application context that BaseApplication holds. getLocalIpAddress walks every network interface
 * of the device.
 */
package com.cybevel.cloudinstitute.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cybevel.cloudinstitute.base.BaseApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The device's connection state and its own IP address.
 */
public class NetworkUtils {

    /** Whether the device has a connected network. */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager is treated like having no active network, so the method returns false
        // instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The first IPv4 address of this device that is not loopback, or null when there is none. */
    public static String getLocalIpAddress(Context context) {
        try {
            // Interfaces and their addresses are scanned in the order the system lists them, and
            // the first match wins; IPv6 and loopback addresses are passed over.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A failure while listing interfaces is printed and ends in null, the same result as
            // finding no match.
            e.printStackTrace();
        }
        return null;
    }
}
