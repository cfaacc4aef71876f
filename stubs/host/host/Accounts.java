// The accounts and real-name side of the backend stand-in (BackendServer): SMS codes, users,
// sessions, and the identity_verification_system requests and tokens, all in memory.
package host;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import host.BackendServer.Req;

import static host.BackendServer.reply;

final class Accounts {

    // sendSmsCode types as the app sends them; -1 is code/get, which names no type.
    static final int BIND_SOCIAL = 0, RESET = 1, LOGIN = 2, BIND = 3, REGISTER = 4, ANY = -1;
    private static final String WRONG_ID = "用户提交的信息错误 无法完成实名认证";

    private final BackendServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Sms> codes = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    /** When each user's login session ends; the setting backend.session.seconds, two hours unless set */
    private final Map<String, Long> sessionEnds = new HashMap<>();
    private final Map<String, JsonObject> materials = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private int nextUserId = 100001;

    private static final class Sms {
        String code;
        long sentAt;
        int misses;
    }

    private static final class User {
        String userId, phone, loginName, loginType, password, alias, photo, address, idCard = "";
        String lev = "1", requestId = "", accessToken = "", refreshToken = "";
        final Map<String, String> social = new HashMap<>();
        final List<String> actions = new ArrayList<>();
    }

    private static final class Token {
        String requestId, access, refresh;
        long expires;
    }

    Accounts(BackendServer server) {
        this.server = server;
    }

    void routes(Map<String, Function<Req, Object>> r) {
        r.put("appms/client/user/sendSmsCode", this::sendSmsCode);
        r.put("appms/client/user/scLogin", this::codeLogin);
        r.put("appms/client/user/login", this::login);
        r.put("appms/client/user/register", this::register);
        r.put("appms/client/user/resetUserPwd", q -> resetPassword(q, "validCode", RESET));
        r.put("appms/client/user/getUserInfoV20", this::userInfo);
        r.put("appms/client/user/saveUserInfo", this::saveUserInfo);
        r.put("identity_verification_system/verify_material", this::verifyMaterial);
        r.put("identity_verification_system/authorizer_token", this::authorizerToken);
        r.put("identity_verification_system/authorizer_verifytoken", this::verifyToken);
        // The template's token-based paths (user/..., code/...): answers carry a data field.
        r.put("code/get", q -> send(q.param("phone"), ANY));
        r.put("code/checkout", this::checkCode);
        r.put("user/login", this::tokenLogin);
        r.put("user/logout", this::logout);
        r.put("user/register", this::tokenRegister);
        r.put("user/password", q -> resetPassword(q, "code", ANY));
        r.put("user/phone", this::changePhone);
    }

    private int setting(String group, String key) {
        return server.data.getAsJsonObject(group).get(key).getAsInt();
    }

    // ---- SMS codes ----

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    String smsCode(String phone, int type) {
        synchronized (server) {
            Sms sms = codes.get(phone + "#" + type);
            return sms == null ? null : sms.code;
        }
    }

    private JsonObject sendSmsCode(Req r) {
        int type = r.integer("type", -2);
        if (type < BIND_SOCIAL || type > REGISTER) {
            return reply("2", "验证码类型错误: " + r.param("type"));
        }
        return send(r.param("phone"), type);
    }

