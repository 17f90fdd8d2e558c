/*
 * A location tracker variant whose criteria ask for a preferred response time of 1000 ms and
 * require speed and course readings.
 */
package unnamed;

import javax.microedition.location.Criteria;

final class CriteriaProvider extends AbstractLocationTracker {
    
    protected CriteriaProvider(Codec codec, TaskRunner runner, SuggestionContext context) {
        super(codec, runner, context);
    }

    protected final Criteria createCriteria() {
        final Criteria criteria;
        (criteria = new Criteria()).setPreferredResponseTime(1000);
        criteria.setSpeedAndCourseRequired(true);
        return criteria;
    }
}
