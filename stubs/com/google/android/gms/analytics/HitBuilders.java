// Stand-in for Google Analytics' HitBuilders: a hit is a map of its fields.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class AppViewBuilder {
		protected final Map<String, String> mFields = new HashMap<String, String>();

		public AppViewBuilder() {
			mFields.put("&t", "screenview");
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(mFields);
		}
	}

	public static class EventBuilder extends AppViewBuilder {

		public EventBuilder() {
			mFields.put("&t", "event");
		}

		public EventBuilder setCategory(String category) {
			mFields.put("&ec", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			mFields.put("&ea", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			mFields.put("&el", label);
			return this;
		}
	}
}
