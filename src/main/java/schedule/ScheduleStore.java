/*
 * TaggedStore subtype for schedule data that adds only a constructor.
 */
package schedule;

public class ScheduleStore extends TaggedStore {
    public ScheduleStore(String tag) {
        super(tag);
    }
}
