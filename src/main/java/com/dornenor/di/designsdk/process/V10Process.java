package com.dornenor.di.designsdk.process;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.EngineUtils;
import com.dornenor.di.designsdk.ErrorCodes;
import com.dornenor.di.designsdk.Logging;
import com.dornenor.di.designsdk.OptionInfo;
import com.dornenor.di.designsdk.Profiling;
import com.dornenor.di.designsdk.UserVariable;
import com.dornenor.di.designsdk.VersionInfo;
import com.dornenor.di.designsdk.map.SchemaMismatchHandling;
import com.dornenor.di.designsdk.process.steps.ApplicationStep;
import com.dornenor.di.designsdk.process.steps.ComponentAction;
import com.dornenor.di.designsdk.process.steps.ComponentActionParameterInfo;
import com.dornenor.di.designsdk.process.steps.ComponentStep;
import com.dornenor.di.designsdk.process.steps.DecisionStep;
import com.dornenor.di.designsdk.process.steps.InvalidStep;
import com.dornenor.di.designsdk.process.steps.ProcessStep;
import com.dornenor.di.designsdk.process.steps.ScriptingStep;
import com.dornenor.di.designsdk.process.steps.SqlStep;
import com.dornenor.di.designsdk.process.steps.TransformationStep;
import com.dornenor.di.designsdk.process.steps.V10TransformationStep;
import com.dornenor.di.designsdk.process.steps.XsltStep;
import com.dornenor.di.designsdk.shared.LicenseChecker;
import com.pervasive.di.artifacts.process.Annotation;
import com.pervasive.di.artifacts.process.ComponentOption;
import com.pervasive.di.artifacts.process.ComponentType;
import com.pervasive.di.artifacts.process.JsonProcess;
import com.pervasive.di.artifacts.process.PaletteData;
import com.pervasive.di.artifacts.process.Session;
import com.pervasive.di.artifacts.process.StepType;
import com.pervasive.di.artifacts.runtimeconfig.JsonRuntimeConfig;
import com.pervasive.di.artifacts.runtimeconfig.LogLevel;
import com.pervasive.di.artifacts.runtimeconfig.RuntimeConfig;
import com.pervasive.di.artifacts.shared.ArtifactMetadata;
import com.pervasive.di.artifacts.shared.NameValuePair;
import com.pervasive.di.artifacts.shared.SchemaMismatchOption;
import com.pervasive.di.artifacts.shared.ScriptLibrary;
import com.pervasive.di.artifacts.shared.Variable;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 *	This class represents a "V10" view of a Process.  A "V10" view can be
 *		read from or persisted to a .process file together with its runtime
 *		configuration (RTC) file.
 */
public class V10Process extends ProcessInstance {

	static final String RTC_V10FILENAME_EXTENSION = ".configuration";
    static final String RTC_V10FILENAME_ALT_EXTENSION = "_cfg" + RTC_V10FILENAME_EXTENSION;
    static final String RTC_V11FILENAME_EXTENSION = ".process.rtc";
	static final String PROCESS_FILENAME_EXTENSION = ".process";
	
	/**
	 *	Constructor.
	 *	@param licenseChecker The LicenseChecker to use when opening or saving a V10 process.
	 *	@throws DesignSdkException 
	 */
	public V10Process(LicenseChecker licenseChecker) throws DesignSdkException {
		super(ArtifactVersion.V10, licenseChecker);
	}

	/**
	 * Constructor that lets the caller decide whether a native process instance is created.
	 *	@param createNativeInstance
	 *	@throws DesignSdkException
	 */
	V10Process(boolean createNativeInstance, LicenseChecker licenseChecker) throws DesignSdkException {
		super(ArtifactVersion.V10, licenseChecker, createNativeInstance);
	}

	
	/**
	 *	The V10 implementation to write a V10 Process to file.
	 *	@param file The fully-qualified name of the file to save the process to.
	 *	@throws DesignSdkException 
	 */
	@Override
	public void save(String file) throws DesignSdkException {
		
		super.save(file);
		
		// Create a JAXB instance of the process to fill in based on the information
		// from the native process instance the Process instance represents and write
		// out via the JsonProcess marshaller.
		com.pervasive.di.artifacts.process.Process v10Process = new  com.pervasive.di.artifacts.process.Process();
		
		// If no file has been loaded yet, the process takes the name of the file
		// it is being saved to.
		if (loadedFile == null) {
			// Setting loadedFile here makes the save-as check below a no-op for a first save, and
			// gives checkRtcFile a non-null loadedFile to compare.
			loadedFile = file;
			nSetProcessName(ref, getProcessName(), file);
		}
		
		// The RTC is written before loadedFile is moved to a save-as target below, because
		// checkRtcFile detects a save-as by comparing loadedFile with file. Updating loadedFile
		// first would keep the old RTC name. The RTC is also written before the process file, so a
		// failure here leaves the process file unwritten.
		saveRTC(file);
	
		// Fill the v10Process via data from the Process instance
		copyV10PaletteInfo(v10Process);
		copySessionsToV10Process(v10Process);
		copyComponentsToV10Process(v10Process);
		copyStepsToV10Process(v10Process);
		copyLinksToV10Process(v10Process);
		copyAnnotationsToV10Process(v10Process);
		copyScriptLibrariesToV10Process(v10Process);
		copyVariablesToV10Process(v10Process);
		copyLogSettingsToV10Process(v10Process);
		copyProcessOptionsToV10Process(v10Process);
		
		v10Process.setArtifactMetadata(buildMetadata());

		// check if file is the loaded file before writing out to disk.
		if (!file.equals(loadedFile)) {
			// change the file reference as we're about to persist out to this file
			loadedFile = file;
			// Now we have to set the name in the native header object
			nSetProcessName(ref, getProcessName(), file);
		}

		// use JSon marshaller to save out to file
		JsonProcess jProcess = new JsonProcess(v10Process);
		jProcess.setFormattedOutput(true);
		try {
			// Write failures are wrapped as DesignSdkException 28060, the same code used for RTC
			// save failures.
			jProcess.marshallJson(new File(file));
		} catch (java.io.IOException ioEx) {
			throw new DesignSdkException(ErrorCodes.PRJ_SAVE_ERROR, "Error saving process " + file + ": " + ioEx.getMessage(), ioEx);
		}

	}
	
