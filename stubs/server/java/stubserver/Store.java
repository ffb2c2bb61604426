// Stand-in for the app's REST server: the in-memory data store behind StubServer, loaded from seed.json.
// It replaces the real server's database; every instance starts again from the seed.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {

    public static final String INVITATION_NOT_ACCEPTED = "INVITATION_NOT_ACCEPTED";
    public static final String INVITATION_DECLINED = "INVITATION_DECLINED";
    public static final String DEACTIVATED = "DEACTIVATED";

    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'");
    private static final SecureRandom RANDOM = new SecureRandom();

    public static class Details {
        String date_of_birth, condition, weight, height, phone_number_home, phone_number_company, city, state;
    }

    public static class User {
        int id;
        String email, password, first_name, last_name, image, last_login;
        boolean admin, is_vpa;
        List<String> roles = new ArrayList<String>();
        Details details;

        String name() {
            String f = first_name == null ? "" : first_name;
            String l = last_name == null ? "" : last_name;
            return (f + " " + l).trim();
        }
    }

    /** One person in one patient's care team. role is CLINICIAN or SUPPORT; team is the relation. */
    public static class Member {
        int id, patient, user;
        String role, team, not_active_reason;
        boolean active;

        boolean removed() {
            return DEACTIVATED.equals(not_active_reason) || INVITATION_DECLINED.equals(not_active_reason);
        }
    }

    public static class Reach {
        int id, patient, sender, receiver;
        String image, message, created, modified;
        Set<Integer> seen_by = new LinkedHashSet<Integer>();
        Set<Integer> hidden_for = new LinkedHashSet<Integer>();
    }

    public static class Conversation {
        int id, creator, patient;
        String subject, mark_type, created, modified;
        List<Integer> users = new ArrayList<Integer>();
    }

    public static class Message {
        int id, conversation, creator;
        String text, created;
        boolean urgent, emergency, draft;
        Set<Integer> read_by = new LinkedHashSet<Integer>();
        Set<Integer> flagged_by = new LinkedHashSet<Integer>();
        Set<Integer> archived_by = new LinkedHashSet<Integer>();
    }

    public static class AssessmentType {
        int id, length, cutoff;
        String created, modified, name, heading, instructions;
        String middle_cutoff, inattentive_cutoff, hyperactive_cutoff, odd_cutoff, anxiety_cutoff;
        JsonArray sections;
    }

    /**
     * One requested or self-started assessment; status PENDING until completed. completed_by is
     * who completed it (0: not known, as for the seed's).
     */
    public static class Assessment {
        int id, assessment, user, requester, completed_by;
        String status, score, details, note, created, modified, time_completed;
        String inattentive, hyperactive, odd, anxiety;
        boolean performance_cutoff;
        List<Integer> allowed_viewers = new ArrayList<Integer>();
    }

    private static class Seed {
        List<User> users;
        List<Member> team_members;
        List<AssessmentType> assessment_types;
        List<Assessment> assessments;
        List<Reach> reaches;
        List<Conversation> conversations;
        List<Message> messages;
    }

    final List<User> users;
    final List<Member> members;
    final List<AssessmentType> types;
    final List<Assessment> assessments;
    final List<Reach> reaches;
    final List<Conversation> conversations;
    final List<Message> messages;
    /**
     * Session tokens are kept only in this map, so every token is lost when a new Store is built
     * from the seed; newToken adds one per login, and the shown code never removes one.
     */
    final Map<String, Integer> tokens = new HashMap<String, Integer>();
    private final List<String> mailLog = Collections.synchronizedList(new ArrayList<String>());
    private int nextId;

    public Store(Path seedFile) throws IOException {
        String text = new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8);
        Seed seed = new Gson().fromJson(text, Seed.class);
        users = orEmpty(seed.users);
        members = orEmpty(seed.team_members);
        types = orEmpty(seed.assessment_types);
        assessments = orEmpty(seed.assessments);
        reaches = orEmpty(seed.reaches);
        conversations = orEmpty(seed.conversations);
        messages = orEmpty(seed.messages);
        // All record kinds share one id counter. It starts one above the largest seeded id and is
        // never below 1000: with seeded ids up to 1042, the first new user, member, reach,
        // conversation, message or assessment gets 1043.
        int max = 999;
        for (User u : users) max = Math.max(max, u.id);
        for (Member m : members) max = Math.max(max, m.id);
        for (AssessmentType t : types) max = Math.max(max, t.id);
        for (Assessment a : assessments) max = Math.max(max, a.id);
        for (Reach r : reaches) max = Math.max(max, r.id);
        for (Conversation c : conversations) max = Math.max(max, c.id);
        for (Message m : messages) max = Math.max(max, m.id);
        nextId = max + 1;
        for (User u : users) {
            if (u.details == null) u.details = new Details();
            if (u.roles == null) u.roles = new ArrayList<String>();
            if (u.image == null) u.image = "";
        }
    }

    private static <T> List<T> orEmpty(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }

    int newId() {
        return nextId++;
    }

    static String now() {
        return ZonedDateTime.now(ZoneOffset.UTC).format(TIME);
    }

    static String randomPassword() {
        String chars = "abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 10; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return sb.toString();
    }

    String newToken(int userId) {
        byte[] b = new byte[20];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        tokens.put(sb.toString(), userId);
        return sb.toString();
    }

    /**
     * Nothing is delivered. The line is printed to standard output and appended to mailLog, which
     * StubServer.mailLog hands out as a copy.
     */
    void mail(String to, String subject, String body) {
        String line = "MAIL to=" + to + " subject=\"" + subject + "\" body=\"" + body + "\"";
        mailLog.add(line);
        System.out.println(line);
    }

    List<String> mailLog() {
        synchronized (mailLog) {
            return new ArrayList<String>(mailLog);
        }
    }

    User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    User userByEmail(String email) {
        if (email == null) return null;
        for (User u : users) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    /** The member record of user in patient's team, or null. */
    Member member(int patient, int user) {
        for (Member m : members) if (m.patient == patient && m.user == user) return m;
        return null;
    }

    /** Seeded roles plus those of the user's care-team places that are active or pending. */
    List<String> roles(User u) {
        Set<String> set = new LinkedHashSet<String>(u.roles);
        for (Member m : members) {
            if (m.user == u.id && !m.removed()) set.add(m.role);
        }
        List<String> ordered = new ArrayList<String>();
        for (String r : new String[]{"PATIENT", "SUPPORT", "CLINICIAN"}) if (set.contains(r)) ordered.add(r);
        return ordered;
    }

    AssessmentType type(int id) {
        for (AssessmentType t : types) if (t.id == id) return t;
        return null;
    }

    Assessment assessment(int id) {
        for (Assessment a : assessments) if (a.id == id) return a;
        return null;
    }

    Reach reach(int id) {
        for (Reach r : reaches) if (r.id == id) return r;
        return null;
    }

    Conversation conversation(int id) {
        for (Conversation c : conversations) if (c.id == id) return c;
        return null;
    }

    Message message(int id) {
        for (Message m : messages) if (m.id == id) return m;
        return null;
    }

    List<Message> messagesOf(int conversationId) {
        List<Message> list = new ArrayList<Message>();
        for (Message m : messages) if (m.conversation == conversationId) list.add(m);
        return list;
    }
}
