package com.dornenor.di.designsdk.process;

import com.dornenor.di.designsdk.UserVariable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Manages individual user variables.
 */
public class ProcessUserVariable implements UserVariable {

    /**
     * Internal reference for the native object.
     */
    private int ref;

    /**
     * The lookup key for every native call. setName renames natively before updating this field.
     */
    private String name;

    private Datatype datatype;

    /**
     * Held only in Java. It is parsed once from the native type string and sent back whole after
     * every change. setDimensionCount keeps it at 0 to 3 entries.
     */
    private List<ArrayBounds> dimensions = new ArrayList<>();

    /**
     * Models the lower and upper bound of the dimensions. These represent the
     * starting and ending indices for corresponding array element. The elements
     * range from ({@link #lowerBound}...{@link #upperBound}).
     */
    class ArrayBounds implements com.dornenor.di.designsdk.UserVariable.ArrayBounds {
        private int lowerBound;
        private int upperBound;

        /**
         * Constructor.
         *
         * @param lowerBound
         *            Lower bound for the array. The element index for the bound
         *            starts here.
         * @param upperBound
         *            Upper bound for the array. The element index for the bound
         *            ends here.
         */
        public ArrayBounds(final int lowerBound, final int upperBound) {
            this.lowerBound = lowerBound;
            this.upperBound = upperBound;
        }

        /**
         * Returns the lower bound.
         *
         * @return Lower bound.
         */
        @Override
        public int getLowerBound() {
            return lowerBound;
        }

        /**
         * Sets the lower bound.
         *
         * @param lowerBound
         *            Lower bound.
         */
        @Override
        public void setLowerBound(final int lowerBound) {
            this.lowerBound = lowerBound;
            // Every bound change rebuilds and resends the full type string.
            buildAndSetNativeType();
        }

        /**
         * Returns the upper bound.
         *
         * @return Upper bound.
         */
        @Override
        public int getUpperBound() {
            return upperBound;
        }

        /**
         * Sets the upper bound.
         *
         * @param upperBound
         *            Upper bound.
         */
        @Override
        public void setUpperBound(final int upperBound) {
            this.upperBound = upperBound;
            buildAndSetNativeType();
        }

    }

    /**
     * Constructor.
     *
     * @param ref
     *            Internal reference for the associated process.
     * @param name
     *            Name of the user-defined variable.
     */
    public ProcessUserVariable(final int ref, final String name) {
        this.ref = ref;
        this.name = name;
        String dtstring = nGetDatatype(ref, name);
        // If parsing yields no datatype, the variable falls back to Variant. Nothing is written
        // back natively here.
        parseTypeString(dtstring);
        // Still not set? Set to Variant data type.
        if (datatype == null) {
            datatype = Datatype.Variant;
        }
    }

