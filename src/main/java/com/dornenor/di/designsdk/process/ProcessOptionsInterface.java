package com.dornenor.di.designsdk.process;

import com.dornenor.di.designsdk.OptionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Process Options Interface
 */
public abstract class ProcessOptionsInterface extends NativeReference {
	/**
	 * Handle of the matching option set, looked up once in the constructor.
	 */
	private int oref;

	static class SessionOptionsInterface extends ProcessOptionsInterface {
		SessionOptionsInterface(int ref, String name) {
			super(ref, "session", name);
		}
	}

	static class QueueSessionOptionsInterface extends ProcessOptionsInterface {
		QueueSessionOptionsInterface(int ref, String name) {
			super(ref, "queue", name);
		}
	}

	public static class StepOptionsInterface extends ProcessOptionsInterface {
		public StepOptionsInterface(int ref, String name) {
			super(ref, "step", name);
		}
	}

	static class ComponentOptionsInterface extends ProcessOptionsInterface {
		ComponentOptionsInterface(int ref, Component.ComponentCategory category, String name) {
			// The lookup type is the category's display name followed by "Component".
			super(ref, category.getDisplay() + "Component", name);
		}
	}

	/**
	 * Private, so only the nested subclasses can create instances, each fixing the type string.
	 */
	private ProcessOptionsInterface(int ref, String type, String name) {
		super(ref);
		this.oref = nFindOptions(ref, type, name);
	}

	/**
	 * Get all options. Returns a list of OptionInfo instances.
	 * 
	 * @return the list of OptionInfo instances
	 */
	public List<OptionInfo> getOptions() {
		List<OptionInfo> ret = new ArrayList<OptionInfo>();
		// Rebuilds the whole list on every call; each entry makes a full round of native reads.
		int optCount = nOptionCount(ref, oref);
		for (int i = 0; i < optCount; i++) {
			ret.add(new ProcessOptionEntry(ref, oref, i));
		}
		return ret;
	}

	/**
	 * Find an option by name (or alias). Returns an OptionInfo instance. Returns null if option not found.
	 * 
	 * @param name the name or alias to find
	 * @return the OptionInfo instance or null
	 */
	public OptionInfo findOption(String name) {
		for (OptionInfo info : getOptions()) {
			// Exact, case-sensitive match on name or alias; the first hit in native order wins.
			if (info.getName().equals(name) || info.getAlias().equals(name)) {
				return info;
			}
		}
		return null;
	}

	private native static int nFindOptions(int ref, String type, String name);

	private native static int nOptionCount(int ref, int optionsRef);
}
