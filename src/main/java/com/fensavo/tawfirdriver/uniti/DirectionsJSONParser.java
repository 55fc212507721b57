/*
 * Turns the JSON of a directions answer into plain string maps, so map code never handles JSON
 * itself. parse walks routes, legs and steps in order. It sums each leg's distance and duration
 * values and passes every step's encoded polyline to decodePoly, which appends the decoded points
 * to one list per route. The two totals are put ahead of the points only after all legs are read,
 * so callers find them at indices 0 and 1. A missing key throws JSONException out of parse instead
 * of giving a partial route.
 */
package com.fensavo.tawfirdriver.uniti;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a Directions API answer. Each route becomes a list whose first map holds "distance" (in
 * metres), whose second holds "duration" (in seconds), and whose other maps hold the "lat" and
 * "lng" of each point of the route's steps.
 */
public class DirectionsJSONParser {

    public List<List<HashMap<String, String>>> parse(JSONObject jObject) throws JSONException {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        JSONArray jRoutes = jObject.getJSONArray("routes");
        for (int i = 0; i < jRoutes.length(); i++) {
            JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
            // Totals are per route: legs of 1200 m and 800 m give "2000".
            long distance = 0, duration = 0;
            List<HashMap<String, String>> points = new ArrayList<>();
            for (int j = 0; j < jLegs.length(); j++) {
                JSONObject leg = jLegs.getJSONObject(j);
                distance += leg.getJSONObject("distance").getLong("value");
                duration += leg.getJSONObject("duration").getLong("value");
                JSONArray jSteps = leg.getJSONArray("steps");
                for (int k = 0; k < jSteps.length(); k++) {
                    String polyline = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
                    decodePoly(polyline, points);
                }
            }
            List<HashMap<String, String>> path = new ArrayList<>();
            HashMap<String, String> distanceMap = new HashMap<>();
            distanceMap.put("distance", String.valueOf(distance));
            path.add(distanceMap);
            HashMap<String, String> durationMap = new HashMap<>();
            durationMap.put("duration", String.valueOf(duration));
            path.add(durationMap);
            // Points follow in step order, so the list after index 1 traces the route from start
            // to end.
            path.addAll(points);
            routes.add(path);
        }
        return routes;
    }

    /** Decodes an encoded polyline into lat/lng maps added to points. */
    private void decodePoly(String encoded, List<HashMap<String, String>> points) {
        // lat and lng are running sums, because each encoded pair is the change from the previous
        // point. They start at zero for each step's polyline.
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int[] result = new int[2];
            for (int c = 0; c < 2; c++) {
                int shift = 0, value = 0, b;
                do {
                    // After 63 is subtracted, each character carries 5 data bits. A chunk of 0x20
                    // or more has the continuation bit set, so chunks are read, lowest first,
                    // until one falls below 0x20.
                    b = encoded.charAt(index++) - 63;
                    value |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // The low bit holds the sign: a value of 4 gives +2, and a value of 3 gives ~1,
                // which is -2.
                result[c] = (value & 1) != 0 ? ~(value >> 1) : (value >> 1);
            }
            lat += result[0];
            lng += result[1];
            HashMap<String, String> point = new HashMap<>();
            // Coordinates are integers scaled by 100000, so a sum of 2450000 becomes "24.5".
            point.put("lat", String.valueOf(lat / 1E5));
            point.put("lng", String.valueOf(lng / 1E5));
            points.add(point);
        }
    }
}
