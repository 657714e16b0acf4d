package com.dornenor.di.designsdk.process;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.EngineUtils;
import com.dornenor.di.designsdk.ErrorCodes;
import com.dornenor.di.designsdk.VersionInfo;
import com.dornenor.di.designsdk.process.presentation.CArchive;
import com.dornenor.di.designsdk.process.presentation.CODFillProperties;
import com.dornenor.di.designsdk.process.presentation.CODFontProperties;
import com.dornenor.di.designsdk.process.presentation.CODIntProperty;
import com.dornenor.di.designsdk.process.presentation.CODLineProperties;
import com.dornenor.di.designsdk.process.presentation.CODProperty;
import com.dornenor.di.designsdk.process.presentation.CODTextComponent;
import com.dornenor.di.designsdk.process.presentation.DesignerModel;
import com.dornenor.di.designsdk.process.presentation.Point;
import com.dornenor.di.designsdk.shared.JsonMarshaling;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.pervasive.di.artifacts.process.Annotation;
import com.pervasive.di.artifacts.process.JsonProcess;
import com.pervasive.di.artifacts.process.PaletteData;
import com.pervasive.di.artifacts.schema.ResolutionException;
import com.pervasive.di.artifacts.shared.ArtifactMetadata;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Manages presentation information for an Integration Process, i.e. all of
 * the information related to how the Process will be (re-)displayed.
 *
 */
@JsonIgnoreProperties({ "canvasWidth", "canvasHeight", "canvasUnit", "canvasColor", "gridVisible", "gridSpacing", "snapToGrid", "migrated", "migratedFrom" })
public class ProcessPresentation {

    static final double CANVAS_BORDER_SIZE = 100.0;

    // JSON uses the snake_case names set by @JsonProperty. The camelCase names in the class-level
    // ignore list, including migrated and migratedFrom, are not read or written as JSON
    // properties.
    @JsonProperty("canvas_width")
    private double canvasWidth = 800;

    @JsonProperty("canvas_height")
    private double canvasHeight = 800;

    @JsonProperty("canvas_unit")
    private String canvasUnit = "px";

    // Packed 0xRRGGBB value; the default is white.
    @JsonProperty("canvas_color")
    private int canvasColor = 0xFFFFFF;

    @JsonProperty("grid_visible")
    private boolean gridVisible = true;

    @JsonProperty("grid_spacing")
    private double gridSpacing = 50.0;

    @JsonProperty("snap_to_grid")
    private boolean snapToGrid = true;

    // Has no @JsonProperty, so it goes through getZoom/setZoom. 100 means 1:1, and the V10 loader
    // falls back to 100 when the source has no zoom.
    private int zoom = 100;

    // Keyed by Step name. The loaders store the object returned by each Step's
    // getPresentationInfo() here.
    @JsonProperty("steps")
    private Map<String, PresentationInfo> steps = new HashMap<>();

    @JsonProperty("annotations")
    private List<ProcessAnnotation> annotations = new ArrayList<>();

    @JsonProperty("links")
    private List<Link> links = new ArrayList<>();

    // Filled only from V10 palette data; otherwise these stay 0.
    @JsonProperty("divider_y")
    Integer dividerY = 0;

    @JsonProperty("palette_x")
    Integer paletteX = 0;

    @JsonProperty("palette_y")
    Integer paletteY = 0;

    // Only the V9 binary loader sets this to true. The V10 loader sets migratedFrom but leaves
    // migrated false, and a JSON V9 source sets neither.
    private boolean migrated = false;

    private ArtifactVersion migratedFrom = null;

    /**
     * Returns the canvas width, i.e. the rendered width (in pixels) of the
     * drawing canvas.
     *
     * @return Canvas width.
     */
    public double getCanvasWidth() {
        return canvasWidth;
    }

