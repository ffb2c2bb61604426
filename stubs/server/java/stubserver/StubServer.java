// Stand-in for the app's REST server (the real one is not available): serves the endpoints the app
// calls on 127.0.0.1, from an in-memory Store seeded from seed.json. Mail it would send goes to a log.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String[] FOLDERS = {"urgent", "emergency", "flagged", "draft", "drafts", "sent", "archived"};

    private final Store store;
    private HttpServer server;

    public StubServer(Path seedFile) {
        try {
            store = new Store(seedFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Binds 127.0.0.1 on port (0 = any free port) and returns the bound port. */
    public int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The mails the server would have sent (new passwords, invitations, resets), oldest first. */
    public List<String> mailLog() {
        return store.mailLog();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        StubServer stub = new StubServer(Paths.get("stubs/server/seed.json"));
        int bound = stub.start(port);
        System.out.println("Stub server listening on http://127.0.0.1:" + bound);
    }

    // ------------------------------------------------------------------ plumbing

    private static class Req {
        String method, path, body, currentRole;
        Map<String, String> query = new LinkedHashMap<String, String>();
        Store.User me;
    }

    private static class Reply {
        final int status;
        final String type, body;

        Reply(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static class HttpError extends RuntimeException {
        final Reply reply;

        HttpError(Reply reply) {
            super(reply.body);
            this.reply = reply;
        }
    }

    private static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body));
    }

    private static Reply text(String body) {
        return new Reply(200, "text/plain; charset=utf-8", body);
    }

    private static HttpError fail(int status, String detail) {
        JsonObject o = new JsonObject();
        o.addProperty("detail", detail);
        return new HttpError(json(status, o));
    }

    /** The error body for a blank field, keyed by the field as the app's error parsers read it. */
    private static JsonObject blank(String field) {
        JsonObject o = new JsonObject();
        JsonArray errors = new JsonArray();
        errors.add("This field may not be blank.");
        o.add(field, errors);
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = read(ex);
            // Routing runs while holding the Store's lock, so requests change the shared in-memory
            // lists one at a time.
            synchronized (store) {
                reply = route(req);
            }
        } catch (HttpError e) {
            reply = e.reply;
        } catch (RuntimeException e) {
            e.printStackTrace();
            // Any other runtime failure becomes a 500 reply whose detail holds the exception's
            // text.
            reply = fail(500, "Server error: " + e).reply;
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod().toUpperCase();
        String path = ex.getRequestURI().getRawPath();
        while (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        req.path = path;
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String part : raw.split("&")) {
                if (part.isEmpty()) continue;
                int eq = part.indexOf('=');
                String key = eq < 0 ? part : part.substring(0, eq);
                String value = eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8");
                req.query.put(URLDecoder.decode(key, "UTF-8"), value);
            }
        }
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String header : cookies) {
                for (String c : header.split(";")) {
                    c = c.trim();
                    if (c.startsWith("currentRole=")) req.currentRole = c.substring("currentRole=".length()).trim();
                }
            }
        }
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) buf.write(chunk, 0, n);
        req.body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
        return req;
    }

    private static JsonObject body(Req req) {
        if (req.body == null || req.body.trim().isEmpty()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(req.body);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // reported below
        }
        throw fail(400, "The request body must be a JSON object.");
    }

    private static int intOf(JsonElement e) {
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return -1;
        try {
            return Integer.parseInt(e.getAsString().trim());
        } catch (NumberFormatException x) {
            return -1;
        }
    }

    private static int intOf(String s) {
        if (s == null) return -1;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException x) {
            return -1;
        }
    }

    private static boolean boolOf(JsonElement e, boolean dflt) {
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return dflt;
        return "true".equalsIgnoreCase(e.getAsString().trim());
    }

    private static String strOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The id after prefix when the path is prefix + one segment, else null. */
    private static String tail(String path, String prefix) {
        if (!path.startsWith(prefix)) return null;
        String rest = path.substring(prefix.length());
        return rest.isEmpty() || rest.contains("/") ? null : rest;
    }

    private static int idOf(String segment) {
        int id = intOf(segment);
        if (id < 0) throw fail(404, "Not found.");
        return id;
    }

    private static void expect(Req req, String method) {
        if (!req.method.equals(method)) throw fail(405, "Method \"" + req.method + "\" not allowed.");
    }

    private void auth(Req req) {
        String token = req.query.get("token");
        Integer id = token == null ? null : store.tokens.get(token);
        Store.User u = id == null ? null : store.user(id);
        if (u == null) throw fail(401, token == null ? "Authentication credentials were not provided." : "Invalid token.");
        req.me = u;
    }

    // ------------------------------------------------------------------ routing

    private Reply route(Req req) {
        String p = req.path;
        String id;
        if (p.equals("/api/users/login")) {
            expect(req, "POST");
            return login(req);
        }
        if (p.equals("/api/forgot_password")) {
            expect(req, "POST");
            return forgotPassword(req);
        }
        // Any path ending in /register.php is also treated as patient registration.
        if (p.equals("/api/users/patient/register") || p.endsWith("/register.php")) {
            expect(req, "POST");
            return register(req);
        }
        if (p.equals("/survey")) {
            expect(req, "GET");
            // The page the app's product survey web view opens.
            return new Reply(200, "text/html; charset=utf-8", "<html><body><h2>Product survey</h2></body></html>");
        }
        // Every route below this point needs a token query parameter holding a token issued at
        // login; the four routes above it need none.
        auth(req);
        if (p.equals("/api/teammembers")) {
            expect(req, "GET");
            return myPlaces(req);
        }
        if ((id = tail(p, "/api/users/activate/teammember/")) != null) {
            expect(req, "POST");
            return setMembership(req, idOf(id), true);
        }
        if ((id = tail(p, "/api/users/deactivate/teammember/")) != null) {
            expect(req, "POST");
            return setMembership(req, idOf(id), false);
        }
        if (p.equals("/api/users/register/teammember")) {
            expect(req, "POST");
            return invite(req);
        }
        if (p.equals("/api/team_members")) {
            expect(req, "GET");
            String user = req.query.get("user");
            return team(user == null ? req.me.id : idOf(user));
        }
        if ((id = tail(p, "/api/team_members/")) != null) {
            expect(req, "GET");
            return team(idOf(id));
        }
        if (p.equals("/api/patients")) {
            expect(req, "GET");
            return patients(req);
        }
        if ((id = tail(p, "/api/userdetails/")) != null) {
            if (req.method.equals("PUT")) return putDetails(req, idOf(id));
            expect(req, "GET");
            return details(idOf(id));
        }
        if (p.equals("/api/reaches")) {
            if (req.method.equals("POST")) return postReach(req);
            expect(req, "GET");
            return reaches(req);
        }
        if ((id = tail(p, "/api/reaches/")) != null) {
            if (req.method.equals("DELETE")) return deleteReach(req, idOf(id));
            expect(req, "PUT");
            return readReach(req, idOf(id));
        }
        if (p.equals("/api/users/conversations")) {
            if (req.method.equals("POST")) return postConversation(req);
            expect(req, "GET");
            return conversations(req);
        }
        if ((id = tail(p, "/api/conversations/replies_ok/")) != null) {
            expect(req, "GET");
            return repliesOk(req, idOf(id));
        }
        if ((id = tail(p, "/api/conversations/")) != null) {
            expect(req, "GET");
            return conversation(req, idOf(id));
        }
        if ((id = tail(p, "/api/marked_messages/")) != null) {
            expect(req, "GET");
            return markedMessages(req, intOf(id));
        }
        if ((id = tail(p, "/api/mark_message/")) != null) {
            expect(req, "PUT");
            return markMessage(req, idOf(id));
        }
        if ((id = tail(p, "/api/mark_message_read/")) != null) {
            expect(req, "POST");
            return markMessageRead(req, idOf(id));
        }
        if (p.equals("/api/messages")) {
            expect(req, "POST");
            return postMessage(req);
        }
        if (p.equals("/api/assessment_notifications")) {
            expect(req, "GET");
            return notifications(req);
        }
        if ((id = tail(p, "/api/assessments/content/")) != null) {
            expect(req, "GET");
            return content(idOf(id));
        }
        if (p.equals("/api/assessments/graph_data")) {
            expect(req, "GET");
            return graphData(req);
        }
        if (p.equals("/api/assessment_types")) {
            expect(req, "GET");
            return assessmentTypes();
        }
        if ((id = tail(p, "/api/mark_assessment_completed/")) != null) {
            expect(req, "POST");
            return completeAssessment(req, id);
        }
        throw fail(404, "Not found.");
    }

    // ------------------------------------------------------------------ JSON views

    private static JsonObject userJson(Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("email", u.email);
        o.addProperty("image", u.image);
        o.addProperty("first_name", u.first_name);
        o.addProperty("last_name", u.last_name);
        o.addProperty("name", u.name());
        o.addProperty("has_access", true);
        o.addProperty("admin", u.admin);
        o.addProperty("last_login", u.last_login);
        o.addProperty("is_vpa", u.is_vpa);
        return o;
    }

    private static JsonObject teamEntry(Store.User u, String role, String team, boolean active, String reason) {
        JsonObject o = userJson(u);
        o.remove("is_vpa");
        o.addProperty("role", role);
        o.addProperty("team", team);
        o.addProperty("active", active);
        o.addProperty("not_active_reason", reason);
        o.add("user", userJson(u));
        return o;
    }

    private JsonObject placeJson(Store.Member m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.add("patient", userJson(store.user(m.patient)));
        o.addProperty("user", m.user);
        o.addProperty("team", m.team);
        o.addProperty("role", m.role);
        o.addProperty("active", m.active);
        o.addProperty("not_active_reason", m.not_active_reason);
        return o;
    }

    private JsonObject detailsJson(Store.User u) {
        Store.Details d = u.details;
        JsonObject o = new JsonObject();
        o.addProperty("user", u.id);
        o.addProperty("date_of_birth", d.date_of_birth);
        o.addProperty("condition", d.condition);
        o.addProperty("weight", d.weight);
        o.addProperty("height", d.height);
        o.addProperty("phone_number_home", d.phone_number_home);
        o.addProperty("phone_number_company", d.phone_number_company);
        o.addProperty("city", d.city);
        o.addProperty("state", d.state);
        return o;
    }

    private static JsonObject reachJson(Store.Reach r, int viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        o.addProperty("patient", r.patient);
        o.addProperty("sender", r.sender);
        o.addProperty("receiver", r.receiver);
        o.addProperty("seen", r.seen_by.contains(viewer));
        o.addProperty("image", r.image);
        o.addProperty("message", r.message);
        o.addProperty("created", r.created);
        o.addProperty("modified", r.modified);
        return o;
    }

    private JsonArray usersJson(List<Integer> ids) {
        JsonArray a = new JsonArray();
        for (Integer id : ids) {
            Store.User u = store.user(id);
            if (u != null) a.add(userJson(u));
        }
        return a;
    }

    private int unread(Store.Conversation c, int viewer) {
        int n = 0;
        for (Store.Message m : store.messagesOf(c.id)) if (!m.draft && !m.read_by.contains(viewer)) n++;
        return n;
    }

    private JsonObject conversationJson(Store.Conversation c, int viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("creator", c.creator);
        o.addProperty("created", c.created);
        o.addProperty("modified", c.modified);
        o.addProperty("subject", c.subject);
        o.addProperty("patient", c.patient);
        o.addProperty("mark_type", c.mark_type);
        o.add("users", usersJson(c.users));
        o.addProperty("unread", unread(c, viewer));
        return o;
    }

    private JsonObject messageJson(Store.Message m, int viewer) {
        Store.Conversation c = store.conversation(m.conversation);
        boolean clinicianFlagged = false;
        for (Integer uid : m.flagged_by) {
            Store.User u = store.user(uid);
            if (u != null && store.roles(u).contains("CLINICIAN")) clinicianFlagged = true;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("creator", m.creator);
        o.addProperty("conversation", m.conversation);
        o.addProperty("urgent", m.urgent);
        o.addProperty("clinician_flagged", clinicianFlagged);
        o.addProperty("emergency", m.emergency);
        o.addProperty("text", m.text);
        o.addProperty("created", m.created);
        JsonArray readBy = new JsonArray();
        for (Integer uid : m.read_by) readBy.add(uid);
        o.add("read_by", readBy);
        o.addProperty("flagged", m.flagged_by.contains(viewer));
        o.addProperty("archived", m.archived_by.contains(viewer));
        o.addProperty("draft", m.draft);
        // The sender comes first: the app shows users[0] as the message's author.
        List<Integer> ids = new ArrayList<Integer>();
        ids.add(m.creator);
        if (c != null) for (Integer uid : c.users) if (uid != m.creator) ids.add(uid);
        o.add("users", usersJson(ids));
        return o;
    }

    private JsonObject assessmentJson(Store.Assessment a) {
        Store.AssessmentType t = store.type(a.assessment);
        // The app shows user_name as who completed it: the completer when known, else the user.
        Store.User completer = store.user(a.completed_by > 0 ? a.completed_by : a.user);
        Store.User requester = store.user(a.requester);
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("assessment", a.assessment);
        o.addProperty("status", a.status);
        o.addProperty("user", a.user);
        o.addProperty("score", a.score == null ? "" : a.score);
        o.addProperty("details", a.details == null ? "" : a.details);
        JsonArray viewers = new JsonArray();
        for (Integer v : a.allowed_viewers) viewers.add(v);
        o.add("allowed_viewers", viewers);
        o.addProperty("requester", a.requester);
        o.addProperty("note", a.note == null ? "" : a.note);
        o.addProperty("created", a.created);
        o.addProperty("modified", a.modified);
        o.addProperty("inattentive", a.inattentive == null ? "" : a.inattentive);
        o.addProperty("hyperactive", a.hyperactive == null ? "" : a.hyperactive);
        o.addProperty("odd", a.odd == null ? "" : a.odd);
        o.addProperty("anxiety", a.anxiety == null ? "" : a.anxiety);
        o.addProperty("performance_cutoff", a.performance_cutoff);
        o.addProperty("time_completed", a.time_completed == null ? "" : a.time_completed);
        o.addProperty("patient", a.user);
        o.addProperty("requester_name", requester == null ? "" : requester.name());
        o.addProperty("user_name", completer == null ? "" : completer.name());
        o.addProperty("assessment_name", t == null ? "" : t.name);
        return o;
    }

    // ------------------------------------------------------------------ accounts

    private JsonObject loginJson(Store.User u, String token) {
        JsonObject o = userJson(u);
        o.addProperty("auth_token", token);
        JsonArray roles = new JsonArray();
        for (String r : store.roles(u)) roles.add(r);
        o.add("roles", roles);
        return o;
    }

    private Reply login(Req req) {
        JsonObject b = body(req);
        String email = strOf(b, "email");
        String password = strOf(b, "password");
        if (email == null || email.trim().isEmpty() || password == null || password.isEmpty()) {
            throw fail(400, "E-mail and password are required.");
        }
        Store.User u = store.userByEmail(email);
        if (u == null || !password.equals(u.password)) {
            throw fail(400, "Unable to log in with provided credentials.");
        }
        if (store.roles(u).isEmpty()) throw fail(400, "This account has no active role.");
        u.last_login = Store.now();
        return json(200, loginJson(u, store.newToken(u.id)));
    }

    private Reply forgotPassword(Req req) {
        String email = strOf(body(req), "email");
        if (email == null || email.trim().isEmpty()) throw fail(400, "E-mail is required.");
        Store.User u = store.userByEmail(email);
        if (u == null) throw fail(400, "No account uses this e-mail.");
        // The password is replaced at once, and the new one appears only in the mail log, so only
        // mailLog tells it.
        u.password = Store.randomPassword();
        store.mail(u.email, "Password reset", "Your new password is " + u.password);
        JsonObject o = new JsonObject();
        o.addProperty("detail", "A new password has been sent to " + u.email + ".");
        return json(200, o);
    }

    private Store.User newUser(String email, String first, String last) {
        Store.User u = new Store.User();
        u.id = store.newId();
        u.email = email.trim();
        u.first_name = first == null ? "" : first.trim();
        u.last_name = last == null ? "" : last.trim();
        u.image = "";
        u.password = Store.randomPassword();
        u.details = new Store.Details();
        store.users.add(u);
        return u;
    }

    private Reply register(Req req) {
        JsonObject b = body(req);
        String email = strOf(b, "email");
        if (email == null || !email.contains("@")) throw fail(400, "A valid e-mail is required.");
        if (store.userByEmail(email) != null) throw fail(400, "A user with this e-mail already exists.");
        Store.User u = newUser(email, strOf(b, "first_name"), strOf(b, "last_name"));
        u.roles.add("PATIENT");
        store.mail(u.email, "Your new account", "Hello " + u.name() + ", your password is " + u.password);
        JsonObject o = userJson(u);
        JsonArray roles = new JsonArray();
        roles.add("PATIENT");
        o.add("roles", roles);
        return json(201, o);
    }

    // ------------------------------------------------------------------ care team

    /** The caller's places in other patients' teams, active or pending. */
    private Reply myPlaces(Req req) {
        JsonArray a = new JsonArray();
        for (Store.Member m : store.members) {
            if (m.user == req.me.id && !m.removed()) a.add(placeJson(m));
        }
        return json(200, a);
    }

    /** Path id = the member's user id; body "patient" = the patient whose team it is. */
    private Reply setMembership(Req req, int userId, boolean activate) {
        int patient = intOf(body(req).get("patient"));
        Store.Member m = store.member(patient, userId);
        if (m == null) throw fail(404, "No such team member.");
        if (req.me.id != m.user && req.me.id != m.patient) throw fail(403, "You may not change this team member.");
        if (activate) {
            m.active = true;
            m.not_active_reason = null;
        } else {
            // An invited user who refuses a pending invitation gets INVITATION_DECLINED. Any other
            // deactivation, including one by the patient, gets DEACTIVATED. Both mark the place as
            // removed.
            boolean declined = req.me.id == m.user && !m.active
                    && Store.INVITATION_NOT_ACCEPTED.equals(m.not_active_reason);
            m.not_active_reason = declined ? Store.INVITATION_DECLINED : Store.DEACTIVATED;
            m.active = false;
        }
        return json(200, placeJson(m));
    }

    private Reply invite(Req req) {
        JsonObject b = body(req);
        int patientId = intOf(b.get("patient"));
        Store.User patient = store.user(patientId < 0 ? req.me.id : patientId);
        if (patient == null) throw fail(400, "Unknown patient.");
        String email = strOf(b, "email");
        if (email == null || !email.contains("@")) throw fail(400, "A valid e-mail is required.");
        String relation = strOf(b, "role");
        Store.User u = store.userByEmail(email);
        if (u != null && u.id == patient.id) throw fail(400, "You cannot invite yourself.");
        Store.Member m = u == null ? null : store.member(patient.id, u.id);
        if (m != null && !m.removed()) throw fail(400, "This person is already in the care team.");
        if (u == null) {
            u = newUser(email, strOf(b, "first_name"), strOf(b, "last_name"));
            store.mail(u.email, "You are invited to a support network",
                    patient.name() + " invited you to their support network. Your password is " + u.password);
        } else {
            store.mail(u.email, "You are invited to a support network",
                    patient.name() + " invited you to their support network. Sign in to accept.");
        }
        if (m == null) {
            m = new Store.Member();
            m.id = store.newId();
            m.patient = patient.id;
            m.user = u.id;
            store.members.add(m);
        }
        m.role = "SUPPORT";
        m.team = relation == null ? "" : relation;
        m.active = false;
        m.not_active_reason = Store.INVITATION_NOT_ACCEPTED;
        return json(201, teamEntry(u, m.role, m.team, m.active, m.not_active_reason));
    }

    /** The patient first (role PATIENT), then every active or pending member. */
    private Reply team(int patientId) {
        Store.User patient = store.user(patientId);
        if (patient == null) throw fail(404, "Not found.");
        JsonArray a = new JsonArray();
        a.add(teamEntry(patient, "PATIENT", "", true, null));
        for (Store.Member m : store.members) {
            Store.User u = store.user(m.user);
            if (m.patient == patientId && !m.removed() && u != null) {
                a.add(teamEntry(u, m.role, m.team, m.active, m.not_active_reason));
            }
        }
        return json(200, a);
    }

    /** Patients whose team the caller is an active member of; with a currentRole cookie of CLINICIAN or SUPPORT, only that kind of place. */
    private Reply patients(Req req) {
        String role = req.currentRole;
        boolean byRole = "CLINICIAN".equalsIgnoreCase(role) || "SUPPORT".equalsIgnoreCase(role);
        JsonArray a = new JsonArray();
        List<Integer> seen = new ArrayList<Integer>();
        for (Store.Member m : store.members) {
            if (m.user != req.me.id || !m.active || seen.contains(m.patient)) continue;
            if (byRole && !m.role.equalsIgnoreCase(role)) continue;
            Store.User p = store.user(m.patient);
            if (p == null) continue;
            seen.add(p.id);
            a.add(userJson(p));
        }
        return json(200, a);
    }

    private Reply details(int userId) {
        Store.User u = store.user(userId);
        if (u == null) throw fail(404, "Not found.");
        return json(200, detailsJson(u));
    }

    private Reply putDetails(Req req, int userId) {
        Store.User u = store.user(userId);
        if (u == null) throw fail(404, "Not found.");
        if (u.id != req.me.id) throw fail(403, "You may only edit your own details.");
        JsonObject b = body(req);
        String email = strOf(b, "email");
        if (email != null && !email.trim().isEmpty() && !email.trim().equalsIgnoreCase(u.email)) {
            if (store.userByEmail(email) != null) throw fail(400, "A user with this e-mail already exists.");
            u.email = email.trim();
        }
        if (b.has("first_name")) u.first_name = strOf(b, "first_name");
        if (b.has("last_name")) u.last_name = strOf(b, "last_name");
        Store.Details d = u.details;
        if (b.has("date_of_birth")) d.date_of_birth = strOf(b, "date_of_birth");
        if (b.has("condition")) d.condition = strOf(b, "condition");
        if (b.has("weight")) d.weight = strOf(b, "weight");
        if (b.has("height")) d.height = strOf(b, "height");
        if (b.has("phone_number_home")) d.phone_number_home = strOf(b, "phone_number_home");
        if (b.has("phone_number_company")) d.phone_number_company = strOf(b, "phone_number_company");
        if (b.has("city")) d.city = strOf(b, "city");
        if (b.has("state")) d.state = strOf(b, "state");
        return json(200, detailsJson(u));
    }

    // ------------------------------------------------------------------ reaches

    /** Reaches the caller sent or received and has not deleted, newest first. */
    private Reply reaches(Req req) {
        List<Store.Reach> list = new ArrayList<Store.Reach>();
        for (Store.Reach r : store.reaches) {
            if ((r.sender == req.me.id || r.receiver == req.me.id) && !r.hidden_for.contains(req.me.id)) list.add(r);
        }
        Collections.sort(list, new Comparator<Store.Reach>() {
            @Override
            public int compare(Store.Reach x, Store.Reach y) {
                int c = y.created.compareTo(x.created);
                return c != 0 ? c : y.id - x.id;
            }
        });
        JsonArray a = new JsonArray();
        for (Store.Reach r : list) a.add(reachJson(r, req.me.id));
        return json(200, a);
    }

    private Reply postReach(Req req) {
        JsonObject b = body(req);
        String message = strOf(b, "message");
        if (message == null || message.trim().isEmpty()) {
            JsonObject o = blank("message");
            o.addProperty("detail", "The message may not be blank.");
            throw new HttpError(json(400, o));
        }
        int receiver = intOf(b.get("receiver"));
        if (store.user(receiver) == null) throw fail(400, "Unknown receiver.");
        int patient = intOf(b.get("patient"));
        Store.Reach r = new Store.Reach();
        r.id = store.newId();
        r.patient = patient < 0 ? req.me.id : patient;
        r.sender = req.me.id;
        r.receiver = receiver;
        r.image = strOf(b, "image") == null ? "" : strOf(b, "image");
        r.message = message;
        r.created = Store.now();
        r.modified = r.created;
        store.reaches.add(r);
        return json(201, reachJson(r, req.me.id));
    }

    private Store.Reach ownReach(Req req, int id) {
        Store.Reach r = store.reach(id);
        if (r == null || (r.sender != req.me.id && r.receiver != req.me.id) || r.hidden_for.contains(req.me.id)) {
            throw fail(404, "Not found.");
        }
        return r;
    }

    private Reply readReach(Req req, int id) {
        Store.Reach r = ownReach(req, id);
        r.seen_by.add(req.me.id);
        r.modified = Store.now();
        return json(200, reachJson(r, req.me.id));
    }

    /** Deletes the reach from the caller's list only; the other party keeps it. */
    private Reply deleteReach(Req req, int id) {
        Store.Reach r = ownReach(req, id);
        r.hidden_for.add(req.me.id);
        JsonObject o = new JsonObject();
        o.addProperty("detail", "Reach " + r.id + " deleted.");
        return json(200, o);
    }

    // ------------------------------------------------------------------ connect

    /** A conversation shows to its users; to all but its creator only once it holds a sent message. */
    private boolean visible(Store.Conversation c, int viewer) {
        if (!c.users.contains(viewer)) return false;
        if (c.creator == viewer) return true;
        for (Store.Message m : store.messagesOf(c.id)) if (!m.draft) return true;
        return false;
    }

    private Store.Conversation visibleConversation(Req req, int id) {
        Store.Conversation c = store.conversation(id);
        if (c == null || !visible(c, req.me.id)) throw fail(404, "Not found.");
        return c;
    }

    private Reply conversations(Req req) {
        int patient = intOf(req.query.get("patient"));
        List<Store.Conversation> list = new ArrayList<Store.Conversation>();
        for (Store.Conversation c : store.conversations) {
            if (visible(c, req.me.id) && (patient < 0 || c.patient == patient)) list.add(c);
        }
        Collections.sort(list, new Comparator<Store.Conversation>() {
            @Override
            public int compare(Store.Conversation x, Store.Conversation y) {
                return y.modified.compareTo(x.modified);
            }
        });
        JsonArray a = new JsonArray();
        for (Store.Conversation c : list) a.add(conversationJson(c, req.me.id));
        return json(200, a);
    }

    private Reply postConversation(Req req) {
        JsonObject b = body(req);
        String subject = strOf(b, "subject");
        if (subject == null || subject.trim().isEmpty()) {
            throw new HttpError(json(400, blank("subject")));
        }
        Store.Conversation c = new Store.Conversation();
        c.users.add(req.me.id);
        JsonElement users = b.get("users");
        if (users != null && users.isJsonArray()) {
            for (JsonElement e : users.getAsJsonArray()) {
                int uid = intOf(e);
                if (store.user(uid) == null) throw fail(400, "Unknown user " + e + ".");
                if (!c.users.contains(uid)) c.users.add(uid);
            }
        }
        int patient = intOf(b.get("patient"));
        if (patient < 0) patient = req.me.id;
        // Filed under the patient sent, whose team the writer must be in unless it is the writer.
        Store.Member writer = store.member(patient, req.me.id);
        if (patient != req.me.id && (writer == null || !writer.active)) {
            throw fail(403, "You are not in this patient's care team.");
        }
        c.id = store.newId();
        c.creator = req.me.id;
        c.subject = subject;
        c.patient = patient;
        c.mark_type = strOf(b, "mark type");
        c.created = Store.now();
        c.modified = c.created;
        store.conversations.add(c);
        return json(201, conversationJson(c, req.me.id));
    }

    /** Sent messages, plus the caller's own drafts, oldest first. */
    private Reply conversation(Req req, int id) {
        Store.Conversation c = visibleConversation(req, id);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("creator", c.creator);
        o.addProperty("created", c.created);
        o.addProperty("modified", c.modified);
        o.addProperty("subject", c.subject);
        o.addProperty("patient", c.patient);
        JsonArray msgs = new JsonArray();
        for (Store.Message m : store.messagesOf(c.id)) {
            if (!m.draft || m.creator == req.me.id) msgs.add(messageJson(m, req.me.id));
        }
        o.add("messages", msgs);
        return json(200, o);
    }

    private Reply repliesOk(Req req, int id) {
        Store.Conversation c = store.conversation(id);
        return text(String.valueOf(c != null && visible(c, req.me.id)));
    }

    private Reply postMessage(Req req) {
        JsonObject b = body(req);
        Store.Conversation c = visibleConversation(req, intOf(b.get("conversation")));
        Store.Message m = new Store.Message();
        m.id = store.newId();
        m.conversation = c.id;
        m.creator = req.me.id;
        m.text = strOf(b, "text") == null ? "" : strOf(b, "text");
        m.urgent = boolOf(b.get("urgent"), false);
        m.emergency = boolOf(b.get("emergency"), false);
        // A message is a draft when draft is true or when actionType is "save draft", in any
        // letter case.
        m.draft = boolOf(b.get("draft"), false) || "save draft".equalsIgnoreCase(strOf(b, "actionType"));
        m.created = Store.now();
        m.read_by.add(req.me.id);
        store.messages.add(m);
        // Posting a message, including a draft, moves the conversation up in the list, because
        // that list sorts by modified, newest first.
        c.modified = m.created;
        return json(201, messageJson(m, req.me.id));
    }

    private Store.Message visibleMessage(Req req, int id) {
        Store.Message m = store.message(id);
        Store.Conversation c = m == null ? null : store.conversation(m.conversation);
        if (c == null || !visible(c, req.me.id) || (m.draft && m.creator != req.me.id)) throw fail(404, "Not found.");
        return m;
    }

    private Reply markMessage(Req req, int id) {
        Store.Message m = visibleMessage(req, id);
        JsonObject b = body(req);
        if (b.has("flagged")) {
            if (boolOf(b.get("flagged"), false)) m.flagged_by.add(req.me.id);
            else m.flagged_by.remove(req.me.id);
        }
        if (b.has("archived")) {
            if (boolOf(b.get("archived"), false)) m.archived_by.add(req.me.id);
            else m.archived_by.remove(req.me.id);
        }
        return json(200, messageJson(m, req.me.id));
    }

    private Reply markMessageRead(Req req, int id) {
        Store.Message m = visibleMessage(req, id);
        m.read_by.add(req.me.id);
        return json(200, messageJson(m, req.me.id));
    }

    /**
     * Messages of the patient's conversations the caller can see, newest first, in one folder
     * named by a bare query key (urgent, emergency, flagged, draft, sent, archived); none = inbox.
     */
    private Reply markedMessages(Req req, int patient) {
        String folder = "inbox";
        // When several folder keys are present, the last one in FOLDERS wins: ?urgent&sent gives
        // the sent folder.
        for (String f : FOLDERS) if (req.query.containsKey(f)) folder = f;
        int me = req.me.id;
        List<Store.Message> list = new ArrayList<Store.Message>();
        for (Store.Message m : store.messages) {
            Store.Conversation c = store.conversation(m.conversation);
            if (c == null || !visible(c, me) || (patient >= 0 && c.patient != patient)) continue;
            boolean archived = m.archived_by.contains(me);
            boolean keep;
            // Drafts appear only in the draft folders and archived messages only in the archived
            // folder; every other folder leaves both out.
            if (folder.startsWith("draft")) keep = m.draft && m.creator == me;
            else if (m.draft) keep = false;
            else if (folder.equals("archived")) keep = archived;
            else if (archived) keep = false;
            else if (folder.equals("urgent")) keep = m.urgent;
            else if (folder.equals("emergency")) keep = m.emergency;
            else if (folder.equals("flagged")) keep = m.flagged_by.contains(me);
            else if (folder.equals("sent")) keep = m.creator == me;
            else keep = true;
            if (keep) list.add(m);
        }
        Collections.sort(list, new Comparator<Store.Message>() {
            @Override
            public int compare(Store.Message x, Store.Message y) {
                int c = y.created.compareTo(x.created);
                return c != 0 ? c : y.id - x.id;
            }
        });
        JsonArray a = new JsonArray();
        for (Store.Message m : list) a.add(messageJson(m, me));
        return json(200, a);
    }

    // ------------------------------------------------------------------ assessments

    private static boolean canSee(Store.Assessment a, int viewer) {
        return a.user == viewer || a.requester == viewer || a.allowed_viewers.contains(viewer);
    }

    private static boolean pending(Store.Assessment a) {
        return "PENDING".equalsIgnoreCase(a.status);
    }

    private Reply notifications(Req req) {
        JsonArray a = new JsonArray();
        for (Store.Assessment x : store.assessments) {
            if (pending(x) && canSee(x, req.me.id)) a.add(assessmentJson(x));
        }
        return json(200, a);
    }

    /** Content of an assessment type; an assessment (notification) id gives its type's content. */
    private Reply content(int id) {
        Store.AssessmentType t = store.type(id);
        if (t == null && store.assessment(id) != null) t = store.type(store.assessment(id).assessment);
        if (t == null) throw fail(404, "Not found.");
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("name", t.name);
        o.addProperty("heading", t.heading);
        o.addProperty("instructions", t.instructions);
        o.addProperty("length", t.length);
        o.add("sections", t.sections == null ? new JsonArray() : t.sections.deepCopy());
        return json(200, o);
    }

    private Reply assessmentTypes() {
        JsonArray a = new JsonArray();
        for (Store.AssessmentType t : store.types) {
            JsonObject o = new JsonObject();
            o.addProperty("id", t.id);
            o.addProperty("created", t.created);
            o.addProperty("modified", t.modified);
            o.addProperty("name", t.name);
            o.addProperty("heading", t.heading);
            o.addProperty("instructions", t.instructions);
            o.addProperty("length", t.length);
            o.addProperty("cutoff", t.cutoff);
            o.addProperty("middle_cutoff", t.middle_cutoff);
            o.addProperty("inattentive_cutoff", t.inattentive_cutoff);
            o.addProperty("hyperactive_cutoff", t.hyperactive_cutoff);
            o.addProperty("odd_cutoff", t.odd_cutoff);
            o.addProperty("anxiety_cutoff", t.anxiety_cutoff);
            a.add(o);
        }
        return json(200, a);
    }

    /** {"<type id>": {"pending": bool, "scores": [completed, oldest first]}} for one user (default: caller). */
    private Reply graphData(Req req) {
        String userParam = req.query.get("user");
        int user = userParam == null ? req.me.id : intOf(userParam);
        Map<Integer, List<Store.Assessment>> scores = new LinkedHashMap<Integer, List<Store.Assessment>>();
        Map<Integer, Boolean> pendingByType = new LinkedHashMap<Integer, Boolean>();
        for (Store.Assessment x : store.assessments) {
            if (x.user != user || !canSee(x, req.me.id)) continue;
            if (!scores.containsKey(x.assessment)) {
                scores.put(x.assessment, new ArrayList<Store.Assessment>());
                pendingByType.put(x.assessment, false);
            }
            if (pending(x)) pendingByType.put(x.assessment, true);
            else scores.get(x.assessment).add(x);
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<Integer, List<Store.Assessment>> e : scores.entrySet()) {
            List<Store.Assessment> done = e.getValue();
            Collections.sort(done, new Comparator<Store.Assessment>() {
                @Override
                public int compare(Store.Assessment x, Store.Assessment y) {
                    return x.time_completed.compareTo(y.time_completed);
                }
            });
            JsonObject group = new JsonObject();
            group.addProperty("pending", pendingByType.get(e.getKey()));
            JsonArray list = new JsonArray();
            for (Store.Assessment x : done) list.add(assessmentJson(x));
            group.add("scores", list);
            o.add(String.valueOf(e.getKey()), group);
        }
        return json(200, o);
    }

    /**
     * The path id is a pending assessment's id or an assessment type id (the caller's pending one
     * of that type, or a new self-started one); anything else is not found.
     * Score = sum of the chosen choice values of the scored questions.
     */
    private Reply completeAssessment(Req req, String idText) {
        int id = intOf(idText);
        int me = req.me.id;
        Store.Assessment a = null;
        // An id that names an assessment the caller can see takes precedence over the same number
        // read as a type id.
        Store.Assessment byId = store.assessment(id);
        if (byId != null && canSee(byId, me)) {
            if (!pending(byId)) throw fail(400, "This assessment is already completed.");
            a = byId;
        } else if (store.type(id) != null) {
            for (Store.Assessment x : store.assessments) {
                if (a == null && pending(x) && x.user == me && x.assessment == id) a = x;
            }
            if (a == null) {
                a = new Store.Assessment();
                a.id = store.newId();
                a.assessment = id;
                a.user = me;
                a.requester = me;
                a.allowed_viewers.add(me);
                a.created = Store.now();
                store.assessments.add(a);
            }
        }
        if (a == null) throw fail(404, "No pending assessment found.");

        JsonObject b = body(req);
        JsonArray details = b.has("details") && b.get("details").isJsonArray() ? b.getAsJsonArray("details") : new JsonArray();
        List<JsonObject> questions = new ArrayList<JsonObject>();
        Store.AssessmentType t = store.type(a.assessment);
        if (t != null && t.sections != null) {
            for (JsonElement s : t.sections) {
                JsonElement qs = s.getAsJsonObject().get("questions");
                if (qs != null && qs.isJsonArray()) for (JsonElement q : qs.getAsJsonArray()) questions.add(q.getAsJsonObject());
            }
        }
        int score = 0;
        for (JsonElement d : details) {
            if (!d.isJsonObject()) continue;
            int q = intOf(d.getAsJsonObject().get("question"));
            String answer = strOf(d.getAsJsonObject(), "answer");
            if (q < 1 || q > questions.size() || answer == null) continue;
            JsonObject question = questions.get(q - 1);
            if (!boolOf(question.get("scored"), false)) continue;
            // An answer such as "2: Often" is cut to "2". It counts only when a choice of the
            // question has value "2", which then adds 2 to the score. Answers that are out of
            // range, unscored or not numeric add nothing.
            String value = answer.contains(":") ? answer.substring(0, answer.indexOf(':')).trim() : answer.trim();
            JsonObject options = question.getAsJsonObject("options");
            JsonArray choices = options == null ? null : options.getAsJsonArray("choices");
            if (choices == null) continue;
            for (JsonElement c : choices) {
                if (value.equals(strOf(c.getAsJsonObject(), "value")) && intOf(value) >= 0) {
                    score += intOf(value);
                    break;
                }
            }
        }
        a.status = "COMPLETED";
        a.completed_by = me;
        a.score = String.valueOf(score);
        a.details = details.toString();
        a.time_completed = Store.now();
        a.modified = a.time_completed;
        // The flag is true when the score reaches the type's cutoff: a score of 12 with cutoff 12
        // gives true. It is false when the type is not found.
        a.performance_cutoff = t != null && score >= t.cutoff;
        return text("Assessment completed. Score: " + score);
    }
}
