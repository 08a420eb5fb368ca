/*
 * A plain mutable record of one order. The constructor fixes the seven fields the game supplies,
 * while status, error reason and the SDK's order id can only be set later through setters. The
 * copy constructor duplicates all ten fields, so results can be written into a copy while the
 * caller's instance stays unchanged.
 */
package com.netease.ntunisdk.base;

/**
 * An order the game hands to checkOrder; the channel reports its status (2 paid, 3 failed or
 * cancelled) and reason on the order it gives back.
 */
public class OrderInfo {
	private String orderId;
	private String productId;
	private String productName;
	private String orderDesc;
	private String orderCurrency;
	private int productCurrentPrice;
	private int count;
	/**
	 * 0 until setOrderStatus runs, since neither the main constructor nor a default sets it.
	 */
	private int orderStatus;
	private String orderErrReason;
	/**
	 * Null until setSdkOrderId runs.
	 */
	private String sdkOrderId;

	public OrderInfo(String orderId, String productId, String productName, int productCurrentPrice, int count, String orderDesc, String orderCurrency) {
		this.orderId = orderId;
		this.productId = productId;
		this.productName = productName;
		this.productCurrentPrice = productCurrentPrice;
		this.count = count;
		this.orderDesc = orderDesc;
		this.orderCurrency = orderCurrency;
	}

	public OrderInfo(OrderInfo other) {
		// Reuses the main constructor for the seven game fields, then copies the three result
		// fields that it does not take.
		this(other.orderId, other.productId, other.productName, other.productCurrentPrice, other.count, other.orderDesc, other.orderCurrency);
		orderStatus = other.orderStatus;
		orderErrReason = other.orderErrReason;
		sdkOrderId = other.sdkOrderId;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getOrderDesc() {
		return orderDesc;
	}

	public String getOrderCurrency() {
		return orderCurrency;
	}

	public int getProductCurrentPrice() {
		return productCurrentPrice;
	}

	public int getCount() {
		return count;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public String getOrderErrReason() {
		return orderErrReason;
	}

	public String getSdkOrderId() {
		return sdkOrderId;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setOrderErrReason(String orderErrReason) {
		this.orderErrReason = orderErrReason;
	}

	public void setSdkOrderId(String sdkOrderId) {
		this.sdkOrderId = sdkOrderId;
	}

	@Override
	public String toString() {
		// Name, description, currency, error reason and SDK order id are left out; for example, id
		// a1, price 600, count 1, status 2 prints OrderInfo{orderId=a1, productId=..., price=600,
		// count=1, status=2}.
		return "OrderInfo{orderId=" + orderId + ", productId=" + productId + ", price=" + productCurrentPrice + ", count=" + count + ", status=" + orderStatus + "}";
	}
}
