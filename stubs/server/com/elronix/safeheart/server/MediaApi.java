/*
 * Server stand-in: photo reports (图片上报), the video monitor's camera list, the device-signalling
 * server's paths (V1.0/Plate/*, V1.0/Pro/*: live streams and broadcasts, their sessions kept in the
 * tables lives and broadcasts), and the pages and files the seed data links to (/pages/news/<id>, /pages/file/<name>,
 * /pages/img/<name>.png).
 */
package com.elronix.safeheart.server;

import static com.elronix.safeheart.server.Db.need;
import static com.elronix.safeheart.server.Db.str;
import static com.elronix.safeheart.server.HazardApi.text;
import static com.elronix.safeheart.server.UserApi.pick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

class MediaApi {
    /** How many cameras may stream live at once; one more is refused with Code 6. */
    static final int LIVE_LIMIT = 4;

    static void register(ApiServer server) {
        Db db = server.db;
        server.on("GetImgUpTypeList", body -> Db.tables("Table", db.table("img_up_types")));
        // fContent: 关键字, 匹配内容、类型或上报人
        server.on("GetImgUpList", body -> {
            String school = need(body, "fSchoolID");
            String word = str(body, "fContent");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : HazardApi.newest(db.where("img_up", r -> school.equals(str(r, "fSchoolID"))))) {
                JsonObject row = pick(r, "fNotesID", "fContent");
                row.addProperty("fImgTypeName", str(db.find("img_up_types", "fID", str(r, "fImgType")), "fName"));
                row.addProperty("fEmployeeName", HazardApi.userName(db, str(r, "fAddUser")));
                row.addProperty("fAddTimeStr", str(r, "fAddTime"));
                row.addProperty("fImgUrls", abs(server, str(r, "fImgUrls")));
                row.addProperty("fAudioUrls", abs(server, str(r, "fAudioUrls")));
                if (word == null || word.isEmpty() || (str(row, "fContent") + str(row, "fImgTypeName") + str(row, "fEmployeeName")).contains(word)) {
                    rows.add(row);
                }
            }
            JsonObject data = Db.tables("ImgUpList", Db.page(rows, body));
            data.addProperty("fIsSel", 0);
            return data;
        });
        server.on("APPImgUp", body -> {
            String school = str(db.find("schools", "fEnterpriseId", need(body, "fSchoolID")), "fEnterpriseId");
            String uid = str(db.find("users", "fEntUserId", need(body, "fUserId")), "fEntUserId");
            String type = str(db.find("img_up_types", "fID", need(body, "fImgType")), "fID");
            JsonObject row = new JsonObject();
            row.addProperty("fNotesID", db.nextId("R"));
            row.addProperty("fSchoolID", school);
            row.addProperty("fImgType", type);
            row.addProperty("fContent", text(body, "fContent"));
            row.addProperty("fImgUrls", need(body, "fImgUrls"));
            row.addProperty("fAudioUrls", text(body, "fAudioUrls"));
            row.addProperty("fAddUser", uid);
            row.addProperty("fAddTime", Db.now());
            db.table("img_up").add(row);
            return Db.done("上报成功");
        });
        // 监控: Table 本校视频配置与本人权限, Table1 区域, Table2 各区域的摄像头
        server.on("getVDList", body -> {
            String school = str(db.find("schools", "fEnterpriseId", need(body, "fSchoolID")), "fEnterpriseId");
            String uid = str(db.find("users", "fEntUserId", need(body, "fUserID")), "fEntUserId");
            JsonObject head = new JsonObject();
            for (JsonObject c : db.where("video_config", r -> school.equals(str(r, "fSchoolID")))) {
                head = pick(c, "fAppID", "fAppKey", "fDeviceID", "fPlateID", "fNodeID");
            }
            head.addProperty("fIsCanVideo", 0);
            head.addProperty("fIsCanAudio", 0);
            if (head.has("fPlateID")) {
                for (JsonObject p : db.where("video_perm", r -> uid.equals(str(r, "fUserID")))) {
                    head.add("fIsCanVideo", p.get("fIsCanVideo"));
                    head.add("fIsCanAudio", p.get("fIsCanAudio"));
                }
            }
            List<JsonObject> regions = db.where("video_regions", r -> school.equals(str(r, "fSchoolID")));
            List<String> ids = new ArrayList<>();
            for (JsonObject r : regions) {
                ids.add(str(r, "fRegionID"));
            }
            return Db.tables("Table", UserApi.one(head), "Table1", regions,
                    "Table2", db.where("cameras", r -> ids.contains(str(r, "fRegionID"))));
        });

