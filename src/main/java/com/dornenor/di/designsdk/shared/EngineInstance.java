/*
 * Base for engine implementations: keeps an integer reference fixed at construction and returned
 * by getRef, and sets artifact paths and executable permissions through native methods.
 */
package com.dornenor.di.designsdk.shared;

import com.dornenor.di.designsdk.Engine;

import java.util.List;

/**
 * 
 * Abstract base class for all Engine implementations containing common code.
 *
 */
public abstract class EngineInstance implements Engine
{
   protected final int ref;
   public EngineInstance(int ref)
   {
      this.ref = ref;
   }

   @Override
   public int getRef() { return ref; }
   @Override
   public native void setArtifactPath(List<String> artifactPaths);
   @Override
   public native void setAllowAllExecutables(boolean allow);
   @Override
   public native void setAllowedExecutables(String exeList);
}
