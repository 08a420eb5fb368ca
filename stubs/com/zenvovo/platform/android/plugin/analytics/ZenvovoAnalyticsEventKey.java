package com.zenvovo.platform.android.plugin.analytics;

/** Stand-in for the Zenvovo platform's analytics parameter keys. */
public enum ZenvovoAnalyticsEventKey {
	login, create_role, level_achieved, level, level_score, tutorial_completed,
	purchase_success, purchase_revenue, purchase_content_type, purchase_content_id, purchase_currency, purchase_order_id
}
