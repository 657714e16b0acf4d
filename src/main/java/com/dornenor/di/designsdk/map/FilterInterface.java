package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.DesignSdkException;

/**
 * Describes the collection of filters to apply to input streams.
 *
 */
public interface FilterInterface {
    /**
     * The number of filters in this interface
     *
     * @return The number of filters
     */
    int filterCount() throws DesignSdkException;

    /**
     * The current filter position
     *
     * @return The position of the filter
     */
    int getPosition() throws DesignSdkException;

    /**
     * Sets the current filter position
     *
     * @param newPosition the filter position
     */
    void setPosition(int newPosition) throws DesignSdkException;

    /**
     * Gets the filter expression for the current position
     *
     * @return The filter expression
     */
    String getExpression() throws DesignSdkException;

    /**
     * Sets the filter expression for the current position
     *
     * @param expression the filter expression
     */
    void setExpression(String expression) throws DesignSdkException;

    /**
     * Deletes an expression at the current position.
     *
     */
    void deleteFilter() throws DesignSdkException;

    /**
     * Clears all filters.
     *
     */
    void clearFilters() throws DesignSdkException;

    /**
     * Inserts a blank filter at the current position.
     *
     */
    void insertFilterBefore() throws DesignSdkException;

    /**
     * Inserts a blank filter after the current position.
     *
     */
    void insertFilterAfter() throws DesignSdkException;

    /**
     * Returns the Record Limit to be read from the DataStream.
     *
     * @return The record limit
     */
    long getFilterRecordLimit() throws DesignSdkException;

    /**
     * Sets the Record Limit to be read from the DataStream.
     *
     * @param limit The record limit
     */
    void setFilterRecordLimit(long limit) throws DesignSdkException;
}
