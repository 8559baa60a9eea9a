// Stand-in for the DT reporting SDK's exposure settings (obfuscated m8.ExposureConfig), which the
// app's Flutter plug-in hands to Dart; the values are this stand-in's defaults (nothing in the app
// sets them).
package m8;

import com.tencent.briviro.flutter.ElementEndExposurePolicy;
import com.tencent.briviro.flutter.ElementExposurePolicy;

public class ExposureConfig {
    public double minElementExposureRate = 0.5;
    public long minElementExposureTime = 1000;
    public ElementExposurePolicy elementExposurePolicy = ElementExposurePolicy.REPORT_FIRST;
    public ElementEndExposurePolicy elementEndExposurePolicy = ElementEndExposurePolicy.REPORT_ALL;
    public long minPageExposureTime = 1000;
    public double minPageExposureRate = 0.5;
    public boolean independentPageOut;
}
