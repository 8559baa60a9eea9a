package exposure;

/**
 * One DT exposure record, kept in an object's exposure map (view.Logger2.getExposureMap).
 */
public class ExposureElement {
}