	/**
	 *	Copies the palette information from the {@link ProcessPresentationInfo} object
	 *	contained on the Process instance to the JAXB representation of the Process.
	 *	@param v10Process 
	 */
	void copyV10PaletteInfo(com.pervasive.di.artifacts.process.Process v10Process) {
		
		// Palette data is written only when at least one of the three positions is set; a zoom
		// value alone is not saved.
		if (processPresentation.paletteX != null || processPresentation.paletteY  != null || processPresentation.dividerY != null) {
			
			PaletteData pd = new PaletteData();
			pd.setPaletteX(processPresentation.paletteX);
			pd.setPaletteY(processPresentation.paletteY);
			pd.setDividerY(processPresentation.dividerY);
			pd.setZoom(processPresentation.getZoom());
			
			v10Process.setPaletteData(pd);
						
		} 
		
	}

	/**
	 *	Creates a JAXB Component instance for each Component associated with the Process 
	 *	represented by the Process instance.  Transaction indicators and options are
	 *	also copied by this method.
	 *	@param v10Process The JAXB Process instance the components will be added to.
	 *	@throws DesignSdkException
	 */
	void copyComponentsToV10Process(com.pervasive.di.artifacts.process.Process v10Process) throws DesignSdkException  {
		
		List<Component> components = getComponents(null);
		
		if (components != null) {
			for (Component component :  components) {			
				com.pervasive.di.artifacts.process.Component v10Component = new com.pervasive.di.artifacts.process.Component();
				
				v10Component.setName(component.getName());
				// The V10 type is the component type followed by its version
				v10Component.setType(component.getType() + " " + component.getComponentVersion());
								
				// Categories without a mapping give a null component type.
				v10Component.setComponentType(v11ComponentCategoryToV10ComponentType(component.getComponentCategory()));
				v10Component.setGlobalTransaction(component.getTransactionIndicator());
				
				// Process the component library options
				List<OptionInfo> options = component.getOptions();
				if (options != null && options.size() > 0) {
					for (OptionInfo oi : options) {
						ComponentOption co = new ComponentOption();
						co.setName(oi.getName());
						co.setDisplayName(oi.getAlias());
						co.setDescription(oi.getDescription());
						co.setEditable(oi.isEditable());
						// Hidden is the inverse of visible.
						co.setHidden(!oi.isVisible());
						co.setValue(component.getOption(oi.getName()));
						// the display value is the same as the value
						co.setDisplayValue(component.getOption(oi.getName()));
						
						v10Component.addOption(co);
					}
				}
				
				v10Process.addComponent(v10Component);
				
			}
		}		
	}

