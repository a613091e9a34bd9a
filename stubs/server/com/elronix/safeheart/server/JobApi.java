/*
 * Server stand-in: today's and overdue jobs, a view over other features' rows: hazards waiting for the user
 * (HidSearch), the user's inspection plans (FixSearch), tasks given to the user (MyTodayWork / MyExpiredWork;
 * emergency tasks, fTaskType 1, as UrgentDrill) and study items not yet done (Study).
 */
package com.elronix.safeheart.server;

import static com.elronix.safeheart.server.Db.need;
import static com.elronix.safeheart.server.Db.str;
import static com.elronix.safeheart.server.HazardApi.num0;
import static com.elronix.safeheart.server.HazardApi.text;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class JobApi {

    static void register(ApiServer server) {
        Db db = server.db;

        server.on("GetTodayJobNew", body -> {
            InspectionApi.roll(db);
            JsonObject user = db.find("users", "fEntUserId", need(body, "fUserID"));
            String uid = str(user, "fEntUserId");
            String school = need(body, "fSchoolID");
            String today = InspectionApi.today();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject h : HazardApi.newest(db.where("hazards", r -> school.equals(str(r, "fSchoolID")) && HazardApi.canAct(user, r)))) {
                JsonObject row = HazardApi.listRow(server, db, h);
                rows.add(job(str(h, "fHiddenDangerId"), "隐患" + text(row, "fStatusName"), "HidSearch", text(h, "fContent"), 1, 0, text(h, "fAddTime"), text(row, "fImgUrl")));
            }
            for (JsonObject p : db.where("inspection_plans", r -> school.equals(str(r, "fSchoolID")) && InspectionApi.assigned(r, uid))) {
                JsonObject plan = InspectionApi.planRow(db, p);
                rows.add(job(str(p, "fCarrytID"), "定期巡查", "FixSearch", text(p, "fCarrytName"), num0(plan, "fCount"), num0(plan, "fCarrytNum"), text(p, "fCarrytTime"), ""));
            }
            for (JsonObject t : db.where("tasks", r -> school.equals(str(r, "fSchoolID")) && uid.equals(str(r, "fReceiverUser")) && num0(r, "fstatus") == 1)) {
                String begin = day(text(t, "fBeginTime"));
                String end = day(text(t, "fEndTime"));
                if (begin.compareTo(today) <= 0 && (end.isEmpty() || end.compareTo(today) >= 0)) {
                    boolean drill = num0(t, "fTaskType") == 1;
                    rows.add(job(str(t, "fTaskID"), drill ? "应急演练" : "我的任务", drill ? "UrgentDrill" : "MyTodayWork", text(t, "fTitle"), 1, 0, text(t, "fEndTime"), ""));
                }
            }
            for (JsonObject s : HazardApi.newest(db.where("study", r -> school.equals(str(r, "fSchoolID"))))) {
                String id = str(s, "fID");
                if (StudyApi.state(db, id, uid) == null) {
                    rows.add(job(id, num0(s, "fType") == 2 ? "在线测试" : "学习资料", "Study", text(s, "fTitle"), 1, 0, text(s, "fAddTime"), ""));
                }
            }
            return Db.tables("Table", Db.page(pick(rows, text(body, "fFunType")), body));
        });

        server.on("GetExpiredJob", body -> {
            InspectionApi.roll(db);
            JsonObject user = db.find("users", "fEntUserId", need(body, "fUserID"));
            String uid = str(user, "fEntUserId");
            String school = str(user, "fEnterpriseId");
            String now = Db.now();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject h : db.where("hazards", r -> school.equals(str(r, "fSchoolID")) && HazardApi.canAct(user, r) && HazardApi.overdue(r))) {
                JsonObject row = HazardApi.listRow(server, db, h);
                rows.add(job(str(h, "fHiddenDangerId"), "隐患整改", "HidSearch", text(h, "fContent"), 1, 0, text(h, "fFinishTime"), text(row, "fImgUrl")));
            }
            for (JsonObject p : db.where("inspection_plans", r -> InspectionApi.assigned(r, uid) && !text(r, "fMissed").isEmpty())) {
                rows.add(job(str(p, "fCarrytID"), "定期巡查", "FixSearch", text(p, "fCarrytName"), num0(p, "fMissedCount"), num0(p, "fMissedNum"), text(p, "fMissed"), ""));
            }
            for (JsonObject t : db.where("tasks", r -> uid.equals(str(r, "fReceiverUser")) && num0(r, "fstatus") == 1
                    && !text(r, "fEndTime").isEmpty() && text(r, "fEndTime").compareTo(now) < 0)) {
                rows.add(job(str(t, "fTaskID"), "到期工作", "MyExpiredWork", text(t, "fTitle"), 1, 0, text(t, "fEndTime"), ""));
            }
            rows.sort((a, b) -> text(b, "fJobDate").compareTo(text(a, "fJobDate")));
            return Db.tables("Table", Db.page(pick(rows, text(body, "fFunType")), body));
        });
    }

    /** Rows of the asked kind ("" all; MyTask = the task rows). */
    private static List<JsonObject> pick(List<JsonObject> rows, String funType) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject r : rows) {
            String kind = text(r, "fFunType");
            if (funType.isEmpty() || funType.equals(kind) || "MyTask".equals(funType) && kind.matches("MyTodayWork|MyExpiredWork|UrgentDrill")) {
                r.addProperty("fIds", kept.size() + 1);
                kept.add(r);
            }
        }
        return kept;
    }

    private static JsonObject job(String id, String name, String funType, String title, int count, int finished, String date, String fileUrl) {
        JsonObject row = new JsonObject();
        row.addProperty("fJobId", id);
        row.addProperty("fJobName", name);
        row.addProperty("fFunType", funType);
        row.addProperty("fJobTitle", title);
        row.addProperty("fJobCount", count);
        row.addProperty("fFinishCount", finished);
        row.addProperty("fJobDate", date);
        row.addProperty("fJobDateStr", date);
        row.addProperty("fHasFile", fileUrl.isEmpty() ? 0 : 1);
        row.addProperty("fFileUrl", fileUrl);
        row.addProperty("fLinkUrl", "");
        return row;
    }

    static String day(String time) {
        return time.length() >= 10 ? time.substring(0, 10) : time;
    }
}
