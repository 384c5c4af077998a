package stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the account centre's password reset (a plain stand-in: no SMS code is checked
 * against one sent) and for the common service's switches and AB groups (CommonApi), which answer
 * from stubs/data/common.json.
 */
public class AccountRoutes {
    private final JsonObject data = JsonParser.parseString(BackendStub.data("common.json")).getAsJsonObject();

    AccountRoutes(BackendStub stub) {
        // with a mobile, a verify code and matching passwords: the user built from the request
        stub.route("/accountCenter/account/forgetPassword", p -> {
            String mobile = p.get("mobile");
            if (empty(mobile) || empty(p.get("verifyCode"))) {
                return BackendStub.result(false, 4001, "请输入手机号和验证码", null);
            }
            if (empty(p.get("password")) || !p.get("password").equals(p.get("confirmPassword"))) {
                return BackendStub.result(false, 4002, "两次密码不一致", null);
            }
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("mobile", mobile);
            user.put("userId", mobile.hashCode() & 0x7fffffff);
            user.put("token", UUID.randomUUID().toString());
            return BackendStub.ok(user);
        });
        stub.route("/common/switch/list", p -> BackendStub.ok(data.get("switches")));
        stub.route("/common/ab/recommend", p -> BackendStub.ok(data.get("abGroups")));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
