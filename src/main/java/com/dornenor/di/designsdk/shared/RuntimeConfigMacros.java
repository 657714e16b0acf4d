/*
 * Keeps macro set names and macro definitions in a RuntimeConfig and mirrors every change onto the
 * live macro configuration of a system context while one is reachable. The context is held weakly,
 * so once it is gone edits land only in the RuntimeConfig. The checking set shadows the set names
 * to reject duplicates and must stay in step with them; setRtc reloads it and pushes the whole
 * configuration to the context.
 */
package com.dornenor.di.designsdk.shared;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.MacroConfiguration;
import com.dornenor.di.designsdk.SystemContextAccess;
import com.pervasive.di.artifacts.runtimeconfig.RuntimeConfig;
import com.pervasive.di.artifacts.shared.NameValuePair;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RuntimeConfigMacros implements MacroConfiguration
{
	protected RuntimeConfig rtc;
	/**
	 * Filled from the rtc by setRtc and by setMacrosets and addMacroset, and used to reject duplicate set names.
	 */
	private final Set<String> checking = new HashSet<String>();
	/**
	 * Held weakly so this object does not keep the context alive; getMacroContainer returns null
	 * once it is collected.
	 */
	WeakReference<SystemContextAccess> sca;
	
	/**
	 * sca is assigned before setRtc runs because setRtc pushes the configuration through it.
	 */
	public RuntimeConfigMacros(RuntimeConfig rtc, SystemContextAccess sca)
	{
		this.sca = new WeakReference<SystemContextAccess>(sca);
		setRtc(rtc);
	}

	public RuntimeConfig getRtc()
	{
		return rtc;
	}

	MacroConfiguration getMacroContainer()
	{
		SystemContextAccess mysca = sca.get();
		if (mysca != null && mysca.getSystemContext() != null)
		{
			return mysca.getSystemContext().getMacroConfiguration();
		}
		return null;
	}

	/**
	 * A null rtc is replaced by an empty RuntimeConfig and null lists by empty ones, so the other
	 * methods can use them directly. The context's sets are replaced and its macros cleared before
	 * the rtc definitions are re-added, so it ends up holding exactly what rtc holds.
	 */
	public void setRtc(RuntimeConfig rtc)
	{
		this.rtc = (rtc == null) ? new RuntimeConfig() : rtc;
		if (this.rtc.getMacroDefinitions() == null)
		{
			this.rtc.setMacroDefinitions(new ArrayList<NameValuePair>());
		}
		if (this.rtc.getMacroSetNames() == null)
		{
			this.rtc.setMacroSetNames(new ArrayList<String>());
		}
		checking.clear();
		checking.addAll(this.rtc.getMacroSetNames());
		
		MacroConfiguration macros = getMacroContainer(); 
		if (macros != null)
		{
			macros.setMacrosets(this.rtc.getMacroSetNames());
			macros.clearMacros();
			for (NameValuePair nvp : this.rtc.getMacroDefinitions())
			{
				macros.addMacro(nvp.getName(), nvp.getValue());
			}
		}
	}

	/**
	 * Returns a new list, so callers cannot change the stored one through it.
	 */
	@Override
	public List<String> getMacrosets()
	{
		if (rtc.getMacroSetNames() == null)
		{
			rtc.setMacroSetNames(new ArrayList<String>());
		}
		return new ArrayList<String>(rtc.getMacroSetNames());
	}

	/**
	 * Drops "GLOBAL" and repeats while keeping first-seen order: [A, GLOBAL, B, A] becomes [A, B],
	 * which is both stored and sent to the context.
	 */
	@Override
	public void setMacrosets(List<String> names)
	{
		List<String> checked = new ArrayList<String>();
		checking.clear();
		for (String name : names)
		{
			if (name.equals("GLOBAL") == false && !checking.contains(name))
			{
				checked.add(name);
				checking.add(name);
			}
		}
		rtc.setMacroSetNames(checked);
		
		MacroConfiguration macros = getMacroContainer();
		if (macros != null)
		{
			macros.setMacrosets(checked);
		}
	}

	/**
	 * A name already present, or "GLOBAL", is ignored and never reaches the context.
	 */
	@Override
	public void addMacroset(String name)
	{
		if (name.equals("GLOBAL") == false && !checking.contains(name))
		{
			rtc.addMacroSetName(name);
			checking.add(name);
			
			MacroConfiguration macros = getMacroContainer();
			if (macros != null)
			{
				macros.addMacroset(name);
			}
		}
	}

	/**
	 * Uses checking as the membership test, so a name not tracked there is left alone.
	 */
	@Override
	public void removeMacroset(String name)
	{
		if (checking.contains(name))
		{
			checking.remove(name);
			rtc.getMacroSetNames().remove(name);

			MacroConfiguration macros = getMacroContainer();
			if (macros != null)
			{
				macros.removeMacroset(name);
			}
		}
	}

	@Override
	public void clearMacrosets()
	{
		rtc.getMacroSetNames().clear();
		checking.clear();

		MacroConfiguration macros = getMacroContainer();
		if (macros != null)
		{
			macros.clearMacrosets();
		}
	}

	@Override
	public List<String> getMacroNames()
	{
		List<String> names = new ArrayList<String>();
		if (rtc.getMacroDefinitions() == null)
		{
			rtc.setMacroDefinitions(new ArrayList<NameValuePair>());
		}
		for (NameValuePair nvp : rtc.getMacroDefinitions())
		{
			names.add(nvp.getName());
		}
		return names;
	}

	/**
	 * Linear search returning the first definition whose name matches exactly, or null.
	 */
	private NameValuePair findMacro(String name)
	{
		if (rtc.getMacroDefinitions() == null)
		{
			rtc.setMacroDefinitions(new ArrayList<NameValuePair>());
		}
		for (NameValuePair nvp : rtc.getMacroDefinitions())
		{
			if (nvp.getName().equals(name))
			{
				return nvp;
			}
		}
		return null;
	}
	
	@Override
	public String getMacroValue(String name)
	{
		NameValuePair nvp = findMacro(name);
		if (nvp != null)
		{
			return nvp.getValue();
		}
		return null;
	}

	/**
	 * Updates the first matching definition in place or appends a new one, so a name added here
	 * appears once; the context is told in both cases.
	 */
	@Override
	public void addMacro(String name, String value)
	{
		NameValuePair nvp = findMacro(name);
		if (nvp != null)
		{
			nvp.setValue(value);
		}
		else
		{
			rtc.addMacroDefinition(name, value);
		}

		MacroConfiguration macros = getMacroContainer();
		if (macros != null)
		{
			macros.addMacro(name, value);
		}
	}

	/**
	 * Removes only the first matching definition, and calls the context only when one was found.
	 */
	@Override
	public void removeMacro(String name)
	{
		NameValuePair nvp = findMacro(name);
		if (nvp != null)
		{
			rtc.getMacroDefinitions().remove(nvp);

			MacroConfiguration macros = getMacroContainer();
			if (macros != null)
			{
				macros.removeMacro(name);
			}
		}
	}

	@Override
	public void clearMacros()
	{
		rtc.getMacroDefinitions().clear();

		MacroConfiguration macros = getMacroContainer();
		if (macros != null)
		{
			macros.clearMacros();
		}
	}

	/**
	 * The loaded file and both load methods are served only by the context; with none reachable
	 * they return null or do nothing, and rtc is not touched.
	 */
	@Override
	public String getLoadedFile()
	{
		MacroConfiguration macros = getMacroContainer();
		if (macros != null)
		{
			return macros.getLoadedFile();
		}
		return null;
	}

	@Override
	public void load(String filename) throws DesignSdkException
	{
		MacroConfiguration macros = getMacroContainer();
		if (macros != null)
		{
			macros.load(filename);
		}
	}

	@Override
	public void load(String filename, boolean append) throws DesignSdkException
	{
		MacroConfiguration macros = getMacroContainer();
		if (macros != null)
		{
			macros.load(filename, append);
		}
	}
}
