package app.access;

import schedule.ScheduleService;

/**
 * The access manager's schedule listener: a newly parsed schedule makes it query again.
 */
public class ScheduleObserver implements ScheduleService.ScheduleListener {

    /**
     * The access manager to notify, fixed at construction.
     */
    public final AccessIPManager outer;

    public ScheduleObserver(AccessIPManager outer) {
        this.outer = outer;
    }
}