	/**
	 *	Copies the {@link Step} information from the native process instance to corresponding
	 *	JAXB Step objects on the Process instance level.
	 *	@param v10Process The Process instance to copy the Step information to.
	 *	@throws DesignSdkException 
	 */
	void copyStepsToV10Process(com.pervasive.di.artifacts.process.Process v10Process) throws DesignSdkException {
		
		List<Step> steps = getSteps();
		
		if (steps != null && steps.size() > 0) {
			
			for (Step v11Step : steps) {
				
				com.pervasive.di.artifacts.process.Step v10Step = new com.pervasive.di.artifacts.process.Step();
				
				v10Step.setName(v11Step.getName());
				v10Step.setDescription(v11Step.getDescription());
				v10Step.setType(v11StepTypeToDiArtifactsStepType(v11Step.getStepType()));
				// for an invalid step, use the type recorded on the invalid step
				if (v10Step.getType() == null && v11Step.getStepType() == Step.StepType.Invalid) {
					Step.StepType st = null;
					try {
						st = Step.StepType.valueOf(((InvalidStep)v11Step).getInvalidStepType());
					} catch (IllegalArgumentException e) {
						// not a known step type name: the type stays unset
					}
					if (st != null) {
						v10Step.setType(v11StepTypeToDiArtifactsStepType(st));
					}
				}
				v10Step.setEnabled(v11Step.isEnabled());
				v10Step.setIgnoreError(v11Step.isIgnoreErrors());
								
				PresentationInfo presInfo = v11Step.getPresentationInfo();
				// Casting truncates toward zero, so a coordinate of 12.9 is saved as 12 and
				// fractional layout is lost.
				v10Step.setX((int)presInfo.getX());
				v10Step.setY((int)presInfo.getY());
				v10Step.setZ(presInfo.getZ());
				
				if (v11Step instanceof ScriptingStep) {
					ScriptingStep v9ScriptStep = (ScriptingStep)v11Step;
					// Set both the script file and the expression.
					v10Step.setScript(v9ScriptStep.getExpressionFile());
					v10Step.setExpression(v9ScriptStep.getExpression());
				}
				
				if (v11Step instanceof ComponentStep) {
					ComponentStep compStep = (ComponentStep)v11Step;
					Component comp = compStep.getComponent();
					if (comp != null) {
						v10Step.setComponent(comp.getName());
					}
					
					ComponentAction action = compStep.getAction();
					// Without an action type, neither parameters nor step options are written,
					// even when the step has a component.
					if (action != null && action.getActionType() != null) {
						v10Step.setAction(action.getActionType().toString());
						int parmCount = action.getParameterCount();
						if (parmCount > 0) {
							for (int i = 0; i < parmCount; i++) {
								ComponentActionParameterInfo v11Parm = action.getParameterInfo(i);
								com.pervasive.di.artifacts.process.Step.Parameter v10Parm = new com.pervasive.di.artifacts.process.Step.Parameter();
								// Position is the zero-based index, 0 for the first parameter.
								v10Parm.setPosition(i);
								v10Parm.setName(v11Parm.getName());
								v10Parm.setValue(action.getParameterValue(v11Parm.getName()));
								v10Parm.setDisplayName(v11Parm.getPrompt());
								
								v10Step.addParameter(v10Parm);
							}						
						}
												
						List<OptionInfo> v11Opts = compStep.getOptions();
						if (v11Opts != null && v11Opts.size() > 0) {
							for (OptionInfo v11Opt : v11Opts) {
								String optName = v11Opt.getName();
								// only set the value in the v10 step if the option is visible.
								if (v11Opt.isVisible()) {
									v10Step.addOption(optName, compStep.getOption(optName));
								}
							}		
						}
						
					}
				}
				
				if (v11Step instanceof ApplicationStep) {
					ApplicationStep appStep = (ApplicationStep)v11Step;
					v10Step.setCommandLine(appStep.getCommandLine());
					v10Step.setStartingLocation(appStep.getWorkingDirectory());
				}
				
				if (v11Step instanceof DecisionStep) {
					DecisionStep decStep = (DecisionStep)v11Step;
					v10Step.setExpression(decStep.getExpression());
				}
				
				if (v11Step instanceof XsltStep) {
					XsltStep xsltStep = (XsltStep)v11Step;
					v10Step.setSource(xsltStep.getSource());
					v10Step.setTarget(xsltStep.getTarget());
					v10Step.setStyleSheet(xsltStep.getStylesheet());
				}
				
				if (v11Step instanceof ProcessStep) {
					ProcessStep procStep = (ProcessStep)v11Step;
					v10Step.setProcess(procStep.getProcessFile());
					v10Step.setInheritTransaction(procStep.isInheritTransaction());
				}
				
				if (v11Step instanceof V10TransformationStep) {
					V10TransformationStep tranStep = (V10TransformationStep)v11Step;
					// An empty config file selects the map form: the map file plus source, lookup
					// and target datasets. Otherwise only the configuration file and its per-node
					// SQL sessions are saved, and no map is set. getConfigFile must not return
					// null here.
					if(tranStep.getConfigFile().isEmpty()) {
						v10Step.setMap(tranStep.getMapFile());
						List<V10TransformationStep.DatasetHolder> dsHolders = tranStep.getSourceDatasets();
						if (dsHolders != null) {
							for (V10TransformationStep.DatasetHolder dsHolder : dsHolders) {
								com.pervasive.di.artifacts.process.Step.Dataset ds = new com.pervasive.di.artifacts.process.Step.Dataset();
								ds.setName(dsHolder.getName());
								ds.setDatasetReference(dsHolder.getReference());
								ds.setSchemaMismatchOption(schemaMismatchHandlingToDiArtifactsSchemaMismatchOption(dsHolder.getSchemaMismatch()));
								ds.setSqlSession(dsHolder.getSqlSession());
								
								v10Step.addSourceDataset(ds);
							}
						}
						dsHolders = tranStep.getLookupDatasets();
						if (dsHolders != null) {
							for (V10TransformationStep.DatasetHolder dsHolder : dsHolders) {
								com.pervasive.di.artifacts.process.Step.Dataset ds = new com.pervasive.di.artifacts.process.Step.Dataset();
								ds.setName(dsHolder.getName());
								ds.setDatasetReference(dsHolder.getReference());
								ds.setSchemaMismatchOption(schemaMismatchHandlingToDiArtifactsSchemaMismatchOption(dsHolder.getSchemaMismatch()));
								ds.setSqlSession(dsHolder.getSqlSession());
								
								v10Step.addLookupDataset(ds);
							}
						}
						dsHolders = tranStep.getTargetDatasets();
						if (dsHolders != null) {
							for (V10TransformationStep.DatasetHolder dsHolder : dsHolders) {
								com.pervasive.di.artifacts.process.Step.Dataset ds = new com.pervasive.di.artifacts.process.Step.Dataset();
								ds.setName(dsHolder.getName());
								ds.setDatasetReference(dsHolder.getReference());
								ds.setSchemaMismatchOption(schemaMismatchHandlingToDiArtifactsSchemaMismatchOption(dsHolder.getSchemaMismatch()));
								ds.setSqlSession(dsHolder.getSqlSession());
								
								v10Step.addTargetDataset(ds);
							}
						}
					} else {
						v10Step.setConfiguration(tranStep.getConfigFile());
						Map<String, SqlSession> sessions = tranStep.getSessionMap();
						// Nodes whose session is null are left out of the saved step.
						for (String node : sessions.keySet()) {
							SqlSession sqlSession = sessions.get(node);
							if (sqlSession != null) {
								com.pervasive.di.artifacts.process.Step.Session session = new com.pervasive.di.artifacts.process.Step.Session(node);
								session.setSqlSession(sqlSession.getName());
								
								v10Step.addSession(session);
							}
						}
					}
				}
				
				if (v11Step instanceof TransformationStep) {
					TransformationStep tranStep = (TransformationStep)v11Step;
					v10Step.setMap(tranStep.getMapFile());
					v10Step.setOverrideTransformationFile(tranStep.isOverrideTransformationFile());
				
					if (tranStep.getSourceSession() != null) {
						// Session entries use the fixed names "Source" and "Target". A missing
						// session writes no entry.
						com.pervasive.di.artifacts.process.Step.Session session = new com.pervasive.di.artifacts.process.Step.Session("Source");
						session.setSqlSession(tranStep.getSourceSession().getName());
						
						v10Step.addSession(session);
					}

					if (tranStep.getTargetSession() != null) {
						com.pervasive.di.artifacts.process.Step.Session session = new com.pervasive.di.artifacts.process.Step.Session("Target");
						session.setSqlSession(tranStep.getTargetSession().getName());
						
						v10Step.addSession(session);
					}
				}
				
				if (v11Step instanceof SqlStep) {
					SqlStep sqlStep = (SqlStep)v11Step;
					v10Step.setSqlStatement(sqlStep.getStatement());
					v10Step.setSqlScript(sqlStep.getStatementFile());
					
					SqlSession session = sqlStep.getSession();
					if (session != null) {
						v10Step.setSession(session.getName());
					}
				}
					
				v10Process.addStep(v10Step);
				
			}
			
		}
	}


