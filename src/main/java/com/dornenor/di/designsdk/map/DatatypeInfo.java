/*
 * Reads the properties of one datatype entry from a list held in native code. The list is
 * addressed by the ref and controlNumber pair given at construction. Every getter passes that pair
 * plus the current index to a static native method, so its result depends on which entry was last
 * chosen through setIndex, setTypeCode or setTypeName. The index starts at 0. The *Mode getters
 * turn a native ordinal into PropMode, and the *Mask getters expand a native bit mask into
 * constants of the DatatypeProperties enums. The list helpers walk every entry by loop counter and
 * never move the chosen index.
 */
package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.DesignSdkException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Works as a cursor over the list: one instance can inspect each datatype in turn by changing
 * index. Nothing is cached in Java, so every call reads the native value again.
 */
public class DatatypeInfo implements DatatypeProperties, Serializable {

    private int ref;
    private int controlNumber;
    /**
     * Position of the chosen entry. It stays 0 until a setter moves it. setIndex keeps it within
     * 0..size()-1, while setTypeCode and setTypeName store whatever the native lookup returns.
     */
    private int index;

    /**
     * Package-private, so instances are made by code in this package. The index is not checked
     * here, so with an empty list the getters still pass 0 to native code.
     */
    DatatypeInfo(int ref, int controlNumber) {
        this.ref = ref;
        this.controlNumber = controlNumber;
    }

    /**
     * Declared order matters: each *Mode getter indexes values() with the native int, so 0 means
     * READWRITE, 1 READONLY and 2 NOTUSED. Any other number throws ArrayIndexOutOfBoundsException.
     */
    public enum PropMode {
        READWRITE, READONLY, NOTUSED;
    }

    @Override
    public String getAlias() throws DesignSdkException {
        return nGetAlias(ref, controlNumber, index);
    }

    @Override
    public AlignType getAlign() {
        // AlignType.valueOf(long) needs an exact match with one bit value. A native value of 0, or
        // one with several bits set such as 3, gives null rather than an exception.
        return AlignType.valueOf(nGetAlign(ref, controlNumber, index));
    }

    public PropMode getAlignMode() {
        return PropMode.values()[nGetAlignMode(ref, controlNumber, index)];
    }

    /**
     * Not part of DatatypeProperties; it lists every alignment the current entry allows, in
     * ascending bit order. A mask of 0 gives an empty list, and bits above 16 are ignored.
     */
    public List<AlignType> getAlignMask() {
        List<DatatypeProperties.AlignType> ret = new ArrayList<DatatypeProperties.AlignType>();
        long mask = nGetAlignMask(ref, controlNumber, index);
        // Tests bits 1<<0 up to 1<<(count-1), one for each AlignType constant, and maps each set
        // bit back through valueOf. For a mask of 18 (binary 10010) the loop finds bit 2 at i=1
        // and bit 16 at i=4, giving [Right, General]. This works because the constants carry 1, 2,
        // 4, 8, 16 in declaration order.
        for (int i = 0; i < AlignType.values().length; i++) {
            int bit = (1 << i);
            if (((mask & bit) == bit)) {
                ret.add(DatatypeProperties.AlignType.valueOf(bit));
            }
        }
        return ret;
    }

    @Override
    public boolean isAutoIncrement() {
        return nIsAutoIncrement(ref, controlNumber, index);
    }

    @Override
    public boolean isCurrency() {
        return nIsCurrency(ref, controlNumber, index);
    }

    @Override
    public boolean isDisplay() {
        return nIsDisplay(ref, controlNumber, index);
    }



    /* (non-Javadoc)
     * @see com.dornenor.di.designsdk.map.DatatypeProperties#isSigned()
     */
    @Override
    public boolean isSigned() {
        return nIsSigned(ref, controlNumber, index);
    }

    public PropMode getSignedMode() {
        return PropMode.values()[nGetSignedMode(ref, controlNumber, index)];
    }

    @Override
    public boolean isMSBFirst() {
        return nIsMSBFirst(ref, controlNumber, index);
    }

    public PropMode getMSBFirstMode() {
        return PropMode.values()[nGetMSBFirstMode(ref, controlNumber, index)];
    }

    @Override
    public boolean isVariableLength() {
        return nIsVariableLength(ref, controlNumber, index);
    }

    public PropMode getVariableLengthMode() {
        return PropMode.values()[nGetVariableLengthMode(ref, controlNumber, index)];
    }

    @Override
    public int getDecimalPlaces() {
        return nGetDecimalPlaces(ref, controlNumber, index);
    }

