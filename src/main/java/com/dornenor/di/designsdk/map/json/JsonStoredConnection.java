/*
 * Saves a connector control's settings to a JSON file and loads them back. On save, the control
 * builds a named dataset, gets author, date and version metadata, and is written pretty-printed
 * inside a StoredDataset wrapper. On load, either wrapper shape is read. The dataset type must
 * match the control's kind, the connector type is set, and then connection parts, options, schema,
 * sampling, filters and sort keys are applied in turn. Every step reads the control through
 * control.get(). save and load refuse to run when that returns null.
 */
package com.dornenor.di.designsdk.map.json;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.ErrorCodes;
import com.dornenor.di.designsdk.map.ControlCommon;
import com.dornenor.di.designsdk.map.ControlInterface;
import com.dornenor.di.designsdk.map.FieldType;
import com.dornenor.di.designsdk.map.FilterInterface;
import com.dornenor.di.designsdk.map.SampleInterface;
import com.dornenor.di.designsdk.map.SchemaMismatchHandling;
import com.dornenor.di.designsdk.map.SortInterface;
import com.dornenor.di.designsdk.map.SourceInterface;
import com.dornenor.di.designsdk.map.SourceRep;
import com.dornenor.di.designsdk.map.StoredConnection;
import com.dornenor.di.designsdk.map.TargetRep;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.pervasive.di.artifacts.dataset.ConnectionInfo;
import com.pervasive.di.artifacts.dataset.Dataset;
import com.pervasive.di.artifacts.dataset.Filter;
import com.pervasive.di.artifacts.dataset.FilterInfo;
import com.pervasive.di.artifacts.dataset.SampleInfo;
import com.pervasive.di.artifacts.dataset.SessionInfo;
import com.pervasive.di.artifacts.dataset.SortInfo;
import com.pervasive.di.artifacts.dataset.SortKey;
import com.pervasive.di.artifacts.runtimeconfig.NamedDataset;
import com.pervasive.di.artifacts.shared.ArtifactMetadata;
import com.pervasive.di.artifacts.shared.NameValuePair;
import com.pervasive.di.artifacts.shared.SchemaMismatchOption;

import java.io.File;
import java.io.IOException;

public class JsonStoredConnection extends StoredConnection {

  public JsonStoredConnection(ControlInterface control) {
    super(control);
  }

  @Override
  public void save(String fileName) throws DesignSdkException {
    ControlInterface c = control.get();
    if (c == null) {
      throw new IllegalStateException("Control is out of scope!");
    }
    
    NamedDataset nds = c.createDataset();
    // A stored connection without a connector name can't be loaded back through setupControl, so
    // saving it is refused with the write error code.
    if (!isNotEmpty(nds.getDataset().getSessionInfo().getConnector())) {
      throw new DesignSdkException(ErrorCodes.CTRL_XML_WRITE_ERROR,
        "Must have connection type set to save stored connection");
    }
    // Only the named dataset is set, so with the NON_NULL inclusion on StoredDataset the saved
    // file carries just that entry.
    StoredDataset sds = new StoredDataset();
    sds.setNamedDataset(nds);
    nds.getDataset().setArtifactMetadata(createMetadata());
    
    ObjectMapper mapper = new ObjectMapper();
    mapper.configure(SerializationFeature.INDENT_OUTPUT, true);
    try {
      // Any IOException from Jackson, including a path that can't be written, is rethrown as a
      // DesignSdkException with the write error code and the cause kept.
      mapper.writeValue(new File(fileName), sds);
    } catch (IOException ex) {
      throw new DesignSdkException(ErrorCodes.CTRL_XML_WRITE_ERROR,
        "Error writing JSON dataset: " + ex.getLocalizedMessage(), ex);
    }
  }

  /**
   * Copies this stored connection's inherited metadata fields through the goodUsername, goodDate
   * and goodVersion helpers; the description is passed as is.
   */
  private ArtifactMetadata createMetadata() {
    ArtifactMetadata md = new ArtifactMetadata();
    
    md.setAuthor(goodUsername(author));
    md.setCreator(goodUsername(creator));
    md.setDateCreated(goodDate(creationDate));
    md.setDateModified(goodDate(modificationDate));
    md.setDescription(description);
    md.setVersion(goodVersion());
    
    return md;
  }

