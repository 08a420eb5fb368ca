package com.zenvovo.platform.android.game.proxy.pay;

/** Stand-in for the Zenvovo platform's pay request; it keeps what it is handed. */
public class ZenvovoPayParams {
	public String mExtrasParams, mItemAmount, mItemDescription, mItemId, mItemName, mItemType, mCurrency, mOrderId;
	public int mItemCount;
	public ZenvovoRoleInfo mRoleInfo;

	public void setmExtrasParams(String v) { mExtrasParams = v; }
	public void setmItemAmount(String v) { mItemAmount = v; }
	public void setmItemCount(int v) { mItemCount = v; }
	public void setmItemDescription(String v) { mItemDescription = v; }
	public void setmItemId(String v) { mItemId = v; }
	public void setmItemName(String v) { mItemName = v; }
	public void setmItemType(String v) { mItemType = v; }
	public void setmCurrency(String v) { mCurrency = v; }
	public void setmOrderId(String v) { mOrderId = v; }
	public void setmRoleInfo(ZenvovoRoleInfo v) { mRoleInfo = v; }
}
