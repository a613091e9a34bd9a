/*
 * Server stand-in: periodic inspection (定期巡查). A plan (inspection_plans) has check items (inspection_items,
 * fOption 0 unchecked / 1 qualified / 2 unqualified). fCarryPeriod 1 day / 2 week / 3 month plans start over
 * each period (fCarrytTime = the period's first day); 0 is a fixed check (固定检查) that never starts over.
 * An unqualified item raises a hazard linked to it.
 */
package com.elronix.safeheart.server;

import static com.elronix.safeheart.server.Db.need;
import static com.elronix.safeheart.server.Db.num;
import static com.elronix.safeheart.server.Db.str;
import static com.elronix.safeheart.server.HazardApi.num0;
import static com.elronix.safeheart.server.HazardApi.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class InspectionApi {

    static void register(ApiServer server) {
        Db db = server.db;
        HazardApi.fromToday(db.table("inspection_plans"), "fCarrytTime", "fMissed");
        HazardApi.fromToday(db.table("inspection_items"), "fCarrytTime");
        roll(db);

        // (a) with fType/fDate: an array of the plans whose period holds fDate (fType 1 mine, 2 the whole school);
        // (b) otherwise a page of my plans: fStatus 0 fixed checks, -1 periodic ones, by fCarryPeriod / fCheckType (0 = all)
        server.on("GetTask", body -> {
            roll(db);
            String uid = str(db.find("users", "fEntUserId", need(body, "fUserId")), "fEntUserId");
            if (body.has("fType") || body.has("fDate")) {
                String school = need(body, "fEnterpriseId");
                boolean all = "2".equals(text(body, "fType"));
                String date = text(body, "fDate").isEmpty() ? today() : text(body, "fDate");
                JsonArray rows = new JsonArray();
                for (JsonObject p : db.where("inspection_plans", r -> school.equals(str(r, "fSchoolID")) && (all || assigned(r, uid)))) {
                    String[] range = range(p);
                    if (range[0].compareTo(date) <= 0 && range[1].compareTo(date) >= 0) {
                        rows.add(planRow(db, p));
                    }
                }
                return rows;
            }
            String kind = text(body, "fStatus");
            int period = num(body, "fCarryPeriod", 0);
            int check = num(body, "fCheckType", 0);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : db.where("inspection_plans", r -> assigned(r, uid))) {
                int plan = num0(p, "fCarryPeriod");
                if (("0".equals(kind) && plan != 0) || ("-1".equals(kind) && plan == 0)
                        || (period > 0 && plan != period) || (check > 0 && num0(p, "fCheckType") != check)) {
                    continue;
                }
                rows.add(planRow(db, p));
            }
            return pageOfPlans(rows, body);
        });

        // (a) fCarrytID only: the plan with its items (fDetail); (b) with fIsEnD: an array of its items, by fPosition if given
        server.on("GetTaskItem", body -> {
            roll(db);
            JsonObject plan = db.find("inspection_plans", "fCarrytID", need(body, "fCarrytID"));
            String position = text(body, "fPosition");
            JsonArray items = new JsonArray();
            for (JsonObject i : items(db, str(plan, "fCarrytID"))) {
                if (position.isEmpty() || position.equals(text(i, "fPosition"))) {
                    JsonObject row = i.deepCopy();
                    row.addProperty("fhidID", text(i, "fHiddenDangerId"));
                    // "1": a qualified result is confirmed with photos (拍照确认)
                    row.addProperty("fIsImg", "1".equals(text(i, "fIsImg")) ? "1" : "0");
                    row.addProperty("fImgUrls", MediaApi.abs(server, text(i, "fImgUrls")));
                    items.add(row);
                }
            }
            if (body.has("fIsEnD")) {
                return items;
            }
            JsonObject data = planRow(db, plan);
            data.add("fDetail", items);
            return data;
        });

        // the plan's positions (设备设施 places) with their item counts
        server.on("GetTCheckCarrytPosition", body -> {
            JsonObject plan = db.find("inspection_plans", "fCarrytID", need(body, "fCarrytID"));
            Map<String, int[]> positions = new LinkedHashMap<>();
            for (JsonObject i : items(db, str(plan, "fCarrytID"))) {
                int[] counts = positions.computeIfAbsent(text(i, "fPosition"), k -> new int[2]);
                counts[0]++;
                counts[1] += num0(i, "fOption") != 0 ? 1 : 0;
            }
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, int[]> e : positions.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("fPosition", e.getKey());
                row.addProperty("fCount", e.getValue()[0]);
                row.addProperty("fCarrytNum", e.getValue()[1]);
                rows.add(row);
            }
            return rows;
        });

        // one item checked: fBearFruit 1 qualified, 2 unqualified (raises a hazard with the photos, voice and remarks)
        server.on("TaskExec", body -> {
            roll(db);
            JsonObject user = db.find("users", "fEntUserId", need(body, "fUserId"));
            JsonObject item = db.find("inspection_items", "fCarrytDetID", need(body, "fCarrytDetID"));
            int fruit = num(body, "fBearFruit", 0);
            if (fruit != 1 && fruit != 2) {
                throw new ApiServer.ApiError(3, "参数有误: fBearFruit=" + fruit);
            }
            check(item, user, fruit, text(body, "fRemarks"), text(body, "fImgUrls"), text(body, "fAudioUrls"));
            if (fruit == 2 && text(item, "fHiddenDangerId").isEmpty()) {
                JsonObject plan = db.find("inspection_plans", "fCarrytID", str(item, "fCarrytID"));
                String place = !text(body, "fPosition").isEmpty() ? text(body, "fPosition")
                        : !text(item, "fPosition").isEmpty() ? text(item, "fPosition") : text(plan, "fCarrytName");
                String content = text(body, "fRemarks").isEmpty() ? text(item, "fContent") : text(body, "fRemarks");
                JsonObject h = HazardApi.report(db, str(plan, "fSchoolID"), str(user, "fEntUserId"), place, content,
                        text(body, "fImgUrls"), text(body, "fAudioUrls"));
                item.addProperty("fHiddenDangerId", str(h, "fHiddenDangerId"));
                return Db.done("已提交，并已上报隐患");
            }
            return Db.done("提交成功");
        });

        // every unchecked item of the plan qualified
        server.on("BatchCheckCarrytDet", body -> {
            roll(db);
            JsonObject user = db.find("users", "fEntUserId", need(body, "fUserId"));
            JsonObject plan = db.find("inspection_plans", "fCarrytID", need(body, "fCarrytID"));
            int n = 0;
            for (JsonObject i : items(db, str(plan, "fCarrytID"))) {
                if (num0(i, "fOption") == 0) {
                    check(i, user, 1, "", "", "");
                    n++;
                }
            }
            return Db.done(n == 0 ? "没有待检查的项目" : "已全部检查合格，共" + n + "项");
        });
    }

    private static void check(JsonObject item, JsonObject user, int fruit, String remarks, String imgs, String audio) {
        item.addProperty("fOption", fruit);
        item.addProperty("fUserId", str(user, "fEntUserId"));
        item.addProperty("fUserName", str(user, "fEmployeeName"));
        item.addProperty("fCarrytTime", Db.now());
        item.addProperty("fRemarks", remarks);
        item.addProperty("fImgUrls", imgs);
        item.addProperty("fAudioUrls", audio);
    }

    /** Starts each periodic plan over when its period has passed; an unfinished period is kept as missed (fMissed). */
    static void roll(Db db) {
        for (JsonObject plan : db.table("inspection_plans")) {
            int period = num0(plan, "fCarryPeriod");
            String stored = text(plan, "fCarrytTime");
            String current = period == 0 ? stored : start(period);
            if (stored.isEmpty() || stored.equals(current)) {
                plan.addProperty("fCarrytTime", current.isEmpty() ? today() : current);
                continue;
            }
            List<JsonObject> items = items(db, str(plan, "fCarrytID"));
            int done = (int) items.stream().filter(i -> num0(i, "fOption") != 0).count();
            plan.addProperty("fMissed", done < items.size() ? stored : "");
            plan.addProperty("fMissedNum", done);
            plan.addProperty("fMissedCount", items.size());
            for (JsonObject i : items) {
                for (String key : new String[]{"fUserId", "fUserName", "fCarrytTime", "fRemarks", "fImgUrls", "fAudioUrls", "fHiddenDangerId"}) {
                    i.addProperty(key, "");
                }
                i.addProperty("fOption", 0);
            }
            plan.addProperty("fCarrytTime", current);
        }
    }

    static List<JsonObject> items(Db db, String planId) {
        return db.where("inspection_items", r -> planId.equals(str(r, "fCarrytID")));
    }

    static boolean assigned(JsonObject plan, String uid) {
        return Arrays.asList(text(plan, "fAssignedUserIds").split(",")).contains(uid);
    }

    /** A plan with its counts: fCount items, fCarrytNum checked, fStatus 0 not begun / 1 under way / 2 done. */
    static JsonObject planRow(Db db, JsonObject plan) {
        List<JsonObject> items = items(db, str(plan, "fCarrytID"));
        int done = (int) items.stream().filter(i -> num0(i, "fOption") != 0).count();
        boolean end = done == items.size() && done > 0;
        JsonObject row = new JsonObject();
        for (String key : new String[]{"fCarrytID", "fCarrytName", "fCarrytTime", "fSchoolID"}) {
            row.addProperty(key, text(plan, key));
        }
        row.addProperty("fCarryPeriod", num0(plan, "fCarryPeriod"));
        row.addProperty("fCheckType", num0(plan, "fCheckType"));
        row.addProperty("fCount", items.size());
        row.addProperty("fCarrytNum", done);
        row.addProperty("fStatus", done == 0 ? 0 : end ? 2 : 1);
        row.addProperty("fStatusName", end ? "已完成" : "未完成");
        row.addProperty("fIsEnd", end ? 1 : 0);
        // 0 正常, 1 有异常项, 2 还未巡查
        row.addProperty("fIsUnusual", done == 0 ? 2 : items.stream().anyMatch(i -> num0(i, "fOption") == 2) ? 1 : 0);
        row.addProperty("fIsExpired", text(plan, "fMissed").isEmpty() ? 0 : 1);
        return row;
    }

    /** The GetTask (b) page: {fRecordCount, fPageCount, fIsSel, PageList, TaskList}. */
    static JsonObject pageOfPlans(List<JsonObject> rows, JsonObject body) throws ApiServer.ApiError {
        List<JsonObject> page = Db.page(rows, body);
        JsonObject data = Db.tables("PageList", page, "TaskList", page);
        data.addProperty("fRecordCount", rows.size());
        data.addProperty("fPageCount", (rows.size() + Db.PAGE_SIZE - 1) / Db.PAGE_SIZE);
        data.addProperty("fIsSel", 0);
        return data;
    }

    /** The first and last day ("yyyy-MM-dd") of the plan's current period; a fixed check runs from its start on. */
    static String[] range(JsonObject plan) {
        String from = text(plan, "fCarrytTime");
        int period = num0(plan, "fCarryPeriod");
        if (period == 0) {
            return new String[]{from, "9999-12-31"};
        }
        try {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            c.setTime(day.parse(from));
            c.add(period == 1 ? Calendar.DAY_OF_MONTH : period == 2 ? Calendar.WEEK_OF_YEAR : Calendar.MONTH, 1);
            c.add(Calendar.DAY_OF_MONTH, -1);
            return new String[]{from, day.format(c.getTime())};
        } catch (java.text.ParseException e) {
            return new String[]{from, from};
        }
    }

    /** The first day of the current day / week (from Monday) / month. */
    private static String start(int period) {
        Calendar c = Calendar.getInstance();
        if (period == 2) {
            c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        } else if (period == 3) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }
}