	/**
	 *	Copies the {@link Link} information from the native process instance to corresponding
	 *	JAXB Link objects on the Process instance level.
	 *	@param v10Process
	 *	@throws DesignSdkException 
	 */
	void copyLinksToV10Process(com.pervasive.di.artifacts.process.Process v10Process) throws DesignSdkException {
		
		List<Link> links = getLinks();
		
		if (links != null && links.size() > 0) {
			for (Link v11Link : links) {
				com.pervasive.di.artifacts.process.Link v10Link = new com.pervasive.di.artifacts.process.Link(); 
				v10Link.setSource(v11Link.getSource());
				v10Link.setTarget(v11Link.getTarget());
				v10Link.setData(v11Link.getData());
				if (v11Link.getCondition() != null) {
					// A null condition writes no decision. True and false are written as the text
					// "True" and "False".
					v10Link.setDecision(v11Link.getCondition().booleanValue() ? "True" : "False");
				}
				v10Process.addLink(v10Link);
			}
		}
		
	}
	
	/**
	 *	Copies the {@link ProcessAnnotation} information from the native process instance to corresponding
	 *	JAXB Annotation objects on the Process instance level.
	 *	@param v10Process
	 *	@throws DesignSdkException 
	 */
	
	void copyAnnotationsToV10Process(com.pervasive.di.artifacts.process.Process v10Process) throws DesignSdkException {
		
		List<ProcessAnnotation> annotations = getAnnotations() != null ? getAnnotations().getAnnotations() : null;
		
		if (annotations != null && annotations.size() > 0) {
			for (ProcessAnnotation v11Annotation : annotations) {
				Annotation v10Annotation = new Annotation();
				v10Annotation.setX((int)v11Annotation.getX());
				v10Annotation.setY((int)v11Annotation.getY());
				v10Annotation.setWidth((int)v11Annotation.getWidth());
				v10Annotation.setHeight((int)v11Annotation.getHeight());
				v10Annotation.setText(v11Annotation.getText());
				v10Annotation.setTextAlignment(v11Annotation.getHorizontalAlignment());
				v10Annotation.setBorderColor(v11Annotation.getBorderColor());
				v10Annotation.setBackgroundColor(v11Annotation.getBackgroundColor());
				v10Annotation.setFont(v11Annotation.getFont()); 
				v10Annotation.setFontBold(v11Annotation.isBold());
				v10Annotation.setFontItalic(v11Annotation.isItalic());
				v10Annotation.setFontSize((int)v11Annotation.getFontSize());
				v10Annotation.setColor(v11Annotation.getColor());
				
				v10Process.addAnnotation(v10Annotation);
			}
		}
		
	}
	
	/**
	 *	Copies the {@link SqlSession} information from the native process instance to corresponding
	 *	JAXB Session objects on the Process instance level.
	 *	@param v10Process
	 *	@throws DesignSdkException 
	 */
	void copySessionsToV10Process(com.pervasive.di.artifacts.process.Process v10Process) throws DesignSdkException {
			
		// Every session is expected to be a V10SqlSession; any other implementation fails the cast
		// with ClassCastException.
		for (SqlSession sqlSession : getSqlSessions()) {
			V10SqlSession v11SqlSession = (V10SqlSession)sqlSession;
			Session v10Session = new Session();
			
			v10Session.setName(v11SqlSession.getName());
			v10Session.setGlobalTransaction(v11SqlSession.getTransactionIndicator());
			
			String rref = v11SqlSession.getReference(); 
			// A non-empty reference is saved alone, and the connector, server, database, user,
			// password and options are not written. A null or empty reference writes all of them
			// instead.
			if (rref != null && rref.length() > 0) {
				v10Session.setSessionReference(rref);
			} else {		
				v10Session.setConnector(v11SqlSession.getType());		
				v10Session.addPart("Server", v11SqlSession.getServer());
				v10Session.addPart("Database", v11SqlSession.getDatabase());
				v10Session.addPart("Username", v11SqlSession.getUserId());
				v10Session.addPart("Password", v11SqlSession.getPassword());
				List<OptionInfo> options = v11SqlSession.getOptions();
				for (OptionInfo optInfo : options) {
					String optName = optInfo.getName();
					v10Session.addProperty(optName, v11SqlSession.getOption(optName));
				}
			}
			
			v10Process.addSession(v10Session);
			
		}
		
	}
	
	/**	
	 * 	Copies script library information from the Process instance level to the V10 JAXB Process.
	 *	@param v10Process
	 */
	void copyScriptLibrariesToV10Process(com.pervasive.di.artifacts.process.Process v10Process) {
		
		List<String> expModules = getExpressionModules();
		if (expModules != null && expModules.size() > 0) {
			// One ScriptLibrary is added per module, in list order.
			expModules.forEach((expModule) -> v10Process.addScriptLibrary(new ScriptLibrary(expModule)));
		}
		
	}

	/**
	 *	Copies log settings from the ProcessOptions object contained on the Process
	 *	instance to the JAXB Process object.
	 *	@param v10Process
	 */
	void copyLogSettingsToV10Process(com.pervasive.di.artifacts.process.Process v10Process) {
		
		ProcessOptions opts = getOptions();
		if (opts != null) {
			Logging logSettings = opts.getLogSettings();
			// The break-on-first-error flag is written only when log settings exist, although it
			// is read from the options themselves.
			if (logSettings != null) {				
				v10Process.setLogMask(logSettings.getLogMask());	
				v10Process.setBreakOnFirstError(opts.isBreakOnFirstError());
			}
		}
	}

