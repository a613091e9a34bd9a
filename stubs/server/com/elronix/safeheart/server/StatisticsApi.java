/*
 * Server stand-in: statistics (数据统计) for a date range fBeginTime..fEndTime ("yyyy-MM-dd"), the school, and
 * fUID ("" = everyone): tasks and hazards by the day they were added, inspection plans whose period meets the
 * range. The pie counts and the lists behind its slices (fStatus "2" done, "1" not done, else all) use the
 * same rules; the task list itself is TaskApi's getTaskStatisticsData.
 */
package com.elronix.safeheart.server;

import static com.elronix.safeheart.server.Db.need;
import static com.elronix.safeheart.server.Db.str;
import static com.elronix.safeheart.server.HazardApi.num0;
import static com.elronix.safeheart.server.HazardApi.text;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class StatisticsApi {

    static void register(ApiServer server) {
        Db db = server.db;

        server.on("getStatisticsData", body -> {
            InspectionApi.roll(db);
            int[] tasks = new int[2];
            for (JsonObject t : tasks(db, body)) {
                tasks[num0(t, "fstatus") == 2 ? 0 : 1]++;
            }
            int[] hazards = new int[2];
            for (JsonObject h : hazards(db, body)) {
                int status = num0(h, "fStatus");
                if (status != -99) {
                    hazards[status == 99 ? 0 : 1]++;
                }
            }
            int[] checks = new int[2];
            for (JsonObject p : plans(db, body)) {
                checks[num0(p, "fIsEnd") == 1 ? 0 : 1]++;
            }
            return Db.tables("Table", counts(tasks), "Table1", counts(hazards), "Table2", counts(checks));
        });

        server.on("getHidStatisticsData", body -> {
            String status = text(body, "fStatus");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject h : HazardApi.newest(hazards(db, body))) {
                int s = num0(h, "fStatus");
                if ("2".equals(status) && s != 99 || "1".equals(status) && (s < 1 || s > 3)) {
                    continue;
                }
                JsonObject row = HazardApi.listRow(server, db, h);
                row.addProperty("fStatusName", s == 99 ? "已解决" : s == -99 ? "无效隐患" : "未解决");
                rows.add(row);
            }
            JsonObject data = Db.tables("PageList", Db.page(rows, body));
            data.addProperty("fRecordCount", rows.size());
            data.addProperty("fPageCount", (rows.size() + Db.PAGE_SIZE - 1) / Db.PAGE_SIZE);
            return data;
        });

        server.on("getCheckStatisticsData", body -> {
            InspectionApi.roll(db);
            String status = text(body, "fStatus");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : plans(db, body)) {
                if (!("2".equals(status) && num0(p, "fIsEnd") != 1 || "1".equals(status) && num0(p, "fIsEnd") == 1)) {
                    rows.add(p);
                }
            }
            return InspectionApi.pageOfPlans(rows, body);
        });
    }

    static List<JsonObject> tasks(Db db, JsonObject body) throws ApiServer.ApiError {
        String school = need(body, "fSchoolID");
        String uid = text(body, "fUID");
        return db.where("tasks", t -> school.equals(str(t, "fSchoolID")) && (uid.isEmpty() || uid.equals(str(t, "fReceiverUser")))
                && inRange(body, JobApi.day(text(t, "fAddTime"))));
    }

    private static List<JsonObject> hazards(Db db, JsonObject body) throws ApiServer.ApiError {
        String school = need(body, "fSchoolID");
        String uid = text(body, "fUID");
        return db.where("hazards", h -> school.equals(str(h, "fSchoolID"))
                && (uid.isEmpty() || uid.equals(str(h, "fReportUserId")) || uid.equals(str(h, "fReceiveUserID")))
                && inRange(body, JobApi.day(text(h, "fAddTime"))));
    }

    /** The plan rows (with counts) whose current period meets the range. */
    private static List<JsonObject> plans(Db db, JsonObject body) throws ApiServer.ApiError {
        String school = need(body, "fSchoolID");
        String uid = text(body, "fUID");
        String from = text(body, "fBeginTime");
        String to = text(body, "fEndTime");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : db.where("inspection_plans", r -> school.equals(str(r, "fSchoolID")) && (uid.isEmpty() || InspectionApi.assigned(r, uid)))) {
            String[] period = InspectionApi.range(p);
            if ((to.isEmpty() || period[0].compareTo(to) <= 0) && (from.isEmpty() || period[1].compareTo(from) >= 0)) {
                rows.add(InspectionApi.planRow(db, p));
            }
        }
        return rows;
    }

    private static boolean inRange(JsonObject body, String day) {
        String from = text(body, "fBeginTime");
        String to = text(body, "fEndTime");
        return (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0);
    }

    private static List<JsonObject> counts(int[] endAndNot) {
        JsonObject row = new JsonObject();
        row.addProperty("fEndCount", endAndNot[0]);
        row.addProperty("fNotEndCount", endAndNot[1]);
        return UserApi.one(row);
    }
}
