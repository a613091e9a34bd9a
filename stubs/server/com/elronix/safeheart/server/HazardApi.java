/*
 * Server stand-in: hazards (隐患), both flows on the one hazards table. A hazard goes 1 (new: to identify /
 * assign) → 2 (assigned: to rectify) → 3 (rectified: to accept) → 99 (done), or 1 → -99 (invalid). Every
 * step adds a hazard_flow row (with its hazard_files), which the progress detail lists.
 */
package com.elronix.safeheart.server;

import static com.elronix.safeheart.server.Db.need;
import static com.elronix.safeheart.server.Db.num;
import static com.elronix.safeheart.server.Db.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class HazardApi {
    private static final Pattern FROM_TODAY = Pattern.compile("([+-]\\d+)d( \\d\\d:\\d\\d)?");

    static void register(ApiServer server) {
        Db db = server.db;
        fromToday(db.table("hazards"), "fAddTime", "fFinishTime");
        fromToday(db.table("hazard_flow"), "fAddTime");

        // 拍照上报: a new hazard (status 1) with its photos and voice
        server.on("AddHidDanger", body -> {
            JsonObject user = db.find("users", "fEntUserId", need(body, "fUserId"));
            String school = str(db.find("schools", "fEnterpriseId", need(body, "fSchoolID")), "fEnterpriseId");
            String content = text(body, "fContent");
            if (content.isEmpty() && text(body, "fImgUrls").isEmpty()) {
                throw new ApiServer.ApiError(3, "请填写隐患描述或上传照片");
            }
            report(db, school, str(user, "fEntUserId"), text(body, "fAddress"), content, text(body, "fImgUrls"), text(body, "fAudioUrls"));
            return Db.done("上报成功");
        });

        // 隐患管理 list (tabs 0 all, 99 solved, 98 unsolved, 1/2/3 by status) and the governance list
        ApiServer.Endpoint list = body -> {
            JsonObject user = db.find("users", "fEntUserId", need(body, "fUid"));
            String school = need(body, "fSchoolID");
            int status = num(body, "fStatus", 0);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject h : newest(db.where("hazards", r -> school.equals(str(r, "fSchoolID"))))) {
                if (inTab(user, h, status)) {
                    rows.add(listRow(server, db, h));
                }
            }
            JsonObject data = Db.tables("HidhandleList", Db.page(rows, body));
            data.addProperty("fIsSel", 0);
            return data;
        };
        server.on("HidhandleListNew", list);
        server.on("GetHidhandleList", list);

        server.on("GETHidhandleDet", body -> {
            JsonObject h = db.find("hazards", "fHiddenDangerId", need(body, "fHidID"));
            String id = str(h, "fHiddenDangerId");
            JsonObject row = listRow(server, db, h);
            for (String key : new String[]{"fHidName", "fHidType", "fConsequence", "fMeasure"}) {
                row.addProperty(key, text(h, key));
            }
            row.addProperty("fHidGrade", num(h, "fHidGrade", 0));
            row.addProperty("fSTName", typeName(db, text(h, "fHidType")));
            JsonArray files = new JsonArray();
            for (JsonObject f : db.where("hazard_files", r -> id.equals(str(r, "fHiddenDangerId")))) {
                JsonObject file = new JsonObject();
                file.addProperty("fFileId", str(f, "fFileId"));
                file.addProperty("fFileUrl", MediaApi.abs(server, text(f, "fFileUrl")));
                file.addProperty("fFileType", num(f, "fFileType", 1));
                files.add(file);
            }
            JsonArray receiver = new JsonArray();
            if (!text(h, "fReceiveUserID").isEmpty()) {
                JsonObject r = new JsonObject();
                r.addProperty("fReceiveUserID", text(h, "fReceiveUserID"));
                r.addProperty("fReceiveNote", userName(db, text(h, "fReceiveUserID")));
                receiver.add(r);
            }
            JsonArray suggestion = new JsonArray();
            if (!text(h, "fSuggestion").isEmpty()) {
                JsonObject s = new JsonObject();
                s.addProperty("fSuggestion", text(h, "fSuggestion"));
                suggestion.add(s);
            }
            return Db.tables("Table", UserApi.one(row), "Table1", files, "Table2", receiver, "Table3", suggestion, "Table4", db.table("hazard_types"));
        });

        // fSubmitType 1 identify (→2 assign / →99 close), 2 rectified (→3), 3 accepted (→99), 4 not accepted (→2), 5 invalid (→-99)
        server.on("HidhandleSubmit", body -> {
            JsonObject user = db.find("users", "fEntUserId", need(body, "fUid"));
            JsonObject h = db.find("hazards", "fHiddenDangerId", need(body, "fHidID"));
            int type = num(body, "fSubmitType", 0);
            int status = num(h, "fStatus", 0);
            String receiver = text(body, "fReceiveUserID");
            receiver = RiskApi.NEW_ID.equals(receiver) ? "" : receiver;
            String imgs = text(body, "fCheckImgS");
            String note = text(body, "fSuggestion");
            switch (type) {
                case 1: {
                    int to = num(body, "fStatus", 0);
                    expect(status == 1 || status == 2, "该隐患已不在识别阶段");
                    expect(to == 2 || to == 99, "状态有误: " + to);
                    db.find("hazard_types", "fSTID", need(body, "fHidType"));
                    h.addProperty("fHidName", need(body, "fHidName"));
                    h.addProperty("fHidType", need(body, "fHidType"));
                    h.addProperty("fHidGrade", num(body, "fHidGrade", 1));
                    for (String key : new String[]{"fConsequence", "fMeasure"}) {
                        if (body.has(key)) {
                            h.addProperty(key, text(body, key));
                        }
                    }
                    if (!receiver.isEmpty()) {
                        h.addProperty("fReceiveUserID", str(db.find("users", "fEntUserId", receiver), "fEntUserId"));
                    }
                    if (to == 99) {
                        h.addProperty("fSuggestion", note);
                    }
                    h.addProperty("fStatus", to);
                    flow(db, h, user, to == 99 ? "处理完成" : "识别分配", to == 2 ? text(h, "fReceiveUserID") : "", to == 99 ? note : text(h, "fMeasure"), imgs, 2, "");
                    if (to == 2 && !text(h, "fReceiveUserID").isEmpty()) {
                        notify(db, Arrays.asList(text(h, "fReceiveUserID")), "您有一条隐患待整改：" + text(h, "fContent"), h);
                    }
                    return Db.done(to == 99 ? "隐患已处理完成" : "隐患已识别并分配");
                }
                case 2:
                    expect(status == 2, "该隐患不在整改阶段");
                    h.addProperty("fSuggestion", note);
                    h.addProperty("fStatus", 3);
                    flow(db, h, user, "整改完成", "", note, imgs, 2, "");
                    notify(db, officers(db, h), "隐患已整改，请验收：" + text(h, "fContent"), h);
                    return Db.done("整改已提交，等待验收");
                case 3:
                case 4:
                    expect(status == 3, "该隐患不在验收阶段");
                    h.addProperty("fStatus", type == 3 ? 99 : 2);
                    flow(db, h, user, type == 3 ? "验收通过" : "验收不通过", type == 3 ? "" : text(h, "fReceiveUserID"), note, "", 2, "");
                    notify(db, Arrays.asList(text(h, "fReceiveUserID")), (type == 3 ? "隐患整改已验收通过：" : "隐患整改验收未通过，请重新整改：") + text(h, "fContent"), h);
                    return Db.done(type == 3 ? "验收通过" : "已退回重新整改");
                case 5:
                    expect(status == 1, "只有待识别的隐患可以设为无效");
                    h.addProperty("fStatus", -99);
                    flow(db, h, user, "无效隐患", "", note, "", 2, "");
                    return Db.done("已设为无效隐患");
                default:
                    throw new ApiServer.ApiError(3, "参数有误: fSubmitType=" + type);
            }
        });

        // the progress detail: the hazard with its flow steps and their files
        server.on("GetHidDanger", body -> {
            JsonObject h = db.find("hazards", "fHiddenDangerId", need(body, "fHiddenDangerId"));
            String id = str(h, "fHiddenDangerId");
            JsonObject data = listRow(server, db, h);
            data.addProperty("fTemp1", text(h, "fHidNo"));
            data.addProperty("fTitle", text(h, "fHidName"));
            data.addProperty("fEntUserId", text(h, "fReportUserId"));
            data.addProperty("fAddTimeStr", text(h, "fAddTime"));
            data.addProperty("fHiddenDangerRank", num(h, "fHidGrade", 0));
            String uid = str(body, "fEntUserId");
            data.addProperty("fSubmitRole", uid != null && db.where("users", u -> uid.equals(str(u, "fEntUserId"))).stream().anyMatch(u -> canAct(u, h)));
            JsonArray flows = new JsonArray();
            for (JsonObject f : db.where("hazard_flow", r -> id.equals(str(r, "fHiddenDangerId")))) {
                JsonObject step = f.deepCopy();
                step.addProperty("fAddTimeStr", text(f, "fAddTime"));
                JsonArray files = new JsonArray();
                for (JsonObject file : db.where("hazard_files", r -> str(f, "fFlowId").equals(str(r, "fFlowId")))) {
                    JsonObject copy = file.deepCopy();
                    copy.addProperty("fFileUrl", MediaApi.abs(server, text(file, "fFileUrl")));
                    files.add(copy);
                }
                step.addProperty("fHasFile", files.size() > 0 ? 1 : 0);
                step.add("fHiddenFileList", files);
                flows.add(step);
            }
            data.add("fHiddenFlowList", flows);
            return data;
        });

        // 撤回 one step (1→-99, 2→1, 3→2) or accept (3→99)
        server.on("UpdateDangerStatus", body -> {
            JsonObject user = db.find("users", "fEntUserId", need(body, "fUserId"));
            JsonObject h = db.find("hazards", "fHiddenDangerId", need(body, "fHiddenDangerId"));
            int from = num(h, "fStatus", 0);
            int to = num(body, "fStatus", 0);
            String action = from == 1 && to == -99 ? "作废" : from == 2 && to == 1 ? "撤回分配"
                    : from == 3 && to == 2 ? "验收不通过" : from == 3 && to == 99 ? "验收通过" : null;
            if (action == null) {
                throw new ApiServer.ApiError(3, "状态有误: " + statusName(from) + "不能改为" + statusName(to));
            }
            h.addProperty("fStatus", to);
            if (to == 1) {
                h.addProperty("fReceiveUserID", "");
            }
            flow(db, h, user, action, to == 2 ? text(h, "fReceiveUserID") : "", text(body, "fNotes"), "", 2, "");
            return Db.done("操作成功");
        });

        // 分配: the hazard goes to a handler with a deadline (none when fFinishTime is blank: the 判定 hand-over)
        server.on("AddDangerAllot", body -> {
            JsonObject user = db.find("users", "fEntUserId", need(body, "fAddUser"));
            JsonObject h = db.find("hazards", "fHiddenDangerId", need(body, "fHiddenDangerId"));
            expect(num(h, "fStatus", 0) == 1 || num(h, "fStatus", 0) == 2, "该隐患已不能分配");
            JsonObject handler = db.find("users", "fEntUserId", need(body, "fDealUserIds").split("[,Ψ]")[0]);
            String deadline = text(body, "fFinishTime").replace('T', ' ');
            try {
                if (!deadline.isEmpty()) {
                    deadline = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(deadline));
                }
            } catch (java.text.ParseException e) {
                throw new ApiServer.ApiError(3, "参数有误: fFinishTime=" + deadline);
            }
            h.addProperty("fReceiveUserID", str(handler, "fEntUserId"));
            h.addProperty("fFinishTime", deadline);
            h.addProperty("fStatus", 2);
            if (num(body, "fHiddenDangerRank", 0) > 0) {
                h.addProperty("fHidGrade", num(body, "fHiddenDangerRank", 0));
            }
            flow(db, h, user, "分配", str(handler, "fEntUserId"), text(body, "fDisposeNotes"), "", 2, "");
            notify(db, Arrays.asList(str(handler, "fEntUserId")), "您有一条隐患待整改：" + text(h, "fContent"), h);
            return Db.done("分配成功");
        });

        // 整改 (→3, from the handler) or 当场解决 (→99)
        server.on("FinishHidden", body -> {
            JsonObject user = db.find("users", "fEntUserId", need(body, "fEntUserId"));
            JsonObject h = db.find("hazards", "fHiddenDangerId", need(body, "fHiddenDangerId"));
            int from = num(h, "fStatus", 0);
            int to = num(body, "fStatus", 0);
            expect(to == 3 && from == 2 || to == 99 && (from == 1 || from == 2), "状态有误: " + statusName(from) + "不能改为" + statusName(to));
            String note = text(body, "fFlowMessage");
            h.addProperty("fSuggestion", note);
            h.addProperty("fStatus", to);
            flow(db, h, user, to == 3 ? "整改完成" : "当场解决", "", note, text(body, "fFileUrls"), 2, "");
            if (to == 3) {
                notify(db, officers(db, h), "隐患已整改，请验收：" + text(h, "fContent"), h);
            }
            return Db.done(to == 3 ? "整改已提交" : "隐患已解决");
        });

        // hazards waiting for this user, by status
        server.on("GetHidByUser", body -> {
            JsonObject user = db.find("users", "fEntUserId", need(body, "fEntUserId"));
            String school = need(body, "fEnterpriseId");
            List<JsonObject> mine = newest(db.where("hazards", r -> school.equals(str(r, "fSchoolID")) && canAct(user, r)));
            JsonObject data = new JsonObject();
            data.addProperty("fEntUserId", str(user, "fEntUserId"));
            data.addProperty("fCount", mine.size());
            data.add("fTypeList", groups(server, db, mine, new int[][]{{1}, {2}, {3}}, "待分配", "待整改", "待验收"));
            return data;
        });

        server.on("GetHidAll", body -> {
            db.find("users", "fEntUserId", need(body, "fEntUserId"));
            String school = need(body, "fEnterpriseId");
            List<JsonObject> all = newest(db.where("hazards", r -> school.equals(str(r, "fSchoolID"))));
            JsonObject data = new JsonObject();
            data.add("fTypeList", groups(server, db, all, new int[][]{{1}, {2, 3}, {99}}, "未处理", "处理中", "已完成"));
            return data;
        });

        // 我的上报
        server.on("GetUserHistHid", body -> {
            String uid = str(db.find("users", "fEntUserId", need(body, "fUserId")), "fEntUserId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject h : newest(db.where("hazards", r -> uid.equals(str(r, "fReportUserId"))))) {
                rows.add(listRow(server, db, h));
            }
            return Db.tables("Table", rows);
        });
    }

    /** A new hazard in status 1 with its report photos (Ψ-joined), voice and the "上报" step; safety officers get a message. */
    static JsonObject report(Db db, String school, String uid, String address, String content, String imgs, String audio)
            throws ApiServer.ApiError {
        JsonObject user = db.find("users", "fEntUserId", uid);
        JsonObject h = new JsonObject();
        String id = db.nextId("H");
        h.addProperty("fHiddenDangerId", id);
        h.addProperty("fSchoolID", school);
        h.addProperty("fHidNo", "YH" + new SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + id.substring(1));
        h.addProperty("fContent", content);
        h.addProperty("fAddress", address);
        h.addProperty("fHidName", "");
        h.addProperty("fHidType", "");
        h.addProperty("fHidGrade", 0);
        h.addProperty("fConsequence", "");
        h.addProperty("fMeasure", "");
        h.addProperty("fStatus", 1);
        h.addProperty("fReportUserId", uid);
        h.addProperty("fReceiveUserID", "");
        h.addProperty("fSuggestion", "");
        h.addProperty("fFinishTime", "");
        h.addProperty("fAddTime", Db.now());
        db.table("hazards").add(h);
        flow(db, h, user, "上报", "", content, imgs, 1, audio);
        notify(db, officers(db, h), str(user, "fEmployeeName") + "上报了新的隐患：" + content, h);
        return h;
    }

    /** Appends a flow step (status after the step) with its files: images of the given file type, voice as type 3. */
    static void flow(Db db, JsonObject h, JsonObject actor, String action, String receiver, String note, String imgs, int fileType, String audio) {
        JsonObject f = new JsonObject();
        String id = db.nextId("F");
        f.addProperty("fFlowId", id);
        f.addProperty("fHiddenDangerId", str(h, "fHiddenDangerId"));
        f.addProperty("fEntUserId", str(actor, "fEntUserId"));
        f.addProperty("fStatus", num0(h, "fStatus"));
        f.addProperty("fActionName", str(actor, "fEmployeeName") + " " + action);
        f.addProperty("fActionResult", action);
        f.addProperty("fReceiveUserID", receiver);
        f.addProperty("fReceiveNote", receiver.isEmpty() ? "" : userName(db, receiver));
        f.addProperty("fFlowMessage", note);
        f.addProperty("fSuggestion", note);
        f.addProperty("fAddTime", Db.now());
        db.table("hazard_flow").add(f);
        for (String url : split(imgs)) {
            addFile(db, h, id, url, fileType, 1);
        }
        for (String url : split(audio)) {
            addFile(db, h, id, url, 3, 2);
        }
    }

    private static void addFile(Db db, JsonObject h, String flowId, String url, int fileType, int type) {
        JsonObject file = new JsonObject();
        file.addProperty("fFileId", db.nextId("HF"));
        file.addProperty("fHiddenDangerId", str(h, "fHiddenDangerId"));
        file.addProperty("fFlowId", flowId);
        file.addProperty("fFileUrl", url);
        file.addProperty("fFileType", fileType);
        file.addProperty("fType", type);
        db.table("hazard_files").add(file);
    }

    /** A hazard message (fMsgType 1, fParams = the hazard) to each user. */
    static void notify(Db db, List<String> userIds, String text, JsonObject h) {
        for (String uid : userIds) {
            if (uid == null || uid.isEmpty()) {
                continue;
            }
            JsonObject m = new JsonObject();
            m.addProperty("fMsgId", db.nextId("M"));
            m.addProperty("fUserId", uid);
            m.addProperty("fMsgType", 1);
            m.addProperty("fMsgInfo", text);
            m.addProperty("fAddDate", Db.now());
            m.addProperty("fRead", false);
            m.addProperty("fUrl", "");
            m.addProperty("fParams", str(h, "fHiddenDangerId"));
            db.table("messages").add(m);
        }
    }

    private static List<String> officers(Db db, JsonObject h) {
        List<String> ids = new ArrayList<>();
        for (JsonObject u : db.where("users", u -> num0(u, "fUserType") == 1 && str(h, "fSchoolID").equals(str(u, "fEnterpriseId")))) {
            ids.add(str(u, "fEntUserId"));
        }
        return ids;
    }

    /** Whether the user acts next: 1 a safety officer identifies, 2 the handler rectifies, 3 a safety officer or the reporter accepts. */
    static boolean canAct(JsonObject user, JsonObject h) {
        String uid = str(user, "fEntUserId");
        boolean officer = num0(user, "fUserType") == 1 && str(h, "fSchoolID").equals(str(user, "fEnterpriseId"));
        switch (num0(h, "fStatus")) {
            case 1:
                return officer;
            case 2:
                return uid.equals(str(h, "fReceiveUserID"));
            case 3:
                return officer || uid.equals(str(h, "fReportUserId"));
            default:
                return false;
        }
    }

    /**
     * The 隐患管理 tabs: safety officers and engineers see the school's hazards, staff those they reported or handle;
     * 0 all, 99 solved, 98 unsolved (1-3), else that status (staff's 待处理 2: given to them).
     */
    private static boolean inTab(JsonObject user, JsonObject h, int tab) {
        String uid = str(user, "fEntUserId");
        int status = num0(h, "fStatus");
        boolean staff = num0(user, "fUserType") == 0;
        if (staff && !uid.equals(str(h, "fReportUserId")) && !uid.equals(str(h, "fReceiveUserID"))) {
            return false;
        }
        if (tab == 0) {
            return true;
        }
        if (tab == 98) {
            return status >= 1 && status <= 3;
        }
        return status == tab && (!staff || tab != 2 || uid.equals(str(h, "fReceiveUserID")));
    }

    /** One row shape for every hazard list (each list's bean reads its own keys). */
    static JsonObject listRow(ApiServer server, Db db, JsonObject h) {
        String id = str(h, "fHiddenDangerId");
        int status = num0(h, "fStatus");
        String photo = "";
        for (JsonObject f : db.where("hazard_files", r -> id.equals(str(r, "fHiddenDangerId")) && num0(r, "fFileType") == 1)) {
            photo = MediaApi.abs(server, text(f, "fFileUrl"));
            break;
        }
        String deadline = text(h, "fFinishTime");
        JsonObject row = new JsonObject();
        row.addProperty("fHiddenDangerId", id);
        row.addProperty("fHidNo", text(h, "fHidNo"));
        row.addProperty("fCode", text(h, "fHidNo"));
        row.addProperty("fContent", text(h, "fContent"));
        row.addProperty("fAddress", text(h, "fAddress"));
        row.addProperty("fImgUrl", photo);
        row.addProperty("fFileUrl", photo);
        row.addProperty("fStatus", status);
        row.addProperty("fTmpStatus", status);
        row.addProperty("fStatusName", statusName(status));
        row.addProperty("fAddTime", text(h, "fAddTime"));
        row.addProperty("fTime1", text(h, "fAddTime"));
        row.addProperty("fTime2", deadline);
        row.addProperty("fEmployeeName", userName(db, text(h, "fReportUserId")));
        row.addProperty("fIsTimeOut", String.valueOf(overdue(h)));
        return row;
    }

    /** Past its deadline and not yet closed. */
    static boolean overdue(JsonObject h) {
        int status = num0(h, "fStatus");
        String deadline = text(h, "fFinishTime");
        return status >= 1 && status <= 3 && !deadline.isEmpty() && deadline.compareTo(Db.now()) < 0;
    }

    static String statusName(int status) {
        switch (status) {
            case 1:
                return "待分配";
            case 2:
                return "待整改";
            case 3:
                return "待验收";
            case 99:
                return "已完成";
            case -99:
                return "无效隐患";
            default:
                return "未知";
        }
    }

    private static JsonArray groups(ApiServer server, Db db, List<JsonObject> hazards, int[][] statuses, String... names) {
        JsonArray groups = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            int[] wanted = statuses[i];
            JsonArray details = new JsonArray();
            for (JsonObject h : hazards) {
                if (Arrays.stream(wanted).anyMatch(s -> s == num0(h, "fStatus"))) {
                    details.add(listRow(server, db, h));
                }
            }
            JsonObject group = new JsonObject();
            group.addProperty("fStatus", wanted[0]);
            group.addProperty("fStatusName", names[i]);
            group.addProperty("fCount", details.size());
            group.add("fDetailList", details);
            groups.add(group);
        }
        return groups;
    }

    private static String typeName(Db db, String typeId) {
        for (JsonObject t : db.where("hazard_types", r -> typeId.equals(str(r, "fSTID")))) {
            return text(t, "fSTName");
        }
        return "";
    }

    private static void expect(boolean ok, String message) throws ApiServer.ApiError {
        if (!ok) {
            throw new ApiServer.ApiError(6, message);
        }
    }

    static List<JsonObject> newest(List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject r) -> text(r, "fAddTime")).reversed());
        return rows;
    }

    /** A value as text, "" when absent. */
    static String text(JsonObject o, String key) {
        String s = str(o, key);
        return s == null ? "" : s;
    }

    static int num0(JsonObject o, String key) {
        try {
            return num(o, key, 0);
        } catch (ApiServer.ApiError e) {
            return 0;
        }
    }

    static String userName(Db db, String id) {
        for (JsonObject u : db.where("users", r -> id != null && id.equals(str(r, "fEntUserId")))) {
            return text(u, "fEmployeeName");
        }
        return "";
    }

    static List<String> split(String joined) {
        List<String> parts = new ArrayList<>();
        for (String s : (joined == null ? "" : joined).split("Ψ")) {
            if (!s.trim().isEmpty()) {
                parts.add(s.trim());
            }
        }
        return parts;
    }

    /** Seed times written from today ("-2d 08:00", "+1d", "-0d 07:50") become "yyyy-MM-dd HH:mm" / "yyyy-MM-dd". */
    static void fromToday(List<JsonObject> rows, String... keys) {
        for (JsonObject row : rows) {
            for (String key : keys) {
                Matcher m = FROM_TODAY.matcher(text(row, key));
                if (m.matches()) {
                    Calendar day = Calendar.getInstance();
                    day.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1).replace("+", "")));
                    String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
                    row.addProperty(key, m.group(2) == null ? date : date + m.group(2));
                }
            }
        }
    }
}