	/**
	 *	Copies the general process options, as set on the ProcessOptions object contained within 
	 *	the native process instance to the JAXB process object. 
	 *	@param v10Process
	 */
	void copyProcessOptionsToV10Process(com.pervasive.di.artifacts.process.Process v10Process) {
		
		ProcessOptions opts = getOptions();
		if (opts != null) {
			v10Process.setMaxThreads(opts.getMaxThreads());
		}		
	}
	
	/**
	 *	Copies user-defined variables, as defined at the macro level of the process, to the 
	 *	JAXB Process object's Variable objects.
	 *	@param v10Process
	 */
	void copyVariablesToV10Process(com.pervasive.di.artifacts.process.Process v10Process) {
		
		VariablesContainer vContainer =  getGlobalVariables();
		// A missing or empty container leaves any existing variable list on the JAXB object
		// untouched; only a non-empty container replaces it.
		if (vContainer != null && vContainer.count() > 0) {
			List<Variable> v10Variables = v10Process.getVariables();
			// Create the list if the JAXB Process object doesn't have one yet.
			if (v10Variables == null) {
				v10Variables = new ArrayList<Variable>();
				v10Process.setVariables(v10Variables);
			}
			// clear out anything that may have been added already -- we don't append to the existing variables listed 
			// in the JAXB object, we overwrite the stored list with what is found in the VariableContainer instance.
			v10Variables.clear();
			
			for (UserVariable variable : vContainer.getVariables()) {
				Variable v10Variable = new Variable();
				v10Variables.add(v10Variable);
				
				v10Variable.setName(variable.getName());
				v10Variable.setDescription(variable.getDescription());
				v10Variable.setPublic(variable.isPublic());
				v10Variable.setInitialValue(variable.getInitialValue());
				if (variable.getDatatype() != null) {
					v10Variable.setType(variable.getDatatype().name());
				}
				
				int dimCount = variable.getDimensionCount();
				// The array flag follows the dimension count even when some bounds are null. Those
				// dimensions are skipped, but each written one keeps its own index. Example: two
				// dimensions with bounds only for index 1 give one Dimension with dim = 1.
				v10Variable.setArray(dimCount > 0);
				for (int dim = 0; dim < dimCount; dim++) {
					UserVariable.ArrayBounds bounds = variable.getBounds(dim);
					if (bounds != null) {
						Variable.Dimension v10Dim = new Variable.Dimension();
						v10Dim.setDim(dim);
						v10Dim.setLb(bounds.getLowerBound());
						v10Dim.setUb(bounds.getUpperBound());
						v10Variable.addDim(v10Dim);
					}
				}
				
			}
		}
	}
	
	/**
	 * 	Helper method used by save.  Sets up the RuntimeConfig (RTC) file to be persisted
	 * 	with the process.
	 * @param file
	 * @throws DesignSdkException 
	 */
	void saveRTC(String file) throws DesignSdkException {
		
		checkRtcFile(file);	
		
		// Log and profiling values are overwritten only when the options carry them; otherwise the
		// values already on this RuntimeConfig are saved unchanged.
		RuntimeConfig runtimeConfig = macroConfig.getRtc();
		
		ProcessOptions opts = getOptions();
		if (opts != null) {
			Logging logSettings = opts.getLogSettings();
			if (logSettings != null) {				
				
				runtimeConfig.setLogfileName(logSettings.getLogFile());
				runtimeConfig.setClearLog(logSettings.isClearLog());
				runtimeConfig.setFlushLog(logSettings.isFlushLog());
				runtimeConfig.setLogLevel(logMaskToLogLevel(logSettings.getLogMask()));
				
				runtimeConfig.setIsLogging(opts.isEnableLogging());
				
				runtimeConfig.setUseEventLog(opts.isLogToSyslog());

			}
			Profiling profileSettings = opts.getProfileSettings();
			if (profileSettings != null) {
				runtimeConfig.setProfiling(profileSettings.isProfiling());
				runtimeConfig.setProfileMask(profileSettings.getProfileFilterMask());
				runtimeConfig.setProfileOutputFile(profileSettings.getProfileOutputFile());
			}
		}
		
		
		// The entry point is the process file name without its directory, e.g. "orders.process"
		// for /work/orders.process.
		runtimeConfig.setEntryPoint(getProcessFileName(file));	
		
		// Update metadata in the RTC
		runtimeConfig.setArtifactMetadata(this.buildMetadata());
		
		// Store the system context's messages in the RTC
		getSystemContext().saveMessages(runtimeConfig);

		// Use the Json marshaller to persist the RTC out to disk
		JsonRuntimeConfig jrtc = new JsonRuntimeConfig();
		jrtc.setRuntimeConfig(runtimeConfig);
		jrtc.setFormattedOutput(true);
		try {
			// The target is loadedRtcFile as set by checkRtcFile, which can differ from the file
			// that was loaded.
			jrtc.marshallJson(new File(loadedRtcFile));
		} catch (java.io.IOException ioEx) {
			throw new DesignSdkException(ErrorCodes.PRJ_SAVE_ERROR, "Error saving runtime configuration " + loadedRtcFile + ": " + ioEx.getMessage(), ioEx);
		}
		
	}
	
	/**
	 *	Recalculates the RTC file name so that it's kept in sync with the process.
	 *	This function should be called when the process is saved so we make sure that
	 *	the appropriate RTC is updated/generated.
	 */
	void checkRtcFile(String file) {
		
		// checkRtcFile is intended to be called from save().  In the case of save,
		//	RuntimeConfig is expected to be persisted alongside the V10 process.  This can
		//	be a different file than what was originally opened.  Regenerate the name based 
		//	on the name of the process.
		if (loadedRtcFile == null || !loadedFile.equals(file)) {
			// A new name is built when no RTC was loaded or the process is being saved to a
			// different file. So a save-as always writes a .process.rtc beside the new process
			// file, even if a .configuration file was loaded. A bare name is taken in the working
			// directory.
			File processDir = new File(file).getAbsoluteFile().getParentFile();
			loadedRtcFile = processDir.getAbsolutePath() + File.separator  + getProcessName(file) + RTC_V11FILENAME_EXTENSION;
		}
			
	}
	
