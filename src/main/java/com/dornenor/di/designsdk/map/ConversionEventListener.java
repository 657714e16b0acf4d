package com.dornenor.di.designsdk.map;

import java.util.EventListener;

/**
 * Every callback returns a continue flag, and false aborts processing. The row in onError is a
 * long but the row in onValidationError is an int.
 */
public interface ConversionEventListener extends EventListener {
  /**
   * Should return false if processing is to be aborted.
   * 
   * @return processing should continue
   */
  public boolean progress(long recProc, long recTotal, long byteProc, long byteTotal);

  /**
   * Should return false if processing is to be aborted.
   * 
   * @return processing should continue
   */
  public boolean onError(long row, int errorCode, String message);

  /**
   * Should return false if processing is to be aborted.
   * 
   * @return processing should continue
   */
  public boolean sortProgress(long recProc, long recTotal);

  /**
   * Should return false if processing is to be aborted.
   * 
   * @return processing should continue
   */
  public boolean validationProgress(int level, int percent);

  /**
   * Should return false if processing is to be aborted.
   * 
   * @return processing should continue
   */
  public boolean onValidationError(int level, int row, String message);

}
