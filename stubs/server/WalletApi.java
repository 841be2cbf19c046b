/*
 * The stub server's wallet endpoints: balance, bills paged by offset, setting the pay password and
 * the security question (changing either needs the old one), and recharge through a billing
 * stand-in that never reports a payment.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class WalletApi {

    static final int PAGE = 10;

    public static void register(StubServer server) {
        JSONObject data = server.data;
        server.route("/api/wallet/balance", request -> {
            JSONObject user = server.user(request.get("accid"));
            if (user.getString("payPassword").isEmpty()) {
                return StubServer.reply(2, "请先设置支付密码");
            }
            JSONObject balance = new JSONObject();
            balance.put("balance", user.getBigDecimal("balance").setScale(2, RoundingMode.HALF_UP).toPlainString());
            return StubServer.ok(balance);
        });
        server.route("/api/wallet/question", request -> {
            JSONObject user = server.user(request.get("accid"));
            return user.getString("question").isEmpty() ? StubServer.reply(1, "还没有设置密保问题") : StubServer.ok(null);
        });
        server.route("/api/wallet/bills", request -> {
            int start = Integer.parseInt(request.get("start"));
            JSONArray page = new JSONArray();
            JSONArray bills = data.getJSONArray("bills");
            int seen = 0;
            for (int i = bills.size() - 1; i >= 0 && page.size() < PAGE; i--) {
                JSONObject bill = bills.getJSONObject(i);
                if (bill.getString("account").equals(request.get("accid")) && seen++ >= start) {
                    page.add(bill);
                }
            }
            return StubServer.ok(page);
        });
        server.route("/api/wallet/setpaypwd", request -> {
            JSONObject user = server.user(request.get("accid"));
            String password = request.get("password");
            if (password == null || !password.matches("\\d{6}")) {
                return StubServer.reply(1, "支付密码须为6位数字");
            }
            String old = user.getString("payPassword");
            if (!old.isEmpty() && !old.equals(request.get("oldpassword"))) {
                return StubServer.reply(1, "原支付密码错误");
            }
            user.put("payPassword", password);
            return StubServer.reply(0, "支付密码设置成功");
        });
        server.route("/api/wallet/setquestion", request -> {
            JSONObject user = server.user(request.get("accid"));
            String answer = request.get("answer");
            if (!data.getJSONArray("questions").contains(request.get("question")) || answer == null || answer.isEmpty()) {
                return StubServer.reply(1, "请选择密保问题并填写答案");
            }
            String old = user.getString("answer");
            if (!old.isEmpty() && !old.equals(request.get("oldanswer"))) {
                return StubServer.reply(1, "原密保答案错误");
            }
            user.put("question", request.get("question"));
            user.put("answer", answer);
            return StubServer.reply(0, "密保问题设置成功");
        });
        server.route("/api/wallet/recharge", request -> {
            BigDecimal amount = new BigDecimal(request.get("amount"));
            if (amount.signum() <= 0) {
                return StubServer.reply(1, "请输入正确的金额");
            }
            // Billing stand-in: the order is handed to a payment that never completes here, so it
            // stays unpaid and the balance is not credited.
            JSONObject order = new JSONObject();
            order.put("account", request.get("accid"));
            order.put("amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
            order.put("paid", false);
            data.getJSONArray("recharges").add(order);
            return StubServer.reply(1, "支付未完成,余额未变动");
        });
    }
}
