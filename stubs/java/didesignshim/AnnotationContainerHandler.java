// Engine stand-in: the annotation texts of a process, written when the process is saved.
package didesignshim;

final class AnnotationContainerHandler {
    private AnnotationContainerHandler() {
    }

    static void nClearAnnotations(int ref) {
        Processes.process(ref).list("annotations").clear();
    }

    static void nAddAnnotation(int ref, String text) {
        Processes.process(ref).list("annotations").add(new Node("text", text));
    }
}
