/*
 * Server stand-in: sign-in, the user's own data, the app version and the home screen (modules, duty
 * confirmation, badge counts).
 */
package com.elronix.safeheart.server;

import static com.elronix.safeheart.server.Db.need;
import static com.elronix.safeheart.server.Db.num;
import static com.elronix.safeheart.server.Db.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.UUID;

class UserApi {
    private static final Random RANDOM = new Random();


    static void register(ApiServer server) {
        Db db = server.db;
        server.on("login", body -> {
            String mobile = need(body, "fMobile");
            String pwd = need(body, "fPwd");
            for (JsonObject user : db.table("users")) {
                if (mobile.equals(str(user, "fMobile"))) {
                    if (!pwd.equals(str(user, "fPassword"))) {
                        throw new ApiServer.ApiError(4, "密码错误");
                    }
                    return user.deepCopy();
                }
            }
            throw new ApiServer.ApiError(5, "账号不存在");
        });
        server.on("M_UpdatePWD", body -> {
            JsonObject user = db.find("users", "fEntUserId", need(body, "fEntUserId"));
            if (!need(body, "fSecretKey").equals(str(user, "fSecretKey"))) {
                throw new ApiServer.ApiError(4, "密钥错误，请重新登录");
            }
            user.addProperty("fPassword", need(body, "fPassword"));
            return Db.done("密码修改成功");
        });
        // 找回密码: 验证码发往账号的手机 (这里没有短信网关: 验证码留在 verify_codes 里并打印出来)
        server.on("GetVerifyCode", body -> {
            String mobile = need(body, "fMobile");
            if (db.where("users", r -> mobile.equals(str(r, "fMobile"))).isEmpty()) {
                throw new ApiServer.ApiError(5, "账号不存在");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            db.table("verify_codes").removeIf(r -> mobile.equals(str(r, "fMobile")));
            JsonObject row = new JsonObject();
            row.addProperty("fMobile", mobile);
            row.addProperty("fCode", code);
            db.table("verify_codes").add(row);
            System.out.println("短信验证码 " + mobile + ": " + code);
            return Db.done("验证码已发送");
        });
        // 验证码正确 (用过即失效) 时返回该账号, 与登录的回复相同
        server.on("CheckVerifyCode", body -> {
            String mobile = need(body, "fMobile");
            String code = need(body, "fCode");
            if (!db.table("verify_codes").removeIf(r -> mobile.equals(str(r, "fMobile")) && code.equals(str(r, "fCode")))) {
                throw new ApiServer.ApiError(4, "验证码错误");
            }
            return db.where("users", r -> mobile.equals(str(r, "fMobile"))).get(0).deepCopy();
        });
        server.on("GetUserInfo", body -> {
            JsonObject user = db.find("users", "fEntUserId", need(body, "fEntUserId"));
            JsonObject row = pick(user, "fEntUserId", "fEmployeeName", "fNickName", "fPositionName", "fUserLogo", "fPoints", "fMobile");
            row.addProperty("fEnterpriseName", str(db.find("schools", "fEnterpriseId", str(user, "fEnterpriseId")), "fEnterpriseName"));
            return Db.tables("Table", one(row));
        });
        server.on("UpPhoto", body -> {
            JsonObject user = db.find("users", "fEntUserId", need(body, "fUserId"));
            user.addProperty("fUserLogo", need(body, "fPhoto").split("Ψ")[0]);
            return Db.done("头像已更新");
        });
        server.on("GetAppVer", body -> {
            String type = need(body, "fAppType");
            JsonObject latest = null;
            for (JsonObject v : db.where("app_versions", r -> type.equals(str(r, "fAppType")))) {
                if (latest == null || num(v, "fVerNum", 0) > num(latest, "fVerNum", 0)) {
                    latest = v;
                }
            }
            if (latest == null) {
                throw new ApiServer.ApiError(2, "没有该类型的版本: " + type);
            }
            JsonObject row = latest.deepCopy();
            row.addProperty("fUrl", MediaApi.abs(server, str(latest, "fUrl")));
            return Db.tables("Table", one(row));
        });
        server.on("GetSoundToken", body -> {
            long nowSeconds = System.currentTimeMillis() / 1000;
            List<JsonObject> tokens = db.table("sound_token");
            if (tokens.isEmpty() || num(tokens.get(0), "fExpireTime", 0) <= nowSeconds + 60) {
                JsonObject token = new JsonObject();
                token.addProperty("fTokenId", UUID.randomUUID().toString().replace("-", ""));
                token.addProperty("fExpireTime", nowSeconds + 24 * 3600);
                tokens.clear();
                tokens.add(token);
            }
            return Db.tables("Table", tokens);
        });
        // 首页模块: 按用户类型与角色配置, fCount 为角标数
        server.on("getHomeDataNew2", body -> {
            JsonObject user = db.find("users", "fEntUserId", need(body, "fUid"));
            String school = need(body, "fSchoolID");
            String uid = str(user, "fEntUserId");
            JsonArray modules = new JsonArray();
            List<JsonObject> config = new ArrayList<>(db.table("home_modules"));
            config.sort((a, b) -> Integer.compare(sort(a), sort(b)));
            for (JsonObject m : config) {
                if (listed(str(m, "fUserTypes"), str(user, "fUserType")) && listed(str(m, "fRoleTypes"), str(user, "fRoleType"))) {
                    JsonObject row = pick(m, "fFunType", "fMsg");
                    row.addProperty("fCount", badge(db, str(m, "fFunType"), uid, school));
                    modules.add(row);
                }
            }
            return modules;
        });
        server.on("GETPostIsAffirm", body -> {
            JsonObject user = db.find("users", "fEntUserId", need(body, "fUid"));
            String position = str(user, "fEntPositionId");
            boolean affirmed = !db.where("duty_affirm", r -> str(user, "fEntUserId").equals(str(r, "fEntUserId"))
                    && position != null && position.equals(str(r, "fEntPositionId"))).isEmpty();
            List<JsonObject> table = new ArrayList<>();
            if (!affirmed && position != null) {
                JsonObject row = new JsonObject();
                row.addProperty("fEntPositionId", position);
                row.addProperty("fPositionName", str(user, "fPositionName"));
                table.add(row);
            }
            List<JsonObject> duties = db.where("position_duties", r -> position != null && position.equals(str(r, "fEntPositionId")));
            duties.sort((a, b) -> Integer.compare(sort(a), sort(b)));
            return Db.tables("Table", table, "Table1", duties);
        });
        server.on("DutyAffirm", body -> {
            JsonObject user = db.find("users", "fEntUserId", need(body, "fUid"));
            String position = need(body, "fPID");
            if (!position.equals(str(user, "fEntPositionId"))) {
                throw new ApiServer.ApiError(3, "岗位与当前用户不符");
            }
            db.table("duty_affirm").removeIf(r -> str(user, "fEntUserId").equals(str(r, "fEntUserId")));
            JsonObject row = new JsonObject();
            row.addProperty("fEntUserId", str(user, "fEntUserId"));
            row.addProperty("fEntPositionId", position);
            db.table("duty_affirm").add(row);
            return Db.done("岗位职责已确认");
        });
        // 待办角标: 1 待整改隐患, 2 未完成巡查, 3 未读消息
        server.on("GetUndoInfo", body -> {
            JsonObject user = db.find("users", "fEntUserId", need(body, "fEntUserId"));
            String uid = str(user, "fEntUserId");
            String school = need(body, "fEnterpriseId");
            JsonArray rows = new JsonArray();
            rows.add(count(1, hazardsToHandle(db, user, school)));
            rows.add(count(2, openPlans(db, uid, school)));
            rows.add(count(3, badge(db, "Notice", uid, school)));
            return rows;
        });
        // 我的: 0 我上报的隐患, 1 我做过的巡查
        server.on("GetHidAndTaskCount", body -> {
            String uid = str(db.find("users", "fEntUserId", need(body, "fUserId")), "fEntUserId");
            List<JsonObject> rows = new ArrayList<>();
            rows.add(count(0, db.where("hazards", r -> uid.equals(str(r, "fReportUserId"))).size()));
            rows.add(count(1, db.where("inspection_items", r -> uid.equals(str(r, "fUserId")) && !"0".equals(str(r, "fOption"))).size()));
            return Db.tables("Table", rows);
        });
    }

    /** A copy of the row with only the named keys (absent ones are left out). */
    static JsonObject pick(JsonObject row, String... keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) {
            if (row.has(key)) {
                copy.add(key, row.get(key).deepCopy());
            }
        }
        return copy;
    }