	/**
	 *	Copies values from the provided RTC object into the Process instance
	 *	@param rtc
	 */
	void copyRtcValues(RuntimeConfig rtc) throws DesignSdkException {
		
		if (rtc != null) {
			ProcessOptions opts = getOptions();
			
			// copy log settings
			Logging logSettings = opts.getLogSettings();
			// Each RTC field that is null keeps the value already on the process, so a sparse RTC
			// only overrides what it sets. The options and their log and profile settings must be
			// non-null here, unlike in the save path, which checks them.
			logSettings.setLogFile(rtc.getLogfileName() != null ? rtc.getLogfileName() : logSettings.getLogFile());
			logSettings.setClearLog(rtc.getClearLog() != null ? rtc.getClearLog() : logSettings.isClearLog());
			logSettings.setFlushLog(rtc.getFlushLog() != null ? rtc.getFlushLog() : logSettings.isFlushLog());
			logSettings.setLogMask(rtc.getLogLevel() != null ? logLevelToLogMask(rtc.getLogLevel()) : logSettings.getLogMask());
								
			// copy profiling settings
			Profiling profileSettings = opts.getProfileSettings();
			profileSettings.setProfiling(rtc.getProfiling() != null ? rtc.getProfiling() : profileSettings.isProfiling());
			profileSettings.setProfileFilterMask(rtc.getProfileMask() != null ? rtc.getProfileMask().intValue() : profileSettings.getProfileFilterMask());
			profileSettings.setProfileOutputFile(rtc.getProfileOutputFile() != null ? rtc.getProfileOutputFile() : profileSettings.getProfileOutputFile());
			// copy variables
			List<NameValuePair> rtcVariables = rtc.getVariableInitialValues();
			if (rtcVariables != null && rtcVariables.size() > 0) {
				VariablesContainer vContainer = getGlobalVariables();
				// RTC initial values for names not declared among the process's global variables
				// are ignored, and no variable is created for them.
				for (NameValuePair rtcVariable : rtcVariables) {
					UserVariable variable = vContainer.get(rtcVariable.getName());
					if (variable != null) {
						variable.setInitialValue(rtcVariable.getValue());
					}
				}
				
			}
						
		}
		
	}

	/**
	 *	The v10 implementation to use Json marshaller to unmarshall a JAXB RuntimeConfig object from disk.
	 *	We need to check for a number of different names an RTC may have.
	 *	<br/>
	 *	First, check the process directory for <processName>.process.rtc, <processName>.configuration
	 *  and <processName>_cfg.configuration; the last one found that loads is used.
	 *  If none of these loads, check for any RTC in this folder whose entryPoint names this process.
	 *  If no RTC can be found, null is returned.
	 * 
	 *	@return The RuntimeConfig found
	 */
	@Override
	protected RuntimeConfig findRTC() throws DesignSdkException {
		
		
		RuntimeConfig runtimeConfig = null;
		File processDir = new File(loadedFile).getAbsoluteFile().getParentFile();
		String[] rtcFileStrings = {processDir.getAbsolutePath() + File.separator  + getProcessName() + RTC_V11FILENAME_EXTENSION,
								   processDir.getAbsolutePath() + File.separator  + getProcessName() + RTC_V10FILENAME_EXTENSION,
								   processDir.getAbsolutePath() + File.separator  + getProcessName() + RTC_V10FILENAME_ALT_EXTENSION
								   };
		
		// Every default name that exists and loads overwrites the previous result, so the last one
		// wins: _cfg.configuration over .configuration over .process.rtc. A file that fails to
		// load is logged and the next one is tried. loadedRtcFile only changes when a load
		// succeeds.
		for (String rtcFileString :  rtcFileStrings) {	
			File rtcFile = new File(rtcFileString);
			if (rtcFile.exists()) {
				try {
					runtimeConfig = JsonRuntimeConfig.unmarshallJson(rtcFile).getRuntimeConfig();
					loadedRtcFile = rtcFileString;
				} catch (java.io.IOException ex) {
					Logger.getLogger(V10Process.class.getName()).log(Level.SEVERE,"Error loading default runtime configuration.  Attempting to locate others", ex);
				}
			}			
		}
		
		// If a RuntimeConfig resource can't be found by its default names,
		// look for an RTC that has the process name as an entryPoint setting.
		if (runtimeConfig == null) {
			// This search runs only when no default name loaded. The filter is case-insensitive,
			// and _cfg.configuration files pass through the .configuration suffix. listFiles
			// returns null when the directory cannot be read, which leaves the result null.
			File[] candidateRTCs = processDir.listFiles(new FileFilter() {
				   @Override
				   public boolean accept(File pathname) {
					   String lcName = pathname.getName().toLowerCase();
				       return (lcName.endsWith(V10Process.RTC_V11FILENAME_EXTENSION) || lcName.endsWith(V10Process.RTC_V10FILENAME_EXTENSION)); 
				   }
			});
			// for each candidate RTC file, check for an entry point named as ProcessInstance.processName
			// Once found, use that RTC and bail.
			File candidateRTC;
			if (candidateRTCs != null) {
				FOR_ALL_RTCS:
				for (File f : candidateRTCs) {
					candidateRTC = f;
					try (Scanner scanner = new Scanner(candidateRTC)) {
				        // read the file and grep the entryPoint value.  If the entryPoint = processName, 
					    // this is the RTC we want
						while (scanner.hasNextLine()) {
							String line = scanner.nextLine();
							// The entryPoint key and its quoted value must sit on one line to
							// match; the name may carry its .process extension. A file that fails to
							// read or unmarshal is logged and skipped.
							if (namesEntryPoint(line, PROCESS_FILENAME_EXTENSION)) {
								// we found the correct RTC, build it and leave
								runtimeConfig = JsonRuntimeConfig.unmarshallJson(candidateRTC).getRuntimeConfig();
								loadedRtcFile = candidateRTC.getAbsolutePath();
								break FOR_ALL_RTCS;
							}
						}
					} catch (java.io.IOException ex) {
						Logger.getLogger(V10Process.class.getName()).log(Level.WARNING,"Couldn't load runtime configuration " + candidateRTC.getName() + ". Skipping...", ex);
					}
					
				}
			}
		
		}
		
		
		return runtimeConfig;		
	}

