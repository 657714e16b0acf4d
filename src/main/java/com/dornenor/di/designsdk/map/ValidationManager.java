package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.EngineFactory;
import com.dornenor.di.designsdk.ScriptRep;
import com.dornenor.di.designsdk.map.validators.CircularPutValidator;
import com.dornenor.di.designsdk.map.validators.ConversionEventExpressionValidator;
import com.dornenor.di.designsdk.map.validators.DatalinkValidator;
import com.dornenor.di.designsdk.map.validators.ExpressionValidator;
import com.dornenor.di.designsdk.map.validators.FieldExpressionValidator;
import com.dornenor.di.designsdk.map.validators.FieldsMappedValidator;
import com.dornenor.di.designsdk.map.validators.IntermediateFieldsMappedValidator;
import com.dornenor.di.designsdk.map.validators.MultimodeTargetValidator;
import com.dornenor.di.designsdk.map.validators.OutputActionKeyValidator;
import com.dornenor.di.designsdk.map.validators.ProduceOutputRecordValidator;
import com.dornenor.di.designsdk.map.validators.RecognitionRulesValidator;
import com.dornenor.di.designsdk.map.validators.SourceConnectionInfoValidator;
import com.dornenor.di.designsdk.map.validators.SourceEventExpressionValidator;
import com.dornenor.di.designsdk.map.validators.SourceFilterExpressionValidator;
import com.dornenor.di.designsdk.map.validators.SourceLayoutEventExpressionValidator;
import com.dornenor.di.designsdk.map.validators.TargetConnectionInfoValidator;
import com.dornenor.di.designsdk.map.validators.TargetEventExpressionValidator;
import com.dornenor.di.designsdk.map.validators.TargetFilterExpressionValidator;
import com.dornenor.di.designsdk.map.validators.TargetLayoutEventExpressionsValidator;
import com.dornenor.di.designsdk.map.validators.UnusedValidationTypeValidator;
import com.dornenor.di.designsdk.map.validators.ValidationListener;
import com.dornenor.di.designsdk.map.validators.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides the ability to validate a map as a whole, or the
 * individual parts (source, target, etc.). Each validation run uses
 * the validators that handle the requested {@link ValidationType}.
 * Unless in testing mode, embedded expressions are compiled in the
 * context of the map, with the global variables and expression
 * libraries loaded as well.
 *
 * @see Validator
 */
public class ValidationManager {

  private V10Map map;
  private ScriptRep compiler;
  private boolean testing = false;

  /**
   * Sole constructor, used by the V10Map
   *
   * @param map the map to be validated
   */
  public ValidationManager(V10Map map) {
    this.map = map;
  }

  /**
   * Sets the testing flag. In testing mode the engine is not used to
   * compile the libraries and expressions.
   * @param testing to use testing mode or not.
   */
  public void setTesting(boolean testing) {
    this.testing = testing;
  }

  // order to be tested
  private static Class<? extends Validator> validatorList[]
          = new Class[]{
            UnusedValidationTypeValidator.class,
            SourceConnectionInfoValidator.class,
            TargetConnectionInfoValidator.class,
            ConversionEventExpressionValidator.class,
            SourceEventExpressionValidator.class,
            TargetEventExpressionValidator.class,
            SourceLayoutEventExpressionValidator.class,
            TargetLayoutEventExpressionsValidator.class,
            OutputActionKeyValidator.class,
            FieldExpressionValidator.class,
            SourceFilterExpressionValidator.class,
            TargetFilterExpressionValidator.class,
            RecognitionRulesValidator.class,
            DatalinkValidator.class,
            MultimodeTargetValidator.class,
            ProduceOutputRecordValidator.class,
            CircularPutValidator.class,
            FieldsMappedValidator.class,
            IntermediateFieldsMappedValidator.class
    };

  /**
   * Both values are computed before the AND, so a failing validator does not stop later ones. Only
   * the listener's isValidateMore flag ends a run early.
   */
  private boolean validationResult(boolean currentStatus, boolean result) {
    return currentStatus && result;
  }

  /**
   * Perform the requested validation type on the map.
   *
   * @see ValidationType
   * 
   * @param type the type of validation to be performed
   * @param listener the owner of this validation, can be NULL
   *
   * @return true if the validation passed, false if not
   */
  public boolean validate(ValidationType type,
          ConversionEventListener listener)
          throws DesignSdkException {

    // Builds the compiler that validatorsForType shares with every expression validator, so
    // globals and libraries are compiled once per run. In testing mode no compiler is made and
    // expression validators get no preferred compiler.
    if (!testing) {
      // compile the libraries once, so that we have all the libraries
      compiler = EngineFactory.instance().createScript();
      compiler.setGlobalVariables(map.getGlobalVariables().getVars());
      compiler.setLibraries(map.getExpressionModules());
      // compile the libraries
      compiler.compileLibrariesAndVariables(true);
    }
    // Validators are created fresh on every call, so no state carries over from an earlier run.
    List<Validator> validators = validatorsForType(type);
    return runValidation(listener, validators);
  }