  @Override
  public void load(String fileName) throws DesignSdkException {
    ControlInterface c = control.get();
    if (c == null) {
      throw new IllegalStateException("Control is out of scope!");
    }
    
    ObjectMapper mapper = new ObjectMapper();
    try {
      StoredDataset sds = mapper.readValue(new File(fileName), StoredDataset.class);
      // A top-level dataset wins over a named one, and only the named form carries a schema
      // mismatch option; a file with neither leaves the control unchanged.
      if (sds.getDataset() != null) {
        setupControl(sds.getDataset());
      } else if (sds.getNamedDataset() != null) {
        setupControl(sds.getNamedDataset().getDataset());
        c.setSchemaMismatchHandling(mapMismatchHandling(
          sds.getNamedDataset().getSchemaMismatchOption()));
      }
    } catch (IOException ex) {
      throw new DesignSdkException(ErrorCodes.CTRL_XML_READ_ERROR,
        "Error reading JSON dataset: " + ex.getLocalizedMessage(), ex);
    }
  }

  private SchemaMismatchHandling mapMismatchHandling(SchemaMismatchOption smo) {
    // Any option other than the three listed, as seen by this switch, maps to ERROR handling.
    switch (smo) {
      case use_map: return SchemaMismatchHandling.USE_MAP;
      case use_connection_match_by_name:
        return SchemaMismatchHandling.BY_NAME;
      case use_connection_match_by_position: 
        return SchemaMismatchHandling.BY_POS;
      default: return SchemaMismatchHandling.ERROR;
    }
  }
  
  private void setupControl(Dataset dataset) throws DesignSdkException {
    ControlInterface c = control.get();
    
    SessionInfo si = dataset.getSessionInfo();
    // The check runs before any setter, so a source dataset offered to a target control, or the
    // reverse, fails without changing the control.
    switch (si.getType()) {
      case source: if (!(c instanceof SourceInterface)) {
          throw new DesignSdkException(ErrorCodes.CTRL_XML_READ_ERROR,
            "Can only apply a Source dataset to a Source connector");
      }
      break;
      case target: if (!(c instanceof TargetRep)) {
          throw new DesignSdkException(ErrorCodes.CTRL_XML_READ_ERROR,
            "Can only apply a Target dataset to a Target connector");
        }
      break;
      default: throw new DesignSdkException(ErrorCodes.CTRL_XML_READ_ERROR,
        "Unable to apply an unknown dataset type");
    }
    
    // use setConnectionTypeName to get the properties set up correctly
    c.setConnectionTypeName(null);
    // The connector type is set before loadDataset so the parts and options that follow apply to
    // this connector's properties.
    c.setConnectionTypeName(si.getConnector());

    loadDataset(dataset);
  }

  private void loadDataset(Dataset dataset) throws DesignSdkException {
    ControlInterface c = control.get();
    // Session info and connection info both go through loadConnectionInfo, session first, so a
    // name set in both ends with the connection info's value.
    loadMetadata(dataset.getArtifactMetadata());

    loadConnectionInfo(dataset.getSessionInfo());
    loadConnectionInfo(dataset.getConnectionInfo());

    // get SchemaReference
    if (isNotEmpty(dataset.getSchemaReference())) {
      c.getSchemaRef().setName(dataset.getSchemaReference());
      c.getSchemaRef().load(dataset.getSchemaReference(), null);
    } else {
      ((ControlCommon) c).useSchema(dataset.getSchema());
    }

    loadSampleInfo(dataset.getSampleInfo());
    
    loadFilterInfo(dataset.getFilterInfo());
    loadSortInfo(dataset.getSortInfo());
  }

