/*
 * Tests map_function's route search over the campus data: route quotes both names the way the app
 * passes them, read runs one search and returns the route's ids, and each test compares these with
 * a fixed expected route.
 */
package com.priverel.explore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * map_function's routes over the shipped campus data, each checked against the shortest route in
 * that data (global vertex ids in walking order).
 */
@RunWith(RobolectricTestRunner.class)
public class MapFunctionTest {

    private static int[] route(String source, String destination) {
        return read("\"" + source + "\"", "\"" + destination + "\"");
    }

    private static int[] read(String source, String destination) {
        map_function mapFunction = new map_function();
        mapFunction.read(source, destination);
        // After a search, length() must be II + 2, and RESULT holds the route in its first II
        // entries; any entries past them are not compared.
        assertEquals(mapFunction.II + 2, mapFunction.length());
        return Arrays.copyOf(mapFunction.RESULT, mapFunction.II);
    }

    @Test
    public void routeOnOneFloor() {
        assertArrayEquals(new int[]{131, 132, 133}, route("Physics Lab", "Electronics Lab"));
    }

    @Test
    public void routeAcrossFloorsTakesAStaircase() {
        assertArrayEquals(new int[]{131, 132, 121, 122}, route("Physics Lab", "Chemistry Lab"));
    }

    @Test
    public void routeFromOutsideIntoAnUpperFloor() {
        assertArrayEquals(new int[]{1, 63, 2, 82, 3, 61, 4, 26, 5, 19, 30, 10, 95, 216, 204, 205, 272, 273},
                route("Main Gate", "Drawing Hall"));
    }

    @Test
    public void routeFromAnUpperFloorOut() {
        assertArrayEquals(new int[]{189, 189, 147, 170, 63, 1, 7, 21, 32, 42, 53}, route("Robotics Lab", "OAT"));
    }

    @Test
    public void routeBetweenTwoBuildings() {
        assertArrayEquals(new int[]{147, 170, 63, 1, 7, 21, 32, 42, 53, 56, 57, 71, 81, 43, 103, 105, 108, 141, 142},
                route("MechC", "Computer Centre"));
    }

    @Test
    public void namesMayComeAsSqlLiteralsInEitherQuote() {
        int[] deansOfficeToMechC = {105, 103, 43, 81, 71, 57, 56, 53, 42, 32, 21, 7, 1, 63, 170, 147};
        // The same route comes back whether a name is a single-quoted literal with a doubled
        // apostrophe, a double-quoted name with a plain apostrophe, or bare.
        assertArrayEquals(deansOfficeToMechC, read("'Dean''s Office'", "'MechC'"));
        assertArrayEquals(deansOfficeToMechC, read("\"Dean's Office\"", "MechC"));
        // Mismatched quotes stay part of the name, which then matches no place: there is no route.
        assertThrows(IllegalArgumentException.class, () -> read("'Dean's Office\"", "MechC"));
    }
}
