/*
 * Represents a map held in the V9 artifact format, reached through the native handle ref, where
 * load and save use native calls and saveAs remembers the file and map names for later plain
 * saves. Copying a map copies the first source, the first target and the second target, which
 * serves as the reject target. Sources, targets and intermediate targets cannot be added or
 * removed. The inner macro configuration writes macrosets and macros to the native map first, then
 * repeats each change in the system context's macro configuration whenever one can be reached.
 */
package com.dornenor.di.designsdk.map;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.ErrorCodes;
import com.dornenor.di.designsdk.MacroConfiguration;
import com.dornenor.di.designsdk.SystemContextAccess;
import com.dornenor.di.designsdk.shared.LicenseChecker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * V9 map representation.
 *
 */
public class V9Map extends MapInstance
{
	/**
	 * Create representation
	 * @param licenseChecker instance of license checker
	 */
	public V9Map(LicenseChecker licenseChecker)
	{
		super(ArtifactVersion.V9, licenseChecker);
		// Built after the superclass constructor because its own constructor at once reads
		// macrosets and macros through ref and copies them into the system context's macro
		// configuration.
		macroConfig = new TfMacroConfiguration(this);
	}

	@Override
	void duplicateNodesInto(MapInstance map) throws DesignSdkException
	{
		// Copy source
		getSource(getSourceNames().get(0)).duplicateInto(map.getSource(map.getSourceNames().get(0)));
		// Copy target
		getTarget(getTargetNames().get(0)).duplicateInto(map.getTarget(map.getTargetNames().get(0)));
		// Copy reject
		TargetRep srej = getTarget(getTargetNames().get(1));
		// The second target name is treated as the reject target; its connection is copied only
		// when the source reject has a non-empty connection type name.
		TargetRep trej = map.getTarget(map.getTargetNames().get(1));

		if (!srej.getConnectionTypeName().isEmpty())
		{
			trej.setConnectionTypeName(srej.getConnectionTypeName());
			trej.setConnectString(srej.getConnectString());
		}
		// Update options are copied only when the main target's output mode name equals "Update",
		// ignoring case; the three flags are copied but the update Mode is not.
		if (getTarget(getTargetNames().get(0)).getOutputMode().name().equalsIgnoreCase("Update"))
		{
			UpdateOptions suopts = getTarget(getTargetNames().get(0)).getUpdateOptions();
			UpdateOptions tuopts = map.getTarget(map.getTargetNames().get(0)).getUpdateOptions();
			tuopts.setAddMismatch(suopts.isAddMismatch());
			tuopts.setUpdateNullFields(suopts.isUpdateNullFields());
			tuopts.setReplaceFullRecord(suopts.isReplaceFullRecord());
		}
	}

	@Override
	void doNativeLoad(int ref, String tfname, String overrideEP) throws DesignSdkException
	{
		// Any non-null override is rejected, including an empty string.
		if (overrideEP != null)
		{
			throw new UnsupportedOperationException("Entry point override not supported for v9 maps");
		}
		nLoadMap(ref, tfname);
	}

	/**
	 * The source and target set is fixed here: add returns null and remove does nothing, so
	 * callers must check for null.
	 */
	@Override
	public SourceRep addSource(String name) throws DesignSdkException
	{ return null; }

	@Override
	public TargetRep addTarget(String name) throws DesignSdkException
	{ return null; }

	@Override
	public void removeSource(SourceRep source) throws DesignSdkException
	{ }
	@Override
	public void removeTarget(TargetRep target) throws DesignSdkException
	{ }
	@Override
	public MacroConfiguration getMacroConfiguration() { return macroConfig; }

	@Override
	public void save() throws DesignSdkException
	{
		// Both names must already be set, for example by an earlier saveAs.
		if ((loadedTf == null) || (loadedMap == null))
			throw new DesignSdkException(ErrorCodes.CTRL_VALUE_ERROR, "Map was not loaded, cannot be saved without a name");
		nSaveMap(ref, loadedTf, loadedMap);
	}

	@Override
	public void saveAs(String tfname, String mapname) throws DesignSdkException
	{
		// Names are normalized before saving and stored only after nSaveMap returns, so a failed
		// saveAs leaves the previous names unchanged.
		tfname = fixRtcName(tfname);
		mapname = fixMapName(mapname, tfname);
		nSaveMap(ref, tfname, mapname);
		loadedTf = tfname;
		loadedMap = mapname;
	}

	/**
	 * MacroConfiguration implementation for TF containing V9 maps
	 */
	class TfMacroConfiguration implements MacroConfiguration
	{
		/**
		 * A weak reference does not keep the owner alive; once it is collected, getMacroContainer
		 * returns null and all mirroring stops.
		 */
		private WeakReference<SystemContextAccess> sca;

		public TfMacroConfiguration(SystemContextAccess sca)
		{
			this.sca = new WeakReference<SystemContextAccess>(sca);
			// Initial sync: the system context's macros are cleared and then refilled from the
			// native map, so its earlier macros are lost.
			MacroConfiguration macros = getMacroContainer();
			if (macros != null)
			{
				macros.setMacrosets(getMacrosets());
				macros.clearMacros();
				List<String> names = getMacroNames();
				for (String name : names)
					macros.addMacro(name, getMacroValue(name));
			}
		}

