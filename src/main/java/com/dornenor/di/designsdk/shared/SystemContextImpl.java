/*
 * Java side of a native system context, identified by an integer reference and holding messages
 * plus a SystemContextMacros object. Message storage and context lookup are native, while
 * saveMessages and loadMessages convert between the context's messages and the DiMessage and
 * PropertyValue form kept in a RuntimeConfig. Each instance registers itself in a static
 * concurrent map keyed by its reference when constructed.
 */
package com.dornenor.di.designsdk.shared;

import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.MacroConfiguration;
import com.dornenor.di.designsdk.Message;
import com.dornenor.di.designsdk.MessageContainer;
import com.dornenor.di.designsdk.SystemContext;
import com.pervasive.di.artifacts.runtimeconfig.DiMessage;
import com.pervasive.di.artifacts.runtimeconfig.PropertyValue;
import com.pervasive.di.artifacts.runtimeconfig.RuntimeConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SystemContextImpl implements SystemContext
{
	private final int ctxref;
	private final SystemContextMacros macros;

	/**
	 * Registering under ctxref means a later instance with the same reference replaces the earlier
	 * one in instances.
	 */
	private SystemContextImpl(int ctxref)
	{
		this.ctxref = ctxref;
		macros = new SystemContextMacros(ctxref); 
		instances.put(Integer.valueOf(ctxref), this);
	}
	
	/**
	 * Package-level access used by MessageInstance to learn which context a wrapper belongs to.
	 */
	int getCtxref() { return ctxref; }
	@Override
	public native Message createMessage(String name);
	@Override
	public native Message findMessage(String name);
	/**
	 * Returns the existing message when findMessage finds one, so its body, properties and flags
	 * are kept.
	 */
	@Override
	public Message findOrCreateMessage(final String name)
	{
		Message message = findMessage(name);
		if (message == null)
		{
			message = createMessage(name);
		}
		return message;
	}
	@Override
	public native void removeMessage(Message msg);

	@Override
	public MacroConfiguration getMacroConfiguration()
	{
		return macros ;
	}
	
	/**
	 * The cast holds because getMacroConfiguration returns the macros field, which is declared as
	 * SystemContextMacros.
	 */
	SystemContextMacros getSystemContextMacros()
	{
		return (SystemContextMacros)this.getMacroConfiguration();
	}
	
	public static native SystemContextImpl newInstance();

	public native void use(int contextRef, boolean shared);
	public static native SystemContextImpl get(int contextRef, boolean shared);

	public native void use(int contextRef, int controlNumber);
	public static native SystemContextImpl get(int contextRef, int controlNumber);
	
	/**
	 * Returns null for a reference no constructor has registered.
	 */
	private static SystemContextImpl findContext(int contextRef)
	{
		return instances.get(Integer.valueOf(contextRef));
	}

	@Override
	public native List<String> getMessageNames();
	@Override
	public native void clearMessages();
	@Override
	public native void addMessage(Message msg);

	private static Map<Integer, SystemContextImpl> instances = new ConcurrentHashMap<Integer, SystemContextImpl>();

	
	/**
	 * Each named message of src is looked up and passed to the native addMessage, in the order src
	 * lists the names.
	 */
	@Override
	public void shareMessages(MessageContainer src)
	{
		for (String name : src.getMessageNames())
		{
			Message message = src.findMessage(name);
			this.addMessage(message);
		}
	}
	
	@Override
	public native void shareMessageContainer(SystemContext ctx);
	
	@Override
	public native String expandMacros(String s);

	/**
	 * Converts msg and its attachments recursively. The message goes into msgmap before its
	 * attachments are walked, so an attachment whose name is already mapped is not converted
	 * again: it is written as a copy of that object without attachments, which keeps a message
	 * that refers back to its parent from making a cycle.
	 */
	private DiMessage createDiMessage(Message msg, Map<String,DiMessage> msgmap) throws DesignSdkException
	{
		Map<String,PropertyValue> props = new HashMap<String,PropertyValue>();
		for (String p : msg.getPropertyNames())
		{
			PropertyValue pv = new PropertyValue();
			// The declared property type picks the typed getter, and the value keeps its Java type
			// inside PropertyValue so readDiMessage can dispatch on it later.
			switch (msg.getPropertyType(p))
			{			
			case Message.PROPERTY_TYPE_BOOLEAN: // boolean
				pv.setValue(msg.getBooleanProperty(p));
				break;
			case Message.PROPERTY_TYPE_BYTE: // byte
				pv.setValue(msg.getByteProperty(p));
				break;
			case Message.PROPERTY_TYPE_DECIMAL: // decimal
				pv.setValue(msg.getDecimalProperty(p));
				break;
			case Message.PROPERTY_TYPE_DOUBLE: // double
				pv.setValue(msg.getDoubleProperty(p));
				break;
			case Message.PROPERTY_TYPE_INT: // int
				pv.setValue(msg.getIntProperty(p));
				break;
			case Message.PROPERTY_TYPE_LONG: // long
				pv.setValue(msg.getLongProperty(p));
				break;
			case Message.PROPERTY_TYPE_STRING: // string
				pv.setValue(msg.getStringProperty(p));
				break;
			// continue skips the put below, so an unknown-type property is left out of props.
			case Message.PROPERTY_TYPE_UNKNOWN: // undefined
				// skip this one, assume not set. 
				continue;
			}
			props.put(p, pv);
		}
		
		// Binary messages keep their bytes, others their string body.
		DiMessage dmsg = new DiMessage(msg.getName(), (msg.isBinary() ? msg.getBodyBytes() : msg.getBody()), props);
		msgmap.put(msg.getName(), dmsg);
		
		for (int i = 0; i < msg.attachmentCount(); ++i)
		{
			Message att = msg.getAttachment(i);
			if (msgmap.containsKey(att.getName()))
			{
				DiMessage done = msgmap.get(att.getName());
				// The copy takes the earlier object's bytes when present, otherwise its body, plus
				// its properties.
				dmsg.addAttachment(new DiMessage(done.getName(), (done.getBytes() != null ? done.getBytes() : done.getBody()), done.getProperties()));
			}
			else
			{
				dmsg.addAttachment(createDiMessage(att, msgmap));
			}
		}
		return dmsg;
	}
	
	/**
	 * Only input messages are written as DiMessages, and one already in msgmap is not written
	 * again at top level. For example, with names [A, B] where input A has attachment B and B is
	 * also input, B appears only inside A. Output names are collected separately, so a message can
	 * be in both lists; both rtc lists are replaced.
	 */
	@Override
	public void saveMessages(RuntimeConfig rtc) throws DesignSdkException
	{
		Map<String,DiMessage> msgmap = new HashMap<String,DiMessage>();
		List<DiMessage> msglist = new ArrayList<DiMessage>();
		List<String> outnames = new ArrayList<String>();
		for (String name : this.getMessageNames())
		{
			Message msg = this.findMessage(name);
			
			if (msg.isInput() && !msgmap.containsKey(name))
			{
				msglist.add(createDiMessage(msg, msgmap));
			}
			
			if (msg.isOutput())
			{
				outnames.add(name);
			}
		}
		rtc.setInMessages(msglist);
		rtc.setOutMessageNames(outnames);
	}

	/**
	 * Attachments are loaded as top-level messages of this context, found or created by name. They
	 * are not flagged as input, and are attached to their parent.
	 */
	private void readDiMessage(DiMessage dmsg, boolean isAttachment)
	{
		Message msg = this.findOrCreateMessage(dmsg.getName());
		if (!isAttachment)
		{
			msg.setInput(true); // always true for top-level messages
		}
		
		// A string body wins over bytes; with neither, the existing body is left unchanged.
		if (dmsg.getBody() != null)
		{
			msg.setBody(dmsg.getBody().toString());
		}
		else if (dmsg.getBytes() != null)
		{
			msg.setBodyBytes(dmsg.getBytes());
		}
		
		// Properties are cleared first, so ones absent from dmsg do not survive; entries with a
		// null value are skipped.
		msg.clearProperties();
		for (String pname : dmsg.getProperties().keySet())
		{
			PropertyValue pv = dmsg.getProperties().get(pname);
			if (pv == null || pv.getValue() == null)
			{
				continue;
			}
			
			// Dispatches on the simple class name of the stored value; any other type, such as a
			// Short holding 5, is stored as the string "5".
			switch (pv.getValue().getClass().getSimpleName())
			{
			case "String":
				msg.setProperty(pname,(String)pv.getValue());
				break;
			case "Boolean":
				msg.setProperty(pname, ((Boolean)pv.getValue()).booleanValue());
				break;
			case "Integer":
				msg.setProperty(pname, ((Integer)pv.getValue()).intValue());
				break;
			case "Long":
				msg.setProperty(pname, ((Long)pv.getValue()).longValue());
				break;
			case "Double":
				msg.setProperty(pname, ((Double)pv.getValue()).doubleValue());
				break;
			case "BigDecimal":
				msg.setProperty(pname, (BigDecimal)pv.getValue());
				break;
			case "Byte":
				msg.setProperty(pname, ((Byte)pv.getValue()).byteValue());
				break;
				
			default:
				// Call toString()
				msg.setProperty(pname, pv.getValue().toString());
			}
		}
		if (dmsg.getAttachments() != null)
		{
			for (DiMessage d : dmsg.getAttachments())
			{
				readDiMessage(d, true);
				// The recursive call has found or created the attachment by name, so findMessage
				// returns that message to attach.
				msg.addAttachment(this.findMessage(d.getName()));
			}
		}
	}
	
	/**
	 * Output names are applied before input messages, so a name in both lists gets both flags.
	 * Without clear, existing messages keep their other state and a loaded message is only
	 * updated.
	 */
	@Override
	public void loadMessages(RuntimeConfig rtc, boolean clear)
	{
		if (clear)
		{
			this.clearMessages();
		}

		if (rtc.getOutMessageNames() != null)
		{
			for (String oname : rtc.getOutMessageNames())
			{
				Message msg = this.findOrCreateMessage(oname);
				msg.setOutput(true);
			}
		}
		
		if (rtc.getInMessages() != null)
		{
			for (DiMessage dmsg : rtc.getInMessages())
			{
				this.readDiMessage(dmsg, false);
			}
		}
	}
	
}