	/**
	 *	Maps the provided LogLevel value to its native log mask
	 *	equivalent.
	 *	@param logLevel The logLevel enum whose value is to be mapped
	 *	@return The mapped log mask.
	 */
	int logLevelToLogMask(LogLevel logLevel) {
		// Worked masks: DEBUG = 16+1+2+4+8 = 31, INFO = 15, WARNING = 14, SEVERE = 8. Any other
		// level, such as OFF, gives 0. A null logLevel throws NullPointerException at the switch.
		int logMask = 0;
		// each level falls through to include the bits of the less verbose levels
		switch (logLevel) {
			case DEBUG:
				logMask |= Logging.LOG_DEBUG;
			case INFO:
				logMask |= Logging.LOG_INFO;
			case WARNING:
				logMask |= Logging.LOG_WARN;
				logMask |= Logging.LOG_ERROR;
			case SEVERE:
				logMask |= Logging.LOG_SEVERE;
			default:
				break;
		}
		return logMask;
	}
	
	/**
	 *	Maps a given log level bitmask to its LogLevel equivalent
	 *	enum value.  Returns the most verbose log level indicated
	 *	in the mask.
	 *	@param logMask The log mask to check and return a LogLevel for.
	 *	@return The corresponding LogLevel enum value
	 */
	LogLevel logMaskToLogLevel(int logMask) {
		// Check the bits from the most verbose level down; a mask with
		// none of these bits set maps to OFF.
		LogLevel logLevel = LogLevel.OFF;
		// The masks produced by logLevelToLogMask map back to their level: 31 to DEBUG, 15 to
		// INFO, 14 to WARNING, 8 to SEVERE. A mask of 4 alone also reads as SEVERE, but maps back
		// to 8, not 4.
		if ((logMask & Logging.LOG_DEBUG) == Logging.LOG_DEBUG) {
			logLevel = LogLevel.DEBUG;
		} else if ((logMask & Logging.LOG_INFO) == Logging.LOG_INFO) {
			logLevel = LogLevel.INFO;
		} else if ((logMask & Logging.LOG_WARN) == Logging.LOG_WARN) {
			logLevel = LogLevel.WARNING;
		} else if ((logMask & Logging.LOG_SEVERE) == Logging.LOG_SEVERE || (logMask & Logging.LOG_ERROR) == Logging.LOG_ERROR) {
			logLevel = LogLevel.SEVERE;
		}
		return logLevel;
	}


	/**
	 *	This method maps a given v11 component category to its v10 counterpart.
	 *	@param category The Component.ComponentCategory value to be mapped.
	 *	@return The ComponentType enum value mapped from category.
	 */
	ComponentType v11ComponentCategoryToV10ComponentType(Component.ComponentCategory category) {
		ComponentType type = null;
		if (category != null) {
			switch (category) {
				case AGGREGATOR:
					type = ComponentType.Aggregator;
					break;
				case INVOKER:
					type = ComponentType.Invoker;
					break;
				case ITERATOR:
					type = ComponentType.Iterator;
					break;
				case MESSAGE_QUEUE:
					type = ComponentType.Queue;
					break;
				case TRANSFORMER:
					type = ComponentType.Transformer;
					break;
				case VALIDATOR:
					type = ComponentType.Validator;
					break;
				default:
					break;
			}
		}
		return type;
	}
	
	/**
	 * 	Maps a V11 {@link Step} StepType into a corresponding {@link StepType}
	 *	value to be saved to disk.
	 *	@param v11StepType
	 *	@return V10 StepType corresponding to v11StepType
	 */
	StepType v11StepTypeToDiArtifactsStepType(Step.StepType v11StepType) {
		
		StepType v10StepType = null;
		
		// Step types without a case map to null, which the caller checks for invalid steps. A null
		// v11StepType throws NullPointerException at the switch.
		switch (v11StepType) {
			case Start:
				v10StepType = StepType.Start;
				break;
			case Stop:
				v10StepType = StepType.Stop;
				break;
			case Scripting:
				v10StepType = StepType.Script;
				break;
			case Decision:
				v10StepType = StepType.Decision;
				break;
			case Application:
				v10StepType = StepType.Application;
				break;
			case SQL:
				v10StepType = StepType.SQL;
				break;
			case Transformation:
				v10StepType = StepType.Transformation;
				break;
			case AlternateTransformation:
				v10StepType = StepType.AlternateTransformation;
				break;
			case ProjectStep:
				v10StepType = StepType.Process;
				break;
			case XSLT:
				v10StepType = StepType.XSLT;
				break;
			case Queue:
				v10StepType = StepType.Queue;
				break;
			case Iterator:
				v10StepType = StepType.Iterator;
				break;
			case Aggregator:
				v10StepType = StepType.Aggregator;
				break;
			case Invoker:
				v10StepType = StepType.Invoker;
				break;
			case Transformer:
				v10StepType = StepType.Transformer;
				break;
			case DQVRuleset:
				v10StepType = StepType.DQVRuleset;
				break;
			case Validator:
				v10StepType = StepType.Validator;
				break;
			default:
				break;	
		}
		return v10StepType;	
	}
	
