/*
 * Lookup of parsed schedules by network name, with a listener hook.
 */
package schedule;

import app.access.ScheduleInfo;

import java.util.List;

public interface ScheduleService {

    public List<ScheduleInfo> querySchedule(String apn);

    public void setListener(ScheduleListener listener);

    public interface ScheduleListener{
    }
}
