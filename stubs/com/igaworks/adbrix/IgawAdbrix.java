package com.igaworks.adbrix;

import android.content.Context;

import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductModel;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Igaworks Adbrix event tracker: it keeps each event it is sent, in order. */
public class IgawAdbrix {
	public static final List<String> events = new ArrayList<String>();

	public static void retention(String name) {
		events.add("retention " + name);
	}

	public static void firstTimeExperience(String name) {
		events.add("firstTimeExperience " + name);
	}

	public static void purchase(Context context, String orderId, IgawCommerceProductModel product, IgawCommerce.IgawPaymentMethod method) {
		events.add("purchase " + orderId + " " + product + " " + method);
	}
}
