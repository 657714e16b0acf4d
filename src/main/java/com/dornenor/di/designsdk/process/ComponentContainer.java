/*
 * Mirrors the components of one category in a native process object. It keeps a Java list of
 * Component wrappers that all share the container's handle. add and remove change the native side
 * first and then the list. refresh discards the list and rebuilds it from native names, so
 * wrappers obtained earlier are no longer held. Lookups by name or index read only the list.
 */
package com.dornenor.di.designsdk.process;

import com.dornenor.di.designsdk.DesignSdkException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ComponentContainer extends NativeReference implements Container<Component>
{
    protected Component.ComponentCategory componentCategory;
    /**
     * After refresh the order follows the native indices. Components added later are appended in
     * the order they were added.
     */
    protected List<Component> components = new ArrayList<Component>();

    ComponentContainer(int ref, Component.ComponentCategory componentCategory)
    {
        this(ref, componentCategory, true);
    }

    /**
     * When callNativeMethods is false, no native read happens and the list stays empty until
     * refresh is called.
     */
    ComponentContainer(int ref, Component.ComponentCategory componentCategory, boolean callNativeMethods) {
        super(ref);
        this.componentCategory = componentCategory;
        if (callNativeMethods) refresh();
    }

    @Override
    public int count()
    {
        return this.components.size();
    }

    @Override
    public Component get(String name)
    {
        for (Component component : this.components) {
            if (component.getName().equals(name)) {
                return component;
            }
        }
        return null;
    }

    @Override
    public Component get(int idx)
    {
        return this.components.get(idx);
    }

    @Override
    public Component add(String name)
            throws DesignSdkException
    {
        // If the native add throws, no wrapper is created and the list stays unchanged.
        nAddComponent(this.ref, this.componentCategory.getValue(), name);
        Component component = new Component(this.ref, this.componentCategory, name);
        this.components.add(component);
        return component;
    }

    @Override
    public void remove(Component component)
            throws DesignSdkException
    {
        // Uses the component's own category and name rather than the container's. The list removal
        // that follows is by equals, which neither Component nor NativeReference overrides, so
        // only this exact wrapper is dropped.
        nRemoveComponent(this.ref, component.getComponentCategory().getValue(), component.getName());
        this.components.remove(component);
    }

    @Override
    public void clear()
            throws DesignSdkException
    {
        // Each pass goes through remove, so every component is also deleted natively. Taking
        // element 0 each time avoids changing the list while iterating over it.
        while (!this.components.isEmpty())
            remove(this.components.get(0));
    }

    @Override
    public Iterator<Component> iterator() {
        return this.components.iterator();
    }

    // Loads the components of this category from the native side.
    @Override
    void refresh()
    {
        // Rebuilds the list with one Component per native index; the count is re-read natively on every pass.
        this.components.clear();
        for (int i = 0; i < nComponentCount(this.ref, this.componentCategory.getValue()); i++)
            this.components.add(new Component(this.ref, this.componentCategory, nGetComponentName(this.ref, this.componentCategory.getValue(), i)));
    }

    List<Component> getComponents()
    {
        return this.components;
    }

    private static native int nComponentCount(int ref, int category);

    private static native void nAddComponent(int ref, int category, String name)
            throws DesignSdkException;

    private static native void nRemoveComponent(int ref, int category, String name);

    private static native String nGetComponentName(int ref, int category, int index);
}
