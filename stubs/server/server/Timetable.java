package server;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in server's network: stops, lines and the daily timetable built from each line's
 * first and last trip, headway and run times, plus the departure lookup and a round-based
 * connection scan for routes. Read from network.json by {@link StandInServer}.
 */
final class Timetable {

    static final class Stop {
        long id;
        String name;
        double lat, lng;
        boolean barrierFree;
        String platform;
        Map<String, Object> attributes;
        List<Object> partners;

        String externalId() {
            return "vao:" + id;
        }
    }

    static final class Line {
        String id, title, type, operator;
        int code, headway, first, last;
        boolean barrierFree;
        List<Stop> stops = new ArrayList<>();
        int[] run;

        /** Stops in travel order: direction 0 ("H") as listed, direction 1 ("R") reversed. */
        List<Stop> stops(int dir) {
            if (dir == 0) return stops;
            List<Stop> r = new ArrayList<>(stops);
            java.util.Collections.reverse(r);
            return r;
        }

        /** Minutes from the trip's start to its i-th stop in the given direction. */
        int offset(int dir, int i) {
            int n = run.length;
            return dir == 0 ? run[i] : run[n - 1] - run[n - 1 - i];
        }

        String towards(int dir) {
            List<Stop> s = stops(dir);
            return s.get(s.size() - 1).name;
        }
    }

    /** One run of a line in one direction on one service day; times are epoch seconds per stop. */
    static final class Trip {
        Line line;
        int dir;
        long[] times;
        boolean first, last;
    }

    /** A planned stop of a trip at one stop. */
    static final class Departure {
        Trip trip;
        int index;

        long time() {
            return trip.times[index];
        }
    }

    final ZoneId zone;
    final Map<Long, Stop> stops = new LinkedHashMap<>();
    final Map<String, Line> lines = new LinkedHashMap<>();

    Timetable(ZoneId zone) {
        this.zone = zone;
    }

