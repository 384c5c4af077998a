package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for the backend's city and contact service: answers CityApi's paths from
 * stubs/data/city.json (kept in {@link #data}, which a test may change) and from the request.
 */
public class CityRoutes {
    public final JsonObject data = JsonParser.parseString(BackendStub.data("city.json")).getAsJsonObject();

    CityRoutes(BackendStub stub) {
        stub.route("/cityCenter/city/useable/list", p -> BackendStub.ok(data));
        stub.route("/cityCenter/city/lastUpdateTime", p -> BackendStub.ok(data.get("lastUpdateTime")));
        stub.route("/cityCenter/contact/config", p -> BackendStub.ok(data.get("contactStatus")));
        stub.route("/cityCenter/city/byName", p -> {
            for (JsonElement town : data.getAsJsonArray("towns")) {
                if (town.getAsJsonObject().get("name").getAsString().equals(p.get("cityName"))) {
                    return BackendStub.ok(town);
                }
            }
            return BackendStub.ok(null);
        });
        stub.route("/cityCenter/city/byLatLon", p -> {
            double lat = Double.parseDouble(p.get("lat"));
            double lng = Double.parseDouble(p.get("lng"));
            JsonObject nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonElement e : data.getAsJsonArray("towns")) {
                JsonObject town = e.getAsJsonObject();
                double dLat = town.get("lat").getAsDouble() - lat;
                double dLng = town.get("lng").getAsDouble() - lng;
                if (dLat * dLat + dLng * dLng < best) {
                    best = dLat * dLat + dLng * dLng;
                    nearest = town;
                }
            }
            return BackendStub.ok(nearest);
        });
    }
}
