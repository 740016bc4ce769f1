/*
 * Stand-in data for the RevenueCat stand-in (see Purchases): the offerings the store would serve,
 * as a small JSON document. Each product lists its pricing phases; a product whose phases start
 * with a free or reduced price gets that offer besides its base plan.
 */
package com.revenuecat.purchases;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.revenuecat.purchases.models.Period;
import com.revenuecat.purchases.models.Price;
import com.revenuecat.purchases.models.PricingPhase;
import com.revenuecat.purchases.models.StoreProduct;
import com.revenuecat.purchases.models.SubscriptionOption;
import com.revenuecat.purchases.models.SubscriptionOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StoreCatalog {

    private static final String CATALOG = "{"
            + "\"currency\": \"EUR\","
            + "\"current\": \"default\","
            + "\"entitlementProduct\": \"premium_annual\","
            + "\"offerings\": {"
            + "  \"default\": {"
            + "    \"monthly\": {\"id\": \"premium_monthly\", \"phases\": ["
            + "      {\"period\": \"P1W\", \"cycles\": 1, \"price\": 0},"
            + "      {\"period\": \"P1M\", \"price\": 9.99}]},"
            + "    \"annual\": {\"id\": \"premium_annual\", \"phases\": ["
            + "      {\"period\": \"P1Y\", \"price\": 59.99}]}},"
            + "  \"Discount 100\": {"
            + "    \"monthly\": {\"id\": \"premium_monthly_discount\", \"phases\": ["
            + "      {\"period\": \"P1M\", \"cycles\": 3, \"price\": 4.99},"
            + "      {\"period\": \"P1M\", \"price\": 9.99}]},"
            + "    \"annual\": {\"id\": \"premium_annual_discount\", \"phases\": ["
            + "      {\"period\": \"P1Y\", \"cycles\": 1, \"price\": 29.99},"
            + "      {\"period\": \"P1Y\", \"price\": 59.99}]}}"
            + "}}";

    private StoreCatalog() {
    }

    static String entitlementProductId() {
        return catalog().get("entitlementProduct").getAsString();
    }

    static Offerings offerings() {
        JsonObject catalog = catalog();
        String currency = catalog.get("currency").getAsString();
        Map<String, Offering> all = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : catalog.getAsJsonObject("offerings").entrySet()) {
            JsonObject offering = entry.getValue().getAsJsonObject();
            all.put(entry.getKey(), new Offering(entry.getKey(),
                    new Package("$rc_monthly", product(offering.getAsJsonObject("monthly"), currency)),
                    new Package("$rc_annual", product(offering.getAsJsonObject("annual"), currency))));
        }
        return new Offerings(all.get(catalog.get("current").getAsString()), all);
    }

    private static JsonObject catalog() {
        // The JSON is parsed anew on every call, so each call builds fresh objects; the real SDK
        // caches offerings once it has fetched them.
        return JsonParser.parseString(CATALOG).getAsJsonObject();
    }

    private static StoreProduct product(JsonObject product, String currency) {
        List<PricingPhase> phases = new ArrayList<>();
        for (JsonElement element : product.getAsJsonArray("phases")) {
            JsonObject phase = element.getAsJsonObject();
            phases.add(new PricingPhase(new Period(phase.get("period").getAsString()),
                    phase.has("cycles") ? phase.get("cycles").getAsInt() : null,
                    new Price(phase.get("price").getAsDouble(), currency)));
        }
        List<SubscriptionOption> options = new ArrayList<>();
        options.add(new SubscriptionOption(Collections.singletonList(phases.get(phases.size() - 1))));
        if (phases.size() > 1) {
            options.add(new SubscriptionOption(phases));
        }
        return new StoreProduct(product.get("id").getAsString(), new SubscriptionOptions(options));
    }
}