    Stop stop(String externalId) {
        if (externalId == null) return null;
        String s = externalId.startsWith("vao:") ? externalId.substring(4) : externalId;
        try {
            return stops.get(Long.parseLong(s));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    Line line(String idOrTitle) {
        if (idOrTitle == null) return null;
        Line l = lines.get(idOrTitle);
        if (l != null) return l;
        for (Line x : lines.values()) if (x.title.equals(idOrTitle)) return x;
        return null;
    }

    List<Line> linesAt(Stop s) {
        List<Line> r = new ArrayList<>();
        for (Line l : lines.values()) if (l.stops.contains(s)) r.add(l);
        return r;
    }

    /** All trips of the service days from the day before from to the day of to. */
    List<Trip> trips(long from, long to) {
        List<Trip> r = new ArrayList<>();
        LocalDate d0 = Instant.ofEpochSecond(from).atZone(zone).toLocalDate().minusDays(1);
        LocalDate d1 = Instant.ofEpochSecond(to).atZone(zone).toLocalDate();
        for (LocalDate d = d0; !d.isAfter(d1); d = d.plusDays(1)) {
            for (Line l : lines.values()) {
                for (int dir = 0; dir < 2; dir++) {
                    for (int m = l.first; m <= l.last; m += l.headway) {
                        long start = d.atStartOfDay(zone).plusMinutes(m).toEpochSecond();
                        if (start + 60L * l.run[l.run.length - 1] < from || start > to) continue;
                        Trip t = new Trip();
                        t.line = l;
                        t.dir = dir;
                        t.first = m == l.first;
                        t.last = m + l.headway > l.last;
                        t.times = new long[l.stops.size()];
                        for (int i = 0; i < t.times.length; i++) t.times[i] = start + 60L * l.offset(dir, i);
                        r.add(t);
                    }
                }
            }
        }
        return r;
    }

    /** Planned departures at a stop in [from, to], earliest first; a trip's last stop is no departure. */
    List<Departure> departures(Stop s, long from, long to) {
        List<Departure> r = new ArrayList<>();
        for (Trip t : trips(from, to)) {
            List<Stop> order = t.line.stops(t.dir);
            int i = order.indexOf(s);
            if (i < 0 || i == order.size() - 1) continue;
            if (t.times[i] < from || t.times[i] > to) continue;
            Departure d = new Departure();
            d.trip = t;
            d.index = i;
            r.add(d);
        }
        r.sort(Comparator.comparingLong(Departure::time));
        return r;
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static double distance(Stop a, Stop b) {
        return distance(a.lat, a.lng, b.lat, b.lng);
    }

    static int minutes(String hhmm) {
        LocalTime t = LocalTime.parse(hhmm);
        return t.getHour() * 60 + t.getMinute();
    }

    // ---------------------------------------------------------------- route search

    static final int ACCESS_METERS = 1000, TRANSFER_METERS = 400, TRANSFER_SECONDS = 60;

    /** A point of a search: a stop (when given by id) and its position. */
    static final class Place {
        Stop stop;
        double lat, lng;
    }

    /** How a stop was reached: walking from the origin or another stop, or riding a trip. */
    static final class Label {
        long time;
        Stop stop;
        Label prev;
        Trip trip;          // set for a ride
        int boardIndex, alightIndex;
        double walkMeters;  // set for a walk
        boolean ride;
        long walkStart;
    }

    /** One found journey: its labels from origin to the stop before the egress walk. */
    static final class Journey {
        List<Label> labels = new ArrayList<>();
        double egressMeters;
        long arrival;

        long firstRideDeparture() {
            for (Label l : labels) if (l.ride) return l.trip.times[l.boardIndex];
            return arrival;
        }

        int rides() {
            int n = 0;
            for (Label l : labels) if (l.ride) n++;
            return n;
        }
    }

    /**
     * Earliest arrival from origin to destination when leaving at t0, with at most maxRides trips,
     * walking at speed m/s, on the lines whose route code is in lineTypes (all lines when it is
     * empty; for accessible searches, only barrier-free ones). Null when nothing reaches the destination
     * within six hours. The first stops are reached at access m/s.
     */
    Journey search(Place origin, Place dest, long t0, int maxRides, double speed, double access, Set<Integer> lineTypes, boolean accessible) {
        long horizon = t0 + 6 * 3600;
        List<long[]> conns = new ArrayList<>();   // {tripIndex, fromIndex, dep}
        List<Trip> trips = trips(t0, horizon);
        for (int ti = 0; ti < trips.size(); ti++) {
            Trip t = trips.get(ti);
            if (!lineTypes.isEmpty() && !lineTypes.contains(t.line.code) || (accessible && !t.line.barrierFree)) continue;
            for (int i = 0; i + 1 < t.times.length; i++) {
                if (t.times[i] >= t0 && t.times[i] <= horizon) conns.add(new long[]{ti, i, t.times[i]});
            }
        }
        conns.sort(Comparator.comparingLong(c -> c[2]));

        Map<Stop, Label> prev = new HashMap<>();
        for (Stop s : stops.values()) {
            double d = s == origin.stop ? 0 : distance(origin.lat, origin.lng, s.lat, s.lng);
            if (d > ACCESS_METERS) continue;
            Label l = new Label();
            l.stop = s;
            l.walkMeters = d;
            l.walkStart = t0;
            l.time = t0 + Math.round(d / access);
            prev.put(s, l);
        }
        Journey best = null;
        for (int round = 1; round <= maxRides; round++) {
            Map<Stop, Label> cur = new HashMap<>(prev);
            Map<Trip, Label> boarded = new HashMap<>();
            Map<Trip, Integer> boardIndex = new HashMap<>();
            List<Label> rides = new ArrayList<>();
            for (long[] c : conns) {
                Trip t = trips.get((int) c[0]);
                int i = (int) c[1];
                List<Stop> order = t.line.stops(t.dir);
                if (!boarded.containsKey(t)) {
                    Label at = prev.get(order.get(i));
                    if (at == null || at.time + (at.ride ? TRANSFER_SECONDS : 0) > c[2]) continue;
                    boarded.put(t, at);
                    boardIndex.put(t, i);
                }
                Stop to = order.get(i + 1);
                Label old = cur.get(to);
                if (old == null || t.times[i + 1] < old.time) {
                    Label l = new Label();
                    l.ride = true;
                    l.trip = t;
                    l.stop = to;
                    l.prev = boarded.get(t);
                    l.boardIndex = boardIndex.get(t);
                    l.alightIndex = i + 1;
                    l.time = t.times[i + 1];
                    cur.put(to, l);
                    rides.add(l);
                }
            }
            for (Label r : rides) {
                if (cur.get(r.stop) != r) continue;
                for (Stop s : stops.values()) {
                    if (s == r.stop) continue;
                    double d = distance(r.stop, s);
                    if (d > TRANSFER_METERS) continue;
                    long arr = r.time + Math.round(d / speed) + TRANSFER_SECONDS;
                    Label old = cur.get(s);
                    if (old == null || arr < old.time) {
                        Label w = new Label();
                        w.stop = s;
                        w.prev = r;
                        w.walkMeters = d;
                        w.walkStart = r.time;
                        w.time = arr;
                        cur.put(s, w);
                    }
                }
            }
            for (Label l : cur.values()) {
                if (!l.ride && l.prev == null) continue; // never rode: not a public transport route
                double d = l.stop == dest.stop ? 0 : distance(l.stop.lat, l.stop.lng, dest.lat, dest.lng);
                if (d > ACCESS_METERS) continue;
                long arr = l.time + Math.round(d / speed);
                if (best == null || arr < best.arrival) {
                    best = new Journey();
                    best.arrival = arr;
                    best.egressMeters = d;
                    for (Label x = l; x != null; x = x.prev) best.labels.add(0, x);
                }
            }
            prev = cur;
        }
        return best;
    }

    /** Up to limit journeys leaving at or after t0, each next one leaving after the one before. */
    List<Journey> departingAfter(Place o, Place d, long t0, int limit, int maxRides, double speed, double access, Set<Integer> lineTypes, boolean acc) {
        List<Journey> r = new ArrayList<>();
        long t = t0;
        while (r.size() < limit) {
            Journey j = search(o, d, t, maxRides, speed, access, lineTypes, acc);
            if (j == null) break;
            r.add(j);
            t = j.firstRideDeparture() - firstWalkSeconds(j) + 60;
        }
        return r;
    }

    /** The last limit journeys that arrive by t1 (searched from three hours before). */
    List<Journey> arrivingBefore(Place o, Place d, long t1, int limit, int maxRides, double speed, double access, Set<Integer> lineTypes, boolean acc) {
        List<Journey> all = new ArrayList<>();
        long t = t1 - 3 * 3600;
        while (true) {
            Journey j = search(o, d, t, maxRides, speed, access, lineTypes, acc);
            if (j == null || j.arrival > t1) break;
            all.add(j);
            t = j.firstRideDeparture() - firstWalkSeconds(j) + 60;
        }
        return new ArrayList<>(all.subList(Math.max(0, all.size() - limit), all.size()));
    }

    static long firstWalkSeconds(Journey j) {
        Label a = j.labels.get(0);
        return a.time - a.walkStart;
    }

    static ZonedDateTime at(long epoch, ZoneId zone) {
        return Instant.ofEpochSecond(epoch).atZone(zone);
    }
}
