/*
 * Registers each endpoint on the given StubServer through task or gateway. Every answer is built
 * from server.data and from the record tables that server.add writes, so what a call returns
 * depends on the calls made before it, such as sign-ins, answers, paper records, notice flags and
 * orders. Scores, ranks, unread counts and live-course states are not stored: they are worked out
 * here from those tables on each request.
 */
package stubserver;

// Stand-in server: the endpoints (see README.md for each path, its params and its answer).

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

import static stubserver.StubServer.copy;
import static stubserver.StubServer.num;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.page;
import static stubserver.StubServer.reversed;
import static stubserver.StubServer.str;
import static stubserver.StubServer.today;

class Routes {

    static void install(StubServer server) {
        new Routes(server).home();
        new Routes(server).drawer();
        new Routes(server).tiku();
        new Routes(server).faq();
        new Routes(server).account();
        new Routes(server).settings();
        new Routes(server).orders();
        new Routes(server).live();
        new Routes(server).goods();
    }

    private final StubServer server;

    private Routes(StubServer server) {
        this.server = server;
    }

    // ---- start path and learn tab ----
    private void home() {
        server.task("api/ad/splash", r -> server.data.get("splash"));
        server.task("api/event/add", r -> {
            JsonObject e = server.add("events", r);
            for (String k : r.params.keySet()) e.addProperty(k, r.param(k));
            return null;
        });
        server.task("api/home/subjects", r -> server.data.getAsJsonObject("project").get("id").getAsString().equals(r.param("project_id")) ? server.arr("subjects") : new JsonArray());
        server.task("api/app/comment", r -> {
            if (r.param("type").equals("2")) server.add("comments", r);
            return obj("comment_status", server.where("comments", "uid", server.who(r)).size() > 0 ? 1 : 0);
        });
        server.task("api/file/upload", r -> {
            String stored = r.files.get("file");
            if (stored == null) throw fail(101, "没有收到文件");
            JsonObject up = server.find("uploads", "path", stored);
            String path = "files/u/" + server.who(r) + "/" + str(up, "file");
            server.uploads.put(path, server.uploads.get(stored));
            return obj("path", path, "url", server.baseUrl() + path, "name", str(up, "name"), "size", num(up, "size"));
        });
        server.task("api/account/update", r -> {
            JsonObject u = user(r);
            if (!r.param("avatar").isEmpty()) u.addProperty("avatar", r.param("avatar"));
            return pub(u);
        });
        server.task("api/account/list", r -> server.arr("accounts"));
        server.task("config/icon", r -> server.data.get("menus"));
        server.task("api/ad/adverts", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement a : server.arr("adverts")) if (str(a, "pa").equals(r.param("pa_ids"))) out.add(a);
            return out;
        });
        server.task("api/config/app", r -> obj("func_entras", server.data.get("func_entras"), "system_config", server.data.get("system_config")));
        server.gateway("v1/junior/home", r -> {
            JsonObject home = server.data.getAsJsonObject("home").deepCopy();
            long days = Math.max(0, (examTime(server.who(r)) - System.currentTimeMillis() / 1000 + 86399) / 86400);
            home.addProperty("examInfo", String.format(str(home, "examInfo"), days));
            for (JsonElement m : home.getAsJsonArray("list")) {
                JsonObject mod = m.getAsJsonObject();
                if (str(m, "type").equals("Chapter")) {
                    JsonArray data = new JsonArray();
                    for (JsonElement ch : server.where("chapters", "subject_id", r.param("subject_id"))) {
                        int n = server.where("questions", "chapter_id", str(ch, "id")).size(), rate = done(server.who(r), "chapter_id", str(ch, "id")) * 100 / Math.max(1, n);
                        data.add(obj("title", str(ch, "title"), "num", n, "exam_rate", num(ch, "exam_rate"), "already_rate", rate, "alread_do_rate", rate, "icid", str(ch, "id")));
                    }
                    mod.add("data", data);
                    mod.addProperty("haveData", data.size() > 0);
                } else if (str(m, "type").equals("PublicCourse")) {
                    // the subject's first free live course that has not ended
                    JsonObject c = null, a = mod.getAsJsonObject("activity");
                    for (JsonElement l : server.where("lives", "subject_id", r.param("subject_id"), "price", "0")) {
                        if (c == null && num(l, "end_time") > System.currentTimeMillis() / 1000) c = live(l, r);
                    }
                    mod.addProperty("haveData", c != null);
                    String[] to = {"name", "start_time", "end_time", "activity_end_time", "student_num", "route"};
                    String[] from = {"title", "start_time", "end_time", "start_time", "book_count", "route"};
                    for (int i = 0; c != null && i < to.length; i++) a.add(to[i], c.get(from[i]));
                }
            }
            return home;
        });
        server.gateway("v1/cpa/get-study-curve", r -> {
            JsonObject rec = server.data.getAsJsonObject("learn_record").deepCopy();
            rec.addProperty("is_sign", signedToday(server.who(r)) ? "1" : "0");
            JsonArray days = new JsonArray(), times = rec.getAsJsonArray("times");
            for (int i = 0; i < times.size(); i++) {
                String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - (times.size() - 1 - i) * 86400000L));
                days.add(obj("date", date, "times", times.get(i), "clock_status", times.get(i).getAsInt() > 0 ? 1 : 0));
            }
            rec.remove("times");
            rec.add("do_list", days);
            return rec;
        });
        server.gateway("v1/live/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement c : server.arr("lives")) if (!str(c, "status").equals("2")) list.add(live(c, r));
            return obj("recentlist", obj("list", list));
        });
        server.gateway("v1/mine/do-item-num", r -> obj("doTotalNum", num(server.data.get("mine"), "do_total") + server.where("answers", "uid", server.who(r)).size()));
        server.gateway("v1/mine/learn-time", r -> obj("learnTime", obj("learnMaxTime", num(server.data.get("mine"), "learn_max_time"))));
        server.gateway("v1/integral/sign", r -> {
            String uid = server.uid(r);
            if (signedToday(uid)) throw fail(24, "今天已经签到过了");
            server.add("signins", r, "date", today());
            JsonObject u = user(r);
            u.addProperty("points", num(u, "points") + 5);
            return obj("months", dates(uid), "makeup_signs", 0, "integral", num(u, "points"));
        });
        server.gateway("v1/integral/info", r -> {
            String uid = server.uid(r);
            JsonObject cal = new JsonObject();
            for (JsonElement date : dates(uid)) cal.add(date.getAsString(), obj("date", date, "is_signed", 1));
            return obj("integral", num(user(r), "points"), "signed", signedToday(uid), "sign_days", cal.size(),
                    "today", obj("date", today(), "is_signed", signedToday(uid) ? 1 : 0), "calendar", cal,
                    "activities", new JsonObject());
        });
        server.task("api/tiku/chapter", r -> {
            JsonObject c = r.param("point_id").isEmpty() ? server.need("chapters", r.param("chapter_id")) : null;
            JsonArray qs = questions(r, r.param("point_id").isEmpty() ? "chapter_id" : "point_id",
                    r.param("point_id").isEmpty() ? r.param("chapter_id") : r.param("point_id"));
            return obj("id", r.param("chapter_id"), "title", c == null ? "" : str(c, "title"), "questions", qs);
        });
    }

    // ---- drawer home ----
    private void drawer() {
        server.task("api/home/sync", r -> {
            String uid = server.who(r);
            JsonObject info = server.data.getAsJsonObject("countdown_info").deepCopy();
            info.addProperty("examTime", examTime(uid));
            info.addProperty("signDays", dates(uid).size());
            info.addProperty("signed", signedToday(uid));
            info.addProperty("answerCount", num(info, "answerCount") + server.where("answers", "uid", uid).size());
            JsonObject push = last(server.where("push_settings", "uid", uid));
            if (push == null) push = last(server.where("push_settings", "uid", "0"));
            if (push != null) info.addProperty("pushOpen", str(push, "setval").equals("2"));
            info.addProperty("messageCount", unread(r));
            JsonObject sync = obj("serverTime", System.currentTimeMillis() / 1000, "version", str(server.data.get("version"), "version_name"));
            info.add("syncInfo", sync);
            return new StubServer.Raw(obj("status", 100, "message", "ok", "data", info, "syncInfo", sync));
        });
        server.task("api/home/sign", r -> {
            String uid = server.uid(r);
            if (signedToday(uid)) throw fail(101, "今天已签到");
            server.add("signins", r, "date", today());
            return ok("签到成功", obj("signDays", dates(uid).size()));
        });
        server.task("api/home/countdown", r -> {
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                f.setLenient(false);
                Date day = f.parse(r.param("date"));
                server.add("countdowns", r, "date", r.param("date"), "exam_time", day.getTime() / 1000);
                return ok("保存成功", obj("examTime", day.getTime() / 1000));
            } catch (java.text.ParseException e) {
                throw fail(101, "日期错误");
            }
        });
        server.task("api/home/ad", r -> {
            JsonObject a = server.find("adverts", "pa", r.param("position") + "-");
            return a == null ? null : obj("key", str(a, "id"), "imageUrl", str(a, "pic_url"), "linkUrl", str(a, "url"), "title", str(a, "title"));
        });
        server.task("api/home/qrcode", r -> obj("qrCodeUrl", server.data.get("qrcode_url")));
        server.task("api/zixun/list", r -> page(server.arr("news"), r, "items").get("items"));
        server.task("api/zixun/detail", r -> server.need("news", r.param("id")));
        server.task("api/system/messages", r -> page(reversed(server.arr("system_messages")), r, "items").get("items"));
        server.task("api/user/stats", r -> obj("doneCount", server.where("answers", "uid", server.who(r)).size() + num(server.data.get("mine"), "do_total"),
                "learnTime", num(server.data.get("mine"), "learn_max_time"), "todayTime", num(server.data.get("mine"), "today_time")));
        server.task("api/books", r -> {
            server.uid(r);
            return server.arr("books");
        });
    }

    // ---- question bank ----
    private void tiku() {
        server.task("api/tiku/categories", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement c : server.where("chapters", "subject_id", r.param("subject_id"))) {
                JsonObject ch = copy(c);
                ch.addProperty("count", server.where("questions", "chapter_id", str(c, "id")).size());
                ch.addProperty("done", done(server.who(r), "chapter_id", str(c, "id")));
                for (JsonElement p : ch.getAsJsonArray("points")) {
                    p.getAsJsonObject().addProperty("count", server.where("questions", "point_id", str(p, "id")).size());
                }
                out.add(ch);
            }
            return out;
        });
        server.task("api/tiku/papers", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement p : server.where("papers", "subject_id", r.param("subject_id"), "type", r.param("type"))) {
                JsonObject o = paperInfo(p);
                JsonArray recs = server.where("records", "uid", server.who(r), "paper_id", str(p, "id"));
                JsonArray handedIn = server.where("records", "uid", server.who(r), "paper_id", str(p, "id"), "status", "1");
                int max = 0;
                for (JsonElement rec : handedIn) max = Math.max(max, num(rec, "score"));
                JsonObject last = last(recs);
                o.addProperty("max_score", max);
                o.addProperty("your_score", handedIn.size() == 0 ? 0 : num(last(handedIn), "score"));
                o.addProperty("record_id", last == null ? 0 : num(last, "id"));
                o.addProperty("record_status", last == null ? -1 : num(last, "status"));
                out.add(o);
            }
            return out;
        });
        server.task("api/tiku/paper", r -> paperData(r, server.need("papers", r.param("paper_id")), null));
        server.task("api/tiku/questions", r -> {
            JsonArray out = new JsonArray();
            for (String id : r.param("ids").split(",")) {
                JsonObject q = server.find("questions", "id", id.trim());
                if (q != null) out.add(question(q, server.who(r)));
            }
            return out;
        });
        server.task("api/tiku/answers", r -> {
            server.uid(r);
            JsonObject answers = new JsonParser().parse(r.param("answers")).getAsJsonObject();
            int right = 0;
            for (String id : answers.keySet()) {
                JsonObject q = server.need("questions", id);
                boolean ok = right(q, answers.get(id).getAsString());
                if (ok) right++;
                server.add("answers", r, "question_id", num(q, "id"), "chapter_id", num(q, "chapter_id"), "answer", answers.get(id).getAsString(), "right", ok);
            }
            return obj("right", right, "total", answers.size());
        });
        server.task("api/tiku/submit", r -> {
            String uid = server.uid(r);
            JsonObject paper = server.need("papers", r.param("paper_id"));
            JsonObject answers = r.param("answers").isEmpty() ? new JsonObject() : new JsonParser().parse(r.param("answers")).getAsJsonObject();
            JsonObject rec = null;
            for (JsonElement e : server.where("records", "uid", uid, "paper_id", r.param("paper_id"), "status", "0")) rec = e.getAsJsonObject();
            if (rec == null) rec = server.add("records", r, "paper_id", num(paper, "id"), "name", str(paper, "title"), "type", num(paper, "type"));
            JsonArray qids = paper.getAsJsonArray("questions");
            int right = 0, answered = 0;
            boolean finished = !r.param("status").equals("0");
            for (JsonElement id : qids) {
                String a = answers.has(id.getAsString()) ? answers.get(id.getAsString()).getAsString() : "";
                JsonObject q = server.find("questions", "id", id.getAsString());
                if (a.isEmpty() || q == null) continue;
                answered++;
                boolean ok = right(q, a);
                if (ok) right++;
                if (finished) server.add("answers", r, "question_id", num(q, "id"), "chapter_id", num(q, "chapter_id"), "answer", a, "right", ok);
            }
            int score = Math.round((float) num(paper, "total_score") * right / Math.max(1, qids.size()));
            rec.add("answers", answers);
            rec.addProperty("status", finished ? 1 : 0);
            rec.addProperty("remain", r.intParam("remain", 0));
            rec.addProperty("score", score);
            rec.addProperty("time", System.currentTimeMillis() / 1000);
            return obj("record_id", num(rec, "id"), "score", score, "right", right, "wrong", answered - right, "total", qids.size());
        });
        server.task("api/tiku/report", r -> report(r));
        server.task("api/tiku/records", r -> page(reversed(server.where("records", "uid", server.uid(r))), r, "items"));
        server.task("api/tiku/record/action", r -> {
            String uid = server.uid(r), action = r.param("action");
            JsonObject rec = server.find("records", "id", r.param("record_id"));
            JsonObject paper = server.need("papers", rec == null ? r.param("paper_id") : str(rec, "paper_id"));
            if (action.equals("delete") && rec != null && str(rec, "uid").equals(uid)) server.arr("records").remove(rec);
            if (!action.equals("mark")) {
                for (JsonElement e : server.where("records", "uid", uid, "paper_id", str(paper, "id"), "status", "0")) server.arr("records").remove(e);
            }
            return paperData(r, paper, action.equals("mark") ? rec : null);
        });
        server.task("api/tiku/favor", r -> {
            String uid = server.uid(r);
            server.need("questions", r.param("question_id"));
            JsonObject f = null;
            for (JsonElement e : server.where("favors", "uid", uid, "question_id", r.param("question_id"))) f = e.getAsJsonObject();
            boolean favor = r.param("favor").equals("1") || r.param("favor").equals("true");
            if (f != null && !favor) server.arr("favors").remove(f);
            if (f == null && favor) server.add("favors", r, "question_id", r.intParam("question_id", 0));
            return obj("favored", favor);
        });
        server.task("api/tiku/collect/list", r -> {
            JsonArray items = new JsonArray();
            for (JsonElement c : server.arr("chapters")) {
                int n = collected(r, str(c, "id")).size();
                if (n > 0) items.add(obj("id", num(c, "id"), "title", str(c, "title"), "count", n, "type", r.intParam("type", 3)));
            }
            return obj("type", r.intParam("type", 3), "items", items);
        });
        server.task("api/tiku/collect/questions", r -> collected(r, r.param("id")));
        server.task("api/tiku/note/get", r -> note(server.uid(r), r.param("question_id")));
        server.task("api/tiku/note/save", r -> {
            JsonObject n = note(server.uid(r), r.param("question_id"));
            if (n == null) n = server.add("notes", r, "question_id", r.intParam("question_id", 0));
            n.addProperty("content", r.param("content"));
            n.addProperty("question_title", str(server.need("questions", r.param("question_id")), "title"));
            return n;
        });
        server.task("api/tiku/note/list", r -> reversed(server.where("notes", "uid", server.uid(r))));
        server.task("api/tiku/error", r -> {
            if (r.param("desc").trim().isEmpty()) throw fail(101, "请填写错误描述");
            return obj("id", num(server.add("error_reports", r, "question_id", r.param("question_id"), "type", r.param("type"), "desc", r.param("desc")), "id"));
        });
        server.task("api/tiku/answerers", r -> server.arr("answerers"));
        server.task("api/tiku/vip", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement c : server.where("lives", "vip", "1", "subject_id", r.param("subject_id"))) {
                out.add(obj("id", num(c, "id"), "title", str(c, "title"), "price", str(c, "price"), "teacher", str(c, "teacher"),
                        "coverUrl", str(c, "cover_url"), "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(num(c, "start_time") * 1000L))));
            }
            return out;
        });
    }

    // ---- FAQ (api/faq dispatches on act) ----
    private void faq() {
        server.task("api/faq/list", r -> {
            JsonArray all = server.where("faqs", "type", r.param("type").equals("0") ? "" : r.param("type"), "uid", r.param("category").equals("my") ? server.uid(r) : "");
            JsonArray out = new JsonArray();
            for (JsonElement f : reversed(all)) out.add(faqRow(f));
            return page(out, r, "list");
        });
        server.task("api/faq/askDetailNew", r -> {
            JsonObject f = server.need("faqs", r.param("ask_id"));
            return obj("ask", faqRow(f), "replies", server.where("faq_replies", "ask_id", str(f, "id")));
        });
        server.task("api/faq/ask", r -> {
            if (r.param("content").trim().isEmpty()) throw fail(101, "请输入问题内容");
            JsonObject u = user(r);
            return faqRow(server.add("faqs", r, "type", r.intParam("type", 2), "item_id", r.param("item_id"), "content", r.param("content"),
                    "images", images(r), "user_name", str(u, "nickname"), "user_img", str(u, "avatar"), "source_name", r.param("source_name"),
                    "is_top", 0, "is_show_reply", 1));
        });
        server.task("api/faq/reply", r -> {
            JsonObject f = server.need("faqs", r.param("ask_id"));
            if (r.param("content").trim().isEmpty()) throw fail(101, "请输入回复内容");
            return server.add("faq_replies", r, "ask_id", num(f, "id"), "tag", r.intParam("tag", 1), "content", r.param("content"),
                    "images", images(r), "user_name", str(user(r), "nickname"));
        });
        server.task("api/faq/gbot", r -> {
            JsonObject f = server.find("faqs", "id", r.param("resource_id"));
            String link = f == null ? "" : str(f, "gbot_link");
            return obj("isUse", link.isEmpty() ? 0 : 1, "link", link);
        });
    }

    // ---- account ----
    private void account() {
        server.task("api/account/sms", r -> {
            if (!r.param("phone").matches("1\\d{10}")) throw fail(101, "手机号格式不正确");
            String code = String.valueOf(100000 + server.random.nextInt(900000)), token = StubServer.token();
            server.sms.put(r.param("phone"), code + ":" + token);
            server.addLog("sms " + r.param("phone") + " " + code);
            return ok("验证码已发送", obj("token", token));
        });
        server.task("api/account/register", r -> {
            JsonObject u = server.find("users", "phone", r.param("phone"));
            if (r.param("mode").equals("login")) {
                if (u == null) throw fail(11000003, "用户不存在");
                if (!str(u, "password").equals(r.param("password"))) throw fail(11000002, "密码错误");
            } else {
                if (!checkCode(r)) throw fail(11000001, "验证码错误");
                if (u == null) {
                    u = server.add("users", r, "phone", r.param("phone"), "nickname", "用户" + r.param("phone").substring(7), "avatar", "",
                            "password", r.param("password"), "points", 0, "projectId", str(server.data.get("project"), "id"));
                    u.addProperty("studentId", str(u, "id"));
                    u.addProperty("sheQunStudentId", str(u, "id"));
                }
            }
            String session = StubServer.token();
            u.addProperty("sessionId", session);
            server.sessions.put(session, str(u, "id"));
            return new StubServer.Raw(obj("status", 11999999, "code", 11999999, "message", "登录成功", "data", pub(u)));
        });
        server.task("api/account/bind_phone", r -> {
            JsonObject u = user(r), other = server.find("users", "phone", r.param("phone"));
            if (!checkCode(r)) throw fail(101, "验证码错误");
            if (other != null && other != u) throw fail(102, "该手机号已被绑定");
            u.addProperty("phone", r.param("phone"));
            return ok("绑定成功", pub(u));
        });
        server.task("api/account/password", r -> {
            JsonObject u = user(r);
            if (!str(u, "password").equals(r.param("old_password"))) throw fail(101, "原密码错误");
            u.addProperty("password", r.param("new_password"));
            return ok("密码修改成功", null);
        });
        server.task("api/account/name", r -> {
            JsonObject u = user(r);
            if (!r.params.containsKey("name")) return obj("name", str(u, "nickname"));
            String name = r.param("name").trim();
            if (name.length() < 3 || name.length() > 20) throw fail(101, "用户名格式不正确");
            u.addProperty("nickname", name);
            return ok("修改成功", obj("name", name));
        });
        server.task("api/share/state", r -> {
            user(r).addProperty("share_state", r.param("action"));
            return new StubServer.Raw(obj("status", 1, "message", "ok"));
        });
    }

    // ---- settings, feedback, message center ----
    private void settings() {
        server.task("api/setting/push", r -> {
            server.add("push_settings", r, "setval", r.param("setval"));
            return new StubServer.Raw(obj("status", 100, "desc", r.param("setval").equals("2") ? "已开启直播提醒" : "已关闭直播提醒"));
        });
        server.task("api/setting/phone", r -> server.data.get("hotline"));
        server.task("api/feedback/list", r -> page(reversed(server.where("feedback", "uid", server.uid(r))), r, "list"));
        server.task("api/feedback/send", r -> {
            server.uid(r);
            if (r.param("content").trim().isEmpty()) throw fail(101, "请输入反馈内容");
            return server.add("feedback", r, "type", 1, "content", r.param("content"), "reply", "");
        });
        server.gateway("v1/message/list", r -> page(notices(r), r, "list"));
        server.gateway("v1/message/notification/read", r -> mark(r, "is_read"));
        server.gateway("v1/message/notification/delete", r -> mark(r, "deleted"));
    }

    // ---- orders ----
    private void orders() {
        server.task("api/order/create", r -> {
            server.uid(r);
            if (r.param("goods_id").isEmpty()) throw fail(101, "订单信息不完整");
            JsonObject order = server.add("orders", r);
            for (String k : r.params.keySet()) if (!k.equals("session_id") && !k.equals("sign")) order.addProperty(k, r.param(k));
            order.addProperty("order_no", "KJ" + System.currentTimeMillis() + num(order, "id"));
            order.addProperty("title", goodsTitle(r.param("goods_type"), r.param("goods_id")));
            order.addProperty("status", parse(r.param("price")) <= 0 ? 1 : 0);
            return payInfo(order);
        });
        server.task("api/order/pay", r -> payInfo(order(r)));
        server.task("api/order/paid", r -> {
            JsonObject order = order(r);
            order.addProperty("status", 1);
            return order;
        });
        server.task("api/order/cancel", r -> setOrder(r, 2, "订单已取消"));
        server.task("api/order/refund", r -> setOrder(r, 3, "已申请退款"));
        server.task("api/order/paper/list", r -> {
            JsonArray list = reversed(server.where("orders", "uid", server.uid(r), "goods_type", "2"));
            return page(list, r, "orders");
        });
        server.task("api/order/live/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : reversed(server.where("orders", "uid", server.uid(r), "goods_type", "1"))) {
                JsonObject c = server.find("lives", "id", str(e, "goods_id"));
                if (c == null || (r.param("playback_only").matches("1|true") && !str(c, "status").equals("2"))) continue;
                JsonObject l = live(c, r);
                l.addProperty("order_no", str(e, "order_no"));
                l.addProperty("order_status", num(e, "status"));
                out.add(l);
            }
            return page(out, r, "courses");
        });
    }

    // ---- live courses ----
    private void live() {
        server.task("api/live/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement c : server.arr("lives")) out.add(live(c, r));
            return page(out, r, "courses");
        });
        server.task("api/live/detail", r -> live(server.need("lives", r.param("course_id")), r));
        server.task("api/live/book", r -> {
            String uid = server.uid(r);
            JsonObject c = server.need("lives", r.param("course_id"));
            if (server.where("bookings", "uid", uid, "course_id", str(c, "id")).size() > 0) throw fail(101, "您已预约过该课程");
            if (!live(c, r).get("bought").getAsBoolean()) throw fail(101, "该课程需购买后才能预约");
            server.add("bookings", r, "course_id", num(c, "id"));
            return ok("预约成功", live(c, r));
        });
        server.task("api/live/record", r -> obj("id", num(server.add("visits", r, "resource_id", r.param("resource_id")), "id")));
    }

    // ---- goods and columns ----
    private void goods() {
        server.gateway("v1/junior/column/goods/list", r -> {
            JsonObject col = server.find("columns", "id", r.param("column_id"));
            JsonObject info = col == null ? obj("id", 0, "title", "", "style", 5) : copy(col);
            JsonArray ids = new JsonArray();
            if (!r.param("goods_ids").isEmpty() && !r.param("goods_ids").equals("null")) {
                for (String id : r.param("goods_ids").split(",")) ids.add(id.trim());
            } else if (col != null) {
                ids = col.getAsJsonArray("goods_ids");
            }
            JsonArray list = new JsonArray();
            for (JsonElement id : ids) {
                JsonObject g = server.find("goods", "id", id.getAsString());
                if (g != null) list.add(goodsOut(g, r));
            }
            info.add("goods", list);
            return obj("info", col == null && list.size() == 0 ? null : info);
        });
        server.task("api/goods/detail", r -> goodsOut(server.need("goods", r.param("goods_id")), r));
        server.task("api/goods/vip", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement g : server.where("goods", "vip", "1")) {
                JsonObject o = goodsOut(g, r);
                if (num(o, "is_buy") == 1) out.add(o);
            }
            return out;
        });
        server.task("api/goods/exchange", r -> {
            JsonObject u = user(r), g = server.need("goods", r.param("goods_id"));
            if (bought(str(u, "uid"), "3", str(g, "id"))) throw fail(102, "您已拥有该课程");
            if (num(u, "points") < num(g, "point_price")) throw fail(101, "学分不足，无法兑换");
            u.addProperty("points", num(u, "points") - num(g, "point_price"));
            JsonObject order = server.add("orders", r, "goods_type", "3", "goods_id", str(g, "id"), "title", str(g, "title"), "price", 0, "status", 1);
            order.addProperty("order_no", "BP" + num(order, "id"));
            return ok("兑换成功", goodsOut(g, r));
        });
    }

    // ---- helpers ----

    /** A task answer with status 100 and this message. */
    private static StubServer.Raw ok(String message, Object data) {
        return new StubServer.Raw(obj("status", 100, "message", message, "data", data));
    }

    private static StubServer.Fail fail(int code, String message) {
        return new StubServer.Fail(code, message);
    }

    private JsonObject user(StubServer.Req r) {
        return server.need("users", server.uid(r));
    }

    private JsonObject pub(JsonObject u) {
        JsonObject p = u.deepCopy();
        p.remove("password");
        return p;
    }

    /** The code (and token, when sent) match the last SMS to that phone; a used code is spent. */
    private boolean checkCode(StubServer.Req r) {
        String sent = server.sms.get(r.param("phone"));
        if (sent == null || r.param("code").isEmpty() || !sent.startsWith(r.param("code") + ":")) return false;
        if (!r.param("token").isEmpty() && !sent.endsWith(":" + r.param("token"))) return false;
        server.sms.remove(r.param("phone"));
        return true;
    }

    private boolean signedToday(String uid) {
        return server.where("signins", "uid", uid, "date", today()).size() > 0;
    }

    private JsonArray dates(String uid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : server.where("signins", "uid", uid)) out.add(str(e, "date"));
        return out;
    }

    /** The student's exam time (epoch s): the last date saved, else 90 days from now. */
    private long examTime(String uid) {
        JsonObject cd = last(server.where("countdowns", "uid", uid));
        return cd != null ? num(cd, "exam_time") : System.currentTimeMillis() / 1000 + 90 * 86400L;
    }

    private static JsonObject last(JsonArray a) {
        return a.size() == 0 ? null : a.get(a.size() - 1).getAsJsonObject();
    }

    private static double parse(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JsonArray questions(StubServer.Req r, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement q : server.where("questions", key, value)) out.add(question(q, server.who(r)));
        return out;
    }

    /** A question as served: with the user's favour flag and note. */
    private JsonObject question(JsonElement q, String uid) {
        JsonObject o = copy(q);
        o.addProperty("favored", server.where("favors", "uid", uid, "question_id", str(q, "id")).size() > 0);
        o.addProperty("has_note", note(uid, str(q, "id")) != null);
        return o;
    }

    private static boolean right(JsonObject q, String answer) {
        char[] a = answer.toUpperCase().replaceAll("[^A-Z]", "").toCharArray();
        java.util.Arrays.sort(a);
        return new String(a).equals(str(q, "answer"));
    }

    private int done(String uid, String key, String value) {
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (JsonElement e : server.where("answers", "uid", uid, key, value)) ids.add(str(e, "question_id"));
        return ids.size();
    }

    private JsonObject paperInfo(JsonElement p) {
        JsonObject o = copy(p);
        o.addProperty("paper_id", num(p, "id"));
        o.addProperty("count", o.getAsJsonArray("questions").size());
        o.remove("scores");
        return o;
    }

    /** Paper + its questions (+ the saved answers and time left of an unfinished record). */
    private JsonObject paperData(StubServer.Req r, JsonObject paper, JsonObject rec) {
        String uid = server.who(r);
        if (rec == null) {
            for (JsonElement e : server.where("records", "uid", uid, "paper_id", str(paper, "id"), "status", "0")) rec = e.getAsJsonObject();
        }
        JsonArray qs = new JsonArray();
        for (JsonElement id : paper.getAsJsonArray("questions")) qs.add(question(server.need("questions", id.getAsString()), uid));
        return obj("paper", paperInfo(paper), "questions", qs, "record_id", rec == null ? 0 : num(rec, "id"),
                "answers", rec == null || !rec.has("answers") ? new JsonObject() : rec.get("answers"),
                "remain", rec == null ? num(paper, "time") * 60 : num(rec, "remain"));
    }

    private JsonObject report(StubServer.Req r) {
        String uid = server.uid(r);
        JsonObject rec = server.find("records", "id", r.param("record_id"));
        if (rec == null) rec = last(server.where("records", "uid", uid, "paper_id", r.param("paper_id"), "status", "1"));
        if (rec == null || !str(rec, "uid").equals(uid)) throw fail(101, "没有找到答题记录");
        JsonObject paper = server.need("papers", str(rec, "paper_id"));
        JsonObject answers = rec.has("answers") ? rec.getAsJsonObject("answers") : new JsonObject();
        // the others' scores: the paper's kept ones and every other handed-in record
        java.util.List<Integer> others = new java.util.ArrayList<>();
        for (JsonElement e : paper.getAsJsonArray("scores")) others.add(e.getAsInt());
        for (JsonElement e : server.where("records", "paper_id", str(paper, "id"), "status", "1")) if (e != rec) others.add(num(e, "score"));
        int score = num(rec, "score"), sum = 0, n = others.size(), below = 0, rank = 1;
        for (int other : others) {
            sum += other;
            if (other < score) below++;
            if (other > score) rank++;
        }
        JsonArray all = new JsonArray(), wrong = new JsonArray();
        JsonObject stats = new JsonObject();
        int index = 0;
        for (JsonElement id : paper.getAsJsonArray("questions")) {
            JsonObject q = server.need("questions", id.getAsString());
            String a = answers.has(id.getAsString()) ? answers.get(id.getAsString()).getAsString() : "";
            boolean ok = right(q, a);
            all.add(obj("id", num(q, "id"), "index", index++, "type", num(q, "type"), "user_answer", a, "answer", str(q, "answer"), "right", ok, "done", !a.isEmpty()));
            if (!ok) wrong.add(num(q, "id"));
            String type = str(q, "type");
            if (!stats.has(type)) stats.add(type, obj("type", num(q, "type"), "name", str(server.data.getAsJsonObject("question_types"), type), "total", 0, "right", 0));
            JsonObject st = stats.getAsJsonObject(type);
            st.addProperty("total", num(st, "total") + 1);
            if (ok) st.addProperty("right", num(st, "right") + 1);
        }
        JsonArray statList = new JsonArray();
        for (String k : stats.keySet()) statList.add(stats.get(k));
        return obj("record_id", num(rec, "id"), "paper_id", num(paper, "id"), "title", str(paper, "title"), "score", String.valueOf(score),
                "total_score", num(paper, "total_score"), "pass_score", num(paper, "pass_score"),
                "average", n == 0 ? String.valueOf(score) : String.format("%.1f", (double) sum / n),
                "beatPercent", n == 0 ? 0 : below * 100 / n, "rank", rank, "stats", statList, "allQuestions", all, "wrongQuestions", wrong);
    }

    /** The user's favourite (type 3) or wrong (type 2) questions of a chapter. */
    private JsonArray collected(StubServer.Req r, String chapterId) {
        String uid = server.uid(r);
        JsonArray out = new JsonArray();
        for (JsonElement q : server.where("questions", "chapter_id", chapterId)) {
            boolean in;
            if (r.param("type").equals("2")) {
                JsonObject lastAnswer = last(server.where("answers", "uid", uid, "question_id", str(q, "id")));
                in = lastAnswer != null && !lastAnswer.get("right").getAsBoolean();
            } else {
                in = server.where("favors", "uid", uid, "question_id", str(q, "id")).size() > 0;
            }
            if (in) out.add(question(q, uid));
        }
        return out;
    }

    private JsonObject note(String uid, String questionId) {
        return last(server.where("notes", "uid", uid, "question_id", questionId));
    }

    private JsonArray images(StubServer.Req r) {
        JsonArray out = new JsonArray();
        for (String stored : r.files.values()) out.add(stored);
        for (String p : r.param("images").split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    private JsonObject faqRow(JsonElement f) {
        JsonObject o = copy(f);
        JsonArray replies = server.where("faq_replies", "ask_id", str(f, "id"));
        o.addProperty("reply_num", replies.size());
        o.addProperty("last_reply", replies.size() == 0 ? "" : str(replies.get(replies.size() - 1), "content"));
        o.addProperty("ask_time", num(f, "time"));
        return o;
    }

    private JsonArray notices(StubServer.Req r) {
        String uid = server.who(r);
        JsonArray out = new JsonArray();
        for (JsonElement n : reversed(server.where("notices", "type", r.param("type")))) {
            JsonArray st = server.where("notice_state", "uid", uid, "notice_id", str(n, "id"));
            boolean deleted = false, read = num(n, "is_read") == 1;
            for (JsonElement e : st) {
                deleted |= str(e, "flag").equals("deleted");
                read |= str(e, "flag").equals("is_read");
            }
            if (deleted) continue;
            JsonObject o = copy(n);
            o.addProperty("is_read", read ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    private int unread(StubServer.Req r) {
        int n = 0;
        for (JsonElement e : notices(r)) if (num(e, "is_read") == 0) n++;
        return n;
    }

    private Object mark(StubServer.Req r, String flag) {
        int n = 0;
        for (JsonElement e : notices(r)) {
            if (r.param("id").equals("-1") || r.param("id").equals(str(e, "id"))) {
                server.add("notice_state", r, "notice_id", num(e, "id"), "flag", flag);
                n++;
            }
        }
        return n;
    }

    private JsonObject order(StubServer.Req r) {
        String uid = server.uid(r);
        JsonObject order = r.param("order_no").isEmpty()
                ? last(server.where("orders", "uid", uid, "goods_type", r.param("type").isEmpty() ? r.param("goods_type") : r.param("type"), "goods_id", r.param("goods_id")))
                : server.find("orders", "order_no", r.param("order_no"));
        if (order == null || !str(order, "uid").equals(uid)) throw fail(101, "订单不存在");
        return order;
    }

    private Object setOrder(StubServer.Req r, int status, String message) {
        JsonObject order = order(r);
        order.addProperty("status", status);
        return ok(message, order);
    }

    private JsonObject payInfo(JsonObject order) {
        // This Alipay string carries no sign, sign_type, charset or timestamp, which a real
        // app-pay order string always has, and its app_id is the fixed word stub. Only an order
        // whose status is not 1 gets the string; a paid order gets an empty one.
        return obj("order_no", str(order, "order_no"), "status", num(order, "status"), "price", str(order, "price"),
                "pay_info", num(order, "status") == 1 ? "" : "app_id=stub&biz_content={\"out_trade_no\":\"" + str(order, "order_no")
                        + "\",\"total_amount\":\"" + str(order, "price") + "\"}&method=alipay.trade.app.pay");
    }

    private String goodsTitle(String type, String id) {
        JsonObject g = server.find(type.equals("1") ? "lives" : type.equals("2") ? "papers" : "goods", "id", id);
        return g == null ? "" : str(g, "title");
    }

    private boolean bought(String uid, String type, String id) {
        return uid != null && server.where("orders", "uid", uid, "goods_type", type, "goods_id", id, "status", "1").size() > 0;
    }

    /** A live course as served: with the user's booked/bought flags and the booking count. */
    private JsonObject live(JsonElement c, StubServer.Req r) {
        JsonObject o = copy(c);
        String id = str(c, "id");
        o.addProperty("booked", r.uid != null && server.where("bookings", "uid", r.uid, "course_id", id).size() > 0);
        o.addProperty("book_count", num(c, "book_count") + server.where("bookings", "course_id", id).size());
        o.addProperty("bought", parse(str(c, "price")) <= 0 || bought(r.uid, "1", id));
        // the live screens' form: state 1 coming / 2 coming+booked / 3 on / 4 replay / 5 ended; play_state 1 book, 0 web,
        // 2 sign up (a paid course not bought: the detail offers to buy it, the list no booking), 3 play, 4 helper
        long now = System.currentTimeMillis() / 1000, start = (long) parse(str(c, "start_time"));
        boolean replay = !str(c, "play_url").isEmpty() || c.getAsJsonObject().getAsJsonArray("replays").size() > 0;
        int state = now < start ? (o.get("booked").getAsBoolean() ? 2 : 1) : now < (long) parse(str(c, "end_time")) ? 3 : replay ? 4 : 5;
        o.addProperty("state", state);
        o.addProperty("play_state", state < 5 && !o.get("bought").getAsBoolean() ? 2 : new int[]{0, 1, 1, 0, 3, 4}[state]);
        for (String k : new String[]{"show_tabs", "vip", "series"}) o.addProperty(k, str(c, k).equals("1"));
        o.addProperty("paid", parse(str(c, "price")) > 0);
        o.addProperty("web_supported", !str(c, "web_url").isEmpty());
        o.addProperty("countdown", Math.max(0, start - now));
        return o;
    }

    private JsonObject goodsOut(JsonElement g, StubServer.Req r) {
        JsonObject o = copy(g);
        o.addProperty("is_buy", bought(r.uid, "3", str(g, "id")) || bought(r.uid, "2", str(g, "id")) ? 1 : 0);
        return o;
    }
}
