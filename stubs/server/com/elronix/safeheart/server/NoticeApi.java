/*
 * Server stand-in: notices (通知公告) with their receivers and attachments, and the user's messages.
 */
package com.elronix.safeheart.server;

import static com.elronix.safeheart.server.Db.need;
import static com.elronix.safeheart.server.Db.num;
import static com.elronix.safeheart.server.Db.str;
import static com.elronix.safeheart.server.UserApi.pick;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class NoticeApi {

    static void register(ApiServer server) {
        Db db = server.db;
        HazardApi.fromToday(db.table("news"), "fAddTime");
        server.on("GetNews", body -> {
            if (!body.has("fUserId")) {
                // 旧首页: 本校全部通知, 文字的 true/false
                String school = need(body, "fEnterpriseId");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject n : newest(db.where("news", r -> school.equals(str(r, "fSchoolID"))))) {
                    JsonObject row = pick(n, "fNewsId", "fTitle");
                    row.addProperty("fNewsDate", str(n, "fAddTime"));
                    row.addProperty("fSendName", HazardApi.userName(db, str(n, "fCreateUser")));
                    row.addProperty("fIsTop", String.valueOf("1".equals(str(n, "fIsTop"))));
                    row.addProperty("fIsUrgent", String.valueOf("1".equals(str(n, "fIsUrgent"))));
                    row.addProperty("fUrl", server.url() + "pages/news/" + str(n, "fNewsId"));
                    rows.add(row);
                }
                return Db.tables("Table", rows);
            }
            // fFilter 1 收到的 / 2 我发的 / 其他 全部; fStatus "0" 未读 "1" 已读 其他 全部;
            // fIsFile 0 无附件 1 有附件 2 全部; fIsUrgent 0 普通 1 紧急 2 全部; fBgTime/fEdTime yyyy-MM-dd
            String uid = str(db.find("users", "fEntUserId", need(body, "fUserId")), "fEntUserId");
            int filter = num(body, "fFilter", 0);
            String status = str(body, "fStatus");
            int isFile = num(body, "fIsFile", 2);
            int urgent = num(body, "fIsUrgent", 2);
            String from = str(body, "fBgTime");
            String to = str(body, "fEdTime");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject n : newest(db.table("news"))) {
                String id = str(n, "fNewsId");
                JsonObject receipt = receipt(db, id, uid);
                boolean mine = uid.equals(str(n, "fCreateUser"));
                int read = receipt == null ? 1 : num(receipt, "fIsRead", 0);
                boolean hasFile = !files(db, id).isEmpty();
                if ((filter == 1 && receipt == null) || (filter == 2 && !mine) || (receipt == null && !mine)
                        || ("0".equals(status) && read != 0) || ("1".equals(status) && read != 1)
                        || (isFile == 0 && hasFile) || (isFile == 1 && !hasFile)
                        || (urgent != 2 && urgent != num(n, "fIsUrgent", 0))
                        || (from != null && !from.isEmpty() && str(n, "fAddTime").substring(0, 10).compareTo(from) < 0)
                        || (to != null && !to.isEmpty() && str(n, "fAddTime").substring(0, 10).compareTo(to) > 0)) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("fNewsId", id);
                row.addProperty("fNewsTItle", str(n, "fTitle"));
                row.addProperty("fIsUrgent", num(n, "fIsUrgent", 0));
                row.addProperty("fAddTime", str(n, "fAddTime"));
                row.addProperty("fCreateName", HazardApi.userName(db, str(n, "fCreateUser")));
                row.addProperty("fIsRead", read);
                row.addProperty("fIsFile", hasFile ? 1 : 0);
                row.addProperty("fIds", rows.size() + 1);
                row.addProperty("fAddtimeOrder", str(n, "fAddTime"));
                rows.add(row);
            }
            return Db.tables("Table", Db.page(rows, body));
        });
        server.on("GetNewsDetail", body -> {
            db.find("users", "fEntUserId", need(body, "fUserId"));
            JsonObject n = db.find("news", "fNewsId", need(body, "fNewsId"));
            String id = str(n, "fNewsId");
            JsonObject head = new JsonObject();
            head.addProperty("fNewsId", id);
            head.addProperty("fnewstitle", str(n, "fTitle"));
            head.addProperty("fIsUrgent", num(n, "fIsUrgent", 0));
            head.addProperty("fAddTime", str(n, "fAddTime"));
            head.addProperty("fCreateName", HazardApi.userName(db, str(n, "fCreateUser")));
            head.addProperty("fUrl", server.url() + "pages/news/" + id);
            List<JsonObject> files = new ArrayList<>();
            for (JsonObject f : files(db, id)) {
                JsonObject row = pick(f, "fFileName", "fFileTypeStr");
                row.addProperty("fFileUrl", MediaApi.abs(server, str(f, "fFileUrl")));
                files.add(row);
            }
            List<JsonObject> receivers = db.where("news_receivers", r -> id.equals(str(r, "fNewsId")));
            int read = 0;
            List<JsonObject> people = new ArrayList<>();
            for (JsonObject r : receivers) {
                read += num(r, "fIsRead", 0) == 1 ? 1 : 0;
                JsonObject u = db.find("users", "fEntUserId", str(r, "fUserId"));
                JsonObject row = new JsonObject();
                row.addProperty("fUserName", str(u, "fEmployeeName"));
                row.addProperty("fImg1", MediaApi.abs(server, str(u, "fUserLogo")));
                row.addProperty("fIsRead", num(r, "fIsRead", 0));
                people.add(row);
            }
            JsonObject stats = new JsonObject();
            stats.addProperty("fRead", read);
            stats.addProperty("fUnRead", receivers.size() - read);
            stats.addProperty("fReadPCT", percent(read, receivers.size()));
            stats.addProperty("fUnReadPCT", percent(receivers.size() - read, receivers.size()));
            return Db.tables("Table", UserApi.one(head), "Table1", files, "Table2", UserApi.one(stats), "Table3", people);
        });
        server.on("newsRead", body -> {
            String uid = need(body, "fUserId");
            JsonObject receipt = receipt(db, str(db.find("news", "fNewsId", need(body, "fNewsId")), "fNewsId"), uid);
            if (receipt == null) {
                throw new ApiServer.ApiError(2, "您不是该通知的接收人");
            }
            receipt.addProperty("fIsRead", 1);
            return Db.done("已确认收到");
        });

        server.on("GetFlter", body -> {
            String funType = need(body, "fFunType");
            return Db.tables("Table", db.where("msg_filters", r -> funType.equals(str(r, "fFunType"))));
        });
        server.on("GetMsg", body -> {
            String uid = str(db.find("users", "fEntUserId", need(body, "fUserId")), "fEntUserId");
            List<JsonObject> mine = newestMsg(db.where("messages", r -> uid.equals(str(r, "fUserId"))));
            if (!body.has("fIndex")) {
                // 消息页: 系统消息、隐患消息各一行 (页面只认这两类), 最新一条与未读数
                List<JsonObject> rows = new ArrayList<>();
                rows.add(category(0));
                rows.add(category(1));
                for (JsonObject m : mine) {
                    int type = num(m, "fMsgType", 0);
                    if (type != 0 && type != 1) {
                        continue;
                    }
                    JsonObject row = rows.get(type);
                    if (str(row, "fMsgInfo").isEmpty()) {
                        row.addProperty("fMsgInfo", str(m, "fMsgInfo"));
                        row.addProperty("fAddDate", str(m, "fAddDate"));
                    }
                    if (!"true".equals(str(m, "fRead"))) {
                        row.addProperty("fUnReadCount", num(row, "fUnReadCount", 0) + 1);
                    }
                }
                return Db.tables("Table", rows);
            }
            // fFilter 消息类型 (""/-1 全部); fStatus "0" 未读 "2" 已读 其他 全部
            String filter = str(body, "fFilter");
            String status = str(body, "fStatus");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : mine) {
                boolean read = "true".equals(str(m, "fRead"));
                if ((filter != null && !filter.isEmpty() && !"-1".equals(filter) && !filter.equals(str(m, "fMsgType")))
                        || ("0".equals(status) && read) || ("2".equals(status) && !read)) {
                    continue;
                }
                JsonObject row = pick(m, "fMsgId", "fMsgType", "fMsgInfo", "fAddDate", "fUrl", "fParams");
                row.addProperty("fmsgtype", num(m, "fMsgType", 0));
                row.addProperty("fMsgTypeName", typeName(db, str(m, "fMsgType")));
                row.addProperty("fAddDateStr", str(m, "fAddDate"));
                row.addProperty("fRead", read);
                row.addProperty("fIds", rows.size() + 1);
                rows.add(row);
            }
            return Db.tables("Table", Db.page(rows, body));
        });
        server.on("GetMsgDetail", body -> {
            String uid = str(db.find("users", "fEntUserId", need(body, "fUserId")), "fEntUserId");
            String type = need(body, "fMsgType");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : newestMsg(db.where("messages", r -> uid.equals(str(r, "fUserId")) && type.equals(str(r, "fMsgType"))))) {
                JsonObject row = pick(m, "fMsgId", "fMsgType", "fMsgInfo", "fParams");
                row.addProperty("fAddDateStr", str(m, "fAddDate"));
                row.addProperty("fRead", "true".equals(str(m, "fRead")));
                rows.add(row);
            }
            return Db.tables("Table", rows);
        });
        // 按 fMsgType 整类已读, 或按 fMsgId 单条已读
        server.on("MsgRead", body -> {
            String uid = str(db.find("users", "fEntUserId", need(body, "fUserId")), "fEntUserId");
            List<JsonObject> targets;
            if (body.has("fMsgId")) {
                JsonObject m = db.find("messages", "fMsgId", need(body, "fMsgId"));
                if (!uid.equals(str(m, "fUserId"))) {
                    throw new ApiServer.ApiError(2, "不是您的消息");
                }
                targets = UserApi.one(m);
            } else {
                String type = need(body, "fMsgType");
                targets = db.where("messages", r -> uid.equals(str(r, "fUserId")) && type.equals(str(r, "fMsgType")));
            }
            for (JsonObject m : targets) {
                m.addProperty("fRead", true);
            }
            return Db.done("已读");
        });
    }

    private static List<JsonObject> newest(List<JsonObject> news) {
        List<JsonObject> rows = new ArrayList<>(news);
        rows.sort((a, b) -> {
            int top = String.valueOf(str(b, "fIsTop")).compareTo(String.valueOf(str(a, "fIsTop")));
            return top != 0 ? top : str(b, "fAddTime").compareTo(str(a, "fAddTime"));
        });
        return rows;
    }

    private static List<JsonObject> newestMsg(List<JsonObject> messages) {
        List<JsonObject> rows = new ArrayList<>(messages);
        rows.sort((a, b) -> str(b, "fAddDate").compareTo(str(a, "fAddDate")));
        return rows;
    }

    private static JsonObject receipt(Db db, String newsId, String uid) {
        for (JsonObject r : db.table("news_receivers")) {
            if (newsId.equals(str(r, "fNewsId")) && uid.equals(str(r, "fUserId"))) {
                return r;
            }
        }
        return null;
    }

    private static List<JsonObject> files(Db db, String newsId) {
        return db.where("news_files", r -> newsId.equals(str(r, "fNewsId")));
    }

    static String percent(int part, int whole) {
        return (whole == 0 ? 0 : Math.round(part * 100f / whole)) + "%";
    }

    private static JsonObject category(int type) {
        JsonObject row = new JsonObject();
        row.addProperty("fMsgType", type);
        row.addProperty("fMsgInfo", "");
        row.addProperty("fAddDate", "");
        row.addProperty("fUnReadCount", 0);
        return row;
    }

    private static String typeName(Db db, String type) {
        for (JsonObject f : db.table("msg_filters")) {
            if (String.valueOf(type).equals(str(f, "fFilter"))) {
                return str(f, "fName");
            }
        }
        return "";
    }
}
