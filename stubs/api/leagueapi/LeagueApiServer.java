// Stand-in for the league's API server, written for the tests and the start harness; not part of the app.
// It serves every feed the app's parsers request, on 127.0.0.1, each answer computed from the request and
// the one data file league-data.xml (standings and season sums from the match results in it).
package leagueapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LeagueApiServer {

	static final long MIN = 60000L;
	/** A match with a result is over this long after its start; before that it is live. */
	static final long MATCH_LENGTH = 105 * MIN;
	static final Comparator<Object> CZ = Collator.getInstance(new Locale("cs"));

	static class Club {
		int id, capacity;
		String name;
		Element e;
		Person coach;
		List<Person> players = new ArrayList<>();
	}

	static class Person {
		int id, pos;
		String name, surname;
		boolean coach;
		Club club;
		Element e;
	}

	/** A goal (kind g, o = own goal, p = penalty) or a card (y, r); home tells the side it counts for. */
	static class Event {
		int minute;
		char kind;
		boolean home;
		Person who, assist;
	}

	static class Match {
		int id, round, online;
		long start;
		Club home, away;
		Element e;
		boolean result;
		List<Event> goals = new ArrayList<>(), cards = new ArrayList<>();
	}

	/** A dated entry of the data file: article, video or transfer. */
	static class Item {
		long time;
		Element e;
	}

	/** One club's sums over the finished matches of a stage. */
	static class Row {
		Club club;
		int games, wins, draws, losts, gf, ga, yellow, red, penalties, clean, attendance;
		List<String> form = new ArrayList<>(); // V/R/P, newest first

		int points() {
			return 3 * wins + draws;
		}
	}

	/** One person's sums over the finished matches of the club. */
	static class PlayerSum {
		Person p;
		int games, goals, assists, penalties, yellow, red, goalsIn, clean;
	}

	private final HttpServer server;
	private final String base;
	private final long started;
	private final LocalDate startDay;
	private final Element league;
	private final Map<Integer, Club> clubs = new LinkedHashMap<>();
	private final Map<Integer, Person> people = new HashMap<>();
	private final Map<Integer, String> referees = new HashMap<>();
	private final List<Match> matches = new ArrayList<>();
	private final List<Item> articles = new ArrayList<>(), videos = new ArrayList<>(), transfers = new ArrayList<>();
	private final Map<String, Integer> votes = new ConcurrentHashMap<>();
	private final Map<String, Map<String, String>> pushes = new ConcurrentHashMap<>();

	private LeagueApiServer(int port) throws Exception {
		started = System.currentTimeMillis();
		startDay = LocalDate.now();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		try (InputStream in = LeagueApiServer.class.getResourceAsStream("league-data.xml")) {
			league = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		}
		load();
		server.createContext("/api", ex -> answer(ex, api(query(ex))));
		server.createContext("/img/", this::image);
		server.createContext("/", ex -> send(ex, "text/html; charset=UTF-8",
				"<html><body><h1>Fotbalová liga</h1><p>" + esc(ex.getRequestURI().getPath()) + "</p></body></html>"));
		server.start();
	}

	/** Starts the stand-in on the port (0 = a free one). */
	public static LeagueApiServer start(int port) throws Exception {
		return new LeagueApiServer(port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The base address for ApiConst.URL (the setting league.api.url). */
	public String url() {
		return base + "/api";
	}

	public void stop() {
		server.stop(0);
	}

	/** Votes counted for the player in the match of this online id. */
	public int votes(int onlineId, int playerId) {
		return votes.getOrDefault(onlineId + ":" + playerId, 0);
	}

	/** The last push settings sent for the device (device, club, enabled), or null. */
	public Map<String, String> pushSettings(String device) {
		return pushes.get(device);
	}

	/** The last push settings of every device that sent some. */
	public Map<String, Map<String, String>> pushSettings() {
		return pushes;
	}

	public static void main(String[] args) throws Exception {
		LeagueApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(s.url());
	}

	// ---- data

	private void load() {
		for (Element c : children(league, "club")) {
			Club club = new Club();
			club.id = num(c, "id");
			club.name = c.getAttribute("name");
			club.capacity = num(c, "capacity");
			club.e = c;
			for (Element p : children(c, "coach")) {
				club.coach = person(p, club, true);
			}
			for (Element p : children(c, "player")) {
				club.players.add(person(p, club, false));
			}
			clubs.put(club.id, club);
		}
		for (Element r : children(league, "referee")) {
			referees.put(num(r, "id"), r.getAttribute("name"));
		}
		for (Element r : children(league, "round")) {
			for (Element e : children(r, "match")) {
				Match m = new Match();
				m.id = num(e, "id");
				m.round = num(r, "n");
				m.online = num(e, "online_id");
				m.start = time(e);
				m.home = clubs.get(num(e, "home"));
				m.away = clubs.get(num(e, "away"));
				m.e = e;
				m.result = e.hasAttribute("goals");
				for (String t : e.getAttribute("goals").split(",")) {
					if (t.isEmpty()) continue;
					Event g = event(t);
					String[] ids = t.substring(t.indexOf(':') + 1).replaceAll("[op]", "").split("/");
					g.who = people.get(Integer.parseInt(ids[0]));
					g.assist = ids.length > 1 ? people.get(Integer.parseInt(ids[1])) : null;
					g.home = (g.who.club == m.home) != (g.kind == 'o');
					m.goals.add(g);
				}
				for (String t : e.getAttribute("cards").split(",")) {
					if (t.isEmpty()) continue;
					Event c = event(t);
					c.who = people.get(Integer.parseInt(t.substring(t.indexOf(':') + 1, t.length() - 1)));
					c.home = c.who.club == m.home;
					m.cards.add(c);
				}
				matches.add(m);
			}
		}
		matches.sort(Comparator.comparingInt((Match m) -> m.round).thenComparingLong(m -> m.start));
		items(articles, "article");
		items(videos, "video");
		items(transfers, "transfer");
	}

	private Person person(Element e, Club club, boolean coach) {
		Person p = new Person();
		p.id = num(e, "id");
		p.pos = num(e, "pos");
		p.name = e.getAttribute("name");
		p.surname = e.getAttribute("surname");
		p.coach = coach;
		p.club = club;
		p.e = e;
		people.put(p.id, p);
		return p;
	}

	private static Event event(String token) {
		Event ev = new Event();
		ev.minute = Integer.parseInt(token.substring(0, token.indexOf(':')));
		char last = token.charAt(token.length() - 1);
		ev.kind = Character.isDigit(last) ? 'g' : last;
		return ev;
	}

	/** Reads the entries with that tag, newest first. */
	private void items(List<Item> list, String tag) {
		for (Element e : children(league, tag)) {
			Item i = new Item();
			i.time = time(e);
			i.e = e;
			list.add(i);
		}
		list.sort(Comparator.comparingLong((Item i) -> -i.time));
	}

	/** A time of the data: day offset and time of day, or minutes from the start kept within the start day. */
	private long time(Element e) {
		ZoneId zone = ZoneId.systemDefault();
		if (e.hasAttribute("min")) {
			long t = started + num(e, "min") * MIN;
			long dayStart = startDay.atStartOfDay(zone).toInstant().toEpochMilli();
			long dayEnd = startDay.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli();
			return Math.max(dayStart + 5 * MIN, Math.min(dayEnd - 5 * MIN, t));
		}
		LocalTime at = e.hasAttribute("time") ? LocalTime.parse(e.getAttribute("time")) : LocalTime.NOON;
		return startDay.plusDays(num(e, "day")).atTime(at).atZone(zone).toInstant().toEpochMilli();
	}

	// ---- match state

	static boolean finished(Match m, long now) {
		return m.result && now >= m.start + MATCH_LENGTH;
	}

	/** The minute the match has reached: -1 before the start or without a result, 999 when it is over. */
	static int minute(Match m, long now) {
		if (!m.result || now < m.start) return -1;
		if (finished(m, now)) return 999;
		int t = (int) ((now - m.start) / MIN);
		return t <= 45 ? t : t < 60 ? 45 : t - 15;
	}

	static int goals(Match m, boolean home, int upTo) {
		int n = 0;
		for (Event g : m.goals) {
			if (g.home == home && g.minute <= upTo) n++;
		}
		return n;
	}

	static int status(Match m, long now) {
		return finished(m, now) ? 1 : !m.result && now > m.start + MATCH_LENGTH ? 5 : 0;
	}

	private List<Match> finishedMatches(long now) {
		List<Match> list = new ArrayList<>();
		for (Match m : matches) {
			if (finished(m, now)) list.add(m);
		}
		list.sort(Comparator.comparingLong(m -> m.start));
		return list;
	}

	private List<Match> clubMatches(Club c) {
		List<Match> list = new ArrayList<>();
		for (Match m : matches) {
			if (m.home == c || m.away == c) list.add(m);
		}
		list.sort(Comparator.comparingLong(m -> m.start));
		return list;
	}

	/** A table of the stage regular, home or away, in table order. */
	private List<Row> table(String stage, long now) {
		Map<Club, Row> rows = new LinkedHashMap<>();
		for (Club c : clubs.values()) {
			Row r = new Row();
			r.club = c;
			rows.put(c, r);
		}
		for (Match m : finishedMatches(now)) {
			for (boolean home : new boolean[] { true, false }) {
				if (home ? "away".equals(stage) : "home".equals(stage)) continue;
				Row r = rows.get(home ? m.home : m.away);
				int gf = goals(m, home, 999), ga = goals(m, !home, 999);
				r.games++;
				r.gf += gf;
				r.ga += ga;
				String res = gf > ga ? "V" : gf == ga ? "R" : "P";
				if (gf > ga) r.wins++;
				else if (gf == ga) r.draws++;
				else r.losts++;
				r.form.add(0, res);
				if (ga == 0) r.clean++;
				r.attendance += num(m.e, "attendance");
				for (Event c : m.cards) {
					if (c.home == home && c.kind == 'y') r.yellow++;
					if (c.home == home && c.kind == 'r') r.red++;
				}
				for (Event g : m.goals) {
					if (g.home == home && g.kind == 'p') r.penalties++;
				}
			}
		}
		List<Row> list = new ArrayList<>(rows.values());
		list.sort(Comparator.comparingInt((Row r) -> -r.points()).thenComparingInt(r -> r.ga - r.gf)
				.thenComparingInt(r -> -r.gf).thenComparingInt(r -> r.club.id));
		return list;
	}

	/** Sums of every player and coach over the finished matches of his club. */
	private Map<Person, PlayerSum> playerSums(long now) {
		Map<Person, PlayerSum> sums = new LinkedHashMap<>();
		for (Person p : people.values()) {
			PlayerSum s = new PlayerSum();
			s.p = p;
			sums.put(p, s);
		}
		for (Match m : finishedMatches(now)) {
			for (boolean home : new boolean[] { true, false }) {
				Club c = home ? m.home : m.away;
				int conceded = goals(m, !home, 999);
				sums.get(c.coach).games++;
				for (Person p : c.players) {
					PlayerSum s = sums.get(p);
					s.games++;
					if (p.pos == 1) {
						s.goalsIn += conceded;
						if (conceded == 0) s.clean++;
					}
				}
			}
			for (Event g : m.goals) {
				if (g.kind != 'o') sums.get(g.who).goals++;
				if (g.kind == 'p') sums.get(g.who).penalties++;
				if (g.assist != null) sums.get(g.assist).assists++;
			}
			for (Event c : m.cards) {
				if (c.kind == 'y') sums.get(c.who).yellow++;
				else sums.get(c.who).red++;
			}
		}
		return sums;
	}

	/** The longest run in minutes without a goal conceded by the club. */
	private int cleanRun(Club c, long now) {
		int best = 0, run = 0;
		for (Match m : finishedMatches(now)) {
			if (m.home != c && m.away != c) continue;
			int last = 0;
			for (Event g : m.goals) {
				if (g.home != (m.home == c)) {
					int at = Math.min(90, g.minute);
					best = Math.max(best, run + at - last);
					run = 0;
					last = at;
				}
			}
			run += 90 - last;
			best = Math.max(best, run);
		}
		return best;
	}

	// ---- feeds

	private String api(Map<String, String> q) {
		long now = System.currentTimeMillis();
		String type = q.getOrDefault("data_type", "");
		int id = toInt(q.get("id"), 0);
		Club club = clubs.get(id);
		switch (type) {
		case "GL":
			return homepage(now);
		case "ads2":
			return "<ads is_active=\"1\">" + ads() + "</ads>";
		case "standings":
			return standings(now);
		case "games":
			return games(q.containsKey("id") ? club : null, q.containsKey("id"), now);
		case "game":
			return game(id, now);
		case "player":
			return player(people.get(id), now);
		case "team":
			return club == null ? "<team_detail/>" : team(club, now);
		case "team-social":
			return club == null ? "<social/>" : social(club);
		case "team-tickets":
			return club == null ? "<tickets/>" : "<tickets>" + cdata(text(club.e, "tickets")) + "</tickets>";
		case "arena":
			return club == null ? "<arena_info/>" : arena(club);
		case "team-contact":
			return club == null ? "<contact/>" : contact(club);
		case "team-roster":
			return club == null ? "<roster/>" : roster(club);
		case "team-stats":
			return club == null ? "<team_stats/>" : teamStats(club, now);
		case "articles":
			return articleList(club, toInt(q.get("offset"), 0), toInt(q.get("limit"), 20), now);
		case "stats":
			return stats(q.getOrDefault("group", "players"), q.getOrDefault("mode", "stats"), now);
		case "stats-teams":
			return teamRanking(now);
		case "transfers":
			return transfers(club, toInt(q.get("page"), 0), now);
		case "vote-players":
			return votePlayers(id);
		case "vote":
			return vote(id, toInt(q.get("player_id"), 0));
		case "videos":
			return videos(toInt(q.get("limit"), 10), toInt(q.get("page_token"), 0), now);
		case "push":
			Map<String, String> push = new LinkedHashMap<>();
			for (String k : new String[] { "device", "club", "enabled" }) {
				push.put(k, q.getOrDefault(k, ""));
			}
			pushes.put(push.get("device"), push);
			return "<push status=\"0\"/>";
		default:
			return "<error status=\"1\" message=\"Neznámý data_type.\"/>";
		}
	}

	private String homepage(long now) {
		StringBuilder s = new StringBuilder("<gl season=\"2019\"><actual_games>");
		// the current round: that of the first match not over yet
		int round = matches.get(matches.size() - 1).round;
		for (Match m : matches) {
			if (status(m, now) == 0) {
				round = m.round;
				break;
			}
		}
		for (Match m : matches) {
			if (m.round != round) continue;
			int min = minute(m, now);
			s.append("<game").append(at("id", m.id, "start", date(m.start), "game_status", status(m, now),
					"online_id", m.online, "tv_channel_name", m.e.getAttribute("tv"))).append(odds(m, now)).append('>');
			for (boolean home : new boolean[] { true, false }) {
				s.append("<team").append(at("type", home ? "home" : "away", "team_id", (home ? m.home : m.away).id,
						"team_score", min < 0 ? null : goals(m, home, min),
						"team_score_period", min < 45 ? null : goals(m, home, 45))).append("/>");
			}
			s.append("</game>");
		}
		s.append("</actual_games><stats>");
		List<Match> done = finishedMatches(now);
		int goals = 0, hattricks = 0, clean = 0, yellow = 0, red = 0, attendance = 0;
		for (Match m : done) {
			goals += m.goals.size();
			Map<Person, Integer> scorers = new HashMap<>();
			for (Event g : m.goals) {
				if (g.kind != 'o' && scorers.merge(g.who, 1, Integer::sum) == 3) hattricks++;
			}
			clean += (goals(m, true, 999) == 0 ? 1 : 0) + (goals(m, false, 999) == 0 ? 1 : 0);
			for (Event c : m.cards) {
				if (c.kind == 'y') yellow++;
				else red++;
			}
			attendance += num(m.e, "attendance");
		}
		s.append(tag("games", done.size())).append(tag("goals", goals)).append(tag("hattricks", hattricks))
				.append(tag("clean_sheets", clean)).append(tag("yellowcards", yellow)).append(tag("redcards", red))
				.append(tag("attendance", attendance))
				.append(tag("attendance_avg", done.isEmpty() ? 0 : attendance / done.size()))
				.append(tag("tickets_chance_total", league.getAttribute("tickets_chance_total"))).append("</stats><videos>");
		int n = 0;
		for (Item v : videos) {
			if (v.time > now) continue;
			if (n++ == 6) break;
			s.append("<video").append(at("published", date(v.time))).append('>').append(tag("title", v.e.getAttribute("title")))
					.append(tag("code", v.e.getAttribute("code"))).append("</video>");
		}
		s.append("</videos>").append(articleList(null, 0, 5, now)).append("<ads>").append(ads()).append("</ads></gl>");
		return s.toString();
	}

	private String ads() {
		Element ads = children(league, "ads").get(0);
		return tag("image", b(ads.getAttribute("image"))) + tag("url", b(ads.getAttribute("url")));
	}

	private String standings(long now) {
		StringBuilder s = new StringBuilder("<tables season=\"2019\">");
		for (String stage : new String[] { "regular", "home", "away" }) {
			s.append("<standings stage=\"").append(stage).append("\">");
			int pos = 0;
			for (Row r : table(stage, now)) {
				s.append("<team").append(at("id_team", r.club.id, "position", ++pos, "games", r.games, "wins", r.wins,
						"draws", r.draws, "losts", r.losts, "score1", r.gf, "score2", r.ga, "yellowcards", r.yellow,
						"redcards", r.red, "points", r.points())).append("/>");
			}
			s.append("</standings>");
		}
		// form: the last five results, newest first, ordered by their points; games = all games played
		s.append("<standings stage=\"form\">");
		List<Row> form = table("regular", now);
		form.sort(Comparator.comparingInt(r -> -formPoints(r)));
		for (Row r : form) {
			s.append("<team").append(at("id_team", r.club.id, "games", r.games)).append(lastGames(r)).append("/>");
		}
		return s.append("</standings></tables>").toString();
	}

	static int formPoints(Row r) {
		int p = 0;
		for (String f : r.form.subList(0, Math.min(5, r.form.size()))) {
			p += "V".equals(f) ? 3 : "R".equals(f) ? 1 : 0;
		}
		return p;
	}

	static String lastGames(Row r) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < 5 && i < r.form.size(); i++) {
			s.append(at("last_game_" + (i + 1), r.form.get(i)));
		}
		return s.toString();
	}

	private String games(Club club, boolean byClub, long now) {
		StringBuilder s = new StringBuilder("<games season=\"2019\">");
		for (Match m : byClub ? (club == null ? new ArrayList<Match>() : clubMatches(club)) : matches) {
			s.append(event("event", m, now));
		}
		return s.append("</games>").toString();
	}

	/** A match with the attributes of the games feed's event. */
	private String event(String tag, Match m, long now) {
		int min = minute(m, now);
		return "<" + tag + at("id", m.id, "round", m.round, "start", date(m.start), "team1_id", m.home.id,
				"team2_id", m.away.id, "team1_score", min < 0 ? null : goals(m, true, min),
				"team2_score", min < 0 ? null : goals(m, false, min),
				"team1_score_period", min < 45 ? null : goals(m, true, 45),
				"team2_score_period", min < 45 ? null : goals(m, false, 45), "game_status", status(m, now),
				"online_id", m.online, "tv_channel_name", m.e.getAttribute("tv")) + odds(m, now) + "/>";
	}

	private static String odds(Match m, long now) {
		if (!m.e.hasAttribute("odds") || now >= m.start) return "";
		String[] o = m.e.getAttribute("odds").split(" ");
		return at("bet_1", o[0], "bet_x", o[1], "bet2", o[2]);
	}

	private String game(int id, long now) {
		Match m = null;
		for (Match x : matches) {
			if (x.id == id) m = x;
		}
		if (m == null) {
			return "<game" + at("start", date(now), "game_status", 0, "online_id", 0) + "/>";
		}
		int min = minute(m, now);
		StringBuilder s = new StringBuilder("<game").append(at("start", date(m.start), "online_id", m.online,
				"game_status", status(m, now), "online_now", min >= 0 && min < 999 ? 1 : 0,
				"attendance", min < 0 ? 0 : num(m.e, "attendance"), "arena_capacity", m.home.capacity));
		if (m.e.hasAttribute("odds")) {
			// fans' tips, in proportion to the odds
			String[] o = m.e.getAttribute("odds").split(" ");
			s.append(at("tips_1", Math.round(1000 / Double.parseDouble(o[0])), "tips_0",
					Math.round(1000 / Double.parseDouble(o[1])), "tips_2", Math.round(1000 / Double.parseDouble(o[2])),
					"tips_matchid", m.id));
		}
		s.append('>');
		String report = min == 999 ? "<p>" + esc(m.e.getTextContent().trim()) + "</p>"
				: min >= 0 ? "<p>Utkání právě probíhá, sledujte online přenos.</p>" : "";
		s.append("<report>").append(cdata(report)).append("</report>");
		s.append(tag("video_url", min == 999 ? base + "/video/" + m.id + ".mp4" : ""));
		s.append("<referees>").append(referee("referee", m.e.getAttribute("referee")));
		for (String a : m.e.getAttribute("assistants").split(",")) {
			s.append(referee("assistant", a));
		}
		s.append(referee("delegate", m.e.getAttribute("delegate"))).append("</referees>");
		for (boolean home : new boolean[] { true, false }) {
			s.append("<team").append(at("type", home ? "home" : "away", "team_id", (home ? m.home : m.away).id,
					"team_score", min < 0 ? null : goals(m, home, min),
					"team_score_period", min < 45 ? null : goals(m, home, 45))).append('>');
			for (Event g : m.goals) {
				if (g.home == home && g.minute <= min) {
					s.append("<goal").append(at("player_id", g.who.id, "name", g.who.name, "surname", g.who.surname,
							"time", g.minute, "iw_own", g.kind == 'o' ? 1 : 0)).append("/>");
				}
			}
			for (Event c : m.cards) {
				if (c.home == home && c.minute <= min) {
					s.append("<card").append(at("player_id", c.who.id, "name", c.who.name, "surname", c.who.surname,
							"time", c.minute, "id_type", c.kind == 'y' ? 1 : 2)).append("/>");
				}
			}
			s.append("</team>");
		}
		return s.append("<ads>").append(ads()).append("</ads></game>").toString();
	}

	private String referee(String type, String id) {
		String name = referees.get(toInt(id, 0));
		return name == null ? "" : "<referee type=\"" + type + "\">" + esc(name) + "</referee>";
	}

	private String player(Person p, long now) {
		if (p == null) {
			return "<player_detail><player" + at("name", "", "surname", "", "position", "", "height", 0, "weight", 0)
					+ "/></player_detail>";
		}
		String[] positions = { "trenér", "brankář", "obránce", "záložník", "útočník" };
		Element e = p.e;
		StringBuilder s = new StringBuilder("<player_detail><player").append(at("name", p.name, "surname", p.surname,
				"position", positions[p.coach ? 0 : p.pos], "height", e.getAttribute("height"),
				"weight", e.getAttribute("weight"), "birth_date", e.getAttribute("birth"), "id_last_team", p.club.id,
				"last_team", p.club.name, "nationality", e.getAttribute("nationality"),
				"photo", base + "/img/photo-" + p.id + ".png", "source_url", base + "/hrac/" + p.id)).append('>');
		PlayerSum sum = playerSums(now).get(p);
		s.append("<stats>").append("<item").append(at("id_team", p.club.id, "team", p.club.name,
				"season", league.getAttribute("season_name"), "games", sum.games, "minutes", p.coach ? 0 : 90 * sum.games,
				"goals", sum.goals, "yellowcards", sum.yellow, "redcards", sum.red, "assists", sum.assists))
				.append("/></stats><stats_season>");
		for (Match m : clubMatches(p.club)) {
			if (!finished(m, now)) continue;
			boolean home = m.home == p.club;
			int goals = 0, assists = 0, yellow = 0, red = 0;
			for (Event g : m.goals) {
				if (g.who == p && g.kind != 'o') goals++;
				if (g.assist == p) assists++;
			}
			for (Event c : m.cards) {
				if (c.who == p && c.kind == 'y') yellow++;
				if (c.who == p && c.kind == 'r') red++;
			}
			s.append("<item").append(at("id", m.id, "round", m.round, "team_home_id", m.home.id, "team_away_id", m.away.id,
					"team_home_score", goals(m, true, 999), "team_away_score", goals(m, false, 999),
					"minutes", p.coach ? 0 : 90, "goals", goals, "assists", assists, "yellowcards", yellow, "redcards", red,
					"goals_in", p.pos == 1 ? goals(m, !home, 999) : 0)).append("/>");
		}
		return s.append("</stats_season></player></player_detail>").toString();
	}

	private String team(Club c, long now) {
		List<Row> table = table("regular", now);
		Row r = null;
		for (Row x : table) {
			if (x.club == c) r = x;
		}
		// attendance of the club's home matches
		int attendance = 0, homeGames = 0;
		for (Match m : finishedMatches(now)) {
			if (m.home == c) {
				attendance += num(m.e, "attendance");
				homeGames++;
			}
		}
		StringBuilder s = new StringBuilder("<team_detail id_team=\"" + c.id + "\"><stats").append(at("position",
				table.indexOf(r) + 1, "games", r.games, "wins", r.wins, "draws", r.draws, "losts", r.losts, "score1", r.gf,
				"score2", r.ga, "points", r.points(), "yellowcards", r.yellow, "redcards", r.red, "attendance", attendance,
				"attendance_avg", homeGames == 0 ? 0 : attendance / homeGames)).append(lastGames(r)).append("/>");
		Match prev = null, next = null;
		for (Match m : clubMatches(c)) {
			if (finished(m, now)) prev = m;
			else if (next == null && m.start > now) next = m;
		}
		if (prev != null) s.append(event("prev_game", prev, now));
		if (next != null) s.append(event("next_game", next, now));
		return s.append(articleList(c, 0, 5, now)).append("</team_detail>").toString();
	}

	private String social(Club c) {
		StringBuilder s = new StringBuilder("<social id_team=\"" + c.id + "\">");
		for (String[] n : new String[][] { { "facebook", "facebook" }, { "twitter", "twitter" }, { "youtube", "youtube" },
				{ "official", "web" } }) {
			s.append("<item name=\"").append(n[0]).append("\">").append(esc(b(c.e.getAttribute(n[1])))).append("</item>");
		}
		return s.append("</social>").toString();
	}

	private String arena(Club c) {
		Element e = c.e;
		return "<arena" + at("arena", e.getAttribute("arena"), "photo", base + "/img/picture-arena-" + c.id + ".png") + ">"
				+ tag("address", e.getAttribute("address")) + tag("capacity", c.capacity)
				+ tag("year_built", e.getAttribute("year_built")) + tag("GPS", e.getAttribute("gps")) + "</arena>";
	}

	private String contact(Club c) {
		Element e = c.e;
		StringBuilder s = new StringBuilder("<contact id_team=\"" + c.id + "\">").append(tag("address", e.getAttribute("address")))
				.append(tag("phone", e.getAttribute("phone"))).append(tag("fax", e.getAttribute("fax")));
		for (String mail : e.getAttribute("email").split(" ")) {
			s.append(tag("email", mail));
		}
		s.append(tag("web", b(e.getAttribute("web")))).append(tag("coach", c.coach.name + " " + c.coach.surname));
		return s.append("</contact>").toString();
	}

	private List<Person> byPosition(Club c) {
		List<Person> list = new ArrayList<>(c.players);
		list.sort(Comparator.comparingInt((Person p) -> p.pos).thenComparing(p -> p.surname, CZ));
		return list;
	}

	private String roster(Club c) {
		StringBuilder s = new StringBuilder("<roster id_team=\"" + c.id + "\">");
		for (Person p : byPosition(c)) {
			s.append("<player").append(at("id", p.id, "name", p.name, "surname", p.surname, "id_position", p.pos,
					"birth_date", p.e.getAttribute("birth"), "height", p.e.getAttribute("height"),
					"weight", p.e.getAttribute("weight"))).append("/>");
		}
		return s.append("</roster>").toString();
	}

	private String teamStats(Club c, long now) {
		Map<Person, PlayerSum> sums = playerSums(now);
		StringBuilder s = new StringBuilder("<team_stats id_team=\"" + c.id + "\">");
		for (Person p : byPosition(c)) {
			PlayerSum x = sums.get(p);
			s.append("<player").append(at("id", p.id, "name", p.name, "surname", p.surname, "id_position", p.pos,
					"games", x.games, "minutes", 90 * x.games, "goals", x.goals, "goals_in", x.goalsIn,
					"clean_sheets", x.clean, "yellowcards", x.yellow, "redcards", x.red)).append("/>");
		}
		return s.append("</team_stats>").toString();
	}

	/** The articles (of the club, when given) published by now, newest first, from offset. */
	private String articleList(Club c, int offset, int limit, long now) {
		List<Item> list = new ArrayList<>();
		for (Item a : articles) {
			if (a.time <= now && (c == null || ("," + a.e.getAttribute("clubs") + ",").contains("," + c.id + ","))) list.add(a);
		}
		StringBuilder s = new StringBuilder("<articles").append(at("total", list.size(), "offset", offset)).append('>');
		for (Item a : list.subList(Math.min(offset, list.size()), Math.min(offset + limit, list.size()))) {
			int id = num(a.e, "id");
			s.append("<article").append(at("id", id, "published", date(a.time))).append('>')
					.append(tag("title", text(a.e, "title"))).append(tag("source_url", base + "/clanek/" + id))
					.append(tag("foto_url", base + "/img/picture-" + id + ".png"))
					.append("<perex>").append(cdata(text(a.e, "perex"))).append("</perex>")
					.append("<full_text>").append(cdata(text(a.e, "text"))).append("</full_text></article>");
		}
		return s.append("</articles>").toString();
	}

	/** A ranking list of at most 20: the people by the key, best first; descending unless ascending. */
	private String ranking(String type, List<PlayerSum> sums, ToIntFunction<PlayerSum> key, boolean ascending,
			Function<PlayerSum, String> value) {
		List<PlayerSum> list = new ArrayList<>(sums);
		list.sort(Comparator.comparingInt((PlayerSum x) -> ascending ? key.applyAsInt(x) : -key.applyAsInt(x))
				.thenComparing(x -> x.p.surname, CZ));
		StringBuilder s = new StringBuilder("<list type=\"" + type + "\">");
		int n = 0;
		for (PlayerSum x : list) {
			// counts of nothing are left out
			if (n < 20 && (ascending || key.applyAsInt(x) != 0)) {
				s.append(personItem(x.p, value.apply(x)));
				n++;
			}
		}
		return s.append("</list>").toString();
	}

	private String personItem(Person p, String value) {
		return "<item" + at("id_player", p.id, "name", p.name, "surname", p.surname, "id_team", p.club.id,
				"photo", base + "/img/photo-" + p.id + ".png", "value", value) + "/>";
	}

	private String stats(String group, String mode, long now) {
		Map<Person, PlayerSum> all = playerSums(now);
		List<PlayerSum> players = new ArrayList<>(), keepers = new ArrayList<>(), coaches = new ArrayList<>();
		for (PlayerSum x : all.values()) {
			(x.p.coach ? coaches : x.p.pos == 1 ? keepers : players).add(x);
		}
		Map<Club, Row> rows = new HashMap<>();
		for (Row r : table("regular", now)) {
			rows.put(r.club, r);
		}
		boolean records = "records".equals(mode);
		StringBuilder s = new StringBuilder("<stats" + at("group", group, "mode", mode) + ">");
		switch (group) {
		case "goalkeepers":
			s.append(ranking("clean-sheets", keepers, x -> x.clean, false, x -> "" + x.clean));
			s.append(ranking("clean-sheets-minutes", keepers, x -> cleanRun(x.p.club, now), false,
					x -> "" + cleanRun(x.p.club, now)));
			if (!records) {
				s.append(ranking("goals-in", keepers, x -> x.goalsIn, true, x -> "" + x.goalsIn));
				s.append(ranking("goals-in-avg", keepers, x -> x.goalsIn * 100 / Math.max(1, x.games), true,
						x -> String.format(Locale.US, "%.2f", x.goalsIn / (double) Math.max(1, x.games))));
			}
			break;
		case "coaches":
			if (records) {
				s.append(ranking("titles", coaches, x -> num(x.p.e, "titles"), false, x -> x.p.e.getAttribute("titles")));
				s.append(ranking("youngest-coach", coaches, x -> -age(x.p), false, x -> age(x.p) + " let"));
				s.append(ranking("oldest-coach", coaches, x -> age(x.p), false, x -> age(x.p) + " let"));
			} else {
				s.append(ranking("coach", coaches, x -> x.games, false, x -> "" + x.games));
				s.append(ranking("success", coaches, x -> success(rows.get(x.p.club)), false,
						x -> success(rows.get(x.p.club)) + " %"));
			}
			s.append(ranking("points", coaches, x -> rows.get(x.p.club).points(), false, x -> "" + rows.get(x.p.club).points()));
			s.append(ranking("wins", coaches, x -> rows.get(x.p.club).wins, false, x -> "" + rows.get(x.p.club).wins));
			break;
		case "teams":
			List<Row> table = new ArrayList<>(rows.values());
			s.append(teamList("points", table, Row::points, false)).append(teamList("wins", table, r -> r.wins, false))
					.append(teamList("ties", table, r -> r.draws, false)).append(teamList("losts", table, r -> r.losts, false))
					.append(teamList("goals", table, r -> r.gf, false)).append(teamList("goals-in", table, r -> r.ga, true));
			break;
		default:
			List<PlayerSum> scorers = new ArrayList<>();
			for (PlayerSum x : players) {
				if (x.goals > 0) scorers.add(x);
			}
			s.append(ranking("goals", scorers, x -> x.goals, false, x -> "" + x.goals));
			s.append(ranking("assists", players, x -> x.assists, false, x -> "" + x.assists));
			if (records) {
				s.append(fastestGoals(now));
				s.append(ranking("penalties", players, x -> x.penalties, false, x -> "" + x.penalties));
				s.append(ranking("scorer-youngest", scorers, x -> -age(x.p), false, x -> age(x.p) + " let"));
				s.append(ranking("scorer-oldest", scorers, x -> age(x.p), false, x -> age(x.p) + " let"));
			} else {
				s.append(ranking("penalties-goals", players, x -> x.penalties, false, x -> "" + x.penalties));
				s.append(ranking("yellow-cards", players, x -> x.yellow, false, x -> "" + x.yellow));
			}
			s.append(ranking("red-cards", players, x -> x.red, false, x -> "" + x.red));
		}
		return s.append("</stats>").toString();
	}

	/** The goals scored earliest in their matches. */
	private String fastestGoals(long now) {
		List<Event> goals = new ArrayList<>();
		for (Match m : finishedMatches(now)) {
			for (Event g : m.goals) {
				if (g.kind != 'o') goals.add(g);
			}
		}
		goals.sort(Comparator.comparingInt(g -> g.minute));
		StringBuilder s = new StringBuilder("<list type=\"goals-minutes\">");
		for (Event g : goals.subList(0, Math.min(20, goals.size()))) {
			s.append(personItem(g.who, g.minute + ". min"));
		}
		return s.append("</list>").toString();
	}

	static int success(Row r) {
		return r.games == 0 ? 0 : r.points() * 100 / (3 * r.games);
	}

	private int age(Person p) {
		return Period.between(LocalDate.parse(p.e.getAttribute("birth")), LocalDate.now()).getYears();
	}

	private static String teamList(String type, List<Row> rows, ToIntFunction<Row> key, boolean ascending) {
		List<Row> list = new ArrayList<>(rows);
		list.sort(Comparator.comparingInt((Row r) -> ascending ? key.applyAsInt(r) : -key.applyAsInt(r))
				.thenComparingInt(r -> r.club.id));
		StringBuilder s = new StringBuilder("<list type=\"" + type + "\">");
		for (Row r : list) {
			s.append("<item").append(at("id_team", r.club.id, "value", key.applyAsInt(r))).append("/>");
		}
		return s.append("</list>").toString();
	}

	private String teamRanking(long now) {
		List<Row> rows = table("regular", now);
		Map<Club, int[]> att = new HashMap<>(); // home sum, home games, away sum, away games
		for (Match m : finishedMatches(now)) {
			int a = num(m.e, "attendance");
			int[] h = att.computeIfAbsent(m.home, k -> new int[4]), w = att.computeIfAbsent(m.away, k -> new int[4]);
			h[0] += a;
			h[1]++;
			w[2] += a;
			w[3]++;
		}
		Map<Club, Integer> runs = new HashMap<>();
		for (Club c : clubs.values()) {
			runs.put(c, cleanRun(c, now));
		}
		StringBuilder s = new StringBuilder("<stats>").append(teamList("goals", rows, r -> r.gf, false))
				.append(teamList("goals-in", rows, r -> r.ga, true)).append(teamList("clean-sheets", rows, r -> r.clean, false))
				.append(teamList("clean-sheets-minutes", rows, r -> runs.get(r.club), false))
				.append(teamList("yellow-cards", rows, r -> r.yellow, false)).append(teamList("red-cards", rows, r -> r.red, false))
				.append(teamList("penalties", rows, r -> r.penalties, false)).append("<list type=\"attendance_avg\">");
		List<Row> list = new ArrayList<>(rows);
		ToIntFunction<Row> avg = r -> {
			int[] a = att.getOrDefault(r.club, new int[4]);
			return (a[0] + a[2]) / Math.max(1, a[1] + a[3]);
		};
		list.sort(Comparator.comparingInt((Row r) -> -avg.applyAsInt(r)));
		for (Row r : list) {
			int[] a = att.getOrDefault(r.club, new int[4]);
			s.append("<item").append(at("id_team", r.club.id, "value", avg.applyAsInt(r), "value_home",
					a[0] / Math.max(1, a[1]), "value_away", a[2] / Math.max(1, a[3]))).append("/>");
		}
		return s.append("</list></stats>").toString();
	}

	private String transfers(Club c, int page, long now) {
		StringBuilder s = new StringBuilder("<transfers>");
		List<Item> list = new ArrayList<>();
		for (Item t : transfers) {
			Person p = people.get(num(t.e, "player"));
			if (c == null || p.club == c || num(t.e, "from_club") == c.id) list.add(t);
		}
		for (Item t : list.subList(Math.min(20 * page, list.size()), Math.min(20 * page + 20, list.size()))) {
			Person p = people.get(num(t.e, "player"));
			Club from = clubs.get(num(t.e, "from_club"));
			String league = this.league.getAttribute("league");
			s.append("<transfer").append(at("id_player", p.id, "name", p.name, "surname", p.surname,
					"date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(t.time)),
					"team_from", from != null ? from.name : t.e.getAttribute("from"),
					"league_from", from != null ? league : t.e.getAttribute("from_league"), "id_team_from", from != null ? from.id : 0,
					"team_to", p.club.name, "league_to", league, "id_team_to", p.club.id, "note", t.e.getAttribute("note")))
					.append("/>");
		}
		return s.append("</transfers>").toString();
	}

	private Match byOnlineId(int onlineId) {
		for (Match m : matches) {
			if (m.online == onlineId) return m;
		}
		return null;
	}

	private String votePlayers(int onlineId) {
		Match m = byOnlineId(onlineId);
		if (m == null) {
			return "<vote_players" + at("id", onlineId, "status", 1, "message", "Hlasování pro tento zápas není otevřeno.") + "/>";
		}
		StringBuilder s = new StringBuilder("<vote_players" + at("id", onlineId, "status", 0, "message", "") + ">");
		for (boolean home : new boolean[] { true, false }) {
			Club c = home ? m.home : m.away;
			s.append("<team").append(at("type", home ? "home" : "away", "team_id", c.id, "name", c.name)).append('>');
			for (Person p : c.players) {
				s.append("<player").append(at("id", p.id, "name", p.name, "surname", p.surname,
						"votes", votes(onlineId, p.id))).append("/>");
			}
			s.append("</team>");
		}
		return s.append("</vote_players>").toString();
	}

	private String vote(int onlineId, int playerId) {
		if (byOnlineId(onlineId) == null || !people.containsKey(playerId)) {
			return "<vote" + at("id", onlineId, "status", 1, "message", "Hlas nebyl přijat.") + "/>";
		}
		votes.merge(onlineId + ":" + playerId, 1, Integer::sum);
		return "<vote" + at("id", onlineId, "status", 0, "message", "OK") + "/>";
	}

	/** The video list in JSON; the page token is the offset of the page. */
	private String videos(int limit, int offset, long now) {
		List<Item> list = new ArrayList<>();
		for (Item v : videos) {
			if (v.time <= now) list.add(v);
		}
		StringBuilder s = new StringBuilder("{");
		if (offset + limit < list.size()) s.append("\"nextPageToken\":\"").append(offset + limit).append("\",");
		s.append("\"items\":[");
		for (Item v : list.subList(Math.min(offset, list.size()), Math.min(offset + limit, list.size()))) {
			String code = v.e.getAttribute("code");
			s.append(s.charAt(s.length() - 1) == '[' ? "" : ",").append("{\"snippet\":{\"publishedAt\":\"")
					.append(Instant.ofEpochMilli(v.time).truncatedTo(ChronoUnit.SECONDS)).append("\",\"title\":\"")
					.append(v.e.getAttribute("title").replace("\\", "\\\\").replace("\"", "\\\""))
					.append("\",\"resourceId\":{\"videoId\":\"").append(code)
					.append("\"},\"thumbnails\":{\"high\":{\"url\":\"").append(base).append("/img/picture-").append(code)
					.append(".png\"}}}}");
		}
		return s.append("]}").toString();
	}

	// ---- HTTP and XML helpers

	private static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new LinkedHashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	private static void answer(HttpExchange ex, String body) throws IOException {
		if (body.startsWith("{")) {
			send(ex, "application/json; charset=UTF-8", body);
		} else {
			send(ex, "text/xml; charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body);
		}
	}

	private static void send(HttpExchange ex, String type, String body) throws IOException {
		send(ex, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** /img/<name>-….png: the placeholder <name>.png, or photo.png. */
	private void image(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/img/".length()).replaceAll("[-.].*", "");
		InputStream in = LeagueApiServer.class.getResourceAsStream(name + ".png");
		if (in == null) in = LeagueApiServer.class.getResourceAsStream("photo.png");
		try (InputStream png = in) {
			send(ex, "image/png", png.readAllBytes());
		}
	}

	private String b(String s) {
		return s.replace("{base}", base);
	}

	private static String date(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/** Attributes from name, value pairs; a null value leaves its attribute out. */
	static String at(Object... nameValue) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < nameValue.length; i += 2) {
			if (nameValue[i + 1] != null) {
				s.append(' ').append(nameValue[i]).append("=\"").append(esc(String.valueOf(nameValue[i + 1]))).append('"');
			}
		}
		return s.toString();
	}

	static String tag(String name, Object text) {
		return "<" + name + ">" + esc(String.valueOf(text)) + "</" + name + ">";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String cdata(String s) {
		return "<![CDATA[" + s.replace("]]>", "]]]]><![CDATA[>") + "]]>";
	}

	static List<Element> children(Element parent, String tag) {
		List<Element> list = new ArrayList<>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node n = nodes.item(i);
			if (n instanceof Element && tag.equals(n.getNodeName())) list.add((Element) n);
		}
		return list;
	}

	static String text(Element parent, String tag) {
		List<Element> list = children(parent, tag);
		return list.isEmpty() ? "" : list.get(0).getTextContent().trim();
	}

	static int num(Element e, String attr) {
		return toInt(e.getAttribute(attr), 0);
	}

	static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}
}