    public PropMode getDecimalPlacesMode() {
        return PropMode.values()[nGetDecimalPlacesMode(ref, controlNumber, index)];
    }

    /**
     * Both bounds come straight from native code; nothing here checks getDecimalPlaces against
     * them.
     */
    public int getMaxDecimalPlaces() {
        return nGetMaxDecimalPlaces(ref, controlNumber, index);
    }

    public int getMinDecimalPlaces() {
        return nGetMinDecimalPlaces(ref, controlNumber, index);
    }

    @Override
    public String getDecimalSeparator() {
        return nGetDecimalSeparator(ref, controlNumber, index);
    }

    public PropMode getDecimalSeparatorMode() {
        return PropMode.values()[nGetDecimalSeparatorMode(ref, controlNumber, index)];
    }

    @Override
    public String getThousandSeparator() {
        return nGetThousandSeparator(ref, controlNumber, index);
    }

    public PropMode getThousandSeparatorMode() {
        return PropMode.values()[nGetThousandSeparatorMode(ref, controlNumber, index)];
    }

    @Override
    public String getDefinition() {
        return nGetDefinition(ref, controlNumber, index);
    }



    @Override
    public int getGenericType() {
        return nGetGenericType(ref, controlNumber, index);
    }

    @Override
    public String getGenericTypeName() {
        return nGetGenericTypeName(ref, controlNumber, index);
    }

    @Override
    public long getLength() throws DesignSdkException {
        // nGetLength returns an int, which is widened to the long the interface declares.
        // getMaxLength, getMinLength and the three precision getters widen in the same way.
        return nGetLength(ref, controlNumber, index);
    }

    public PropMode getLengthMode() {
        return PropMode.values()[nGetLengthMode(ref, controlNumber, index)];
    }

    public long getMaxLength() {
        return nGetMaxLength(ref, controlNumber, index);
    }

    public long getMinLength() {
        return nGetMinLength(ref, controlNumber, index);
    }

    @Override
    public long getPrecision() {
        return nGetPrecision(ref, controlNumber, index);
    }

    public PropMode getPrecisionMode() {
        return PropMode.values()[nGetPrecisionMode(ref, controlNumber, index)];
    }

    public long getMaxPrecision() {
        return nGetMaxPrecision(ref, controlNumber, index);
    }

    public long getMinPrecision() {
        return nGetMinPrecision(ref, controlNumber, index);
    }

    @Override
    public int getScale() {
        return nGetScale(ref, controlNumber, index);
    }

    public PropMode getScaleMode() {
        return PropMode.values()[nGetScaleMode(ref, controlNumber, index)];
    }

    public int getMaxScale() {
        return nGetMaxScale(ref, controlNumber, index);
    }

    public int getMinScale() {
        return nGetMinScale(ref, controlNumber, index);
    }

    @Override
    public NegType getNegType() {
        // Same exact-match rule as getAlign: a native value that is not a single NegType bit gives
        // null.
        return NegType.valueOf(nGetNegType(ref, controlNumber, index));
    }

    public PropMode getNegTypeMode() {
        return PropMode.values()[nGetNegTypeMode(ref, controlNumber, index)];
    }

    /**
     * Same bit walk as getAlignMask over six constants (bits 1 to 32). For example, a mask of 5
     * yields [NORMAL, CR], and bits from 64 up are not examined.
     */
    public List<NegType> getNegTypeMask() {
        List<DatatypeProperties.NegType> ret = new ArrayList<DatatypeProperties.NegType>();
        long mask = nGetNegTypeMask(ref, controlNumber, index);
        for (int i = 0; i < NegType.values().length; i++) {
            int bit = (1 << i);
            if (((mask & bit) == bit)) {
                ret.add(DatatypeProperties.NegType.valueOf(bit));
            }
        }
        return ret;
    }

    @Override
    public String getPadChar() {
        return nGetPadChar(ref, controlNumber, index);
    }

    public PropMode getPadCharMode() {
        return PropMode.values()[nGetPadCharMode(ref, controlNumber, index)];
    }

    @Override
    public String getPicture() {
        return nGetPicture(ref, controlNumber, index);
    }

    public PropMode getPictureMode() {
        return PropMode.values()[nGetPictureMode(ref, controlNumber, index)];
    }

    @Override
    public SignPosition getSignPosition() {
        // The native accessors here use the shorter SignPos name. A value that is not one of the
        // five single bits gives null.
        return SignPosition.valueOf(nGetSignPos(ref, controlNumber, index));
    }

