/*
 * Server stand-in: collaborative work (工作协同). A work (level 1) has child items (level 3, fCID); items of one
 * periodic group (level 2, fDID) repeat by period. Collaborators are set per level; performing an item records
 * its result and finishes it.
 */
package com.elronix.safeheart.server;

import static com.elronix.safeheart.server.Db.need;
import static com.elronix.safeheart.server.Db.num;
import static com.elronix.safeheart.server.Db.str;
import static com.elronix.safeheart.server.HazardApi.num0;
import static com.elronix.safeheart.server.HazardApi.text;
import static com.elronix.safeheart.server.HazardApi.userName;
import static com.elronix.safeheart.server.TaskApi.userNames;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class WorkApi {

    static void register(ApiServer server) {
        Db db = server.db;
        HazardApi.fromToday(db.table("works"), "fBeginTime");
        HazardApi.fromToday(db.table("work_items"), "fBeginTime", "fEntTime");
        HazardApi.fromToday(db.table("work_results"), "fCarryTime");

        // The works the user takes part in; fStatus "0" in progress / "1" finished / else all.
        server.on("GetMyWork", body -> {
            String user = str(db.find("users", "fEntUserId", need(body, "fUserId")), "fEntUserId");
            String status = text(body, "fStatus");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject work : db.table("works")) {
                JsonObject row = workRow(db, work);
                if (takesPart(db, work, user) && matches(status, row)) {
                    row.addProperty("fIds", rows.size() + 1);
                    rows.add(row);
                }
            }
            return Db.tables("Table", Db.page(rows, body));
        });

        // A work: Table its head with collaborators and progress, Table1 its child items, one row per periodic
        // group. Past the last page both are empty.
        server.on("GetWorkChild", body -> {
            need(body, "fUserId");
            JsonObject work = db.find("works", "fWorkID", need(body, "fWorkID"));
            String status = text(body, "fStatus");
            List<JsonObject> entries = new ArrayList<>();
            List<String> groups = new ArrayList<>();
            for (JsonObject item : items(db, work)) {
                String group = text(item, "fDID");
                if (group.isEmpty() || !groups.contains(group)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("fCID", str(item, "fCID"));
                    row.addProperty("fDID", group);
                    row.addProperty("fTitle", str(item, "fTitle"));
                    row.addProperty("fPeriod", num(item, "fPeriod", 0));
                    row.addProperty("fIsFinish", group.isEmpty() ? num0(item, "fIsFinish")
                            : db.where("work_items", i -> group.equals(str(i, "fDID")) && num0(i, "fIsFinish") == 0).isEmpty() ? 1 : 0);
                    if (!group.isEmpty()) {
                        groups.add(group);
                    }
                    if (matches(status, row)) {
                        entries.add(row);
                    }
                }
            }
            List<JsonObject> page = Db.page(entries, body);
            List<JsonObject> head = new ArrayList<>();
            if (!page.isEmpty() || num(body, "fIndex", 1) <= 1) {
                head.add(workRow(db, work));
            }
            return Db.tables("Table", head, "Table1", page);
        });

        // The items of one periodic group.
        server.on("GetPeriodWork", body -> {
            need(body, "fUserId");
            String group = need(body, "fDID");
            String status = text(body, "fStatus");
            List<JsonObject> items = db.where("work_items", i -> group.equals(str(i, "fDID")));
            if (items.isEmpty()) {
                throw new ApiServer.ApiError(2, "未找到: fDID=" + group);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject item : items) {
                JsonObject row = new JsonObject();
                row.addProperty("fCID", str(item, "fCID"));
                row.addProperty("fTitle", str(item, "fTitle"));
                row.addProperty("fEmployeeName", userNames(db, str(item, "fUserID")));
                row.addProperty("fIsFinish", num0(item, "fIsFinish"));
                if (matches(status, row)) {
                    rows.add(row);
                }
            }
            return Db.tables("Table", Db.page(rows, body));
        });

        // One child item (fLevel 2 when it belongs to a periodic group, else 3) and its results.
        server.on("GetWorkDet", body -> {
            need(body, "fUserId");
            JsonObject item = db.find("work_items", "fCID", need(body, "fCID"));
            JsonObject row = new JsonObject();
            for (String key : new String[]{"fCID", "fDID", "fTitle", "fContent", "fUserID", "fBeginTime", "fEntTime"}) {
                row.addProperty(key, text(item, key));
            }
            row.addProperty("fFileUrl", MediaApi.abs(server, text(item, "fFileUrl")));
            row.addProperty("fLevel", text(item, "fDID").isEmpty() ? 3 : 2);
            row.addProperty("fIsFinish", num0(item, "fIsFinish"));
            row.addProperty("fLeadingOfficial", userName(db, str(item, "fLeader")));
            row.addProperty("fEmployeeName", userNames(db, str(item, "fUserID")));
            List<JsonObject> results = new ArrayList<>();
            for (JsonObject r : db.where("work_results", r -> str(item, "fCID").equals(str(r, "fCID")))) {
                JsonObject result = new JsonObject();
                result.addProperty("fExecutor", userName(db, str(r, "fUserId")));
                result.addProperty("fBearFruit", num0(r, "fBearFruit"));
                result.addProperty("fCarryTime", text(r, "fCarryTime"));
                result.addProperty("fCarryTime1", text(r, "fCarryTime"));
                result.addProperty("fDescribe", text(r, "fDescribe"));
                result.addProperty("fFileUrl", MediaApi.abs(server, text(r, "fFileUrl")));
                results.add(result);
            }
            return Db.tables("Table", UserApi.one(row), "Table1", results);
        });

        // Sets the collaborators ("Ψ"-joined ids) of a work (fLevel 1, fID the fWorkID), of every item of a
        // periodic group (2, fDID) or of one item (3, fCID).
        server.on("UpWorkUser", body -> {
            String id = need(body, "fID");
            int level = num(body, "fLevel", 0);
            List<String> users = new ArrayList<>();
            for (String user : TaskApi.ids(need(body, "fUserID"))) {
                users.add(str(db.find("users", "fEntUserId", user), "fEntUserId"));
            }
            List<JsonObject> targets = level == 1 ? db.where("works", w -> id.equals(str(w, "fWorkID")))
                    : level == 2 ? db.where("work_items", i -> id.equals(str(i, "fDID")))
                    : level == 3 ? db.where("work_items", i -> id.equals(str(i, "fCID"))) : new ArrayList<>();
            if (targets.isEmpty()) {
                throw new ApiServer.ApiError(2, "未找到: fLevel=" + level + ", fID=" + id);
            }
            for (JsonObject target : targets) {
                target.addProperty("fUserID", String.join(",", users));
            }
            return Db.done("协作人已更新");
        });

        // Performs a child item: its result (note, photos) is recorded and it is finished.
        server.on("WorkFinish", body -> {
            JsonObject item = db.find("work_items", "fCID", need(body, "fCID"));
            String user = str(db.find("users", "fEntUserId", need(body, "fUserId")), "fEntUserId");
            if (num0(item, "fIsFinish") == 1) {
                throw new ApiServer.ApiError(4, "该工作已完成");
            }
            JsonObject result = new JsonObject();
            result.addProperty("fCID", str(item, "fCID"));
            result.addProperty("fUserId", user);
            result.addProperty("fBearFruit", 1);
            result.addProperty("fCarryTime", Db.now());
            result.addProperty("fDescribe", text(body, "fContent"));
            result.addProperty("fFileUrl", text(body, "fFileUrls"));
            db.table("work_results").add(result);
            item.addProperty("fIsFinish", 1);
            return Db.done("工作已完成");
        });

        // The user's open tasks in the school (a list, not a table).
        server.on("GetMyTask", body -> {
            String user = need(body, "fUid");
            String school = need(body, "fSchoolID");
            JsonArray rows = new JsonArray();
            for (JsonObject t : db.where("tasks", t -> user.equals(str(t, "fReceiverUser"))
                    && school.equals(str(t, "fSchoolID")) && num0(t, "fstatus") == 1)) {
                rows.add(TaskApi.taskRow(db, t));
            }
            return rows;
        });
    }

    private static List<JsonObject> items(Db db, JsonObject work) {
        return db.where("work_items", i -> str(work, "fWorkID").equals(str(i, "fWorkID")));
    }

    /** "0" unfinished rows, "1" finished, anything else all. */
    private static boolean matches(String status, JsonObject row) {
        return !("0".equals(status) || "1".equals(status)) || Integer.parseInt(status) == num0(row, "fIsFinish");
    }

    /** The creator, a collaborator of the work, or the person in charge of or collaborating on one of its items. */
    private static boolean takesPart(Db db, JsonObject work, String user) {
        if (user.equals(str(work, "fCreateUser")) || TaskApi.ids(text(work, "fUserID")).contains(user)) {
            return true;
        }
        for (JsonObject item : items(db, work)) {
            if (user.equals(str(item, "fLeader")) || TaskApi.ids(text(item, "fUserID")).contains(user)) {
                return true;
            }
        }
        return false;
    }

    /** A work's head: collaborators and progress over its child items. */
    private static JsonObject workRow(Db db, JsonObject work) {
        List<JsonObject> items = items(db, work);
        int done = (int) items.stream().filter(i -> num0(i, "fIsFinish") == 1).count();
        JsonObject row = new JsonObject();
        for (String key : new String[]{"fWorkID", "fTitle", "fContent", "fBeginTime", "fUserID"}) {
            row.addProperty(key, text(work, key));
        }
        row.addProperty("fBeginTimeStr", text(work, "fBeginTime"));
        row.addProperty("fEmployeeName", userNames(db, str(work, "fUserID")));
        row.addProperty("fLevel", 1);
        row.addProperty("fSumCount", items.size());
        row.addProperty("fDo", done);
        row.addProperty("fUnDo", items.size() - done);
        row.addProperty("fDoPCT", NoticeApi.percent(done, items.size()));
        row.addProperty("fIsFinish", !items.isEmpty() && done == items.size() ? 1 : 0);
        return row;
    }
}