    /**
     * Duplicates the values of this variable into another one.
     *
     * @param target
     *            Target user variable to copy the values into.
     */
    void duplicateInto(final UserVariable target) {
        // The order matters: the datatype comes first, then the dimension count, which must create
        // target bounds for each index copied below. Each bound setter resends the type.
        target.setDatatype(this.getDatatype());
        target.setInitialValue(this.getInitialValue());
        target.setDescription(this.getDescription());
        target.setPublic(this.isPublic());
        int dimCount = this.getDimensionCount();
        target.setDimensionCount(dimCount);
        if (dimCount > 0) {
            for (int dim = 0; dim < dimCount; ++dim) {
                ArrayBounds bounds = this.getBounds(dim);
                if (bounds == null) {
                    continue;
                }
                UserVariable.ArrayBounds varBounds = target.getBounds(dim);
                varBounds.setLowerBound(bounds.getLowerBound());
                varBounds.setUpperBound(bounds.getUpperBound());
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(final String newname) {
        // The native rename must use the old name, so the field changes only afterwards.
        nSetName(ref, name, newname);
        this.name = newname;
    }

    @Override
    public Datatype getDatatype() {
        return datatype;
    }

    @Override
    public void setDatatype(Datatype datatype) {
        // datatype validation required. Can not accept NULL here.
        this.datatype = datatype;
        // A null datatype makes this rebuild throw IllegalStateException.
        buildAndSetNativeType();
    }

    @Override
    public String getInitialValue() {
        // The initial value, public flag and description live only natively and are read on every
        // call.
        return nGetValue(ref, name);
    }

    @Override
    public void setInitialValue(String value) {
        nSetValue(ref, name, value);
    }

    @Override
    public boolean isPublic() {
        return nIsPublic(ref, name);
    }

    @Override
    public void setPublic(boolean isPublic) {
        nSetPublic(ref, name, isPublic);
    }

    @Override
    public String getDescription() {
        return nGetDescription(ref, name);
    }

    @Override
    public void setDescription(String desc) {
        nSetDescription(ref, name, desc);
    }

    @Override
    public int getDimensionCount() {
        return dimensions.size();
    }

    @Override
    public void setDimensionCount(int dims) {
        // The count is clamped to 0..3, so 5 becomes 3 and -1 becomes 0. Shrinking drops the
        // highest dimensions, and new ones start as 0 to 0.
        if (dims < 0) {
            dims = 0;
        }
        if (dims > 3) {
            dims = 3;
        }

        // make sure list is big enough for that
        while (dimensions.size() > dims) {
            dimensions.remove(dimensions.size() - 1);
        }

        while (dimensions.size() < dims) {
            dimensions.add(new ArrayBounds(0, 0));
        }
        buildAndSetNativeType();
    }

    @Override
    public ArrayBounds getBounds(int dim) {
        // An out-of-range index returns null instead of throwing.
        if ((dim >= 0) && (dim < dimensions.size())) {
            return dimensions.get(dim);
        }
        return null;
    }

    /**
     * Builds up and sets the native type.
     */
    private void buildAndSetNativeType() {
        // assemble datatype full string
        if (datatype == null) {
            throw new IllegalStateException("Datatype can not be null"); //$NON-NLS-1$
        }
        // Format is the datatype name, plus "(lower to upper,...)" when there are dimensions. Two
        // dimensions give something like "(0 to 9,1 to 3)"; with none, only the name is sent.
        String dtstring = datatype.name();
        String dimstring = ""; //$NON-NLS-1$
        for (ArrayBounds bound : dimensions) {
            if (!dimstring.isEmpty()) {
                dimstring += ","; //$NON-NLS-1$
            }
            dimstring += bound.getLowerBound() + " to " + bound.getUpperBound(); //$NON-NLS-1$
        }
        if (!dimstring.isEmpty()) {
            dtstring += "(" + dimstring + ")"; //$NON-NLS-1$ //$NON-NLS-2$
        }

        nSetDatatype(ref, name, dtstring);
    }

    /**
     * Parses the type string for the variable.
     *
     * @param dtstring
     *            Description of the data type as a string.
     */
    private void parseTypeString(String dtstring) {
        // Expects "Name" or "Name(dims)" with ')' as the last character, since the final character
        // is dropped unconditionally. Dimensions that fail to parse are skipped silently.
        int npos = dtstring.indexOf('(');
        dimensions.clear();
        datatype = null;
        if (npos == -1) {
            // simple
            datatype = Datatype.valueOfV9Datatype(dtstring);
        } else {
            // parse dimensions, as well
            datatype = Datatype.valueOfV9Datatype(dtstring.substring(0, npos));
            // parse each dimension
            dtstring = dtstring.substring(npos + 1, dtstring.length() - 1);
            while (dtstring.contains(",")) { //$NON-NLS-1$
                int pos = dtstring.indexOf(',');
                String mydim = dtstring.substring(0, pos).trim();
                ArrayBounds bounds = parseBounds(mydim);
                if (bounds != null) {
                    dimensions.add(bounds);
                }
                dtstring = dtstring.substring(pos + 1);
            }
            ArrayBounds bounds = parseBounds(dtstring.trim());
            if (bounds != null) {
                dimensions.add(bounds);
            }
        }
    }

    /**
     * Parses the bounds from a given text string.
     *
     * @param text
     *            Text string to parse.
     * @return The parsed bounds from the string, as an {@link ArrayBounds}
     *         object.
     */
    private ArrayBounds parseBounds(String text) {
        text = text.toLowerCase();
        // A single number n means 0 to n, and "a to b" means a to b, with "TO" matched after
        // lowercasing. Only digits match, so negative bounds are dropped. Values beyond int range
        // throw NumberFormatException; "5" gives 0 to 5.
        Pattern pattern = Pattern.compile("([0-9]+)( +to +([0-9]+))?"); //$NON-NLS-1$
        Matcher matcher = pattern.matcher(text);
        if (!matcher.matches()) {
            return null;
        }
        int first = Integer.valueOf(matcher.group(1)).intValue();
        ArrayBounds bounds;
        if ((matcher.group(3) != null) && (!matcher.group(3).isEmpty())) {
            bounds = new ArrayBounds(first, Integer.valueOf(matcher.group(3)).intValue());
        } else {
            bounds = new ArrayBounds(0, first);
        }
        return bounds;
    }

    private native static void nSetName(final int ref, final String oldName, final String newName);

    private native static String nGetDatatype(final int ref, final String name);

    private native static void nSetDatatype(final int ref, final String name, final String datatype);

    private native static boolean nIsPublic(final int ref, final String name);

    private native static void nSetPublic(final int ref, final String name, final boolean isPublic);

    private native static String nGetValue(final int ref, final String name);

    private native static void nSetValue(final int ref, final String name, final String value);

    private native static String nGetDescription(final int ref, final String name);

    private native static void nSetDescription(final int ref, final String name, final String desc);
}
