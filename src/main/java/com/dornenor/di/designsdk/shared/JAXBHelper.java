package com.dornenor.di.designsdk.shared;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * 
 * This is a helper class for getting JAXBContext objects with a chosen
 * class loader set as the thread's context class loader while the
 * context is created. The previous context class loader is restored afterwards.
 *
 */
public class JAXBHelper
{
   public static JAXBContext newJAXBContext(ClassLoader loader, Class<?> ... classesToBind) throws JAXBException
   {
      Thread currentThread = Thread.currentThread();
      ClassLoader currentContextClassLoader = currentThread.getContextClassLoader(); 
      // JAXBContext.newInstance finds its implementation through the context class loader, so the
      // chosen loader must be set before the call.
      currentThread.setContextClassLoader(loader);
      try
      {
         return JAXBContext.newInstance(classesToBind);
      }
      finally
      {
         // This runs in finally, so a failed context creation still gives the thread back its
         // previous loader.
         currentThread.setContextClassLoader(currentContextClassLoader);
      }
   }

   public static JAXBContext newJAXBContext(Class<?> ... classesToBind) throws JAXBException
   {
      return newJAXBContext(JAXBHelper.class.getClassLoader(), classesToBind);
   }
}