    private JsonObject send(String phone, int type) {
        if (!isPhone(phone)) {
            return reply("3", "手机号码错误");
        }
        boolean registered = byPhone(phone) != null;
        if (type == RESET && !registered) {
            return reply("5", "号码未注册");
        }
        if ((type == BIND || type == REGISTER) && registered) {
            return reply("4", "号码已经注册，请直接登录");
        }
        Sms old = codes.get(phone + "#" + type);
        long now = System.currentTimeMillis();
        if (old != null && now - old.sentAt < setting("sms", "resendSeconds") * 1000L) {
            return reply("6", "验证码发送过于频繁，请" + setting("sms", "resendSeconds") + "秒后重新获取");
        }
        Sms sms = new Sms();
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < setting("sms", "length"); i++) {
            code.append(random.nextInt(10));
        }
        sms.code = code.toString();
        sms.sentAt = now;
        codes.put(phone + "#" + type, sms);
        BackendServer.log("sms code for " + phone + " (type " + type + "): " + sms.code);
        return reply("0", "验证码已发送");
    }

    /** Null when the code matches a live code of one of the types (consumed if asked), else the refusal. */
    private JsonObject checkCode(String phone, String code, boolean consume, int... types) {
        long now = System.currentTimeMillis();
        boolean expired = false;
        for (int type : types) {
            Sms sms = codes.get(phone + "#" + type);
            if (sms == null) {
                continue;
            }
            if (now - sms.sentAt > setting("sms", "expireSeconds") * 1000L) {
                expired = true;
            } else if (sms.code.equals(code)) {
                if (consume) {
                    codes.remove(phone + "#" + type);
                }
                return null;
            } else if (++sms.misses >= 5) {
                codes.remove(phone + "#" + type);
            }
        }
        return reply("1", code == null ? "请输入验证码" : expired ? "验证码已过期，请重新获取" : "验证码错误");
    }

    private JsonObject checkCode(Req r) {
        String phone = r.param("phone");
        JsonObject refused = checkCode(phone, r.param("code"), false, BIND_SOCIAL, RESET, LOGIN, BIND, REGISTER, ANY);
        return refused != null ? refused : data(reply("0", "验证码正确"), null);
    }

    // ---- users ----

    private User create(String phone, String loginName, String loginType) {
        User u = new User();
        u.userId = String.valueOf(nextUserId++);
        u.phone = phone;
        u.loginName = loginName;
        u.loginType = loginType;
        u.alias = phone != null ? "用户" + phone.substring(7) : "用户" + u.userId;
        users.put(u.userId, u);
        BackendServer.log("new user " + u.userId + " (" + loginType + " " + loginName + ")");
        return u;
    }

    boolean exists(String userId) {
        return users.containsKey(userId);
    }

    /** The token failure ("401") for a user whose login session has ended, else null. */
    JsonObject sessionEnded(String userId) {
        Long end = sessionEnds.get(userId);
        return end == null || end < System.currentTimeMillis() ? reply("401", "登录已过期，请重新登录") : null;
    }

    private void startSession(User u) {
        sessionEnds.put(u.userId, System.currentTimeMillis() + Long.getLong("backend.session.seconds", 2 * 3600) * 1000);
    }

    void recordAction(String userId, String contentId, String contentType) {
        if (userId != null) {
            users.get(userId).actions.add(contentType + ":" + contentId);
        }
    }

    private JsonObject loggedIn(User u, String message) {
        startSession(u);
        JsonObject o = reply("0", message);
        o.addProperty("userId", u.userId);
        return o;
    }

    private JsonObject codeLogin(Req r) {
        String phone = r.param("phone");
        if (!isPhone(phone)) {
            return reply("3", "手机号码错误");
        }
        JsonObject refused = checkCode(phone, r.param("validCode"), true, LOGIN);
        if (refused != null) {
            return refused;
        }
        User u = byPhone(phone);
        return loggedIn(u != null ? u : create(phone, phone, "mobileno"), u != null ? "登录成功" : "注册并登录成功");
    }

    /** The account a login name names: its phone or its login name. */
    private User byLoginName(String name) {
        for (User u : users.values()) {
            if (name.equals(u.phone) || name.equals(u.loginName)) {
                return u;
            }
        }
        return null;
    }

    private Object passwordCheck(String name, String password) {
        if (name == null) {
            return reply("2", "请输入账号");
        }
        User u = byLoginName(name);
        if (u == null) {
            return reply("5", "账号未注册");
        }
        if (u.password == null) {
            return reply("2", "该账号未设置密码，请使用验证码登录");
        }
        if (!u.password.equals(password)) {
            return reply("2", "账号或密码错误");
        }
        return u;
    }

    private JsonObject login(Req r) {
        String name = r.param("loginName");
        String type = r.param("loginType");
        if (type != null && !type.equals("mobileno") && r.param("password") == null) {
            // Third-party sign-in: known only once bound to a phone (code 1 sends the app to binding).
            if (name == null) {
                return reply("2", "缺少第三方账号");
            }
            for (User u : users.values()) {
                if (name.equals(u.social.get(type))) {
                    return loggedIn(u, "登录成功");
                }
            }
            return reply("1", "该账号尚未绑定手机号");
        }
        Object checked = passwordCheck(name, r.param("password"));
        return checked instanceof User ? loggedIn((User) checked, "登录成功") : (JsonObject) checked;
    }

    private JsonObject register(Req r) {
        String phone = r.param("phone");
        if (!isPhone(phone)) {
            return reply("3", "手机号码错误");
        }
        String name = r.param("loginName");
        String type = r.param("loginType");
        boolean social = type != null && !type.equals("mobileno") && name != null;
        User u = byPhone(phone);
        if (social) {
            for (User other : users.values()) {
                if (name.equals(other.social.get(type))) {
                    return reply("4", "该账号已绑定手机号");
                }
            }
            if (u != null && u.social.containsKey(type)) {
                return reply("4", "该手机号已绑定其他" + type + "账号");
            }
        } else if (u != null) {
            return reply("4", "号码已经注册，请直接登录");
        } else if (name != null && byLoginName(name) != null) {
            return reply("4", "用户名已被使用");
        }
        JsonObject refused = checkCode(phone, r.param("validCode"), true, BIND_SOCIAL, BIND, REGISTER);
        if (refused != null) {
            return refused;
        }
        boolean created = u == null;
        if (created) {
            u = social ? create(phone, phone, type) : create(phone, name != null ? name : phone, "mobileno");
            u.password = r.param("password");
            u.address = r.param("address");
            u.idCard = r.param("idCard") != null ? r.param("idCard") : "";
        }
        if (social) {
            u.social.put(type, name);
        }
        if (r.param("alias") != null && (created || u.alias.startsWith("用户"))) {
            u.alias = r.param("alias");
        }
        if (r.param("photoUrl") != null && u.photo == null) {
            u.photo = r.param("photoUrl");
        }
        return loggedIn(u, created ? "注册成功" : "绑定成功");
    }

    private JsonObject resetPassword(Req r, String codeField, int codeType) {
        String phone = r.param("phone");
        if (!isPhone(phone)) {
            return reply("3", "手机号码错误");
        }
        User u = byPhone(phone);
        if (u == null) {
            return reply("5", "号码未注册");
        }
        if (r.param("password") == null) {
            return reply("2", "请输入新密码");
        }
        JsonObject refused = codeType == ANY
                ? checkCode(phone, r.param(codeField), true, RESET, ANY)
                : checkCode(phone, r.param(codeField), true, codeType);
        if (refused != null) {
            return refused;
        }
        u.password = r.param("password");
        return codeType == ANY ? data(reply("0", "密码修改成功"), null) : reply("0", "密码修改成功");
    }

    private JsonObject userInfo(Req r) {
        String id = r.param("qUserId") != null ? r.param("qUserId") : r.param("userId");
        if (id == null) {
            return reply("2", "缺少用户编号");
        }
        User u = users.get(id);
        if (u == null) {
            return reply("5", "用户不存在");
        }
        JsonObject ended = r.param("userId") != null ? sessionEnded(r.param("userId")) : null;
        if (ended != null) {
            return ended;
        }
        JsonObject info = new JsonObject();
        info.addProperty("userId", u.userId);
        info.addProperty("phone", u.phone);
        info.addProperty("loginName", u.loginName);
        info.addProperty("loginType", u.loginType);
        info.addProperty("alias", u.alias);
        info.add("photo", server.abs(new com.google.gson.JsonPrimitive(
                u.photo != null ? u.photo : "media/avatar-" + u.userId + ".png?w=200&h=200")));
        info.addProperty("initial", u.alias.substring(0, 1));
        info.addProperty("remark", "3".equals(u.lev) ? "已实名认证" : "未实名认证");
        info.addProperty("userType", "1");
        info.addProperty("status", 1);
        info.addProperty("isFocus", "0");
        info.addProperty("fans", 0);
        info.addProperty("focus", 0);
        info.addProperty("dynamics", u.actions.size());
        info.addProperty("guid", "guid-" + u.userId);
        info.addProperty("email", "");
        info.addProperty("gender", "");
        info.addProperty("address", u.address != null ? u.address : "");
        info.addProperty("idCard", u.idCard);
        info.addProperty("lev", u.lev);
        info.addProperty("requestId", u.requestId);
        info.addProperty("accessToken", u.accessToken);
        info.addProperty("refreshToken", u.refreshToken);
        JsonObject o = reply("0", "成功");
        o.add("userInfo", info);
        return o;
    }

    private JsonObject saveUserInfo(Req r) {
        User u = r.param("userId") == null ? null : users.get(r.param("userId"));
        if (u == null) {
            return reply("5", "用户不存在");
        }
        JsonObject ended = sessionEnded(u.userId);
        if (ended != null) {
            return ended;
        }
        String requestId = r.params.get("requestId");
        if (requestId != null && !requestId.isEmpty() && !materials.containsKey(requestId)) {
            return reply("2", "认证请求不存在: " + requestId);
        }
        String lev = r.param("lev");
        if (lev != null) {
            // Level 3 only with a live access token issued for this request.
            Token t = tokens.get(r.param("accessToken"));
            if (!"3".equals(lev)) {
                return reply("2", "不支持的认证等级: " + lev);
            }
            if (t == null || t.expires < System.currentTimeMillis()) {
                return reply("2", "认证令牌无效或已过期");
            }
            if (!t.requestId.equals(requestId != null ? requestId : u.requestId)) {
                return reply("2", "认证令牌与认证请求不符");
            }
            if (!t.refresh.equals(r.param("refreshToken"))) {
                return reply("2", "刷新令牌不符");
            }
            JsonObject m = materials.get(t.requestId);
            String id = BackendServer.str(m, "idcard_number");
            u.lev = "3";
            u.accessToken = t.access;
            u.refreshToken = t.refresh;
            u.idCard = id.substring(0, 6) + "********" + id.substring(14);
        }
        if (requestId != null) {
            u.requestId = requestId;
            if (requestId.isEmpty() && lev == null) {
                u.accessToken = "";
                u.refreshToken = "";
            }
        }
        return reply("0", lev != null ? "实名认证信息已保存" : "保存成功");
    }

    // ---- token-based template paths ----

    private static JsonObject data(JsonObject o, Object value) {
        if (value instanceof JsonObject) {
            o.add("data", (JsonObject) value);
        } else {
            o.add("data", value == null ? com.google.gson.JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(value.toString()));
        }
        return o;
    }

    private JsonObject session(User u, String message) {
        String token = hex(16);
        sessions.put(token, u.userId);
        startSession(u);
        JsonObject bean = new JsonObject();
        bean.addProperty("token", token);
        bean.addProperty("userId", u.userId);
        return data(reply("0", message), bean);
    }

    private JsonObject tokenLogin(Req r) {
        Object checked = passwordCheck(r.param("phone"), r.param("password"));
        return checked instanceof User ? session((User) checked, "登录成功") : (JsonObject) checked;
    }

    private JsonObject logout(Req r) {
        String token = r.header("Authorization");
        token = token != null ? token.replaceFirst("(?i)^Bearer\\s+", "") : r.header("token");
        token = token != null ? token : r.param("token");
        if (token == null || sessions.remove(token) == null) {
            return reply("2", "未登录");
        }
        return data(reply("0", "已退出登录"), null);
    }

    private JsonObject tokenRegister(Req r) {
        String phone = r.param("phone");
        if (!isPhone(phone)) {
            return reply("3", "手机号码错误");
        }
        if (byPhone(phone) != null) {
            return reply("4", "号码已经注册，请直接登录");
        }
        if (r.param("password") == null) {
            return reply("2", "请输入密码");
        }
        JsonObject refused = checkCode(phone, r.param("code"), true, REGISTER, ANY);
        if (refused != null) {
            return refused;
        }
        User u = create(phone, phone, "mobileno");
        u.password = r.param("password");
        return session(u, "注册成功");
    }

    private JsonObject changePhone(Req r) {
        // preCode proves the old phone (any live code sent to a registered phone), code the new one.
        String pre = r.param("preCode");
        User u = null;
        for (Map.Entry<String, Sms> e : codes.entrySet()) {
            User owner = byPhone(e.getKey().substring(0, e.getKey().indexOf('#')));
            if (owner != null && e.getValue().code.equals(pre)) {
                u = owner;
            }
        }
        if (u == null) {
            return reply("1", "原手机号验证码错误");
        }
        JsonObject ended = sessionEnded(u.userId);
        if (ended != null) {
            return ended;
        }
        String phone = r.param("phone");
        if (!isPhone(phone)) {
            return reply("3", "手机号码错误");
        }
        if (byPhone(phone) != null) {
            return reply("4", "号码已经注册");
        }
        JsonObject refused = checkCode(phone, r.param("code"), true, BIND, ANY);
        if (refused != null) {
            return refused;
        }
        codes.keySet().removeIf(k -> k.startsWith(r.param("phone") + "#"));
        if (u.loginName.equals(u.phone)) {
            u.loginName = phone;
        }
        u.phone = phone;
        return data(reply("0", "手机号已更换"), null);
    }

    // ---- identity_verification_system: answers are {message, ...}, "" meaning success ----

    private static JsonObject answer(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return o;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private JsonObject verifyMaterial(Req r) {
        if (r.json == null) {
            return answer("请求体须为JSON");
        }
        for (String k : new String[]{"name", "idcard_number", "idcard_frontimage", "idcard_backimage", "face_photo"}) {
            if (r.param(k) == null) {
                return answer("缺少" + k);
            }
        }
        for (String k : new String[]{"idcard_frontimage", "idcard_backimage", "face_photo", "idcard_face"}) {
            try {
                if (r.param(k) != null) {
                    Base64.getMimeDecoder().decode(r.param(k));
                }
            } catch (IllegalArgumentException e) {
                return answer(k + "不是有效的Base64图片");
            }
        }
        if (!r.param("idcard_number").matches("\\d{17}[\\dXx]")) {
            return answer("身份证号码格式错误");
        }
        String id = hex(12);
        materials.put(id, r.json.deepCopy());
        JsonObject o = answer("");
        o.addProperty("request_id", id);
        return o;
    }

    /** The review of a stored request: the ID number's check digit and birth date, and the birthday. */
    private static boolean passes(JsonObject m) {
        String id = BackendServer.str(m, "idcard_number").toUpperCase();
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) {
            return false;
        }
        LocalDate born;
        try {
            born = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return false;
        }
        String birthday = BackendServer.str(m, "birthday");
        return !born.isAfter(LocalDate.now()) && (birthday == null || birthday.isEmpty() || birthday.equals(born.toString()));
    }

    private JsonObject issue(String requestId) {
        Token t = new Token();
        t.requestId = requestId;
        t.access = hex(16);
        t.refresh = hex(16);
        t.expires = System.currentTimeMillis() + setting("token", "expireSeconds") * 1000L;
        tokens.put(t.access, t);
        return granted(t);
    }

    private static JsonObject granted(Token t) {
        JsonObject detial = new JsonObject();
        detial.addProperty("access_token", t.access);
        detial.addProperty("refresh_token", t.refresh);
        detial.addProperty("exp", String.valueOf(t.expires / 1000));
        JsonObject o = answer("");
        o.add("detial", detial);
        return o;
    }

    private JsonObject authorizerToken(Req r) {
        String requestId = r.param("request_id");
        String refresh = r.param("refresh_token");
        if (requestId != null) {
            JsonObject m = materials.get(requestId);
            if (m == null) {
                return answer("认证请求不存在");
            }
            return passes(m) ? issue(requestId) : answer(WRONG_ID);
        }
        if (refresh != null) {
            // A refresh token is used once: it retires its access token and yields a new pair.
            for (Token t : new ArrayList<>(tokens.values())) {
                if (t.refresh.equals(refresh)) {
                    tokens.remove(t.access);
                    return issue(t.requestId);
                }
            }
            return answer("refresh_token无效");
        }
        return answer("缺少request_id或refresh_token");
    }

    private JsonObject verifyToken(Req r) {
        Token t = tokens.get(r.param("access_token"));
        if (t == null) {
            return answer("access_token无效");
        }
        if (t.expires < System.currentTimeMillis()) {
            return answer("access_token已过期");
        }
        return granted(t);
    }
}