  private void loadSortInfo(SortInfo info) throws DesignSdkException {
    ControlInterface c = control.get();
    // Sorting is only applied to SourceRep controls; for any other control the sort logic is left
    // untouched.
    if (!(c instanceof SourceRep)) {
      return;
    }
    SourceRep source = (SourceRep)c;
    SortInterface si = source.getSortLogic();
    // Old keys are always cleared, so a file with no sort info leaves the source with no sort
    // keys.
    si.clearKeys();
    if (info != null) {
      si.setAllowDuplicateRecords(info.isAllowDuplicates());
      int position = 0;
      for (SortKey key : info.getKeys()) {
        // Each key is appended and then given the next position from a running counter, so the
        // third key in the file ends at position 2.
        si.insertKeyAfter();
        si.setPosition(position++);
        // DOUBLE maps to FLOAT, LONG to QWORD and INT to INTEGER; any datatype not listed falls
        // back to TEXT.
        switch(key.getDatatype()) {
          case DATE: si.setKeyType(FieldType.DATE); break;
          case DATETIME: si.setKeyType(FieldType.DATETIME); break;
          case TIME: si.setKeyType(FieldType.TIME); break;
          case DOUBLE: si.setKeyType(FieldType.FLOAT); break;
          case LONG: si.setKeyType(FieldType.QWORD); break;
          case SHORT: si.setKeyType(FieldType.SHORT); break;
          case BOOLEAN: si.setKeyType(FieldType.BOOLEAN); break;
          case DECIMAL: si.setKeyType(FieldType.DECIMAL); break;
          case INT: si.setKeyType(FieldType.INTEGER); break;
          default: si.setKeyType(FieldType.TEXT); break;
        }
        si.setKeyExpression(key.getScript().getScript());
        si.setKeyAscending(key.isAscending());
        si.setKeyLength(key.getLength());
      }
    }
  }

  private void loadFilterInfo(FilterInfo info) throws DesignSdkException {
    ControlInterface c = control.get();
    FilterInterface fi = c.getFilterLogic();
    // Filters are cleared first; without filter info the record limit is set to Long.MAX_VALUE
    // rather than left from earlier settings.
    fi.clearFilters();
    if (info == null) {
      fi.setFilterRecordLimit(Long.MAX_VALUE);
    } else {
      fi.setFilterRecordLimit(info.getFilterRecordLimit());
      
      int position = 0;
      for (Filter filter : info.getFilters()) {
        fi.insertFilterAfter();
        fi.setPosition(position++);
        fi.setExpression(filter.getScript().getScript());
      }
    }
  }

  private void loadSampleInfo(SampleInfo info) {
    ControlInterface c = control.get();
    SampleInterface si = c.getSampleLogic();

    if (info == null) {
      si.setType(SampleInterface.SampleType.ALL);
    } else {
      switch(info.getType()) {
        case Range:
        si.setType(SampleInterface.SampleType.RANGE);
        // The file's range is inclusive with a one-based start, while the control wants a
        // zero-based start and a count: start 5, end 9 gives start 4, count 5.
        si.setStart(info.getStart() - 1L);
        si.setCount(info.getEnd() - info.getStart() + 1L);
        break;
        case EveryNth:
        si.setType(SampleInterface.SampleType.EVERYN);
        // Only the start value is copied for every-Nth sampling; the count is left as it was.
        si.setStart(info.getStart());
        break;
        default: si.setType(SampleInterface.SampleType.ALL); break;
      }
    }
  }

  private void loadConnectionInfo(ConnectionInfo info) throws DesignSdkException {
    ControlInterface c = control.get();
    // Parts with no value are skipped, while every property is passed to setOption even when its
    // value is empty.
    for (NameValuePair nvp : info.getParts()) {
      if (isNotEmpty(nvp.getValue())) {
        c.setConnectionPart(nvp.getName(), nvp.getValue());
      }
    }
    
    for (NameValuePair nvp : info.getProperties()) {
      c.setOption(nvp.getName(), nvp.getValue());
    }    
  }

  /**
   * With no metadata in the file, the inherited author, date and version fields keep their current
   * values.
   */
  private void loadMetadata(ArtifactMetadata md) {
    if (md != null) {
      author = md.getAuthor();
      modificationDate = md.getDateModified();
      creationDate = md.getDateCreated();
      creator = md.getCreator();
      description = md.getDescription();
      version = md.getVersion();
    }
  }
}
