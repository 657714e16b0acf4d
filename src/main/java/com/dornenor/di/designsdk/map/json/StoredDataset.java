/*
 * Wraps the JSON written and read by JsonStoredConnection, holding either a plain dataset or a
 * named dataset; null members are left out when written.
 */
package com.dornenor.di.designsdk.map.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.pervasive.di.artifacts.dataset.Dataset;
import com.pervasive.di.artifacts.runtimeconfig.NamedDataset;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonIgnoreProperties("namedDataset")
public class StoredDataset {
  private Dataset dataset;
  /**
   * The named dataset is held under the JSON key named_dataset, which is what load checks after
   * the plain dataset.
   */
  @JsonProperty("named_dataset")
  private NamedDataset namedDataset;

  public Dataset getDataset() {
    return dataset;
  }

  public void setDataset(Dataset dataset) {
    this.dataset = dataset;
  }

  public NamedDataset getNamedDataset() {
    return namedDataset;
  }

  public void setNamedDataset(NamedDataset namedDataset) {
    this.namedDataset = namedDataset;
  }
}
