package reportdata;

/**
 * What the DT reporter knows of one report, as view-event listeners are told of it.
 */
public class ReportInfo {
}
