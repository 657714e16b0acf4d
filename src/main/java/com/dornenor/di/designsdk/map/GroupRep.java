package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.DesignSdkException;

/**
 * Defines the common interface to all data structures (nodes, groups)
 * which can clearly identify their contents.
 *
 */
public interface GroupRep {

    /**
     * Group kinds, each tied to a numeric code from 90 to 93.
     */
    public enum GroupType {
        Sequence(90),
        Choice(91),
        All(92),
        Inherited(93);

        /**
         * Code for this group kind; typeFor maps it back.
         */
        private int datatype;

        /**
         * Each constant carries a distinct code, which typeFor relies on to find a single match.
         */
        private GroupType(int datatype) {
            this.datatype = datatype;
        }

        /**
         * Inverse of typeFor.
         */
        public int getDatatype() {
            return datatype;
        }

        /**
         * Package-private lookup that scans in declaration order. An unmatched code returns null,
         * for example typeFor(94), so callers must null-check.
         */
        static GroupType typeFor(int type) {
            for (GroupType gt : GroupType.values()) {
                if (gt.getDatatype() == type) {
                    return gt;
                }
            }
            return null;
        }

    };

    /**
     * Gets the number of groups directly owned by the current structure
     *
     * @return an integer value that contains the field group count
     */
    int groupCount();

    /**
     * Gets the current group position.
     *
     * @return the current group position
     *
     * This is a read/write property
     */
    int getGroupPosition();

    /**
     * Selects which group later calls act on; getGroupPosition reads it back.
     */
    void setGroupPosition(int position);

    /**
     * Selects the current group by name instead of by position.
     */
    void setGroupPositionByName(String groupName);

    /**
     * Returns field rep object for currently selected group.
     *
     * @return the field rep object
     */
    FieldRep getFields();

    /**
     * Moves field in a group at particular location.
     *
     * @param fieldsGroupPos
     * @param fieldPos
     */
    void moveField(int fieldsGroupPos, int fieldPos)
            throws DesignSdkException;

    /**
     * <p>
     * Gets the name of the GroupRep object.
     * </p>
     *
     * @return a java.lang.String value that contains the name of the group rep.
     *
     * @see #setName
     */
    public String getName();

    /**
     * <p>
     * Sets the name for the GroupRep to the value of <code>newName</code>.
     * </p>
     */
    public void setName(String newName);

    /**
     * <p>
     * Gets the type of the group.
     * </p>
     *
     * @return GroupRep.GroupType.
     *
     * @see #setType
     */
    public GroupRep.GroupType getType();

    /**
     * <p>
     * Sets the type of the group.
     * </p>
     *
     * @param newType
     *
     * @see #getType
     */
    public void setType(GroupType newType);

    /**
     * Get the minimum number of occurrences if this group occurs in a
     * choice or sequence
     *
     * @return the minimum number of occurrences
     */
    long getMinOccurs();

    /**
     * Set the minimum number of occurrences if this group occurs in a
     * choice or sequence
     *
     * @param minOccurs the minimum number of occurrences
     */
    void setMinOccurs(long minOccurs) throws DesignSdkException;

    /**
     * Get the maximum number of occurrences if this group occurs in a
     * choice or sequence
     *
     * @return the maximum number of occurrences
     */
    long getMaxOccurs();

    /**
     * Set the maximum number of occurrences if this group occurs in a
     * choice or sequence
     *
     * @param maxOccurs the maximum number of occurrences
     */
    void setMaxOccurs(long maxOccurs) throws DesignSdkException;

    /**
     * <p>
     * Adds a new <code> Field</code> after the current
     * selection with the specified name
     * </p>
     *
     * @param newFieldName a java.lang.String value that specifies the name of the field to add.
     */
    void add(String newFieldName)
            throws DesignSdkException;

    /**
     * Deletes the group.
     */
    void delete()
            throws DesignSdkException;

    /**
     * Moves the current group to another position in the
     * group array.
     *
     * @param aOtherGroupPosition
     */
    void move(int aOtherGroupPosition)
            throws DesignSdkException;

    /**
     * Recognition rules attached to this group; read without DesignSdkException.
     */
    public RecognitionRuleset getRules();

    /**
     * Replaces the group's recognition rules; unlike the getter, this may throw
     * DesignSdkException.
     */
    public void setRules(RecognitionRuleset rules)
            throws DesignSdkException;

    /**
     * Discriminator of this group, as plain text.
     */
    public String getDiscriminator();

    /**
     * Sets the discriminator; unlike the getter, this may throw DesignSdkException.
     */
    public void setDiscriminator(String discriminator)
            throws DesignSdkException;

}