    /**
     * Sets the canvas width. This does not perform any range or sanity
     * checks on the values.
     *
     * @param canvasWidth
     *            Canvas width, in pixels.
     */
    public void setCanvasWidth(double canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    /**
     * Returns the canvas height. This normally refers to the extent of the
     * visual representation vertically. See {@link #getCanvasWidth()} for
     * additional information.
     *
     * @return Canvas height in pixels.
     */
    public double getCanvasHeight() {
        return canvasHeight;
    }

    /**
     * Sets the canvas height. See {@link #setCanvasWidth(double)} for
     * additional information
     *
     * @param canvasHeight
     *            Canvas height, in pixels.
     */
    public void setCanvasHeight(double canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    /**
     * Returns the canvas unit of measure.
     *
     * @return Unit of measure for the canvas.
     */
    public String getCanvasUnit() {
        return canvasUnit;
    }

    /**
     * Sets the canvas unit string. See {@link #getCanvasUnit()} for additional
     * information.
     *
     * @param canvasUnit
     *            Canvas unit string.
     */
    public void setCanvasUnit(String canvasUnit) {
        this.canvasUnit = canvasUnit;
    }

    /**
     * Returns the color of the canvas, as an RGB value.
     *
     * @return Canvas color as an <i>RGB</i> value.
     */
    public int getCanvasColor() {
        return canvasColor;
    }

    /**
     * Sets the canvas color. See {@link #getCanvasColor()} for additional
     * information.
     *
     * @param canvasColor
     *            Canvas color as an <i>RGB</i> value.
     */
    public void setCanvasColor(int canvasColor) {
        this.canvasColor = canvasColor;
    }

    /**
     * Checks if the canvas grid is visible or not.
     *
     * @return <code>true</code> if the grid is visible, <code>false</code>
     *         otherwise.
     */
    public boolean isGridVisible() {
        return gridVisible;
    }

    /**
     * Sets the grid visibility status.
     *
     * @param gridVisible
     *            <code>true</code> if the grid should be visible;
     *            <code>false</code> otherwise.
     */
    public void setGridVisible(boolean gridVisible) {
        this.gridVisible = gridVisible;
    }

    /**
     * Returns the grid spacing, in the same unit of measure as the canvas. See
     * {@link #getCanvasUnit()} for additional information.
     *
     * @return Grid spacing.
     */
    public double getGridSpacing() {
        return gridSpacing;
    }

    /**
     * Sets the grid spacing. See {@link #getGridSpacing()} for additional
     * information.
     *
     * @param gridSpacing
     *            Grid spacing.
     */
    public void setGridSpacing(double gridSpacing) {
        this.gridSpacing = gridSpacing;
    }

    /**
     * Checks if snap-to-grid is enabled or not.
     *
     * @return <code>true</code> if snap-to-grid is enabled; <code>false</code>
     *         otherwise.
     */
    public boolean isSnapToGrid() {
        return snapToGrid;
    }

    /**
     * Sets the snap-to-grid status of the Integration Process.
     *
     * @param snapToGrid
     *            <code>true</code> if snap-to-grid should be enabled;
     *            <code>false</code> otherwise.
     */
    public void setSnapToGrid(boolean snapToGrid) {
        this.snapToGrid = snapToGrid;
    }

    /**
     * Returns the zoom value for the process canvas.
     *
     * @return Zoom value (the 1:1 value is 100).
     */
    public int getZoom() {
        return this.zoom;
    }

    /**
     * Sets the zoom value for process canvas.
     *
     * @param z
     *            Zoom value (the 1:1 value is 100).
     */
    public void setZoom(int z) {
        this.zoom = z;
    }
    
    /**
     * Returns the collection of presentation information objects related to all
     * Steps in the Integration Process.
     *
     * @return A map of {@link PresentationInfo} objects, where the name of the
     *         corresponding Step is the key.
     */
    Map<String, PresentationInfo> getSteps() {
        // Internal API
        return steps;
    }

    /**
     * Returns a list of all Annotations in the Integration Process.
     *
     * @return {@link ProcessAnnotation} objects.
     */
    List<ProcessAnnotation> getAnnotations() {
        // Internal API
        return annotations;
    }

    /**
     * Returns a list of all Links in the Integration Process.
     *
     * @return {@link Link} objects.
     */
    List<Link> getLinks() {
        // Internal API
        return links;
    }

    /**
     * Checks if this presentation information was migrated (i.e. converted) to
     * the V11 format.
     *
     * @return <code>true</code> if the presentation information was migrated;
     *         <code>false</code> otherwise.
     */
    public boolean isMigrated() {
        return migrated;
    }

    /**
     * Sets the migration status of the presentation information. Note that a
     * client application should ordinarily not use this method.
     *
     * @param migrated
     *            <code>true</code> to mark the presentation as migrated;
     *            <code>false</code> otherwise.
     */
    void setMigrated(boolean migrated) {
        this.migrated = migrated;
    }

    /**
     * Returns the artifact version that the presentation information was
     * migrated from. This will be <code>null</code> if the presentation
     * information was loaded from a native V11 process.
     *
     * @return The artifact version that was migrated from.
     */
    public ArtifactVersion getMigratedFrom() {
        return migratedFrom;
    }

    /**
     * Generates a JSON string representing the presentation information.
     *
     * @return JSON string.
     * @throws DesignSdkException
     *             Thrown in case of errors.
     */
    String marshall() throws DesignSdkException {
        return JsonMarshaling.marshal(this, "Unable to save presentation information");
    }

    /**
     * Loads the presentation information for an Integration Process.
     *
     * @param source
     *            Source data for the presentation information.
     * @param process
     *            Related configuration for the Integration Process.
     * @return A fully populated {@link ProcessPresentation} object.
     * @throws DesignSdkException
     *             Thrown in case of errors.
     */
    static ProcessPresentation loadPresentation(String source, ProcessInstance process) throws DesignSdkException {
        // Only V9 takes the V9 loader. Every other version takes the V10 path, which reads the
        // process from its loaded file or container and never parses the source argument as
        // passed.
        return process.getVersion().equals(ArtifactVersion.V9) ? loadV9Presentation(source, process) : loadV10Presentation(source, process);

    }

    /**
     * Loads the presentation information for a V9 Integration Process.
     *
     * @param source
     *            Source data for the presentation information.
     * @param instance
     *            Related configuration for the Integration Process.
     * @return A fully populated {@link ProcessPresentation} object.
     * @throws DesignSdkException
     *             Thrown in case of errors.
     */
    static ProcessPresentation loadV9Presentation(String source, ProcessInstance instance) throws DesignSdkException {
        // A source that is already JSON must start with '{' exactly, with no leading whitespace.
        // Any parse failure becomes DesignSdkException 28006.
        if (source.startsWith("{")) {
            try {
                return JsonMarshaling.unmarshal(source, ProcessPresentation.class, null);
            } catch (Exception e) {
                throw new DesignSdkException(ErrorCodes.PRJ_OPEN_ERROR, "Unable to load presentation information: " + e.getMessage(), e);
            }
        }

        // Standard V9 presentation string.
        final String mysource = source.replaceAll("[ \t\r\n]", ""); // $NON-NLS-1$
        // Whitespace is stripped first because the basic Base64 decoder rejects characters outside
        // its alphabet. An invalid string still throws IllegalArgumentException here, not
        // DesignSdkException.
        final byte[] barr = Base64.getDecoder().decode(mysource);

        DesignerModel model;
        try {
            CArchive ar = new CArchive(new ByteArrayInputStream(barr));
            model = new DesignerModel(ar);
        } catch(IOException e) {
            throw new DesignSdkException(ErrorCodes.PRJ_OPEN_ERROR, "Unable to load presentation information: " + e.getMessage(), e);
        }

        // Process properties
        ProcessPresentation presentation = new ProcessPresentation();
        // The canvas is the span of the model's bounds; left 20 and right 820 give a width of 800.
        // Unlike the V10 path, no border is added.
        presentation.setCanvasWidth(model.getRight() - model.getLeft());
        presentation.setCanvasHeight(model.getBottom() - model.getTop());
        presentation.setMigrated(true);
        presentation.migratedFrom = ArtifactVersion.V9;

        // Add connections/links; a link with an end on no step joins no steps and is left out
        for (DesignerModel.LinkInfo linkInfo : model.getLinks()) {
            if (linkInfo.getSource() == null || linkInfo.getTarget() == null) {
                continue;
            }
            Link link = new Link(linkInfo.getSource().getName(), linkInfo.getTarget().getName(), null);
            StringBuilder data = new StringBuilder();
            for (Point point : linkInfo.getLine()) {
                if (data.length() > 0) {
                    data.append(" "); // $NON-NLS-1$
                }
                // Each point is clamped to 0 and written as "x,y", with pairs separated by single
                // spaces. This is the same format the V10 loader parses; (-5,40),(120,40) becomes
                // "0,40 120,40".
                data.append(Math.max(0, point.getX())).append(',').append(Math.max(0, point.getY()));
            }
            link.setData(data.toString());
            presentation.getLinks().add(link);
        }

        // Add steps/activities
        for (Step step : instance.getSteps()) {
            // Every Step in the instance must exist in the V9 model. A missing one aborts loading
            // with IllegalStateException rather than DesignSdkException.
            DesignerModel.StepInfo info = model.findStep(step.getName());
            if (info == null) {
                throw new IllegalStateException("Could not find StepInfo for " + step.getName() + "!"); //$NON-NLS-1$ //$NON-NLS-2$
            }

            PresentationInfo pi = step.getPresentationInfo();
            // Negative positions are clamped to 0. x comes from getV9left, not getLeft.
            pi.setX(Math.max(0, info.getV9left()));
            pi.setY(Math.max(0, info.getTop()));
            presentation.getSteps().put(step.getName(), pi);
        }

        // Annotations/text...
        for (CODTextComponent v9anno : model.getAnnotations()) {
            ProcessAnnotation anno = new ProcessAnnotation();
            // The annotation is added before its fields are set. The list holds the same object,
            // so the setters below still apply to it.
            presentation.getAnnotations().add(anno);

            anno.setText(v9anno.getText());
            anno.setX(Math.max(0, v9anno.getLeft()));
            anno.setY(Math.max(0, v9anno.getTop()));
            // Width and height use the unclamped edges, so a clamped box keeps its size: left -10
            // and right 90 give x 0 and width 100.
            anno.setWidth(v9anno.getRight() - v9anno.getLeft());
            anno.setHeight(v9anno.getBottom() - v9anno.getTop());

            // Horizontal text alignment
            CODIntProperty align = (CODIntProperty) v9anno.findProperty(CODProperty.OD_PROP_HORIZ_ALIGNMENT);
            if(align != null) {
                // Only 0 and 2 map to left and right; any other value gives center. If the
                // property is missing, the alignment is left unset here.
                switch (align.getValue()) {
                case 0:
                    anno.setHorizontalAlignment("left"); //$NON-NLS-1$
                    break;
                case 2:
                    anno.setHorizontalAlignment("right"); //$NON-NLS-1$
                    break;
                default:
                    anno.setHorizontalAlignment("center"); //$NON-NLS-1$
                    break;
                }
            }

            // Vertical text alignment
            align = (CODIntProperty) v9anno.findProperty(CODProperty.OD_PROP_VERT_ALIGNMENT);
            if(align != null) {
                // Only 0 and 8 map to top and bottom; every other value gives center.
                switch (align.getValue()) {
                case 0:
                    anno.setVerticalAlignment("top"); //$NON-NLS-1$
                    break;
                case 8:
                    anno.setVerticalAlignment("bottom"); //$NON-NLS-1$
                    break;
                default:
                    anno.setVerticalAlignment("center"); //$NON-NLS-1$
                    break;
                }
            }

            // Each cast assumes the property with that id has the matching class. A different
            // class throws ClassCastException.
            CODLineProperties lineProperties = (CODLineProperties) v9anno.findProperty(CODProperty.OD_PROP_LINE);
            if(lineProperties != null) {
                anno.setBorderColor(lineProperties.getColor());
            }
            CODFillProperties fill = (CODFillProperties) v9anno.findProperty(CODProperty.OD_PROP_FILL);
            if(fill != null) {
                anno.setBackgroundColor(fill.getFillColor());
            }
            CODFontProperties font = (CODFontProperties) v9anno.findProperty(CODProperty.OD_PROP_FONT);
            if(font != null) {
                // Weights above 400 count as bold, so 700 is bold and 400 stays regular.
                anno.setBold(font.getWeight() > 400);
                anno.setItalic(font.isItalic());
                anno.setFontSize(font.getPointSize());
                anno.setFont(font.getFaceName());
                anno.setColor(font.getColor());
            }
        }

        return presentation;
    }

    /**
     * Loads the presentation information for a V10 Integration Process.
     *
     * @param source
     *            Source data for the presentation information.
     * @param v11Process
     *            Related configuration for the Integration Process.
     * @return A fully populated {@link ProcessPresentation} object.
     * @throws DesignSdkException
     *             Thrown in case of errors.
     */
    static ProcessPresentation loadV10Presentation(String source, ProcessInstance v11Process) throws DesignSdkException {
        com.pervasive.di.artifacts.process.Process v10Process = null;

        // Try reading the contents of the file from its container first
        File v11proc = new File(v11Process.getLoadedProcess());
        // The container copy is used only when native calls are enabled and the entry exists. A
        // null or empty entry falls through to reading the file directly below.
        if (v11Process.isCallNativeMethods() && EngineUtils.fileExistsInContainer(v11proc)) {
            source = EngineUtils.readContainerEntry(v11proc);
            if ((source != null) && (!source.isEmpty())) {
                try {
                    v10Process = JsonProcess.unmarshallJson(new StringReader(source)).getProcess();
                } catch (IOException | ResolutionException e) {
                    throw new DesignSdkException(ErrorCodes.PRJ_OPEN_ERROR, "Unable to load presentation information: " + e.getMessage(), e);
                }
            }
        }

        try {
            if (v10Process == null) {
                // Reached when the container was skipped or yielded nothing.
                v10Process = JsonProcess.unmarshallJson(v11proc).getProcess();
            }
        } catch (IOException | ResolutionException e) {
            throw new DesignSdkException(ErrorCodes.PRJ_OPEN_ERROR, "Unable to load presentation information: " + e.getMessage(), e);
        }

        ProcessPresentation procPresentation = new ProcessPresentation();
        // Holds the running maximum right and bottom edge across steps, links and annotations. The
        // canvas size is set from it only after all three have been added.
        PixelUtilities.Dimensions dim = new PixelUtilities.Dimensions();
        // Marks the V10 origin without setting migrated.
        procPresentation.migratedFrom = ArtifactVersion.V10;

        PaletteData pd = v10Process.getPaletteData();
        if (null != pd) {
            procPresentation.paletteX = pd.getPaletteX();
            procPresentation.paletteY = pd.getPaletteY();
            procPresentation.dividerY = pd.getDividerY();
            // A null zoom becomes 100. Without palette data, the palette and divider stay 0 and
            // zoom stays 100.
            procPresentation.zoom = (pd.getZoom() == null) ? 100 : pd.getZoom();
        }

        addV10StepPresentation(procPresentation, v10Process, v11Process, dim);
        addV10LinkPresentation(procPresentation, v10Process, dim);
        addV10AnnotationPresentation(procPresentation, v10Process, dim);
        // Writes into the process options' version info, not into this presentation.
        loadArtifactMetadata(v10Process, v11Process);

        // Update dimensions to include a border around items rendered.
        procPresentation.setCanvasWidth(dim.width + CANVAS_BORDER_SIZE);
        procPresentation.setCanvasHeight(dim.height + CANVAS_BORDER_SIZE);

        return procPresentation;
    }

    /**
     * Adds presentation information related to Steps in a V10 Integration
     * Process.
     * <p>
     * V10 steps keep both location information and size information as
     * presentation info.
     *
     * @param procPresentation
     *            The destination {@link ProcessPresentation} object.
     * @param v10Process
     *            Source V10 Integration Process.
     * @param v11Process
     *            Source {@link ProcessInstance} object.
     * @param dim
     *            Target {@link PixelUtilities.Dimensions} object to populate
     *            with information.
     */
    static void addV10StepPresentation(ProcessPresentation procPresentation, com.pervasive.di.artifacts.process.Process v10Process, ProcessInstance v11Process, PixelUtilities.Dimensions dim) {
        double tmpCoordinate;
        List<Step> v11Steps = v11Process.getSteps();
        // A null or empty step list adds nothing and leaves dim unchanged.
        if (v11Steps != null && v11Steps.size() > 0) {
            for (Step v11Step : v11Process.getSteps()) {
                com.pervasive.di.artifacts.process.Step v10Step = v10Process.findStep(v11Step.getName());
                if (v10Step == null) {
                    // Every v11 step must have a V10 counterpart of the same name, or loading
                    // stops with IllegalStateException.
                    throw new IllegalStateException("Could not find V10 step with name " + v11Step.getName() + "!"); //$NON-NLS-1$ //$NON-NLS-2$
                }

                PresentationInfo pi = v11Step.getPresentationInfo();
                PixelUtilities.Dimensions stepDim = PixelUtilities.getPixelDimensionsForStep(v10Step);

                tmpCoordinate = v10Step.getX();
                // The stored x is clamped to 0, but the extent uses the raw x plus the step's
                // pixel width. With x 300 and width 120, dim.width becomes at least 420.
                pi.setX(Math.max(0, tmpCoordinate));

                // Check x extents for width adjustment...
                tmpCoordinate += stepDim.width;
                dim.width = (tmpCoordinate > dim.width) ? tmpCoordinate : dim.width;

                tmpCoordinate = v10Step.getY();
                pi.setY(Math.max(0, tmpCoordinate));

                // Check y extents for height adjustment...
                tmpCoordinate += stepDim.height;
                dim.height = (tmpCoordinate > dim.height) ? tmpCoordinate : dim.height;

                Integer z = v10Step.getZ();
                // A missing z order defaults to 1.
                pi.setZ((z != null) ? z : 1);
                procPresentation.getSteps().put(v11Step.getName(), pi);
            }
        }
    }

    /**
     * Adds presentation information related to Links in a V10 Integration
     * Process.
     *
     * @param procPresentation
     *            The destination {@link ProcessPresentation} object.
     * @param v10Process
     *            Source V10 Integration Process.
     * @param dim
     *            Target {@link PixelUtilities.Dimensions} object to populate
     *            with information.
     */
    static void addV10LinkPresentation(ProcessPresentation procPresentation, com.pervasive.di.artifacts.process.Process v10Process, PixelUtilities.Dimensions dim) {
        List<com.pervasive.di.artifacts.process.Link> v10Links = v10Process.getLinks();
        if (v10Links != null && v10Links.size() > 0) {
            for (com.pervasive.di.artifacts.process.Link v10Link : v10Process.getLinks()) {
                // Endpoints are looked up as V10 steps and their names are used.
                Link link = new Link(v10Process.findStep(v10Link.getSource()).getName(), v10Process.findStep(v10Link.getTarget()).getName(), null);
                String points = v10Link.getData();
                // A null point string is stored as "" and does not affect the extents.
                link.setData((points == null) ? "" : points); //$NON-NLS-1$
                procPresentation.getLinks().add(link);

                if (points != null) {
                    // Points consist of a space-delimited string of x,y coordinates. Example: "341,235 341,369"
                    try {
                        // Empty tokens from repeated spaces are skipped. A token without a comma
                        // or number stops parsing the rest of this link and logs a warning. The
                        // extents reached so far are kept, and the link is already added. Here
                        // width and height hold the point's raw x and y: "341,235 341,369" raises
                        // them to at least 341 and 369.
                        for (String point : points.split(" ")) { //$NON-NLS-1$
                            if (point.length() > 0) {
                                String[] wXh = point.split(","); //$NON-NLS-1$
                                double width = Double.parseDouble(wXh[0]);
                                dim.width = width > dim.width ? (width) : dim.width; // check X extent to see if width needs adjusting.
                                double height = Double.parseDouble(wXh[1]);
                                dim.height = height > dim.height ? (height) : dim.height; // check Y extent to see if height needs adjusting.
                            }
                        }
                    } catch (Exception ex) {
                        Logger.getLogger(ProcessPresentation.class.getName()).log(
                                Level.WARNING, "Excception encountered while collecting point values for link ", ex); //$NON-NLS-1$
                    }
                }
            }
        }
    }

    /**
     * Adds presentation information related to Annotations in a V10 Integration
     * Process.
     *
     * @param procPresentation
     *            The destination {@link ProcessPresentation} object.
     * @param v10Process
     *            Source V10 Integration Process.
     * @param dim
     *            Target {@link PixelUtilities.Dimensions} object to populate
     *            with information.
     */
    static void addV10AnnotationPresentation(ProcessPresentation procPresentation, com.pervasive.di.artifacts.process.Process v10Process, PixelUtilities.Dimensions dim) {
        // Copy annotations...
        List<Annotation> v10Annotations = v10Process.getAnnotations();
        if (v10Annotations != null && v10Annotations.size() > 0) {
            double tmpCoord, tmpDim;
            for (Annotation v10Annotation : v10Annotations) {
                ProcessAnnotation v11Annotation = new ProcessAnnotation();
                procPresentation.getAnnotations().add(v11Annotation);
                v11Annotation.setText(v10Annotation.getText());

                tmpCoord = v10Annotation.getX();
                tmpDim = v10Annotation.getWidth();
                // The stored x is clamped, but the extent uses raw x plus width. With x 50 and
                // width 200, dim.width becomes at least 250.
                v11Annotation.setX(Math.max(0, tmpCoord));
                v11Annotation.setWidth(tmpDim);
                // check X extent to see if width needs adjusting...
                dim.width = (tmpCoord + tmpDim) > dim.width ? (tmpCoord + tmpDim) : dim.width;

                tmpCoord = v10Annotation.getY();
                tmpDim = v10Annotation.getHeight();
                v11Annotation.setY(Math.max(0, tmpCoord));
                v11Annotation.setHeight(tmpDim);
                // check Y extent to see if height needs adjusting...
                dim.height = (tmpCoord + tmpDim) > dim.height ? (tmpCoord + tmpDim) : dim.height;

                // The alignment text is copied as-is, without mapping.
                v11Annotation.setHorizontalAlignment(v10Annotation.getTextAlignment());
                v11Annotation.setVerticalAlignment("top"); // V10 had no vertical alignment support. //$NON-NLS-1$
                v11Annotation.setBorderColor(v10Annotation.getBorderColor());
                v11Annotation.setBackgroundColor(v10Annotation.getBackgroundColor());
                v11Annotation.setBold(v10Annotation.getFontBold());
                v11Annotation.setItalic(v10Annotation.getFontItalic());
                v11Annotation.setFontSize(v10Annotation.getFontSize());
                v11Annotation.setFont(v10Annotation.getFont());
                v11Annotation.setColor(v10Annotation.getColor());
            }
        }
    }

    /**
     * Loads Artifact metadata for a V10 process.
     *
     * @param v10Process
     *            Source V10 Integration Process.
     * @param v11Process
     *            {@link ProcessInstance} object to populate with information.
     */
    static void loadArtifactMetadata(com.pervasive.di.artifacts.process.Process v10Process, ProcessInstance v11Process) {
        ArtifactMetadata md = v10Process.getArtifactMetadata();

        // Without metadata the version info is untouched. Otherwise every field is overwritten
        // with whatever the metadata holds.
        if (md != null) {
            VersionInfo vi = v11Process.getOptions().getVersionInfo();
            vi.setVersion(md.getVersion());
            vi.setAuthor(md.getAuthor());
            vi.setCreator(md.getCreator());
            vi.setModificationDate(md.getDateModified());
            vi.setCreationDate(md.getDateCreated());
            vi.setDescription(md.getDescription());
        }
    }
}
