/*
 * The stub server's paying endpoints: withdraw, give a red packet, and the image upload that the
 * withdraw screen's card photo goes through. Paying checks the pay password, the amount (in whole
 * cents) and the balance, then takes the amount off the balance and records a bill in "bills" (and
 * a packet in "redpackets").
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PayApi {

    public static void register(StubServer server) {
        server.route("/api/upload/image", request -> {
            StubServer.Upload image = request.files.get("image");
            return image == null ? StubServer.reply(1, "没有图片") : StubServer.ok(server.store(image));
        });
        server.route("/api/wallet/withdraw", request -> {
            if ("0".equals(request.get("acttype")) && isEmpty(request.get("sotre"))) {
                return StubServer.reply(1, "请输入开户行");
            }
            return pay(server, request, "提现", null);
        });
        server.route("/api/wallet/givered", request -> {
            int count;
            try {
                count = Integer.parseInt(request.get("count"));
            } catch (NumberFormatException e) {
                count = 0;
            }
            if (count < 1) {
                return StubServer.reply(1, "请输入红包个数");
            }
            JSONObject packet = new JSONObject();
            packet.put("redid", server.data.getJSONArray("redpackets").size() + 1);
            packet.put("type", request.get("type"));
            packet.put("recv_id", request.get("recv_id"));
            packet.put("count", count);
            packet.put("rand", request.get("rand"));
            packet.put("words", request.get("words"));
            return pay(server, request, "红包", packet);
        });
    }

    /**
     * Takes "amount" off the signed-in account's balance once the pay password matches, records the
     * bill and, when given, the red packet; answers the packet's redid and words, or the reason.
     */
    private static JSONObject pay(StubServer server, StubServer.Request request, String kind, JSONObject packet) {
        JSONObject user = server.user(request.get("accid"));
        if (user == null) {
            return StubServer.reply(1, "用户不存在");
        }
        if (isEmpty(user.getString("payPassword"))) {
            return StubServer.reply(2, "请先设置支付密码");
        }
        if (!user.getString("payPassword").equals(request.get("password"))) {
            return StubServer.reply(1, "支付密码错误");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(request.get("amount")).setScale(2, RoundingMode.UNNECESSARY);
        } catch (NumberFormatException | NullPointerException | ArithmeticException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0) {
            return StubServer.reply(1, "金额错误");
        }
        BigDecimal balance = user.getBigDecimal("balance");
        if (balance.compareTo(amount) < 0) {
            return StubServer.reply(1, "余额不足");
        }
        user.put("balance", balance.subtract(amount));
        long now = System.currentTimeMillis() / 1000;
        JSONObject bill = new JSONObject();
        bill.put("account", user.getString("account"));
        bill.put("kind", kind);
        bill.put("amount", "-" + amount.toPlainString());
        bill.put("time", now);
        server.data.getJSONArray("bills").add(bill);
        if (packet == null) {
            return StubServer.ok(null);
        }
        packet.put("account", user.getString("account"));
        packet.put("amount", amount);
        packet.put("time", now);
        server.data.getJSONArray("redpackets").add(packet);
        JSONObject answer = new JSONObject();
        answer.put("redid", packet.get("redid"));
        answer.put("words", packet.get("words"));
        return StubServer.ok(answer);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