        // 会话记在 db 里 (不在种子中): lives 每路直播一行 (fKey, fViewers, 关闭后删去);
        // broadcasts 每次打开的广播口一行, 关闭后留下 (fClosed) 连同收到的帧数 Frames 和字节数 Bytes
        List<JsonObject> lives = db.table("lives");
        List<JsonObject> broadcasts = db.table("broadcasts");
        int[] nextBroadcast = {1};
        server.onPath("/V1.0/", exchange -> {
            String name = exchange.getRequestURI().getPath().toLowerCase(Locale.ROOT);
            name = name.substring(name.lastIndexOf('/') + 1);
            JsonObject body = ApiServer.parse(ApiServer.readAll(exchange.getRequestBody()));
            JsonObject reply = new JsonObject();
            reply.addProperty("Code", 0);
            reply.addProperty("Message", "成功");
            JsonElement data = new JsonObject();
            synchronized (db) {
                switch (name) {
                    case "openreuselive":
                    case "closereuselive": {
                        JsonObject camera = camera(db, body);
                        if (camera == null) {
                            reply.addProperty("Code", 3);
                            reply.addProperty("Message", "设备或通道不存在");
                            break;
                        }
                        String key = str(body, "PlateID") + "_" + str(body, "NodeID") + "_" + str(body, "CameraID");
                        JsonObject open = null;
                        for (JsonObject l : lives) {
                            if (key.equals(str(l, "fKey"))) {
                                open = l;
                            }
                        }
                        if (name.equals("closereuselive")) {
                            if (open == null) {
                                reply.addProperty("Code", 4);
                                reply.addProperty("Message", "直播未打开");
                            } else if (open.get("fViewers").getAsInt() <= 1) {
                                lives.remove(open);
                            } else {
                                open.addProperty("fViewers", open.get("fViewers").getAsInt() - 1);
                            }
                            break;
                        }
                        if (open == null && lives.size() >= LIVE_LIMIT) {
                            reply.addProperty("Code", 6);
                            reply.addProperty("Message", "直播数超出上限");
                            break;
                        }
                        if (open == null) {
                            open = new JsonObject();
                            open.addProperty("fKey", key);
                            open.addProperty("fViewers", 0);
                            lives.add(open);
                        }
                        open.addProperty("fViewers", open.get("fViewers").getAsInt() + 1);
                        String host = server.url().substring("http://".length(), server.url().length() - 1);
                        JsonObject live = new JsonObject();
                        live.addProperty("RTMP", "rtmp://" + host + "/live/" + key);
                        live.addProperty("FLV", server.url() + "live/" + key + ".flv");
                        live.addProperty("HLS", server.url() + "live/" + key + ".m3u8");
                        live.addProperty("Abstract", str(camera, "fChanName"));
                        live.addProperty("Factory", 1);
                        live.addProperty("Push", "rtmp://" + host + "/push/" + key);
                        data = live;
                        break;
                    }
                    // 广播: 设备未知则状态 1 (打开失败), 设备已有广播则 2 (被占用), 否则 0
                    case "openbroadcast": {
                        JsonElement devices = body.get("Data");
                        JsonObject device = devices != null && devices.isJsonArray() && devices.getAsJsonArray().size() > 0
                                ? devices.getAsJsonArray().get(0).getAsJsonObject() : null;
                        if (device == null || str(device, "DeviceID") == null) {
                            reply.addProperty("Code", 3);
                            reply.addProperty("Message", "缺少设备");
                            data = JsonNull.INSTANCE;
                            break;
                        }
                        String deviceId = str(device, "DeviceID");
                        int state = db.where("video_config", r -> deviceId.equals(str(r, "fDeviceID"))).isEmpty() ? 1 : 0;
                        for (JsonObject b : broadcasts) {
                            if (state == 0 && !b.get("fClosed").getAsBoolean() && deviceId.equals(str(b, "DeviceID")) && b.get("State").getAsInt() == 0) {
                                state = 2;
                            }
                        }
                        JsonObject session = new JsonObject();
                        session.addProperty("BroadcastID", nextBroadcast[0]++);
                        session.addProperty("DeviceID", deviceId);
                        session.addProperty("Channel", str(device, "Channel"));
                        session.addProperty("State", state);
                        session.addProperty("Frames", 0);
                        session.addProperty("Bytes", 0);
                        session.addProperty("fClosed", false);
                        broadcasts.add(session);
                        JsonObject opened = new JsonObject();
                        opened.add("BroadcastID", session.get("BroadcastID"));
                        data = opened;
                        break;
                    }
                    case "quebroadcaststate":
                    case "sendbroadcast":
                    case "closebroadcast": {
                        JsonElement d = body.get("Data");
                        String id = d != null && d.isJsonObject() ? str(d.getAsJsonObject(), "BroadcastID") : null;
                        JsonObject session = null;
                        for (JsonObject b : broadcasts) {
                            if (id != null && !b.get("fClosed").getAsBoolean() && b.get("BroadcastID").getAsInt() == (int) Double.parseDouble(id)) {
                                session = b;
                            }
                        }
                        if (name.equals("quebroadcaststate")) {
                            // 未打开的广播口没有状态 (Data 为空), 客户端据此重新打开
                            if (session == null) {
                                data = JsonNull.INSTANCE;
                            } else {
                                JsonArray states = new JsonArray();
                                states.add(pick(session, "BroadcastID", "State"));
                                data = states;
                            }
                            break;
                        }
                        if (session == null) {
                            reply.addProperty("Code", 2);
                            reply.addProperty("Message", "广播口不存在: " + id);
                            data = JsonNull.INSTANCE;
                            break;
                        }
                        if (name.equals("closebroadcast")) {
                            session.addProperty("fClosed", true);
                            data = pick(session, "BroadcastID", "Frames", "Bytes");
                            break;
                        }
                        if (session.get("State").getAsInt() != 0) {
                            reply.addProperty("Code", 5);
                            reply.addProperty("Message", "广播未就绪");
                            data = JsonNull.INSTANCE;
                            break;
                        }
                        String audio = str(d.getAsJsonObject(), "BroadcastData");
                        try {
                            // The sent audio is only decoded so its frames and bytes can be
                            // counted. It is never played or passed on to a device, as a real
                            // broadcast would be.
                            int bytes = audio == null ? 0 : Base64.getDecoder().decode(audio).length;
                            session.addProperty("Frames", session.get("Frames").getAsInt() + 1);
                            session.addProperty("Bytes", session.get("Bytes").getAsInt() + bytes);
                            data = pick(session, "BroadcastID", "Frames", "Bytes");
                        } catch (IllegalArgumentException e) {
                            reply.addProperty("Code", 3);
                            reply.addProperty("Message", "音频数据有误");
                            data = JsonNull.INSTANCE;
                        }
                        break;
                    }
                    default:
                        ApiServer.send(exchange, 404, ApiServer.envelope(404, "未知接口: " + exchange.getRequestURI().getPath(), JsonNull.INSTANCE));
                        return;
                }
            }
            reply.add("Data", data);
            ApiServer.send(exchange, 200, reply);
        });