    static List<JsonObject> one(JsonObject row) {
        List<JsonObject> rows = new ArrayList<>();
        rows.add(row);
        return rows;
    }

    /** Whether the comma list names the value. */
    static boolean listed(String list, String value) {
        return list != null && value != null && Arrays.asList(list.split("[,Ψ]")).contains(value);
    }

    private static int sort(JsonObject row) {
        String s = str(row, "sort");
        return s == null ? 0 : Integer.parseInt(s);
    }

    private static JsonObject count(int status, int count) {
        JsonObject row = new JsonObject();
        row.addProperty("fStatus", status);
        row.addProperty("fCount", count);
        return row;
    }

    /** Hazards waiting for this user: rectification for the handler; identification and acceptance for a safety officer. */
    private static int hazardsToHandle(Db db, JsonObject user, String school) {
        String uid = str(user, "fEntUserId");
        boolean officer = "1".equals(str(user, "fUserType"));
        return db.where("hazards", r -> school.equals(str(r, "fSchoolID")) && ("2".equals(str(r, "fStatus")) && uid.equals(str(r, "fReceiveUserID"))
                || officer && ("1".equals(str(r, "fStatus")) || "3".equals(str(r, "fStatus"))))).size();
    }

    /** Inspection plans of the school given to the user that still have unchecked items. */
    private static int openPlans(Db db, String uid, String school) {
        int n = 0;
        for (JsonObject plan : db.where("inspection_plans", r -> school.equals(str(r, "fSchoolID")) && InspectionApi.assigned(r, uid))) {
            if (InspectionApi.items(db, str(plan, "fCarrytID")).stream().anyMatch(r -> "0".equals(str(r, "fOption")))) {
                n++;
            }
        }
        return n;
    }

    private static int badge(Db db, String funType, String uid, String school) {
        switch (funType) {
            case "MyTask":
                return db.where("tasks", r -> uid.equals(str(r, "fReceiverUser")) && "1".equals(str(r, "fstatus"))).size();
            case "HidSearch":
                return db.where("hazards", r -> school.equals(str(r, "fSchoolID")) && Arrays.asList("1", "2", "3").contains(str(r, "fStatus"))).size();
            case "FixSearch":
                return openPlans(db, uid, school);
            case "News":
                return db.where("news_receivers", r -> uid.equals(str(r, "fUserId")) && "0".equals(str(r, "fIsRead"))).size();
            case "Notice":
                return db.where("messages", r -> uid.equals(str(r, "fUserId")) && !"true".equals(str(r, "fRead"))).size();
            case "Study":
                return StudyApi.unread(db, uid, school);
            default:
                return 0;
        }
    }
}
