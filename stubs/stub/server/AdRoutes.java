package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the ad server, which is not here. Answers from stubs/data/ad_inventory.json:
 * ad/request?posId= gives the position's next ad (its ads in turn), with the image and landing
 * URLs on this stub; an unknown position gets "no ad". ad/config?posId= gives
 * banner_refresh_interval. ad/img/WxH.png is a generated solid PNG of that size; other names 404.
 */
public class AdRoutes {
    private static final Pattern SIZE = Pattern.compile("/ad/img/(\\d+)x(\\d+)\\.png");

    public static void register(BackendStub stub) {
        final JsonObject inventory = JsonParser.parseString(BackendStub.data("ad_inventory.json")).getAsJsonObject();
        final Map<String, Integer> served = new HashMap<>();
        stub.route("/ad/request", params -> {
            JsonObject pos = inventory.getAsJsonObject(String.valueOf(params.get("posId")));
            if (pos == null) {
                return BackendStub.result(false, 4004, "no ad for position " + params.get("posId"), null);
            }
            JsonArray ads = pos.getAsJsonArray("ads");
            int n;
            synchronized (served) {
                n = served.merge(params.get("posId"), 1, Integer::sum) - 1;
            }
            JsonObject ad = ads.get(n % ads.size()).getAsJsonObject();
            String image = ad.get("image").getAsString();
            Map<String, Object> data = new LinkedHashMap<>();
            List<String> urls = Collections.singletonList(stub.url() + "ad/img/" + image + ".png");
            data.put("imageUrls", urls);
            Matcher m = SIZE.matcher("/ad/img/" + image + ".png");
            data.put("imageWidth", m.matches() ? Integer.parseInt(m.group(1)) : 640);
            data.put("imageHeight", m.matches() ? Integer.parseInt(m.group(2)) : 100);
            data.put("landingUrl", stub.url() + "ad/landing/" + ad.get("landing").getAsString());
            for (String key : new String[]{"adHeight", "interactionType", "clickMode", "appName", "appVersion", "developer", "needPreload"}) {
                JsonElement v = ad.get(key);
                if (v != null) {
                    data.put(key, v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber() ? (Object) v.getAsInt() : v.getAsString());
                }
            }
            return BackendStub.ok(data);
        });
        stub.route("/ad/config", params -> {
            JsonObject pos = inventory.getAsJsonObject(String.valueOf(params.get("posId")));
            Map<String, Object> data = new LinkedHashMap<>();
            if (pos != null && pos.has("refresh")) {
                data.put("banner_refresh_interval", pos.get("refresh").getAsInt());
            }
            return BackendStub.ok(data);
        });
        stub.server().createContext("/ad/img/", exchange -> {
            Matcher m = SIZE.matcher(exchange.getRequestURI().getPath());
            if (!m.matches()) {
                BackendStub.send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
                return;
            }
            BackendStub.send(exchange, 200, "image/png", png(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))));
        });
    }

    // a solid PNG whose colour follows the size, so different ads look different
    static byte[] png(int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(((w * 31 + h) % 360) / 360f, 0.6f, 0.8f);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
