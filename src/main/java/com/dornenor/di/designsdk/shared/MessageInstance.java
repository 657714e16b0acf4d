/*
 * Wraps a message that lives in native code, identified by a long handle plus an integer context
 * reference, and forwards nearly every operation to native methods. A static map from handle to
 * weak references lets findOrMake return the existing Java wrapper for a handle and context
 * instead of building another. Every constructor registers its new instance in that map, and
 * entries are pruned once the wrapper has been garbage collected or messageExists reports the
 * native message gone. All map access happens under a lock on the map itself.
 */
package com.dornenor.di.designsdk.shared;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.Message;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Java-side wrapper for message instances created in native code. Keeps a lookup
 * from native handles to the live Java instances for each context.
 * 
 */
public class MessageInstance implements Message
{
   private final int ctxref;
   private final long msgHandle;
   /**
    * Registers the new instance in knownMessages before returning, so the caller never holds an
    * unregistered wrapper.
    */
   private MessageInstance(int ctxref, long msgHandle)
   {
      this.ctxref = ctxref;
      this.msgHandle = msgHandle;
      addMessageToMap(this);
   }
   /**
    * Same as the other constructor, but takes the context reference from sc.
    */
   private MessageInstance(SystemContextImpl sc, long msgHandle)
   {
      this.ctxref = sc.getCtxref();
      this.msgHandle = msgHandle;
      addMessageToMap(this);
   }

   // This maps handles (native) to instances on the Java side 
   private static final Map<Long,List<WeakReference<MessageInstance>>> knownMessages 
       = new HashMap<Long,List<WeakReference<MessageInstance>>>();

   /**
    * Appends a weak reference to the list for the handle, creating the list on first use; put is
    * needed to store a new list and is harmless for an existing one. One handle can collect
    * several entries, one per context that asked for it.
    */
   private static void addMessageToMap(MessageInstance msg)
   {
      synchronized(knownMessages)
      {
         List<WeakReference<MessageInstance>> list = knownMessages.get(msg.msgHandle);
         if (list == null)
         {
            list = new ArrayList<WeakReference<MessageInstance>>();
         }
         list.add(new WeakReference<MessageInstance>(msg));
         knownMessages.put(msg.msgHandle, list);
      }
   }

   private static native boolean messageExists(Message msg);

   /**
    * Takes the map lock itself, because cleanupMap assumes its caller already holds it.
    */
   private static void synchronizedCleanupMap()
   {
      synchronized(knownMessages)
      {
         cleanupMap();
      }
   }

   /**
    * Entries to drop are gathered in side lists and removed after each loop, because removing from
    * a list or key set while iterating it throws ConcurrentModificationException. A handle whose
    * list ends up empty is removed from the map entirely.
    */
   private static void cleanupMap()
   {
      List<Long> handles = new ArrayList<Long>();
      for (Long handle : knownMessages.keySet())
      {
         List<WeakReference<MessageInstance>> list = knownMessages.get(handle);
         List<WeakReference<MessageInstance>> removes = new ArrayList<WeakReference<MessageInstance>>();
         for (WeakReference<MessageInstance> wmsg : list)
         {
            MessageInstance msg = wmsg.get();
            if (msg == null)
            {
               removes.add(wmsg); // null, dead instance
            }
            else if (!messageExists(msg))
            {
               removes.add(wmsg); // no longer exists on the native side
            }
         }
         for (WeakReference<MessageInstance> wmsg : removes)
         {
            list.remove(wmsg);
         }
         if (list.isEmpty())
         {
            handles.add(handle);
         }
      }
      for (Long handle : handles)
      {
         knownMessages.remove(handle);
      }
   }

   /**
    * Returns the live wrapper whose handle and context both match, or builds a new one. For
    * example, if handle 7 has a live wrapper for context 1, a call with context 2 creates a second
    * wrapper and the list for 7 grows to two entries.
    */
   private static MessageInstance findOrMake(int ctxref, long handle)
   {
      synchronized(knownMessages)
      {
         boolean cleanup = false;
         List<WeakReference<MessageInstance>> list = knownMessages.get(handle);
         if (list == null)
         {
            return new MessageInstance(ctxref, handle);
         }
         try
         {
            for (WeakReference<MessageInstance> wmsg : list)
            {
               MessageInstance msg = wmsg.get();
               if (msg == null)
               {
                  cleanup = true; // mark to clean up
               }
               else if (msg.ctxref == ctxref)
               {
                  return msg;
               }
            }
            // No live instance for this context. It's either new or GCed but not noticed
            return new MessageInstance(ctxref, handle);
         }
         finally
         {
            // Runs after the return value is chosen but while the lock is still held, so pruning
            // cannot interleave with another lookup.
            if (cleanup)
            {
               // clean up any GCed WeakReferences
               cleanupMap();
            }
         }
      }
   }

   public native String getName();
   public native void setName(String name);
   public native boolean isInput();
   public native void setInput(boolean b);
   public native boolean isOutput();
   public native void setOutput(boolean b);
   /**
    * Resets attachments, then properties, then the body, each through the native side.
    */
   public void clear() {
      clearAttachments();
      clearProperties();
      clearBody();
   }
   public native void setBody(String s);
   public native String getBody();
   public native boolean isBinary();
   public native byte[] getBodyBytes();
   public native void setBodyBytes(byte[] b);
   public native void setProperty(String name, String s);
   public native void setProperty(String name, int i);
   public native void setProperty(String name, double d);
   public native void setProperty(String name, BigDecimal d);
   public native void setProperty(String name, long l);
   public native void setProperty(String name, boolean b);
   public native void setProperty(String name, byte b);
   public native boolean propertyExists(String name);
   public native List<String> getPropertyNames();
   public native int getPropertyType(String name);
   public native String getStringProperty(String name) throws DesignSdkException;
   public native int getIntProperty(String name) throws DesignSdkException;
   public native long getLongProperty(String name) throws DesignSdkException;
   public native double getDoubleProperty(String name) throws DesignSdkException;
   public native BigDecimal getDecimalProperty(String name) throws DesignSdkException;
   public native boolean getBooleanProperty(String name) throws DesignSdkException;
   public native byte getByteProperty(String name) throws DesignSdkException;
   public void clearBody() {
      setBody("");
   }
   public native void clearProperties();
   public native int attachmentCount();
   public native Message getAttachment(String name);
   public native Message getAttachment(int index);
   public native boolean addAttachment(Message attachment);
   public native void removeAttachment(String name);
   public native void clearAttachments();

   @Override
   public String toString() {
      return "Message '" + getName() + "' in context " + ctxref + " with handle " + msgHandle;
   }
   /**
    * Uses only the handle, truncated to int, which matches equals; because equals ignores the
    * context, wrappers of one handle in two contexts are equal.
    */
   @Override
   public int hashCode() {
      return (int)msgHandle;
   }
   @Override
   public boolean equals(Object obj) {
      if (obj instanceof MessageInstance)
      {
         MessageInstance msg = (MessageInstance)obj;
         return msg.msgHandle == this.msgHandle;
      }
      return false;
  }

}
