package com.dornenor.di.designsdk.map;

/**
 * Represents the options for handling mismatched schemas for a dataflow.
 * Each constant has a description to provide a human-friendly name for
 * the behavior.  ERROR indicates that a dataflow with a mismatched
 * schema should be treated as an error. USE_MAP indicates that the
 * dataflow should use the schema defined within the map. BY_POS
 * indicates that the dataflow should use the schema defined within the
 * connection and match fields by position. BY_NAME
 * indicates that the dataflow should use the schema defined within the
 * connection but match fields by name.
 */
public enum SchemaMismatchHandling
{
      /**
       * The int form of each constant is its position in this list, so reordering or inserting
       * constants changes the stored values.
       */
      ERROR("Treat as Error")
    , USE_MAP("Use Map Schema")
    , BY_POS("Use Connection, Match by Position")
    , BY_NAME("Use Connection, Match by Name");
    
    private String description;
    
    private SchemaMismatchHandling(String description) { this.description = description; }
    public String getDescription() { return this.description; }
    
    /**
     * Index 2 gives BY_POS. Negative or out-of-range values give null.
     */
    public static SchemaMismatchHandling valueOf(int idx) { return idx >= 0 && idx < SchemaMismatchHandling.values().length ? SchemaMismatchHandling.values()[idx] : null; }
    /**
     * Same result as ordinal(). The -1 is never reached.
     */
    public int intValue() { for (int i=0; i < SchemaMismatchHandling.values().length; i++) { if (SchemaMismatchHandling.values()[i] == this) return i; } return -1; }
}
