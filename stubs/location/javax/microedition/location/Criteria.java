/*
 * Stand-in of the JSR-179 (javax.microedition.location) device API, for running and testing
 * here only; it is not part of the program and must stay out of the packaged JAR.
 * The position comes from the system properties jsr179.lat and jsr179.lon, in decimal degrees
 * (e.g. -Djsr179.lat=37.37501 -Djsr179.lon=-121.99770); with either one unset there is no provider.
 * Optional: jsr179.accuracy (metres, default 10), jsr179.speed (m/s, default 0),
 * jsr179.course (degrees, default 0).
 */
package javax.microedition.location;

public class Criteria {
    private int responseTime;
    private boolean speedAndCourse;

    public Criteria() {
    }

    public void setPreferredResponseTime(int time) {
        this.responseTime = time;
    }

    /**
     * Stored only; no getter reads it back here.
     */
    public void setSpeedAndCourseRequired(boolean required) {
        this.speedAndCourse = required;
    }
}