	/**
	 * 	Maps the provided SchemaMismatchHandling value to an enum value
	 *	corresponding to the di-artifacts version of SchemaMismatchOption
	 */
	SchemaMismatchOption schemaMismatchHandlingToDiArtifactsSchemaMismatchOption(SchemaMismatchHandling mismatch) {
		
		// Any value other than the three listed is saved as error. A null mismatch throws
		// NullPointerException at the switch.
		switch (mismatch) {
			case USE_MAP:
				return SchemaMismatchOption.use_map;
			case BY_POS:
				return SchemaMismatchOption.use_connection_match_by_position;
			case BY_NAME:
				return SchemaMismatchOption.use_connection_match_by_name;
			default:
				return SchemaMismatchOption.error;
		}
	}

	/**
	 * 	Helper method to build JAXB ArtifactMetadata object containing
	 * 	metadata (e.g. version, creator, creation date) of the process being
	 * 	saved back to disk.
	 */
	private ArtifactMetadata buildMetadata() {
		ArtifactMetadata md = new ArtifactMetadata();
		// getOptions must be non-null here; its VersionInfo supplies every metadata field.
		VersionInfo vi = getOptions().getVersionInfo();
		md.setVersion(vi.getVersion());
		md.setAuthor(vi.getAuthor());
		md.setCreator(vi.getCreator());
		md.setDateModified(vi.getModificationDate());
		md.setDateCreated(vi.getCreationDate());
		md.setDescription(vi.getDescription());

		return md;
	}

	/**
	 * 	Returns the filename, without path, of the provided filename.
	 *	This method lightly wraps java.io.File.getName.
	 *	@param filename The filename to extract the file name from.
	 *	@return The filename, no path.
	 */
	String getProcessFileName(String filename) {
		// For example, "/work/orders.process" gives "orders.process", and null gives null.
		if (filename != null) {
			File file = new File(filename);
			return file.getName();
		}
		return null;
	}
	
	/**
	 * 	Returns whether the given file looks like a V10 RTC file.  V10 RTC file
	 *	extensions include .process.rtc and .configuration.
	 *	@param file The name of the file to check.
	 *	@return True if the file's extension looks like a V10 RTC file extension.  False otherwise.
	 */
	@Override
	protected boolean isRTC(String file) {
		// Matching is case-insensitive. Names ending in _cfg.configuration match through the
		// .configuration suffix.
		return file != null && (file.toLowerCase().endsWith(RTC_V11FILENAME_EXTENSION) || file.toLowerCase().endsWith(RTC_V10FILENAME_EXTENSION));
	}	
	
	/**
	 * 	Returns whether the given file looks like a process file.
	 *	@param file The name of the file to check.
	 *	@return True if the file's extension looks like a V10 process file extension.  False otherwise.
	 */
	@Override
	protected boolean isProcess(String file) {
		return file != null && file.toLowerCase().endsWith(PROCESS_FILENAME_EXTENSION);
	}
	
	/**
	 * 	Attempts to locate the process named by processName based on 
	 *	information from the RTC rtcFile.  We return here when the user
	 *	calls open on an RTC and we're trying to guess the name of the
	 *	process to open along with it.
	 *	<br/>
	 *	If processName exists as given (or, when native methods are called,
	 *	exists in the container), its absolute path is returned.  Otherwise,
	 *	a relative processName is looked up in the RTC's directory, with and
	 *	without the .process extension.  If it still hasn't been found, a
	 *	path in the RTC's directory built from the process name and the
	 *	.process extension is returned.
	 */
	@Override
	protected String processNameToProcessPath(String processName, String rtcFile) {
		
		// Example: processName "orders" with RTC /work/a.process.rtc first tries "orders" against
		// the working directory (and the container when native methods are called). It then tries
		// /work/orders, then /work/orders.process. If none exists, the path is built in /work from
		// getProcessName("orders") plus .process.
		File procFile = new File(processName);
		// the container is only checked when native methods are called
		boolean indjar = callNativeMethods && EngineUtils.fileExistsInContainer(procFile);
		
		// We didn't find the 'process' as it was given to us, test for .process appended
		if (!procFile.exists() && !indjar) {
			File rtcDir = new File(rtcFile).getAbsoluteFile().getParentFile();
			// An absolute name that does not exist skips the directory lookups and falls through
			// to the path built from the RTC directory.
			if (!procFile.isAbsolute()) {
				// relative path, test relative to rtcDir
				File pfile = new File(rtcDir, processName);
				if (pfile.exists()) {
					return pfile.getAbsolutePath();
				}
				
				// The RTC might not have .process appended on the process
				// it sets to call.  Attempt to fix the name if it is missing.
				if (!processName.endsWith(PROCESS_FILENAME_EXTENSION)) {
					pfile = new File(rtcDir, processName + PROCESS_FILENAME_EXTENSION);
					if (pfile.exists()) {
						return pfile.getAbsolutePath();
					}
				}
				
			}
			// Unable to locate the process as given to us, base the
			// process path on the directory of rtcFile.
			return rtcDir.getAbsolutePath() + File.separator + getProcessName(processName) + PROCESS_FILENAME_EXTENSION;
		} else {
			return procFile.getAbsolutePath();
		}
		
	}

	/**
	 * 	Returns an array of extensions for RTC files.  They're in the order we
	 *	 prefer to look for (see findRTC, as an example).
	 *	@return RTC extensions
	 */
	@Override
	protected String[] getRTCFileExtensions() {
		// The _cfg.configuration form needs no entry of its own, since it ends in .configuration.
		return new String[] {RTC_V11FILENAME_EXTENSION, RTC_V10FILENAME_EXTENSION};
	}
	
	/**
	 *	Returns the file extension of the RTC known to be DI10 compatible.
	 *	@return The RTC file extension.
	 */
	@Override
	protected String getPreferredRTCFileExtension() {
		return RTC_V11FILENAME_EXTENSION;
	}
}