    public PropMode getSignPositionMode() {
        return PropMode.values()[nGetSignPosMode(ref, controlNumber, index)];
    }

    /**
     * Walks bits 1 to 16, one per SignPosition constant. A mask of 12 gives [FIRST, LAST].
     */
    public List<SignPosition> getSignPositionMask() {
        List<DatatypeProperties.SignPosition> ret = new ArrayList<DatatypeProperties.SignPosition>();
        long mask = nGetSignPosMask(ref, controlNumber, index);
        for (int i = 0; i < SignPosition.values().length; i++) {
            int bit = (1 << i);
            if (((mask & bit) == bit)) {
                ret.add(DatatypeProperties.SignPosition.valueOf(bit));
            }
        }
        return ret;
    }

    @Override
    public SignStyle getSignStyle() {
        // As with the other enum getters, there is no exception for an unmatched value, only null.
        return SignStyle.valueOf(nGetSignStyle(ref, controlNumber, index));
    }

    public PropMode getSignStyleMode() {
        return PropMode.values()[nGetSignStyleMode(ref, controlNumber, index)];
    }

    /**
     * SignStyle has thirteen constants, so bits 1 to 4096 are tested. A mask of 96 (32 + 64)
     * yields [CR, DB].
     */
    public List<SignStyle> getSignStyleMask() {
        List<DatatypeProperties.SignStyle> ret = new ArrayList<DatatypeProperties.SignStyle>();
        long mask = nGetSignStyleMask(ref, controlNumber, index);
        for (int i = 0; i < SignStyle.values().length; i++) {
            int bit = (1 << i);
            if (((mask & bit) == bit)) {
                ret.add(DatatypeProperties.SignStyle.valueOf(bit));
            }
        }
        return ret;
    }

    @Override
    public boolean isAllowNulls() {
        return nIsNullsAllowed(ref, controlNumber, index);
    }

    public PropMode getAllowNullsMode() {
        return PropMode.values()[nGetIsNullsAllowedMode(ref, controlNumber, index)];
    }

    @Override
    public int getTypeCode() {
        return nGetTypeCode(ref, controlNumber, index);
    }

    @Override
    public String getTypeName() {
        return nGetTypeName(ref, controlNumber, index);
    }

    /**
     * Read from native code on every call. setIndex and the list helpers call it again each time
     * they check a bound, so the loops re-read the count on each pass.
     */
    public int size() {
        return nCount(ref, controlNumber);
    }

    public int getIndex() {
        return index;
    }

    /**
     * Rejects any index outside 0..size()-1 before storing it, so a failed call leaves the
     * previous selection in place. With an empty list every index is rejected.
     */
    public void setIndex(int idx) {
        if (idx< 0 || idx >= size()) {
            throw new IndexOutOfBoundsException("Index must be between 0 and "+ (size()-1));
        }
        this.index = idx;
    }

    /**
     * Passes the loop counter, not the index field, so the chosen entry is unchanged afterwards.
     * An empty list gives an empty result.
     */
    public List<String> typeNameList() {
        List<String> ret = new ArrayList<String>();
        for (int i=0; i < size(); i++) {
            ret.add(nGetTypeName(ref, controlNumber, i));
        }
        return ret;
    }

    /**
     * Same walk as typeNameList, returning aliases in index order so position i matches entry i.
     */
    public List<String> typeAliasList() {
        List<String> ret = new ArrayList<String>();
        for (int i=0; i < size(); i++) {
            ret.add(nGetAlias(ref, controlNumber, i));
        }
        return ret;
    }

    /**
     * Same walk, returning type codes boxed as Integer in index order.
     */
    public List<Integer> typeCodeList() {
        List<Integer> ret = new ArrayList<Integer>();
        for (int i=0; i < size(); i++) {
            ret.add(nGetTypeCode(ref, controlNumber, i));
        }
        return ret;
    }

    /**
     * Selects the entry with the given type code through a native lookup that reports -1 for no
     * match. On -1 it throws IndexOutOfBoundsException and index keeps its old value. Any other
     * result is stored without the range check that setIndex makes.
     */
    public void setTypeCode(int code) {
        int idx = nIndexOf(ref, controlNumber, code);
        if (idx == -1) {
            throw new IndexOutOfBoundsException("Type code "+ code + " not found in list");
        }
        index = idx;
    }

    /**
     * Same selection by name: -1 throws and leaves index as it was. A null name is handed to the
     * native lookup unchanged.
     */
    public void setTypeName(String name) {
        int idx = nIndexOfName(ref, controlNumber, name);
        if (idx == -1) {
            throw new IndexOutOfBoundsException("Type '"+ name + "' not found in list");
        }
        index = idx;
    }


