package com.dornenor.di.designsdk.map;

/**
 * This class is to define the mapping that exists on an auto mapped field.
 * 
 */
public class DataLink {
  /**
   * There are no setters, so both values stay fixed after construction. Only this package can
   * create instances.
   */
  DataLink(String sourcePath, boolean uiGenerated) {
    this.sourcePath = sourcePath;
    this.uiGenerated = uiGenerated;
  }

  private String sourcePath;
  private boolean uiGenerated;

  /**
   * This method returns the auto source path for this data link
   * 
   * @return auto source path of this data link
   */
  public String getSourcePath() {
    return sourcePath;
  }

  /**
   * This method returns the ui generated status of this link
   * 
   * @return ui generated status of this link
   */
  public boolean isUiGenerated() {
    return uiGenerated;
  }
}
