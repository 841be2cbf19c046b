/*
 * Stub server, accounts: the security question list ("questions" of data.json) and the login
 * password reset by security question, which changes the account's password in memory.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class UserApi {

    public static void register(final StubServer server) {
        server.route("/api/wallet/questionlist", request -> {
            JSONArray questions = new JSONArray();
            for (Object question : server.data.getJSONArray("questions")) {
                JSONObject item = new JSONObject();
                item.put("question", question);
                questions.add(item);
            }
            return StubServer.ok(questions);
        });
        server.route("/api/user/modifypass", request -> {
            JSONObject user = server.user(request.get("account"));
            String newpass = request.get("newpass");
            if (!"secret".equals(request.get("type"))) {
                return StubServer.reply(1, "不支持的修改方式");
            }
            if (user == null) {
                return StubServer.reply(1, "账号不存在");
            }
            if (user.getString("question").isEmpty()) {
                return StubServer.reply(1, "该账号未设置密保问题");
            }
            if (!user.getString("question").equals(request.get("question")) || !user.getString("answer").equals(request.get("answer"))) {
                return StubServer.reply(1, "密保问题或答案错误");
            }
            if (newpass == null || newpass.isEmpty() || !newpass.equals(request.get("renewpass"))) {
                return StubServer.reply(1, "两次输入的新密码不一致");
            }
            user.put("password", newpass);
            return StubServer.reply(0, "密码修改成功");
        });
    }
}