        server.onPath("/pages/", exchange -> {
            String path = URLDecoder.decode(exchange.getRequestURI().getPath(), "UTF-8");
            String rest = path.substring("/pages/".length());
            synchronized (db) {
                if (rest.startsWith("news/")) {
                    String id = rest.substring("news/".length());
                    for (JsonObject n : db.where("news", r -> id.equals(str(r, "fNewsId")))) {
                        String html = "<html><head><meta charset=\"utf-8\"><title>" + str(n, "fTitle") + "</title></head><body><h3>"
                                + str(n, "fTitle") + "</h3><p>" + str(n, "fAddTime") + "</p>" + str(n, "fContent") + "</body></html>";
                        ApiServer.write(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                } else if (rest.startsWith("img/") && rest.endsWith(".png")) {
                    // Every image under img/ is generated on request as a plain 64 by 64 block of
                    // one colour. No uploaded or stored picture is read, so a photo link never
                    // shows the photo itself.
                    ApiServer.write(exchange, 200, "image/png", png(rest));
                    return;
                } else if (rest.startsWith("apk/") && !db.where("app_versions", r -> path.equals(str(r, "fUrl"))).isEmpty()) {
                    // 新版本安装包 (更新服务器的替身: 只有版本表里登记的包)
                    ApiServer.write(exchange, 200, "application/vnd.android.package-archive", ("SafeHeart " + rest + "\n").getBytes(StandardCharsets.UTF_8));
                    return;
                } else if (rest.startsWith("file/") && linked(server, db, path)) {
                    String text = "SafeHeart 附件 " + rest.substring("file/".length()) + "\n";
                    // The body is a single line of text naming the file; it does not serve the
                    // content of any stored attachment.
                    ApiServer.write(exchange, 200, "application/octet-stream", text.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            ApiServer.send(exchange, 404, ApiServer.envelope(404, "未找到: " + path, JsonNull.INSTANCE));
        });
    }

    /** Seed links start with "/pages/": made absolute on this server; lists joined by Ψ or "," keep their separator. */
    static String abs(ApiServer server, String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        String separator = value.contains("Ψ") ? "Ψ" : ",";
        StringBuilder out = new StringBuilder();
        for (String part : value.split(separator)) {
            if (out.length() > 0) {
                out.append(separator);
            }
            out.append(part.startsWith("/") ? server.url() + part.substring(1) : part);
        }
        return out.toString();
    }

    /** The camera the live request names, when its school's config matches app, plate and node. */
    private static JsonObject camera(Db db, JsonObject body) {
        for (JsonObject c : db.table("video_config")) {
            if (str(c, "fAppID").equals(str(body, "AppID")) && str(c, "fAppKey").equals(str(body, "AppKey"))
                    && str(c, "fPlateID").equals(str(body, "PlateID")) && str(c, "fNodeID").equals(str(body, "NodeID"))) {
                for (JsonObject region : db.where("video_regions", r -> str(c, "fSchoolID").equals(str(r, "fSchoolID")))) {
                    for (JsonObject cam : db.where("cameras", r -> str(region, "fRegionID").equals(str(r, "fRegionID")))) {
                        if (str(cam, "fCameraID").equals(str(body, "CameraID"))) {
                            return cam;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** Whether some notice, study item, task, task template or work links to this file, as the seed writes it or made absolute. */
    private static boolean linked(ApiServer server, Db db, String path) {
        String[][] links = {{"news_files", "fFileUrl"}, {"study", "fAppendix"}, {"task_files", "fUrl"}, {"task_template_files", "fUrl"},
                {"work_items", "fFileUrl"}, {"work_results", "fFileUrl"}};
        String absolute = server.url() + path.substring(1);
        for (String[] link : links) {
            for (JsonObject r : db.table(link[0])) {
                List<String> parts = java.util.Arrays.asList(text(r, link[1]).split("[Ψ,]"));
                if (parts.contains(path) || parts.contains(absolute)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A small solid picture, its colour taken from the name so different pictures look different. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
