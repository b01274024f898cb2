/* Stand-in for the billing SDK's order (see com.baidu.gamesdk.BDGameSDK): it only keeps it. */
package com.baidu.platformsdk;

/**
 * Keeps an order's serial, product name, cent price and ratio, unchecked.
 */
public class PayOrderInfo {

	private String cooperatorOrderSerial;
	private String productName;
	private long totalPriceCent;
	private int ratio;

	public void setCooperatorOrderSerial(String serial) {
		cooperatorOrderSerial = serial;
	}

	public String getCooperatorOrderSerial() {
		return cooperatorOrderSerial;
	}

	public void setProductName(String name) {
		productName = name;
	}

	public String getProductName() {
		return productName;
	}

	public void setTotalPriceCent(long cents) {
		totalPriceCent = cents;
	}

	public long getTotalPriceCent() {
		return totalPriceCent;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public int getRatio() {
		return ratio;
	}
}
