/* Stand-in for the Google Analytics SDK's hit builders (not the real SDK): each builds a map of what was
 * set, plus the hit type. */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    public static class AppViewBuilder {

        public Map<String, String> build() {

            Map<String, String> hit = new LinkedHashMap<String, String>();

            // Plain keys here; the real builders use Measurement Protocol keys such as "&t".
            hit.put("hitType", "screenview");

            return hit;
        }
    }

    public static class EventBuilder {

        private final Map<String, String> params = new LinkedHashMap<String, String>();

        public EventBuilder setCategory(String category) {

            params.put("category", category);

            return this;
        }

        public EventBuilder setAction(String action) {

            params.put("action", action);

            return this;
        }

        public EventBuilder setLabel(String label) {

            params.put("label", label);

            return this;
        }

        public Map<String, String> build() {

            Map<String, String> hit = new LinkedHashMap<String, String>();

            hit.put("hitType", "event");

            hit.putAll(params);

            return hit;
        }
    }
}
