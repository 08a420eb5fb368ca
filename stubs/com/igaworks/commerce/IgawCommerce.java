package com.igaworks.commerce;

/** Stand-in for the Igaworks commerce tracker: its payment methods. */
public class IgawCommerce {
	public enum IgawPaymentMethod { MobilePayment }
}
