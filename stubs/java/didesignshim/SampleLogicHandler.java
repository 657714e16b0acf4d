// Engine stand-in: a control's sample settings (type, enabled, start, count).
package didesignshim;

final class SampleLogicHandler {
    private SampleLogicHandler() {
    }

    /** The sample serves SampleLogicType (0 = all), SampleLogicEnabled, SampleLogicStart and SampleLogicCount. */
    static Node node(int ref, int controlNumber) {
        return Layouts.part(Maps.control(ref, controlNumber), "sample");
    }
}
