/*
 * Keeps process annotations in a Java-side list and writes them to the native object only when
 * save runs. add, remove and clear touch the list alone, so the native side keeps its old
 * annotations until the next save. The native handle from the constructor is used only in save,
 * which sends every annotation's text in list order.
 */
package com.dornenor.di.designsdk.process;

import com.dornenor.di.designsdk.DesignSdkException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AnnotationContainer extends NativeReference implements Container<ProcessAnnotation>
{
    /**
     * This is the list that save writes out. setAnnotations swaps it wholesale, and getAnnotations
     * hands out this same live list, so edits made through it also reach the next save.
     */
    private List<ProcessAnnotation> annotations = new ArrayList<ProcessAnnotation>();

    public AnnotationContainer(int ref)
    {
        super(ref);
    }

    @Override
    public int count() {
        return annotations.size();
    }

    @Override
    public ProcessAnnotation get(String text) {
        for (ProcessAnnotation anno : annotations) {
            // When several annotations share a text, the first one in list order wins. No match
            // gives null.
            if (anno.getText().equals(text)) {
                return anno;
            }
        }
        return null;
    }

    @Override
    public ProcessAnnotation get(int idx) throws DesignSdkException {
        return annotations.get(idx);
    }

    @Override
    public ProcessAnnotation add(String text)
            throws DesignSdkException {
        ProcessAnnotation anno = new ProcessAnnotation();
        anno.setText(text);
        annotations.add(anno);
        return anno;
    }

    @Override
    public void remove(ProcessAnnotation processAnnotation) {
        annotations.remove(processAnnotation);
    }

    @Override
    public void clear() {
        annotations.clear();
    }

    @Override
    public Iterator<ProcessAnnotation> iterator() {
        return annotations.iterator();
    }

    // Replaces the native annotations with the ones held here.
    void save()
            throws DesignSdkException {
        // Clearing first means each save starts from an empty native annotation set before the
        // list is written.
        nClearAnnotations(ref);
        for (ProcessAnnotation anno : annotations) {
            nAddAnnotation(ref, anno.getText());
        }
    }

    public List<ProcessAnnotation> getAnnotations() {
        return annotations;
    }

    void setAnnotations(List<ProcessAnnotation> annotations) {
        this.annotations = annotations;
    }

    private static native void nClearAnnotations(int ref);

    private static native void nAddAnnotation(int ref, String text)
            throws DesignSdkException;
}