    /**
     * Every native accessor is static and receives the list's ref and controlNumber explicitly.
     * Those taking index read one entry, while nCount, nIndexOf and nIndexOfName work on the whole
     * list.
     */
    private static native int nCount(int ref, int controlNumber);

    private static native int nIndexOf(int ref, int controlNumber, int code);

    private static native int nIndexOfName(int ref, int controlNumber, String name);


    private static native int nGetTypeCode(int ref, int controlNumber, int index);

    private static native String nGetTypeName(int ref, int controlNumber, int index);

    private static native String nGetAlias(int ref, int controlNumber, int index);

    private static native long nGetAlign(int ref, int controlNumber, int index);

    private static native long nGetAlignMask(int ref, int controlNumber, int index);

    private static native int nGetAlignMode(int ref, int controlNumber, int index);

    private static native boolean nIsAutoIncrement(int ref, int controlNumber, int index);

    private static native boolean nIsCurrency(int ref, int controlNumber, int index);

    private static native boolean nIsDisplay(int ref, int controlNumber, int index);

    private static native boolean nIsMSBFirst(int ref, int controlNumber, int index);

    private static native int nGetMSBFirstMode(int ref, int controlNumber, int index);

    private static native boolean nIsNullsAllowed(int ref, int controlNumber, int index);

    private static native int nGetIsNullsAllowedMode(int ref, int controlNumber, int index);

    private static native boolean nIsSigned(int ref, int controlNumber, int index);

    private static native int nGetSignedMode(int ref, int controlNumber, int index);

    private static native boolean nIsVariableLength(int ref, int controlNumber, int index);

    private static native int nGetVariableLengthMode(int ref, int controlNumber, int index);

    private static native int nGetDecimalPlaces(int ref, int controlNumber, int index);

    private static native int nGetMinDecimalPlaces(int ref, int controlNumber, int index);

    private static native int nGetMaxDecimalPlaces(int ref, int controlNumber, int index);

    private static native int nGetDecimalPlacesMode(int ref, int controlNumber, int index);

    private static native String nGetDecimalSeparator(int ref, int controlNumber, int index);

    private static native int nGetDecimalSeparatorMode(int ref, int controlNumber, int index);

    private static native String nGetThousandSeparator(int ref, int controlNumber, int index);

    private static native int nGetThousandSeparatorMode(int ref, int controlNumber, int index);

    private static native String nGetDefinition(int ref, int controlNumber, int index);


    private static native String nGetGenericTypeName(int ref, int controlNumber, int index);

    private static native int nGetGenericType(int ref, int controlNumber, int index);

    private static native int nGetLength(int ref, int controlNumber, int index);

    private static native int nGetMinLength(int ref, int controlNumber, int index);

    private static native int nGetMaxLength(int ref, int controlNumber, int index);

    private static native int nGetLengthMode(int ref, int controlNumber, int index);

    private static native int nGetPrecision(int ref, int controlNumber, int index);

    private static native int nGetMinPrecision(int ref, int controlNumber, int index);

    private static native int nGetMaxPrecision(int ref, int controlNumber, int index);

    private static native int nGetPrecisionMode(int ref, int controlNumber, int index);

    private static native int nGetScale(int ref, int controlNumber, int index);

    private static native int nGetMinScale(int ref, int controlNumber, int index);

    private static native int nGetMaxScale(int ref, int controlNumber, int index);

    private static native int nGetScaleMode(int ref, int controlNumber, int index);

    private static native long nGetNegType(int ref, int controlNumber, int index);

    private static native long nGetNegTypeMask(int ref, int controlNumber, int index);

    private static native int nGetNegTypeMode(int ref, int controlNumber, int index);

    private static native String nGetPadChar(int ref, int controlNumber, int index);

    private static native int nGetPadCharMode(int ref, int controlNumber, int index);

    private static native String nGetPicture(int ref, int controlNumber, int index);

    private static native int nGetPictureMode(int ref, int controlNumber, int index);

    private static native long nGetSignPos(int ref, int controlNumber, int index);

    private static native long nGetSignPosMask(int ref, int controlNumber, int index);

    private static native int nGetSignPosMode(int ref, int controlNumber, int index);

    private static native long nGetSignStyle(int ref, int controlNumber, int index);

    private static native long nGetSignStyleMask(int ref, int controlNumber, int index);

    private static native int nGetSignStyleMode(int ref, int controlNumber, int index);

}