  /**
   * Get the list of validators that are appropriate for the given
   * test type.
   *
   * @param type test type requested
   * @return list of validators to be used in this validation run
   * @throws DesignSdkException
   */
  List<Validator> validatorsForType(ValidationType type)
          throws DesignSdkException {
    // determine which validators we need for this validation run
    List<Validator> validators = new ArrayList<>();

    // New instances come back in validatorList order and the filter keeps that order, so run order
    // follows the array.
    for (Validator validator : getValidators()) {
      if (validator.handlesType(type)) {
        validators.add(validator);
        if (!testing) {
          // Each expression validator gets its own script, sharing the context of the compiler
          // built in validate.
          if (validator instanceof ExpressionValidator) {
            ScriptRep script = EngineFactory.instance().createScript();
            // share the context with the existing compiler for each new
            // script, then just compile the expression
            script.shareContext(compiler);
            ((ExpressionValidator) validator).setPreferredCompiler(script);
          }
        }
      }
    }
    return validators;
  }

  /**
   * Perform a validation of a source object. If validators are present to deal
   * with source related validations then those validations will be performed,
   * if not, then the method will do nothing.
   *
   * @param source the source object to be tested
   * @param listener destination for the error messages
   * @param validators list of validators to test with
   * @return true if all the validators pass, false if not
   */
  boolean validateSource(SourceInterface source,
          ValidationListener listener,
          List<Validator> validators) throws DesignSdkException {
    boolean result = true;
    // perform source based validations here
    for (Validator validator : validators) {
      // Only validators whose setSource accepts this object run for it. A source no validator
      // accepts adds nothing and leaves the result true.
      if (validator.setSource(source)) {
        result = validationResult(result,
                validator.validate(map, listener));
      }
    }
    return result;
  }

  /**
   * For each target object, run the target portion of the validation.
   * 
   * @param target the target object with parameter settings
   * @param listener destination for the error messages
   * @param validators the list of validators to test with
   * @return the result of the tests (true or false)
   * @throws DesignSdkException
   */
  boolean validateTarget(TargetInterface target,
          ValidationListener listener,
          List<Validator> validators) throws DesignSdkException {
    boolean result = true;
    for (Validator validator : validators) {
      if (validator.setTarget(target)) {
        result = validationResult(result, validator.validate(map, listener));
      }
    }
    return result;
  }

  /**
   * Run the validation against all the components of the map, in the
   * provided list of validators. No validators that are not in the list 
   * will be used. All the validators should be on the approved list for 
   * this run.
   *
   * @see Validator
   * 
   * @param listener the source of the request
   * @param validators the list of validators to be used during the run
   * @return the result of the tests (true or false)
   * @throws DesignSdkException
   */
  boolean runValidation(ConversionEventListener listener,
          List<Validator> validators)
          throws DesignSdkException {
    boolean result = true;
    // The wrapper decides, through isValidateMore, whether the remaining passes run.
    ValidationListener vlistener = new ValidationListener(listener);

    // for each source, run all the appropriate source validators we know about
    for (String sname : map.getSourceNames()) {
      SourceInterface source = map.getSource(sname);
      result = validationResult(result,
              validateSource(source, vlistener, validators));
      if (!vlistener.isValidateMore()) {
        break;
      }
    }

    // run the intermediate target tests
    for (int i = 0; vlistener.isValidateMore()
            && i < map.getIntermediateTargetCount(); i++) {
      IntermediateTarget intermediate = map.getIntermediateTarget(i);
      result = validationResult(result,
              validateSource(intermediate, vlistener, validators));
      if (vlistener.isValidateMore()) {
        result = validationResult(result,
                validateTarget(intermediate, vlistener, validators));
      }
    }

    // run the tests we know about *only* on any available targets
    for (String tname : map.getTargetNames()) {
      // Checked before each target, so a stop raised during the source or intermediate passes
      // skips every target.
      if (!vlistener.isValidateMore()) {
        break;
      }

      TargetInterface target = map.getTarget(tname);

      result = validationResult(result,
              validateTarget(target, vlistener, validators));
    }

    // now run the base map tests
    for (Validator validator : validators) {
      if (!vlistener.isValidateMore()) {
        break;
      }
      validator.clear();
      result = validationResult(result, validator.validate(map, vlistener));
    }
    return result;
  }

  /**
   * Creates a list of Validators.
   *
   * @see Validator
   * 
   * @return the list of Validator objects
   */
  List<Validator> getValidators() throws DesignSdkException {
    List<Validator> validators = new ArrayList<>();
    // create the validators
    for (Class<? extends Validator> vclass : validatorList) {
      // create a new instance of each of the validators
      try {
        // Each validator class needs an accessible no-arg constructor. One failure aborts the
        // whole run.
        Validator validator = vclass.newInstance();
        validators.add(validator);
      } catch (InstantiationException | IllegalAccessException ex) {
        throw new DesignSdkException("Unable to create validator ("
                + vclass.getName() + "): " + ex.getMessage());
      }
    }
    return validators;
  }
}
