package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.DesignSdkException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This class encapsulates the collection of constants
 * 
 */
public class Constants {
  /**
   * This is a constructor to create a new Constants object
   * 
   * @param ref A reference to an existing ref
   */
  Constants(int ref) {
    // Every native call on this object and on its Constant entries passes this handle.
    this.ref = ref;
  }

  /**
   * Since the live Constants object is created directly on top of the existing ref,
   * we need to use this function to make a copy of the constants in another ref.
   * 
   * @param trg Target object copy to.
   * @throws DesignSdkException
   */
  void duplicateInto(Constants trg) throws DesignSdkException {
    // Each source constant appends a new entry to trg. Existing target entries are kept, so
    // copying into a non-empty target can leave duplicate names. If setName throws, the target
    // keeps a partly filled entry.
    for (Constants.Constant constant : getConstants()) {
      Constants.Constant tconst = trg.addConstant();
      tconst.setType(constant.getType());
      tconst.setName(constant.getName());
      tconst.setExpression(constant.getExpression());
      tconst.setDescription(constant.getDescription());
    }
  }

  public static final String CONSTANTS_NODE_NAME = "CONSTANTS";

  public enum ConstantType {
    /**
     * setType passes the lower-cased enum name to the native side (DATETIME becomes "datetime").
     * Renaming a value therefore changes the stored string.
     */
    STRING, SHORT, INT, DOUBLE, DECIMAL, DATE, TIME, DATETIME, BOOLEAN, LONG, FLOAT, BYTE, BYTES, CHAR
  }

  public class Constant {
    /**
     * Getters return the values cached here. Each setter writes both the cache and the native
     * entry at idx.
     */
    private Constant(int idx, String name, ConstantType type, String expression, String description) {
      this.idx = idx;
      this.name = name;
      this.type = type;
      this.expression = expression;
      this.description = description;
    }

    private int idx;
    private String name;
    private ConstantType type;
    private String expression;
    private String description;

    public String getName() {
      return name;
    }

    public void setName(String name) throws DesignSdkException {
      // The native call runs first, so if it throws, the cached name keeps its old value.
      nSetName(ref, idx, name);
      this.name = name;
    }

    public ConstantType getType() {
      return type;
    }

    public void setType(ConstantType type) {
      this.type = type;
      // A null type throws NullPointerException.
      nSetType(ref, idx, type.name().toLowerCase(Locale.ROOT));
    }

    public String getExpression() {
      return expression;
    }

    public void setExpression(String expression) {
      this.expression = expression;
      nSetValue(ref, idx, expression);
    }

    public String getDescription() {
      return description;
    }

    public void setDescription(String description) {
      this.description = description;
      nSetDescription(ref, idx, description);
    }

    @Override
    public String toString() {
      return "Constant: " + this.getName() + " : " + this.getType().name().toLowerCase(Locale.ROOT) + " : " + this.getExpression()
          + " : " + this.getDescription();
    }
  }

  /**
   * Fills the given list with the constants of the ref
   */
  private native void nBuildList(int ref, List<Constant> set);

  private int ref;
  /**
   * This list represents all constants. It is re-built when needed
   */
  private List<Constant> constants = null;

  /**
   * This method returns the collection of Constant elements
   * 
   * @return List<Constant> the collection of constants.
   */
  public List<Constant> getConstants() {

    // A null list means the cache is stale. It is rebuilt from the native side on the next call.
    if (constants == null) {
      constants = new ArrayList<Constant>();
      nBuildList(ref, constants);
    }
    return constants;
  }

  /**
   * This method adds another Constant.
   * 
   * @return Constant the just added constant.
   */
  public Constant addConstant() {
    nAddConstant(ref);
    // We just force the Sets to update as that is cleaner than add & sorting this here.
    this.constants = null;
    getConstants();
    // Relies on the rebuilt list having the new entry last. Lists returned before this call are
    // not updated.
    return this.constants.get(this.constants.size() - 1);
  }

  /**
   * This method removes a Constant from the ref.
   * 
   * @param constant Constant to be removed.
   */
  public void removeConstant(Constant constant) {
    nRemoveConstant(ref, constant.idx);
    // The list object returned earlier still holds the removed entry, so call getConstants() again
    // after removing.
    this.constants = null;
  }

  /**
   * This method creates a Constant
   * 
   * @param idx Index of the Constant.
   * @param name Name of the Constant.
   * @param type Type of the constant
   * @param value Expression defining the constant
   * @param desc Description of the constant
   */
  public Constant addConstant(int idx, String name, String type, String value, String desc) {
    // Only builds a wrapper and changes neither the cached list nor the native side. The type is
    // upper-cased for the enum lookup ("datetime" becomes DATETIME). An unknown name throws
    // IllegalArgumentException, and a null type throws NullPointerException.
    return new Constant(idx, name, ConstantType.valueOf(type.toUpperCase(Locale.ROOT)), value, desc);
  }

  private static native void nRemoveConstant(int ref, int index);

  private static native void nAddConstant(int ref);

  private static native void nSetName(int ref, int index, String name) throws DesignSdkException;

  private static native void nSetType(int ref, int index, String type);

  private static native void nSetValue(int ref, int index, String value);

  private static native void nSetDescription(int ref, int index, String desc);
}
