/*
 * Plain holder for connection flags and the NetworkInfo. It is filled through setters and read
 * only through toString, which prints every field for logging.
 */
package com.almedor.MobilAsistan.util;

import android.net.NetworkInfo;

public class NetworkState {

	private boolean mobile;
	private boolean fastMobile;
	private boolean wifi;
	private boolean connected;
	private NetworkInfo networkInfo;

	public void setMobile(boolean mobile) {
		this.mobile = mobile;
	}

	public void setFastMobile(boolean fastMobile) {
		this.fastMobile = fastMobile;
	}

	public void setWifi(boolean wifi) {
		this.wifi = wifi;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public void setNetworkInfo(NetworkInfo networkInfo) {
		this.networkInfo = networkInfo;
	}

	@Override
	public String toString() {
		return "NetworkState [mobile=" + mobile + ", fastMobile=" + fastMobile + ", wifi=" + wifi
				+ ", connected=" + connected + ", networkInfo=" + networkInfo + "]";
	}
}