		private MacroConfiguration getMacroContainer()
		{
			SystemContextAccess mysca = sca.get();
			if ((mysca == null) || (mysca.getSystemContext() == null))
				return null;
			return mysca.getSystemContext().getMacroConfiguration();
		}

		@Override
		public List<String> getMacrosets()
		{
			List<String> ms = new ArrayList<String>();
			nGetMacrosets(ref, ms);
			// GLOBAL is dropped from the result, so a native list [GLOBAL, A] comes back as [A],
			// and the lists that the mutators write back never contain it.
			ms.remove("GLOBAL");
			return ms;
		}

		@Override
		public void setMacrosets(List<String> names)
		{
			// The native map is updated first and the system context after it, so a missing
			// context still leaves the map changed.
			nSetMacrosets(ref, names);
			MacroConfiguration macros = getMacroContainer();
			if (macros != null)
				macros.setMacrosets(names);
		}

		@Override
		public void addMacroset(String name)
		{
			// Removing the name before adding it moves an existing entry to the end without
			// duplicating it: [A, B] plus A gives [B, A].
			List<String> ms = getMacrosets();
			ms.remove(name);
			ms.add(name);
			nSetMacrosets(ref, ms);
			MacroConfiguration macros = getMacroContainer();
			if (macros != null)
				macros.addMacroset(name);
		}

		@Override
		public void removeMacroset(String name)
		{
			List<String> ms = getMacrosets();
			ms.remove(name);
			nSetMacrosets(ref, ms);
			MacroConfiguration macros = getMacroContainer();
			if (macros != null)
				macros.removeMacroset(name);
		}

		@Override
		public void clearMacrosets()
		{
			List<String> ms = getMacrosets();
			ms.clear();
			nSetMacrosets(ref, ms);
			MacroConfiguration macros = getMacroContainer();
			if (macros != null)
				macros.clearMacrosets();
		}

		@Override
		public List<String> getMacroNames()
		{
			List<String> ms = new ArrayList<String>();
			nGetMacroNames(ref, ms);
			return ms;
		}

		@Override
		public String getMacroValue(String name)
		{
			return nGetMacroValue(ref, name);
		}

		@Override
		public void addMacro(String name, String value)
		{
			nAddMacro(ref, name, value);
			MacroConfiguration macros = getMacroContainer();
			if (macros != null)
				macros.addMacro(name, value);
		}

		@Override
		public void removeMacro(String name)
		{
			nRemoveMacro(ref, name);
			MacroConfiguration macros = getMacroContainer();
			if (macros != null)
				macros.removeMacro(name);
		}

		@Override
		public void clearMacros()
		{
			nClearMacros(ref);
			MacroConfiguration macros = getMacroContainer();
			if (macros != null)
				macros.clearMacros();
		}

		/**
		 * These methods work only through the system context: with none, getLoadedFile returns
		 * null and load does nothing.
		 */
		@Override
		public String getLoadedFile()
		{
			MacroConfiguration macros = getMacroContainer();
			if (macros != null)
				return macros.getLoadedFile();
			return null;
		}

		@Override
		public void load(String filename) throws DesignSdkException
		{
			MacroConfiguration macros = getMacroContainer();
			if (macros != null)
				macros.load(filename);
		}

		@Override
		public void load(String filename, boolean append) throws DesignSdkException
		{
			MacroConfiguration macros = getMacroContainer();
			if (macros != null)
				macros.load(filename, append);
		}

	}

	/**
	 * No constants and no intermediate targets exist for this format; the other
	 * intermediate-target methods throw.
	 */
	@Override
	public Constants getConstants() { return null; }
	@Override
	public int getIntermediateTargetCount() { return 0; }
	@Override
	public IntermediateTarget getIntermediateTarget(int idx) { throw new UnsupportedOperationException("Intermediate targets not supported for v9 maps"); }
	@Override
	public IntermediateTarget getIntermediateTarget(String name) { throw new UnsupportedOperationException("Intermediate targets not supported for v9 maps"); }
	@Override
	public void moveIntermediateTarget(int from, int to) { throw new UnsupportedOperationException("Intermediate targets not supported for v9 maps"); }
	@Override
	public IntermediateTarget addIntermediateTarget(IntermediateTarget.IntermediateType type, String name) { throw new UnsupportedOperationException("Intermediate targets not supported for v9 maps"); }
	@Override
	public void removeIntermediateTarget(IntermediateTarget target) throws DesignSdkException { throw new UnsupportedOperationException("Intermediate targets not supported for v9 maps"); }
	/**
	 * The validation type is passed to the native validator as its index.
	 */
	@Override
	public boolean validate(ValidationType type, ConversionEventListener listener) throws DesignSdkException { return validateMap(ref, type.indexOf(), listener); }

	private static native void nLoadMap(int ref, String tfname) throws DesignSdkException;
	private static native void nSaveMap(int ref, String tfname, String mapname) throws DesignSdkException;
	private static native void nGetMacrosets(int ref, List<String> macrosets);
	private static native void nSetMacrosets(int ref, List<String> names);
	private static native void nGetMacroNames(int ref, List<String> names);
	private static native String nGetMacroValue(int ref, String name);
	private static native void nAddMacro(int ref, String name, String value);
	private static native void nRemoveMacro(int ref, String name);
	private static native void nClearMacros(int ref);
}
