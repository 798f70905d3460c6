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
import static stubserver.StubServer.o;
import static stubserver.StubServer.page;
import static stubserver.StubServer.reversed;
import static stubserver.StubServer.str;
import static stubserver.StubServer.today;

class Routes {

    static void install(StubServer s) {
        new Routes(s).home();
        new Routes(s).drawer();
        new Routes(s).tiku();
        new Routes(s).faq();
        new Routes(s).account();
        new Routes(s).settings();
        new Routes(s).orders();
        new Routes(s).live();
        new Routes(s).goods();
    }

    private final StubServer s;

    private Routes(StubServer s) {
        this.s = s;
    }

    // ---- start path and learn tab ----
    private void home() {
        s.t("api/ad/splash", r -> s.d.get("splash"));
        s.t("api/event/add", r -> {
            JsonObject e = s.add("events", r);
            for (String k : r.p.keySet()) e.addProperty(k, r.s(k));
            return null;
        });
        s.t("api/home/subjects", r -> s.d.getAsJsonObject("project").get("id").getAsString().equals(r.s("project_id")) ? s.arr("subjects") : new JsonArray());
        s.t("api/app/comment", r -> {
            if (r.s("type").equals("2")) s.add("comments", r);
            return o("comment_status", s.where("comments", "uid", s.who(r)).size() > 0 ? 1 : 0);
        });
        s.t("api/file/upload", r -> {
            String stored = r.files.get("file");
            if (stored == null) throw fail(101, "没有收到文件");
            JsonObject up = s.find("uploads", "path", stored);
            String path = "files/u/" + s.who(r) + "/" + str(up, "file");
            s.uploads.put(path, s.uploads.get(stored));
            return o("path", path, "url", s.baseUrl() + path, "name", str(up, "name"), "size", num(up, "size"));
        });
        s.t("api/account/update", r -> {
            JsonObject u = user(r);
            if (!r.s("avatar").isEmpty()) u.addProperty("avatar", r.s("avatar"));
            return pub(u);
        });
        s.t("api/account/list", r -> s.arr("accounts"));
        s.t("config/icon", r -> s.d.get("menus"));
        s.t("api/ad/adverts", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement a : s.arr("adverts")) if (str(a, "pa").equals(r.s("pa_ids"))) out.add(a);
            return out;
        });
        s.t("api/config/app", r -> o("func_entras", s.d.get("func_entras"), "system_config", s.d.get("system_config")));
        s.g("v1/junior/home", r -> {
            JsonObject home = s.d.getAsJsonObject("home").deepCopy();
            long days = Math.max(0, (examTime(s.who(r)) - System.currentTimeMillis() / 1000 + 86399) / 86400);
            home.addProperty("examInfo", String.format(str(home, "examInfo"), days));
            for (JsonElement m : home.getAsJsonArray("list")) {
                JsonObject mod = m.getAsJsonObject();
                if (str(m, "type").equals("Chapter")) {
                    JsonArray data = new JsonArray();
                    for (JsonElement ch : s.where("chapters", "subject_id", r.s("subject_id"))) {
                        int n = s.where("questions", "chapter_id", str(ch, "id")).size(), rate = done(s.who(r), "chapter_id", str(ch, "id")) * 100 / Math.max(1, n);
                        data.add(o("title", str(ch, "title"), "num", n, "exam_rate", num(ch, "exam_rate"), "already_rate", rate, "alread_do_rate", rate, "icid", str(ch, "id")));
                    }
                    mod.add("data", data);
                    mod.addProperty("haveData", data.size() > 0);
                } else if (str(m, "type").equals("PublicCourse")) {
                    // the subject's first free live course that has not ended
                    JsonObject c = null, a = mod.getAsJsonObject("activity");
                    for (JsonElement l : s.where("lives", "subject_id", r.s("subject_id"), "price", "0")) {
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
        s.g("v1/cpa/get-study-curve", r -> {
            JsonObject rec = s.d.getAsJsonObject("learn_record").deepCopy();
            rec.addProperty("is_sign", signedToday(s.who(r)) ? "1" : "0");
            JsonArray days = new JsonArray(), times = rec.getAsJsonArray("times");
            for (int i = 0; i < times.size(); i++) {
                String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - (times.size() - 1 - i) * 86400000L));
                days.add(o("date", date, "times", times.get(i), "clock_status", times.get(i).getAsInt() > 0 ? 1 : 0));
            }
            rec.remove("times");
            rec.add("do_list", days);
            return rec;
        });
        s.g("v1/live/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement c : s.arr("lives")) if (!str(c, "status").equals("2")) list.add(live(c, r));
            return o("recentlist", o("list", list));
        });
        s.g("v1/mine/do-item-num", r -> o("doTotalNum", num(s.d.get("mine"), "do_total") + s.where("answers", "uid", s.who(r)).size()));
        s.g("v1/mine/learn-time", r -> o("learnTime", o("learnMaxTime", num(s.d.get("mine"), "learn_max_time"))));
        s.g("v1/integral/sign", r -> {
            String uid = s.uid(r);
            if (signedToday(uid)) throw fail(24, "今天已经签到过了");
            s.add("signins", r, "date", today());
            JsonObject u = user(r);
            u.addProperty("points", num(u, "points") + 5);
            return o("months", dates(uid), "makeup_signs", 0, "integral", num(u, "points"));
        });
        s.g("v1/integral/info", r -> {
            String uid = s.uid(r);
            JsonObject cal = new JsonObject();
            for (JsonElement date : dates(uid)) cal.add(date.getAsString(), o("date", date, "is_signed", 1));
            return o("integral", num(user(r), "points"), "signed", signedToday(uid), "sign_days", cal.size(),
                    "today", o("date", today(), "is_signed", signedToday(uid) ? 1 : 0), "calendar", cal,
                    "activities", new JsonObject());
        });
        s.t("api/tiku/chapter", r -> {
            JsonObject c = r.s("point_id").isEmpty() ? s.need("chapters", r.s("chapter_id")) : null;
            JsonArray qs = questions(r, r.s("point_id").isEmpty() ? "chapter_id" : "point_id",
                    r.s("point_id").isEmpty() ? r.s("chapter_id") : r.s("point_id"));
            return o("id", r.s("chapter_id"), "title", c == null ? "" : str(c, "title"), "questions", qs);
        });
    }

    // ---- drawer home ----
    private void drawer() {
        s.t("api/home/sync", r -> {
            String uid = s.who(r);
            JsonObject info = s.d.getAsJsonObject("countdown_info").deepCopy();
            info.addProperty("examTime", examTime(uid));
            info.addProperty("signDays", dates(uid).size());
            info.addProperty("signed", signedToday(uid));
            info.addProperty("answerCount", num(info, "answerCount") + s.where("answers", "uid", uid).size());
            JsonObject push = last(s.where("push_settings", "uid", uid));
            if (push == null) push = last(s.where("push_settings", "uid", "0"));
            if (push != null) info.addProperty("pushOpen", str(push, "setval").equals("2"));
            info.addProperty("messageCount", unread(r));
            JsonObject sync = o("serverTime", System.currentTimeMillis() / 1000, "version", str(s.d.get("version"), "version_name"));
            info.add("syncInfo", sync);
            return new StubServer.Raw(o("status", 100, "message", "ok", "data", info, "syncInfo", sync));
        });
        s.t("api/home/sign", r -> {
            String uid = s.uid(r);
            if (signedToday(uid)) throw fail(101, "今天已签到");
            s.add("signins", r, "date", today());
            return ok("签到成功", o("signDays", dates(uid).size()));
        });
        s.t("api/home/countdown", r -> {
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                f.setLenient(false);
                Date day = f.parse(r.s("date"));
                s.add("countdowns", r, "date", r.s("date"), "exam_time", day.getTime() / 1000);
                return ok("保存成功", o("examTime", day.getTime() / 1000));
            } catch (java.text.ParseException e) {
                throw fail(101, "日期错误");
            }
        });
        s.t("api/home/ad", r -> {
            JsonObject a = s.find("adverts", "pa", r.s("position") + "-");
            return a == null ? null : o("key", str(a, "id"), "imageUrl", str(a, "pic_url"), "linkUrl", str(a, "url"), "title", str(a, "title"));
        });
        s.t("api/home/qrcode", r -> o("qrCodeUrl", s.d.get("qrcode_url")));
        s.t("api/zixun/list", r -> page(s.arr("news"), r, "items").get("items"));
        s.t("api/zixun/detail", r -> s.need("news", r.s("id")));
        s.t("api/system/messages", r -> page(reversed(s.arr("system_messages")), r, "items").get("items"));
        s.t("api/user/stats", r -> o("doneCount", s.where("answers", "uid", s.who(r)).size() + num(s.d.get("mine"), "do_total"),
                "learnTime", num(s.d.get("mine"), "learn_max_time"), "todayTime", num(s.d.get("mine"), "today_time")));
        s.t("api/books", r -> {
            s.uid(r);
            return s.arr("books");
        });
    }

    // ---- question bank ----
    private void tiku() {
        s.t("api/tiku/categories", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement c : s.where("chapters", "subject_id", r.s("subject_id"))) {
                JsonObject ch = copy(c);
                ch.addProperty("count", s.where("questions", "chapter_id", str(c, "id")).size());
                ch.addProperty("done", done(s.who(r), "chapter_id", str(c, "id")));
                for (JsonElement p : ch.getAsJsonArray("points")) {
                    p.getAsJsonObject().addProperty("count", s.where("questions", "point_id", str(p, "id")).size());
                }
                out.add(ch);
            }
            return out;
        });
        s.t("api/tiku/papers", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement p : s.where("papers", "subject_id", r.s("subject_id"), "type", r.s("type"))) {
                JsonObject o = paperInfo(p);
                JsonArray recs = s.where("records", "uid", s.who(r), "paper_id", str(p, "id"));
                JsonArray handedIn = s.where("records", "uid", s.who(r), "paper_id", str(p, "id"), "status", "1");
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
        s.t("api/tiku/paper", r -> paperData(r, s.need("papers", r.s("paper_id")), null));
        s.t("api/tiku/questions", r -> {
            JsonArray out = new JsonArray();
            for (String id : r.s("ids").split(",")) {
                JsonObject q = s.find("questions", "id", id.trim());
                if (q != null) out.add(question(q, s.who(r)));
            }
            return out;
        });
        s.t("api/tiku/answers", r -> {
            s.uid(r);
            JsonObject answers = new JsonParser().parse(r.s("answers")).getAsJsonObject();
            int right = 0;
            for (String id : answers.keySet()) {
                JsonObject q = s.need("questions", id);
                boolean ok = right(q, answers.get(id).getAsString());
                if (ok) right++;
                s.add("answers", r, "question_id", num(q, "id"), "chapter_id", num(q, "chapter_id"), "answer", answers.get(id).getAsString(), "right", ok);
            }
            return o("right", right, "total", answers.size());
        });
        s.t("api/tiku/submit", r -> {
            String uid = s.uid(r);
            JsonObject paper = s.need("papers", r.s("paper_id"));
            JsonObject answers = r.s("answers").isEmpty() ? new JsonObject() : new JsonParser().parse(r.s("answers")).getAsJsonObject();
            JsonObject rec = null;
            for (JsonElement e : s.where("records", "uid", uid, "paper_id", r.s("paper_id"), "status", "0")) rec = e.getAsJsonObject();
            if (rec == null) rec = s.add("records", r, "paper_id", num(paper, "id"), "name", str(paper, "title"), "type", num(paper, "type"));
            JsonArray qids = paper.getAsJsonArray("questions");
            int right = 0, answered = 0;
            boolean finished = !r.s("status").equals("0");
            for (JsonElement id : qids) {
                String a = answers.has(id.getAsString()) ? answers.get(id.getAsString()).getAsString() : "";
                JsonObject q = s.find("questions", "id", id.getAsString());
                if (a.isEmpty() || q == null) continue;
                answered++;
                boolean ok = right(q, a);
                if (ok) right++;
                if (finished) s.add("answers", r, "question_id", num(q, "id"), "chapter_id", num(q, "chapter_id"), "answer", a, "right", ok);
            }
            int score = Math.round((float) num(paper, "total_score") * right / Math.max(1, qids.size()));
            rec.add("answers", answers);
            rec.addProperty("status", finished ? 1 : 0);
            rec.addProperty("remain", r.i("remain", 0));
            rec.addProperty("score", score);
            rec.addProperty("time", System.currentTimeMillis() / 1000);
            return o("record_id", num(rec, "id"), "score", score, "right", right, "wrong", answered - right, "total", qids.size());
        });
        s.t("api/tiku/report", r -> report(r));
        s.t("api/tiku/records", r -> page(reversed(s.where("records", "uid", s.uid(r))), r, "items"));
        s.t("api/tiku/record/action", r -> {
            String uid = s.uid(r), action = r.s("action");
            JsonObject rec = s.find("records", "id", r.s("record_id"));
            JsonObject paper = s.need("papers", rec == null ? r.s("paper_id") : str(rec, "paper_id"));
            if (action.equals("delete") && rec != null && str(rec, "uid").equals(uid)) s.arr("records").remove(rec);
            if (!action.equals("mark")) {
                for (JsonElement e : s.where("records", "uid", uid, "paper_id", str(paper, "id"), "status", "0")) s.arr("records").remove(e);
            }
            return paperData(r, paper, action.equals("mark") ? rec : null);
        });
        s.t("api/tiku/favor", r -> {
            String uid = s.uid(r);
            s.need("questions", r.s("question_id"));
            JsonObject f = null;
            for (JsonElement e : s.where("favors", "uid", uid, "question_id", r.s("question_id"))) f = e.getAsJsonObject();
            boolean favor = r.s("favor").equals("1") || r.s("favor").equals("true");
            if (f != null && !favor) s.arr("favors").remove(f);
            if (f == null && favor) s.add("favors", r, "question_id", r.i("question_id", 0));
            return o("favored", favor);
        });
        s.t("api/tiku/collect/list", r -> {
            JsonArray items = new JsonArray();
            for (JsonElement c : s.arr("chapters")) {
                int n = collected(r, str(c, "id")).size();
                if (n > 0) items.add(o("id", num(c, "id"), "title", str(c, "title"), "count", n, "type", r.i("type", 3)));
            }
            return o("type", r.i("type", 3), "items", items);
        });
        s.t("api/tiku/collect/questions", r -> collected(r, r.s("id")));
        s.t("api/tiku/note/get", r -> note(s.uid(r), r.s("question_id")));
        s.t("api/tiku/note/save", r -> {
            JsonObject n = note(s.uid(r), r.s("question_id"));
            if (n == null) n = s.add("notes", r, "question_id", r.i("question_id", 0));
            n.addProperty("content", r.s("content"));
            n.addProperty("question_title", str(s.need("questions", r.s("question_id")), "title"));
            return n;
        });
        s.t("api/tiku/note/list", r -> reversed(s.where("notes", "uid", s.uid(r))));
        s.t("api/tiku/error", r -> {
            if (r.s("desc").trim().isEmpty()) throw fail(101, "请填写错误描述");
            return o("id", num(s.add("error_reports", r, "question_id", r.s("question_id"), "type", r.s("type"), "desc", r.s("desc")), "id"));
        });
        s.t("api/tiku/answerers", r -> s.arr("answerers"));
        s.t("api/tiku/vip", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement c : s.where("lives", "vip", "1", "subject_id", r.s("subject_id"))) {
                out.add(o("id", num(c, "id"), "title", str(c, "title"), "price", str(c, "price"), "teacher", str(c, "teacher"),
                        "coverUrl", str(c, "cover_url"), "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(num(c, "start_time") * 1000L))));
            }
            return out;
        });
    }

    // ---- FAQ (api/faq dispatches on act) ----
    private void faq() {
        s.t("api/faq/list", r -> {
            JsonArray all = s.where("faqs", "type", r.s("type").equals("0") ? "" : r.s("type"), "uid", r.s("category").equals("my") ? s.uid(r) : "");
            JsonArray out = new JsonArray();
            for (JsonElement f : reversed(all)) out.add(faqRow(f));
            return page(out, r, "list");
        });
        s.t("api/faq/askDetailNew", r -> {
            JsonObject f = s.need("faqs", r.s("ask_id"));
            return o("ask", faqRow(f), "replies", s.where("faq_replies", "ask_id", str(f, "id")));
        });
        s.t("api/faq/ask", r -> {
            if (r.s("content").trim().isEmpty()) throw fail(101, "请输入问题内容");
            JsonObject u = user(r);
            return faqRow(s.add("faqs", r, "type", r.i("type", 2), "item_id", r.s("item_id"), "content", r.s("content"),
                    "images", images(r), "user_name", str(u, "nickname"), "user_img", str(u, "avatar"), "source_name", r.s("source_name"),
                    "is_top", 0, "is_show_reply", 1));
        });
        s.t("api/faq/reply", r -> {
            JsonObject f = s.need("faqs", r.s("ask_id"));
            if (r.s("content").trim().isEmpty()) throw fail(101, "请输入回复内容");
            return s.add("faq_replies", r, "ask_id", num(f, "id"), "tag", r.i("tag", 1), "content", r.s("content"),
                    "images", images(r), "user_name", str(user(r), "nickname"));
        });
        s.t("api/faq/gbot", r -> {
            JsonObject f = s.find("faqs", "id", r.s("resource_id"));
            String link = f == null ? "" : str(f, "gbot_link");
            return o("isUse", link.isEmpty() ? 0 : 1, "link", link);
        });
    }

    // ---- account ----
    private void account() {
        s.t("api/account/sms", r -> {
            if (!r.s("phone").matches("1\\d{10}")) throw fail(101, "手机号格式不正确");
            String code = String.valueOf(100000 + s.random.nextInt(900000)), token = StubServer.token();
            s.sms.put(r.s("phone"), code + ":" + token);
            s.addLog("sms " + r.s("phone") + " " + code);
            return ok("验证码已发送", o("token", token));
        });
        s.t("api/account/register", r -> {
            JsonObject u = s.find("users", "phone", r.s("phone"));
            if (r.s("mode").equals("login")) {
                if (u == null) throw fail(11000003, "用户不存在");
                if (!str(u, "password").equals(r.s("password"))) throw fail(11000002, "密码错误");
            } else {
                if (!checkCode(r)) throw fail(11000001, "验证码错误");
                if (u == null) {
                    u = s.add("users", r, "phone", r.s("phone"), "nickname", "用户" + r.s("phone").substring(7), "avatar", "",
                            "password", r.s("password"), "points", 0, "projectId", str(s.d.get("project"), "id"));
                    u.addProperty("studentId", str(u, "id"));
                    u.addProperty("sheQunStudentId", str(u, "id"));
                }
            }
            String session = StubServer.token();
            u.addProperty("sessionId", session);
            s.sessions.put(session, str(u, "id"));
            return new StubServer.Raw(o("status", 11999999, "code", 11999999, "message", "登录成功", "data", pub(u)));
        });
        s.t("api/account/bind_phone", r -> {
            JsonObject u = user(r), other = s.find("users", "phone", r.s("phone"));
            if (!checkCode(r)) throw fail(101, "验证码错误");
            if (other != null && other != u) throw fail(102, "该手机号已被绑定");
            u.addProperty("phone", r.s("phone"));
            return ok("绑定成功", pub(u));
        });
        s.t("api/account/password", r -> {
            JsonObject u = user(r);
            if (!str(u, "password").equals(r.s("old_password"))) throw fail(101, "原密码错误");
            u.addProperty("password", r.s("new_password"));
            return ok("密码修改成功", null);
        });
        s.t("api/account/name", r -> {
            JsonObject u = user(r);
            if (!r.p.containsKey("name")) return o("name", str(u, "nickname"));
            String name = r.s("name").trim();
            if (name.length() < 3 || name.length() > 20) throw fail(101, "用户名格式不正确");
            u.addProperty("nickname", name);
            return ok("修改成功", o("name", name));
        });
        s.t("api/share/state", r -> {
            user(r).addProperty("share_state", r.s("action"));
            return new StubServer.Raw(o("status", 1, "message", "ok"));
        });
    }

    // ---- settings, feedback, message center ----
    private void settings() {
        s.t("api/setting/push", r -> {
            s.add("push_settings", r, "setval", r.s("setval"));
            return new StubServer.Raw(o("status", 100, "desc", r.s("setval").equals("2") ? "已开启直播提醒" : "已关闭直播提醒"));
        });
        s.t("api/setting/phone", r -> s.d.get("hotline"));
        s.t("api/feedback/list", r -> page(reversed(s.where("feedback", "uid", s.uid(r))), r, "list"));
        s.t("api/feedback/send", r -> {
            s.uid(r);
            if (r.s("content").trim().isEmpty()) throw fail(101, "请输入反馈内容");
            return s.add("feedback", r, "type", 1, "content", r.s("content"), "reply", "");
        });
        s.g("v1/message/list", r -> page(notices(r), r, "list"));
        s.g("v1/message/notification/read", r -> mark(r, "is_read"));
        s.g("v1/message/notification/delete", r -> mark(r, "deleted"));
    }

    // ---- orders ----
    private void orders() {
        s.t("api/order/create", r -> {
            s.uid(r);
            if (r.s("goods_id").isEmpty()) throw fail(101, "订单信息不完整");
            JsonObject order = s.add("orders", r);
            for (String k : r.p.keySet()) if (!k.equals("session_id") && !k.equals("sign")) order.addProperty(k, r.s(k));
            order.addProperty("order_no", "KJ" + System.currentTimeMillis() + num(order, "id"));
            order.addProperty("title", goodsTitle(r.s("goods_type"), r.s("goods_id")));
            order.addProperty("status", parse(r.s("price")) <= 0 ? 1 : 0);
            return payInfo(order);
        });
        s.t("api/order/pay", r -> payInfo(order(r)));
        s.t("api/order/paid", r -> {
            JsonObject order = order(r);
            order.addProperty("status", 1);
            return order;
        });
        s.t("api/order/cancel", r -> setOrder(r, 2, "订单已取消"));
        s.t("api/order/refund", r -> setOrder(r, 3, "已申请退款"));
        s.t("api/order/paper/list", r -> {
            JsonArray list = reversed(s.where("orders", "uid", s.uid(r), "goods_type", "2"));
            return page(list, r, "orders");
        });
        s.t("api/order/live/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : reversed(s.where("orders", "uid", s.uid(r), "goods_type", "1"))) {
                JsonObject c = s.find("lives", "id", str(e, "goods_id"));
                if (c == null || (r.s("playback_only").matches("1|true") && !str(c, "status").equals("2"))) continue;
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
        s.t("api/live/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement c : s.arr("lives")) out.add(live(c, r));
            return page(out, r, "courses");
        });
        s.t("api/live/detail", r -> live(s.need("lives", r.s("course_id")), r));
        s.t("api/live/book", r -> {
            String uid = s.uid(r);
            JsonObject c = s.need("lives", r.s("course_id"));
            if (s.where("bookings", "uid", uid, "course_id", str(c, "id")).size() > 0) throw fail(101, "您已预约过该课程");
            if (!live(c, r).get("bought").getAsBoolean()) throw fail(101, "该课程需购买后才能预约");
            s.add("bookings", r, "course_id", num(c, "id"));
            return ok("预约成功", live(c, r));
        });
        s.t("api/live/record", r -> o("id", num(s.add("visits", r, "resource_id", r.s("resource_id")), "id")));
    }

    // ---- goods and columns ----
    private void goods() {
        s.g("v1/junior/column/goods/list", r -> {
            JsonObject col = s.find("columns", "id", r.s("column_id"));
            JsonObject info = col == null ? o("id", 0, "title", "", "style", 5) : copy(col);
            JsonArray ids = new JsonArray();
            if (!r.s("goods_ids").isEmpty() && !r.s("goods_ids").equals("null")) {
                for (String id : r.s("goods_ids").split(",")) ids.add(id.trim());
            } else if (col != null) {
                ids = col.getAsJsonArray("goods_ids");
            }
            JsonArray list = new JsonArray();
            for (JsonElement id : ids) {
                JsonObject g = s.find("goods", "id", id.getAsString());
                if (g != null) list.add(goodsOut(g, r));
            }
            info.add("goods", list);
            return o("info", col == null && list.size() == 0 ? null : info);
        });
        s.t("api/goods/detail", r -> goodsOut(s.need("goods", r.s("goods_id")), r));
        s.t("api/goods/vip", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement g : s.where("goods", "vip", "1")) {
                JsonObject o = goodsOut(g, r);
                if (num(o, "is_buy") == 1) out.add(o);
            }
            return out;
        });
        s.t("api/goods/exchange", r -> {
            JsonObject u = user(r), g = s.need("goods", r.s("goods_id"));
            if (bought(str(u, "uid"), "3", str(g, "id"))) throw fail(102, "您已拥有该课程");
            if (num(u, "points") < num(g, "point_price")) throw fail(101, "学分不足，无法兑换");
            u.addProperty("points", num(u, "points") - num(g, "point_price"));
            JsonObject order = s.add("orders", r, "goods_type", "3", "goods_id", str(g, "id"), "title", str(g, "title"), "price", 0, "status", 1);
            order.addProperty("order_no", "BP" + num(order, "id"));
            return ok("兑换成功", goodsOut(g, r));
        });
    }

    // ---- helpers ----

    /** A task answer with status 100 and this message. */
    private static StubServer.Raw ok(String message, Object data) {
        return new StubServer.Raw(o("status", 100, "message", message, "data", data));
    }

    private static StubServer.Fail fail(int code, String message) {
        return new StubServer.Fail(code, message);
    }

    private JsonObject user(StubServer.Req r) {
        return s.need("users", s.uid(r));
    }

    private JsonObject pub(JsonObject u) {
        JsonObject p = u.deepCopy();
        p.remove("password");
        return p;
    }

    /** The code (and token, when sent) match the last SMS to that phone; a used code is spent. */
    private boolean checkCode(StubServer.Req r) {
        String sent = s.sms.get(r.s("phone"));
        if (sent == null || r.s("code").isEmpty() || !sent.startsWith(r.s("code") + ":")) return false;
        if (!r.s("token").isEmpty() && !sent.endsWith(":" + r.s("token"))) return false;
        s.sms.remove(r.s("phone"));
        return true;
    }

    private boolean signedToday(String uid) {
        return s.where("signins", "uid", uid, "date", today()).size() > 0;
    }

    private JsonArray dates(String uid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.where("signins", "uid", uid)) out.add(str(e, "date"));
        return out;
    }

    /** The student's exam time (epoch s): the last date saved, else 90 days from now. */
    private long examTime(String uid) {
        JsonObject cd = last(s.where("countdowns", "uid", uid));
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
        for (JsonElement q : s.where("questions", key, value)) out.add(question(q, s.who(r)));
        return out;
    }

    /** A question as served: with the user's favour flag and note. */
    private JsonObject question(JsonElement q, String uid) {
        JsonObject o = copy(q);
        o.addProperty("favored", s.where("favors", "uid", uid, "question_id", str(q, "id")).size() > 0);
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
        for (JsonElement e : s.where("answers", "uid", uid, key, value)) ids.add(str(e, "question_id"));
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
        String uid = s.who(r);
        if (rec == null) {
            for (JsonElement e : s.where("records", "uid", uid, "paper_id", str(paper, "id"), "status", "0")) rec = e.getAsJsonObject();
        }
        JsonArray qs = new JsonArray();
        for (JsonElement id : paper.getAsJsonArray("questions")) qs.add(question(s.need("questions", id.getAsString()), uid));
        return o("paper", paperInfo(paper), "questions", qs, "record_id", rec == null ? 0 : num(rec, "id"),
                "answers", rec == null || !rec.has("answers") ? new JsonObject() : rec.get("answers"),
                "remain", rec == null ? num(paper, "time") * 60 : num(rec, "remain"));
    }

    private JsonObject report(StubServer.Req r) {
        String uid = s.uid(r);
        JsonObject rec = s.find("records", "id", r.s("record_id"));
        if (rec == null) rec = last(s.where("records", "uid", uid, "paper_id", r.s("paper_id"), "status", "1"));
        if (rec == null || !str(rec, "uid").equals(uid)) throw fail(101, "没有找到答题记录");
        JsonObject paper = s.need("papers", str(rec, "paper_id"));
        JsonObject answers = rec.has("answers") ? rec.getAsJsonObject("answers") : new JsonObject();
        // the others' scores: the paper's kept ones and every other handed-in record
        java.util.List<Integer> others = new java.util.ArrayList<>();
        for (JsonElement e : paper.getAsJsonArray("scores")) others.add(e.getAsInt());
        for (JsonElement e : s.where("records", "paper_id", str(paper, "id"), "status", "1")) if (e != rec) others.add(num(e, "score"));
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
            JsonObject q = s.need("questions", id.getAsString());
            String a = answers.has(id.getAsString()) ? answers.get(id.getAsString()).getAsString() : "";
            boolean ok = right(q, a);
            all.add(o("id", num(q, "id"), "index", index++, "type", num(q, "type"), "user_answer", a, "answer", str(q, "answer"), "right", ok, "done", !a.isEmpty()));
            if (!ok) wrong.add(num(q, "id"));
            String type = str(q, "type");
            if (!stats.has(type)) stats.add(type, o("type", num(q, "type"), "name", str(s.d.getAsJsonObject("question_types"), type), "total", 0, "right", 0));
            JsonObject st = stats.getAsJsonObject(type);
            st.addProperty("total", num(st, "total") + 1);
            if (ok) st.addProperty("right", num(st, "right") + 1);
        }
        JsonArray statList = new JsonArray();
        for (String k : stats.keySet()) statList.add(stats.get(k));
        return o("record_id", num(rec, "id"), "paper_id", num(paper, "id"), "title", str(paper, "title"), "score", String.valueOf(score),
                "total_score", num(paper, "total_score"), "pass_score", num(paper, "pass_score"),
                "average", n == 0 ? String.valueOf(score) : String.format("%.1f", (double) sum / n),
                "beatPercent", n == 0 ? 0 : below * 100 / n, "rank", rank, "stats", statList, "allQuestions", all, "wrongQuestions", wrong);
    }

    /** The user's favourite (type 3) or wrong (type 2) questions of a chapter. */
    private JsonArray collected(StubServer.Req r, String chapterId) {
        String uid = s.uid(r);
        JsonArray out = new JsonArray();
        for (JsonElement q : s.where("questions", "chapter_id", chapterId)) {
            boolean in;
            if (r.s("type").equals("2")) {
                JsonObject lastAnswer = last(s.where("answers", "uid", uid, "question_id", str(q, "id")));
                in = lastAnswer != null && !lastAnswer.get("right").getAsBoolean();
            } else {
                in = s.where("favors", "uid", uid, "question_id", str(q, "id")).size() > 0;
            }
            if (in) out.add(question(q, uid));
        }
        return out;
    }

    private JsonObject note(String uid, String questionId) {
        return last(s.where("notes", "uid", uid, "question_id", questionId));
    }

    private JsonArray images(StubServer.Req r) {
        JsonArray out = new JsonArray();
        for (String stored : r.files.values()) out.add(stored);
        for (String p : r.s("images").split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    private JsonObject faqRow(JsonElement f) {
        JsonObject o = copy(f);
        JsonArray replies = s.where("faq_replies", "ask_id", str(f, "id"));
        o.addProperty("reply_num", replies.size());
        o.addProperty("last_reply", replies.size() == 0 ? "" : str(replies.get(replies.size() - 1), "content"));
        o.addProperty("ask_time", num(f, "time"));
        return o;
    }

    private JsonArray notices(StubServer.Req r) {
        String uid = s.who(r);
        JsonArray out = new JsonArray();
        for (JsonElement n : reversed(s.where("notices", "type", r.s("type")))) {
            JsonArray st = s.where("notice_state", "uid", uid, "notice_id", str(n, "id"));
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
            if (r.s("id").equals("-1") || r.s("id").equals(str(e, "id"))) {
                s.add("notice_state", r, "notice_id", num(e, "id"), "flag", flag);
                n++;
            }
        }
        return n;
    }

    private JsonObject order(StubServer.Req r) {
        String uid = s.uid(r);
        JsonObject order = r.s("order_no").isEmpty()
                ? last(s.where("orders", "uid", uid, "goods_type", r.s("type").isEmpty() ? r.s("goods_type") : r.s("type"), "goods_id", r.s("goods_id")))
                : s.find("orders", "order_no", r.s("order_no"));
        if (order == null || !str(order, "uid").equals(uid)) throw fail(101, "订单不存在");
        return order;
    }

    private Object setOrder(StubServer.Req r, int status, String message) {
        JsonObject order = order(r);
        order.addProperty("status", status);
        return ok(message, order);
    }

    private JsonObject payInfo(JsonObject order) {
        return o("order_no", str(order, "order_no"), "status", num(order, "status"), "price", str(order, "price"),
                "pay_info", num(order, "status") == 1 ? "" : "app_id=stub&biz_content={\"out_trade_no\":\"" + str(order, "order_no")
                        + "\",\"total_amount\":\"" + str(order, "price") + "\"}&method=alipay.trade.app.pay");
    }

    private String goodsTitle(String type, String id) {
        JsonObject g = s.find(type.equals("1") ? "lives" : type.equals("2") ? "papers" : "goods", "id", id);
        return g == null ? "" : str(g, "title");
    }

    private boolean bought(String uid, String type, String id) {
        return uid != null && s.where("orders", "uid", uid, "goods_type", type, "goods_id", id, "status", "1").size() > 0;
    }

    /** A live course as served: with the user's booked/bought flags and the booking count. */
    private JsonObject live(JsonElement c, StubServer.Req r) {
        JsonObject o = copy(c);
        String id = str(c, "id");
        o.addProperty("booked", r.uid != null && s.where("bookings", "uid", r.uid, "course_id", id).size() > 0);
        o.addProperty("book_count", num(c, "book_count") + s.where("bookings", "course_id", id).size());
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
