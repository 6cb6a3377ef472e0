// Stand-in for the app's backend, written for this project: points (积分). Each user has a balance that starts
// with the new-user gift; each use of a charged feature costs its rule's points.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PointsRoutes {

    /** The points a new account starts with (the gift the new-user dialog shows). */
    static final int NEW_USER_GIFT = 100;

    /** Consumption rules: abbreviation → points per use. */
    static final Map<String, Integer> COSTS = new LinkedHashMap<>();

    /** Each rule's name: the use it charges (what the points history shows). */
    static final Map<String, String> NAMES = Map.of("ASR-kdxf", "语音听写", "hldsb-v1", "红绿灯识别",
            "tpms-db", "视频聊天/在线文字识别", "zxlt-ds-ddd", "语音聊天", "ewmcl-v1", "二维码识别");

    static {
        COSTS.put("ASR-kdxf", 1);
        COSTS.put("hldsb-v1", 1);
        COSTS.put("tpms-db", 1);
        COSTS.put("zxlt-ds-ddd", 1);
        COSTS.put("ewmcl-v1", 1);
    }

    /** One transaction: user, rule, points (negative when spent), balance after, time. */
    record Transaction(int userId, String rule, double points, double balance, String time) {
    }

    static final List<Transaction> TRANSACTIONS = new ArrayList<>();

    private PointsRoutes() {
    }

    static void install(BackendServer s) {
        s.route("api/UserPoints/VerifyPointsByUserAndAbbreviation", r -> {
            BackendServer.User u = s.auth(r);
            String units = r.q("PCRTypeUnit");
            return u.pointsBalance >= cost(r.q("PCRAbbreviationPCRName")) * (units.isEmpty() ? 1 : Integer.parseInt(units));
        });
        // Charges one use: false (nothing charged) when the balance does not cover it.
        s.route("api/UserPoints/PointsTransactionHistoryAdd", r -> {
            BackendServer.User u = s.auth(r);
            String rule = r.q("PCRAbbreviationPCRName");
            int cost = cost(rule);
            synchronized (s) {
                if (u.pointsBalance < cost) {
                    return false;
                }
                u.pointsBalance -= cost;
                TRANSACTIONS.add(new Transaction(u.id, rule, -cost, u.pointsBalance, BackendServer.now()));
            }
            return true;
        });
    }

    private static int cost(String rule) {
        Integer c = COSTS.get(rule);
        if (c == null) {
            throw BackendServer.fail("积分规则不存在");
        }
        return c;
    }
}
