/*
 * Builds a purchase product, dropping category and attributes; toString joins fields by slashes.
 */
package com.igaworks.commerce;

/** Stand-in for the Igaworks commerce product: what a purchase event carries. */
public class IgawCommerceProductModel {
	private String productId, productName, currency;
	private Double price, discount;
	private int quantity;

	public static IgawCommerceProductModel create(String productId, String productName, Double price, Double discount, int quantity, String currency, Object category, Object attributes) {
		IgawCommerceProductModel model = new IgawCommerceProductModel();
		model.productId = productId;
		model.productName = productName;
		model.price = price;
		model.discount = discount;
		model.quantity = quantity;
		model.currency = currency;
		return model;
	}

	@Override
	public String toString() {
		return productId + "/" + productName + "/" + price + "/" + discount + "/" + quantity + "/" + currency;
	}
}
